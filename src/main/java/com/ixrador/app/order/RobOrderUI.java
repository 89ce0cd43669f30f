/*
 * Runs the worker's order-grabbing screen: a map with the current position and a marker per
 * grabbable order, a card that cycles through those orders one at a time while speaking each one
 * aloud, and a horizontal strip of MasterRobModel entries loaded from MasterApi. onCreate2 reads
 * the cached location, builds the map and locator, starts TextToSpeech, and registers with
 * OrderRobCenter, whose order lists arrive in onOrderRefresh2. A non-empty list places markers and
 * starts a Timer whose task posts message 1000 to mHandler at each ORDER_SHOW_INTERVAL. Each
 * message shows list[num], advances num, restarts the countdown and rebinds the grab button, which
 * goes through OrderRobCenter.onRobClicked before goRobOrder. list, num and id are shared between
 * the refresh path and the handler under the activity's monitor, and onDestroy undoes the
 * registration and the speech flag set on entry.
 */
package com.ixrador.app.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.Logs;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.R;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.app.ui.NineGridShowWrapper;
import com.lorvatix.model.MasterRobInfoModel;
import com.lorvatix.model.MasterRobModel;
import com.ixrador.App;
import com.ixrador.app.HomeUI;
import com.ixrador.app.api.MasterApi;
import com.ixrador.app.api.OrderApi;
import com.ixrador.app.base.AppConstant;
import com.ixrador.app.master.MasterWorkerDetailUI;
import com.ixrador.app.msg.MyMessageUI;
import com.ixrador.app.notity.MyNotificationService;
import com.ixrador.app.order.template.RobOrderTemplate;
import com.ixrador.app.personal.PersonalUI;
import com.ixrador.app.util.CheckNetworkStateUtil;
import com.ixrador.app.util.CountDownButtonHelperTwo;
import com.ixrador.app.util.MainConfig;
import com.ixrador.app.util.OrderRobCenter;
import com.ixrador.app.util.Tools;
import com.ixrador.app.vedio.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.torbevo.core.Lang;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.core.kv.sp.UserDefault;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.image.browser.PhotoGallery;
import org.torbevo.image.loader.Glides;
import org.torbevo.image.picker.ImagePicker;
import org.torbevo.image.picker.media.NineGridConfig;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.divider2.VerticalDividerItemDecoration;
import org.torbevo.list.support.RecyclerViewDataWrapper;
import org.torbevo.list.support.RecyclerViewWrapper;
import org.torbevo.map.LocModel;
import org.torbevo.prompt.Toaster;

public class RobOrderUI extends MyBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AMap.OnMarkerClickListener, TextToSpeech.OnInitListener {

    /**
     * Position cached under "loc2020"; onCreate2 closes the screen when it is missing and seeds
     * latitude and longitude from it.
     */
    LocModel loc;
    private static String BACK_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";

