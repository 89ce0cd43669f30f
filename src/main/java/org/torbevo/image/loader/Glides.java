/*
 * Static entry point over Glide. It stores the cache folder and request pre-handler that
 * GlideModuleRegister reads, loads images into ImageViews with grey placeholder and error
 * drawables, and clears or probes the cache off the main thread. URL loads register a progress
 * listener with ProgressInterceptor, keyed by the final URI string, and remove it on success,
 * failure or clear. Load results and cache results are posted to the main thread.
 */
package org.torbevo.image.loader;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.torbevo.image.loader.okhttp3.progress.GlideProgressListener;
import org.torbevo.image.loader.okhttp3.progress.ProgressInterceptor;

public class Glides {


    private static Application app;
    /**
     * Main-looper handler used to deliver load and cache callbacks on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * No-op default, so getPreHandler never returns null, whether init is skipped or given a null
     * pre-handler.
     */
    private static GlideOkHttpPreHandler preHandler = new GlideOkHttpPreHandler() {
        @Override
        public void handleRequest(Request.Builder builder) {
        }

        @Override
        public void handleOkHttpClient(OkHttpClient.Builder builder) {
        }
    };
    /**
     * Read by GlideModuleRegister.applyOptions; null or empty selects the default cache folder
     * there.
     */
    public static String diskCacheDir = null;

    /**
     *
     * @param cacheDir 用于存放缓存的文件夹，必须可读可写
     */
    public static void init(Application app, String cacheDir, GlideOkHttpPreHandler preHandler){
        // A null preHandler keeps the current one, but cacheDir is assigned even when it is null.
        if(preHandler != null){
            Glides.preHandler = preHandler;
        }
        Glides.diskCacheDir = cacheDir;
        Glides.app = app;
    }


    public static GlideOkHttpPreHandler getPreHandler(){
        return preHandler;
    }


    /**
     * Resource loads always use centerCrop, whatever the view's scale type, and report neither
     * progress nor result.
     */
    public static void setImageUri(Context context, ImageView img, int resId){
        Glide.with(context)
                .asBitmap()
                .load(resId)
                .apply(new RequestOptions()
                    .centerCrop()
                    .error(new ColorDrawable(Color.parseColor("#dddddd")))
                    .placeholder(new ColorDrawable(Color.parseColor("#dddddd")))
                )
                .into(img);
    }

    public static void setImageUri(Context context, ImageView img, String uri){
        setImageUri(context, img, uri, null);
    }



    public static void setImageUri(Context context, ImageView img, String uri,final ImageLoadCallback callback){
            // Null becomes empty so the checks below cannot throw; an empty string is then passed
            // on to Uri.parse and Glide unchanged.
            if(uri == null){
                uri = "";
            }
            if(!"".equals(uri) && uri.startsWith("/")){
                uri = Uri.fromFile(new File(uri)).toString();
            }
            // A final copy is needed because uri was reassigned above and the anonymous classes
            // below capture it.
            final String finalUri = uri;
            // Progress is tracked only for URIs starting with "http". The listener is keyed by the
            // exact URI string and removed when the load succeeds, fails or is cleared.
            if(finalUri.startsWith("http")){
                ProgressInterceptor.addListener(finalUri, new GlideProgressListener() {
                    @Override
                    public void onProgress(int percent) {
                        if(callback != null){
                            callback.onProgress(percent);
                        }
                    }
                });
            }

            // Placeholder and error share one grey colour. Both listener methods return false, so
            // Glide still puts the bitmap or error drawable on the target itself.
            Glide.with(context)
                    .asBitmap()
                    .load(Uri.parse(finalUri))
                    .apply(scaleTypeOptions(img)
                            .error(new ColorDrawable(Color.parseColor("#dddddd")))
                            .placeholder(new ColorDrawable(Color.parseColor("#dddddd")))
                    )
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            ProgressInterceptor.removeListener(finalUri);
                            handler.post(new Runnable(){
                                @Override
                                public void run() {
                                    if(callback != null){
                                        callback.onFail(e);
                                    }
                                }
                            });
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            ProgressInterceptor.removeListener(finalUri);
                            handler.post(new Runnable(){
                                @Override
                                public void run() {
                                    if(callback != null){
                                        callback.onSuccess(finalUri, img);
                                    }
                                }
                            });
                            return false;
                        }
                    })
                    .into(new BitmapImageViewTarget(img) {
                        // Covers a load that is cleared before it finishes, which reaches neither
                        // listener callback, so its progress listener is still removed.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            super.onLoadCleared(placeholder);
                            ProgressInterceptor.removeListener(finalUri);
                        }
                    });
    }


    /**
     * The transform that into(ImageView) takes from the view's scale type; a custom target gets none.
     */
    private static RequestOptions scaleTypeOptions(ImageView img){
        // Maps scale types to transforms; for example, FIT_XY gets centerInside, while CENTER and
        // MATRIX fall to the default and get no transform.
        switch (img.getScaleType()){
            case CENTER_CROP:
                return new RequestOptions().optionalCenterCrop();
            case CENTER_INSIDE:
            case FIT_XY:
                return new RequestOptions().optionalCenterInside();
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
                return new RequestOptions().optionalFitCenter();
            default:
                return new RequestOptions();
        }
    }


    /**
     * 清空磁盘缓存（后台线程）和内存缓存（主线程），完成后在主线程回调
     */
    public static void clearCache(Context context, CacheOptionCallback callback){
        // Glide needs clearDiskCache off the main thread and clearMemory on it, hence the worker
        // thread followed by the post. onFinish only ever receives true; if clearDiskCache throws,
        // the thread ends with no callback.
        Context finalContext = context;
        final CacheOptionCallback fcallback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(finalContext).clearDiskCache();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(finalContext).clearMemory();
                        if(fcallback != null){
                            fcallback.onFinish(true, null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs a cache-only download on a worker thread and blocks on its future. get() throws when
     * the data is not in Glide's cache, and that becomes onFinish(false, e). Any other exception,
     * such as an interruption, is reported the same way.
     */
    public static void hasDiskCache(Context context, String url, CacheOptionCallback callback){
        Context finalContext = context;
        final String finalUrl = url;
        final CacheOptionCallback fcallback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.with(finalContext)
                            .downloadOnly()
                            .load(finalUrl)
                            .apply(new RequestOptions().onlyRetrieveFromCache(true))
                            .submit()
                            .get();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(fcallback != null){
                                fcallback.onFinish(true, null);
                            }
                        }
                    });
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(fcallback != null){
                                fcallback.onFinish(false, e);
                            }
                        }
                    });
                }
            }
        }).start();
    }


    public interface CacheOptionCallback{
        void onFinish(boolean success, Throwable e);
    }

    /**
     * onSuccess and onFail arrive on the main thread through the handler, while onProgress is
     * called directly from the progress listener.
     */
    public interface ImageLoadCallback{
        void onSuccess(String url, ImageView imageView);
        void onFail(@Nullable Throwable e);
        void onProgress(int percent);
    }

}
