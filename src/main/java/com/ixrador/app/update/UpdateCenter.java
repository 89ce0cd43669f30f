/*
 * Checks the server for a newer app version, offers it in a dialog, and if the user accepts,
 * downloads the APK and hands it to the installer. tryToUpdate asks AccountApi for version info
 * and compares its code with the installed one; the confirm button passes the download URL to
 * downlaodAndInstall. That method shows a loading dialog and starts the download on a new thread,
 * into the "apk" folder that getExternalPrivateDir creates on demand. Progress events are posted
 * to the main looper, and the last one dismisses the dialog and starts installation.
 */
package com.ixrador.app.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lorvatix.app.prompt.KitAlertDialog;
import com.lorvatix.app.prompt.KitLoadingDialog;
import com.ixrador.App;
import com.ixrador.app.api.AccountApi;
import com.ixrador.app.http.Httper;
import com.ixrador.app.model.common.VersionModel;

import java.io.File;

import org.torbevo.core.AppCore;
import org.torbevo.core.system.TheApp;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.http.callback.ProgressResponseListener;

public class UpdateCenter {
    public static void tryToUpdate(final Activity activity) {
        AccountApi.getVersionInfo(new BaseHttpCallback<VersionModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean ok, FailInfo failInfo, final VersionModel data) {
                // The server code must be strictly greater, so an equal version shows nothing, and
                // a failed request or null data is silently ignored.
                if (ok && data != null && data.getVersionCode() > TheApp.getAppVersionCode()) {
                    KitAlertDialog dialog = KitAlertDialog.newDialog(activity)
                            .title("有新版本 " + data.getVersionName())
                            .message(data.getChangeLog())
                            .buttonLeft("取消")
                            .buttonRight("升级")
                            .callback(new KitAlertDialog.Callback() {
                                @Override
                                public boolean onRight() {
                                    downlaodAndInstall(activity, data.getUrl());
                                    return true;
                                }

                                @Override
                                public boolean onLeft() {
                                    return true;
                                }
                            });
                    // Touching outside the dialog won't close it, so the user picks one of the two
                    // buttons.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });
    }

    public static void downlaodAndInstall(final Activity activity, final String url) {
        final KitLoadingDialog loadingDialog = new KitLoadingDialog(activity);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        loadingDialog.setTitle("下载中: 0%");

        // The file name is fixed, so every download targets the same path under the external "apk"
        // folder.
        final File outFile = new File(getExternalPrivateDir("apk"), "base.apk");

        new Thread(new Runnable() {
            @Override
            public void run() {
                Httper.getEmitter().download(url, outFile, new ProgressResponseListener() {
                    @Override
                    public void onResponseProgress(final long bytesRead, final long contentLength, final boolean done) {
                        // Dialog changes must happen on the main thread, so each progress event is
                        // posted to the main looper rather than applied here.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Percent is bytesRead / contentLength * 100 truncated to int,
                                // e.g. 512 of 2048 bytes gives 25.
                                loadingDialog.setTitle("下载中：" + (int) (bytesRead * 1.0f / contentLength * 100) + "%");
                                if (done) {
                                    loadingDialog.dismiss();
                                    InstallUtils.install(App.getApplication(), outFile, false);
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }


    public static File getExternalPrivateDir(String subpath) {
        // getExternalFilesDir(null) is the app-specific external directory, so "apk" resolves to a
        // folder inside it.
        File f = new File(AppCore.app().getExternalFilesDir(null), subpath);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }
}
