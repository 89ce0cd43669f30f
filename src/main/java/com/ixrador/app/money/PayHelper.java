/*
 * Runs a payment from choosing a channel through to reporting the outcome. pickPayType either maps
 * a fixed index straight to a channel, for the two recharge modes and "unionXf", or first fetches
 * the wallet balance and lets the user pick in PayOptionDialog. Both routes end in pay, which
 * chooses the WalletApi order request by the from string. pay then either hands the returned order
 * to payWx, which wraps PayCenter, or settles coin payments from the server's payStatus. Every
 * method is static, and each successful outcome and each server failure is reported through one
 * Callback.
 */
package com.ixrador.app.money;

import android.app.Activity;
import android.app.Dialog;

import com.lorvatix.app.Prompt;
import com.lorvatix.model.WalletModel;
import com.ixrador.App;
import com.ixrador.app.api.WalletApi;
import com.ixrador.app.util.Tools;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.pay.PayCallback;
import org.torbevo.pay.PayCenter;
import org.torbevo.pay.PayCompleteModel;
import org.torbevo.pay.PayOptionDialog;
import org.torbevo.pay.PayPreOrderModel;
import org.torbevo.prompt.Toaster;

public class PayHelper {
    /**
     * Shared by all calls; pickPayType resets it to "" at the start of each call.
     */
    private static String unionCode = "";

    /**
     * Receives the outcome of a payment attempt. The order is null when the server request itself
     * fails; otherwise it is the order the server returned.
     */
    public interface Callback {
        void onPayFinish(boolean isOk, PayCompleteModel order);
    }

    /**
     * Convenience form with the code option turned off; every other argument is passed through
     * unchanged.
     */
    public static void pickPayType(final String from, final Activity activity, final String price, final boolean enableWallet, Object extra, final int payIndex, final Callback callback) {
        pickPayType(from,activity,price,enableWallet,false,extra,payIndex,callback);
    }

    public static void pickPayType(final String from, final Activity activity, final String price, final boolean enableWallet,final boolean enableCode, final Object extra, final int payIndex, final Callback callback) {
        unionCode = "";
        // These three modes never show the option dialog, and payIndex alone picks the channel.
        // For example, index 0 gives "wxpay_app" with type 1, index 1 gives "alipay_app" with the
        // default type 2, index 2 gives "coin" with type 4, and index 3 gives an empty channel
        // with type 6. Any other index is used as the type with an empty channel.
        if(from.equals("xinyong_recharge") || from.equals("recharge") || from.equals("unionXf")){
            String payChannel = "";
            int payType = 2;
            if (payIndex == 0) {
                payChannel = "wxpay_app";
                payType = 1;
            } else if (payIndex == 1) {
                payChannel = "alipay_app";
            } else if (payIndex == 2) {
                payChannel = "coin";
                payType = 4;
            } else if (payIndex == 3) {
                payChannel = "";
                payType = 6;
            } else {
                payType = payIndex;
            }
            pay(from, activity, payType, payChannel, extra, callback);
            return;
        }
        // The other modes fetch the wallet first so the dialog can show the balance next to the
        // price. The progress dialog is closed whatever the result.
        Prompt.showProgressDialog(activity);
        WalletApi.getWalletMoney(new BaseHttpCallback<WalletModel>() {
            @Override
            public void onFinish(AyoRequest req, boolean success, FailInfo info, WalletModel resultData) {
                Prompt.dismissAllDialog(activity);
                if (success) {
                    PayOptionDialog.show(activity, price, resultData.getMoney(), enableWallet,enableCode, new PayOptionDialog.OnPayTypeConfirm() {
                        @Override
                        public void onConfirm(Dialog dialog, int clickPosition) {
                            String payChannel = "";
                            int payType = 0;
                            // Same mapping as the direct branch, except that the fallback type
                            // starts at 0, so position 1 sets type 2 explicitly.
                            if (clickPosition == 0) {
                                payChannel = "wxpay_app";
                                payType = 1;
                            } else if (clickPosition == 1) {
                                payChannel = "alipay_app";
                                payType = 2;
                            } else if (clickPosition == 2) {
                                payChannel = "coin";
                                payType = 4;
                            } else if (clickPosition == 3) {
                                payChannel = "";
                                payType = 6;
                            } else {
                                payType = clickPosition;
                            }
                            pay(from, activity, payType, payChannel, extra, callback);

                        }
                    });
                } else {
                    Toaster.toastLong(info.reason);
                    // After a failed balance fetch no dialog appears, and the caller gets false
                    // with no order.
                    callback.onPayFinish(false,null);
                }
            }
        });
    }

    /**
     * Copies the prepay fields from the reply block that matches payType 1 or 2, plus the order
     * number as the bill id. Any other type yields an empty model.
     */
    private static PayPreOrderModel parse(PayCompleteModel order, int payType) {
        PayPreOrderModel model = new PayPreOrderModel();
        if (payType == 1) {
            model.setAppid(order.getRet_wxpay_app().getAppid());
            model.setExtData("");
            model.setNonceStr(order.getRet_wxpay_app().getNoncestr());
            model.setPartnerid(order.getRet_wxpay_app().getPartnerid());
            model.setPrepayid(order.getRet_wxpay_app().getPrepayid());
            model.setSign(order.getRet_wxpay_app().getSign());
            model.setTimestamp(order.getRet_wxpay_app().getTimestamp());
            model.setWxpackage(order.getRet_wxpay_app().getPkg());

            model.setBillId(order.getOrderNo());
        } else if (payType == 2) {
            model.setAppid(order.getRet_alipay_app().getAppid());
            model.setExtData("");
            model.setNonceStr(order.getRet_alipay_app().getNoncestr());
            model.setPartnerid(order.getRet_alipay_app().getPartnerid());
            model.setPrepayid(order.getRet_alipay_app().getPrepayid());
            model.setSign(order.getRet_alipay_app().getSign());
            model.setTimestamp(order.getRet_alipay_app().getTimestamp());
            model.setWxpackage(order.getRet_alipay_app().getPkg());

            model.setBillId(order.getOrderNo());
        }
        return model;
    }

