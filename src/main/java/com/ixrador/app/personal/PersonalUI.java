/*
 * Shows the personal center in one of two roles, chosen by the "from" extra: "worker" or anything
 * else. setview sets the labels, background and role code once at creation. Each onResume reloads
 * the center data for that role, and setDate fills the avatar, nickname, badge and four order
 * counts. onClick sends each row to another screen; the union row queries the server first, as
 * does the manufacturer row for non-workers, and either may show a dialog that leads to
 * verification. QR scan results come back through onActivityResult and are passed to QrcodeHelper.
 */
package com.ixrador.app.personal;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyAlertDialog;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.Prompt;
import com.lorvatix.model.UnionDetailModel;
import com.lorvatix.model.UserInfo2Model;
import com.lorvatix.model.UserInfo3Model;
import com.ixrador.app.about.AboutUsUI;
import com.ixrador.app.about.AdviceUI;
import com.ixrador.app.about.KeFuUI;
import com.ixrador.app.about.ZhangHaoUI;
import com.ixrador.app.api.UnionApi;
import com.ixrador.app.api.UserApi;
import com.ixrador.app.manufacturer.CompanyDesignateUI;
import com.ixrador.app.model.UserBean;
import com.ixrador.app.money.MyMoneyUI;
import com.ixrador.app.order.UserOrderListUI;
import com.ixrador.app.union.BroadcastListUI;
import com.ixrador.app.union.QrcodeHelper;
import com.ixrador.app.union.UnionIntroUI;
import com.ixrador.app.util.SharedPreferenceUtil;
import com.ixrador.app.util.Tools;
import com.ixrador.app.verify.CompanyRealUI;
import com.ixrador.app.verify.MasterVerifyUI;
import com.ixrador.app.verify.VerifyCenter;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.image.loader.Glides;
import org.torbevo.image.picker.ImagePicker;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

/**
 * 个人中心界面
 */
