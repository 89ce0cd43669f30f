/*
 * Shows service categories in a five-column grid and combined services as flow tags, both loaded
 * by one category request, and turns a pick into either an activity result or a new order screen,
 * depending on the "from" extra. Each list keeps its selection in a single-mode
 * ListSelectWrapper2. Its beforeRefresh hook writes the select flag into the item and redraws the
 * list. Picking a category first opens a dialog of actions for that category, while picking a tag
 * acts at once. When from is "1", the result carries the extras kuaijie, stuffId, actionId and
 * combineId, with empty strings for the ids that do not apply, under result code 10111.
 */
package com.ixrador.app.master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatix.app.Logs;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.api.Common2Api;
import com.lorvatix.model.AppConfigBean;
import com.lorvatix.model.ServiceActionModel;
import com.lorvatix.model.ServiceCategoryModel;
import com.lorvatix.model.ServiceWrapper;
import com.ixrador.app.dialog.NeedTypeDialog;
import com.ixrador.app.order.OrderCreateUI;
import com.ixrador.app.wapper.ListSelectWrapper2;
import com.ixrador.app.wapper.flowlayout.FlowLayout;
import com.ixrador.app.wapper.flowlayout.TagAdapter;
import com.ixrador.app.wapper.flowlayout.TagFlowLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.lljjcoder.citylist.Toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.image.loader.Glides;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.adapter.SimpleTemplate;
import org.torbevo.list.divider.SimpleGridDivider;
import org.torbevo.list.selector.ListCheckMode;
import org.torbevo.list.support.RecyclerViewWrapper;

import qdhd.miyunkeji.xiupai.R;

public class MoreServiceActivity extends MyBaseActivity implements View.OnClickListener{
    private static final String TAG = "MoreServiceActivity";
    TextView tv_top_title;
    LinearLayout btn_back;
    /**
     * Selection state for the combined-service tags.
     */
    ListSelectWrapper2 listSelectWrapper;
    /**
     * Selection state for the category grid; the grid's item click forwards to it.
     */
    ListSelectWrapper2 listSelectCategory;
    ListSelectWrapper2 listSelectAction;
    /**
     * The last successful response, kept so the dialog callback can look up the chosen category by
     * position.
     */
    ServiceWrapper data;
    private RecyclerViewWrapper wrapper1;
    private boolean isFirst = true;
    private String from;
    private int needType;

    /**
     * The "from" extra decides whether a pick returns a result ("1") or opens the order screen.
     */
    public static Intent getStartIntent(Context context, String from) {
        Intent intent = new Intent(context, MoreServiceActivity.class);
        intent.putExtra("from", from);
        return intent;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_service;
    }

    @Override
    protected void onCreate2(View mainView, Bundle savedInstanceState) {
        super.onCreate2(mainView, savedInstanceState);
        ImmersionBar.with(getActivity2())
                .reset()
                .fitsSystemWindows(true)
                .fullScreen(true)
                .statusBarDarkFont(false)
                .init();

        from = Lang.rstring(getIntent(), "from");
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_title.setText("全部服务");
        setview();


        // One request supplies both the category grid (stuff and action lists) and the tag list
        // (combine list).
        Common2Api.getCategoryList(new BaseHttpCallback<ServiceWrapper>() {
            @Override
            public void onFinish(AyoRequest request, boolean successful, FailInfo error, ServiceWrapper data) {
                if (successful) {
                    MoreServiceActivity.this.data = data;
                    setupCategories(data.getStuff(), data.getAction());


                    // Each combined service becomes a tag item; its short name is the label and
                    // its id is stored in the status field.
                    List<AppConfigBean.Item> list = new ArrayList<>();
                    for (int i = 0; i < data.getCombine().size(); i++) {
                        AppConfigBean.Item item = new AppConfigBean.Item();
                        item.name = data.getCombine().get(i).getShortName();
                        item.status = data.getCombine().get(i).getId();
                        item.select = false;
                        list.add(item);
                    }
                    setupTags(list);
                } else {
                    ToastUtils.showLongToast(getActivity2(), error.reason);
                }
            }
        });
    }

    private void setupCategories(final List<ServiceCategoryModel> categories, final List<ServiceActionModel> actions) {
        wrapper1 = RecyclerViewWrapper.from(this, (RecyclerView) findViewById(R.id.list_category));
        // A vertical grid with five columns, with 10dp horizontal and 2dp vertical gaps between
        // cells.
        wrapper1.layout(RecyclerViewWrapper.newGridVertical(this, 5, true, 0))
                .addItemDecoration(new SimpleGridDivider(this)
                        .dividerLeft(0, 0)
                        .dividerRight(0, 0)
                        .dividerHorizontalLine(Lang.dip2px(10), 0)
                        .dividerVerticalLine(Lang.dip2px(2), 0)
                        .headerCount(0)
                        .footerCount(0))
                .adapter(new SimpleTemplate<ServiceCategoryModel>(this, ServiceCategoryModel.class, R.layout.item_service_category, new OnItemClickCallback() {
                    @Override
                    public void onItemClick(ViewGroup parent, View clickView, int adapterPosition, Object data) {
                        // Clicks only change the selection; listSelectCategory is assigned later
                        // in this method, before any click can reach this line.
                        listSelectCategory.click(adapterPosition);
                    }
                }) {
                    @Override
                    public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
                        ServiceCategoryModel model = (ServiceCategoryModel) item;
                        ImageView iv = (ImageView) holder.id(R.id.iv);
                        ImageView iv2 = (ImageView) holder.id(R.id.iv2);
                        TextView tv = (TextView) holder.id(R.id.tv);

                        // Both images are always loaded, and the select flag only decides which of
                        // the two is visible.
                        Glides.setImageUri(getActivity(),iv,model.getBg1());
                        Glides.setImageUri(getActivity(),iv2,model.getBg2());
                        if (model.select) {
                            iv.setVisibility(View.GONE);
                            iv2.setVisibility(View.VISIBLE);
                        } else {
                            iv.setVisibility(View.VISIBLE);
                            iv2.setVisibility(View.GONE);
                        }
                        tv.setText(model.getStuffName());

                    }
                });

