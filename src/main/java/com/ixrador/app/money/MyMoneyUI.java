/*
 * Wallet home screen. It fetches the wallet when the screen is created and again on every later
 * resume, showing the balance and the getSafeMoney amount. The loaded WalletModel is kept in data
 * and feeds the two detail screens opened from the rows.
 */
package com.ixrador.app.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.model.WalletModel;
import com.ixrador.app.api.WalletApi;

import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class MyMoneyUI extends MyBaseActivity implements View.OnClickListener {
    private static final String TAG = "MyMoneyActivity";

    LinearLayout btn_back;
    TextView tv_top_title;
    LinearLayout ll_money_mingxi;
    LinearLayout ll_xinyongjin_mingxi;
    LinearLayout item3;
    TextView tv_money_yue;
    TextView tv_money_xyjine;
    TextView tv_value3;

    /**
     * Null until the first successful fetch; onClick checks it before use.
     */
    WalletModel data;

    public static Intent getStartIntent(Context ctx) {
        return new Intent(ctx, MyMoneyUI.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_money;
    }

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleStatusBar(this);
        setview();
        initData();
    }

    /**
     * 设置数据
     */
    private void initData() {
        tv_top_title.setText("我的钱包");
        // A failed request leaves data and the texts as they were, so an earlier successful result
        // stays on screen.
        WalletApi.getWalletMoney(new BaseHttpCallback<WalletModel>() {
            @Override
            public void onFinish(AyoRequest req, boolean success, FailInfo info, WalletModel resultData) {
                if (success) {
                    data = resultData;
                    tv_money_yue.setText(data.getMoney());
                    tv_money_xyjine.setText(data.getSafeMoney());
                } else {
                    Toaster.toastLong(info.reason);
                }
            }
        });
    }

    private void setview() {
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        ll_money_mingxi = (LinearLayout) findViewById(R.id.ll_money_mingxi);
        ll_xinyongjin_mingxi = (LinearLayout) findViewById(R.id.ll_xinyongjin_mingxi);
        item3 = (LinearLayout) findViewById(R.id.item3);
        tv_money_yue = (TextView) findViewById(R.id.tv_money_yue);
        tv_money_xyjine = (TextView) findViewById(R.id.tv_money_xyjine);
        tv_value3 = (TextView) findViewById(R.id.tv_value3);

        btn_back.setOnClickListener(this);
        ll_money_mingxi.setOnClickListener(this);
        ll_xinyongjin_mingxi.setOnClickListener(this);
        item3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_money_mingxi:  //余额明细
                // Opens even before the wallet has loaded, passing a null balance. MoneyDetailUI
                // fetches the balance itself in any case.
                startActivity(MoneyDetailUI.getStartIntent(getActivity2(), data == null ? null : data.getMoney()));
                break;
            case R.id.ll_xinyongjin_mingxi: //信用金明细
                // The credit detail screen needs the loaded amount, so a tap before the first
                // successful fetch is ignored.
                if (data == null) break;
                startActivity(XinYongJinDetailUI.getStartIntent(getActivity2(), data.getSafeMoney()));
                break;
        }
    }

    boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the resume that directly follows onCreate2, which already called initData. The
        // wallet is fetched once on open and again on each return from another screen.
        if (isFirst) {
            isFirst = false;
        } else {
            initData();
        }
    }
}