    private boolean needCheckBackLocation = false;


    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, RobOrderUI.class);
        return intent;
    }

    MapView mv_qiang_dingdan;

    private static final String TAG = "QiangOrderActivity";
    LinearLayout ll_qiang_geren;
    CheckBox cb_map3d;
    LinearLayout ll_qiangdan_now;
    TextView tv_qiang_zhipaidan, tv_qiang_yuyuedan, tv_qiang_shishidan, tv_qiang_leixing, tv_qiang_pinpai, tv_qiang_shijian, tv_qiang_miaoshu, tv_qiang_money;
    RelativeLayout rl_qiang_zhipaidan, rl_qiang_yuyuedan, rl_qiang_shishidan;
    LinearLayout ll_qiang_money;
    RecyclerView order_medias; //订单图片列表
    ImageView iv_dingwei_zhu, iv_fsf_qiehuan, iv_qiang_zhaopian;
    AMapLocationClient client;
    TextToSpeech textToSpeech;
    /**
     * Filled once in onCreate2 from CheckNetworkStateUtil; nothing in this class reads it
     * afterwards.
     */
    int netState = 0;
    AMap aMap;
    MyLocationStyle myLocationStyle;
    LinearLayout ll_qiang_order;
    String address_title = "";
    String address_detail = "";
    /**
     * Counter values for the three order-type badges; only showMyOrderNum writes them, setting all
     * three to zero.
     */
    int shishidan = 0, yuyuedan = 0, zhipaidan = 0;
    String qiangDanCodeData = "";
    String mymoney = "";

    @Override
    protected int getLayoutId() {
        return qdhd.miyunkeji.xiupai.R.layout.activity_qiang_order;
    }

    /**
     * Order matters here: the map view must exist before setview and initData use it, and
     * initRecyclerView must run before loadData, because loadData calls listDataWrapper.
     */
    @Override
    protected void onCreate2(View rootView, Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);
        AppUI.handleStatusBar(this);
        OrderRobCenter.needSpeak = false;//进来了  就没必要播报语音了
        // The early return leaves the map, location client and timer unset, which is why onDestroy
        // checks mv_qiang_dingdan for null and wraps the client calls in a try.
        loc = UserDefault.getObject("loc2020", LocModel.class);
        if (loc == null) {
            Toaster.toastLong("定位未完成");
            finish();
            return;
        }
        // These strings hold the cached fix until locationListener overwrites them with a fresh
        // one.
        latitude = "" + loc.getLat();
        longitude = "" + loc.getLnt();

        netState = CheckNetworkStateUtil.checkNetworkState(this);
        mv_qiang_dingdan = (MapView) findViewById(qdhd.miyunkeji.xiupai.R.id.mv_qiang_dingdan);
        mv_qiang_dingdan.onCreate(savedInstanceState);

        // The activity is its own init listener, so onInit sets the Chinese locale once the engine
        // is ready; onRestart builds a new engine the same way.
        textToSpeech = new TextToSpeech(this, this);
        setview();
        initData();
        MyNotificationService.start(App.getApplication());

        // The refresh callback forwards each pushed list to onOrderRefresh2; onDestroy unregisters
        // it.
        OrderRobCenter.getDefault().startLoadOrder(getActivity2());
        OrderRobCenter.getDefault().register(this, new OrderRobCenter.Callback() {
            @Override
            public void onOrderRefresh(List<MasterRobInfoModel> list) {
                onOrderRefresh2(list);
            }
        });

        //移动地图中心点
        LatLng latLng = new LatLng(55, 120);
        // The camera starts at a fixed coordinate at zoom 16 and moves to the device's position at
        // zoom 18 once locationListener gets a fix.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));

        initRecyclerView();
        loadData(false);
    }

    /**
     * isLoadMore goes to both onLoad and the result call so the wrapper can tell a first page from
     * an appended one; a failure passes errorInfo.reason on for display.
     */
    private void loadData(boolean isLoadMore) {
        listDataWrapper.onLoad(isLoadMore);
        MasterApi.getMasterRobList(new BaseHttpCallback<List<MasterRobModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo errorInfo, List<MasterRobModel> result) {
                if (success) {
                    masterList = result;
                    listDataWrapper.onLoadOk(result, isLoadMore);
                } else {
                    listDataWrapper.onLoadError(isLoadMore, errorInfo.reason);
                }
            }
        });
    }

    /**
     * Synchronized on the activity, the same monitor mHandler takes, so replacing list never
     * interleaves with a tick reading list.get(num).
     */
    private synchronized void onOrderRefresh2(List<MasterRobInfoModel> list) {
        this.list = list;

        // A non-empty list redraws the markers, shows the card and starts the timer; showOrderTime
        // does nothing if a timer already runs, so repeated refreshes keep one cycle.
        if (list.size() > 0) {
            showOrderMarker();
            ll_qiang_order.setVisibility(View.VISIBLE);
            showOrderTime();
        } else {
            ll_qiang_order.setVisibility(View.GONE);

            // The timer is nulled as well as cancelled because a cancelled java.util.Timer rejects
            // new tasks; the next non-empty refresh then builds a fresh one.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    private RecyclerViewDataWrapper listDataWrapper;
    private RecyclerViewWrapper listUIWrapper;

    private RecyclerView recyclerView;
    private AyoItemTemplate template1;
    private List<MasterRobModel> masterList = new ArrayList<>();

    /**
     * Tapping an entry in the strip opens MasterWorkerDetailUI for that entry's uid, with "1" as
     * the first argument.
     */
    private void initRecyclerView() {
        template1 = new RobOrderTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position, Object t) {
                MasterRobModel item = (MasterRobModel) t;
                startActivity(
                        MasterWorkerDetailUI.getStartIntent(getActivity2(),
                                "1",
                                item.getUid()

                        )
                );
            }
        });
        //listWrapper 和数据填充无关  只和View与点击事件相关
        recyclerView = (RecyclerView) findViewById(com.lorvatix.res.R.id.recyclerView);
        // A horizontal list with 15dp spacing between items.
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), recyclerView)
                .layout(RecyclerViewWrapper.newLinearHorizontal(getActivity()))
                .dividerVertical(Lang.dip2px(15))
                .adapter(template1);

        //dataWrapper和数据填充有关 和 View、点击事件无关
        listDataWrapper = new RecyclerViewDataWrapper(getActivity2(), listUIWrapper);
    }

    /**
     * The null check makes setUpMap, and the location client it creates, run once, even if
     * initData were called again.
     */
    private void initData() {
        if (aMap == null) {
            aMap = mv_qiang_dingdan.getMap();
            setUpMap();
        }
    }

    private void setview() {
        ll_qiang_money = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.ll_qiang_money);
        tv_qiang_money = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_qiang_money);
        iv_fsf_qiehuan = (ImageView) findViewById(qdhd.miyunkeji.xiupai.R.id.iv_fsf_qiehuan);
        ll_qiang_geren = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.ll_qiang_geren);
        rl_qiang_shishidan = (RelativeLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.rl_qiang_shishidan);
        tv_qiang_shishidan = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_qiang_shishidan);
        rl_qiang_yuyuedan = (RelativeLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.rl_qiang_yuyuedan);
        tv_qiang_yuyuedan = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_qiang_yuyuedan);
        rl_qiang_zhipaidan = (RelativeLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.rl_qiang_zhipaidan);
        tv_qiang_zhipaidan = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_qiang_zhipaidan);
        order_medias = (RecyclerView) findViewById(qdhd.miyunkeji.xiupai.R.id.order_medias);
        tv_qiang_leixing = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_qiang_leixing);
        tv_qiang_pinpai = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_qiang_pinpai);
        tv_qiang_miaoshu = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_qiang_miaoshu);
        tv_qiang_shijian = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_qiang_shijian);
        tv_qiang_shishidan = (TextView) findViewById(qdhd.miyunkeji.xiupai.R.id.tv_qiang_shishidan);
        iv_qiang_zhaopian = (ImageView) findViewById(qdhd.miyunkeji.xiupai.R.id.iv_qiang_zhaopian);
        ll_qiangdan_now = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.ll_qiangdan_now);
        ll_qiang_order = (LinearLayout) findViewById(qdhd.miyunkeji.xiupai.R.id.ll_qiang_order);

        // These six views all route to onClick; ll_qiang_order and ll_qiangdan_now get their
        // listeners on each mHandler tick instead.
        ll_qiang_money.setOnClickListener(this);
        iv_fsf_qiehuan.setOnClickListener(this);
        ll_qiang_geren.setOnClickListener(this);
        rl_qiang_shishidan.setOnClickListener(this);
        rl_qiang_yuyuedan.setOnClickListener(this);
        rl_qiang_zhipaidan.setOnClickListener(this);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    //图片显示
    private void setImageRecycle(MasterRobInfoModel t) {
        // Both the image and the video field are comma-separated URL lists; each URL is typed by
        // AppUtils' checks, and one that matches neither is treated as an image. For "a.jpg,b.mp4"
        // in the image field plus "c.mp4" in the video field, three thumbs result, in that order.
        List<ThumbModel> medias = new ArrayList<>();
        if (Lang.isNotEmpty(t.getMediaImage())) {
            for (String url : t.getMediaImage().split(",")) {
                ThumbModel model = new ThumbModel();
                model.path = AppUtils.getImageUrl(url);
                model.remote = true;
                if (AppUtils.isImageUrl(url)) {
                    model.type = ThumbModel.MEDIA_IMAGE;
                } else if (AppUtils.isVideoUrl(url)) {
                    model.type = ThumbModel.MEDIA_VIDEO;
                } else {
                    model.type = ThumbModel.MEDIA_IMAGE;
                }
                medias.add(model);
            }
        }
        if (Lang.isNotEmpty(t.getMediaVideo())) {
            for (String url : t.getMediaVideo().split(",")) {
                ThumbModel model = new ThumbModel();
                model.path = AppUtils.getImageUrl(url);
                model.remote = true;
                if (AppUtils.isImageUrl(url)) {
                    model.type = ThumbModel.MEDIA_IMAGE;
                } else if (AppUtils.isVideoUrl(url)) {
                    model.type = ThumbModel.MEDIA_VIDEO;
                } else {
                    model.type = ThumbModel.MEDIA_IMAGE;
                }
                medias.add(model);
            }
        }

        // The grid view is hidden when neither field yields any URL.
        AppUtils.show(order_medias, Lang.isNotEmpty(medias));

        //设置九宫格
        com.ixrador.app.util.SnsMediaTemplate itemTemplate = new com.ixrador.app.util.SnsMediaTemplate(getActivity2(), null);
        itemTemplate.enableDelete(false);

        // The wrapper is keyed by the order id, and its three-column grid fills the screen width
        // minus 23dp on each side.
        NineGridShowWrapper wrapper = new NineGridShowWrapper(t.getId() + "");
        NineGridConfig cfg = new NineGridConfig();
        cfg.setColumn(3);
        cfg.setRowSpace(Lang.dip2px(10));
        cfg.setColumnSpace(Lang.dip2px(10));
        cfg.setTotalWidth(Lang.screenWidth() - Lang.dip2px(23) * 2);
        cfg.setShowAddButton(false);
        wrapper.bind(
                getActivity2(),
                order_medias,
                cfg,
                new AyoItemTemplate[]{itemTemplate},
                new NineGridShowWrapper.Callback() {
                    @Override
                    public void onStatClick() {
                    }
                }
        );
        wrapper.getAddWrapper().setData(medias);
    }


    /**
     * i is the engine's init status; speech setup runs only on success, and a missing or
     * unsupported Chinese voice just raises a toast.
     */
    @Override
    public void onInit(int i) {
        if (i == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(Locale.CHINA);
            //如果不支持当前设置语言
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(this, "数据丢失或不支持", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void setUpMap() {
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮
        aMap.getUiSettings().setLogoBottomMargin(-100);  //隐藏logo
        aMap.getUiSettings().setMyLocationButtonEnabled(false);

        //开启定位
        client = new AMapLocationClient(this);
        // The listener needs aMap, which initData has already assigned before calling this method.
        client.setLocationListener(locationListener);
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置是否返回地址信息（默认返回地址信息）
        locationOption.setNeedAddress(true);

        //设置是否允许模拟位置,默认为false，不允许模拟位置
        locationOption.setMockEnable(true);
        //单次定位
        locationOption.setOnceLocation(true);
        // With setOnceLocation(true) the client reports one fix; the listener still calls
        // stopLocation after using it.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //给定位客户端对象设置定位参数
        client.setLocationOption(locationOption);
        //启动定位
        client.stopLocation();
        client.startLocation();
    }

    String id;
    /**
     * Position as strings, sent as-is to OrderApi.getOrderRobList by getRobOrder.
     */
    String latitude = "";
    String longitude = "";

    @Override
    public void onClick(View view) {
        // The three order-type tiles share one case and open ShiShiDanUI with fromType "1" for
        // shishidan, "2" for yuyuedan and "3" for zhipaidan.
        switch (view.getId()) {
            case qdhd.miyunkeji.xiupai.R.id.iv_fsf_qiehuan:
                Intent intent = new Intent(this, HomeUI.class);
                startActivity(intent);
                break;

            case qdhd.miyunkeji.xiupai.R.id.ll_qiang_geren: //个人页面
                PersonalUI.startPage(getActivity(), "worker");
                break;

            case qdhd.miyunkeji.xiupai.R.id.ll_qiang_money:
                startActivity(MyMessageUI.getStartIntent(getActivity2()));
                break;

            case qdhd.miyunkeji.xiupai.R.id.rl_qiang_shishidan:
            case qdhd.miyunkeji.xiupai.R.id.rl_qiang_yuyuedan:
            case qdhd.miyunkeji.xiupai.R.id.rl_qiang_zhipaidan: //即时、预约、指派订单
                startActivity(new Intent(this, ShiShiDanUI.class).putExtra("fromType",
                        view.getId() == qdhd.miyunkeji.xiupai.R.id.rl_qiang_shishidan ? "1" : view.getId() == qdhd.miyunkeji.xiupai.R.id.rl_qiang_yuyuedan ? "2" : "3"));
                break;

            default:
                break;
        }
    }


    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // An error code of 0 is a successful fix; anything else only shows a toast, and since
            // the client is single-shot, no retry follows.
            if (aMapLocation.getErrorCode() == 0) {
                latitude = String.valueOf(aMapLocation.getLatitude());
                longitude = String.valueOf(aMapLocation.getLongitude());
                address_title = aMapLocation.getAoiName();
                address_detail = aMapLocation.getAddress();
                // These locals shadow the string fields of the same names, which were already
                // updated just above.
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();

                AppConstant.MylatLng = new LatLng(latitude, longitude);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.iv_find_dingwei));
                markerOptions.position(AppConstant.MylatLng);
                markerOptions.draggable(true);//可拖放
                // clear removes every marker on the map, order markers included, so
                // showOrderMarker has to draw them again on the next refresh.
                aMap.clear();
                aMap.addMarker(markerOptions);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 18));
                Log.i(TAG, address_title);
                client.stopLocation();
            } else {
                Toast.makeText(RobOrderUI.this, "请重新进入", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * 获取可抢订单列表
     */
    private void getRobOrder() {
        // Uses the current string coordinates; a null result leaves list as it was, while a
        // non-null one replaces it with a copy before setData.
        OrderApi.getOrderRobList(latitude, longitude, new BaseHttpCallback<List<MasterRobInfoModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo errorInfo, List<MasterRobInfoModel> result) {

                if (success) {
                    if (result != null) {
                        list = new ArrayList<>();
                        list.addAll(result);
                        setData();
                    }
                } else {
                    Toaster.toastLong(errorInfo.reason);
                }
            }
        });
    }

    /**
     * Shows the first order's demand name at once and starts the rotation timer, which then takes
     * over the card.
     */
    private void setData() {
        if (list.size() == 0) {
            ll_qiang_order.setVisibility(View.GONE);
            return;
        }
        ll_qiang_order.setVisibility(View.VISIBLE);
        AppUtils.text(tv_qiang_leixing, list.get(0).getDemandName());
        showOrderTime();
    }

    private void goRobOrder() {
        // id is copied before the request so the success screen opens the order that was sent,
        // even if a tick changes id in the meantime.
        final String orderId = id;
        OrderApi.robOrder(orderId, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo errorInfo, String result) {
                // On success the card is hidden and the order detail opens with "2", the id, "5"
                // and "5"; on failure the card stays visible and the reason is shown.
                if (success) {
                    startActivity(CompanyOrderDetailUI.getStartIntent(getActivity2(), "2", orderId, "5", "5"));

                    Toaster.toastLong("抢单成功！");
                    ll_qiang_order.setVisibility(View.GONE);
                } else {
                    Toaster.toastLong(errorInfo.reason);
                    ll_qiang_order.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        mv_qiang_dingdan.onResume();

        if (isFirst) {
            isFirst = false;
        }
    }

    /**
     * The speech engine is shut down here and rebuilt in onRestart, so every return to the screen
     * gets a working engine.
     */
    @Override
    protected void onStop() {
        super.onStop();
        textToSpeech.stop();
        textToSpeech.shutdown();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop 关掉了语音引擎，回到本页时重新创建
        textToSpeech = new TextToSpeech(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mv_qiang_dingdan.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mv_qiang_dingdan.onSaveInstanceState(bundle);
    }


    /**
     * Cleanup mirrors onCreate2: map, timer, location client, OrderRobCenter registration, and
     * needSpeak set back to true after being set false on entry.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 定位未完成时 onCreate2 提前结束，地图尚未创建
        if (mv_qiang_dingdan != null) {
            mv_qiang_dingdan.onDestroy();
        }
        if (timer != null) {
            timer.cancel();
        }

        // client stays null when onCreate2 ended early. The catch absorbs the failed calls.
        try {
            client.stopLocation();
            client.onDestroy();
        } catch (Exception e) {
        }

        OrderRobCenter.getDefault().unregister(this);
        OrderRobCenter.needSpeak = true;

        // Removing queued 1000 messages drops ticks the timer posted before it was cancelled, so
        // none reach a destroyed screen.
        mHandler.removeCallbacks(runnable);
        mHandler.removeMessages(1000);
    }

    /**
     * Replaced wholesale by each refresh; read by mHandler and showOrderMarker, guarded by the
     * activity's monitor in the synchronized paths.
     */
    private List<MasterRobInfoModel> list = new ArrayList<>();
    MarkerOptions markerOption;
    /**
     * Markers this screen added, kept so the next refresh removes exactly those.
     */
    private final List<Marker> orderMarkers = new ArrayList<>();
    private boolean isFirst = true;
    /**
     * Index of the next order to show; mHandler wraps it to 0 once it reaches the list size.
     */
    int num = 0;
    //定时器提示订单
    Timer timer;
    private Runnable runnable;

    /**
     * showOrderTime replaces this task with a new one carrying the same body before each
     * scheduling, since a TimerTask can be scheduled only once.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1000;
            mHandler.sendMessage(msg);
        }
    };

    //显示抢单定时器
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        // The Handler is created on the UI thread with that thread's Looper, so the Timer thread
        // only posts message 1000 and every view update here runs on the UI thread.
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(final Message msg) {

            if (msg.what == 1000) {
                //播放语音-显示订单信息
                synchronized (RobOrderUI.this) {
                    // A refresh can empty the list between a post and its handling, so an empty
                    // list ends the tick without touching the views.
                    if (list.size() == 0) {
                        return;
                    }
                    // Wraps past the end, and also covers a list that shrank: with num at 4 and a
                    // new list of 2, display restarts at index 0.
                    if (num >= list.size()) {
                        num = 0;
                    }

                    // t is final because the click listeners below capture it, so every button
                    // reflects the order shown in this tick.
                    final MasterRobInfoModel t = list.get(num);

                    // Speaks the order unless the engine is still busy with the previous one.
                    playOrderVoice(t);

                    // Records that this order was displayed once more, under the order number that
                    // OrderRobCenter filters by.
                    OrderRobCenter.getDefault().addShowNum(t.getOrderId());

                    // Empty fields show "暂无"; list.get(num) here is the same element as t.
                    tv_qiang_leixing.setText(Tools.isNull(t.getDemandName()) ? "暂无" : list.get(num).getDemandName());
                    tv_qiang_pinpai.setText(Tools.isNull(t.getStuffInfo()) ? "暂无" : list.get(num).getStuffInfo());
                    tv_qiang_miaoshu.setText(Tools.isNull(t.getContent()) ? "暂无" : list.get(num).getContent());

                    // id holds the order shown last. The grab listener below sets it to its own
                    // order before goRobOrder sends it.
                    id = t.getId();

                    //跳转
                    AppUtils.setOnClick(ll_qiang_order, new MyOnClickCallback() {
                        // Rebound each tick, so tapping the card opens the detail of the order
                        // currently shown, with "4" and two empty strings as the other arguments.
                        @Override
                        public void onClick(View v) {
                            startActivity(CompanyOrderDetailUI.getStartIntent(
                                    getActivity2(),
                                    "4",
                                    t.getId(),
                                    "",
                                    ""));
                        }
                    });

                    // Media are shown only when the image field is non-empty; the video field is
                    // read only in that branch.
                    if (Tools.isNull(t.getMediaImage())) {
                        iv_qiang_zhaopian.setImageResource(R.drawable.iv_app_image);
                        order_medias.setAdapter(null);
                    } else {

                        // Images come first and then videos, so a click position indexes straight
                        // into finalUrls.
                        List<String> urls = new ArrayList<>();
                        List<String> images = Lang.splitToList(t.getMediaImage(), ",");
                        List<String> videos = Lang.splitToList(t.getMediaVideo(), ",");
                        urls.addAll(images);
                        urls.addAll(videos);
                        final List<String> finalUrls = urls;

                        RecyclerViewWrapper listWrapper = RecyclerViewWrapper.from(getActivity2(), (RecyclerView) findViewById(qdhd.miyunkeji.xiupai.R.id.order_medias));
                        // The spacing decoration is added only once, because the same RecyclerView
                        // is rebound every tick and each added decoration would widen the gap by
                        // another 5dp.
                        if (order_medias.getItemDecorationCount() == 0) {
                            listWrapper.addItemDecoration(
                                    new VerticalDividerItemDecoration.Builder(getActivity2())
                                            .drawable(new ColorDrawable(Color.TRANSPARENT))
                                            .size(Lang.dip2px(5))
                                            .build()
                            );
                        }
                        // Each tick installs a new adapter filled with the current order's URL
                        // strings.
                        listWrapper
                                .layout(RecyclerViewWrapper.newLinearHorizontal(getActivity2()))
                                .adapter(new SnsMediaTemplate(getActivity2(), new OnItemClickCallback() {
                                    @Override
                                    public void onItemClick(ViewGroup parent, View itemView, int position, Object t) {

                                        // A URL ending in ".mp4" opens the video player; any other
                                        // URL opens the gallery on the whole list, starting at the
                                        // tapped position.
                                        if (finalUrls.get(position).endsWith(".mp4")) {
                                            startActivity(VideoPlayActivity.getStartIntent(getActivity(), finalUrls.get(position), finalUrls.get(position), null));
                                        } else {
                                            PhotoGallery.start(RobOrderUI.this.getActivity2(), finalUrls, position, itemView, false);
                                        }
                                    }
                                }))
                                .notifyDataSetChanged(urls);
                    }

                    // Advanced after display, so the next tick shows the following order.
                    num = num + 1;

                    // Restarts the on-card countdown so it runs in step with the timer interval.
                    countTime();

                    //抢单后需要提交抢单的id
                    ll_qiangdan_now.setOnClickListener(new View.OnClickListener() {
                        // OrderRobCenter.onRobClicked decides whether the grab may proceed and
                        // runs the Runnable only if so; the Runnable sets id to this tick's order
                        // before goRobOrder reads it.
                        @Override
                        public void onClick(View v) {
                            // 保证金够了才抢单
                            OrderRobCenter.onRobClicked(getActivity(), t.getOrderId(), new Runnable() {
                                @Override
                                public void run() {
                                    id = t.getId();
                                    goRobOrder();
                                }
                            });
                        }
                    });
                }
            }
            // Passed on for every message, including those with other codes.
            super.handleMessage(msg);
        }
    };

    /**
     * The spoken prefix depends on two flags: assignType "0" gives the plain labels and any other
     * value the 指派 ones, while unlimitTime "1" picks 实时单 and any other value 预约单. For example,
     * assignType "1" with unlimitTime "0" gives "指派预约单 " followed by the demand name. A null in
     * either field throws at the equals call.
     */
    private void playOrderVoice(MasterRobInfoModel t) {
        String text = "";

        if (t.getAssignType().equals("0")) {
            if (t.getUnlimitTime().equals("1")) {
                text = "实时单 ";
            } else {
                text = "预约单 ";
            }
        } else {
            if (t.getUnlimitTime().equals("1")) {
                text = "指派实时单 ";
            } else {
                text = "指派预约单 ";
            }
        }

        text += t.getDemandName();


        // Skipping while speaking lets the current announcement finish; when speech does start,
        // QUEUE_FLUSH drops anything still queued.
        if (textToSpeech != null && !textToSpeech.isSpeaking()) {
            //基音
            textToSpeech.setPitch(0.8f);
            //语速 1.0正常语速
            textToSpeech.setSpeechRate(1f);
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Only one timer runs at a time; onOrderRefresh2 nulls it when the list empties, so the next
     * refresh can start a new cycle.
     */
    private void showOrderTime() {
        if (timer == null) {
            timer = new Timer();
            // 已调度过的 TimerTask 不能再次调度，每次新建
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1000;
                    mHandler.sendMessage(msg);
                }
            };
            // The delay of 0 shows the first order at once, then once per ORDER_SHOW_INTERVAL
            // milliseconds.
            timer.schedule(timerTask, 0, MainConfig.ORDER_SHOW_INTERVAL);
            countTime();
        }
    }


    /**
     * Resets all three badge counters and writes the zeros to their TextViews.
     */
    private void showMyOrderNum() {
        shishidan = 0;
        yuyuedan = 0;
        zhipaidan = 0;

        tv_qiang_shishidan.setText(String.valueOf(shishidan));
        tv_qiang_yuyuedan.setText(String.valueOf(yuyuedan));
        tv_qiang_zhipaidan.setText(String.valueOf(zhipaidan));
    }

    private void countTime() {

        // Converts the interval to whole seconds, dropping any remainder: 10000 ms gives 10 and
        // 2500 ms gives 2.
        int timeCount = (int) (MainConfig.ORDER_SHOW_INTERVAL / 1000L);

        // A new helper is built on each call and counts down in tv_qiang_shijian from timeCount.
        CountDownButtonHelperTwo helper = new CountDownButtonHelperTwo(tv_qiang_shijian, "", timeCount, 1);
        helper.setOnFinishListener(new CountDownButtonHelperTwo.OnFinishListener() {
            @Override
            public void finish() {
            }
        });
        helper.start();

    }

    /**
     * Item template for the per-tick media strip; each item is a plain URL string, not a
     * ThumbModel.
     */
    private class SnsMediaTemplate extends AyoItemTemplate {
        public SnsMediaTemplate(Activity activity, OnItemClickCallback listener) {
            super(activity, listener);
        }

        @Override
        protected int getLayoutId() {
            return qdhd.miyunkeji.xiupai.R.layout.sns_item_media2;
        }

        /**
         * Loads the URL into the icon and shows the play badge only when ImagePicker reports the
         * URL as a video.
         */
        @Override
        public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
            String t = (String) item;
            ImageView iv_icon = (ImageView) holder.id(qdhd.miyunkeji.xiupai.R.id.iv_icon);
            ImageView iv_play = (ImageView) holder.id(qdhd.miyunkeji.xiupai.R.id.iv_play);

            Logs.logCommon("xxxxxx---" + JsonUtils.toJson(t));

            Glides.setImageUri(getActivity(), iv_icon, AppUtils.getImageUrl(t));
            iv_play.setVisibility(ImagePicker.getSupport().isVideo(t) ? View.VISIBLE : View.GONE);
        }

        /**
         * Returning true makes this the single view type for every item.
         */
        @Override
        public boolean isForViewType(Object item, int position) {
            return true;
        }
    }



    /**
     * Switches the location dot's style between the two radio options; any other id is ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case qdhd.miyunkeji.xiupai.R.id.rb_dw_erwei:
                aMap.setMyLocationStyle(myLocationStyle.myLocationType(1));
                break;
            case qdhd.miyunkeji.xiupai.R.id.rb_dw_sanwei:
                aMap.setMyLocationStyle(myLocationStyle.myLocationType(7));
                break;
            default:
                break;
        }
    }


    //    显示订单标识
    private void showOrderMarker() {
        // Markers from the previous refresh are removed before new ones are added. The clear in the
        // location listener also removes them. A null or non-numeric lat or lon makes
        // Double.parseDouble throw.
        for (Marker marker : orderMarkers) {
            marker.remove();
        }
        orderMarkers.clear();
        // One marker per order, in list order; each marker is recorded so the next refresh can
        // remove it.
        for (int i = 0; i < list.size(); i++) {
            // A null or non-numeric latitude or longitude makes Double.parseDouble throw.
            LatLng ll = new LatLng(Double.parseDouble(list.get(i).getLat()), Double.parseDouble(list.get(i).getLon()));
            markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.iv_center_master_un)).position(ll).draggable(true);
            orderMarkers.add(aMap.addMarker(markerOption));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }

}
