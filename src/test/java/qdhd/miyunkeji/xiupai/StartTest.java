/*
 * Robolectric tests of the first launch: the launcher shows a personal-information notice, and
 * accepting it goes on to login and records that the app has been opened, while declining finishes
 * the launcher.
 */
package qdhd.miyunkeji.xiupai;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;

import com.ixrador.app.LauncherUI;
import com.ixrador.app.login.LoginUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

    @Test
    public void freshInstallShowsNoticeThenLogin() {
        // Every permission the launcher might ask for is granted first, so no permission screen
        // stands between the notice and login.
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        LauncherUI launcher = Robolectric.buildActivity(LauncherUI.class).setup().get();
        Dialog notice = latestDialog();
        assertTrue(notice.isShowing());
        String shown = texts(notice.getWindow().getDecorView());
        assertTrue(shown, shown.contains("个人信息保护指引"));

        click(notice.getWindow().getDecorView(), "我知道了");
        next(launcher, LoginUI.class);
        // The default of true makes a missing key fail the check, so this proves that accepting
        // stored the flag as false.
        assertFalse(RuntimeEnvironment.getApplication()
                .getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("first-open-app", true));
    }

    @Test
    public void declineClosesTheApp() {
        ActivityController<LauncherUI> c = Robolectric.buildActivity(LauncherUI.class).setup();
        // No permissions are granted here, yet the notice still comes first, and declining
        // finishes the launcher.
        click(latestDialog().getWindow().getDecorView(), "不同意");
        assertTrue(c.get().isFinishing());
    }
}
