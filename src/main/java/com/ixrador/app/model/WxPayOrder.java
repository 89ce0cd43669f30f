/*
 * Holds payment order fields as plain strings; Lombok @Data generates the accessors.
 */
package com.ixrador.app.model;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;

@Data
public class WxPayOrder {

    private String tradetype;
    /**
     * package is a Java keyword, so fastjson maps this package1 field to the JSON key package.
     */
    @JSONField(name = "package")
    private String package1;
    private String appid;
    private String billId;
    private String sign;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String msg;
}
