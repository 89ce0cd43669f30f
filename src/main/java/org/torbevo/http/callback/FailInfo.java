package org.torbevo.http.callback;

/**
 * 请求失败的信息
 * @param <T> 附带信息的类型（回调里都按原始类型 FailInfo 使用）
 */
public class FailInfo<T> {

    /**
     * HTTP 状态码或业务错误码；网络错误为 -1
     */
    public int code;

    /**
     * 给人看的原因
     */
    public String reason;

    public FailInfo(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "FailInfo{code=" + code + ", reason=" + reason + "}";
    }
}