public class PersonalUI extends MyBaseActivity implements View.OnClickListener {
    private static final String TAG = "MyPersonal";
    /**
     * Read once in onCreate2 and compared with "worker" in setview, onClick and setDate, so the
     * role shown cannot change while this activity lives.
     */
    private String from;
    LinearLayout btn_back;//返回
    LinearLayout ll_geren_dizhi,//编辑资料
            ll_geren_dingdan,//订单列表，状态1
            ll_geren_fanxiu,//订单列表，状态2
            ll_geren_xiaoxi,//订单列表，状态3
            ll_geren_qianbao,//订单列表，状态4
            ll_geren_shiming,//技能认证或厂商指派
            ll_geren_qudao,//工会入口
            ll_geren_zhanghao,//我的钱包界面
            ll_geren_zhanghao2,//关于账号界面（个人信息界面）
            ll_geren_saosao,//点击二维码扫描，跳转加入工会界面
            ll_geren_choujiang,//我的抽奖
            ll_geren_yijian,//进入到意见反馈界面
            ll_geren_kefu,//进入到客服界面
            ll_geren_women;//进入到关于我们的界面
    CardView card_user;
    /**
     * Null until the first successful center request; the avatar tap checks for null and does
     * nothing until then, and setDate runs only after this is assigned.
     */
    private UserInfo3Model user;//个人中心信息
    UserBean.DataBean data;
    ImageView iv_geren_head,iv_rz;
    TextView tv_geren_nicheng,
            tv_geren_dizhi,
            tv_geren_zaixian,
            tv_geren_dingdan,
            tv_geren_jiedan,
            tv_geren_fanxiu,
            tv_real,tv_union,
            tv_geren_qianbao;
    String userId="";
    TextView tv_1,tv_2,tv_3,tv_4;
    String address = "";
    String realStatus = "0"; //实名认证状态
    LinearLayout ll_bg;
    /**
     * Role code, "1" for worker and "2" otherwise, set in setview. It is sent to getUserInfoCenter
     * and to EditMyInfoActivity, and it is set before the first onResume because onCreate2 runs
     * earlier.
     */
    private String role;
    /**
     * Passing "worker" as from gives the worker layout and order lists; any other value gives the
     * personal ones.
     */
    public static void startPage(Activity activity, String from) {
        Intent intent = new Intent(activity, PersonalUI.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_personal_worker2;
    }

    @Override
    protected void onCreate2(View decorView, Bundle savedInstanceState) {
        super.onCreate2(decorView, savedInstanceState);
        // Resets ImmersionBar and turns off fitsSystemWindows, so the layout starts under the
        // status bar; the font is kept light for the background set in setview.
        ImmersionBar.with(this)
                .reset()
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .init();
        // Must be read before setview, because setview branches on from to choose labels,
        // background and role.
        from = Lang.rstring(getIntent(), "from");
        setview();
        initData();
    }

    private void initData() {
        // getStringExtra returns null when the caller did not put address_detail, so address can
        // be null after this.
        address = getIntent().getStringExtra("address_detail");

    }

    private void setview() {
        btn_back = (LinearLayout)findViewById(R.id.btn_back);
        ll_geren_dizhi = (LinearLayout)findViewById(R.id.ll_geren_dizhi);
        ll_geren_dingdan = (LinearLayout)findViewById(R.id.ll_geren_dingdan);
        ll_geren_fanxiu = (LinearLayout)findViewById(R.id.ll_geren_fanxiu);
        card_user = (CardView)findViewById(R.id.card_user);
        ll_geren_xiaoxi = (LinearLayout)findViewById(R.id.ll_geren_xiaoxi);
        ll_bg = (LinearLayout)findViewById(R.id.ll_bg);
        ll_geren_qianbao = (LinearLayout)findViewById(R.id.ll_geren_qianbao);//订单列表，状态4
        ll_geren_shiming = (LinearLayout)findViewById(R.id.ll_geren_shiming);//技能认证或厂商指派
        ll_geren_qudao = (LinearLayout)findViewById(R.id.ll_geren_qudao);//工会入口
        ll_geren_choujiang = (LinearLayout)findViewById(R.id.ll_geren_choujiang);
        ll_geren_zhanghao = (LinearLayout)findViewById(R.id.ll_geren_zhanghao);
        ll_geren_zhanghao2 = (LinearLayout)findViewById(R.id.ll_geren_zhanghao2);
        ll_geren_saosao = (LinearLayout)findViewById(R.id.ll_geren_saosao);
        ll_geren_kefu = (LinearLayout)findViewById(R.id.ll_geren_kefu);
        ll_geren_women = (LinearLayout)findViewById(R.id.ll_geren_women);
        ll_geren_yijian = (LinearLayout)findViewById(R.id.ll_geren_yijian);
        tv_geren_nicheng = (TextView)findViewById(R.id.tv_geren_nicheng);
        tv_geren_dizhi = (TextView)findViewById(R.id.tv_geren_dizhi);
        tv_geren_zaixian = (TextView)findViewById(R.id.tv_geren_zaixian);
        tv_geren_dingdan = (TextView)findViewById(R.id.tv_geren_dingdan);
        tv_geren_jiedan = (TextView)findViewById(R.id.tv_geren_jiedan);
        tv_real = (TextView)findViewById(R.id.tv_real);//技能认证或厂商指派
        tv_union = (TextView)findViewById(R.id.tv_union);
        tv_geren_fanxiu = (TextView)findViewById(R.id.tv_geren_fanxiu);
        tv_geren_qianbao = (TextView)findViewById(R.id.tv_geren_qianbao);
        tv_1 = (TextView)findViewById(R.id.tv_1);
        tv_2 = (TextView)findViewById(R.id.tv_2);
        tv_3 = (TextView)findViewById(R.id.tv_3);
        tv_4 = (TextView)findViewById(R.id.tv_4);
        iv_geren_head = (ImageView)findViewById(R.id.iv_geren_head);
        iv_rz = (ImageView)findViewById(R.id.iv_rz);
        btn_back.setOnClickListener(this);
        iv_geren_head.setOnClickListener(this);
        ll_geren_dizhi.setOnClickListener(this);
        ll_geren_dingdan.setOnClickListener(this);
        ll_geren_fanxiu.setOnClickListener(this);
        ll_geren_xiaoxi.setOnClickListener(this);
        ll_geren_qianbao.setOnClickListener(this);
        ll_geren_shiming.setOnClickListener(this);
        ll_geren_qudao.setOnClickListener(this);
        ll_geren_zhanghao.setOnClickListener(this);
        ll_geren_zhanghao2.setOnClickListener(this);
        ll_geren_saosao.setOnClickListener(this);
        ll_geren_choujiang.setOnClickListener(this);
        ll_geren_yijian.setOnClickListener(this);
        ll_geren_kefu.setOnClickListener(this);
        ll_geren_women.setOnClickListener(this);
        // Only the exact string "worker" takes this branch; calling equals on the literal also
        // sends a null from to the else branch without throwing.
        if ("worker".equals(from)) {//如果是工人角色
            tv_real.setText("技能认证");
            tv_union.setText("我的工会");

            // Besides choosing these labels, this code decides which center data onResume loads.
            role = "1";
            // Labels for the four order counts; the personal role words the first two differently,
            // while the last two are the same for both roles.
            tv_1.setText("待接单");
            tv_2.setText("待上门");
            tv_3.setText("已完成");
            tv_4.setText("已取消");
            // The background drawable comes from the com.lorvatix.app resource class, not from
            // this app's R.
            ll_bg.setBackgroundResource(com.lorvatix.app.R.drawable.iv_master_bg);
        } else {//如果是个人角色
            tv_real.setText("厂商指派");
            tv_union.setText("我的工会");

            role = "2";
            tv_1.setText("已发布");
            tv_2.setText("待维修");
            tv_3.setText("已完成");
            tv_4.setText("已取消");
            ll_bg.setBackgroundResource(com.lorvatix.app.R.drawable.ic_person_bg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Opens the image viewer on a one-item list holding the raw head icon value, starting
            // at index 0 with the avatar view as anchor.
            case R.id.iv_geren_head://点击头像
                if (user == null) {
                    break;
                }
                List<String> list = new ArrayList<>();
                list.add(user.getHeadIcon());
                ImagePicker.getSupport()
                        .openMedia(getActivity2(), list, 0, iv_geren_head, true);
                break;
            case R.id.ll_geren_choujiang:
                startActivity(ChouJiangUI.getStartIntent(getActivity2()));
                break;
            case R.id.ll_geren_dingdan://点击我的订单
                // For the order rows, the first argument is the order status ("1" here, "2", "3"
                // and "4" on the other rows) and the second is a list type: "2" for worker and "1"
                // otherwise. That is the reverse of the role codes, so a worker tapping here opens
                // status "1" with type "2".
                if ("worker".equals(from)) {//如果是工人角色
                    startActivity(UserOrderListUI.getStartIntent(PersonalUI.this, "1",
                            "2"));
                } else {//如果是个人角色
                    startActivity(UserOrderListUI.getStartIntent(PersonalUI.this, "1",
                            "1"));
                }
                break;
            case R.id.ll_geren_dizhi://编辑资料
                // Passes the role code, not the from string, so the edit screen gets "1" or "2".
                startActivity(EditMyInfoActivity.getStartIntent(getActivity2(), role));
                break;
            case R.id.ll_geren_fanxiu://订单列表，状态2
                if ("worker".equals(from)) {//如果是工人角色
                    startActivity(UserOrderListUI.getStartIntent(PersonalUI.this, "2",
                            "2"));
                } else {
                    startActivity(UserOrderListUI.getStartIntent(PersonalUI.this, "2",
                            "1"));
                }
                break;
            case R.id.ll_geren_kefu:
                startActivity(KeFuUI.getStartIntent(getActivity2()));
                break;
            case R.id.ll_geren_qianbao://订单列表，状态4
                if ("worker".equals(from)) {//如果是工人角色
                    startActivity(UserOrderListUI.getStartIntent(PersonalUI.this, "4",
                            "2"));
                } else {//如果是个人角色
                    startActivity(UserOrderListUI.getStartIntent(PersonalUI.this, "4",
                            "1"));
                }
                break;
            case R.id.ll_geren_qudao:
                // The progress dialog is dismissed at the start of the callback, on both success
                // and failure.
                Prompt.showProgressDialog(this);
                UserApi.getUserInfo(new BaseHttpCallback<UserInfo2Model>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean isOk, FailInfo info,
                                         UserInfo2Model model) {
                        Prompt.dismissAllDialog(getActivity2());
                        if (isOk) {
                            // The union screens are reached only when the server reports real-name
                            // status "1". Any other value shows the verification dialog below, and
                            // the union request is never made.
                            if (model.getRealPerson().equals("1")) {//已实名认证
                                //第一步是看，只有实名认证了，才能看工会相关的
                                UnionApi.getUnionDetail(new BaseHttpCallback<UnionDetailModel>() {
                                    @Override
                                    public void onFinish(AyoRequest request, boolean isOk,
                                                         FailInfo info,
                                                         UnionDetailModel model) {
                                        if (isOk) {
                                            // A successful response with no model is read as
                                            // having no union and opens the intro screen.
                                            // Otherwise the broadcast list opens for the union's
                                            // id.
                                            if (model == null) {//没有工会
                                                startActivity(
                                                        UnionIntroUI.getStartIntent(
                                                                getActivity2(), from));
                                            } else {//有工会
                                                startActivity(
                                                        BroadcastListUI.getStartIntent(
                                                                getActivity2(),
                                                                model.getId()));
                                            }
                                        } else {
                                            Toaster.toastLong(info.reason);
                                        }
                                    }
                                });
                            } else {
                                // The right button starts real-name verification through
                                // VerifyCenter; both buttons return true.
                                MyAlertDialog.newDialog(getActivity2())
                                        .title("实名认证")
                                        .message("必须实名认证才能去创建工会", 14f, 17)
                                        .buttonLeft("取消").buttonRight("确定")
                                        .callback(new MyAlertDialog.Callback() {
                                            @Override
                                            public boolean onRight() {
                                                //去实名认证
                                                VerifyCenter.getDefault().userVerify(getActivity2());
                                                return true;
                                            }
                                            @Override
                                            public boolean onLeft() {
                                                return true;
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            Toaster.toastLong(info.reason);
                        }
                    }
                });
                break;
            // The row is named like an account entry, but it opens the wallet screen;
            // ll_geren_zhanghao2 is the one that opens the account screen.
            case R.id.ll_geren_zhanghao://我的钱包界面
                startActivity(MyMoneyUI.getStartIntent(getActivity2()));
                break;
            case R.id.ll_geren_zhanghao2://关于账号的界面
                startActivity(ZhangHaoUI.getStartIntent(getActivity2()));
                break;
            case R.id.ll_geren_saosao:
                // Starts scanning with this activity as host; the result arrives in
                // onActivityResult.
                QrcodeHelper.startCamera(getActivity2());
                break;
            case R.id.ll_geren_shiming://点击技能认证，或者厂商指派
                // Workers go straight to skill verification with no status check or request.
                if (from.equals("worker")) {//如果是工人角色
                    MasterVerifyUI.startPage(getActivity2());
                } else {//如果是个人角色，去厂商认证
                    // For the personal role, the locally stored real-name status "1" is the gate,
                    // and only then is the server asked for company status. "1" opens designation,
                    // "2" shows the under-review toast, and any other value offers company
                    // verification. No progress dialog is shown for this request.
                    if (SharedPreferenceUtil.getUserRealStatus(getActivity2()).equals("1")) {
                        UserApi.getUserInfo(new BaseHttpCallback<UserInfo2Model>() {
                            @Override
                            public void onFinish(AyoRequest request, boolean isOk,
                                                 FailInfo info, UserInfo2Model model) {
                                if (isOk) {
                                    if (model.getRealCompany().equals("1")) {
                                        startActivity(
                                                CompanyDesignateUI.getStartIntent(getActivity2()));
                                    } else if (model.getRealCompany().equals("2")) {
                                        Toaster.toastLong("正在审核，请耐心等待...");
                                    } else {
                                        // The right button opens the company verification screen;
                                        // both buttons return true.
                                        MyAlertDialog.newDialog(getActivity2())
                                                .title("厂商认证")
                                                .message("厂商指派之前必须认证厂商", 14f,
                                                        17)
                                                .buttonLeft("取消").buttonRight("确定")
                                                .callback(new MyAlertDialog.Callback() {
                                                    @Override
                                                    public boolean onRight() {
                                                        //去厂商认证
                                                        startActivity(CompanyRealUI.getStartIntent(getActivity2()));
                                                        return true;
                                                    }

                                                    @Override
                                                    public boolean onLeft() {
                                                        return true;
                                                    }
                                                })
                                                .show();
                                    }
                                } else {
                                    Toaster.toastLong(info.reason);
                                }
                            }
                        });

                    } else {
                        // Reached when the stored real-name status is not "1"; no request is made,
                        // and the right button starts real-name verification.
                        MyAlertDialog.newDialog(getActivity2())
                                .title("实名认证")
                                .message("必须实名认证才能去厂商认证", 14f, 17)
                                .buttonLeft("取消").buttonRight("确定")
                                .callback(new MyAlertDialog.Callback() {
                                    @Override
                                    public boolean onRight() {
                                        //表示去实名认证
                                        VerifyCenter.getDefault().userVerify(getActivity2());
                                        return true;
                                    }

                                    @Override
                                    public boolean onLeft() {
                                        return true;
                                    }
                                })
                                .show();
                    }

                }
                break;
            case R.id.ll_geren_women:
                startActivity(AboutUsUI.getStartIntent(this.getActivity2()));
                break;
            case R.id.ll_geren_xiaoxi:
                if ("worker".equals(from)) {//如果是工人角色
                    startActivity(UserOrderListUI.getStartIntent(PersonalUI.this, "3",
                            "2"));
                } else {
                    startActivity(UserOrderListUI.getStartIntent(PersonalUI.this, "3",
                            "1"));
                }
                break;
            case R.id.ll_geren_yijian:
                startActivity(AdviceUI.getStartIntent(this.getActivity2()));
                break;
        }
    }

    /**
     * 从二维码中获取邀请码（进入工会）
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every activity result passes through here; QrcodeHelper.parseIntent decides from the
        // request and result codes what to hand to process.
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        QrcodeHelper.process(this, QrcodeHelper.parseIntent(this, requestCode, resultCode, data));

    }

    /**
     * 获取个人中心信息
     */
    private void getWorkerInfoData() {
        // Tools.closeProgressDialog runs on both outcomes. On success the model is stored in user
        // before setDate, because setDate reads that field instead of taking a parameter.
        UserApi.getUserInfoCenter(role,
                new BaseHttpCallback<UserInfo3Model>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean isOk, FailInfo info,
                                         UserInfo3Model model) {
                        Tools.closeProgressDialog();
                        if (isOk) {
                            user = model;
                            setDate();
                        } else {
                            Toaster.toastLong(info.reason);
                        }
                    }
                });
    }


    /**
     * 填充数据
     */
    private void setDate() {
        // The avatar is loaded only when the head icon is non-empty, with the full address built
        // by AppUtils.getImageUrl; otherwise the view keeps whatever it showed before.
        if (Lang.isNotEmpty(user.getHeadIcon())) {
            Glides.setImageUri(getActivity2(), iv_geren_head, AppUtils.getImageUrl(user.getHeadIcon()));
        }
        AppUtils.text(tv_geren_nicheng, user.getNickname());
        if ("worker".equals(from)) {
            // The badge shows only for workers whose getIsBlueVip is non-zero: 1 shows it, 0 hides
            // it. Other roles always hide it.
            if (user.getIsBlueVip() == 0) {
                iv_rz.setVisibility(View.GONE);
            } else {
                iv_rz.setVisibility(View.VISIBLE);
            }
        } else {//个人隐藏这个蓝v认证标记
            iv_rz.setVisibility(View.GONE);
        }
        // Four server counts fill the four count views in a fixed pairing: waiting-rob,
        // waiting-home, finished and cancelled orders.
        AppUtils.text(tv_geren_dingdan, user.getOrderWaitingRob());
        AppUtils.text(tv_geren_jiedan, user.getOrderWaitingHome());
        AppUtils.text(tv_geren_fanxiu, user.getOrderFinished());
        AppUtils.text(tv_geren_qianbao, user.getOrderCancellation());
    }

    /**
     * 处理权限申请的回调。
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        // Only the first permission is examined, and only when it is CAMERA. The length checks
        // cover the empty arrays Android passes when a request is interrupted.
        if (permissions.length > 0 && grantResults.length > 0
                && permissions[0].equals(android.Manifest.permission.CAMERA)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "已授权", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 启动二维码扫描
     */
    private void startCamera() {
        // Passes this activity as the host of the scan, the same entry point the scan row uses
        // with getActivity2.
        QrcodeHelper.startCamera(this);
    }

    /**
     * 从其他界面返回，重新设置数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the nickname, avatar and counts after returning from
        // screens such as the profile editor or order lists.
        getWorkerInfoData();
    }
}
