/*
 * Lets a master pick the service categories and combined service tags they are good at, then sends
 * them in one request. onCreate2 wires the buttons and fetches the category list. The response
 * builds a five-column category grid and a tag flow layout. Selecting a category opens a dialog of
 * actions, and the submitted ids become entries in goodServiceModels. Selected tags are collected
 * in quickKinds and become entries only when OK is pressed. onWindowFocusChanged undoes a category
 * selection whose dialog closed without a submit, using isOk, needTypeId and categoryModels set by
 * the selection callback.
 */
package com.ixrador.app.master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.Logs;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.api.Common2Api;
import com.lorvatix.model.AppConfigBean;
import com.lorvatix.model.MasterGoodServiceModel;
import com.lorvatix.model.NeedTypeBean;
import com.lorvatix.model.ServiceActionModel;
import com.lorvatix.model.ServiceCategoryModel;
import com.lorvatix.model.ServiceWrapper;
import com.ixrador.app.dialog.NeedTypeDialog;
import com.ixrador.app.wapper.ListSelectWrapper2;
import com.ixrador.app.wapper.flowlayout.FlowLayout;
import com.ixrador.app.wapper.flowlayout.TagAdapter;
import com.ixrador.app.wapper.flowlayout.TagFlowLayout;
import com.lljjcoder.citylist.Toast.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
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

public class MasterGoodServiceUI extends MyBaseActivity implements View.OnClickListener {

    private static final String TAG = "MoreServiceActivity";

    private RecyclerViewWrapper wrapper1;
    ListSelectWrapper2 listSelectWrapper;
    ListSelectWrapper2 listSelectCategory;

    TextView tv_top_title, tv_need_type;
    Button btn_ok;
    LinearLayout btn_back;
    List<MasterGoodServiceModel> models;
    /**
     * Last category response, holding the stuff list (categories), the action list (dialog
     * options) and the combine list (tags).
     */
    ServiceWrapper data;

    /**
     * Dialog for the category being chosen. It stays non-null from selection until the next focus
     * regain, which the focus handler uses to tell that it has closed.
     */
    NeedTypeDialog dialog;

    /**
     * Payload for submit. Category entries carry actionId and stuffId with combineId 0, and tag
     * entries carry only combineId, so a non-zero combineId marks a tag entry.
     */
    List<MasterGoodServiceModel> goodServiceModels = new ArrayList<>();

    List<String> needKinds = new ArrayList<>();
    /**
     * One entry per submitted category dialog: name is the category name and types is the dialog
     * title. setNeedType joins these into tv_need_type.
     */
    List<NeedTypeBean> needTypes = new ArrayList<>();

    /**
     * Combine ids of the selected tags, in the order they were selected.
     */
    List<Integer> quickKinds = new ArrayList<>();

    /**
     * Makes the focus handler ignore its first call, before any dialog has been shown.
     */
    private boolean isFirst = true;
    /**
     * Set by a dialog submit so that the next focus regain keeps the selection instead of
     * reverting it; the focus handler resets it.
     */
    private boolean isOk = false;
    String needType = "";

    /**
     * Id of the category toggled last, which the focus handler reads to know which one to
     * deselect.
     */
    int needTypeId;

    /**
     * Copy of the category list, refreshed on each toggle, so the focus handler can reach the
     * models outside setupCategories.
     */
    List<ServiceCategoryModel> categoryModels = new ArrayList<>();

    public static Intent getStartIntent(Context context) {
        return new Intent(context, MasterGoodServiceUI.class);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_master_good_service;
    }

