/*
 * Binds an AMap MapView in the given activity to its location controls and to a single-fix
 * location client. Construction runs initMap, which takes the map, runs setUpMap and wires the 3D
 * checkbox, the locate button and the radio group to switch the shared my-location style. setUpMap
 * rebuilds the style and the location client. Each successful fix, like each map tap, goes through
 * onCurrentLatLntChangedByClick, which informs the Callback, stores the coordinates here and in
 * App, and replaces the one selected-location marker. The host activity must forward onResume,
 * onPause, onSaveInstanceState and onDestroy.
 */
package com.ixrador.app.util;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.Logs;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.ixrador.App;
import com.ixrador.app.model.FindShiFuBean;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.json.JsonUtils;

import qdhd.miyunkeji.xiupai.R;

public class Map1Wrapper {
    /**
     * Map controller taken from mapView on the first initMap; every marker and style call goes
     * through it.
     */
    AMap aMap;
    Activity activity;
    MapView mapView;
    AMapLocationClient client;
    MyLocationStyle myLocationStyle;
    CheckBox cb_map3d;
    RadioGroup rg_ding_wei;
    RadioButton rb_dw_erwei;
    RadioButton rb_dw_sanwei;
    ImageView iv_dingwei_zhu;

    /**
     * Last chosen point, 0 until the first fix or tap; only onCurrentLatLntChangedByClick writes
     * it.
     */
    double latitude = 0;
    double longitude = 0;

    private Callback callback;
    /**
     * Worker list read by showShiFuMarker; no method of this class assigns it.
     */
    List<FindShiFuBean.DataBean.WorkerInfoBean> workerInfo;

