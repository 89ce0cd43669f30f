/*
 * Company verification screen. The user toggles legal-person confirmation, takes or picks a
 * business-licence photo and enters a company name. A picked photo is shown at once and uploaded
 * through OssUploader. The shared avatar field takes the upload result only if it still holds that
 * pick. Submitting validates locally, posts the form through VerifyApi.compVerifyCert, then
 * fetches the verification status, routes the user by it, closes the screen and saves the status
 * to SharedPreferenceUtil.
 */
package com.ixrador.app.verify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.prompt.ActionSheet;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.app.uploader.FileUploadCallback;
import com.lorvatix.app.uploader.OssUploader;
import com.lorvatix.model.VerifyCompanyModel;
import com.ixrador.app.api.VerifyApi;
import com.ixrador.app.manufacturer.CompanyDesignateUI;
import com.ixrador.app.util.SharedPreferenceUtil;
import com.gyf.immersionbar.ImmersionBar;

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
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class CompanyRealUI extends MyBaseActivity {
    @BindView(R.id.iv_company)
    ImageView ivCompany;
    @BindView(R.id.iv_verify)
    ImageView iv_verify;

    @BindView(R.id.ll_company)
    LinearLayout llCompany;
    @BindView(R.id.ll_business)
    LinearLayout ll_business;

    @BindView(R.id.et_name)
    EditText et_name;

    @BindView(R.id.btn_ok)
    Button btn_ok;

    /**
     * "1" means the legal-person box is ticked and "0" means it is not; the string is sent
     * unchanged to compVerifyCert.
     */
    String isBoss = "0";

    /**
     * Starts with no path, so submit is refused until an image has been picked and uploaded;
     * remote is false while the image exists only on the device.
     */
    ThumbModel avatar = new ThumbModel();


    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, CompanyRealUI.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_company_real;
    }

    @Override
    protected void onCreate2(View mainView, Bundle savedState) {
        super.onCreate2(mainView, savedState);
        // Must run before initListener, because the listeners use the views that
        // CompanyRealUI_ViewBinding assigns here.
        ButterKnife.bind(this);

        // Black status bar with light icons, with content laid out below it.
        ImmersionBar.with(this)
                .reset()
                .statusBarColorInt(Lang.rcolor("#000000"))
                .fitsSystemWindows(true)
                .statusBarDarkFont(false)
                .init();
        AppUI.handleTitleBar(this, findViewById(com.lorvatix.res.R.id.titleBar), "企业认证");
        AppUI.handleStatusBar(this);
        initListener();
    }

    private void initListener() {
        AppUtils.setOnClick(llCompany, new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                // Toggles the flag and its checkbox drawable together; any value other than "1"
                // becomes "1".
                if (isBoss.equals("1")) {
                    isBoss = "0";
                    ivCompany.setImageResource(com.lorvatix.app.R.drawable.iv_company_unselect);
                } else {
                    isBoss = "1";
                    ivCompany.setImageResource(com.lorvatix.app.R.drawable.iv_company_select);
                }
            }
        });

        AppUtils.setOnClick(ll_business, new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                // One callback serves both the camera and gallery choices below.
                final ImagePickerCallback callback = new ImagePickerCallback() {
                    @Override
                    public void onFinish(List<ThumbModel> images) {
                        // An empty result, for example a cancelled pick, leaves the previous
                        // avatar and its upload state unchanged.
                        if (Lang.isNotEmpty(images)) {
                            final ThumbModel picked = Lang.firstElement(images);
                            // The new pick replaces avatar and is marked local before uploading,
                            // so submit is blocked until its upload succeeds.
                            avatar = picked;

                            avatar.remote = false;//是否远程文件
                            Glides.setImageUri(getActivity(), iv_verify, AppUtils.getImageUrl(avatar.path));

                            // The storage key is built from the local path under the "xp/image/"
                            // prefix.
                            OssUploader.INSTANCE.upload(
                                    AppUtils.createFileKey(avatar.path, "xp/image/"), new File(avatar.path),
                                    new FileUploadCallback() {
                                        @Override
                                        public void onUploadOk(String filePath, String filePathOSS) {
                                            // Discards an upload that finishes after a newer pick:
                                            // pick A, then pick B, then A completes; avatar is B,
                                            // so A's result is dropped and B stays local until its
                                            // own upload ends.
                                            if (avatar != picked) {
                                                return;
                                            }
                                            // The path returned by the uploader replaces the local
                                            // one and is what submit sends; the blue button
                                            // background marks the form as ready.
                                            avatar.path = filePath;
                                            avatar.remote = true;
                                            btn_ok.setBackground(getResources().getDrawable(com.lorvatix.app.R.drawable.bg_button_blue_22));
                                        }

                                        @Override
                                        public void onUploadFail(String filePath, int code, String reason) {
                                            // On failure remote stays false, so submit keeps
                                            // showing the upload-licence prompt until a new pick
                                            // uploads.
                                            Toaster.toastLong(reason);
                                        }

                                        @Override
                                        public void updateProgress(String filePath, double percent) {

                                        }
                                    }
                            );
                        }
                    }
                };
                ActionSheet.show(getActivity(), Lang.newArrayList(
                        "拍照",
                        "从相册选择"
                ), new ActionSheet.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        // Index 0 opens the camera and index 1 the gallery; any other index does
                        // nothing.
                        if (position == 0) {//拍照
                            ImagePicker.showCamera(getActivity2(), true, callback);
                        } else if (position == 1) {//从相册选择
                            ImagePicker.showPicker(getActivity2(), true, 1, "image", callback);
                        }
                    }
                });
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: licence present, name filled, legal person confirmed.
                // A non-empty avatar.path is required, and avatar.remote must be true.
                if (Lang.isNotEmpty(avatar.path) && avatar.remote) {
                    if (Lang.isEmpty(et_name.getText().toString())) {
                        Toaster.toastLong("请输入企业名称！");
                        return;
                    }

                    if (isBoss.equals("0")) {
                        Toaster.toastLong("提交前请确认法人身份");
                        return;
                    }

                    // The company name is read again at submit, so edits made after the upload are
                    // included.
                    VerifyApi.compVerifyCert(isBoss, avatar.path, et_name.getText().toString(), new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String result) {
                            if (success) {
                                // The status query is nested so that it runs only after the
                                // submission succeeds.
                                VerifyApi.getCompVerifyCert(new BaseHttpCallback<VerifyCompanyModel>() {
                                    @Override
                                    public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, VerifyCompanyModel result) {
                                        if (success) {
                                            // Status "1" opens CompanyDesignateUI, "2" shows the
                                            // under-review toast, and any other value shows the
                                            // rejected, upload-again toast.
                                            if (result.getStatus().equals("1")) {
                                                CompanyRealUI.this.startActivity(CompanyDesignateUI.getStartIntent(getActivity2()));
                                            } else if (result.getStatus().equals("2")) {
                                                Toaster.toastLong("上传成功，正在审核...");
                                            } else {
                                                Toaster.toastLong("审核失败，请重新上传！");
                                            }

                                            // Every successful status query closes this screen and
                                            // stores the returned status, whichever branch ran.
                                            CompanyRealUI.this.finish();
                                            SharedPreferenceUtil.saveCompanyRealStatus(getActivity2(), result.getStatus());
                                        } else {
                                            Toaster.toastLong(failInfo.reason);
                                        }
                                    }
                                });
                            } else {
                                Toaster.toastLong(failInfo.reason);
                            }
                        }
                    });
                } else {
                    // Reached when no image was picked or its upload has not finished.
                    Toaster.toastLong("请上传企业执照！");
                }
            }
        });

    }


}
