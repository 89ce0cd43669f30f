/*
 * Installs a downloaded APK. When rootMode is set, it first tries a silent pm install through su;
 * otherwise, or when that fails, it opens the system installer.
 */
package com.ixrador.app.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装下载好的 APK：交给系统安装器，文件经 FileProvider "<包名>.fileprovider" 共享
 */
public class InstallUtils {

    /**
     * @param rootMode true 时用 su 执行 pm install 静默安装（需 root），否则弹系统安装界面
     */
    public static void install(Context context, File apk, boolean rootMode) {
        if (rootMode) {
            try {
                // Exit code 0 means the install succeeded; any other code or any exception falls
                // through to the installer intent.
                if (Runtime.getRuntime().exec(new String[]{"su", "-c", "pm install -r " + apk.getAbsolutePath()}).waitFor() == 0) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This flag is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N, file URIs cannot be shared with other apps, so a content URI is
            // used; the authority must match the provider declared in the manifest.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
