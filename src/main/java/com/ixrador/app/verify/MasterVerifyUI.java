/*
 * Collects four photos for a master verification request, uploads each one as soon as it is
 * picked, and then submits the four remote URLs in one call. Each of item1 to item4 opens an
 * action sheet for camera or gallery, shows the chosen image in its preview, and starts an upload
 * whose success replaces the local path with the remote URL and sets remote. The confirm button
 * refuses to submit until all four slots hold an uploaded path. When opened with from set to "1",
 * an extra search entry checks the wallet balance and forwards either to order grabbing or to a
 * charge page, closing this page either way.
 */
package com.ixrador.app.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.prompt.ActionSheet;
import com.lorvatix.app.uploader.FileUploadCallback;
import com.lorvatix.app.uploader.OssUploader;
import com.lorvatix.model.WalletModel;
import com.ixrador.app.api.VerifyApi;
import com.ixrador.app.api.WalletApi;
import com.ixrador.app.money.ChargeMoneyUI;
import com.ixrador.app.order.RobOrderUI;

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

/**
 * All clicks go through onClick below, which switches on the view id, so every listener set in
 * onCreate2 passes this activity.
 */
public class MasterVerifyUI extends MyBaseActivity implements View.OnClickListener{

    @BindView(R.id.btn_back)
    LinearLayout btnBack;

    @BindView(R.id.item1)
    LinearLayout item1;

    @BindView(R.id.item2)
    LinearLayout item2;

    @BindView(R.id.item3)
    LinearLayout item3;

    @BindView(R.id.item4)
    LinearLayout item4;

    @BindView(R.id.iv3)
    ImageView iv3;

    @BindView(R.id.iv4)
    ImageView iv4;

    @BindView(R.id.iv5)
    ImageView iv5;

    @BindView(R.id.iv6)
    ImageView iv6;

    @BindView(R.id.tv_ok)
    TextView tvOk;

    @BindView(R.id.tv_tg)
    TextView tv_tg;

    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    /**
     * Slot models for the four pictures: avatar1 to avatar4 pair with item1 to item4 and previews
     * iv3 to iv6. Each pick replaces the model, and its path holds a local file path until the
     * upload succeeds and sets it to the remote URL with remote set to true.
     */
    ThumbModel avatar1 = new ThumbModel();
    ThumbModel avatar2 = new ThumbModel();
    ThumbModel avatar3 = new ThumbModel();
    ThumbModel avatar4 = new ThumbModel();

    private String lat = "";
    private String lon = "";
    /**
     * Read from the launch intent in onCreate2; only the value "1" shows tv_tg and wires the
     * search entry.
     */
    private String from = "";

    /**
     * Launches with no extras; callers that need the search entry must use getStartIntent, since
     * that entry depends on from.
     */
    public static void startPage(Activity activity) {
        activity.startActivity(new Intent(activity, MasterVerifyUI.class));
    }