        // Shows the categories as they arrived, all with the select flag unset.
        wrapper1.notifyDataSetChanged(categories);

        listSelectCategory= new ListSelectWrapper2(ListCheckMode.SINGLE) {
            @Override
            protected void beforeRefresh(int position, boolean select, boolean fromUser) {
                // The selection is written into the model itself, so onBindViewHolder can read it
                // when the grid redraws.
                categories.get(position).select=select;
                wrapper1.notifyDataSetChanged(categories);


                // Only a selection opens the action dialog; calls with select false just update
                // the flag and redraw.
                if (select) {

                    NeedTypeDialog dialog = new NeedTypeDialog(getActivity2(), getActivity2(), actions, categories.get(position).getStuffName(), "2", new NeedTypeDialog.OnClickSubmitCallback() {
                        @Override
                        public void onClickSubmit(final String needkuaijie,final List<Integer> idlist) {
                            // The category is looked up again from the stored response at submit
                            // time, using the wrapper's current single selection.
                            final ServiceCategoryModel model = data.getStuff().get(listSelectCategory.getSingleSelectPosition());
                            if (MoreServiceActivity.this.from.equals("1")) {
                                Intent intent=new Intent();
                                intent.putExtra("kuaijie",model.getStuffName() + " " + needkuaijie);
                                intent.putExtra("stuffId",model.getId()+"");
                                // Only the first chosen action id is passed on, and get(0)
                                // requires idlist to hold at least one id.
                                intent.putExtra("actionId",String.valueOf(idlist.get(0))+"");
                                intent.putExtra("combineId","");
                                // The result leaves combineId empty, because a category pick is
                                // identified by stuffId and actionId.
                                setResult(10111,intent);
                                finish();
                            } else {
                                // Unlike the result branch, this branch does not call finish, so
                                // this screen stays under the order screen. The third argument,
                                // empty here, is where the tag path passes its combine id.
                                startActivity(OrderCreateUI.getStartIntent(getActivity2(), "1", model.getStuffName() + " " + needkuaijie, "", String.valueOf(idlist.get(0))+"", ""+model.getId(), ""));
                            }
                        }
                    });
                    dialog.show();
                }
            }
        };
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);


        if (isFirst) {
        }
    }

    private void setupTags(final List<AppConfigBean.Item> items) {
        final TagFlowLayout mFlowLayout = (TagFlowLayout) findViewById(R.id.flow_types);
        mFlowLayout.setEnableClick(true);
        // At most one tag can be selected at a time in the layout itself, which matches the
        // single-mode wrapper.
        mFlowLayout.setMaxSelectCount(1);
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

            @Override
            public void onSelected(Set<Integer> selectPosSet) {


            }
        });
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, final int position, FlowLayout parent) {
                // Selection goes through the wrapper, and returning true marks the click as
                // handled.
                listSelectWrapper.click(position);
                return true;
            }
        });
        final TagAdapter adapter = new TagAdapter<AppConfigBean.Item>(items) {


            @Override
            public View getView(FlowLayout parent, int position, AppConfigBean.Item item) {

                // Each call inflates a fresh TextView and styles it from the item's select flag.
                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.flow_item4, mFlowLayout, false);
                tv.setText(item.name);
                if (item.select) {
                    tv.setSelected(true);
                    tv.setTextColor(Lang.rcolor("#ffffff"));
                    tv.setBackgroundResource(com.lorvatix.app.R.drawable.ll_button_selector_324);
                } else {
                    tv.setSelected(false);
                    tv.setTextColor(Lang.rcolor("#333333"));
                    tv.setBackgroundResource(com.lorvatix.app.R.drawable.ll_button_selector_323);
                }


                return tv;
            }
        };
        mFlowLayout.setAdapter(adapter);


        listSelectWrapper= new ListSelectWrapper2(ListCheckMode.SINGLE) {
            @Override
            protected void beforeRefresh(int position, boolean select, boolean fromUser) {

                Logs.logCommon("选选选选选选--"+position+"---"+select+"----"+fromUser);

                // The flag is stored on the item so that getView draws the tag as selected after
                // the redraw.
                items.get(position).select = select;




                adapter.notifyDataChanged();
                if (select) {
                    // With from "1", only the combined-service id is set and the category and
                    // action ids are left empty.
                    if (from.equals("1")) {
                        Intent intent=new Intent();
                        intent.putExtra("kuaijie",items.get(position).name);
                        intent.putExtra("combineId",items.get(position).status+"");
                        intent.putExtra("stuffId","");
                        intent.putExtra("actionId","");
                        setResult(10111,intent);

                    } else {
                        // The combine id comes from the status field filled in when the tags were
                        // built, and the action and category arguments stay empty.
                        startActivity(OrderCreateUI.getStartIntent(getActivity2(), "1", items.get(position).name, items.get(position).status + "", "", "",""));
                    }
                    // Unlike the category dialog path, a tag pick always closes this screen,
                    // whether a result was set or the order screen was started.
                    finish();
                }

            }
        };
    }

    private void setview() {

        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button is registered with this listener, so a click on it closes the
        // screen.
        if (id == R.id.btn_back) {
            finish();
        }
    }

}
