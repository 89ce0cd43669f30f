package qdhd.miyunkeji.xiupai;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.BackendServer;
import standin.State;

/** Runs the app (its Application from the manifest) against a fresh backend stand-in for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() {
        BackendServer.stop();
        BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    protected static State backend() {
        return BackendServer.state();
    }

    /**
     * Runs the main looper, with its clock moving on, until the condition holds; answers from the
     * network arrive on other threads.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the screen of class {@code expected} that {@code from} opened, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        return start(expected, opened(from, expected));
    }

    /** Waits until {@code from} opens {@code expected} and returns its intent; other intents (permission requests) are passed over. */
    protected static Intent opened(Activity from, Class<? extends Activity> expected) {
        StringBuilder seen = new StringBuilder();
        Intent[] found = new Intent[1];
        waitFor(expected.getSimpleName() + " (opened so far: " + seen + ")", () -> {
            Intent intent;
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
                seen.append(intent).append(' ');
            }
            return false;
        });
        return found[0];
    }

    /** The texts that a view tree shows, one per line. */
    protected static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the shown view whose text is {@code text}. */
    protected static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) fail("no view shows \"" + text + "\" in:\n" + texts(root));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
