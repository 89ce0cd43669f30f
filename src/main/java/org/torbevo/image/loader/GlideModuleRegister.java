package org.torbevo.image.loader;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;

@GlideModule
public class GlideModuleRegister extends AppGlideModule {
    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes, which still fits in an int.
     */
    public static final int DISK_CACHE_SIZE = 500 * 1024 * 1024;//500MB

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setLogLevel(Log.ERROR);
        String diskCacheDir = null;
        // A null or empty Glides.diskCacheDir falls back to the app cache folder, so Glides.init
        // must run before Glide's first use to take effect.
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
}
