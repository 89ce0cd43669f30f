/*
 * Resolves named subdirectories under the app-specific external files and cache roots and creates
 * them on demand. It also exposes the extension helper from Lang.
 */
package org.torbevo.core.file;

import android.content.Context;

import java.io.File;

import org.torbevo.core.AppCore;
import org.torbevo.core.Lang;

/**
 * 应用目录
 */
public class FilePath {

    /**
     * 应用私有的外部存储目录（Android/data/包名/files、cache），外部存储不可用时退回内部存储
     */
    public static final Dirs external = new Dirs();

    public static class Dirs {

        public File getFileDir(String sub) {
            Context ctx = AppCore.app();
            // getExternalFilesDir returns null when shared storage is unavailable, so the internal
            // files directory is used in that case. AppCore must be initialised before this is
            // called.
            File root = ctx.getExternalFilesDir(null);
            return mkdirs(new File(root != null ? root : ctx.getFilesDir(), sub));
        }

        public File getCacheDir(String sub) {
            Context ctx = AppCore.app();
            File root = ctx.getExternalCacheDir();
            return mkdirs(new File(root != null ? root : ctx.getCacheDir(), sub));
        }

        private static File mkdirs(File dir) {
            if (!dir.exists()) {
                // The result of mkdirs is not checked, and callers get the File either way.
                dir.mkdirs();
            }
            return dir;
        }
    }

    /**
     * 扩展名，不含点，例如 a/b.jpg 得 jpg
     */
    public static String getFileExtension(String path) {
        return Lang.getFileSuffix(path);
    }
}
