/*
 * Screen for entering a top-up amount and paying it. The intent supplies the current balance,
 * shown read-only, and a mode string: "xinyongjin" prefills 200 and charges through the
 * credit-fund recharge, while "yue" uses the balance recharge. Both modes go through
 * PayHelper.pickPayType with payment index 0. Only after the payment flow reports success is the
 * order number checked with WalletApi.getPayResult, and a confirmed result shows a toast and
 * closes the screen.
 */
package com.ixrador.app.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.ixrador.app.api.WalletApi;
import com.ixrador.app.util.Tools;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.pay.PayCompleteModel;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class ChargeMoneyUI extends MyBaseActivity implements View.OnClickListener {

    LinearLayout btn_back;
    EditText et_charge_price;
    TextView tv_charge_yue;
    TextView tv_charge_wc;

    /**
     * Mode read from the intent in init. It stays "" until then, so onCreate2 must test it only
     * after init has run. A mode other than the two known ones makes the confirm button do nothing
     * once the amount is valid.
     */
    String from = "";
    String yue = "";

    public static Intent getStartIntent(Context ctx, String yue, String from) {
        Intent intent = new Intent(ctx, ChargeMoneyUI.class);
        intent.putExtra("from", from);
        intent.putExtra("yue", yue);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_money;
    }

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleStatusBar(this);
        // setview has to run first because init writes into tv_charge_yue, which stays null until
        // the views are looked up.
        setview();
        init();
        // This only prefills the field; the user can still edit the amount before confirming.
        if (from.equals("xinyongjin")) {
            et_charge_price.setText("200");
        } else if (from.equals("yue")) {

        }
    }

    /**
     * 初始化数据
     */
    private void init() {
        from = Lang.rstring(getIntent(), "from");
        yue = Lang.rstring(getIntent(), "yue");
        tv_charge_yue.setText(yue);
    }

    private void setview() {
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        et_charge_price = (EditText) findViewById(R.id.et_charge_price);
        tv_charge_yue = (TextView) findViewById(R.id.tv_charge_yue);
        tv_charge_wc = (TextView) findViewById(R.id.tv_charge_wc);
        tv_charge_wc.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_charge_wc:
                String money = et_charge_price.getText().toString().trim();
                if (Tools.isNull(money) || Lang.toDouble(money) <= 0) {
                    Tools.showInfo(this, "请输入充值金额");
                } else {
                    if (from.equals("xinyongjin")) {
                        chageXinYongJinData(money);
                    } else if (from.equals("yue")) {
                        chageMoneyData(money);
                    }
                }
                break;
        }
    }

    /**
     * 充值余额
     */
    private void chageMoneyData(final String money) {
        // With the "recharge" mode, PayHelper skips its option dialog and maps index 0 straight to
        // the "wxpay_app" channel, so the wallet flag has no effect on this path. The amount is
        // passed both as the price and as the extra, and the extra is what the recharge request
        // sends.
        PayHelper.pickPayType("recharge", getActivity(), money, true,false, money, 0, new PayHelper.Callback() {
            @Override
            public void onPayFinish(boolean success, PayCompleteModel order) {
                // Failures need no handling here because PayHelper shows its own message on its
                // failure and cancel paths.
                if (success) {
                    // The payment result is confirmed with the server by order number before the
                    // screen closes.
                    WalletApi.getPayResult(order.getOrderNo(), new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest req, boolean success, FailInfo info, String resp) {
                            if(success){
                                Toaster.toastLong("充值成功！");
                                finish();
                            }else{
                                Toaster.toastLong(info.reason);
                            }
                        }
                    });
                }
            }
        });
    }

    private void chageXinYongJinData(final String money) {
        // Same flow as chageMoneyData, but in "xinyong_recharge" mode, which PayHelper sends to
        // its safe-coin request. Index 0 again selects the "wxpay_app" channel directly.
        PayHelper.pickPayType("xinyong_recharge", getActivity(), money, false,false, money, 0, new PayHelper.Callback() {
            @Override
            public void onPayFinish(boolean success, PayCompleteModel order) {
                if (success) {
                    WalletApi.getPayResult(order.getOrderNo(), new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest req, boolean success, FailInfo info, String resp) {
                            if(success){
                                Toaster.toastLong("充值成功！");
                                finish();
                            }else{
                                Toaster.toastLong(info.reason);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
