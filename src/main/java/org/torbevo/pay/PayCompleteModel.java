/*
 * Data holder for a placed order. Lombok generates its accessors, equals and toString. The WeChat
 * and Alipay app-pay parameter sets share one nested type, and every field in it is a string.
 */
package org.torbevo.pay;

import lombok.Data;

/**
 * 下单接口返回的订单：订单号、总价、支付状态（"1" 已支付），以及微信/支付宝的 app 支付参数。
 */
@Data
public class PayCompleteModel {

    private String orderNo;
    private String totalPrice;
    private String payStatus;
    private AppPayParams ret_wxpay_app;
    private AppPayParams ret_alipay_app;

    /**
     * 调起 app 支付的参数（pkg 即微信的 package 字段）。
     */
    @Data
    public static class AppPayParams {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String pkg;
        private String sign;

    }
}
