/*
 * Opens a turn-by-turn driving navigation screen with the AMap navigation SDK. onCreate takes the
 * current position from AppConstant.MylatLng as the start, hands it and mEndLatlng to the base
 * class's setData, and wires the map view. When the navigator reports it is ready,
 * onInitNaviSuccess requests a driving route, and onCalculateRouteSuccess then starts GPS
 * navigation. These steps run in that order because each is started by the previous step's
 * callback.
 */
package com.ixrador.app.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviLatLng;
import com.ixrador.app.base.AppConstant;
import com.ixrador.app.base.BaseDaoHangActivity;
import com.ixrador.app.util.CheckNetworkStateUtil;

import qdhd.miyunkeji.xiupai.R;

public class DaoHangActivity extends BaseDaoHangActivity {
    private static final String TAG = "DaoHangActivity";
    LinearLayout btn_back;
    int netState = 0;
    private static String BACK_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";
    private boolean needCheckBackLocation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dao_hang);

        netState = CheckNetworkStateUtil.checkNetworkState(this);


        mAMapNaviView = (AMapNaviView) findViewById(R.id.mv_dao_hang);
        // The map view receives the saved state because it needs the activity's lifecycle calls
        // forwarded to it.
        mAMapNaviView.onCreate(savedInstanceState);
        mStartLatlng = new NaviLatLng(AppConstant.MylatLng.latitude, AppConstant.MylatLng.longitude);
        super.setData(mStartLatlng, mEndLatlng);


        setview();

        mAMapNaviView.setAMapNaviViewListener(this);

        AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
        // A tilt of 0 keeps the navigation map flat rather than angled.
        viewOptions.setTilt(0);
        mAMapNaviView.setViewOptions(viewOptions);
    }

    private void setview() {
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        /**
         * 方法:
         *   int strategy=mAMapNavi.strategyConvert(congestion, avoidhightspeed, cost, hightspeed, multipleroute);
         * 参数:
         * @congestion 躲避拥堵
         * @avoidhightspeed 不走高速
         * @cost 避免收费
         * @hightspeed 高速优先
         * @multipleroute 是否多路径
         *
         * 说明:
         *      以上参数都是boolean类型，其中multipleroute参数表示是否多条路线，如果为true则此策略会算出多条路线。
         */
        int strategy = 0;
        try {
            //再次强调，最后一个参数为true时代表多路径，否则代表单路径
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, strategy);

    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        super.onCalculateRouteSuccess(ids);
        // NaviType.GPS follows the device's real location rather than a simulated drive.
        mAMapNavi.startNavi(NaviType.GPS);
    }


}
