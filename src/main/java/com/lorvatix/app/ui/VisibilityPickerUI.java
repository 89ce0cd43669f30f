/*
 * Activity that lists two fixed visibility choices and returns the one tapped. onCreate2 sets up
 * the status bar and the title bar, builds the list, then loads data. loadData builds the two
 * VisibleModel entries locally and pushes them through XRecyclerViewDataWrapper, which fills the
 * list. A tap puts the chosen VisibleModel into the result Intent under "data" with RESULT_OK and
 * closes the screen. Pull-to-refresh and load-more are turned off, so in practice only the first
 * load in onCreate2 runs.
 */
package com.lorvatix.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.R;
import com.lorvatix.app.TitleBarWrapper;
import com.lorvatix.model.VisibleModel;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.divider.SimpleHorizontalDividerDecoration;
import org.torbevo.list.pull.XRecyclerView;
import org.torbevo.list.support.RecyclerViewWrapper;
import org.torbevo.list.support.XRecyclerViewDataWrapper;

public class VisibilityPickerUI extends MyBaseActivity {

    /**
     * A caller that starts this for a result reads the chosen VisibleModel from the "data" extra
     * of the returned Intent.
     */
    public static Intent getStartIntent(Context ctx) {
        return new Intent(ctx, VisibilityPickerUI.class);
    }

    private XRecyclerViewDataWrapper listDataWrapper;
    private RecyclerViewWrapper listUIWrapper;
    DataHolder dataHolder = new DataHolder();
    TitleBarWrapper titleBar;

    private static final class DataHolder {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_visibility_picker;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleStatusBar(getActivity2());
        titleBar = AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "谁可以看");

        // Must run before loadData, which dereferences listDataWrapper set up here.
        initRecyclerView();

        loadData(false);
    }

    private void initRecyclerView() {
        AyoItemTemplate adapter = new VisibilityItemTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View childView, int position, Object item) {
                VisibleModel data = (VisibleModel) item;
                Intent data2 = new Intent();
                // putExtra only accepts this because VisibleModel is Parcelable or Serializable;
                // the receiver must read it back with the matching getter.
                data2.putExtra("data", data);
                setResult(RESULT_OK, data2);
                finish();
            }
        });
        XRecyclerView listView = (XRecyclerView) findViewById(R.id.recyclerView);
        // Vertical list with 0.5 px-thick #cccccc dividers, no divider above the first row and no
        // header rows skipped.
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), listView)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(
                        new SimpleHorizontalDividerDecoration(getActivity(), 0.5f, Lang.rcolor("#cccccc"))
                                .drawFirstItemTop(false)
                                .headerCountToIgnore(0)
                )
                .adapter(adapter);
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
                .setPullToRefreshEnable(false)
                .setPullToLoadMoreEnbale(false);
    }

    /**
     * onLoad and onLoadOk get the same loadMore flag so the wrapper can pair the start and the end
     * of one load. The list order sets the rows: "班级" (id 2, value "protected") first, then "公开"
     * (id 1, value "public").
     */
    private void loadData(boolean loadMore) {
        listDataWrapper.onLoad(loadMore);
        List<VisibleModel> list = new ArrayList<>();
        VisibleModel m = new VisibleModel();
        m.setId(2);
        m.setTitle("班级");
        m.setValue("protected");
        list.add(m);
        VisibleModel m2 = new VisibleModel();
        m2.setId(1);
        m2.setTitle("公开");
        m2.setValue("public");
        list.add(m2);

        listDataWrapper.onLoadOk(list, loadMore);
    }

    private static final class VisibilityItemTemplate extends AyoItemTemplate {

        public VisibilityItemTemplate(Activity activity, OnItemClickCallback onItemClickCallback) {
            super(activity, onItemClickCallback);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_visibility;
        }

        @Override
        public boolean isForViewType(Object item, int viewType) {
            return item instanceof VisibleModel;
        }

        @Override
        public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
            final VisibleModel m = (VisibleModel) item;
            TextView tv_title = (TextView) holder.id(R.id.tv_title);
            TextView tv_addr = (TextView) holder.id(R.id.tv_addr);
            AppUI.text(tv_title, m.getTitle());
            AppUI.show(tv_addr, false);
        }
    }
}
