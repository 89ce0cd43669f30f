/*
 * Collects user feedback made of a reason chosen from server-supplied tags, free text, and up to
 * eight photos picked in a grid. onCreate2 requests the reason list from AdviceApi, and when it
 * arrives, setupTags turns it into a single-choice tag layout whose selection writes the chosen
 * title into type. On submit, the code checks that a reason and at least one photo are present. It
 * then has the grid wrapper process the picked media behind a loading dialog, and only after that
 * sends type, the text and the comma-joined media paths through AdviceApi.createAdvice. A
 * successful send shows a toast and closes the screen.
 */
package com.ixrador.app.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.Logs;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.R;
import com.lorvatix.model.AdviceModel;
import com.lorvatix.model.AppConfigBean;
import com.ixrador.app.api.AdviceApi;
import com.ixrador.app.util.SnsMediaAddTemplate;
import com.ixrador.app.util.SnsMediaTemplate;
import com.ixrador.app.wapper.ListSelectWrapper2;
import com.ixrador.app.wapper.flowlayout.FlowLayout;
import com.ixrador.app.wapper.flowlayout.TagAdapter;
import com.ixrador.app.wapper.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.image.picker.media.NineGridConfig;
import org.torbevo.image.picker.media.NineGridWrapper;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.image.picker.prompt.MyLoadingDialog;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.selector.ListCheckMode;
import org.torbevo.prompt.Toaster;

public class AdviceUI extends MyBaseActivity implements View.OnClickListener {
    private static final String TAG = "AdviceActivity";
    LinearLayout btn_back;
    TextView tv_submit_advice;
    EditText et_advice_entro;
    /**
     * Owns the photo grid state; its getMedias list is both the submit-time check and the source
     * of the paths sent to the server.
     */
    NineGridWrapper nineGridWrapper = new NineGridWrapper();
    /**
     * Title of the selected reason tag, null until a tag is chosen; this title, not the numeric
     * id, is what createAdvice receives.
     */
    String type;
    /**
     * Created in setupTags, so it exists only after the reason list has loaded; every tag click is
     * routed through it.
     */
    ListSelectWrapper2 listSelectWrapper;

    public static Intent getStartIntent(Context activity) {
        Intent intent = new Intent(activity, AdviceUI.class);
        return intent;
    }

    @Override
    protected void onCreate2(View parent, Bundle savedInstanceState) {
        super.onCreate2(parent, savedInstanceState);
        AppUI.handleStatusBar(this);
        setview();
        AdviceApi.getAdvice(new BaseHttpCallback<List<AdviceModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, List<AdviceModel> data) {
                if (success) {
                    // Each reason becomes an unselected item whose name is the title and whose
                    // status is the id parsed as an int, so an id of "7" gives status 7.
                    List<AppConfigBean.Item> list = new ArrayList<>();

                    for (int i = 0; i < data.size(); i++) {
                        AppConfigBean.Item list_type_success = new AppConfigBean.Item();
                        list_type_success.name = data.get(i).getTitle();
                        list_type_success.status = Integer.parseInt(data.get(i).getId());
                        list_type_success.select = false;
                        list.add(list_type_success);
                    }
                    setupTags(list);
                } else {
                    // On failure no tags are built, so no reason can be selected and submit keeps
                    // reporting that one is missing.
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });

        NineGridConfig config = new NineGridConfig();
        // At most eight photos can be picked; the grid fills the screen width less 25dp on each
        // side, with 10dp between rows and between columns.
        config.setMaxCount(8);
        config.setRowSpace(Lang.dip2px(10.0F));
        config.setColumnSpace(Lang.dip2px(10.0F));
        config.setTotalWidth(Lang.screenWidth() - Lang.dip2px(25.0F) * 2);
        config.setPickType(NineGridConfig.PICK_PHOTO);
        SnsMediaAddTemplate addHolder = new SnsMediaAddTemplate(this, false, null);
        SnsMediaTemplate itemHolder = new SnsMediaTemplate(this, null);
        // The first template renders the add cell and the second renders each picked item; the
        // selection callback is empty because the wrapper keeps its own media list.
        nineGridWrapper.bind(this, findViewById(R.id.nine_grid), config, new AyoItemTemplate[]{addHolder, itemHolder}, new NineGridWrapper.Callback() {
            @Override
            public void onMediaSelected() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return qdhd.miyunkeji.xiupai.R.layout.activity_advice;
    }

    private void setview() {
        btn_back = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.btn_back);
        tv_submit_advice = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_submit_advice);
        et_advice_entro = (EditText) findViewById(qdhd.miyunkeji.xiupai.R.id.et_advice_entro);
        btn_back.setOnClickListener(this);
        tv_submit_advice.setOnClickListener(this);
    }

