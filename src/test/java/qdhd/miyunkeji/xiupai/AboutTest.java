/*
 * Robolectric screen tests, built on the ScreenTest helpers. They cover the about pages and
 * agreements, customer-service dialing, the version check with update download and install, and
 * the app's local HTTP listener.
 */
package qdhd.miyunkeji.xiupai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.ixrador.app.about.AboutUsUI;
import com.ixrador.app.about.AboutXiuPaiUI;
import com.ixrador.app.about.KeFuUI;
import com.ixrador.app.about.PersonalPaperUI;
import com.ixrador.app.about.ServicePaperUI;
import com.ixrador.app.login.NoCodeUI;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** About, agreement and privacy texts, customer service, and the update. */
public class AboutTest extends ScreenTest {

    @Test
    public void aboutShowsIntroAndPapersAndCustomerServiceDials() {
        AboutUsUI about = start(AboutUsUI.class, AboutUsUI.getStartIntent(app()));
        tap(about, R.id.ll_about_jieshao);
        // next gives the screen that the tapped row started, and texts gathers its visible
        // strings. Each about row must open its own page with the expected heading.
        assertTrue(texts(next(about, AboutXiuPaiUI.class)).contains("上门维修服务平台"));
        tap(about, R.id.ll_about_fuwu);
        assertTrue(texts(next(about, ServicePaperUI.class)).contains("修派用户服务协议"));
        tap(about, R.id.ll_about_yinsi);
        assertTrue(texts(next(about, PersonalPaperUI.class)).contains("修派隐私政策"));

        KeFuUI kefu = start(KeFuUI.class, KeFuUI.getStartIntent(app()));
        tap(kefu, R.id.ll_kefu_dianhua);
        // The call dialog shows the service number. Pressing 呼叫 must start an ACTION_DIAL intent
        // with that number as a tel: URI.
        click(waitDialog("010-55501234").getWindow().getDecorView(), "呼叫");
        Intent dial = shadowOf(kefu).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:010-55501234"), dial.getData());

        NoCodeUI noCode = start(NoCodeUI.class, NoCodeUI.getStartIntent(app()));
        assertTrue(texts(noCode).contains("收不到验证码"));
        tap(noCode, R.id.btn_contact_kefu);
        // The no-code screen's contact button goes through the same dial dialog, but with its own
        // number.
        click(waitDialog("0000-00000000").getWindow().getDecorView(), "呼叫");
        assertEquals(Uri.parse("tel:0000-00000000"), shadowOf(noCode).getNextStartedActivity().getData());
    }

    @Test
    public void sameVersionIsUpToDateANewerOneIsDownloadedAndInstalled() throws Exception {
        AboutUsUI about = start(AboutUsUI.class, AboutUsUI.getStartIntent(app()));
        tap(about, R.id.ll_about_xinbanben);
        // With the backend's version equal to the app's, the check reports that the app is already
        // up to date.
        waitToast("已经是最新版本！");

        // Raising the backend's versionCode to 2, with a name and changelog, makes the next check
        // offer an upgrade that shows both.
        backend().version.versionCode = 2;
        backend().version.versionName = "1.1";
        backend().version.changeLog = "修复已知问题";
        tap(about, R.id.ll_about_xinbanben);
        Dialog offer = waitDialog("有新版本 1.1");
        assertTrue(texts(offer.getWindow().getDecorView()).contains("修复已知问题"));
        click(offer.getWindow().getDecorView(), "升级");
        // After 升级, the newest dialog must be a different one: the download progress dialog.
        Dialog loading = latestDialog();
        assertTrue(loading != offer && texts(loading.getWindow().getDecorView()).contains("下载中"));

        Application app = (Application) app();
        Intent[] install = new Intent[1];
        // The download runs asynchronously, so the test polls until an install intent is started.
        // The one-element array lets the lambda store that intent.
        waitFor("install intent", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The install intent must view an APK through the app's FileProvider authority and grant
        // read permission on the URI.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("qdhd.miyunkeji.xiupai.fileprovider", install[0].getData().getAuthority());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Progress must have reached 100% and the dialog must be closed by the time the install
        // starts.
        assertTrue(texts(loading.getWindow().getDecorView()).contains("下载中：100%"));
        assertFalse(loading.isShowing());
        File apk = new File(new File(app.getExternalFilesDir(null), "apk"), "base.apk");
        // The saved apk/base.apk must match, byte for byte, the file the backend holds at
        // /apk/xiupai.apk.
        assertArrayEquals(backend().uploads.get("/apk/xiupai.apk").bytes, Files.readAllBytes(apk.toPath()));
    }

    /** App starts LibNano on 8080: it serves the app's own files and nothing outside them. */
    @Test
    public void localListenerServesTheAppsFiles() throws Exception {
        // A file written to the app's files directory must be served under its name on port 8080.
        Files.write(new File(app().getFilesDir(), "note.txt").toPath(), "修派".getBytes("UTF-8"));
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8080/note.txt").openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("修派", new String(c.getInputStream().readAllBytes(), "UTF-8"));
        // A path containing ../ must not reach outside the files directory: it gets 404, not the
        // preferences file.
        c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8080/../shared_prefs/userinfo.xml").openConnection();
        assertEquals(404, c.getResponseCode());
    }
}
