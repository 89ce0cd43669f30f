/*
 * Response model whose message falls back to the nested result.
 */
package com.ixrador.app.model;

import lombok.Data;

/**
 * 设置、重置支付码的返回。
 * 请求失败时 MyOkHttpUtil 自己拼的返回是 {"data":{...},"result":{"code","message"}}，提示在 result 里。
 */
@Data
public class BindNewPhoneBean {
    private int code;
    private String message;
    private Result result;

    public String getMessage() {
        // A top-level message wins; only when it is null and result exists is result's message
        // used, so {"result":{"message":"x"}} gives "x".
        return message != null || result == null ? message : result.getMessage();
    }

    @Data
    public static class Result {
        private String code;
        private String message;
    }
}