    private void setupTags(List<AppConfigBean.Item> list) {
        final TagFlowLayout mFlowLayout = (TagFlowLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.flow_types);
        mFlowLayout.setEnableClick(true);
        // Only one tag may be selected; the SINGLE-mode ListSelectWrapper2 created below keeps the
        // item flags consistent with that.
        mFlowLayout.setMaxSelectCount(1);
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

            }
        });
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Clicks are handed to the wrapper instead of being toggled by the layout, so the
                // wrapper decides what is selected.
                listSelectWrapper.click(position);
                return true;

            }
        });
        final TagAdapter adapter = new TagAdapter<AppConfigBean.Item>(list) {
            @Override
            public View getView(FlowLayout parent, int position, AppConfigBean.Item item) {
                // Each tag view is inflated fresh and styled from item.select, so after the flags
                // change a redraw is enough to move the highlight.
                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(qdhd.miyunkeji.xiupai.R.layout.flow_item4, mFlowLayout, false);
                tv.setText(item.name);
                if (item.select) {
                    tv.setSelected(true);
                    tv.setTextColor(Lang.rcolor("#ffffff"));
                    tv.setBackgroundResource(R.drawable.ll_button_selector_324);
                } else {
                    tv.setSelected(false);
                    tv.setTextColor(Lang.rcolor("#333333"));
                    tv.setBackgroundResource(R.drawable.ll_button_selector_325);
                }
                return tv;
            }
        };
        mFlowLayout.setAdapter(adapter);

        listSelectWrapper = new ListSelectWrapper2(ListCheckMode.SINGLE) {
            @Override
            protected void beforeRefresh(int pos, boolean currentIsSelected, boolean selectedChanged) {
                // Gets the clicked position and whether it is now selected; the flag is stored on
                // the item, all tags are redrawn, and type is updated only when the tag became
                // selected.
                Logs.logCommon("选选选选选选--" + pos + "---" + currentIsSelected + "----" + selectedChanged);
                list.get(pos).select = currentIsSelected;
                adapter.notifyDataChanged();
                if (currentIsSelected) {
                    type = list.get(pos).name;
                }
            }

        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case qdhd.miyunkeji.xiupai.R.id.btn_back:
                finish();
                break;
            case qdhd.miyunkeji.xiupai.R.id.tv_submit_advice:
                // Both checks run before any processing, so the loading dialog appears only once a
                // reason and at least one photo are present.
                if (Lang.isEmpty(type)) {
                    Toaster.toastLong("请选择反馈原因");
                    return;
                }
                if (Lang.isEmpty(nineGridWrapper.getMedias())) {
                    Toaster.toastLong("请选择至少一个图片");
                    return;
                }

                processBeforeSubmit();
                break;
            default:
                break;
        }
    }

    private void processBeforeSubmit() {
        // The same loading dialog is passed on to submitAdviceData, which retitles it and
        // dismisses it when the request finishes.
        MyLoadingDialog loadingDialog = new MyLoadingDialog(this);
        loadingDialog.show();
        // The wrapper processes the picked media first; the feedback is sent only when that
        // reports success, otherwise its error message is toasted.
        nineGridWrapper.processBeforeSubmit(this, loadingDialog, new NineGridWrapper.OnProcessCallback() {
            @Override
            public void onFinish(boolean success, List<ThumbModel> newMedias, String errorMsg) {
                if (success) {
                    submitAdviceData(loadingDialog);
                } else {
                    Toaster.toastLong(errorMsg);
                }
            }
        });
    }

    private void submitAdviceData(MyLoadingDialog loadingDialog) {
        loadingDialog.setTitle("提交中...");
        // Joins the path of each media item with commas, so three photos become one string such as
        // "a.jpg,b.jpg,c.jpg" in the request.
        String pathsStr = Lang.fromList(nineGridWrapper.getMedias(), ",", true, new Lang.StringConverter<ThumbModel>() {
            @Override
            public String convert(ThumbModel object) {
                return object.path;
            }
        });
        AdviceApi.createAdvice(type, et_advice_entro.getText().toString(), pathsStr, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String data) {
                // Dismissed before the result is checked, so it closes on both outcomes; on
                // success the screen finishes, on failure the user stays and can retry.
                loadingDialog.dismiss();
                if (success) {
                    Toaster.toastLong("反馈成功！");
                    finish();
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }

        });
    }
}
