package qdhd.miyunkeji.xiupai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrador.app.LauncherUI;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import standin.BackendServer;

/**
 * The app's start (README: start.sh): the backend stand-in, then the Application and LauncherUI in
 * Robolectric, as a user who allows the permissions asked. It prints what the screen shows, then takes
 * commands on standard input, one per line:
 *   tap TEXT        taps the view showing TEXT (in the dialog, if one is shown)
 *   tapid ID        taps the view with that resource id name (e.g. rb_log_agree)
 *   type ID TEXT    types TEXT into the field with that id name
 *   back            presses back
 *   wait            lets 2 s pass
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    private final Deque<Activity> screens = new ArrayDeque<>();

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppRun.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BackendServer.start(BackendServer.DEFAULT_PORT);
        System.out.println("[start] backend stand-in on http://127.0.0.1:" + BackendServer.DEFAULT_PORT);
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
        screens.push(Robolectric.buildActivity(LauncherUI.class).setup().get());
        settle();
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            String[] w = line.split(" ", 3);
            View root = dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
            try {
                switch (w[0]) {
                    case "tap": perform(find(root, line.substring(4).trim(), false)); break;
                    case "tapid": perform(find(top().getWindow().getDecorView(), w[1], true)); break;
                    case "type": ((EditText) find(top().getWindow().getDecorView(), w[1], true)).setText(w.length > 2 ? w[2] : ""); break;
                    case "back": if (dialog() != null) dialog().dismiss(); else top().onBackPressed(); break;
                    case "wait": break;
                    default: System.out.println("? tap TEXT | tapid ID | type ID TEXT | back | wait");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            settle();
            show();
        }
        BackendServer.stop();
    }

    private Activity top() {
        return screens.peek();
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static void perform(View v) {
        if (v == null) throw new IllegalArgumentException("no such view on screen");
        v.performClick();
    }

    /** Lets the app run for 2 s of its clock, following the screens it opens and closes. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(15);
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    || (intent = shadowOf(top()).getNextStartedActivity()) != null) {
                if (intent.getComponent() == null) continue;
                try {
                    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    screens.push(Robolectric.buildActivity(cls, intent).setup().get());
                } catch (ClassNotFoundException e) {
                    System.out.println("! " + e);
                }
            }
            while (screens.size() > 1 && top().isFinishing()) screens.pop();
        }
    }

    private void show() {
        System.out.println("=== " + top().getClass().getSimpleName() + (top().isFinishing() ? " (closed)" : ""));
        print(top().getWindow().getDecorView(), "  ");
        if (dialog() != null) {
            System.out.println("=== dialog");
            print(dialog().getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("=== toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) {
                String id = v.getId() > 0 ? "[" + v.getResources().getResourceEntryName(v.getId()) + "] " : "";
                System.out.println(indent + id + s.toString().replace("\n", " "));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    private static View find(View v, String key, boolean byId) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (byId ? v.getId() > 0 && key.equals(safeName(v)) : v instanceof TextView && key.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key, byId);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String safeName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
