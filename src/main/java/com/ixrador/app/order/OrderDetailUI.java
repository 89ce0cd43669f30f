/*
 * Shows one order's live state on a map and lets the user act on it by calling, confirming
 * arrival, finishing, rating, cancelling or recording audio. On creation it binds the views, sets
 * up the map and a one-shot location fix, and starts a loop that reloads the order detail every 10
 * seconds. Each successful load replaces the shared model, switches the visible panels by status
 * and starts an asynchronous ride-route search whose result redraws the map. A location fix and a
 * confirmed arrival also trigger a reload, so the map may be cleared and redrawn from several
 * paths. The polling loop, location client and recorder registration are released in onDestroy.
 */
package com.ixrador.app.order;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.Logs;
import com.lorvatix.app.MyAlertDialog;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.R;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.model.OpenOrderModel;
import com.ixrador.app.api.OrderApi;
import com.ixrador.app.dialog.MyCommentDialog;
import com.ixrador.app.order.manager.RideRouteOverlay;
import com.ixrador.app.personal.ComplaintContentUI;
import com.ixrador.app.util.AudioRecorderHelper;
import com.ixrador.app.util.Tools;
import com.github.xoid.support.AppSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import org.torbevo.core.file.IOUtil;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;

public class OrderDetailUI extends MyBaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener, RouteSearch.OnRouteSearchListener {
    private static String BACK_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";

    /**
     * Builds the launch intent, storing the order id under the "orderId" key that onCreate2 reads
     * back; a null id is stored as given.
     */
    public static Intent getStartIntent(Context context, String orderId){
        Intent intent = new Intent(context, OrderDetailUI.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    //MapView
    MapView mv_zhuye;
    /**
     * Fetched lazily from mv_zhuye; both initData and initMap check for null first, so whichever
     * runs first obtains it.
     */
    AMap aMap;
    private static final String TAG = "OrderDetailActivity";
    /**
     * Created in setUpMap; the locate button and onDestroy use it, so both rely on setUpMap having
     * run during initData.
     */
    AMapLocationClient client;
    //获取控件
    LinearLayout ll_order_yijiedan, ll_order_phone, ll_order_cui, ll_order_shifu, ll_order_jinxingzhong, ll_order_luyin, ll_order_wancheng, ll_order_baojing, ll_order_chidao, ll_order_phone_two, ll_order_cui_two, ll_order_shifu_two;
    TextView tv_order_chidao,tv_top_title,tv_order_time, tv_cancel_order, tv_record;
    LinearLayout btn_back;
    RadioGroup rg_ding_wei;
    RadioButton rb_dw_erwei,rb_dw_sanwei;
    CheckBox cb_map3d;
    String loginPhone = "";
    ImageView iv_dingwei_zhu;
    /**
     * Text form of the device's last successful fix, written only by locationListener; empty until
     * the first fix arrives.
     */
    String latitude = "",longitude = "";
    /**
     * Despite the names, initNewData fills these from the model's task coordinates, not the master
     * coordinates.
     */
    String worker_latitude = "", worker_longitude = "";
    String orderId = "";
    LatLng latLng_my, latLng_worker;
    /**
     * The last order returned by getOrderDetailData, replaced on each successful poll; it stays
     * null until the first load succeeds, and the phone buttons read it at click time.
     */
    OpenOrderModel model;
    /**
     * Polling loop on the main thread: runnable reposts itself, and onDestroy removes it.
     */
    private Handler mHandler;
    private Runnable runnable;
    MyLocationStyle myLocationStyle;
    private boolean needCheckBackLocation = false;


    @Override
    protected void onCreate2(View parent, Bundle savedInstanceState) {
        // The order of steps matters: the map view must get onCreate before initData calls getMap,
        // orderId must be read before initData starts polling with it, and setview must bind the
        // radio group and checkbox that initData wires up.
        super.onCreate2(parent, savedInstanceState);
        AppUI.handleStatusBar(this);

        mv_zhuye = (MapView)findViewById(qdhd.miyunkeji.xiupai.R.id.mv_zhuye);
        mv_zhuye.onCreate(savedInstanceState);// 此方法必须重写
        orderId = getIntent().getStringExtra("orderId");
        setview();
        initData();

        // Looked up separately from setview; its label text is the recording state that
        // startRecord checks.
        tv_record = findViewById(qdhd.miyunkeji.xiupai.R.id.tv_record);
        // The callback resets the label and shows the saved path or the error, then passes itself
        // to unregister.
        AudioRecorderHelper.getDefault().register(this, new AudioRecorderHelper.Callback() {
            @Override
            public void onFinish(boolean success, File file, String error) {
                // Restoring this exact label is what makes the next tap in startRecord start a new
                // recording instead of calling stop.
                tv_record.setText("一键录音");
                if(success){
                    Toaster.toastLong("录音已保存到：" + file.getAbsolutePath());
                }else{
                    Toaster.toastLong("录音出错：" + error);
                }
                AudioRecorderHelper.getDefault().unregister(this);
            }
        });
    }

    /**
     * Only starts the search; the result arrives later in onRideRouteSearched, which draws it. The
     * route runs from the model's task coordinates to its master coordinates. A coordinate that is
     * not numeric makes parseDouble throw out of this method, and so out of the success branch of
     * getOrderDetailData.
     */
    private void initMap(OpenOrderModel model){
        if(aMap == null){
            aMap = mv_zhuye.getMap();
        }

        // A new RouteSearch is created on every successful poll, so a search is issued every 10
        // seconds while the activity is alive.
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        LatLonPoint startPoint = new LatLonPoint(Double.parseDouble(model.getTaskLat()), Double.parseDouble(model.getTaskLon()));
        LatLonPoint endPoint = new LatLonPoint(Double.parseDouble(model.getMasterLat()), Double.parseDouble(model.getMasterLon()));
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);

        //骑行路径查询
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, 1);
        routeSearch.calculateRideRouteAsyn(query);
    }

