/*
 * Withdrawal screen whose "from" extra decides both which balance is shown and which coin type is
 * submitted. On creation it fetches the wallet and fills the balance label with the profit or
 * safe-money figure. The OK button checks the typed amount and sends a withdrawal request. A
 * progress dialog covers the request and is dismissed in its callback. The screen closes after a
 * successful submit.
 */
package com.ixrador.app.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.Prompt;
import com.lorvatix.model.WalletModel;
import com.ixrador.app.api.WalletApi;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

/**
 *提现，Withdraw
 */
public class WithdrawUI extends MyBaseActivity {

    /**
     * Shown callers pass "xinyongjin"; "wallet" is also recognised, and any other value leaves the
     * balance label unset and submits as "coin".
     */
    public static void startPage(Activity activity, String from){
        Intent intent = new Intent(activity, WithdrawUI.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    private String from;
    private TextView tv_price;
    private EditText et_price;

    @Override
    protected void onCreate2(View root, @Nullable Bundle savedInstanceState) {
        super.onCreate2(root, savedInstanceState);
        AppUI.handleStatusBar(this);

        // Defaults to "" when the extra is absent, which matches neither branch in the balance
        // callback.
        from = Lang.rstring(getIntent(), "from", "");

        id(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_price = (TextView) id(R.id.tv_price);
        et_price = (EditText) id(R.id.et_price);

        id(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWxOpenIdAndSubmit();
            }
        });

        WalletApi.getWalletMoney(new BaseHttpCallback<WalletModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, WalletModel wallet3Model) {
                if(success){
                    if("wallet".equals(from)){
                        tv_price.setText(wallet3Model.getMoneyProfit());
                    }else if("xinyongjin".equals(from)){
                        tv_price.setText(wallet3Model.getSafeMoney());
                    }
                }else{
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    private void getWxOpenIdAndSubmit(){
        final String money = et_price.getText().toString().trim();
        // Amounts below 1 stop here before any dialog or request; for example "0.5" only shows the
        // toast.
        if(Lang.toDouble(money) < 1){
            Toaster.toastLong("提现金额不能低于1元");
            return;
        }

        Prompt.showProgressDialog(getActivity2());
        // Coin type mirrors the balance shown: "xinyongjin" withdraws "safe_coin", every other
        // source withdraws "coin".
        String legal_coin = "coin";
        if(Lang.rstring(getIntent(), "from").equals("xinyongjin"))
            legal_coin = "safe_coin";

        WalletApi.getWalletWithdraw(legal_coin, money, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String s) {
                // Dismissed before branching so the dialog closes on success and on failure alike.
                Prompt.dismissAllDialog(WithdrawUI.this.getActivity());

                if(success) {
                    Toaster.toastLong("提交成功，请等待审核~");
                    // Returning lets XinYongJinDetailUI's onResume fetch the balance again, so its
                    // figure reflects the withdrawal.
                    onBackPressed();
                }else{
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_withdraw;
    }
}
