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

import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.amap.api.location.AMapLocationClient;
import com.ixrador.App;
import com.ixrador.app.HomeUI;
import com.ixrador.app.about.ChangePhoneUI;
import com.ixrador.app.about.PayPasswordUI;
import com.ixrador.app.api.AccountApi;
import com.ixrador.app.login.LoginUI;
import com.ixrador.app.money.PayHelper;
import com.ixrador.app.util.MainConfig;
import com.ixrador.app.util.OrderRobCenter;
import com.ixrador.app.util.Tools;
import com.ixrador.support.CodeTextViewWrapper;
import com.lorvatix.app.Pages;
import com.lorvatix.app.Prompt;
import com.lorvatix.app.account.MyUser;
import com.lorvatix.app.account.UserCenter;
import com.lorvatix.app.timer.MyCountDownTimer;
import com.lorvatix.model.AuthTokenModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.image.picker.picker.PhotoListActivity;
import org.torbevo.map.location.LocCenter;
import org.torbevo.pay.PayCenter;
import org.torbevo.prompt.toaster.Toasty;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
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

    private static final long SHOW_INTERVAL = MainConfig.ORDER_SHOW_INTERVAL, LOOP_INTERVAL = MainConfig.ORDER_LOOP_INTERVAL;

    /**
     * Robolectric keeps the app's classes from one test to the next: their static state is put back
     * as a new process has it, so each test starts like the app's first start.
     */
    @After
    public void freshProcess() throws Exception {
        stopCountdown();
        forgetUserInMemory();
        ((Map<?, ?>) get(UserCenter.getDefault(), UserCenter.class, "listeners")).clear();
        set(null, LoginUI.class, "isOpen", false);
        HomeUI.isOpen = false;
        HomeUI.instance = null;
        set(null, HomeUI.class, "isExit", 0);
        App.arrlist.clear();
        App.latitude = App.longitude = 0.0;
        App.location = null;
        ((Set<?>) get(null, Pages.class, "pages")).clear();
        ((Map<?, ?>) get(null, Prompt.class, "dialogs")).clear();
        set(null, Tools.class, "dialog", null);
        set(null, Toasty.class, "lastToast", null);
        set(PayCenter.getDefault(), PayCenter.class, "payCallback", null);
        PayCenter.OrderPricePay = "0";
        set(null, PayHelper.class, "unionCode", "");
        ChangePhoneUI.mChangePhoneUI = null;
        PayPasswordUI.mPayPasswordActivity = null;
        PhotoListActivity.instance = null;
        OrderRobCenter.needSpeak = false;
        OrderRobCenter.getDefault().stopLoadOrder();
        ((Map<?, ?>) get(OrderRobCenter.getDefault(), OrderRobCenter.class, "callbacks")).clear();
        ((List<?>) get(OrderRobCenter.getDefault(), OrderRobCenter.class, "lastOrders")).clear();
        set(OrderRobCenter.getDefault(), OrderRobCenter.class, "lastCount", 0);
        MainConfig.ORDER_SHOW_INTERVAL = SHOW_INTERVAL;
        MainConfig.ORDER_LOOP_INTERVAL = LOOP_INTERVAL;
        LocCenter.getDefault().stop();
        ((Map<?, ?>) get(LocCenter.getDefault(), LocCenter.class, "callbacks")).clear();
        set(LocCenter.getDefault(), LocCenter.class, "latest", null);
        AMapLocationClient.setMockLocation(null);
        CloudRealIdentityTrigger.setMockResult(null);
    }

    /** A static ({@code obj} null) or instance field of {@code cls}. */
    private static Field field(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(Object obj, Class<?> cls, String name) throws Exception {
        return field(cls, name).get(obj);
    }

    private static void set(Object obj, Class<?> cls, String name, Object value) throws Exception {
        field(cls, name).set(obj, value);
    }

    /** The SMS code countdown is one for the whole app (it goes on across screens); tests don't wait for it. */
    protected static void stopCountdown() throws Exception {
        MyCountDownTimer timer = (MyCountDownTimer) get(null, CodeTextViewWrapper.class, "timer");
        if (timer != null) timer.cancel();
        set(null, CodeTextViewWrapper.class, "timer", null);
    }

    /** A restarted process: the current user in memory is gone, only the stored one is left. */
    protected static void forgetUserInMemory() throws Exception {
        set(UserCenter.getDefault(), UserCenter.class, "currentUser", null);
    }

    /** Logs in with an SMS code through the app's own calls, as LoginUI does. */
    protected static State.User login(String mobile) {
        boolean[] sent = new boolean[1];
        AccountApi.getCode(mobile, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest req, boolean ok, FailInfo info, String s) {
                sent[0] = ok;
            }
        });
        waitFor("code sent", () -> sent[0]);
        AuthTokenModel[] auth = new AuthTokenModel[1];
        AccountApi.loginByCode(mobile, backend().codes.get(mobile).code, "", new BaseHttpCallback<AuthTokenModel>() {
            @Override
            public void onFinish(AyoRequest req, boolean ok, FailInfo info, AuthTokenModel a) {
                auth[0] = a;
            }
        });
        waitFor("login", () -> auth[0] != null);
        auth[0].getUserInfo().setMobile(mobile);
        MyUser.refreshUser(auth[0]);
        return backend().userByMobile(mobile);
    }

    /** Puts a contact of the owner's into the backend. */
    protected static void contact(State.User owner, String name, String mobile) {
        State.Contact ct = new State.Contact();
        ct.id = backend().id();
        ct.userId = owner.uid;
        ct.name = name;
        ct.mobile = mobile;
        backend().contacts.put(ct.id, ct);
    }

    protected static State backend() {
        return BackendServer.state();
    }

    /**
     * Runs the main looper, with its clock moving on, until the condition holds; answers from the
     * network arrive on other threads.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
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

    /** Texts of the toasts shown since the last reset (Toasty shows a custom view). */
    protected static String toast() {
        String latest = ShadowToast.getTextOfLatestToast();
        StringBuilder sb = new StringBuilder(latest == null ? "" : latest + "\n");
        for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null) sb.append(texts(toast.getView()));
        }
        return sb.toString();
    }

    /** Waits until a toast shows {@code text}, then forgets the toasts. */
    protected static void waitToast(String text) {
        waitFor("toast " + text + " (last: " + toast() + ")", () -> toast().contains(text));
        ShadowToast.reset();
    }

    /** Clicks the shown view whose text is {@code text}. */
    protected static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) fail("no view shows \"" + text + "\" in:\n" + texts(root));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view whose text is {@code text}, or null. */
    protected static View find(View v, String text) {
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
