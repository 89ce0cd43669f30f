/*
 * Holds a payment order's fields as strings. Fastjson maps package1 to the JSON key "package".
 */
package com.ixrador.app.model.agency;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;

@Data
public class WxPayOrder {
    private String tradetype;
    /**
     * package is a reserved word in Java, so the field needs another name.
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
