package com.ixrador.app.model;

import lombok.Data;

/**
 * 设置、重置支付码的返回
 */
@Data
public class BindNewPhoneBean {
    private int code;
    private String message;
}
