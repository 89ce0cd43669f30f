package qdhd.miyunkeji.xiupai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrador.app.LauncherUI;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.BackendServer;

/**
 * The app's start (README: start.sh): the backend stand-in, then the Application and LauncherUI in
 * Robolectric on a 360×640 dp phone, as a user who allows the permissions asked. It does Android's part:
 * screens are started, stopped, restarted and destroyed, and a screen opened for a result hands it back;
 * services that the app starts run. It prints what the screen shows (and its dialog, toasts and
 * notifications), then takes commands on standard input, one per line:
 *   tap TEXT        taps the nearest clickable view that holds TEXT
 *   tapid ID [N]    taps the (N-th) view with that resource id name (e.g. rb_log_agree)
 *   type ID TEXT    types TEXT into the field with that id name
 *   search ID       sends the keyboard's search key to that field
 *   scroll ID       scrolls that list to its end
 *   back            presses the back key
 *   open CLASS [KEY=VALUE ...]  starts, with those extras, one of the screens that nothing in the app opens
 *                   (UNREACHED), as `am start -n` does; the app's own paths and their gates stay the only way to the others
 *   wait            lets 2 s pass
 * Each looks in the shown dialog first, then the screen. A crash is printed, and the app stops.
 * It answers for the phone's other apps too:
 *   pick NAME       in the gallery that the app opened, picks the album's item of that name (back cancels)
 *                   the camera, when the app opens it, takes a picture (or a video) into the file it is given
 *   scan TEXT       puts a code with that content in front of the camera, so the next scan reads it
 *   push TITLE TEXT [{EXTRA}]  the push service hands the app a notification; openpush taps the last one
 * The media player plays each video that the phone holds; a QR code that a screen shows is printed decoded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen draws for real, so a code that it shows can be read off it
public class AppRun {

    /** A screen, the screen it was opened from and the request code of that start (-1: no result asked). */
    private static class Screen {
        final ActivityController<? extends Activity> c;
        final Screen opener;
        final Intent intent;
        final int request;

        Screen(ActivityController<? extends Activity> c, Screen opener, Intent intent, int request) {
            this.c = c;
            this.opener = opener;
            this.intent = intent;
            this.request = request;
        }
    }

    /** The screens that nothing in the app opens; {@code open} starts only these. */
    private static final List<String> UNREACHED = java.util.Arrays.asList("com.ixrador.app.order.QiangOrderDetailUI", "com.lorvatix.app.ui.ReportBadUI",
            "com.ixrador.app.master.MasterNoticeUI", "com.ixrador.app.about.PingTaiGongGaoUI", "com.ixrador.app.about.RealUserInfoUI",
            "com.ixrador.app.verify.VerifyUI", "com.lorvatix.app.ui.VisibilityPickerUI");

    private final Deque<Screen> screens = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private String bar = "";
    private int startId;
    /** The gallery or camera that a screen opened for a result (a screen of another app: no controller), and the last push in the bar. */
    private Screen gallery;
    private Intent push;
    private static ShadowMediaPlayer player;

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppRun.class);
        for (Failure f : r.getFailures()) System.out.println("=== crash: 修派 has stopped\n" + f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BackendServer.start(BackendServer.DEFAULT_PORT);
        BackendServer.seed(java.nio.file.Paths.get("stubs/standin/masters.txt"));
        System.out.println("[start] backend stand-in on http://127.0.0.1:" + BackendServer.DEFAULT_PORT);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // the phone's album: three pictures and a short video
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) AdviceTest.Album.images.add(ScreenTest.image(name));
        File clip = new File(app.getExternalCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[4096]);
        }
        AdviceTest.Album.videos.add(clip);
        Robolectric.setupContentProvider(AdviceTest.Album.class, MediaStore.AUTHORITY);
        // the phone's media player knows each video that the phone holds (the album's, a copy, an upload): 5 s long, as the album lists it
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                java.lang.reflect.Field f = DataSource.class.getDeclaredField("dataSource");
                f.setAccessible(true);
                String s = (String) f.get(source);
                byte[] b = s.startsWith("http") ? new okhttp3.OkHttpClient.Builder().addInterceptor(org.torbevo.http.impl.HostMap.get()).build()
                        .newCall(new okhttp3.Request.Builder().url(s).build()).execute().body().bytes() : Files.readAllBytes(new File(Uri.parse(s).getPath()).toPath());
                for (File v : AdviceTest.Album.videos) if (Arrays.equals(b, Files.readAllBytes(v.toPath()))) return new ShadowMediaPlayer.MediaInfo(5000, 0);
            } catch (Exception e) {
                System.out.println("! the player can't read " + e);
            }
            return null;
        });

        open(new Intent(app, LauncherUI.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), -1);
        settle(2000);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while (!screens.isEmpty() && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            String[] w = line.split(" ", 3);
            String arg = line.substring(w[0].length()).trim();
            Dialog d = dialog();
            View v = w.length < 2 || w[0].matches("open|pick|scan|push") ? null : find(w[0].equals("tap") ? arg : w[1], !w[0].equals("tap"),
                    w[0].equals("tapid") && w.length > 2 && w[2].trim().matches("\\d+") ? Integer.parseInt(w[2].trim()) : 1);
            switch (w[0]) {
                case "tap": if (v != null && !link(v, arg)) click(v); break;
                case "tapid": if (v != null) click(v); break;
                case "type": if (v instanceof TextView) ((TextView) v).setText(w.length > 2 ? w[2] : ""); break;
                case "search": if (v instanceof TextView) ((TextView) v).onEditorAction(EditorInfo.IME_ACTION_SEARCH); break;
                case "scroll":
                    if (v instanceof RecyclerView) ((RecyclerView) v).smoothScrollToPosition(((RecyclerView) v).getAdapter().getItemCount() - 1);
                    if (v instanceof AbsListView) ((AbsListView) v).smoothScrollToPosition(((AbsListView) v).getCount() - 1);
                    break;
                case "back":
                    if (gallery != null) {
                        answer(Activity.RESULT_CANCELED, null);
                        break;
                    }
                    Window.Callback target = d != null ? d : top();
                    target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                case "open":
                    if (!UNREACHED.contains(w[1])) {
                        System.out.println("! open takes only " + UNREACHED);
                        break;
                    }
                    Intent start = new Intent().setClassName(app, w[1]);
                    for (String kv : arg.substring(w[1].length()).trim().split(" +")) {
                        if (kv.contains("=")) start.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                    }
                    open(start, -1);
                    break;
                case "pick":
                    boolean video = gallery != null && "video/*".equals(gallery.intent.getType());
                    int n = gallery == null ? -1 : (video ? AdviceTest.Album.videos : AdviceTest.Album.images).indexOf(new File(app.getExternalCacheDir(), arg));
                    if (n < 0) System.out.println("! no gallery open, or no such item in it: " + arg);
                    else answer(Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath((video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.EXTERNAL_CONTENT_URI), String.valueOf(n + 1))));
                    break;
                case "scan": CaptureActivity.setNextResult(arg); break;
                case "push":
                    String[] t = (arg + " ").split(" ", 2);
                    int j = t[1].indexOf(" {");
                    push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory(app.getPackageName()).setPackage(app.getPackageName())
                            .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", t[0]).putExtra("cn.jpush.android.ALERT", (j < 0 ? t[1] : t[1].substring(0, j)).trim())
                            .putExtra("cn.jpush.android.MSG_ID", "m" + System.currentTimeMillis()).putExtra("cn.jpush.android.NOTIFICATION_ID", 1);
                    if (j >= 0) push.putExtra("cn.jpush.android.EXTRA", t[1].substring(j + 1).trim());
                    app.getSystemService(NotificationManager.class).notify(1, new Notification.Builder(app, "jpush").setSmallIcon(android.R.drawable.stat_notify_chat)
                            .setContentTitle(t[0]).setContentText(push.getStringExtra("cn.jpush.android.ALERT")).build());
                    app.sendBroadcast(push);
                    break;
                case "openpush":
                    if (push == null) System.out.println("! no push in the bar");
                    else {
                        app.getSystemService(NotificationManager.class).cancel(1);
                        app.sendBroadcast(new Intent(push).setAction("cn.jpush.android.intent.NOTIFICATION_OPENED"));
                        push = null;
                    }
                    break;
                case "wait": break;
                default: System.out.println("? tap TEXT | tapid ID [N] | type ID TEXT | search ID | scroll ID | back | open CLASS [KEY=VALUE ...] | pick NAME | scan TEXT | push TITLE TEXT [{EXTRA}] | openpush | wait");
            }
            if (w.length > 1 && v == null && !w[0].matches("wait|open|pick|scan|push")) System.out.println("! no such view on screen: " + arg);
            settle(w[0].equals("back") ? 1000 : 2000); // two backs come within HomeUI's 2 s
            if (!screens.isEmpty()) show();
        }
        if (screens.isEmpty()) System.out.println("=== the app has closed");
        BackendServer.stop();
    }

    private Activity top() {
        return screens.peek().c.get();
    }

    /** The dialog shown over the top screen, if any. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (shown.get(i).isShowing() && c == top()) return shown.get(i);
        }
        return null;
    }

    /** Taps v or, if it takes no taps, the nearest clickable view or list row that holds it. */
    private static void click(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                if (!p.isClickable()) list.performItemClick(p, list.getPositionForView(p), list.getItemIdAtPosition(list.getPositionForView(p)));
                else p.performClick();
                return;
            }
            if (p.isClickable()) {
                p.performClick();
                return;
            }
        }
        v.performClick();
    }

    /** Starts a screen as Android does: the one under it is paused and stopped; one that finishes in onCreate never shows. */
    private void open(Intent intent, int request) throws Exception {
        if (intent.getComponent() == null) {
            String action = String.valueOf(intent.getAction());
            if (action.equals(Intent.ACTION_PICK) || action.equals(MediaStore.ACTION_IMAGE_CAPTURE) || action.equals(MediaStore.ACTION_VIDEO_CAPTURE)) {
                gallery = new Screen(null, screens.peek(), intent, request);
                screens.peek().c.pause();
                if (!action.equals(Intent.ACTION_PICK)) { // the camera takes a picture (or records the album's video) into the file it is given
                    try (java.io.OutputStream out = app.getContentResolver().openOutputStream(intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                        if (action.equals(MediaStore.ACTION_VIDEO_CAPTURE)) out.write(Files.readAllBytes(AdviceTest.Album.videos.get(0).toPath()));
                        else javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
                    }
                    answer(Activity.RESULT_OK, null);
                }
            } else System.out.println("=== (opens outside the app: " + intent + ")");
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("! " + e);
            return;
        }
        Screen under = screens.peek(), s = new Screen(Robolectric.buildActivity(cls, intent).create(), under, intent, request);
        if (s.c.get().isFinishing()) {
            s.c.destroy();
            result(s);
            return;
        }
        if (under != null) under.c.pause();
        s.c.start().postCreate(null).resume().visible();
        if (under != null) under.c.stop();
        screens.push(s);
    }

    /** The gallery or camera answers the screen that opened it, which resumes. */
    private void answer(int code, Intent data) {
        Screen g = gallery;
        gallery = null;
        if (!screens.contains(g.opener)) return;
        shadowOf(g.opener.c.get()).receiveResult(g.intent, code, data);
        g.opener.c.resume();
    }

    /** Taps the link (a clickable span) of v whose text is {@code text}, as a finger on it; false if v has none. */
    private static boolean link(View v, String text) {
        if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spanned)) return false;
        Spanned s = (Spanned) ((TextView) v).getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().equals(text)) {
                span.onClick(v);
                return true;
            }
        }
        return false;
    }

    /** Hands a closed screen's result to the screen that asked for it. */
    private void result(Screen s) {
        if (s.request < 0 || s.opener == null || !screens.contains(s.opener)) return;
        ShadowActivity shadow = shadowOf(s.c.get());
        shadowOf(s.opener.c.get()).receiveResult(s.intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** A finished screen is destroyed; if it was on top, the one under it is restarted, gets the result and is resumed. */
    private void close(Screen s) {
        boolean wasTop = s == screens.peek();
        screens.remove(s);
        if (wasTop) s.c.pause();
        if (wasTop && !screens.isEmpty()) screens.peek().c.restart();
        result(s);
        if (wasTop && !screens.isEmpty()) screens.peek().c.resume();
        if (wasTop) s.c.stop();
        s.c.destroy();
    }

    /** Runs the services that the app starts or stops. */
    private void services() throws Exception {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            String name = i.getComponent().getClassName();
            if (!services.containsKey(name)) services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create());
            services.get(name).withIntent(i).startCommand(0, ++startId);
        }
        while ((i = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> s = services.remove(i.getComponent().getClassName());
            if (s != null) s.destroy();
        }
    }

    /** Lets the app run for {@code ms} of its clock, following the screens and services it opens and closes. */
    private void settle(int ms) throws Exception {
        for (int t = 0; t < ms && !screens.isEmpty(); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(15);
            services();
            ShadowActivity.IntentForResult next;
            while (!screens.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                open(next.intent, next.requestCode);
            }
            for (Screen s : screens.toArray(new Screen[0])) if (s.c.get().isFinishing()) close(s);
        }
    }

    private void show() {
        StringBuilder out = new StringBuilder("=== " + top().getClass().getSimpleName() + "\n");
        print(top().getWindow().getDecorView(), out);
        if (dialog() != null) print(dialog().getWindow().getDecorView(), out.append("=== dialog\n"));
        if (gallery != null) {
            out.append("=== gallery (pick NAME, or back)\n");
            for (File f : "video/*".equals(gallery.intent.getType()) ? AdviceTest.Album.videos : AdviceTest.Album.images) out.append("  ").append(f.getName()).append('\n');
        }
        StringBuilder toasts = new StringBuilder();
        for (android.widget.Toast t : shadowOf(app).getShownToasts()) {
            if (t.getView() != null) print(t.getView(), toasts);
        }
        if (toasts.length() == 0 && ShadowToast.getTextOfLatestToast() != null) toasts.append("  ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        if (toasts.length() > 0) out.append("=== toast\n").append(toasts);
        ShadowToast.reset();
        StringBuilder notes = new StringBuilder();
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (n.contentView != null) print(n.contentView.apply(app, null), notes);
            else notes.append("  ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(' ').append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        if (!notes.toString().equals(bar)) out.append("=== notifications\n").append((bar = notes.toString()).isEmpty() ? "  (none)\n" : bar);
        System.out.print(out);
    }

    private static void print(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) {
                String id = v.getId() > 0 ? "[" + safeName(v) + "] " : "";
                out.append("  ").append(id).append(s.toString().replace("\n", " ")).append('\n');
            }
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) { // a QR code: its content
            android.graphics.Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
            try {
                int[] px = new int[b.getWidth() * b.getHeight()];
                b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
                String code = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                        new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
                out.append("  [").append(safeName(v)).append("] QR code: ").append(code).append('\n');
            } catch (Exception notQr) {
                // a picture, not a code
            }
        }
        if (v instanceof StandardGSYVideoPlayer && player != null && player.getState() != ShadowMediaPlayer.State.END && player.getMediaInfo() != null) {
            out.append("  [").append(safeName(v)).append("] video: ").append(player.getState()).append(' ').append(player.getCurrentPositionRaw() / 1000)
                    .append(" s of ").append(player.getMediaInfo().duration / 1000).append(" s\n");
        }
        if (v instanceof com.amap.api.maps.MapView) { // the map stand-in draws nothing: its markers are printed
            out.append("  [").append(safeName(v)).append("] map markers:");
            for (com.amap.api.maps.model.Marker m : ((com.amap.api.maps.MapView) v).getMap().getMapScreenMarkers()) {
                out.append(" (").append(m.getPosition().latitude).append(',').append(m.getPosition().longitude).append(')');
            }
            out.append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * The n-th shown view with that text (exact, else contained; one that takes a tap first) or id name, in the
     * dialog first, then the screen.
     */
    private View find(String key, boolean byId, int n) {
        for (View root : new View[]{dialog() == null ? null : dialog().getWindow().getDecorView(), top().getWindow().getDecorView()}) {
            for (int pass = byId ? 3 : 0; root != null && pass < 4; pass++) { // an id: one search
                int[] left = {n};
                View f = find(root, key, byId, pass % 2 == 1, pass < 2, left);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View find(View v, String key, boolean byId, boolean part, boolean tappable, int[] left) {
        if (v.getVisibility() != View.VISIBLE) return null;
        boolean hit = byId ? v.getId() > 0 && key.equals(safeName(v))
                : v instanceof TextView && (part ? ((TextView) v).getText().toString().contains(key) : key.contentEquals(((TextView) v).getText()));
        if (hit && (!tappable || takesTap(v)) && --left[0] == 0) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key, byId, part, tappable, left);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** v, or a view or list row that holds it, takes a tap. */
    private static boolean takesTap(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
            if (p.isClickable() || p.getParent() instanceof AdapterView) return true;
        return false;
    }

    private static String safeName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
