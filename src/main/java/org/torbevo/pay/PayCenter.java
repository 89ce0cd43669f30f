/*
 * Starts WeChat in-app payment from order fields prepared by the server, through one shared
 * instance obtained with getDefault. payWx stores the caller's callback, registers the order's app
 * id with the WeChat SDK, and sends a pay request when the installed WeChat supports payment.
 * Otherwise it reports an error through the callback right away. The stored callback stays
 * readable via getPayCallback for code that handles the WeChat result later.
 */
package org.torbevo.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayCenter {

    String WX_APP_ID = "";

    public static String OrderPricePay = "0";   //实际支付金额

    private PayCenter() {

    }

    public void setWXInfo(String WX_APP_ID){
        this.WX_APP_ID = WX_APP_ID;
    }


    /**
     * The holder class creates the instance on the first call to getDefault, and class loading
     * makes sure it is created only once.
     */
    private static final class SingletonHolder {
        private static final PayCenter instance = new PayCenter();
    }
    public static PayCenter getDefault() {
        return SingletonHolder.instance;
    }



    public void setPayCallback(PayCallback payCallback) {
    }
    PayCallback payCallback;

    public PayCallback getPayCallback() {
        return this.payCallback;
    }


    //调用微信支付
    public  void payWx(Activity act, PayCompleteModel model, PayCallback payCallback){
        // Stored before any SDK call, so getPayCallback returns this callback even when the
        // request fails the support check.
        this.payCallback = payCallback;
        IWXAPI api = WXAPIFactory.createWXAPI(act, model.getRet_wxpay_app().getAppid());
        api.registerApp(model.getRet_wxpay_app().getAppid());
        // Payment is attempted only when the installed WeChat reports an API level at least equal
        // to the SDK's pay threshold.
        boolean isPaySupported = api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        if (isPaySupported) {
            PayReq req = new PayReq();
            req.appId = model.getRet_wxpay_app().getAppid();
            req.partnerId = model.getRet_wxpay_app().getPartnerid();
            req.prepayId = model.getRet_wxpay_app().getPrepayid();
            req.nonceStr = model.getRet_wxpay_app().getNoncestr();
            req.timeStamp = model.getRet_wxpay_app().getTimestamp();
            req.packageValue = model.getRet_wxpay_app().getPkg();
            req.sign = model.getRet_wxpay_app().getSign();
            api.sendReq(req);
        } else {
            payCallback.onError(("不支持支付"));
        }
    }
}