    /**
     * Builds the launch intent with lat, lon and from as string extras, read back under the same
     * keys in onCreate2.
     */
    public static Intent getStartIntent(Context context, String lat, String lon, String from) {
        Intent intent = new Intent(context, MasterVerifyUI.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleStatusBar(this);
        lat = Lang.rstring(getIntent(), "lat");
        lon = Lang.rstring(getIntent(), "lon");
        from = Lang.rstring(getIntent(), "from");
        // Binding fills the @BindView fields through MasterVerifyUI_ViewBinding; the listener
        // calls below depend on it running first, because the fields are unset before this.
        ButterKnife.bind(this);
        btnBack.setOnClickListener(this);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        // With any other from value, ll_search gets no listener here, so the ll_search branch of
        // onClick is not reached through this setup.
        if (from.equals("1")) {
            tv_tg.setVisibility(View.VISIBLE);
            ll_search.setOnClickListener(this);
        } else {
            tv_tg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The four item cases repeat the same pick-and-upload flow and differ only in the slot
        // field and preview view they use.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_search:
                //先看看余额，
                WalletApi.getWalletMoney(new BaseHttpCallback<WalletModel>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean ok, FailInfo failInfo, WalletModel walletModel) {
                        if (ok) {
                            // The comparison is strictly greater than: a balance of exactly 20000
                            // opens the charge page with getSafeMoney, while 20001 opens order
                            // grabbing.
                            if (walletModel.getSafeCoin() > 20000) {
                                startActivity(RobOrderUI.getStartIntent(getActivity2()));
                            } else {
                                startActivity(ChargeMoneyUI.getStartIntent(getActivity2(), walletModel.getSafeMoney(),"xinyongjin"));
                            }
                            // Runs on both success paths, so this page closes once the next page
                            // is started; on failure it stays open and only the reason is shown.
                            finish();
                        } else {
                            Toaster.toastLong(failInfo.reason);
                        }
                    }
                });
                break;
            case R.id.item1: {
                // Built before the sheet is shown and shared by the camera and gallery choices, so
                // both sources end in the same handling.
                ImagePickerCallback callback = new ImagePickerCallback() {
                    @Override
                    public void onFinish(List<ThumbModel> models) {
                        // An empty result leaves avatar1 and its preview unchanged; otherwise only
                        // the first returned model is used.
                        if (Lang.isNotEmpty(models)) {
                            avatar1 = Lang.firstElement(models);
                            // Cleared at once so tv_ok rejects submission while this upload is
                            // pending, even if an earlier pick for this slot had already uploaded.
                            avatar1.remote = false;
                            // The upload callback writes to this captured object, not to the
                            // field. If the slot is picked again before the upload ends, the late
                            // result updates only the replaced model, and the new pick stays
                            // unmarked until its own upload succeeds.
                            final ThumbModel picked = avatar1;
                            // The preview comes from the local path, so it appears before the
                            // upload finishes.
                            Glides.setImageUri(MasterVerifyUI.this.getActivity(), iv3, AppUtils.getImageUrl(avatar1.path));
                            // The object key is built from the local path under the xp/image/
                            // prefix, and the upload completes later through the callback.
                            OssUploader.INSTANCE.upload(
                                    AppUtils.createFileKey(avatar1.path, "xp/image/"),
                                    new File(avatar1.path),
                                    new FileUploadCallback() {
                                        @Override
                                        public void updateProgress(String objectKey, double progress) {
                                        }

                                        @Override
                                        public void onUploadFail(String objectKey, int code, String message) {
                                            // On failure remote stays false, so this slot blocks
                                            // submission until a new pick uploads.
                                            Toaster.toastLong(message);
                                        }

                                        @Override
                                        public void onUploadOk(String remoteUrl, String objectKey) {
                                            // Swapping the local path for the remote URL here is
                                            // what lets tv_ok send server-side addresses instead
                                            // of device paths.
                                            picked.path = remoteUrl;
                                            picked.remote = true;
                                        }
                                    }
                            );
                        }
                    }
                };
                // Position 0 opens the camera and position 1 the gallery; any other position does
                // nothing.
                ActionSheet.show(getActivity(), Lang.newArrayList("拍照", "从相册选择"), new ActionSheet.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            //拍照
                            ImagePicker.showCamera(MasterVerifyUI.this.getActivity2(), true, callback);
                        } else if (position == 1) {
                            ImagePicker.showPicker(MasterVerifyUI.this.getActivity2(), true, 1, "image", callback);
                        }
                    }
                });
                break;
            }


            // Same flow as item1, for avatar2 with preview iv4.
            case R.id.item2: {
                ImagePickerCallback callback = new ImagePickerCallback() {
                    @Override
                    public void onFinish(List<ThumbModel> models) {
                        if (Lang.isNotEmpty(models)) {
                            avatar2 = Lang.firstElement(models);
                            avatar2.remote = false;
                            final ThumbModel picked = avatar2;
                            Glides.setImageUri(MasterVerifyUI.this.getActivity(), iv4, AppUtils.getImageUrl(avatar2.path));
                            OssUploader.INSTANCE.upload(
                                    AppUtils.createFileKey(avatar2.path, "xp/image/"),
                                    new File(avatar2.path),
                                    new FileUploadCallback() {
                                        @Override
                                        public void updateProgress(String objectKey, double progress) {
                                        }

                                        @Override
                                        public void onUploadFail(String objectKey, int code, String message) {
                                            Toaster.toastLong(message);
                                        }

                                        @Override
                                        public void onUploadOk(String remoteUrl, String objectKey) {
                                            picked.path = remoteUrl;
                                            picked.remote = true;
                                        }
                                    }
                            );
                        }
                    }
                };
                ActionSheet.show(getActivity(), Lang.newArrayList("拍照", "从相册选择"), new ActionSheet.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            //拍照
                            ImagePicker.showCamera(MasterVerifyUI.this.getActivity2(), true, callback);
                        } else if (position == 1) {
                            ImagePicker.showPicker(MasterVerifyUI.this.getActivity2(), true, 1, "image", callback);
                        }
                    }
                });
                break;
            }


            // Same flow as item1, for avatar3 with preview iv5.
            case R.id.item3: {
                ImagePickerCallback callback = new ImagePickerCallback() {
                    @Override
                    public void onFinish(List<ThumbModel> models) {
                        if (Lang.isNotEmpty(models)) {
                            avatar3 = Lang.firstElement(models);
                            avatar3.remote = false;
                            final ThumbModel picked = avatar3;
                            Glides.setImageUri(MasterVerifyUI.this.getActivity(), iv5, AppUtils.getImageUrl(avatar3.path));
                            OssUploader.INSTANCE.upload(
                                    AppUtils.createFileKey(avatar3.path, "xp/image/"),
                                    new File(avatar3.path),
                                    new FileUploadCallback() {
                                        @Override
                                        public void updateProgress(String objectKey, double progress) {
                                        }

                                        @Override
                                        public void onUploadFail(String objectKey, int code, String message) {
                                            Toaster.toastLong(message);
                                        }

                                        @Override
                                        public void onUploadOk(String remoteUrl, String objectKey) {
                                            picked.path = remoteUrl;
                                            picked.remote = true;
                                        }
                                    }
                            );
                        }
                    }
                };
                ActionSheet.show(getActivity(), Lang.newArrayList("拍照", "从相册选择"), new ActionSheet.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            //拍照
                            ImagePicker.showCamera(MasterVerifyUI.this.getActivity2(), true, callback);
                        } else if (position == 1) {
                            ImagePicker.showPicker(MasterVerifyUI.this.getActivity2(), true, 1, "image", callback);
                        }
                    }
                });
                break;
            }


            // Same flow as item1, for avatar4 with preview iv6.
            case R.id.item4: {
                ImagePickerCallback callback = new ImagePickerCallback() {
                    @Override
                    public void onFinish(List<ThumbModel> models) {
                        if (Lang.isNotEmpty(models)) {
                            avatar4 = Lang.firstElement(models);
                            avatar4.remote = false;
                            final ThumbModel picked = avatar4;
                            Glides.setImageUri(MasterVerifyUI.this.getActivity(), iv6, AppUtils.getImageUrl(avatar4.path));
                            OssUploader.INSTANCE.upload(
                                    AppUtils.createFileKey(avatar4.path, "xp/image/"),
                                    new File(avatar4.path),
                                    new FileUploadCallback() {
                                        @Override
                                        public void updateProgress(String objectKey, double progress) {
                                        }

                                        @Override
                                        public void onUploadFail(String objectKey, int code, String message) {
                                            Toaster.toastLong(message);
                                        }

                                        @Override
                                        public void onUploadOk(String remoteUrl, String objectKey) {
                                            picked.path = remoteUrl;
                                            picked.remote = true;
                                        }
                                    }
                            );
                        }
                    }
                };
                ActionSheet.show(getActivity(), Lang.newArrayList("拍照", "从相册选择"), new ActionSheet.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            //拍照
                            ImagePicker.showCamera(MasterVerifyUI.this.getActivity2(), true, callback);
                        } else if (position == 1) {
                            ImagePicker.showPicker(MasterVerifyUI.this.getActivity2(), true, 1, "image", callback);
                        }
                    }
                });
            }
            // Unlike the other item cases, this break sits after the block's closing brace, with
            // the same effect.
            break;

            case R.id.tv_ok:
                // Each slot needs a non-empty path and remote set. A slot that was never picked,
                // or whose upload is pending or failed, triggers the toast and returns without
                // sending a request.
                if (Lang.isEmpty(avatar1.path) || Lang.isEmpty(avatar2.path) || Lang.isEmpty(avatar3.path)
                        || Lang.isEmpty(avatar4.path)
                        || !avatar1.remote || !avatar2.remote || !avatar3.remote || !avatar4.remote) {
                    Toaster.toastLong( "请完善信息！");
                    return;
                }
                // Sends the four remote URLs in slot order avatar1 to avatar4; on success the page
                // closes, and on failure it stays open showing the server's reason.
                VerifyApi.masterVerifyCert(avatar1.path, avatar2.path, avatar3.path, avatar4.path, new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean ok, FailInfo failInfo, String s) {
                        if (ok) {
                            Toaster.toastLong("上传成功，请等待审核结果...");
                            MasterVerifyUI.this.finish();
                        } else {
                            Toaster.toastLong(failInfo.reason);
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id the binding looks up as required, including ll_search
        // and tv_tg, or binding fails.
        return R.layout.ac_verify_master;
    }
}
