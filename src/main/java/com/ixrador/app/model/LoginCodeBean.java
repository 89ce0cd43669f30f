package com.ixrador.app.model;

import lombok.Data;

/**
 * 验证码接口的返回：data 是服务器给的提示文字
 */
@Data
public class LoginCodeBean {
    private int code;
    private String message;
    private String data;
}