    @Override
    protected void onCreate2(View rootView, Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);
        AppUI.handleStatusBar(getActivity2());
        tv_top_title = findViewById(R.id.tv_top_title);
        tv_need_type = findViewById(R.id.tv_need_type);
        btn_ok = findViewById(R.id.btn_ok);
        // An optional "title" extra replaces the layout's title text; an empty or absent value
        // keeps the layout's text.
        String string = Lang.rstring(getIntent(), "title", "");
        if (Lang.isNotEmpty(string)) {
            tv_top_title.setText(string);
        }
        // setview uses btn_ok found above, so it must run after those lookups. Both lists are
        // built later, in the network callback.
        setview();
        getCategoryList();
    }

    /**
     * Builds the category grid from the response along with its multi-select state; actions are
     * passed unchanged to each NeedTypeDialog.
     */
    private void setupCategories(List<ServiceCategoryModel> categories, List<ServiceActionModel> actions) {
        wrapper1 = RecyclerViewWrapper.from(this, (RecyclerView) findViewById(R.id.list_category));
        SimpleTemplate<ServiceCategoryModel> adapter = new SimpleTemplate<ServiceCategoryModel>(this,
                ServiceCategoryModel.class,
                R.layout.item_service_category,
                new OnItemClickCallback() {
                    @Override
                    public void onItemClick(ViewGroup viewGroup, View view, int pos, Object data) {
                        // Item clicks only forward to the selection wrapper; the visual change
                        // happens in its beforeRefresh.
                        listSelectCategory.click(pos);
                    }
                }) {
            @Override
            public void onBindViewHolder(Object data, int position, AyoViewHolder h) {
                final ServiceCategoryModel model = (ServiceCategoryModel) data;
                ImageView iv = h.id(R.id.iv);
                ImageView iv2 = h.id(R.id.iv2);
                ImageView iv_del = h.id(com.lorvatix.res.R.id.iv_delete);
                TextView tv = h.id(R.id.tv);
                Glides.setImageUri(getActivity(), iv, model.getBg1());
                Glides.setImageUri(getActivity(), iv2, model.getBg2());
                // A selected category hides its first image and shows its second image and the
                // delete icon.
                if (model.select) {
                    iv.setVisibility(View.GONE);
                    iv_del.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.VISIBLE);
                    iv_del.setVisibility(View.GONE);
                    iv2.setVisibility(View.GONE);
                }
                tv.setText(model.getStuffName());
            }
        };
        // Five columns, with 10dp horizontal and 2dp vertical divider lines and no outer margins.
        wrapper1.layout(RecyclerViewWrapper.newGridVertical(this, 5, true, 0))
                .addItemDecoration(new SimpleGridDivider(this)
                        .dividerLeft(0, 0)
                        .dividerRight(0, 0)
                        .dividerHorizontalLine(Lang.dip2px(10), 0)
                        .dividerVerticalLine(Lang.dip2px(2), 0)
                        .headerCount(0)
                        .footerCount(0)
                )
                .adapter(adapter);
        wrapper1.notifyDataSetChanged(categories);
        listSelectCategory = new ListSelectWrapper2(ListCheckMode.MULTI) {

            @Override
            protected void beforeRefresh(int pos, boolean isSelected, boolean needRefresh) {
                // Writes the new state into the model so the rebind shows it, and remembers this
                // category for the focus handler.
                categories.get(pos).select = isSelected;
                needTypeId = categories.get(pos).getId();
                categoryModels.clear();
                categoryModels.addAll(categories);
                if (isSelected) {
                    needKinds.add(categories.get(pos).getStuffName());
                    // The dialog offers the actions for this category name and reports the chosen
                    // title and action ids.
                    dialog = new NeedTypeDialog(getActivity2(), getActivity2(), actions, categories.get(pos).getStuffName(), "1", new NeedTypeDialog.OnClickSubmitCallback() {
                        @Override
                        public void onClickSubmit(String title, List<Integer> ids) {
                            // Marks the submit so that the dialog closing does not revert the
                            // selection.
                            isOk = true;

                            NeedTypeBean bean = new NeedTypeBean();
                            bean.name = categories.get(pos).getStuffName();
                            bean.types = title;
                            needTypes.add(bean);
                            setNeedType();

                            // One entry per chosen action. For example, ids [3, 7] for category 12
                            // add (action 3, stuff 12) and (action 7, stuff 12).
                            for (int i = 0; i < ids.size(); i++) {
                                MasterGoodServiceModel model = new MasterGoodServiceModel();
                                model.setActionId(ids.get(i));
                                model.setCombineId(0);
                                model.setStuffId(categories.get(pos).getId());
                                goodServiceModels.add(model);
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // Deselecting removes what this category contributed: its name, its needTypes
                    // entry and all goodServiceModels entries with its stuffId. The label is then
                    // rebuilt.
                    needKinds.remove(categories.get(pos).getStuffName());

                    for (int i = 0; i < needTypes.size(); i++) {
                        if (needTypes.get(i).name.equals(categories.get(pos).getStuffName())) {
                            needTypes.remove(needTypes.get(i));
                        }
                    }
                    for (Iterator<MasterGoodServiceModel> it = goodServiceModels.iterator(); it.hasNext();) {
                        MasterGoodServiceModel value = it.next();
                        if (value.getStuffId() == categories.get(pos).getId()) {
                            it.remove();
                        }
                    }
                    setNeedType();
                }
                wrapper1.notifyDataSetChanged(categories);
            }
        };
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Later, regaining focus while an action dialog is pending means that dialog has closed.
        if (isFirst) {
            isFirst = false;
        } else if (hasFocus && dialog != null) {
            // the dialog was closed without submitting: deselect the category again
            if (!isOk) {
                try {
                    for (int i = 0; i < categoryModels.size(); i++) {
                        if (categoryModels.get(i).getId() == needTypeId) {
                            categoryModels.get(i).select = false;
                            wrapper1.notifyDataSetChanged(categoryModels);
                        }
                    }
                } catch (Exception e) {

                }

            } else {
                isOk = false;
            }
            // With dialog cleared, later focus changes do nothing until another category opens a
            // dialog.
            dialog = null;
        }
    }

    /**
     * Joins all types with "、" and no trailing separator. For example, types "Wash" and "Repair"
     * give "Wash、Repair", and an empty list gives an empty label.
     */
    private void setNeedType() {
        needType = "";
        for (int i = 0; i < needTypes.size(); i++) {
            int j = i + 1;
            if (j == needTypes.size()) {
                needType += needTypes.get(i).types;
            } else {
                needType += needTypes.get(i).types + "、";
            }
        }
        tv_need_type.setText(needType);
    }


    /**
     * Fetches categories, actions and combines. On failure only the reason is toasted, and neither
     * list is built.
     */
    private void getCategoryList() {
        Common2Api.getCategoryList(new BaseHttpCallback<ServiceWrapper>() {

            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo fail, ServiceWrapper resp) {
                if (success) {
                    data = resp;
                    // Both selection wrappers are created only here, so the click handlers that
                    // use listSelectCategory and listSelectWrapper work only after a successful
                    // response.
                    setupCategories(data.getStuff(), data.getAction());

                    List<AppConfigBean.Item> items = new ArrayList<>();
                    // Each combine becomes an unselected tag item, with its short name as the name
                    // and its id stored in status.
                    for (int i = 0; i < data.getCombine().size(); i++) {
                        AppConfigBean.Item item = new AppConfigBean.Item();
                        item.name = data.getCombine().get(i).getShortName();
                        item.status = data.getCombine().get(i).getId();
                        item.select = false;
                        items.add(item);
                    }
                    setupTags(items);
                } else {
                    ToastUtils.showLongToast(getActivity2(), fail.reason);
                }
            }
        });
    }

    /**
     * Shows the combine tags and routes tag clicks to listSelectWrapper, which records the
     * selected ids in quickKinds; the flow layout's own select listener does nothing.
     */
    private void setupTags(final List<AppConfigBean.Item> items) {
        final TagFlowLayout mFlowLayout = findViewById(R.id.flow_types);
        mFlowLayout.setEnableClick(true);
        // The maximum selection equals the number of tags, so any number of tags can be chosen.
        mFlowLayout.setMaxSelectCount(items.size());
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
            }
        });
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                listSelectWrapper.click(position);
                return true;
            }
        });
        final TagAdapter adapter = new TagAdapter<AppConfigBean.Item>(items
        ) {
            @Override
            public View getView(FlowLayout parent, int position, AppConfigBean.Item item) {
                TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.flow_item4, mFlowLayout, false);
                textView.setText(item.name);
                // Selected tags get white text and one background drawable, and the others get
                // dark grey text and another.
                if (item.select) {
                    textView.setSelected(true);
                    textView.setTextColor(Lang.rcolor("#ffffff"));
                    textView.setBackgroundResource(com.lorvatix.app.R.drawable.ll_button_selector_324);
                } else {
                    textView.setSelected(false);
                    textView.setTextColor(Lang.rcolor("#333333"));
                    textView.setBackgroundResource(com.lorvatix.app.R.drawable.ll_button_selector_323);
                }
                return textView;
            }

        };
        mFlowLayout.setAdapter(adapter);
        listSelectWrapper = new ListSelectWrapper2(ListCheckMode.MULTI) {
            @Override
            protected void beforeRefresh(int pos, boolean isSelected, boolean needRefresh) {
                Logs.logCommon("选选选选选选--" + pos + "---" + isSelected + "----" + needRefresh);
                // Updates the item and redraws all tags before changing quickKinds.
                items.get(pos).select = isSelected;
                adapter.notifyDataChanged();
                if (isSelected) {
                    quickKinds.add(items.get(pos).status);
                } else {
                    if (quickKinds.size() > 0) {
                        // Boxing the id makes remove match it by value instead of treating it as a
                        // list index.
                        quickKinds.remove(Integer.valueOf(items.get(pos).status));
                    }
                }
            }
        };
    }

    private void setview() {
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_ok:
                // 重试时先去掉上次加入的快捷标签，避免重复提交
                for (Iterator<MasterGoodServiceModel> it = goodServiceModels.iterator(); it.hasNext();) {
                    if (it.next().getCombineId() != 0) it.remove();
                }
                // Each selected tag becomes an entry with only combineId set. With no categories
                // and no tags the list stays empty, and a toast asks for at least one.
                if (quickKinds != null) {
                    for (int i = 0; i < quickKinds.size(); i++) {
                        MasterGoodServiceModel model = new MasterGoodServiceModel();
                        model.setActionId(0);
                        model.setCombineId(quickKinds.get(i));
                        model.setStuffId(0);
                        goodServiceModels.add(model);
                    }
                }
                if (goodServiceModels.size() == 0) {
                    ToastUtils.showLongToast(getActivity2(), "请至少选择一种！");
                } else {
                    submit();
                }
                break;
        }
    }

    /**
     * Sends goodServiceModels. Success toasts and closes the screen; failure toasts the reason and
     * keeps the list so OK can try again.
     */
    private void submit() {
        Common2Api.setMasterGoodService(goodServiceModels, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo fail, String resp) {
                if (success) {
                    ToastUtils.showLongToast(getActivity2(), "成功！");
                    finish();
                } else {
                    ToastUtils.showLongToast(getActivity2(), fail.reason);
                }
            }
        });
    }

    /**
     * Back closes the activity directly, the same as the back button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
