/*
 * Runs the app's main startup configuration as a starter task: doTask calls init once, then
 * reports success. init starts the toast, permission, routing, image, core, crash and log
 * services. It gives AppSupport, ImagePicker, LibImageBrowser and LibKit small adapters that
 * forward JSON, events, image loading, toasts, status-bar styling, media opening and uploads to
 * this app's helpers. It also sets global defaults for pull-to-refresh headers and footers and for
 * the video player.
 */
package com.ixrador.starter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvatix.app.AppUtils;
import com.lorvatix.app.CrashHandler;
import com.lorvatix.app.Logs;
import com.lorvatix.app.event.EventCenter;
import com.lorvatix.app.router.XRouter;
import com.lorvatix.app.ui.ReportBadUI;
import com.lorvatix.app.uploader.OssUploader;
import com.lorvatix.res.R;
import com.ixrador.app.util.StatusBarUtil2;
import com.ixrador.app.vedio.VideoPlayActivity;
import com.github.xoid.support.AppSupport;
import com.github.xoid.support.EventBusSupport;
import com.github.xoid.support.ImageLoadCallback;
import com.github.xoid.support.ImageLoaderSupport;
import com.github.xoid.support.JsonSupport;
import com.github.xoid.support.LogSupport;
import com.github.xoid.support.StatusBaSupport;
import com.github.xoid.support.ToastSupport;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.File;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.torbevo.core.AppCore;
import org.torbevo.core.AssocArray;
import org.torbevo.core.Lang;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.core.starter.StarterCallback;
import org.torbevo.core.starter.StarterTask;
import org.torbevo.image.browser.LibImageBrowser;
import org.torbevo.image.browser.PhotoGallery;
import org.torbevo.image.loader.GlideOkHttpPreHandler;
import org.torbevo.image.loader.Glides;
import org.torbevo.image.picker.ImagePicker;
import org.torbevo.image.picker.ImagePickerSupport;
import org.torbevo.image.picker.uploader.FileUploadCallback;
import org.torbevo.image.picker.uploader.FileUploader;
import org.torbevo.kit.LibKit;
import org.torbevo.map.location.LocCenter;
import org.torbevo.map.location.LocationConfig;
import org.torbevo.permission.PermissionCenter;
import org.torbevo.prompt.Toaster;

public class MainStarter extends StarterTask {


    /**
     * Shared instance, created with null params.
     */
    public static final MainStarter INSTANCE = new MainStarter(null);

    public MainStarter(AssocArray params) {
        super(params);
    }