    /**
     * extra must be a String, because every branch casts it. A from value that matches no branch
     * sends no request and does not call the callback.
     */
    public static void pay(final String from, final Activity activity, final int payType, final String payChannel, Object extra, final Callback callback) {

        if (from.equals("union") || from.equals("unionXf")) {
            // Union orders handle three types. Type 1 goes on to the app payment, type 4 is
            // settled by the server's payStatus, where "1" means paid, and type 6 reports success
            // at once with the returned order.
            WalletApi.payOrderUnion(payChannel, (String) extra,"0", new BaseHttpCallback<PayCompleteModel>() {
                @Override
                public void onFinish(AyoRequest req, boolean success, FailInfo info, PayCompleteModel order) {
                    if (success) {
                        if (payType == 1) {
                            payWx(from, activity, order, callback);
                        } else if (payType == 4) {
                            Tools.closeProgressDialog();
                            if ("1".equals(order.getPayStatus())) {
                                Tools.showInfo(App.getApplication(), "支付成功");
                                callback.onPayFinish(true, order);
                            } else {
                                Tools.showInfo(App.getApplication(), "余额支付失败");
                                callback.onPayFinish(false, order);
                            }
                        }else if(payType == 6){
                            callback.onPayFinish(true,order);
                        }
                    } else {
                        Toaster.toastLong(info.reason);
                        callback.onPayFinish(false,null);
                    }
                }
            });
        } else if (from.equals("recharge")) {
            WalletApi.payRecharge(payChannel, (String)extra,"0", new BaseHttpCallback<PayCompleteModel>() {
                @Override
                public void onFinish(AyoRequest req, boolean success, FailInfo info, PayCompleteModel order) {
                    if (success) {
                        PayPreOrderModel parse = parse(order, payType);
                        parse.setPayType(payType);
                        // Only type 1 continues in this branch. The fixed index 0 used by
                        // ChargeMoneyUI always maps to type 1, so that caller always reaches
                        // payWx.
                        if (payType == 1) {
                            payWx(from, activity, order, callback);
                        }
                    } else {
                        Toaster.toastLong(info.reason);
                        callback.onPayFinish(false,null);
                    }
                }
            });
        } else if (from.equals("xinyong_recharge")) {
            // Handled the same way as the recharge branch, but against the safe-coin request used
            // for "xinyong_recharge".
            WalletApi.paySafeCoin(payChannel, (String)extra,"0", new BaseHttpCallback<PayCompleteModel>() {
                @Override
                public void onFinish(AyoRequest req, boolean success, FailInfo info, PayCompleteModel order) {
                    if (success) {
                        PayPreOrderModel parse = parse(order, payType);
                        parse.setPayType(payType);
                        if (payType == 1) {
                            payWx(from, activity, order, callback);
                        }
                    } else {
                        Toaster.toastLong(info.reason);
                        callback.onPayFinish(false,null);
                    }
                }
            });
        } else if (from.equals("order")) {
            WalletApi.payOrderService(payChannel, (String) extra, "0", new BaseHttpCallback<PayCompleteModel>() {
                @Override
                public void onFinish(AyoRequest req, boolean success, FailInfo info, PayCompleteModel order) {
                    if (success) {
                        PayPreOrderModel parse = parse(order, payType);
                        parse.setPayType(payType);
                        if (payType == 1) {
                            payWx(from, activity, order, callback);
                        } else if (payType == 4) { //余额
                            Tools.closeProgressDialog();
                            // Balance payments complete on the server, so a payStatus of "1" in
                            // the reply is the whole result.
                            if ("1".equals(order.getPayStatus())) {
                                Tools.showInfo(App.getApplication(), "支付成功");
                                callback.onPayFinish(true, order);
                            } else {
                                String info_new = Lang.snull(parse.getMsg(), "余额支付失败");
                                Tools.showInfo(App.getApplication(), info_new);
                                callback.onPayFinish(false, order);
                            }
                        }
                    } else {
                        Toaster.toastLong(info.reason);
                        callback.onPayFinish(false,null);
                    }
                }
            });
        }
    }

    /**
     * Each PayCenter outcome closes the progress dialog, shows a message and calls back once. Only
     * onOk reports success, and the order is passed on every outcome.
     */
    private static void payWx(final String from, final Activity activity,  final PayCompleteModel order, final Callback callback) {
        PayCenter.getDefault().payWx(activity, order, new PayCallback() {
            @Override
            public void onOk() {
                Tools.closeProgressDialog();
                Tools.showInfo(App.getApplication(), "支付成功");
                callback.onPayFinish(true, order);
            }

            @Override
            public void onCancel() {
                Tools.closeProgressDialog();
                Tools.showInfo(App.getApplication(), "取消支付");
                callback.onPayFinish(false, order);
            }

            @Override
            public void onError(String reason) {
                Tools.closeProgressDialog();
                Tools.showInfo(App.getApplication(), "支付错误: " + reason);
                callback.onPayFinish(false, order);
            }
        });
    }
}
