/*
 * Screen for entering a union's avatar, name and introduction, in create or edit mode chosen by
 * the "from" extra. Picking an avatar previews it and starts its upload at once. The submit button
 * checks the fields and the upload state kept in DataHolder, then creates or updates the union.
 * After a create, the returned id leads through a pay order, a pay-type choice and a pay-result
 * check before BroadcastListUI opens. Views live in ViewHolder and are bound by ButterKnife in
 * onCreate2, before any of them is used.
 */
package com.ixrador.app.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.prompt.ActionSheet;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.app.uploader.FileUploadCallback;
import com.lorvatix.app.uploader.OssUploader;
import com.lorvatix.model.UnionCreateSModel;
import com.lorvatix.model.UnionDetailModel;
import com.lorvatix.res.R;
import com.ixrador.app.api.UnionApi;
import com.ixrador.app.api.WalletApi;
import com.ixrador.app.money.PayHelper;

import java.io.File;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.image.loader.Glides;
import org.torbevo.image.picker.ImagePicker;
import org.torbevo.image.picker.ImagePickerCallback;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.pay.PayCompleteModel;
import org.torbevo.prompt.Toaster;

public class CreateUnionUI extends MyBaseActivity {

    private String flag;
    /**
     * "1" means create. Any other value edits, and "2" also loads the current union and hides the
     * code row.
     */
    private String from;
    /**
     * Union id that updateUnion sends; createUnion does not use it.
     */
    private String id;


    @Override
    protected int getLayoutId() { return qdhd.miyunkeji.xiupai.R.layout.ac_create_union; }


    /**
     * Packs the four arguments as string extras under their own names, which onCreate2 reads back
     * with Lang.rstring.
     */
    public static Intent getStartIntent(Context context, String flag, String from, String id, String type){
        Intent intent = new Intent(context, CreateUnionUI.class);
        intent.putExtra("flag", flag);
        intent.putExtra("from", from);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        return intent;
    }

    AgentConfig agentConfig = new AgentConfig();
    private ViewHolder viewHolder = new ViewHolder();
    private DataHolder dataHolder = new DataHolder();

