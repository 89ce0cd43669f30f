/*
 * Response model for the verification code, with fallbacks for the message and the data text.
 */
package com.ixrador.app.model;

import lombok.Data;

/**
 * 验证码接口的返回：data 是服务器给的提示文字。
 * 请求失败时 MyOkHttpUtil 自己拼的返回是 {"data":{...},"result":{"code","message"}}，提示在 result 里。
 */
@Data
public class LoginCodeBean {
    private int code;
    private String message;
    private Object data;
    private BindNewPhoneBean.Result result;

    public String getData() {
        // Any JSON value becomes text through String.valueOf; missing data stays null rather than
        // becoming "null".
        return data == null ? null : String.valueOf(data);
    }

    public String getMessage() {
        // Falls back to result's message only when the top-level message is null.
        return message != null || result == null ? message : result.getMessage();
    }
}
