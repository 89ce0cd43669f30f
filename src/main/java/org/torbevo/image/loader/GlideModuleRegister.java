/*
 * Sets up Glide when it starts. applyOptions uses Glides.diskCacheDir as the disk cache folder
 * when it is set and non-empty, and otherwise uses a glide folder under the app cache dir, capped
 * at DISK_CACHE_SIZE. registerComponents builds the OkHttp client Glide uses for GlideUrl loads,
 * with interceptors in this order: progress, the pre-handler's request hook, whatever the
 * pre-handler adds to the builder, then HostMap. Values given to Glides.init only affect these
 * settings if init runs before Glide calls these methods.
 */
package org.torbevo.image.loader;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.torbevo.http.impl.HostMap;
import org.torbevo.image.loader.okhttp3.progress.ProgressInterceptor;

@GlideModule
public class GlideModuleRegister extends AppGlideModule {
    /**
     * 500 × 1024 × 1024 = 524,288,000 bytes, which still fits in an int.
     */
    public static final int DISK_CACHE_SIZE = 500 * 1024 * 1024;//500MB

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setLogLevel(Log.ERROR);
        String diskCacheDir = null;
        if(Glides.diskCacheDir != null && !Glides.diskCacheDir.equals("")){
            diskCacheDir = Glides.diskCacheDir;
        }else {
            diskCacheDir = context.getCacheDir().getPath() + "/glide";
        }
        File file = new File(diskCacheDir);
        if(!file.exists()){
            file.mkdirs();
        }

        Log.w("glide","缓存配置--"+diskCacheDir);
        //设置内部磁盘缓存大小
        builder.setDiskCache(new DiskLruCacheFactory(diskCacheDir, DISK_CACHE_SIZE));
    }

    /**
     * Glide 的网络请求走 OkHttp：进度拦截器（按原始 url）、GlideOkHttpPreHandler 的两个钩子，最后 HostMap 改写 host
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new ProgressInterceptor());
        builder.addInterceptor(chain -> {
            Request.Builder requestBuilder = chain.request().newBuilder();
            Glides.getPreHandler().handleRequest(requestBuilder);
            return chain.proceed(requestBuilder.build());
        });
        Glides.getPreHandler().handleOkHttpClient(builder);
        builder.addInterceptor(HostMap.get());
        // Replaces Glide's default GlideUrl-to-stream loader, so network image fetches go through
        // this client and its interceptors.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));
    }
}
