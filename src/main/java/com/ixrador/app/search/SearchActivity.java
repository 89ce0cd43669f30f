/*
 * Search screen that switches between two sections: section_search_box, which holds the history
 * and hot tags run by SearchBoxWrapper, and section_data for results. A keyword from the
 * keyboard's search action or from a tag goes through startSearch. That method saves it to
 * history, shows the results section and calls loadData. loadData queries CommonApi.search and
 * fills a tag flow of matching services, which open OrderCreateUI, and a list of masters, which
 * open MasterWorkerDetailUI. Clearing the text field goes back to the search box and reopens the
 * keyboard. mKeyword is shared state: the last submitted keyword, sent by loadData and highlighted
 * by Master1Template in each row.
 */
package com.ixrador.app.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.model.MasterProfileVo;
import com.lorvatix.model.SearchItem;
import com.lorvatix.model.SearchKeyVO;
import com.lorvatix.model.SearchResult;
import com.ixrador.App;
import com.ixrador.app.api.CommonApi;
import com.ixrador.app.master.MasterWorkerDetailUI;
import com.ixrador.app.order.OrderCreateUI;
import com.ixrador.app.wapper.flowlayout.FlowLayout;
import com.ixrador.app.wapper.flowlayout.TagAdapter;
import com.ixrador.app.wapper.flowlayout.TagFlowLayout;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.image.loader.Glides;
import org.torbevo.kit.textview.SpannableBuilder;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.divider.SimpleHorizontalDividerDecoration;
import org.torbevo.list.pull.XRecyclerView;
import org.torbevo.list.support.RecyclerViewWrapper;
import org.torbevo.list.support.XRecyclerViewDataWrapper;
import org.torbevo.map.LocModel;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class SearchActivity extends MyBaseActivity implements View.OnClickListener, View.OnTouchListener {
    public static final String TAG = "SearchActivity";
    private EditText search;
    /**
     * Stays null until the first search. It is read later by loadData and by the row binder, so it
     * must hold the keyword of the results being shown.
     */
    private String mKeyword;
    private String mKeywordHint;
    private View clear;
    private XRecyclerView mLvGoodsList;
    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;
    private View section_search_box;
    private View section_data;
    private View title;
    private SearchBoxWrapper boxWrapper;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        // init reads this extra back and shows it as the field's hint.
        intent.putExtra("hint_keyword", "搜索师傅、需求类目");
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_search2;
    }

    @Override
    protected void onCreate2(View rootView, Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);

        AppUI.handleStatusBar(   this);
        section_search_box = id(R.id.section_search_box);
        section_data = id(R.id.section_data);

        // "历史" tags carry a String and "热门" tags carry a SearchKeyVO; any other tag type is
        // ignored.
        boxWrapper = new SearchBoxWrapper(this, section_search_box, new SearchBoxWrapper.Callback() {
            @Override
            public void onTagClicked(String tagType, Object data) {
                if(tagType.equals("历史")){
                    String keyword = (String) data;
                    mKeyword = keyword;
                    // startSearch runs before setText. With a non-empty keyword the text watcher
                    // then only shows the clear button, so the results section stays visible.
                    startSearch();
                    search.setText(mKeyword);
                }else if(tagType.equals("热门")){
                    SearchKeyVO vo = (SearchKeyVO) data;
                    mKeyword = vo.getKeyword();
                    startSearch();
                    search.setText(mKeyword);
                }
            }
        });

        init();
        initRecyclerView();

        // The screen opens on the search box with the results section hidden, matching what
        // showSearchBox sets.
        section_search_box.setVisibility(View.VISIBLE);
        section_data.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        hideKeyBoardAndclearFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void init() {
        title = findViewById(butterknife.R.id.title);

        findViewById(com.lorvatix.app.R.id.back).setOnClickListener(this);
        search = (EditText) findViewById(R.id.search_edit);
        search.setOnEditorActionListener(new SearchActionListener());
        search.addTextChangedListener(new SearchTextWatcher());
        search.requestFocus();//保证每次都调出软键盘
        clear = findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires SearchTextWatcher, which also switches back to the
                // search box.
                search.setText("");
                search.requestFocus();
            }
        });

        AppUtils.setOnClick(id(R.id.search_layout), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // An empty or whitespace-only field acts as back; otherwise the tap clears the
                // field, which returns to the search box through the watcher.
                if(search.getText().toString().trim().equals("")){
                    onBackPressed();
                }else {
                    search.setText("");
                    search.requestFocus();
                }
            }
        });

        AppUtils.setOnClick(id(com.lorvatix.app.R.id.back), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mLvGoodsList = (XRecyclerView)findViewById(R.id.list_view);
        // Touching the results list moves focus to the list, see onTouch.
        mLvGoodsList.setOnTouchListener(this);
        // Deferred by 100 ms so the keyboard request runs after the activity's first layout pass
        // instead of inside onCreate.
        search.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showSoftInput(SearchActivity.this, search);
            }
        }, 100);

        Intent intent = getIntent();
        // Only applies the hint when the extra exists; start() always supplies it.
        if(intent.hasExtra("hint_keyword")){
            mKeywordHint = intent.getStringExtra("hint_keyword");
            search.setHint(mKeywordHint);
        }
    }


    @Override
    public void onClick(View v) {
    }

    private void initRecyclerView() {
        // A row tap opens the master's detail screen with "1" and the tapped item's uid.
        Master1Template template = new Master1Template(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position, Object data) {
                MasterProfileVo item = (MasterProfileVo) data;
                startActivity(MasterWorkerDetailUI.getStartIntent(getActivity2(), "1", item.getUid()));
            }
        });
        XRecyclerView list = (XRecyclerView)findViewById(R.id.list_view);
        // A vertical linear list with 0.5 dividers in #EEEEEE and no line above the first item.
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), list)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity2(), 0.5f, Color.parseColor("#EEEEEE")).headerCountToIgnore(0).drawFirstItemTop(false))
                .adapter(template);

        // Refresh maps to loadData(false) and load-more to loadData(true). With both pull gestures
        // disabled, startSearch's loadData(false) is the call that starts a load here.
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
     * An inner, non-static class, so each bind reads the activity's current mKeyword.
     */
    public class Master1Template extends AyoItemTemplate{

        public Master1Template(Activity activity1, OnItemClickCallback callback1) {
            super(activity1, callback1);
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            // Claims only MasterProfileVo items, the type loadData passes in as masters.
            return item instanceof MasterProfileVo;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_master1;
        }

        @Override
        public void onBindViewHolder(Object data, int position, AyoViewHolder holder) {
            MasterProfileVo item = (MasterProfileVo) data;
            ImageView iv_avatar = (ImageView)holder.id(R.id.iv_avatar);
            TextView tv_name = (TextView)holder.id(com.lorvatix.app.R.id.tv_name);
            TextView tv_info = (TextView)holder.id(com.lorvatix.res.R.id.tv_info);
            TextView tv_distance = (TextView)holder.id(R.id.tv_distance);

            Glides.setImageUri(getActivity(), iv_avatar, AppUtils.getImageUrl(item.getHeadIcon()));
            AppUtils.text(tv_name, item.getNickname());
            // Colors occurrences of the current keyword in #488EFF within the "擅长服务：" text.
            tv_info.setText(SpannableBuilder.from("擅长服务：" + item.getService())
                    .textColor(mKeyword, 0, Color.parseColor("#488EFF")).build());

            // A zero in either coordinate is treated as no location and shows "距离未知". Otherwise
            // the distance is measured from App.latitude and App.longitude.
            if(item.getLat() == 0 || item.getLon() == 0){
                AppUtils.text(tv_distance, "距离未知");
            }else {
                String distance = AppUtils.getDistance(new LocModel(App.latitude, App.longitude), item.getLat(), item.getLon());
                AppUtils.text(tv_distance, distance);
            }
        }
    }

    private void loadData(boolean isLoadMore){
        // Marks the wrapper as loading before the request; a null keyword is sent as "".
        listDataWrapper.onLoad(isLoadMore);
        CommonApi.search(Lang.snull(mKeyword, ""), new BaseHttpCallback<SearchResult>(){

            @Override
            public void onFinish(AyoRequest request, boolean ok, FailInfo failInfo, SearchResult data) {

                if(ok){
                    TagFlowLayout mFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout2);

                    TextView tv_type_title = (TextView) findViewById(R.id.tv_type_title);

                    // The service tags and their title are hidden together when the result has no
                    // services.
                    if (Lang.isEmpty(data.getServices())) {
                        mFlowLayout.setVisibility(View.GONE);
                        tv_type_title.setVisibility(View.GONE);
                    } else {
                        mFlowLayout.setVisibility(View.VISIBLE);
                        tv_type_title.setVisibility(View.VISIBLE);
                    }
                    // The adapter is replaced on every successful load, even with an empty list,
                    // so tags from an earlier search do not remain.
                    mFlowLayout.setAdapter(new TagAdapter<SearchItem>(data.getServices()) {
                        @Override
                        public View getView(FlowLayout parent, int position, SearchItem s) {
                            // Inflated against the flow layout for layout params but not attached;
                            // the TagFlowLayout adds the returned view itself.
                            TextView tv = (TextView) LayoutInflater.from(getActivity2()).inflate(R.layout.flow_item3, mFlowLayout, false);
                            tv.setText(s.getName());
                            return tv;
                        }
                    });

                    mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // position indexes the same data.getServices() list the adapter was
                            // built from, so tag n opens an order for service n. Returning true
                            // consumes the click.
                            startActivity(OrderCreateUI.getStartIntent(getActivity2(), "1", data.getServices().get(position).getName(), data.getServices().get(position).getCombineId(), data.getServices().get(position).getActionId(), data.getServices().get(position).getStuffId(), ""));
                            return true;
                        }
                    });

                    // Masters go to the wrapper with the same isLoadMore flag used in onLoad, so a
                    // first page replaces the list.
                    listDataWrapper.onLoadOk(data.getMasters(), isLoadMore);
                }else {
                    // On failure only the reason from failInfo reaches the wrapper, and the tag
                    // section is left as it was.
                    listDataWrapper.onLoadError(isLoadMore, failInfo.reason);
                }
            }
        });
    }

    class SearchActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action is handled. An empty keyword shows a toast and
            // starts no search.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //搜索按钮操作
                mKeyword = AppUtils.text(v);
                if (Lang.isEmpty(mKeyword)) {
                    Toaster.toastLong("请输入关键词");
                    return false;
                }

                startSearch();
                // Every path returns false, leaving the editor action unconsumed.
                return false;
            }
            return false;
        }
    }

    class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Also fires for setText calls made in code, not just typing.
            if (s.toString().length() > 0) {
                clear.setVisibility(View.VISIBLE);
            } else {
                // When the field becomes empty, the clear button hides, the search box returns and
                // the keyboard is reopened after 100 ms.
                clear.setVisibility(View.GONE);
                showSearchBox();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showSoftInput(SearchActivity.this, search);
                    }
                }, 100);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * Builds flow_item2 rows from a list of strings; a tap on any row only shows a toast.
     */
    class FlowTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String> list;

        public FlowTypeAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity2()).inflate(R.layout.flow_item2, parent, false);
            return new MyHolder(view);
        }

        //数据与View绑定
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((MyHolder) holder).text.setText(list.get(position));
            AppUtils.setOnClick(holder.itemView, new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    Toaster.toastLong("类目点击");
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list reports zero items.
            return list == null ? 0 : list.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            private TextView text;

            public MyHolder(View itemView) {
                super(itemView);
                // Caches the flow_text view so binding skips the lookup.
                text = (TextView) itemView.findViewById(R.id.flow_text);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Moves focus to the list, then defers to the activity's own touch handling for the return
        // value.
        mLvGoodsList.requestFocus();
        return super.onTouchEvent(event);
    }

    /**
     * 隐藏输入法
     */
    private void hideKeyBoardAndclearFocus() {
        // 隐藏输入法
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Uses the search field's window token; onPause is where this is called.
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard after the finish request, using the search field.
        AppUtils.hideSoftInput(this, search);
    }

    private void startSearch(){
        // A null keyword is not saved to history, but the results section is still shown and a
        // load still starts with "".
        if(mKeyword != null){
            boxWrapper.saveKeyword(mKeyword);
        }
        // The reverse of showSearchBox: results become visible and the history box hides.
        section_search_box.setVisibility(View.GONE);
        section_data.setVisibility(View.VISIBLE);
        loadData(false);
    }

    private void showSearchBox(){
        // Results data stays in the wrapper while hidden and is replaced by the next load.
        section_search_box.setVisibility(View.VISIBLE);
        section_data.setVisibility(View.GONE);
    }
}
