/*
 * Sets up the app's process-wide services when Android creates the application. It stores itself
 * in static fields, runs a fixed chain of synchronous starter tasks, then configures WeChat, cloud
 * identity verification, JPush, payment, location, video playback and a LibNano server. About two
 * seconds later it sends the last stored location, or a fixed default, to the account API. The
 * static getters return this instance only once onCreate has run, and exit() finishes the
 * activities in the shared list before killing the process.
 */
package com.ixrador;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.alibaba.security.biometrics.transition.TransitionMode;
import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.amap.api.location.AMapLocation;
import com.ixrador.app.api.AccountApi;
import com.ixrador.app.third.SocialLoaderStarterTask;
import com.ixrador.starter.LocationStarterTask;
import com.ixrador.starter.MainStarter;
import com.ixrador.starter.OssStarterTask;
import com.ixrador.starter.PushStarterTask;
import com.github.xoid.support.AppSupport;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xd.xoid.nano.LibNano;

import java.util.ArrayList;

import org.torbevo.core.AssocArray;
import org.torbevo.core.kv.sp.UserDefault;
import org.torbevo.core.starter.Starter;
import org.torbevo.core.starter.StarterCallback;
import org.torbevo.core.thread.Threads;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.map.LocModel;
import org.torbevo.map.location.LocCenter;
import org.torbevo.map.location.LocationConfig;
import org.torbevo.pay.PayCenter;

public class App extends Application {
    public static String TAG = "MyApplication";

    public static App app;
    private Context appContext;

    public static String version = "";
    public static ArrayList<Activity> arrlist = new ArrayList<Activity>();
    IWXAPI api;

    public static volatile boolean showLock;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static references are set before any initializer runs, so code reached during
        // start-up that calls getApplication() or getContext() gets this instance rather than
        // null.
        app = this;
        this.appContext = getApplicationContext();

        application = this;


        {
            // Tasks are added as sync tasks and run in the order listed; the finish callback
            // ignores both success and failure.
            Starter.newStarter()
                    .syncTask(MainStarter.INSTANCE)
                    .syncTask(OssStarterTask.INSTANCE)
                    .syncTask(LocationStarterTask.INSTANCE)
                    .syncTask(PushStarterTask.INSTANCE)
                    .syncTask(SocialLoaderStarterTask.INSTANCE)
                    .start(this, new StarterCallback() {
                        @Override
                        public void onFinish(String whichStarter, boolean isSuccess, @Nullable AssocArray results, @Nullable Throwable exception) {
                        }
                    });
        }


        LibNano.start(application, 8080);


        // The same app ID is registered here and later given to PayCenter, so changing it means
        // changing all three calls together.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");


        CloudRealIdentityTrigger.initialize(this, buildALBiometricsConfig());

        // Debug mode is switched on before init so it applies from the start of push
        // initialization.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        PayCenter.getDefault().setWXInfo("YOUR_WECHAT_APP_ID");

        LocationConfig config = new LocationConfig();
        LocCenter.getDefault().setConfig(config);


        AppSupport.init(this, "xiupai", false, getPackageName() + ".fileprovider");


        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        GSYVideoType.setRenderType(0);


        // Report the last saved location (or a default one) to the server shortly after start-up.
        Threads.handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LocModel loc = UserDefault.getObject("loc2020", LocModel.class);
                // With nothing stored under this key, a fresh LocModel gets lat 36.0 and lnt
                // 120.0; its area code is whatever a new LocModel holds.
                if (loc == null) {
                    loc = new LocModel();
                    loc.setLat(36.0);
                    loc.setLnt(120.0);
                }
                // Coordinates become strings by concatenation, so 36.0 is sent as "36.0"; the
                // callback ignores the result.
                AccountApi.setLocation(loc.getLat() + "", loc.getLnt() + "", loc.getAreaCode(), new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean isSuccess, FailInfo errInfo, String s) {

                    }
                });
            }
        }, 2000);

    }

    public static App getApplication() {
        // Returns null if called before onCreate has assigned the field.
        return application;
    }

    public static Context getContext() {
        return application;
    }

    private static App application;


    private ALBiometricsConfig buildALBiometricsConfig() {
        ALBiometricsConfig.Builder builder = new ALBiometricsConfig.Builder();
        builder.setNeedSound(false);
        builder.transitionMode = TransitionMode.BOTTOM;
        return builder.build();
    }

    public static double longitude = 0.0;
    public static double latitude = 0.0;
    public static AMapLocation location;


    /**
     * Each activity in arrlist is finished in turn, and any exception is swallowed so the rest
     * still get finished; System.exit(0) then ends the process.
     */
    public static void exit() {
        for (Activity activity : arrlist) {
            try {
                activity.finish();
            } catch (Exception e) {
            }
        }
        System.exit(0);
    }

}
