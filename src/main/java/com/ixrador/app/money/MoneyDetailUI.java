/*
 * Balance detail screen. It shows the wallet balance, the pending amount and a paged list of
 * balance records filtered by a three-way radio choice. The list is driven by an
 * XRecyclerViewDataWrapper whose refresh and load-more triggers both call loadData, which asks
 * WalletApi for a page of 30 using the current expendType. The balance starts as the value passed
 * in the intent and is replaced by getMoney's server result, which runs again on every resume
 * after the first. The buttons lead back, to ChargeMoneyUI in "yue" mode with the current balance,
 * and to the withdraw page.
 */
package com.ixrador.app.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.model.BillListModel;
import com.lorvatix.model.WalletModel;
import com.lorvatix.res.R;
import com.ixrador.app.api.WalletApi;
import com.ixrador.app.money.template.MoneyDetailTemplate;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.divider.SimpleHorizontalDividerDecoration;
import org.torbevo.list.pull.XRecyclerView;
import org.torbevo.list.support.RecyclerViewWrapper;
import org.torbevo.list.support.XRecyclerViewDataWrapper;
import org.torbevo.prompt.Toaster;

public class MoneyDetailUI extends MyBaseActivity implements View.OnClickListener {
    private static final String TAG = "MoneyDetailActivity";

    LinearLayout btn_back;
    TextView tv_top_title;
    TextView tv_wait_money;
    TextView tv_money_yue;
    RadioGroup rg_yue_detail;
    RadioButton rb_yue_quanbu;
    RadioButton rb_yue_zhichu;
    RadioButton rb_yue_shouru;
    TextView tv_money_chongzhi;
    TextView tv_money_tixian;

    /**
     * Balance text, first taken from the intent and then overwritten by getMoney. This is the
     * value handed to the top-up screen.
     */
    private String money;

    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;

    public static Intent getStartIntent(Context ctx, String money) {
        Intent intent = new Intent(ctx, MoneyDetailUI.class);
        intent.putExtra("money", money);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return qdhd.miyunkeji.xiupai.R.layout.activity_money_detail;
    }

    /**
     * List filter sent with every page request; the radio group listener sets it.
     */
    int expendType = 0;
    /**
     * Lets onResume skip its first call, because onCreate2 has already fetched the balance.
     */
    boolean isFirstCome = true;

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleStatusBar(this);
        setview();
        // initRecycleView must run before loadData, which uses listDataWrapper built here. The
        // views from setview must exist before initData writes into them.
        initRecycleView();
        initData();
        loadData(false);
        getMoney();
    }

    private void initRecycleView() {
        MoneyDetailTemplate template = new MoneyDetailTemplate(getActivity2(), null);
        // This id comes from com.lorvatix.res.R, the R imported at the top. Every other id and the
        // layout come from qdhd.miyunkeji.xiupai.R.
        XRecyclerView mRecyclerView = (XRecyclerView) this.findViewById(R.id.recyclerView);

        listUIWrapper = RecyclerViewWrapper
                .from(getActivity2(), mRecyclerView)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), 0.5f, Lang.rcolor("#F2F2F2")).drawFirstItemTop(false).headerCountToIgnore(0))
                .adapter(template);

        // Pull-to-refresh calls loadData(false) and pull-up calls loadData(true). Both keep the
        // current filter.
        listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
            @Override
            public void onRefreshTriggerd() {
                loadData(false);
            }

            @Override
            public void onLoadMoreTriggerd() {
                loadData(true);
            }
        })
                .setPullToRefreshEnable(true)
                .setPullToLoadMoreEnbale(true);
    }

    private void loadData(final boolean isLoadMore) {
        // The same isLoadMore flag goes to onLoad, getNextPage and then onLoadOk or onLoadError,
        // so the wrapper sees one consistent mode per request.
        listDataWrapper.onLoad(isLoadMore);
        String page = "" + listDataWrapper.getNextPage(isLoadMore);
        // Page number, page size and filter are all sent as strings, with 30 records per page.
        WalletApi.getWalletList(page, "30", "" + expendType, new BaseHttpCallback<BillListModel>() {
            @Override
            public void onFinish(AyoRequest req, boolean success, FailInfo info, BillListModel result) {
                if (success) {
                    listDataWrapper.onLoadOk(result.getList(), isLoadMore);
                } else {
                    listDataWrapper.onLoadError(isLoadMore, info.reason);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tv_top_title.setText("余额明细");
        money = getIntent().getStringExtra("money");
        // The button is checked before the listener is attached, so this does not trigger an extra
        // load. onCreate2 performs the first load itself.
        rb_yue_quanbu.setChecked(true);
        expendType = 0;
        tv_money_yue.setText(money);
        // 余额全部 0, 余额支出 1, 余额收入 2: the list is loaded again from its first page.
        rg_yue_detail.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the two filter buttons, including the "all" button, falls back
                // to 0.
                expendType = checkedId == rb_yue_zhichu.getId() ? 1 : checkedId == rb_yue_shouru.getId() ? 2 : 0;
                loadData(false);
            }
        });
    }

    private void getMoney() {
        WalletApi.getWalletMoney(new BaseHttpCallback<WalletModel>() {
            @Override
            public void onFinish(AyoRequest req, boolean success, FailInfo info, WalletModel resultData) {
                if (success) {
                    // Keeps the field in step with the screen so the top-up button passes the
                    // fresh balance.
                    money = resultData.getMoney();
                    tv_money_yue.setText(resultData.getMoney());
                    tv_wait_money.setText("待入账金额：\u00a5" + resultData.getMoneyWaiting());
                } else {
                    Toaster.toastLong(info.reason);
                }
            }
        });
    }

    private void setview() {
        btn_back = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.btn_back);
        tv_top_title = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_top_title);
        tv_wait_money = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_wait_money);
        tv_money_yue = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_money_yue);
        rg_yue_detail = (RadioGroup) findViewById(qdhd.miyunkeji.xiupai.R.id.rg_yue_detail);
        rb_yue_quanbu = (RadioButton) findViewById(qdhd.miyunkeji.xiupai.R.id.rb_yue_quanbu);
        rb_yue_zhichu = (RadioButton) findViewById(qdhd.miyunkeji.xiupai.R.id.rb_yue_zhichu);
        rb_yue_shouru = (RadioButton) findViewById(qdhd.miyunkeji.xiupai.R.id.rb_yue_shouru);
        tv_money_chongzhi = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_money_chongzhi);
        tv_money_tixian = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_money_tixian);

        btn_back.setOnClickListener(this);
        tv_money_tixian.setOnClickListener(this);
        tv_money_chongzhi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case qdhd.miyunkeji.xiupai.R.id.btn_back:
                finish();
                break;
            case qdhd.miyunkeji.xiupai.R.id.tv_money_chongzhi:
                // The top-up screen opens in "yue" mode, so ChargeMoneyUI leaves the amount empty
                // and uses the balance recharge.
                startActivity(ChargeMoneyUI.getStartIntent(getActivity2(), money, "yue"));
                break;
            case qdhd.miyunkeji.xiupai.R.id.tv_money_tixian:
                WithdrawUI.startPage(this, "wallet");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume directly follows onCreate2, which already called getMoney. Later
        // resumes, such as coming back from top-up or withdrawal, refresh the balance. The list
        // itself is not reloaded here.
        if (isFirstCome) {
            isFirstCome = false;
        } else {
            getMoney();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
