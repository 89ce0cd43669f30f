/*
 * Home screen that shows a map and two entry buttons, one to look for a worker and one to grab
 * orders. On creation it reports the push registration id, restores the last cached location into
 * LocCenter, and keeps locating until a fix with an address arrives, then caches that fix.
 * Map1Wrapper drives the map; its first location change opens any push message carried in the
 * "redirect_msg" extra. The order-grab button fetches user info and routes by ban, identity,
 * service and deposit state. Map lifecycle calls are forwarded to map1Wrapper, and the back key
 * needs two presses within two seconds to leave.
 */
package com.ixrador.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.lorvatix.app.MyAlertDialog;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.model.UserInfo2Model;
import com.core.android.PushMsgModel;
import com.ixrador.App;
import com.ixrador.app.api.UserApi;
import com.ixrador.app.dialog.LimitOrderDialog;
import com.ixrador.app.login.UserHomeUI;
import com.ixrador.app.master.MasterGoodServiceUI;
import com.ixrador.app.model.FindShiFuBean;
import com.ixrador.app.notity.VoiceUtils;
import com.ixrador.app.order.RobOrderUI;
import com.ixrador.app.personal.AppealContentUI;
import com.ixrador.app.receive.MyReceiver;
import com.ixrador.app.update.UpdateCenter;
import com.ixrador.app.util.Map1Wrapper;
import com.ixrador.app.verify.MasterVerifyUI;
import com.ixrador.app.verify.VerifyCenter;
import com.gyf.immersionbar.ImmersionBar;

