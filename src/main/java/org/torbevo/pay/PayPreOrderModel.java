/*
 * Lombok-backed holder for prepay fields. Every field is a string except payType, which is an int
 * that defaults to 0 until it is set.
 */
package org.torbevo.pay;

import lombok.Data;

/**
 * 从订单里取出的预支付参数；msg 为支付结果说明。
 */
@Data
public class PayPreOrderModel {

    private String appid;
    private String extData;
    private String nonceStr;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;
    private String wxpackage;
    private String billId;
    private int payType;
    private String msg;

}
