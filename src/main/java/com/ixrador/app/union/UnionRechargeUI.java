/*
 * Renewal screen that loads the current record's price and expiry plus the wallet balance, lets
 * the user choose between two ways to pay, and starts payment after a confirmation dialog.
 * onCreate2 sends the detail and wallet requests side by side. The detail reply fills model, shows
 * the price and computes the days left, and the confirm button does nothing until model is set.
 * The pay flow hands the price, id and payType to PayHelper, then checks the order result and
 * closes the screen on success. Any failed request shows its reason as a long toast.
 */
package com.ixrador.app.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyAlertDialog;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.model.UnionDetailModel;
import com.lorvatix.model.WalletModel;
import com.ixrador.app.api.UnionApi;
import com.ixrador.app.api.WalletApi;
import com.ixrador.app.model.UnionModel;
import com.ixrador.app.money.PayHelper;
import com.ixrador.app.util.PayLayoutWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.pay.PayCompleteModel;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

/**
 * 工会续费
 */
public class UnionRechargeUI extends MyBaseActivity {

    /**
     * Payment way passed to PayHelper: 2 when the wallet row was tapped last and 0 for the other
     * row. It starts at 2.
     */
    private int payType = 2;
    PayCompleteModel payCompleteModel;
    PayLayoutWrapper wrapper;
    AgentConfig agentConfig = new AgentConfig();
    /**
     * Null until the detail request succeeds; both the confirm handler and loadRemainTime depend
     * on it.
     */
    private UnionDetailModel model;
    private TextView tv_total_price;

    public static Intent getStartIntent(Context context, UnionModel model) {
        Intent intent = new Intent(context, UnionRechargeUI.class);
        intent.putExtra("unionModel", model);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_union_recharge;
    }

    @Override
    protected void onCreate2(View content, Bundle savedInstanceState) {
        super.onCreate2(content, savedInstanceState);

        AppUI.handleStatusBar(getActivity2());

        wrapper = new PayLayoutWrapper(this, id(R.id.section_pay));

        final LinearLayout item_wallet = (LinearLayout) findViewById(R.id.item_wallet);
        final ImageView iv_wallet = (ImageView) findViewById(R.id.iv_wallet);

        final LinearLayout item_wx = (LinearLayout) findViewById(R.id.item_wx);
        final ImageView iv_wx = (ImageView) findViewById(R.id.iv_wx);

        final TextView btn_ok = (TextView) id(R.id.btn_ok);

        final TextView tv_yue = (TextView) id(R.id.tv_yue);
        tv_total_price = (TextView) id(R.id.tv_total_price);
        final View btn_back = id(R.id.btn_back);

        AppUtils.setOnClick(item_wallet, new MyOnClickCallback() {

            @Override
            public void onClick(View v) {
                // The selection is tracked only in payType and the two indicator images, which are
                // swapped so that one shows as selected.
                payType = 2;
                iv_wx.setImageResource(com.lorvatix.app.R.drawable.iv_yuan_unselected);
                iv_wallet.setImageResource(com.lorvatix.app.R.drawable.iv_yuan_selected);
            }
        });
        AppUtils.setOnClick(item_wx, new MyOnClickCallback() {

            @Override
            public void onClick(View v) {
                payType = 0;
                iv_wx.setImageResource(com.lorvatix.app.R.drawable.iv_yuan_selected);
                iv_wallet.setImageResource(com.lorvatix.app.R.drawable.iv_yuan_unselected);
            }
        });
        AppUtils.setOnClick(btn_ok, new MyOnClickCallback() {

            @Override
            public void onClick(View v) {
                // Payment starts only after the right button confirms. It uses the price and id
                // from the detail response, so nothing happens until model has loaded.
                if (model == null) return;
                MyAlertDialog.newDialog(getActivity2())
                        .title("提示")
                        .message("确认要续费工会吗")
                        .buttonLeft("取消")
                        .buttonRight("确定")
                        .callback(new MyAlertDialog.Callback() {
                            @Override
                            public boolean onRight() {
                                // The price and id are read when the user confirms, from the
                                // latest detail response.
                                tryToPay(model.getPrice(), model.getId());
                                return true;
                            }

                            @Override
                            public boolean onLeft() {
                                return true;
                            }
                        }).show();
            }
        });
        AppUtils.setOnClick(btn_back, new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        UnionApi.getUnionDetail(new BaseHttpCallback<UnionDetailModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean succ, FailInfo error, UnionDetailModel o) {
                if (succ) {
                    model = o;
                    AppUtils.text(tv_total_price, "￥" + model.getPrice());
                    // Called only after model is assigned, because loadRemainTime reads the expiry
                    // from it.
                    loadRemainTime();
                } else {
                    Toaster.toastLong(error.reason);
                }
            }
        });

        WalletApi.getWalletMoney(new BaseHttpCallback<WalletModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean succ, FailInfo error, WalletModel walletModel) {
                if (succ) {
                    AppUtils.text(tv_yue, walletModel.getMoney() + "元");
                } else {
                    Toaster.toastLong(error.reason);
                }
            }
        });

    }

    /**
     * 计算实际支付
     */
    private void getPayMoney(String code) {
        // The response replaces payCompleteModel and overwrites the shown price with the computed
        // total, so the label no longer shows the raw detail price.
        WalletApi.payOrderUnion("", code, "1", new BaseHttpCallback<PayCompleteModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean succ, FailInfo error, PayCompleteModel model) {

                if (succ) {
                    payCompleteModel = model;
                    AppUtils.text(tv_total_price, "￥" + model.getTotalPrice());
                } else {
                    Toaster.toastLong(error.reason);
                }
            }
        });
    }

    /**
     * 开始支付
     */
    private void tryToPay(String money, String code) {
        // On success, the order number from the pay result is checked with the server, and the
        // screen closes only if that check also succeeds.
        PayHelper.pickPayType("unionXf", getActivity(), money, true, false, code, payType, new PayHelper.Callback() {
            @Override
            public void onPayFinish(boolean succ, PayCompleteModel model) {
                if (succ) {
                    WalletApi.getPayResult(model.getOrderNo(), new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest request, boolean succ, FailInfo error, String o) {
                            if (succ) {
                                finish();
                            } else {
                                Toaster.toastLong(error.reason);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Fills the two remaining-time labels: one with the raw expiry string and one with a day count
     * derived from it.
     */
    private void loadRemainTime() {
        TextView tv_remain1 = (TextView) id(R.id.tv_remain1);
        TextView tv_remain2 = (TextView) id(R.id.tv_remain2);
        AppUtils.text(tv_remain2, model.getDismissTime());

        // The first ten characters are kept so the string matches the "yyyy-MM-dd" pattern. Any
        // time part after them is dropped, so d1 is midnight local time on the expiry day.
        String dateStr = model.getDismissTime().substring(0, 10);
        SimpleDateFormat date1 = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = null;
        try {
            d1 = date1.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Milliseconds divided by 86,400,000 give whole days, truncated toward zero. An expiry
        // midnight 2.5 days ahead shows 2, and one 12 hours in the past shows 0.
        long remainDays = (d1.getTime() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24);

        String remain_str = "剩余" + remainDays + "天";
        AppUtils.text(tv_remain1, remain_str);
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
    }
}