    @Override
    protected void onCreate2(View view, Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        flag = Lang.rstring(getIntent(), "flag");
        from = Lang.rstring(getIntent(), "from");
        // Stored for createUnion, which passes it to unionCreate.
        dataHolder.type = Lang.rstring(getIntent(), "type");
        id = Lang.rstring(getIntent(), "id");

        // Must come before any viewHolder access below, since the view fields are only set by this
        // bind.
        ButterKnife.bind(viewHolder, view);

        if(from.equals("1")){
            AppUI.handleTitleBar(this, findViewById(R.id.titleBar), "填写信息").setBottomLineShow(true);
        }else{
            AppUI.handleTitleBar(this, findViewById(R.id.titleBar), "编辑信息").setBottomLineShow(true);
        }
        AppUI.handleStatusBar(this);

        AppUtils.setOnClick(viewHolder.iv_avatar, new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                // One callback serves both the camera and the album choice offered in the action
                // sheet below.
                ImagePickerCallback callback = new ImagePickerCallback() {
                    @Override
                    public void onFinish(List<ThumbModel> images) {
                        if (Lang.isNotEmpty(images)) {
                            // Only the first image is used. remote is set to false so that submit
                            // refuses it until its upload succeeds.
                            dataHolder.avatar = Lang.firstElement(images);
                            dataHolder.avatar.remote = false;
                            // The preview is loaded from the local path while the upload runs.
                            Glides.setImageUri(getActivity(), viewHolder.iv_avatar, AppUtils.getImageUrl(dataHolder.avatar.path));

                            // The upload starts as soon as the image is picked, under the
                            // "xp/image/" key prefix. Submitting waits until the upload of the
                            // current avatar has finished.
                            final ThumbModel picked = dataHolder.avatar;
                            OssUploader.INSTANCE.upload(AppUtils.createFileKey(dataHolder.avatar.path,"xp/image/"), new File(dataHolder.avatar.path), new FileUploadCallback() {
                                @Override
                                public void onUploadOk(String url, String originPath) {
                                    //原始路径替换为远程地址，即avatar.path初始时是本地路径，现在换成远程路径
                                    picked.path = url;
                                    picked.remote = true;
                                }

                                @Override
                                public void updateProgress(String path, double percent) {

                                }

                                @Override
                                public void onUploadFail(String path, int errorCode, String errorMsg) {
                                    // After a failed upload, remote stays false, so submit keeps
                                    // showing the not-uploaded message until another image is
                                    // picked and uploaded.
                                    Toaster.toastLong(errorMsg);
                                }
                            });

                        }
                    }
                };

                // Position 0 opens the camera and 1 the album; any other position does nothing.
                ActionSheet.show(getActivity(), Lang.newArrayList("拍照", "从相册选择"), new ActionSheet.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            ImagePicker.showCamera(getActivity2(), true, callback);
                        } else if (position == 1) {
                            ImagePicker.showPicker(getActivity2(), true, 1, "image", callback);
                        }
                    }
                });

            }
        });


        // In mode "2" the existing avatar, name and summary are fetched and the invite-code row is
        // hidden; in every other mode the row is shown.
        if(from.equals("2")){
            showUnion();
            viewHolder.ll_code.setVisibility(View.GONE);
        } else{
            viewHolder.ll_code.setVisibility(View.VISIBLE);
        }


        AppUtils.setOnClick(viewHolder.btn_login, new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                // The fields are read at click time, so edits made after loading are what gets
                // sent.
                dataHolder.name = AppUtils.text(viewHolder.tv_name);
                dataHolder.content = AppUtils.text(viewHolder.et_content);


                // The checks run in order and the first failing one toasts and stops. An avatar is
                // required only when creating, but any avatar path that is set must already be
                // remote. An edit with no avatar path therefore passes the first two checks.
                if(from.equals("1") && Lang.isEmpty(dataHolder.avatar.path)){
                    Toaster.toastLong("请选择头像");
                }
                else if(Lang.isNotEmpty(dataHolder.avatar.path) && !dataHolder.avatar.remote){
                    Toaster.toastLong("头像尚未上传完成");
                }
                else if(Lang.isEmpty(dataHolder.name)){
                    Toaster.toastLong("请输入姓名");
                }
                else if(Lang.isEmpty(dataHolder.content)){
                    Toaster.toastLong("请输入工会简介");
                }
                else{
                    // "1" creates; every other mode updates.
                    if(from.equals("1"))
                        createUnion();
                    else
                        updateUnion();
                }
            }
        });

    }



    private void updateUnion() {
        // avatar.path holds the uploaded URL or the head icon loaded by showUnion, so the local
        // file path is not what gets sent once remote is true.
        UnionApi.unionUpdate( dataHolder.avatar.path, dataHolder.name, dataHolder.content, id, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, String result) {
                if (isSuccess) {
                    Toaster.toastLong("修改成功！");
                    // On success the screen closes; on failure it stays open with the server's
                    // reason.
                    finish();
                }else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    private void createUnion() {
        // The invite code is trimmed here; type is the "type" extra from the start intent.
        UnionApi.unionCreate( dataHolder.avatar.path, dataHolder.name, dataHolder.content, viewHolder.et_code.getText().toString().trim(),
                dataHolder.type,
                new BaseHttpCallback<UnionCreateSModel>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, UnionCreateSModel result) {
                        if (isSuccess) {
                            // The value from result.getR() becomes the id that the pay order and
                            // the later broadcast screen use.
                            getPayMoney(result.getR());
                        }else {
                            Toaster.toastLong(failInfo.reason);
                        }
                    }
                });
    }


    private void showUnion() {
        // Fills the form from the union detail and marks the avatar as remote, so an unchanged
        // avatar does not block submit.
        UnionApi.getUnionDetail(new BaseHttpCallback<UnionDetailModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, UnionDetailModel result) {
                if (isSuccess) {
                    Glides.setImageUri(getActivity2(), viewHolder.iv_avatar, AppUtils.getImageUrl(result.getHeadIcon()));
                    AppUtils.text(viewHolder.tv_name, result.getName());
                    AppUtils.text(viewHolder.et_content, result.getSummary());
                    // The head icon value is kept as-is and sent back by updateUnion unless a new
                    // image is picked.
                    dataHolder.avatar.path = result.getHeadIcon();
                    dataHolder.avatar.remote = true;
                }else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }




    private void getPayMoney(String id) {
        // Asks the wallet API for this union's pay order; its total price is then offered through
        // tryToPay.
        WalletApi.payOrderUnion("", id, "1", new BaseHttpCallback<PayCompleteModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, PayCompleteModel result) {
                if (isSuccess) {
                    tryToPay(result.getTotalPrice(), id);
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });

    }

    private void tryToPay(String totalPrice, String id) {
        String code = viewHolder.et_code.getText().toString().trim();
        // When onPayFinish reports allPayed as false, nothing happens and the user stays on this
        // screen.
        PayHelper.pickPayType("union", getActivity(), totalPrice, true , false, id, 0,  new PayHelper.Callback() {
            @Override
            public void onPayFinish(boolean allPayed, PayCompleteModel payCompleteModel) {
                if(allPayed){
                    // The order is confirmed by its number before leaving. Only a successful
                    // result opens BroadcastListUI with the union id and closes this screen.
                    WalletApi.getPayResult(payCompleteModel.getOrderNo(), new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, String result) {
                            if (isSuccess) {
                                startActivity(BroadcastListUI.getStartIntent(getActivity2(), id));
                                finish();
                            } else {
                                Toaster.toastLong(failInfo.reason);
                            }
                        }
                    });
                }
            }
        });
    }


    @Override
    protected void onDestroy2() {
        super.onDestroy2();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to imagePicker only when that field is non-null.
        if(imagePicker != null) {
            imagePicker.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * 私有数据
     */
    private static final class DataHolder{
        String name, content, areaId, type;
        /**
         * Starts as an empty ThumbModel, so reads of avatar.path and avatar.remote in submit and
         * showUnion never meet a null avatar.
         */
        ThumbModel avatar = new ThumbModel();
    }
    ImagePicker imagePicker;
    /**
    * 用到的view，一般有注解@BindView
    */
    static final class ViewHolder{
        @BindView(qdhd.miyunkeji.xiupai.R.id.iv_avatar)ImageView iv_avatar;
        @BindView(com.lorvatix.app.R.id.tv_name)EditText tv_name;
        @BindView(qdhd.miyunkeji.xiupai.R.id.et_code)EditText et_code;
        @BindView(com.lorvatix.app.R.id.et_content)EditText et_content;
        @BindView(qdhd.miyunkeji.xiupai.R.id.btn_login)TextView btn_login;
        @BindView(qdhd.miyunkeji.xiupai.R.id.item_code)View item_code;
        @BindView(qdhd.miyunkeji.xiupai.R.id.ll_code)LinearLayout ll_code;
    }
}
