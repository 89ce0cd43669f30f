/*
 * Shows and edits the user's profile: nickname, masked phone number, address, service text and
 * avatar, all loaded with UserApi.getUserInfo. Taps on the rows in onClick start separate flows.
 * The avatar is shot or picked, uploaded to OSS, then saved with UserApi.editHeadIcon. Nickname
 * and service open other screens. The address row opens OrderAddrEditActivity with the cached
 * addrTitle and addrDetail; onActivityResult saves its result with UserApi.editAddress and
 * reloads. onRestart fetches the profile again so edits made elsewhere show on return.
 */
package com.ixrador.app.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.Prompt;
import com.lorvatix.app.prompt.ActionSheet;
import com.lorvatix.app.uploader.FileUploadCallback;
import com.lorvatix.app.uploader.OssUploader;
import com.lorvatix.model.UserInfo2Model;
import com.ixrador.App;
import com.ixrador.app.api.UserApi;
import com.ixrador.app.master.MasterGoodServiceUI;
import com.ixrador.app.order.OrderAddrEditActivity;
import com.ixrador.app.util.CheckNetworkStateUtil;
import com.ixrador.app.util.TakePictureManager;
import com.ixrador.app.util.Tools;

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
import org.torbevo.map.LocModel;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

/**
 * 编辑个人页面
 */
public class EditMyInfoActivity extends MyBaseActivity implements View.OnClickListener {

    private static final String TAG = "EditMyInfoActivity";

    LinearLayout btn_back;
    TakePictureManager takePictureManager;
    LinearLayout ll_edit_head, ll_edit_nickName, ll_edit_address, ll_edit_goods;
    ImageView iv_edit_head;

    TextView tv_edit_nickName, tv_edit_phone, tv_edit_address, tv_edit_goods;

    int netState = 0;
    String userHead = "";
    String userNickName = "";
    String userPhone = "";
    String address = "";
    /**
     * Value of the "role" extra; "2" hides the service row and leaves it without a click listener.
     */
    String role = "";
    /**
     * addrDetail and addrTitle cache the profile's address so the address editor can open
     * prefilled.
     */
    String addrDetail = "";
    String addrTitle = "";
    /**
     * Picture chosen for the avatar; remote is false while path is a local file and becomes true
     * once the upload returns its path.
     */
    ThumbModel avatar;


    public static Intent getStartIntent(Context context, String role) {
        Intent intent = new Intent(context, EditMyInfoActivity.class);
        intent.putExtra("role", role);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_my_info;
    }

    @Override
    protected void onCreate2(View root, Bundle savedInstanceState) {
        super.onCreate2(root, savedInstanceState);
        netState = CheckNetworkStateUtil.checkNetworkState(this);
        // role must be read before setview, which calls role.equals on it.
        role = Lang.rstring(getIntent(), "role");
        AppUI.handleStatusBar(getActivity2());

        setview();
        initData();
    }

