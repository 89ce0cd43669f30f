/*
 * Issues the payment and wallet requests: four payment calls that POST a JSON body and expect a
 * PayCompleteModel, a payment-result query by order number, wallet and bill reads, and a
 * withdrawal. Every method builds a request with HttpSupport.getRequest(), submits it through
 * Httper and returns at once, and the reply goes to the caller's BaseHttpCallback through a
 * MyHttpCallback that is given the model class. The payment bodies all share payType and
 * calculatePrice and add one field naming what is paid for: amountYuan, taskId or unionId. Amounts
 * travel as strings exactly as given.
 */
package com.ixrador.app.api;

import com.lorvatix.app.http.HttpSupport;
import com.lorvatix.app.http.MyHttpCallback;
import com.lorvatix.model.BillListModel;
import com.lorvatix.model.WalletModel;
import com.ixrador.app.http.Httper;

import org.torbevo.core.AssocArray;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.pay.PayCompleteModel;

public class WalletApi {
    
    /**
     * 支付-充值
     */
    public static void payRecharge(String payType, String amountYuan, String calculatePrice, BaseHttpCallback<PayCompleteModel> callback) {
        // Keys are added by name, so the argument order (payType, amountYuan, calculatePrice) need
        // not match the order of the add calls.
        AssocArray params = AssocArray.array()
                .add("payType", payType)
                .add("calculatePrice", calculatePrice)
                .add("amountYuan", amountYuan);
        // The reply is typed as PayCompleteModel from the pay library rather than an app model.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.1:9001/xp/pay/order/recharge")
                .stringEntity(JsonUtils.toJson(params))
                .callback(new MyHttpCallback<>(callback, PayCompleteModel.class, "支付-充值")));
    }

    /**
     * 支付-充值信用金
     */
    public static void paySafeCoin(String payType, String amountYuan, String calculatePrice, BaseHttpCallback<PayCompleteModel> callback) {
        // Same three keys as payRecharge; only the endpoint and label differ, so swapping one
        // method for the other goes unnoticed at compile time.
        AssocArray params = AssocArray.array()
                .add("payType", payType)
                .add("calculatePrice", calculatePrice)
                .add("amountYuan", amountYuan);
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.1:9001/xp/pay/order/safe_coin")
                .stringEntity(JsonUtils.toJson(params))
                .callback(new MyHttpCallback<>(callback, PayCompleteModel.class, "支付-充值信用金")));
    }

    /**
     * 支付-上门费
     */
    public static void payOrderService(String payType, String taskId, String calculatePrice, BaseHttpCallback<PayCompleteModel> callback) {
        // taskId takes the place of amountYuan, so the only amount-like value in this body is
        // calculatePrice.
        AssocArray params = AssocArray.array()
                .add("payType", payType)
                .add("calculatePrice", calculatePrice)
                .add("taskId", taskId);
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.1:9001/xp/pay/order/service")
                .stringEntity(JsonUtils.toJson(params))
                .callback(new MyHttpCallback<>(callback, PayCompleteModel.class, "支付-上门费")));
    }

    /**
     * 支付-买工会
     */
    public static void payOrderUnion(String payType, String unionId, String calculatePrice, BaseHttpCallback<PayCompleteModel> callback) {
        // Same shape as payOrderService with unionId as the item, for example payType "1", unionId
        // "9" and calculatePrice "100" give three keys in the JSON body.
        AssocArray params = AssocArray.array()
                .add("payType", payType)
                .add("calculatePrice", calculatePrice)
                .add("unionId", unionId);
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.1:9001/xp/pay/order/union")
                .stringEntity(JsonUtils.toJson(params))
                .callback(new MyHttpCallback<>(callback, PayCompleteModel.class, "支付-买工会")));
    }

    /**
     * 支付-查询支付结果
     */
    public static void getPayResult(String orderNo, BaseHttpCallback<String> callback) {
        // orderNo is sent as a query parameter, and the result is a raw String left for the
        // callback to interpret.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.1:9001/xp/pay/order/query")
                .queryString("orderNo", orderNo)
                .callback(new MyHttpCallback<>(callback, String.class, "支付-查询支付结果")));
    }

    /**
     * 获取钱包Money
     */
    public static void getWalletMoney(BaseHttpCallback<WalletModel> callback) {
        // Takes no arguments and returns the wallet data as a WalletModel.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.1:9001/xp/wallet/mine")
                .callback(new MyHttpCallback<>(callback, WalletModel.class, "钱包-获取钱包Money")));
    }

    /**
     * 钱包-账单明细列表
     */
    public static void getWalletList(String page, String count, String expendType, BaseHttpCallback<BillListModel> callback) {
        // All three filters are strings added as query parameters; none has a default here, so the
        // caller must supply each.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.1:9001/xp/trade/list")
                .queryString("page", page)
                .queryString("count", count)
                .queryString("expendType", expendType)
                .callback(new MyHttpCallback<>(callback, BillListModel.class, "钱包-账单明细列表")));
    }

    /**
     * 钱包提现
     */
    public static void getWalletWithdraw(String type, String amount, BaseHttpCallback<String> callback) {
        // type and amount form the JSON body; amount is a string, so its units and format are
        // fixed by the caller.
        AssocArray params = AssocArray.array()
                .add("type", type)
                .add("amount", amount);
        // Posted to the withdraw endpoint; success arrives as a String.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.1:9001/xp/wallet/withdraw")
                .stringEntity(JsonUtils.toJson(params))
                .callback(new MyHttpCallback<>(callback, String.class, "钱包-提现")));
    }
}