    private void init(Application app) {
        // Built from the package name, so package p gives p + ".fileprovider". The same string
        // goes to AppSupport, ImagePicker and LibImageBrowser, so all three use one FileProvider
        // authority.
        String authority = app.getPackageName()+".fileprovider";

        Toaster.init(app);
        PermissionCenter.init(app);
        XRouter.getDefault().register(ReportBadUI.getRouterPath(), ReportBadUI.class);
        // Glides is started here, before the adapters below that forward to Glides.setImageUri.
        // Both hooks are empty, so the OkHttp client builder and each request builder are left
        // unchanged.
        Glides.init(app, null, new GlideOkHttpPreHandler() {
            @Override
            public void handleOkHttpClient(OkHttpClient.Builder b) {

            }

            @Override
            public void handleRequest(Request.Builder requestBuilder) {

            }
        });

        AppSupport.init(app, "xiupai", false, authority);
        // Serialising always gives the pretty-printed form from JsonUtils. Both parse methods go
        // straight to JsonUtils.
        AppSupport.setJsonSupport(new JsonSupport() {
            @Override
            public String toJson(Object o) {
                return JsonUtils.toJsonPretty(o);
            }

            @Override
            public <T> List<T> parseList(String json, Class<T> clazz) {
                return JsonUtils.parseList(json, clazz);
            }

            @Override
            public <T> T parse(String json, Class<T> clazz) {
                return JsonUtils.parse(json, clazz);
            }
        });
        AppSupport.setEventBusSupport(new EventBusSupport() {
            @Override
            public void post(String eventType, Object data) {
                EventCenter.getDefault().postEvent(eventType, data);
            }
        });
        AppSupport.setImageLoaderSupport(new ImageLoaderSupport() {
            @Override
            public void setImageUri(Activity activity, ImageView imageView, String url) {
                // The three-argument form hands off to the four-argument one with a callback that
                // ignores the result, so both forms load through Glides.
                setImageUri(activity, imageView, url, new ImageLoadCallback() {
                    @Override
                    public void onImageLoadFinish(boolean ok, Exception error, ImageView imageView, String url, Bitmap resource) {

                    }
                });
            }

            @Override
            public void setImageUri(Activity activity, ImageView imageView, String url, ImageLoadCallback callback) {
                // Adapts the Glides callback to AppSupport's. The callback gets the imageView and
                // url passed in here, not the values Glides returns, and progress updates are
                // dropped.
                Glides.setImageUri(activity, imageView, url, new Glides.ImageLoadCallback() {
                    @Override
                    public void onSuccess(String loadedUrl, ImageView loadedView) {
                        // A bitmap is reported only when the view's drawable is a BitmapDrawable.
                        // A null drawable or any other drawable type gives null, even though the
                        // load succeeded.
                        Bitmap bitmap = loadedView.getDrawable() instanceof BitmapDrawable
                                ? ((BitmapDrawable) loadedView.getDrawable()).getBitmap() : null;
                        callback.onImageLoadFinish(true, null, imageView, url, bitmap);
                    }

                    @Override
                    public void onFail(@Nullable Throwable error) {
                        // A Throwable that is not an Exception, such as an Error, is wrapped in a
                        // new Exception to fit the callback's type. A null error stays null.
                        Exception e = error instanceof Exception ? (Exception) error
                                : (error == null ? null : new Exception(error));
                        callback.onImageLoadFinish(false, e, imageView, url, null);
                    }

                    @Override
                    public void onProgress(int percentage) {

                    }
                });
            }
        });
        AppSupport.setLogSupport(new LogSupport() {
            @Override
            public void log(String msg) {
                Logs.logCommon(msg);
            }
        });
        AppSupport.setStatusBaSupport(new StatusBaSupport() {
            @Override
            public void setStatusBarByTheme(Activity activity, boolean isAlkaLightMode) {
                // The isAlkaLightMode flag is not read, so every activity gets a white status bar
                // with dark font.
                ImmersionBar.with(activity)
                        //状态栏
                        .reset()
                        .statusBarColor(R.color.white)
                        .statusBarDarkFont(true)
                        .init();
            }

            @Override
            public void setCustomTitleBar(Activity activity, View titleView) {

            }
        });
        AppSupport.setToastSupport(new ToastSupport() {
            @Override
            public void toastLong(String msg) {
                Toaster.toastLong(msg);
            }
        });

        AppCore.getDefault().init(app, false);

        CrashHandler.getInstance().init(app);

        Logs.init();

        // ImagePicker gets two collaborators: a support object that maps files to keys and keys to
        // URLs and opens media, and an uploader that sends files through OssUploader.
        ImagePicker.init(app, authority, new ImagePickerSupport() {
            @Override
            public String getFileKey(File file) {
                // A file's key is its bare name, without the directory.
                return file.getName();
            }

            @Override
            public boolean isVideo(String key) {
                // Detection is by extension only and ignores case: "CLIP.MP4" is lowercased to
                // "clip.mp4" and counts as video, while "clip.mov" does not.
                return key.toLowerCase().endsWith(".mp4");
            }

            @Override
            public String getFullUrl(String key) {
                return AppUtils.getImageUrl(key);
            }

            @Override
            public String getMediaUrl(Object obj) {
                // A String is returned unchanged and null gives an empty string. Any other object
                // gives its class's simple name.
                if (obj instanceof String)
                    return (String) obj;
                else
                    return obj == null? "" : obj.getClass().getSimpleName();
            }

            @Override
            public void openMedia(Activity activity, List<String> medias, int pos, View targetView, boolean isLongClick) {
                if (Lang.isEmpty(medias))
                    return;
                // With a single item the requested position is overridden, so pos 3 on ["a.mp4"]
                // still opens index 0. With more items, pos is used as given.
                if (Lang.count(medias) == 1)
                    pos = 0;

                String key = medias.get(pos);
                // The check uses the support registered with ImagePicker, not this object's
                // isVideo directly. A video key opens VideoPlayActivity with the key passed as
                // both of its first two strings. Any other key opens PhotoGallery at pos over the
                // whole list.
                if (ImagePicker.getSupport().isVideo(key)) {
                    activity.startActivity(VideoPlayActivity.getStartIntent(activity, key, key, null));
                } else {
                    PhotoGallery.start(activity, medias, pos, targetView, false);
                }
            }
        }, new FileUploader() {
            @Override
            public String upload(File file, FileUploadCallback cb) {
                // The key is built by AppUtils.createFileKey under a fixed folder prefix. The same
                // key is returned to the caller whatever the outcome, so success, progress and
                // failure reach the caller only through cb.
                String name = AppUtils.createFileKey(file, "xp/other/20201207/");
                // OssUploader has its own callback type, hence the full name. Each of its three
                // events is forwarded unchanged to the picker's callback.
                OssUploader.INSTANCE.upload(name, file, new com.lorvatix.app.uploader.FileUploadCallback() {
                    @Override
                    public void onUploadOk(String key, String url) {
                        cb.onUploadOk(key, url);
                    }

                    @Override
                    public void updateProgress(String key, double percentage) {
                        cb.updateProgress(key, percentage);
                    }

                    @Override
                    public void onUploadFail(String key, int code, String msg) {
                        cb.onUploadFail(key, code, msg);
                    }
                });
                return name;
            }
        });


        LibImageBrowser.init(app, authority, new LibImageBrowser.ImageLoaderSupport(){
            @Override
            public void setImageUri(Activity activity, ImageView img, String url, View progress) {
                // The progress view is hidden on success and on failure alike, so it goes away
                // once the load ends either way. Percentage updates are ignored.
                Glides.setImageUri(activity, img, url, new Glides.ImageLoadCallback() {
                    @Override
                    public void onSuccess(String url, ImageView imageView) {
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail(@Nullable Throwable error) {
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onProgress(int percentage) {

                    }
                });
            }
        }, new LibImageBrowser.ToastSupport() {
            @Override
            public void toastLong(String msg) {
                Toaster.toastLong(msg);
            }
        }, new LibImageBrowser.EventBusSupport() {
            @Override
            public void post(Object obj) {
                // Browser events carry only a payload, so they are posted to EventCenter with an
                // empty type string.
                EventCenter.getDefault().postEvent("", obj);
            }
        }, new LibImageBrowser.StatusBarSupport() {
            @Override
            public void setStatusBarByTheme(Activity activity, boolean isAlkaLightMode) {
                // The status bar is always set to opaque black with dark mode. It is then made
                // translucent only when isAlkaLightMode is true, as the last step.
                StatusBarUtil2.setColor(activity, 0xff000000, 0);
                StatusBarUtil2.setDarkMode(activity);
                if(isAlkaLightMode){
                    StatusBarUtil2.setTranslucent(activity, 0);
                }
            }

            @Override
            public void setCustomTitleBar(View view) {
                TextView tip = view.findViewById(com.lorvatix.app.R.id.numberIndicator);

            }
        });

        LibKit.init(app, new org.torbevo.kit.ImageLoaderSupport(){
            @Override
            public void setImageUri(Context context, ImageView imageView, String url) {
                // LibKit's loader has no callback form, so it uses the three-argument
                // Glides.setImageUri with the given Context.
                Glides.setImageUri(context, imageView, url);
            }
        });

        LocationConfig locationConfig = new LocationConfig();
        LocCenter.getDefault().setConfig(locationConfig);

        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
                // This runs each time a default header is created, and it sets that layout's
                // primary colours to the app primary colour over white.
                refreshLayout.setPrimaryColorsId(com.lorvatix.app.R.color.colorPrimary, android.R.color.white);
                return new ClassicsHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout refreshLayout) {
                // Footers are ClassicsFooter instances with their drawable size set to 20.
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });

        // Video playback uses the Ijk player manager and renders to a texture-based surface.
        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        GSYVideoType.setRenderType(GSYVideoType.TEXTURE);

    }


    @Override
    protected void doTask(Application app, StarterCallback starterCallback) {
        // init runs on the calling thread, and success is reported only after it returns. An
        // exception thrown by init would skip onFinish.
        init(app);
        starterCallback.onFinish("", true, null, null);
    }
}
