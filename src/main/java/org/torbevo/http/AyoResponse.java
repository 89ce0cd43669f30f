/*
 * Pairs a status code, or -1, with the body text or saved file path from a blocking call.
 */
package org.torbevo.http;

/**
 * 同步请求的结果
 */
public class AyoResponse {

    /**
     * HTTP 状态码；网络错误为 -1
     */
    public int code;

    /**
     * 响应原文（下载时为保存的文件路径）；网络错误时为 null
     */
    public String data;

    public AyoResponse(int code, String data) {
        this.code = code;
        this.data = data;
    }
}
