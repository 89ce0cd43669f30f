/*
 * Shows the user's message list screen. onCreate2 wires the back button and title, builds a
 * vertical list of MessageTemplate rows with white dividers, then requests the first page.
 * XRecyclerViewDataWrapper holds the paging state. Each loadData call first tells it a load
 * started, asks it for the page number, then hands it either the returned list or the failure
 * reason. Pull-to-refresh reloads with isLoadMore false; loading more by pulling is switched off.
 */
package com.ixrador.app.msg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.model.MessageListModel;
import com.lorvatix.res.R;
import com.ixrador.app.api.AdviceApi;

import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.divider.SimpleHorizontalDividerDecoration;
import org.torbevo.list.pull.XRecyclerView;
import org.torbevo.list.support.RecyclerViewWrapper;
import org.torbevo.list.support.XRecyclerViewDataWrapper;

public class MyMessageUI extends MyBaseActivity implements View.OnClickListener {

    private static final String TAG = "MyMessageUI";

    LinearLayout btn_back;

    TextView tv_top_title;

    String userId = "";


    public static Intent getStartIntent(Context context) {
        return new Intent(context, MyMessageUI.class);
    }

    @Override
    protected int getLayoutId() {
        return qdhd.miyunkeji.xiupai.R.layout.activity_my_message;
    }

    @Override
    protected void onCreate2(View view, Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        AppUI.handleStatusBar(this);

        // The order matters. setview must bind tv_top_title before initData sets its text, and
        // initRecyclerView must create listDataWrapper before loadData uses it.
        setview();
        initData();
        initRecyclerView();
        loadData(false);
    }

    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;

    private void initRecyclerView() {
        // The item callback only casts the model. Opening an order happens through the detail link
        // that MessageTemplate wires inside each row.
        MessageTemplate template = new MessageTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup p, View v, int position, Object model) {
                MessageListModel.MessageModel m = (MessageListModel.MessageModel) model;
            }
        });

        XRecyclerView view = (XRecyclerView) findViewById(R.id.recyclerView);
        // The divider is 15 wide and white. drawFirstItemTop(true) also draws one above the first
        // row, and headerCountToIgnore(1) makes the decoration skip one leading header position.
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), view)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), 15, Color.parseColor("#ffffff")).drawFirstItemTop(true).headerCountToIgnore(1))
                .adapter(template);

        // Both triggers go through loadData. The isLoadMore flag is passed through unchanged so
        // the wrapper can tell a refresh from an append.
        listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper,
                new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
                    @Override
                    public void onRefreshTriggerd() {
                        loadData(false);
                    }

                    @Override
                    public void onLoadMoreTriggerd() {
                        loadData(true);
                    }
                }).setPullToRefreshEnable(true).setPullToLoadMoreEnbale(false);
    }

    private void initData() {
        tv_top_title.setText("我的消息");

    }

    private void setview() {
        btn_back = findViewById(qdhd.miyunkeji.xiupai.R.id.btn_back);
        tv_top_title = findViewById(qdhd.miyunkeji.xiupai.R.id.tv_top_title);
        btn_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only btn_back is registered with this listener, so this check is the whole click
        // handling; it closes the screen.
        if (v.getId() == qdhd.miyunkeji.xiupai.R.id.btn_back) {
            finish();
        }
    }

    /**
     * The page size is fixed at "30", and the third argument is sent as an empty string. The same
     * isLoadMore value is handed back to onLoadOk or onLoadError, so results land in the load that
     * started them.
     */
    private void loadData(final boolean isLoadMore) {
        listDataWrapper.onLoad(isLoadMore);
        AdviceApi.getMessageList(listDataWrapper.getNextPage(isLoadMore) + "", "30", "", new BaseHttpCallback<MessageListModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, MessageListModel model) {
                if (success) {
                    listDataWrapper.onLoadOk(model.getList(), isLoadMore);
                } else {
                    listDataWrapper.onLoadError(isLoadMore, failInfo.reason);
                }
            }
        });

    }
}
