/*
 * Lets the user pick a nearby place from around a given coordinate and returns it to the caller.
 * The caller launches this screen with the intent from getStartIntent. onCreate2 copies the
 * "lat"/"lnt" extras into dataHolder, builds the list and its data wrapper, and then starts the
 * first POI search. Search results go to the data wrapper, which fills the list rows through
 * PoiItemTemplate. Tapping a row puts the LocModel in the result under "data" with RESULT_OK and
 * closes the screen, so the caller should start this screen for a result.
 */
package com.lorvatix.app.location;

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

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.divider.SimpleHorizontalDividerDecoration;
import org.torbevo.list.pull.XRecyclerView;
import org.torbevo.list.support.RecyclerViewWrapper;
import org.torbevo.list.support.XRecyclerViewDataWrapper;
import org.torbevo.map.LocModel;
import org.torbevo.map.location.LocationProviderByAMap;
import org.torbevo.map.location.OnPoiSearchCallback;

/**
 * 选择地址(POI搜索)
 */

public class PoiPickerUI extends MyBaseActivity {

    TitleBarWrapper titleBar;
    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;

    /**
     * The extra keys "lat" and "lnt" must match the ones onCreate2 reads back.
     */
    public static Intent getStartIntent(Context context, double lat, double lnt){
        Intent intent = new Intent(context, PoiPickerUI.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lnt", lnt);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_poi_picker;
    }

    DataHolder dataHolder = new DataHolder();

    @Override
    protected void onCreate2(View _rootview, @Nullable Bundle savedInstanceState) {
        super.onCreate2(_rootview, savedInstanceState);

        // If an extra is missing it falls back to 0.0, and the search is then centred on 0,0.
        dataHolder.lat = getIntent().getDoubleExtra("lat", 0.0);
        dataHolder.lnt = getIntent().getDoubleExtra("lnt", 0.0);

        AppUI.handleStatusBar(getActivity2());
        titleBar = AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "选择位置");

        // initRecyclerView must run first, because loadData dereferences listDataWrapper.
        initRecyclerView();
        loadData(false);
    }

    // 1.初始化 RecyclerView
    //    - UI:列表Adapter等
    //    - 数据加载: 控制是否下拉刷新/上拉加载更多, 加载数据, 加载完数据后的逻辑
    private void initRecyclerView() {
        // The cast to LocModel holds because the template only accepts LocModel items. The picked
        // item is returned under "data" with RESULT_OK, and the screen finishes.
        PoiItemTemplate template = new PoiItemTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position, Object item) {
                LocModel model = (LocModel)item;
                Intent intent = new Intent();
                intent.putExtra("data", model);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        XRecyclerView recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), recyclerView)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(
                        new SimpleHorizontalDividerDecoration(getActivity(), 0.5f, Lang.rcolor("#cccccc"))
                                .drawFirstItemTop(false)
                                .headerCountToIgnore(0)
                )
                .adapter(template);
        // Refresh and load-more triggers are both routed to loadData, but both pulls are switched
        // off. Only the call in onCreate2 loads data.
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
                })
                .setPullToRefreshEnable(false)
                .setPullToLoadMoreEnbale(false);
    }

    // 2.加载数据...
    private void loadData(final boolean isLoadMore) {
        // Marks the load as started before the asynchronous search, so the wrapper's later
        // onLoadOk or onLoadError call matches it.
        listDataWrapper.onLoad(isLoadMore);

        new LocationProviderByAMap();
        // Searches around the coordinates stored in dataHolder. The callback hands the result back
        // with the same isLoadMore flag the load began with.
        LocationProviderByAMap.searchPoi(this, 1, 50, "", dataHolder.lat, dataHolder.lnt, new OnPoiSearchCallback() {
            @Override
            public void onFinish(boolean isOk, int errorCode, List<LocModel> poiList, Object o) {
                if (isOk) {
                    listDataWrapper.onLoadOk(poiList, isLoadMore);
                } else {
                    // The error code is dropped, and the wrapper always shows the fixed message
                    // "定位失败".
                    listDataWrapper.onLoadError(isLoadMore, "定位失败");
                }
            }
        });
    }

    /**
     * Binds one LocModel to an item_poi row, showing the title and showing the address only when
     * it is present.
     */
    private static final class PoiItemTemplate extends AyoItemTemplate {

        @Override
        protected int getLayoutId() {
            return R.layout.item_poi;
        }

        public PoiItemTemplate(Activity context, OnItemClickCallback listener) {
            super(context, listener);
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof LocModel;
        }

        @Override
        public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
            LocModel m = (LocModel)item;
            TextView tv_title = holder.id(R.id.tv_title);
            TextView tv_addr = holder.id(R.id.tv_addr);
            AppUI.text(tv_title, m.getTitle());
            AppUI.text(tv_addr, m.getAddress());
            // Hides the address view when the address is empty, so a row with only a title shows
            // no blank line.
            AppUI.show(tv_addr, Lang.isNotEmpty(m.getAddress()));
        }
    }

    /**
     * Holds the start coordinates from the intent, which every search reuses.
     */
    private static final class DataHolder{
        double lat;
        double lnt;
    }
}
