/*
 * Shows a pull-to-refresh list of platform notices. initRecyclerView sets up a vertical
 * XRecyclerView with dividers and one item template. It also creates an XRecyclerViewDataWrapper
 * whose refresh and load-more triggers call loadData. loadData asks the wrapper for the next page
 * number, requests 30 messages from AdviceApi and passes either the list or the failure reason
 * back to the wrapper. Pull-to-load-more is switched off during setup.
 */
package com.ixrador.app.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.account.MyUser;
import com.lorvatix.model.MessageListModel;
import com.ixrador.app.api.AdviceApi;

import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.divider.SimpleHorizontalDividerDecoration;
import org.torbevo.list.pull.XRecyclerView;
import org.torbevo.list.support.RecyclerViewWrapper;
import org.torbevo.list.support.XRecyclerViewDataWrapper;

import qdhd.miyunkeji.xiupai.R;

public class PingTaiGongGaoUI extends MyBaseActivity {

    private XRecyclerViewDataWrapper listDataWrapper;
    private RecyclerViewWrapper listUIWrapper;


    /**
     * Builds the intent callers use to open this screen. The intent carries no extras.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, PingTaiGongGaoUI.class);
        return intent;
    }


    /**
     * Per-screen state; onCreate2 fills userId from MyUser.
     */
    DataHolder dataHolder = new DataHolder();

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);

        dataHolder.userId = MyUser.getUid();

        AppUI.handleStatusBar(getActivity2());
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The list must be built before loadData runs, because loadData uses listDataWrapper
        // straight away.
        initRecyclerView();
        loadData(false);
    }


    private void initRecyclerView() {
        // Item clicks are accepted but do nothing.
        ItemTemplate itemTemplate = new ItemTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object o) {
            }
        });
        XRecyclerView xRecyclerView = (XRecyclerView) findViewById(R.id.wx_recycler_view);
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), xRecyclerView)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), 15f, Color.parseColor("#f2f3f7"))
                        .drawFirstItemTop(true)
                        .headerCountToIgnore(1))
                .adapter(itemTemplate);

        listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
            @Override
            public void onRefreshTriggerd() {
                loadData(false);
            }

            @Override
            public void onLoadMoreTriggerd() {
                loadData(true);
            }
        }).setPullToRefreshEnable(true)
                .setPullToLoadMoreEnbale(false);
    }

    private void loadData(final boolean isLoadMore) {
        // The wrapper is told about the load before the page number is taken from it. The same
        // isLoadMore flag is later passed to onLoadOk or onLoadError so the wrapper knows which
        // kind of load finished.
        listDataWrapper.onLoad(isLoadMore);
        String page = "" + listDataWrapper.getNextPage(isLoadMore);
        // The page size goes in as the string "30", and the empty third argument is passed through
        // unchanged.
        AdviceApi.getMessageList(page, "30", "", new BaseHttpCallback<MessageListModel>() {
            @Override
            public void onFinish(AyoRequest r, boolean success, FailInfo failInfo, MessageListModel response) {
                if (success) {
                    listDataWrapper.onLoadOk(response.getList(), isLoadMore);
                } else {
                    listDataWrapper.onLoadError(isLoadMore, failInfo.reason);
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pingtai_gonggao;
    }

    private static class ItemTemplate extends AyoItemTemplate {
        public ItemTemplate(Activity activity, OnItemClickCallback callback) {
            super(activity, callback);
        }

        @Override
        public boolean isForViewType(Object o, int viewType) {
            // Only MessageModel entries are bound by this template, using the item_notice layout.
            return o instanceof MessageListModel.MessageModel;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_notice;
        }

        @Override
        public void onBindViewHolder(Object o, int position, AyoViewHolder holder) {
            MessageListModel.MessageModel obj = (MessageListModel.MessageModel) o;


            TextView time = (TextView)holder.id(R.id.tv_time);
            // The title id comes from com.lorvatix.res.R, unlike the other two ids.
            TextView title = (TextView)holder.id(com.lorvatix.res.R.id.tv_title);
            TextView content = (TextView)holder.id(R.id.tv_content);
            time.setText(obj.getCreateTime());
            title.setText(obj.getTitle());
            content.setText(obj.getContent());


        }
    }

    private final static class DataHolder {
        String userId;
    }


}
