/*
 * Credit-deposit detail screen that shows a balance passed in the "deposit" extra and links to the
 * withdrawal and top-up screens for the "xinyongjin" source. The first display uses the intent
 * value. Each later onResume fetches the safe-money balance from the wallet API again, so the
 * figure updates after returning from those screens. setview must run before initData, because
 * initData writes into the views that setview looks up.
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
import com.ixrador.app.util.SharedPreferenceUtil;
import com.ixrador.app.util.Tools;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class XinYongJinDetailUI extends MyBaseActivity implements View.OnClickListener {
    private static final String TAG = "XinYongJinActivity";

    LinearLayout btn_back;
    TextView  tv_money_tixian,tv_money_chongzhi,tv_money_yue,tv_top_title;
    int netState = 0;
    String userId = "";
    /**
     * Latest balance text, first from the intent, later from getMoney; it is passed on to the
     * top-up screen.
     */
    String deposit = "";
    int expendType = 0;
    /**
     * onResume also runs right after creation, so this flag skips the fetch on that first pass and
     * lets the intent value stand.
     */
    boolean isFirstCome = true;


    /**
     * Returns the intent only; the caller starts the activity.
     */
    public static Intent getStartIntent(Context context, String deposit){
        Intent intent = new Intent(context, XinYongJinDetailUI.class);
        intent.putExtra("deposit", deposit);

        return intent;
    }

    @Override
    protected void onCreate2(View root, Bundle savedInstanceState) {
        super.onCreate2(root, savedInstanceState);
        AppUI.handleStatusBar(this);

        setview();
        initData();
    }

    private void initData() {
        tv_top_title.setText("信用金明细");
        deposit = Lang.rstring(getIntent(), "deposit");
        expendType = 0;
        tv_money_yue.setText(deposit);
        // userId is replaced only when a stored id is present, otherwise it keeps "".
        if(!Tools.isNull(SharedPreferenceUtil.getUserId(this))){
            userId =SharedPreferenceUtil.getUserId(this);
        }
    }

    private void getMoney() {
        WalletApi.getWalletMoney(new BaseHttpCallback<WalletModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, WalletModel wallet3Model) {
                if(success){
                    // Stored as well as displayed so a later top-up tap passes the refreshed
                    // figure.
                    deposit = wallet3Model.getSafeMoney();
                    tv_money_yue.setText(deposit);
                }else{
                    Toaster.toastLong(failInfo.reason);
                }

            }
        });
    }

    private void setview() {
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        tv_top_title = (TextView)findViewById(R.id.tv_top_title);
        tv_money_yue = (TextView) findViewById(R.id.tv_money_yue);
        tv_money_chongzhi = (TextView) findViewById(R.id.tv_money_chongzhi);
        tv_money_tixian = (TextView) findViewById(R.id.tv_money_tixian);
            btn_back.setOnClickListener(this);
            tv_money_tixian.setOnClickListener(this);
        tv_money_chongzhi.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_money_tixian:
                WithdrawUI.startPage(this, "xinyongjin");
                break;
            case R.id.tv_money_chongzhi:
                // Hands over the current deposit text together with the "xinyongjin" source.
                startActivity(ChargeMoneyUI.getStartIntent(getActivity2(), deposit, "xinyongjin"));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirstCome){
            isFirstCome = false;
        }else{
            getMoney();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xinyongjin_detail;
    }

}