    /**
     * initMap runs at once, so the activity's layout must already contain the views it looks up;
     * if one is missing, findViewById returns null and the listener setup throws.
     */
    public Map1Wrapper(Activity activity,  MapView mapView, Callback callback) {
        this.activity = activity;
        this.mapView = mapView;
        this.callback = callback;
        initMap();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    private void initMap() {
        // At construction aMap is null, so setUpMap runs here once; after that only the locate
        // button calls it again.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        cb_map3d = (CheckBox) activity.findViewById(R.id.cb_map3d);
        iv_dingwei_zhu = (ImageView) activity.findViewById(R.id.iv_dingwei_zhu);
        cb_map3d.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The checkbox and the radio group change the same shared myLocationStyle, so
                    // whichever control changed last decides the style; myLocationType returns the
                    // style object, which is passed back to the map.
                    aMap.setMyLocationStyle(myLocationStyle.myLocationType(7));
                } else {
                    aMap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE));
                }
            }
        });
        AppUtils.setOnClick(iv_dingwei_zhu,  new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Re-running setUpMap replaces the style and the location client, which requests
                // one fresh fix.
                setUpMap();
            }
        });

        rg_ding_wei = (RadioGroup) activity.findViewById(R.id.rg_ding_wei);
        rb_dw_erwei = (RadioButton) activity.findViewById(R.id.rb_dw_erwei);
        rb_dw_sanwei = (RadioButton) activity.findViewById(R.id.rb_dw_sanwei).findViewById(R.id.rb_dw_sanwei);
        //默认二维
        rb_dw_erwei.setChecked(true);
        //切换二维/三维
        rg_ding_wei.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    //2维
                    case R.id.rb_dw_erwei:

                        aMap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE));
                        break;
                    //3维
                    case R.id.rb_dw_sanwei:

                        aMap.setMyLocationStyle(myLocationStyle.myLocationType(7));
                        break;
                }
            }
        });
    }


    private void setUpMap() {
        // A new style object is made on each call; the control listeners read the field, so they
        // pick up the newest one.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(5000L)
                .myLocationType(0)
                .showMyLocation(true)
                .strokeColor(Color.parseColor("#1a3385ff"))
                .strokeWidth(1)
                .radiusFillColor(Color.parseColor("#1a3385ff"));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                Logs.logCommon("定位-AMap：" + location.getLatitude() + ", " + location.getLongitude());
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Logs.logCommon("定位-点击：" + latLng.latitude + ", " + latLng.longitude);
                // A tap carries no POI names, so the Callback gets null for both strings.
                onCurrentLatLntChangedByClick("地图点击", latLng, null, null);
            }
        });
        aMap.getUiSettings().setLogoBottomMargin(-100);
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {

            }

            @Override
            public void deactivate() {

            }
        });

        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏放大缩小控件
        // Stops and destroys the previous client before making a new one, so at most one client
        // exists at a time.
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
        }
        client = new AMapLocationClient(activity);
        client.setLocationListener(locationListener);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //允许模拟位置
        mLocationOption.setMockEnable(true);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // Single-fix mode: each startLocation gives one report to locationListener.
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        client.setLocationOption(mLocationOption);

        //启动定位
        client.stopLocation();
        client.startLocation();
    }


    /**
     * Common sink for taps and automatic fixes. The Callback is notified before latitude and
     * longitude are updated, so a callback that calls getLatitude still sees the previous point.
     */
    public void onCurrentLatLntChangedByClick(String source, LatLng latLng,String shortPoi,String detailPoi){
        Logs.logCommon("选地址：" + source + "---");
        callback.onLocationChanged(latLng,shortPoi,detailPoi);
        latitude=latLng.latitude;
        longitude=latLng.longitude;
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(com.lorvatix.app.R.drawable.iv_find_dingwei));
        options.position(latLng);
        options.draggable(true);

        // Only one selected-location marker is kept: the old one is removed before the new one is
        // added.
        if (currentSelectedLocationMarker != null) {
            currentSelectedLocationMarker.remove();
        }
        currentSelectedLocationMarker = aMap.addMarker(options);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.5f));
        // Also copies the point into App's static fields.
        App.latitude = latLng.latitude;
        App.longitude = latLng.longitude;
    }

    //定位
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Error code 0 means success. Only then is the fix stored in App.location and routed
            // onward, with its AOI name as the short POI and its full address as the detail.
            if (aMapLocation.getErrorCode() == 0) {
                App.location = aMapLocation;
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                Logs.logCommon("定位-AMapLocation：" + latLng.latitude + ", " + latLng.longitude);

                onCurrentLatLntChangedByClick("自动定位", latLng, aMapLocation.getAoiName(),aMapLocation.getAddress());
                Logs.logCommon(JsonUtils.toJsonPretty(aMapLocation));

            }else {
                // On failure the code and its info are shown in a toast and logged; the stored
                // coordinates stay unchanged.
                Toast.makeText(activity, "定位失败" + aMapLocation.getErrorCode()+ aMapLocation.getErrorInfo(), Toast.LENGTH_SHORT).show();
                Logs.logCommon("定位失败" + aMapLocation.getErrorCode()+ aMapLocation.getErrorInfo());
            }
        }
    };

    private Marker currentSelectedLocationMarker = null;


    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }


    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The constructor always reaches setUpMap, so client is set and can be stopped here without a
     * null check.
     */
    public void onDestroy() {
        mapView.onDestroy();
        client.stopLocation();
        client.onDestroy();
    }


    /**
     * Requests one more single fix from the current client; the result arrives through
     * locationListener.
     */
    public void startLocation() {
        client.startLocation();
    }


    public interface Callback {
        void onDataLoaded(boolean currentOrderIsFound, FindShiFuBean.DataBean data);
        /**
         * Receives every selected point; both POI strings are null for map taps.
         */
        void onLocationChanged(LatLng latLng,String shortPoi,String detailPoi);
    }
    List<Marker> masterMarkers = new ArrayList<Marker>();

    /**
     * Removes all earlier worker markers first, then adds one per workerInfo entry, so repeated
     * calls never stack markers.
     */
    private void showShiFuMarker() {
        for (int i = 0; i < masterMarkers.size(); i++) {
            masterMarkers.get(i).remove();
        }
        masterMarkers.clear();
        for (int i = 0; i < workerInfo.size(); i++) {
            LatLng position = new LatLng(workerInfo.get(i).getLatitude(), workerInfo.get(i).getLongitude());
            MarkerOptions options = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(com.lorvatix.app.R.drawable.iv_find_sf))
                    .position(position)
                    .draggable(true);
            masterMarkers.add(aMap.addMarker(options));
        }

    }

    private void loadMasterAndOrderList(Callback callback) {
    }

}
