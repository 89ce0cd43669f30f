/*
 * Generic envelope for network replies: isOk treats code 200 or 0 as success, and getErrorMsg
 * chooses between msg and message.
 */
package com.lorvatix.model;

import org.torbevo.core.Lang;

import lombok.Data;

/**
 * 通用-网络请求返回值
 */
@Data
public class CommonResponse {
    /**
     * Starts at -1, so a reply whose code was never set is not ok.
     */
    private int code = -1;
    private String message;
    private String msg;
    private String error = "";
    private String data;

    public boolean isOk() {
        return code == 200 || code == 0;
    }

    public String getErrorMsg() {
        return Lang.snull(msg, message);
    }
}