    /**
     * Runs after every successful poll and rebuilds the panels from model.getStatus(). Status "4"
     * shows the accepted panel with an arrival time, and "5" and "6" show the in-progress panel,
     * each with its own cancel action. Any other status leaves visibility as it was. The listeners
     * are set again on each poll, each replacing the one before.
     */
    private void initNewData() {
        //设置当前时间+15分钟后的时间给到达时间控件
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls the hour over. For example, 9:52 plus 15 minutes gives hour 10 and
        // minute 7, and the label then reads "10:07", since minutes are zero-padded.
        c.add(Calendar.MINUTE,15);
        // The arrival time is only written for status "4", although the Calendar above is computed
        // on every call.
        if(model.getStatus().equals("4")){
            tv_order_time.setText(String.format("%d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
            //设置布局
            ll_order_yijiedan.setVisibility(View.VISIBLE);
            ll_order_jinxingzhong.setVisibility(View.GONE);
            ll_order_chidao.setVisibility(View.GONE);
            //设置取消订单按钮的点击事件
            AppUtils.setOnClick(tv_cancel_order, new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    MyAlertDialog.newDialog(getActivity2())
                            .title("提示")
                            .message("确定要取消订单吗", 14.0f, Gravity.CENTER)
                            .buttonLeft("取消")
                            .buttonRight("确定")
                            .callback(new MyAlertDialog.Callback() {
                                @Override
                                public boolean onRight() {
                                    OrderApi.deleteOrder(orderId, new BaseHttpCallback<String>() {
                                        @Override
                                        public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String resultInfo) {
                                            if(success){
                                                Toaster.toastLong("订单已取消！");
                                                finish();
                                            }else{
                                                Toaster.toastLong(failInfo.reason);
                                            }
                                        }
                                    });
                                    return true;
                                }

                                @Override
                                public boolean onLeft() {
                                    return true;
                                }
                            })
                            .show();
                }
            });
        }else if(model.getStatus().equals("6")){
            // Status "6": the in-progress panel's tv_cancel opens the complaint page instead of
            // cancelling the order.
            ll_order_yijiedan.setVisibility(View.GONE);
            ll_order_jinxingzhong.setVisibility(View.VISIBLE);
            ll_order_chidao.setVisibility(View.GONE);
            //点击取消,进入投诉页面
            AppUtils.setOnClick(id(R.id.tv_cancel), new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    // model is read when the button is clicked, so the uid comes from the latest
                    // poll, not from the one that set this listener.
                    startActivity(ComplaintContentUI.getStartIntent(getActivity2(), model.getUid(), orderId));
                }
            });
        }else if(model.getStatus().equals("5")){
            // Status "5" shows the same panel as "6", but its tv_cancel_cd asks for confirmation
            // and deletes the order, like the status "4" button.
            ll_order_yijiedan.setVisibility(View.GONE);
            ll_order_jinxingzhong.setVisibility(View.VISIBLE);
            ll_order_chidao.setVisibility(View.GONE);
            //点击取消,先弹出警告框
            AppUtils.setOnClick(id(qdhd.miyunkeji.xiupai.R.id.tv_cancel_cd), new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    MyAlertDialog.newDialog(getActivity2())
                            .title("提示")
                            .message("确定要取消订单吗", 14.0f, Gravity.CENTER)
                            .buttonLeft("取消")
                            .buttonRight("确定")
                            .callback(new MyAlertDialog.Callback() {
                                @Override
                                public boolean onRight() {
                                    OrderApi.deleteOrder(orderId, new BaseHttpCallback<String>() {
                                        @Override
                                        public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String resultInfo) {
                                            if(success){
                                                Toaster.toastLong("订单已取消！");
                                                finish();
                                            }else{
                                                Toaster.toastLong(failInfo.reason);
                                            }
                                        }
                                    });
                                    return true;
                                }

                                @Override
                                public boolean onLeft() {
                                    return true;
                                }
                            })
                            .show();
                }
            });
        }
        // An empty demand name leaves the title from an earlier poll in place.
        if(!Tools.isNull(model.getDemandName())){
            tv_top_title.setText("订单：" + model.getDemandName());
        }

        // These copy the task coordinates. latLng_worker is rebuilt on each poll and fails the
        // same way as initMap if a value is not numeric.
        worker_latitude = model.getTaskLat();
        worker_longitude = model.getTaskLon();
        //得到位置
        latLng_worker = new LatLng(Double.parseDouble(worker_latitude), Double.parseDouble(worker_longitude));
    }

    /**
     * setUpMap runs only on the first call, while aMap is still null. The 2D option is checked
     * before the group listener is attached, so that initial check does not fire onCheckedChanged.
     * The progress dialog shown here is closed by the first poll's response.
     */
    private void initData() {
        if (aMap == null) {
            aMap = mv_zhuye.getMap();
            setUpMap();

        }

        rb_dw_erwei.setChecked(true);
        rg_ding_wei.setOnCheckedChangeListener(this);
        // The checkbox switches between the same two location types as the radio group, 7 when
        // checked and 1 when not, and uses the style object created in setUpMap.
        cb_map3d.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    aMap.setMyLocationStyle(myLocationStyle.myLocationType(7));
                }else {
                    aMap.setMyLocationStyle(myLocationStyle.myLocationType(1));
                }
            }
        });

        Tools.showProgressDialog(this,"获取中...");

        mHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                getOrderDetailData();
                // Reposting from inside run makes the loop repeat every 10000 ms, that is 10
                // seconds. Each tick sends a new request without waiting for the previous one to
                // finish.
                mHandler.postDelayed(this, 10000);
            }
        };
        //开启handler
        mHandler.post(runnable);
    }


    /**
     * Binds every view id from activity_order_detail into its field and registers this activity as
     * the click listener on 11 of them. Every click from those 11 goes through onClick, which
     * tells them apart by id. The status panels and text views get no listener here; initNewData
     * sets the cancel buttons.
     */
    private  void setview(){
        ll_order_yijiedan = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.ll_order_yijiedan);     //一键联系的布局
        ll_order_phone = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.ll_order_phone);           //打电话的联系布局
        ll_order_cui = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.ll_order_cui);               //催单的布局
        ll_order_shifu = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.ll_order_shifu);           //师傅以到的布局
        ll_order_jinxingzhong = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.ll_order_jinxingzhong); //订单进行中的布局
        ll_order_luyin = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.ll_order_luyin);           //录音的布局
        ll_order_wancheng = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.ll_order_wancheng);     //订单完成的布局
        ll_order_baojing = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.ll_order_baojing);       //一键报警的布局
        ll_order_chidao = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.ll_order_chidao);         //到达时间的布局
        ll_order_phone_two = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.ll_order_phone_two);
        ll_order_cui_two = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.ll_order_cui_two);
        ll_order_shifu_two = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.ll_order_shifu_two);
        tv_order_chidao = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_order_chidao);             //延迟时间显示控件
        btn_back = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.btn_back);
        tv_top_title = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_top_title);
        tv_order_time = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_order_time);
        tv_cancel_order = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_cancel_order);
        rg_ding_wei = findViewById(qdhd.miyunkeji.xiupai.R.id.rg_ding_wei);
        rb_dw_erwei = findViewById(qdhd.miyunkeji.xiupai.R.id.rb_dw_erwei);
        rb_dw_sanwei = findViewById(qdhd.miyunkeji.xiupai.R.id.rb_dw_sanwei);
        iv_dingwei_zhu = findViewById(qdhd.miyunkeji.xiupai.R.id.iv_dingwei_zhu);
        cb_map3d = findViewById(qdhd.miyunkeji.xiupai.R.id.cb_map3d);

        ll_order_phone.setOnClickListener(this);
        ll_order_cui.setOnClickListener(this);
        ll_order_shifu.setOnClickListener(this);
        ll_order_luyin.setOnClickListener(this);
        ll_order_wancheng.setOnClickListener(this);
        ll_order_baojing.setOnClickListener(this);
        ll_order_phone_two.setOnClickListener(this);
        ll_order_cui_two.setOnClickListener(this);
        ll_order_shifu_two.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        iv_dingwei_zhu.setOnClickListener(this);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The style is applied before location starts, so the first fix already uses it; the radio
        // group and checkbox later change its type.
        myLocationStyle = new MyLocationStyle();
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style

        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置默认缩放按钮是否显示
        aMap.getUiSettings().setLogoBottomMargin(-100);// 设置logo位置
        client = new AMapLocationClient(this);
        client.setLocationListener(locationListener);
        AMapLocationClientOption option = new AMapLocationClientOption();

        //设置定位参数，包括定位模式、地址信息等
        option.setNeedAddress(true);
        // With once-location set, each startLocation delivers a single fix. The locate button
        // calls startLocation again to get another one.
        option.setMockEnable(true);
        option.setOnceLocation(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        client.setLocationOption(option);
        /**
         * 设置定位参数 AMapLocationClientOption.setLocationMode 设置定位模式,定位模式分为三种：
         * Battery_Saving Device_Sensors Hight_Accuracy
         */
        client.stopLocation();
        // Stopping first restarts any request that is already running, so the fix comes from the
        // option set just above.
        client.startLocation();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == qdhd.miyunkeji.xiupai.R.id.btn_back) {
            //点击返回退出当前界面
            finish();
        } else if (id == qdhd.miyunkeji.xiupai.R.id.iv_dingwei_zhu) {
            //手动定位的点击监听
            client.startLocation();

        } else if (id == qdhd.miyunkeji.xiupai.R.id.ll_order_baojing) {
            //点击一键报警弹出一键报警提示框
            showOrderBaoJingDialog();
        } else if (id == qdhd.miyunkeji.xiupai.R.id.ll_order_cui) {
            if (Tools.isNull(orderId)) {
                Tools.showInfo(this, "订单号为空");
                return;
            }
            Toaster.toastLong("快捷催单");
        } else if (id == qdhd.miyunkeji.xiupai.R.id.ll_order_cui_two) {
            if (Tools.isNull(orderId)) {
                Tools.showInfo(this, "订单号为空");
                return;
            }
            Tools.showProgressDialog(OrderDetailUI.this, "获取中...");
        } else if (id == qdhd.miyunkeji.xiupai.R.id.ll_order_luyin) {
            //开始录音
            startRecord();
        } else if (id == qdhd.miyunkeji.xiupai.R.id.ll_order_phone) {
            if (Tools.isNull(model.getAccount())) {
                Tools.showInfo(this, "师傅手机号码为空");
                return;
            }
            //给师傅打电话
            showOrderPhoneDialog(model.getAccount());
        } else if (id == qdhd.miyunkeji.xiupai.R.id.ll_order_phone_two) {
            if (Tools.isNull(model.getAccount())) {
                Tools.showInfo(this, "师傅手机号码为空");
                return;
            }
            showOrderPhoneDialog(model.getAccount());
        } else if (id == qdhd.miyunkeji.xiupai.R.id.ll_order_shifu) {
            if (Tools.isNull(orderId)) {
                Tools.showInfo(this, "订单号为空");
                return;
            }
            //同意师傅到达
            Tools.showProgressDialog(OrderDetailUI.this, "获取中...");
            // The progress dialog is closed in the callback on both outcomes. On success it
            // reloads the detail at once instead of waiting up to 10 seconds for the next poll.
            OrderApi.masterArrived(orderId, new BaseHttpCallback<String>() {
                @Override
                public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String resultInfo) {
                    Tools.closeProgressDialog();
                    if(success){
                        Toaster.toastLong("师傅已到达！");
                        getOrderDetailData();
                    }else{
                        Toaster.toastLong(failInfo.reason);
                    }
                }
            });
        } else if (id == qdhd.miyunkeji.xiupai.R.id.ll_order_shifu_two) {
            if (Tools.isNull(orderId)) {
                Tools.showInfo(this, "订单号为空");
                return;
            }
            Tools.showProgressDialog(OrderDetailUI.this, "获取中...");
        } else if (id == qdhd.miyunkeji.xiupai.R.id.ll_order_wancheng) {
            if (Tools.isNull(orderId)) {
                Tools.showInfo(this, "订单号为空");
                return;
            }
            // On success the in-progress panel is hidden and the rating dialog opens. On failure
            // the server's reason is shown and the panel stays as it was.
            OrderApi.orderCompletion(orderId, new BaseHttpCallback<String>() {
                @Override
                public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String resultInfo) {
                    if(success){
                        Toaster.toastLong("订单完成！");
                        ll_order_jinxingzhong.setVisibility(View.GONE);
                        showOrderCommentDialog();
                    }else{
                        Toaster.toastLong(failInfo.reason);
                    }
                }
            });
        }
    }

    /**
     * Recreated on every call to showOrderCommentDialog; the listener reads the score and text
     * back from it.
     */
    MyCommentDialog mMyCommentDialog;
    String ratting, details = "";

    /**
     * Builds a cancelable rating dialog. The view returned by cancelClick() acts as its submit
     * button: it reads the score and comment, refuses a score of "0", sends commentMaster and
     * closes the dialog. The activity finishes only when the server accepts the rating.
     */
    private void showOrderCommentDialog() {
        mMyCommentDialog = new MyCommentDialog(getActivity2());
        mMyCommentDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true);
        mMyCommentDialog.cancelClick().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratting = mMyCommentDialog.getScoreTo100();
                details = mMyCommentDialog.getCommentDetails();
                // "0" from getScoreTo100 means no score was chosen, so nothing is sent and the
                // dialog stays open.
                if (ratting.equals("0")){
                    Toaster.toastLong("请对师傅服务进行评分！");
                    return;
                }
                OrderApi.commentMaster(orderId, ratting, details, new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String resultInfo) {
                        if(success){
                            Toaster.toastLong("评价成功！");
                            finish();
                        }else{
                            Toaster.toastLong(failInfo.reason);
                        }
                    }
                });
                // Dismissed right after sending, without waiting for the response, so a failed
                // rating only shows a toast and the dialog cannot be reopened from here.
                mMyCommentDialog.dissmissCommentDialog();
            }
        });
        mMyCommentDialog.show();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves the user to place the
     * call, so no call permission is needed. phone is final because the click listener captures
     * it.
     */
    private void showOrderPhoneDialog(final String phone) {
        com.ixrador.app.dialog.MyAlertDialog myAlertDialog = new com.ixrador.app.dialog.MyAlertDialog(this).builder()
                .setTitle("提示")
                .setMsg("确定要致电给师傅吗？");
        myAlertDialog.setPositiveButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
                //拔打电话页面的开启逻辑
            }
        });
        myAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //不作处理
            }
        });
        myAlertDialog.show();
    }

    /**
     * Same confirm-then-dial flow as showOrderPhoneDialog, but with a fixed number in the URI
     * instead of the master's account.
     */
    private void showOrderBaoJingDialog() {
        com.ixrador.app.dialog.MyAlertDialog myAlertDialog = new com.ixrador.app.dialog.MyAlertDialog(this).builder()
                .setTitle("提示")
                .setMsg("确定要报警吗？");
        myAlertDialog.setPositiveButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:110");
                intent.setData(data);
                startActivity(intent);
                //拔打电话页面的开启逻辑
            }
        });
        myAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //不作处理
            }
        });
        myAlertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // MapView must get the activity's lifecycle events forwarded to it by hand; onResume,
        // onPause, onSaveInstanceState and onDestroy each pass the matching call on.
        mv_zhuye.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

        mv_zhuye.onPause();


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mv_zhuye.onSaveInstanceState(outState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mv_zhuye.onDestroy();

        //关闭定位
        client.stopLocation();
        client.onDestroy();
        mHandler.removeCallbacks(runnable);

        // Drops this activity's recorder registration in case no recording finished, since only
        // onFinish unregisters otherwise.
        AudioRecorderHelper.getDefault().unregister(this);
    }


    /**
     * 地图定位设置监听事件
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            // Error code 0 is the location SDK's success value; any other code only shows a toast
            // and a log line, and the map keeps its old state.
            int errorCode = loc.getErrorCode();
            if (errorCode == 0) {
                latitude = String.valueOf(loc.getLatitude());
                longitude = String.valueOf(loc.getLongitude());
                // 移动经纬度
                latLng_my = new LatLng(loc.getLatitude(), loc.getLongitude());
                // 真正的设置经纬度
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.iv_find_dingwei));
                markerOptions.position(latLng_my);
                markerOptions.draggable(true);// 设置marker可拖动
                // Clearing removes the previous marker and any route overlay before the new marker
                // is added. The route search started by the fetch below clears the map again when
                // it returns, which also removes this marker.
                aMap.clear();
                aMap.addMarker(markerOptions);

                // Zoom 19 centres closely on the fix; the strings parsed here were built from the
                // same doubles just above.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(Double.parseDouble(latitude),
                                Double.parseDouble(longitude)), 19));

                // Each successful fix also reloads the order, adding to the 10-second polling
                // loop.
                getOrderDetailData();

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Toast.makeText(OrderDetailUI.this,
                        "定位失败" + errorCode + loc.getErrorInfo(), Toast.LENGTH_SHORT).show();
                Log.i(TAG, "定位失败" + errorCode + loc.getErrorInfo());
            }
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if(i == qdhd.miyunkeji.xiupai.R.id.rb_dw_erwei){
            //定位模式
            aMap.setMyLocationStyle(myLocationStyle.myLocationType(1));
        }else if(i == qdhd.miyunkeji.xiupai.R.id.rb_dw_sanwei){
            aMap.setMyLocationStyle(myLocationStyle.myLocationType(7));
        }
    }

    /**
     * Called from three places: the polling loop, each location fix, and a confirmed arrival.
     * Every response closes the progress dialog, even when none is showing. On success the model
     * is replaced before initNewData and initMap read it, in that order.
     */
    private void getOrderDetailData() {
        OrderApi.getRobOrderDetail(orderId, new BaseHttpCallback<OpenOrderModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, OpenOrderModel resultInfo) {
                Tools.closeProgressDialog();
                if(success){
                    model = resultInfo;
                    initNewData();
                    initMap(model);
                }else{
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logs.logCommon("xxxx-" + requestCode + "==>" + resultCode);
        if (requestCode == 1011) {
            // 从返回的Uri取出录音文件，复制到外部存储后删除原文件
            if (resultCode == RESULT_OK) {
                Uri audioUri = data.getData();
                try {
                    String path = getAudioFilePathFromUri(audioUri);
                    // The timestamp in the name keeps each copy distinct, so an earlier recording
                    // is never overwritten.
                    File targetFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiupai/audio/xiupai_" + System.currentTimeMillis() + ".amr");
                    // Creates the folder chain first; otherwise FileOutputStream cannot create the
                    // target file.
                    targetFile.getParentFile().mkdirs();

                    Logs.logCommon("xxxx-" + path + "==>" + targetFile.getAbsolutePath());
                    // When the MediaStore path is unavailable (null), the content is read straight
                    // from the Uri through the content resolver.
                    InputStream is = path != null ? new FileInputStream(path) : getContentResolver().openInputStream(audioUri);
                    OutputStream os = new FileOutputStream(targetFile);
                    IOUtil.copy(is, os);

                    Toaster.toastLong("录音完成：" + targetFile.getAbsolutePath());

                    // Deletion comes after the copy, so an exception during the copy jumps to the
                    // catch and leaves the source in place.
                    getContentResolver().delete(audioUri, null, null);
                    if (path != null) new File(path).delete();
                }catch(Exception e){
                    throw new RuntimeException(e);
                }
            }

        }
    }

    @Override
    protected int getLayoutId() {
        // The layout whose view ids setview and onCreate2 look up.
        return qdhd.miyunkeji.xiupai.R.layout.activity_order_detail;
    }

    /**
     * 开始录音，正在录音时再次点击则停止
     */
    private void startRecord() {
        // The label doubles as the recording state: "正在录音" means a recording is running, so this
        // tap stops it. Any other text starts a new one, and the registered callback later
        // restores the label.
        if (tv_record.getText().toString().trim().equals("正在录音")) {
            AudioRecorderHelper.getDefault().stop();
        } else {
            tv_record.setText("正在录音");
            // Recordings go to the app's own external music directory, one .mp3 per start, named
            // by the current milliseconds.
            File dir = AppSupport.app.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "audio_" + System.currentTimeMillis() + ".mp3");
            AudioRecorderHelper.getDefault().start(file);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any recording is stopped whenever the activity stops, not only when the user taps the
        // record button again.
        AudioRecorderHelper.getDefault().stop();
    }

    /**
     * 获取音频文件在本地的路径的方法
     */
    private String getAudioFilePathFromUri(Uri uri) {
        // Reads the MediaStore DATA column from the first row of the query for the Uri. Any
        // failure, such as a null cursor, no rows or a missing column, is caught and yields null,
        // and onActivityResult then falls back to reading the Uri as a stream. The cursor is
        // closed in every case.
        Cursor cursor = null;
        int column_index = 0;
        String path = null;
        try {
            cursor = getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            path = cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }


    //--------------------路径规划回调------------------------
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * The bus, drive and walk callbacks are empty because initMap only ever issues a ride query.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {

        if (rCode == 1000) {
            if (rideRouteResult != null && rideRouteResult.getPaths() != null ) {
                if (rideRouteResult.getPaths().size() > 0) {
                    RidePath ridePath = rideRouteResult.getPaths().get(0);
                    aMap.clear();// 清理地图上的所有覆盖物
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                            this, aMap, ridePath,
                            rideRouteResult.getStartPos(),
                            rideRouteResult.getTargetPos());
                    rideRouteOverlay.removeFromMap();
                    rideRouteOverlay.addToMap();
                    rideRouteOverlay.zoomToSpan();
                }
            }
        }
    }

    public void searchRouteResult(int type, int mode) {

    }

}