import org.torbevo.core.Lang;
import org.torbevo.core.kv.sp.UserDefault;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.map.LocModel;
import org.torbevo.map.location.LocCenter;
import org.torbevo.map.location.LocationCallback;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class HomeUI extends MyBaseActivity implements View.OnClickListener {
    /**
     * Static flag that is true from onCreate2 until onDestroy2, so other code can tell whether a
     * home screen exists.
     */
    public static boolean isOpen = false;

    LinearLayout ll_zhao_shifu;
    LinearLayout ll_qiang_dingdan;

    Map1Wrapper map1Wrapper;
    /**
     * Points at the live home activity between onCreate2 and onDestroy2, and is null otherwise.
     */
    public static HomeUI instance = null;


    // 返回按钮退出程序
    private static int isExit = 0;
    /**
     * Each message 0 arrives 2000 ms after a back press and takes that press back out of the
     * count, so only presses less than two seconds apart can add up to 2.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit--;
        }
    };

    public static void open(Context context){
        Intent intent = new Intent(context, HomeUI.class);
        // Starting an activity from a non-Activity context, such as a service or receiver, needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_base;
    }

    @Override
    protected void onCreate2(View view, Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        isOpen = true;
        instance = this;
        ImmersionBar.with(this).reset().fitsSystemWindows(false).statusBarDarkFont(true).init();

        MapView mapView = findViewById(R.id.mapView);
        // The MapView needs onCreate with the saved state before it is used; later lifecycle calls
        // reach it through map1Wrapper.
        mapView.onCreate(savedInstanceState);

        /////////////////共享本地数据：JPUSH id
        UserApi.reportJPushId(JPushInterface.getRegistrationID(this), new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String model) {

            }
        });


        ll_zhao_shifu = (LinearLayout) findViewById(R.id.ll_zhao_shifu);
        ll_qiang_dingdan = (LinearLayout) findViewById(R.id.ll_qiang_dingdan);
        ll_zhao_shifu.setOnClickListener(this);
        ll_qiang_dingdan.setOnClickListener(this);

        {
            // Seeds LocCenter with the fix cached under "loc2020", so a previous location is
            // available before the first new fix arrives.
            LocModel last = UserDefault.getObject("loc2020", LocModel.class);
            if (last != null) {
                LocCenter.getDefault().refreshLatestLocation(last);
            }
            LocCenter.getDefault().register(this, new LocationCallback() {
                @Override
                public void onLocationTick(boolean success, int errorCode, String errorReason) {
                    // Locating stops only after a successful tick whose latest location has a
                    // non-empty address; failed ticks or fixes without an address keep it running.
                    // The fix that stops it overwrites the cache.
                    if (success && !Lang.isEmpty(LocCenter.getDefault().getLatestLocation().getAddress())) {
                        LocCenter.getDefault().stop();
                        LocCenter.getDefault().unregister(getActivity());
                        UserDefault.putObject("loc2020", LocCenter.getDefault().getLatestLocation());
                    }
                }
            });
            LocCenter.getDefault().start(App.getApplication());
        }

        map1Wrapper = new Map1Wrapper(this, mapView, new Map1Wrapper.Callback() {
            @Override
            public void onLocationChanged(LatLng latlng, String address, String addressDetail) {
                PushMsgModel pushMsgModel = (PushMsgModel) Lang.rserializable(getIntent(), "redirect_msg");
                // pushHandled makes the push message open at most once per activity, even though
                // location changes repeat.
                if (pushMsgModel != null && !pushHandled) {
                    pushHandled = true;
                    MyReceiver.tryToOpenNotify(HomeUI.this.getActivity(), pushMsgModel);
                }
            }

            @Override
            public void onDataLoaded(boolean b, FindShiFuBean.DataBean item) {

            }
        });

        ///////////////////////////////////////更新APP
        UpdateCenter.tryToUpdate(this.getActivity());
        ///////////////////////////////////////语音播报初始化
        VoiceUtils.getDefault().init();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_dingwei_zhu) {
            map1Wrapper.startLocation();
        } else if (id == R.id.ll_zhao_shifu) {
            Intent intent = new Intent(this, UserHomeUI.class);
            // Coordinates are passed as strings, built by concatenating each double with an empty
            // string.
            intent.putExtra("latitude", "" + map1Wrapper.getLatitude());
            intent.putExtra("longitude", "" + map1Wrapper.getLongitude());
            startActivity(intent);
        } else if (id == R.id.ll_qiang_dingdan) {


            // 跳到抢单界面
            UserApi.getUserInfo(new BaseHttpCallback<UserInfo2Model>(){
                @Override
                public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, UserInfo2Model model) {
                    if(success){

                        // A permanent ban shows the limit dialog; its button only shows a message
                        // and offers no appeal.
                        if (model.getJail().getIsDead().equals("1")) {//永久封号
                            //判断是否被拉黑，被拉黑弹窗
                            LimitOrderDialog dialog = new LimitOrderDialog(getActivity2(), getActivity2(), "永久封号",
                                    model.getJail().getReason(), new LimitOrderDialog.OnClickSubmitCallback() {
                                @Override
                                public void onClickSubmit() {
                                    Toaster.toastLong("您被永久封号，如有疑问，请联系客服！");
                                }
                            });

                            dialog.show();
                        }else if (model.getJail().getIsInJail().equals("1")) {//封号
                            //判断是否被拉黑，被拉黑弹窗
                            LimitOrderDialog dialog = new LimitOrderDialog(getActivity2(), getActivity2(), model.getJail().getEndTime(),
                                    model.getJail().getReason(), new LimitOrderDialog.OnClickSubmitCallback() {
                                @Override
                                public void onClickSubmit() {
                                    // A temporary ban's dialog button opens the appeal screen for
                                    // this ban's case id.
                                    startActivity(AppealContentUI.getStartIntent(getActivity2(), model.getJail().getCaseId()));
                                }
                            });

                            dialog.show();
                        }else if(model.getRealPerson().equals("1")){
                            //判断是否实名认证，否弹窗
                            if(Lang.isNotEmpty(model.getService())){
                                // Either a blue master or a deposit of at least 200 may grab
                                // orders. For example, safeMoney "150" with blueMaster "0" falls
                                // through: it shows "under review" if realMaster is "2", and
                                // otherwise opens master verification with the current
                                // coordinates.
                                if (model.getBlueMaster().equals("1") || Double.parseDouble(model.getSafeMoney())>=200) {
                                    startActivity(RobOrderUI.getStartIntent(getActivity2()));
                                } else{
                                    if (model.getRealMaster().equals("2")) {
                                        Toaster.toastLong("师傅资质正在审核中...");
                                    }else {
                                        startActivity(MasterVerifyUI.getStartIntent(getActivity2(), map1Wrapper.getLatitude()+"", map1Wrapper.getLongitude()+"", "1"));
                                    }
                                }
                            }else {
                                // A verified user with no service set is sent to choose services
                                // first.
                                startActivity(MasterGoodServiceUI.getStartIntent(getActivity2()));
                            }
                        }else{
                            // A user who is not verified gets a confirm dialog; only the right
                            // button starts identity verification.
                            MyAlertDialog.newDialog(getActivity2())
                                    .title("实名认证")
                                    .message("必须实名认证才能去抢单", 16, Gravity.CENTER)
                                    .buttonLeft("取消").buttonRight("确定")
                                    .callback(new MyAlertDialog.Callback() {
                                        @Override
                                        public boolean onRight() {
                                            VerifyCenter.getDefault().userVerify(getActivity2());
                                            return true;
                                        }

                                        @Override
                                        public boolean onLeft() {
                                            return true;
                                        }
                                    }).show();
                        }
                    }else {
                        // On request failure the server's reason is shown and no screen is opened.
                        Toaster.toastLong(failInfo.reason);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        map1Wrapper.onResume();
        // Coming back to the screen drops pending decrements and resets the counter, so back
        // presses from before leaving do not count toward exit.
        handler.removeMessages(0);
        isExit = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        map1Wrapper.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map1Wrapper.onSaveInstanceState(outState);

    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        // Clearing instance stops the static field from pointing at a destroyed activity.
        instance = null;
        map1Wrapper.onDestroy();
        isOpen = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for the back key, so the default back handling does not run and exit
        // alone decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isExit++;
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit(){
        // Trace: the first press makes isExit 1 and schedules a decrement in 2 s. A second press
        // within that time makes it 2 and leaves; a later one finds it back at 0.
        if(isExit<2){
            handler.sendEmptyMessageDelayed(0,2000);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Set once the redirect push message has been opened; it is never reset in this activity.
     */
    private boolean pushHandled = false;
}
