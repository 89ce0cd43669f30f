/*
 * Builds a complaint screen for one order. It loads the profile of the person named by uid, a
 * photo grid of up to three pictures, and a server-supplied list of complaint reasons shown as
 * single-choice tags. Tag taps go through listSelectWrapper, whose beforeRefresh flips the item's
 * select flag, redraws the tags and copies the chosen label into name. On submit the grid first
 * processes its pictures behind a loading dialog. Then the joined picture paths, name, the typed
 * text and orderId are sent with OrderApi.complaintMaster, and the screen closes on success.
 */
package com.ixrador.app.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.Logs;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.model.AppConfigBean;
import com.lorvatix.model.MasterInfoModel;
import com.ixrador.app.api.MasterApi;
import com.ixrador.app.api.OrderApi;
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
import org.torbevo.image.loader.Glides;
import org.torbevo.image.picker.media.NineGridConfig;
import org.torbevo.image.picker.media.NineGridWrapper;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.image.picker.prompt.MyLoadingDialog;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.selector.ListCheckMode;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

/**
 * 投诉界面
 */
public class ComplaintContentUI extends MyBaseActivity {

    @BindView(R.id.iv_avatar11)
    ImageView iv_avatar11;

    @BindView(R.id.iv_rz)
    ImageView iv_rz;

    @BindView(R.id.tv_name11)
    TextView tv_name11;

    @BindView(R.id.tv_info11)
    TextView tv_info11;

    @BindView(R.id.btn_ok)
    Button btn_ok;

    @BindView(com.lorvatix.app.R.id.et_content)
    EditText et_content;


    //参数
    private String uid;
    /**
     * Read from the "orderId" extra and sent unchanged with the complaint.
     */
    private String orderId;
    /**
     * Label of the selected reason tag, written only in beforeRefresh when an item becomes
     * selected; it is null until the first pick, and a deselect keeps the last label.
     */
    private String name;

    /**
     * Owns the picture grid: initData binds it to the layout, and the submit handler asks it for
     * the processed thumbnails.
     */
    NineGridWrapper nineGridWrapper = new NineGridWrapper();
    //投诉选项
    private List<AppConfigBean.Item> list;
    /**
     * Created in setupTags once the reason list arrives; tag clicks call it, and since the tags
     * and the wrapper are set up in the same call it exists before any tag can be tapped.
     */
    ListSelectWrapper2 listSelectWrapper;

    /**
     * Builds the launch intent; the "uid" and "orderId" keys must match the ones onCreate2 reads
     * back.
     */
    public static Intent getStartIntent(Context context, String uid, String orderId) {
        Intent i = new Intent(context, ComplaintContentUI.class);
        i.putExtra("uid", uid);
        i.putExtra("orderId", orderId);
        return i;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ac_complaint_content;
    }

    @Override
    protected void onCreate2(View root, Bundle savedInstanceState) {
        super.onCreate2(root, savedInstanceState);
        AppUI.handleStatusBar(this);
        // Binding must happen before anything touches the annotated views, including the HTTP
        // callbacks started below that write to them later.
        ButterKnife.bind(this);
        AppUI.handleTitleBar(getActivity2(), findViewById(com.lorvatix.res.R.id.titleBar), "投诉");
        // Extras are read before initData, which needs uid to fetch the profile.
        uid = Lang.rstring(getIntent(), "uid");
        orderId = Lang.rstring(getIntent(), "orderId");
        initData();
        initItemData();
        initListener();
    }

