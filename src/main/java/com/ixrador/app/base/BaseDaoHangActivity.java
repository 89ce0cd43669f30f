/*
 * Provides the base screen for AMap turn-by-turn navigation. onCreate turns the shared destination
 * AppConstant.EndlatLng into mEndLatlng and registers this screen as listener on the AMapNavi
 * instance. A subclass attaches mAMapNaviView, fills the start and end lists with setData and asks
 * for a route. The resume, pause and destroy callbacks forward to that view. On destroy, the
 * listener is removed and navigation is stopped and destroyed; a failed route shows the error code
 * in a toast, and cancelling navigation closes the screen.
 */
package com.ixrador.app.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;

import org.torbevo.prompt.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德导航页的基类：创建 AMapNavi，终点取自 AppConstant.EndlatLng，
 * 把生命周期转给子类设置的 mAMapNaviView。子类在 onInitNaviSuccess 里算路。
 */
public abstract class BaseDaoHangActivity extends AppCompatActivity implements AMapNaviListener, AMapNaviViewListener {

    /**
     * A subclass must assign this before onResume, because onResume, onPause and onDestroy all
     * call it without a check.
     */
    protected AMapNaviView mAMapNaviView;
    protected AMapNavi mAMapNavi;
    protected NaviLatLng mStartLatlng;
    protected NaviLatLng mEndLatlng;
    /**
     * Route calculation takes lists; setData clears both before adding, so each holds only the
     * latest single point.
     */
    protected final List<NaviLatLng> sList = new ArrayList<>();
    protected final List<NaviLatLng> eList = new ArrayList<>();
    protected List<NaviLatLng> mWayPointList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppConstant.EndlatLng has to be set before this screen starts, since its latitude and
        // longitude are read here.
        mEndLatlng = new NaviLatLng(AppConstant.EndlatLng.latitude, AppConstant.EndlatLng.longitude);
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
    }

    /**
     * 起终点交给算路用的两个列表
     */
    protected void setData(NaviLatLng start, NaviLatLng end) {
        sList.clear();
        eList.clear();
        sList.add(start);
        eList.add(end);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // The listener is removed first so no callbacks reach this finishing screen, then
        // navigation is stopped before the instance is destroyed.
        mAMapNavi.removeAMapNaviListener(this);
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        Toaster.toastLong("路线规划失败：" + errorInfo);
    }

    /**
     * 导航界面左下角的退出
     */
    @Override
    public void onNaviCancel() {
        finish();
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }
}
