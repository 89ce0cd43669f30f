package org.torbevo.pay;

/**
 * 下单接口返回的订单：订单号、总价、支付状态（"1" 已支付），以及微信/支付宝的 app 支付参数。
 */
public class PayCompleteModel {

    private String orderNo;
    private String totalPrice;
    private String payStatus;
    private AppPayParams ret_wxpay_app;
    private AppPayParams ret_alipay_app;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public AppPayParams getRet_wxpay_app() {
        return ret_wxpay_app;
    }

    public void setRet_wxpay_app(AppPayParams ret_wxpay_app) {
        this.ret_wxpay_app = ret_wxpay_app;
    }

    public AppPayParams getRet_alipay_app() {
        return ret_alipay_app;
    }

    public void setRet_alipay_app(AppPayParams ret_alipay_app) {
        this.ret_alipay_app = ret_alipay_app;
    }

    /**
     * 调起 app 支付的参数（pkg 即微信的 package 字段）。
     */
    public static class AppPayParams {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String pkg;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getPkg() {
            return pkg;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