    private void initListener() {
        AppUtils.setOnClick(btn_ok, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // 图片先压缩、上传（同申诉页），发出的是上传后的地址
                final MyLoadingDialog dialog = new MyLoadingDialog(getActivity2());
                // The dialog is shown here and dismissed at the top of onFinish, so it closes
                // whether processing succeeds or fails.
                dialog.show();
                nineGridWrapper.processBeforeSubmit(getActivity2(), dialog, new NineGridWrapper.OnProcessCallback() {
                    @Override
                    public void onFinish(boolean succ, List<ThumbModel> thumbs, String error) {
                        dialog.dismiss();
                        // If picture processing fails, its error is shown and no complaint is
                        // sent.
                        if (!succ) {
                            Toaster.toastLong(error);
                            return;
                        }
                // Stays empty when no media were picked. Otherwise it is the uploaded paths joined
                // by commas, e.g. two picks give "a.jpg,b.jpg".
                String images = "";
                if (Lang.isNotEmpty(thumbs)) {
                    images = Lang.fromList(thumbs, ",", true, new Lang.StringConverter<ThumbModel>() {
                        @Override
                        public String convert(ThumbModel thumbModel) {
                            return thumbModel.path;
                        }
                    });
                }
                // name is the last selected reason label, or null if none was chosen, and images
                // may be empty; only a successful reply closes the screen.
                OrderApi.complaintMaster(name, et_content.getText().toString(), images, orderId, new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean success, FailInfo info, String s) {
                        if (success) {
                            Toaster.toastLong("举报成功！");
                            finish();
                        } else {
                            Toaster.toastLong(info.reason);
                        }
                    }
                });
                    }
                });

            }
        });
    }

    private void initData() {
        // On success fills the avatar, nickname and service text from the profile; a failure only
        // shows the reason.
        MasterApi.getMasterDetail(uid, new BaseHttpCallback<MasterInfoModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, MasterInfoModel masterModel) {
                if (success) {
                    Glides.setImageUri(getActivity2(), iv_avatar11, masterModel.getHeadIcon());
                    AppUtils.text(tv_name11, masterModel.getNickname());
                    AppUtils.text(tv_info11, masterModel.getService());
                } else {
                    Toaster.toastLong(info.reason);
                }
            }
        });


        NineGridConfig config = new NineGridConfig();
        // Allows three photos with 10dp gaps; the grid width is the screen minus 25dp on each
        // side, e.g. a 1080px wide screen at density 3 gives 1080 - 75*2 = 930px.
        config.setMaxCount(3);
        config.setRowSpace(Lang.dip2px(10));
        config.setColumnSpace(Lang.dip2px(10));
        config.setTotalWidth(Lang.screenWidth() - Lang.dip2px(25) * 2);
        config.setPickType(NineGridConfig.PICK_PHOTO);

        // The add-button template and the media template are passed together so the grid can draw
        // both the picker cell and the picked items.
        AyoItemTemplate addT = new SnsMediaAddTemplate(this, false, null);
        AyoItemTemplate mediaT = new SnsMediaTemplate(this, null);

        nineGridWrapper.bind(this, findViewById(com.lorvatix.app.R.id.nine_grid), config, new AyoItemTemplate[]{addT, mediaT}, new NineGridWrapper.Callback() {
            @Override
            public void onMediaSelected() {

            }
        });
    }

    private void initItemData() {
        list = new ArrayList<>();
        // Each returned string is appended to list as an unselected item, and the tags are built
        // after the loop; on failure no tags are shown.
        OrderApi.complaintChoose(new BaseHttpCallback<List<String>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, List<String> itemList) {
                if(success){
                    for (int i = 0; i < itemList.size(); i++) {
                        AppConfigBean.Item model = new AppConfigBean.Item();
                        model.name=itemList.get(i);
                        model.select = false;
                        list.add(model);
                    }
                    setupTags(list);//设置标签数据
                }else{
                    Toaster.toastLong(info.reason);
                }
            }
        });
    }

    private void setupTags(List<AppConfigBean.Item> list) {
        TagFlowLayout mFlowLayout = (TagFlowLayout) findViewById(R.id.flow_types);
        mFlowLayout.setEnableClick(true);//设置单标签是否可以点击
        mFlowLayout.setMaxSelectCount(1);//设置最大选中数目
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {//设置标签选中监听
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

            }
        });
        // Each tap forwards its position to listSelectWrapper, which holds the selection state.
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {//设置标签单击事件
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                listSelectWrapper.click(position);
                return true;
            }
        });

        final TagAdapter adapter = new TagAdapter<AppConfigBean.Item>(list) {
            @Override
            public View getView(FlowLayout parent, int position, AppConfigBean.Item model) {
                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.flow_item5, mFlowLayout, false);
                tv.setText(model.name);
                if (model.select) {
                    tv.setSelected(true);
                    tv.setTextColor(Lang.rcolor("#3385FF"));
                    tv.setBackgroundResource(com.lorvatix.app.R.drawable.shape_button_blue_r3);
                } else {
                    tv.setSelected(false);
                    tv.setTextColor(Lang.rcolor("#999999"));
                    tv.setBackgroundResource(com.lorvatix.app.R.drawable.shape_button_gray_r3);
                }
                return tv;
            }
        };
        mFlowLayout.setAdapter(adapter);//给数据
        // In SINGLE mode the wrapper calls beforeRefresh for each position whose state changes.
        // The override writes the new state into the item, redraws all tags and copies the label
        // into name only on selection. For example, tapping position 2 sets list.get(2).select to
        // true and name to its label.
        listSelectWrapper = new ListSelectWrapper2(ListCheckMode.SINGLE) {
            @Override
            protected void beforeRefresh(int position, boolean select, boolean old) {
                Logs.logCommon("选选选选选选--" + position + "---" + select + "----" + old);
                list.get(position).select = select;
                adapter.notifyDataChanged();
                if (select) {
                    name = list.get(position).name;
                }
            }
        };
    }


}