    private void initData() {
        UserApi.getUserInfo(new BaseHttpCallback<UserInfo2Model>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, UserInfo2Model userInfo) {
                // Closes any progress dialog before checking the outcome, so it goes away on
                // success and failure alike.
                Tools.closeProgressDialog();
                if (success) {
                    AppUtils.text(tv_edit_nickName, userInfo.getNickname());
                    // An empty address shows "暂无" instead of a blank line.
                    if (Lang.isNotEmpty(userInfo.getAddress())) {
                        AppUtils.text(tv_edit_address, userInfo.getAddress());
                    } else {
                        AppUtils.text(tv_edit_address, "暂无");
                    }
                    AppUtils.text(tv_edit_goods, userInfo.getService());
                    addrDetail = userInfo.getAddressDetail();
                    addrTitle = userInfo.getAddress();
                    // Masks the number by keeping its first three and last four of eleven
                    // characters, e.g. 12345678901 shows as 123****8901; a number shorter than 11
                    // characters makes substring throw.
                    AppUtils.text(tv_edit_phone, userInfo.getMobile().substring(0, 3) + "****" + userInfo.getMobile().substring(7, 11));
                    Glides.setImageUri(getActivity2(), iv_edit_head, userInfo.getHeadIcon());
                } else {
                    Toaster.toastLong(info.reason);
                }
            }
        });
    }

    private void setview() {
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        ll_edit_head = (LinearLayout) findViewById(R.id.ll_edit_head);
        ll_edit_nickName = (LinearLayout) findViewById(R.id.ll_edit_nickName);
        ll_edit_address = (LinearLayout) findViewById(R.id.ll_edit_address);
        ll_edit_goods = (LinearLayout) findViewById(R.id.ll_edit_goods);
        tv_edit_nickName = (TextView) findViewById(R.id.tv_edit_nickName);
        tv_edit_phone = (TextView) findViewById(R.id.tv_edit_phone);
        tv_edit_address = (TextView) findViewById(R.id.tv_edit_address);
        tv_edit_goods = (TextView) findViewById(R.id.tv_edit_goods);
        iv_edit_head = (ImageView) findViewById(R.id.iv_edit_head);

        ll_edit_head.setOnClickListener(this);
        ll_edit_nickName.setOnClickListener(this);
        ll_edit_address.setOnClickListener(this);

        // For role "2" the service row is hidden; every other role sees it and can open the
        // service page.
        if (role.equals("2")) {
            ll_edit_goods.setVisibility(View.GONE);
        } else {
            ll_edit_goods.setVisibility(View.VISIBLE);
            ll_edit_goods.setOnClickListener(this);
        }
        btn_back.setOnClickListener(this);
        initData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
            case R.id.ll_edit_head://头像
                // One callback serves both the camera and the album option, so both go through the
                // same upload path.
                ImagePickerCallback callback = new ImagePickerCallback() {
                    @Override
                    public void onFinish(List<ThumbModel> thumbs) {
                        if (Lang.isNotEmpty(thumbs)) {
                            // Only the first pick is used, and it is shown from the local file at
                            // once, before the upload finishes.
                            avatar = Lang.firstElement(thumbs);
                            avatar.remote=false;
                            Glides.setImageUri(EditMyInfoActivity.this.getActivity(), iv_edit_head, AppUtils.getImageUrl(avatar.path));
                            // The upload key is derived from the local path under the "xp/image/"
                            // prefix. On success the returned url goes to editHeadIcon and is
                            // displayed only after the server accepts it; an upload failure just
                            // shows its message.
                            OssUploader.INSTANCE.upload(AppUtils.createFileKey(avatar.path, "xp/image/"), new File(avatar.path), new FileUploadCallback() {
                                @Override
                                public void onUploadOk(String path, String url) {
                                    avatar.path = path;
                                    avatar.remote = true;
                                    UserApi.editHeadIcon(url, new BaseHttpCallback<String>() {
                                        @Override
                                        public void onFinish(AyoRequest request, boolean success, FailInfo info, String s) {
                                            if (success) {
                                                Glides.setImageUri(EditMyInfoActivity.this.getActivity(), iv_edit_head, url);
                                                Toaster.toastLong("上传成功！");
                                            } else {
                                                Toaster.toastLong(info.reason);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void updateProgress(String uploadId, double progress) {

                                }

                                @Override
                                public void onUploadFail(String uploadId, int errorNo, String msg) {
                                    Toaster.toastLong(msg);
                                }
                            });

                        }


                    }
                };

                // Index 0 opens the camera and index 1 the album, limited to one image; other
                // indexes do nothing.
                ActionSheet.show(getActivity(), Lang.newArrayList("拍照", "从相册选择"), new ActionSheet.Callback() {
                    @Override
                    public void onItemClick(int which) {
                        if (which == 0) {
                            ImagePicker.showCamera(EditMyInfoActivity.this.getActivity2(), true, callback);
                        } else if (which == 1) {
                            ImagePicker.showPicker(EditMyInfoActivity.this.getActivity2(), true, 1, "image", callback);
                        }
                    }
                });
                break;
            case R.id.ll_edit_nickName://昵称
                startActivity(new Intent(this, EditNickNameUI.class));
                break;
            case R.id.ll_edit_address://地址
                // The editor opens with the cached address and the app's current coordinates.
                // onActivityResult handles request code 205 when it returns RESULT_OK with a
                // "data" extra.
                OrderAddrEditActivity.startPage(this, addrTitle, addrDetail, App.latitude, App.longitude);
                break;
            case R.id.ll_edit_goods://商品
                startActivity(MasterGoodServiceUI.getStartIntent(getActivity2()));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any exception inside the block is caught and ignored, so the screen stays as it was.
        try {
            //修改地址
            if (requestCode == 205 && resultCode == RESULT_OK && intent.hasExtra("data")) {
                LocModel model = (LocModel) intent.getSerializableExtra("data");
                address = model.getAddress();
                Prompt.showProgressDialog(this);
                // Arguments go as title, address, longitude, then latitude, each number turned
                // into a string by concatenation. On success the profile is reloaded so the shown
                // address and the cached fields update.
                UserApi.editAddress(model.getTitle(), address, "" + model.getLnt(), "" + model.getLat(), new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean success, FailInfo info, String s) {
                        // Dismissed before either branch, matching the show above.
                        Prompt.dismissAllDialog(EditMyInfoActivity.this);
                        if (success) {
                            initData();
                            Toaster.toastLong("修改地址成功!");
                        } else {
                            Toaster.toastLong(info.reason);
                        }
                    }
                });
            } else {
                //拍照完成之后的回调
                takePictureManager.attachToActivityForResult(requestCode, resultCode, intent);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the initData fetch each time the user comes back from another screen, so
        // nickname, service or address changes made there appear.
        UserApi.getUserInfo(new BaseHttpCallback<UserInfo2Model>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, UserInfo2Model userInfo) {
                Tools.closeProgressDialog();
                if (success) {
                    AppUtils.text(tv_edit_nickName, userInfo.getNickname());
                    AppUtils.text(tv_edit_phone, userInfo.getMobile().substring(0, 3) + "****" + userInfo.getMobile().substring(7, 11));
                    if (Lang.isNotEmpty(userInfo.getAddress())) {
                        AppUtils.text(tv_edit_address, userInfo.getAddress());
                    } else {
                        AppUtils.text(tv_edit_address, "暂无");
                    }
                    addrDetail = userInfo.getAddressDetail();
                    addrTitle = userInfo.getAddress();
                    AppUtils.text(tv_edit_goods, userInfo.getService());
                    Glides.setImageUri(getActivity2(), iv_edit_head, userInfo.getHeadIcon());
                } else {
                    Toaster.toastLong(info.reason);
                }
            }
        });
    }
}
