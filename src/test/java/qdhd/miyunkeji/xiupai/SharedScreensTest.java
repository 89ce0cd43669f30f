/*
 * Robolectric tests that open the app's shared screens, dialogs, pickers, timers and prompts one
 * at a time, then check what each shows and what it hands back to its caller. Each test either
 * builds its own blank host activity or starts the screen with the very intent its opener fired,
 * so extras are checked along the way. The tests drive screens with taps and then idle the main
 * looper so that posted work runs before they check anything. Toasts are read both from custom
 * toast views and from plain text toasts, because the app uses both kinds. Where the real world
 * would answer, the tests answer themselves: photoTaken writes the camera's picture and
 * receiveResult hands back the system's reply.
 */
package qdhd.miyunkeji.xiupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrador.app.order.OrderAddrEditActivity;
import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyAlertDialog;
import com.lorvatix.app.Prompt;
import com.lorvatix.app.location.PoiPickerUI;
import com.lorvatix.app.prompt.ActionSheet;
import com.lorvatix.app.prompt.InputDialog;
import com.lorvatix.app.prompt.SueDialog;
import com.lorvatix.app.prompt.Toaster2;
import com.lorvatix.app.support.emoji.EmojiItem;
import com.lorvatix.app.support.emoji.SmallEmojiSupport;
import com.lorvatix.app.timer.MyCountDownTimer;
import com.lorvatix.app.timer.TimerCenter;
import com.lorvatix.app.timer.TimerManager;
import com.lorvatix.app.ui.ReportBadUI;
import com.lorvatix.app.ui.VisibilityPickerUI;
import com.lorvatix.model.VisibleModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.torbevo.core.timer.countdown.CountdownCallback;
import org.torbevo.kit.indicator.MagicIndicator;
import org.torbevo.kit.loopbar.LoopBarView;
import org.torbevo.kit.loopbar.LoopbarItemModel;
import org.torbevo.map.LocModel;
import org.torbevo.image.picker.ImagePicker;
import org.torbevo.image.picker.IpInvisibleActivity;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.permission.PermissionCenter;
import org.torbevo.social.PlatformWB;
import org.torbevo.social.SocialCenter;
import org.torbevo.social.callback.ShareCallback;
import org.torbevo.social.model.ShareArticle;
import org.torbevo.social.model.SocialAccountInfo;
import org.torbevo.social.ui.ShareDialog;
import org.torbevo.social.ui.ShareDialog2;
import org.torbevo.social.ui.ShareLiveDialog;
import org.torbevo.prompt.Toaster;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The screens and dialogs the code offers its callers, each opened by its own call. */
public class SharedScreensTest extends AppTest {

    /**
     * A blank activity taken through create, start and resume, used as the Context and parent for
     * dialogs and for screens opened with startActivity.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The camera (a device) writes a photo where the capture's shared uri points: the app's camera folder. */
    private static void photoTaken(Intent capture) throws Exception {
        // The file name is the output uri's last path segment, so the picker must share a uri
        // whose last segment names the file it later reads from the camera folder; a 40×30
        // all-black JPEG is enough to count as a photo.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = new java.io.FileOutputStream(new File(RuntimeEnvironment.getApplication().getExternalFilesDir("camera"), out.getLastPathSegment()))) {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", o);
        }
    }

    private static String toasts() {
        // Joins the text of every shown toast's view, one toast per line; a toast without a view
        // adds only an empty line, so text-only toasts are left to ShadowToast in toasted.
        StringBuilder sb = new StringBuilder();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            sb.append(t.getView() != null ? texts(t.getView()) : "").append('\n');
        }
        return sb.toString();
    }

    /** A toast of the app's own (its view) or a plain one showed the text. */
    private static boolean toasted(String text) {
        return toasts().contains(text) || ShadowToast.showedToast(text);
    }

    private static View dialogView() {
        // The root that tap and click search in dialogs, so the lookup covers the title, the body
        // and the buttons.
        return latestDialog().getWindow().getDecorView();
    }

    /** Taps the row (the first clickable view from the text up) that shows {@code text}. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        // find gives null when nothing shows the text; failing with the whole text dump shows what
        // was on screen instead.
        if (v == null) fail("no view shows \"" + text + "\" in:\n" + texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Runs what the click posted, such as closing a dialog or starting the next screen, before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pause() {
        try {
            // Both wall time and looper time move 600 ms: the sleep covers throttles that read the
            // clock, the idle covers delayed posts, so a second tap on the same button is not
            // dropped.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        idle(600);
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task that comes due,
        // which is how the banner and timer tests move time without waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // ---- 1. POI picker, as the address editor opens it for a result

    @Test
    public void poiPickerListsThePlacesAroundThePointAndReturnsThePick() {
        // the places setting (assets/amap-places.txt) around 人民广场
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderAddrEditActivity.class)
                .putExtra("lat", 31.2304).putExtra("lnt", 121.4737);
        // The editor starts with the point passed as lat and lnt; tapping the first address row
        // must open the POI picker for a result that carries the same point.
        OrderAddrEditActivity edit = start(OrderAddrEditActivity.class, i);
        edit.findViewById(R.id.item_addr1).performClick();
        Intent open = opened(edit, PoiPickerUI.class);
        assertEquals(31.2304, open.getDoubleExtra("lat", 0), 1e-9);
        PoiPickerUI picker = start(PoiPickerUI.class, open);
        // Places load asynchronously, so the test waits for the first one to be on screen before
        // it reads the order.
        waitFor("places", () -> texts(picker).contains("人民广场"));
        String shown = texts(picker);
        // indexOf on the dumped text checks the order: nearest first, so the square comes before
        // the theatre and the theatre before the museum.
        assertTrue(shown, shown.indexOf("人民广场") < shown.indexOf("上海大剧院") && shown.indexOf("上海大剧院") < shown.indexOf("上海博物馆")); // nearest first

        tap(picker.getWindow().getDecorView(), "上海博物馆");
        // Picking a row finishes the picker with RESULT_OK and the chosen LocModel, address and
        // longitude included, under the data extra.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        LocModel picked = (LocModel) result.getSerializableExtra("data");
        assertEquals("上海市黄浦区人民大道201号", picked.getAddress());
        assertEquals(121.4755, picked.getLnt(), 1e-9);
        // The result reaches the editor by hand, with the same request intent the system would
        // pair it with, and the editor writes the place's name into its first address field.
        shadowOf(edit).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals("上海博物馆", ((TextView) edit.findViewById(R.id.tv_addr1)).getText().toString());
    }

    // ---- 2. visibility picker

    @Test
    public void visibilityPickerReturnsTheOptionPicked() {
        // The picker's own getStartIntent is used, so the test sends the same extras the callers
        // send.
        VisibilityPickerUI picker = start(VisibilityPickerUI.class, VisibilityPickerUI.getStartIntent(RuntimeEnvironment.getApplication()));
        String shown = texts(picker);
        assertTrue(shown, shown.contains("谁可以看") && shown.contains("班级") && shown.contains("公开"));
        tap(picker.getWindow().getDecorView(), "公开");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        VisibleModel m = (VisibleModel) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        // Tapping the public option returns a VisibleModel whose value is public and whose id is
        // 1.
        assertEquals("public", m.getValue());
        assertEquals(1, m.getId());
    }

    // ---- 3. report, through the router

    @Test
    public void reportOpensThroughTheRouterChecksItsInputAndUploadsTheMedia() throws Exception {
        Activity from = host();
        // open does not name the class at the call site, yet the intent it fires must start
        // ReportBadUI with the type under what and the id under which.
        ReportBadUI.open(from, "sns", "42");
        Intent open = opened(from, ReportBadUI.class);
        assertEquals("sns", open.getStringExtra("what"));
        assertEquals("42", open.getStringExtra("which"));
        ReportBadUI report = start(ReportBadUI.class, open);
        View root = report.getWindow().getDecorView();

        // The first submit, with nothing entered, is refused with a toast asking for content.
        click(root, "提交");
        assertTrue(toasts(), toasts().contains("请输入内容"));
        ((EditText) report.findViewById(R.id.et_content)).setText("广告");
        ((android.widget.RadioButton) report.findViewById(R.id.rb2)).performClick();
        pause(); // the button takes one tap per half second
        // With text and a reason chosen but no media, the second submit asks for at least one
        // picture or video.
        click(root, "提交");
        assertTrue(toasts(), toasts().contains("请选择至少一个图片或视频"));

        // "+" → 拍摄照片 → the camera (a device) writes a photo
        RecyclerView grid = report.findViewById(R.id.list_media);
        // A RecyclerView in a test window has no size until it is measured and laid out; without
        // that, getChildAt(0), the add cell, would be null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 600);
        grid.getChildAt(0).performClick();
        // The add cell opens an action sheet; its take-photo row starts the invisible picker
        // activity, which then asks for the camera.
        tap(dialogView(), "拍摄照片");
        org.torbevo.image.picker.IpInvisibleActivity camera = next(report, org.torbevo.image.picker.IpInvisibleActivity.class);
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera answers with an empty intent because the photo already sits at EXTRA_OUTPUT,
        // and the picker reads it from there.
        photoTaken(capture);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        idle(100);

        // Counting uploads before the submit lets the wait tell a new upload apart from earlier
        // ones.
        int before = backend().uploads.size();
        pause();
        click(root, "提交");
        // The submit shows a dialog while it uploads; done means an upload was recorded and that
        // dialog has closed.
        waitFor("media uploaded", () -> backend().uploads.size() > before && !latestDialog().isShowing());
    }

    // ---- 4. share dialogs and Weibo

    private static final class Shared implements ShareCallback {
        /**
         * Each callback appends in arrival order; CopyOnWriteArrayList lets callbacks append from
         * other threads while the test reads.
         */
        final List<String> results = new CopyOnWriteArrayList<>();

        @Override public void onSuccess() { results.add("ok"); }
        @Override public void onCancel() { results.add("cancel"); }
        /**
         * A failure is also toasted, which the test finds among the toasts.
         */
        @Override public void onFail(Exception e, String errMsg) { results.add(errMsg); Toaster.toastLong(errMsg); }
        @Override public void onLoginSuccess(SocialAccountInfo info) { results.add("login"); }
    }

    @Test
    public void shareDialogsHandThePlatformToSocialCenter() {
        Activity act = host();
        ShareArticle article = new ShareArticle();
        article.title = "修派";
        article.desc = "上门维修";
        article.redirectUrl = "https://static.media.example/share.html";
        Shared shared = new Shared();

        // ShareDialog passes the chosen platform to the lambda, which hands it to SocialCenter;
        // with no client installed the share fails and the callback records the message.
        new ShareDialog(act, p -> SocialCenter.getDefault().share(p, act, article, shared)).show();
        tap(dialogView(), "微信好友");
        // Choosing a platform closes the sheet.
        assertFalse(latestDialog().isShowing());
        new ShareDialog(act, p -> SocialCenter.getDefault().share(p, act, article, shared)).show();
        tap(dialogView(), "QQ空间");
        // Each failure was reported exactly once, in tap order.
        assertEquals(Arrays.asList("未安装微信", "未安装QQ"), shared.results);
        assertTrue(toasts().contains("未安装微信"));
        // cancel closes the sheet without a share
        new ShareDialog(act, p -> fail("shared " + p)).show();
        click(dialogView(), "取消");
        assertFalse(latestDialog().isShowing());

        ShareDialog2.show(act, item -> {
            // ShareDialog2 reports the tapped item, and only its Weibo row is wired to a share
            // here.
            if ("新浪微博".equals(item.text)) SocialCenter.getDefault().share(1, act, article, shared);
        });
        String shown = texts(dialogView());
        // Besides the platforms, this sheet offers block-user and report rows.
        assertTrue(shown, shown.contains("屏蔽用户") && shown.contains("举报"));
        tap(dialogView(), "新浪微博");
        // Index 2, because the first two results are the earlier failures.
        assertEquals("未安装微博客户端", shared.results.get(2)); // the caller hears it

        ShareLiveDialog.show(act, item -> {
            if ("朋友圈".equals(item.text)) SocialCenter.getDefault().share(5, act, article, shared);
        });
        assertTrue(texts(dialogView()).contains("我的小店"));
        tap(dialogView(), "朋友圈");
        // Index 3 is the fourth result; this share fails with the same not-installed message as
        // the first sheet's choice.
        assertEquals("未安装微信", shared.results.get(3));

        // Clearing the toast record first means the wait below sees only the login's toast.
        ShadowToast.reset();
        PlatformWB.getDefault().login(act);
        // Without the client the login shows the not-installed message, possibly later, hence the
        // wait rather than a direct check.
        waitFor("weibo login", () -> toasted("未安装微博客户端"));
    }

    // ---- 5. permissions

    @Test
    public void permissionCenterReportsGrantedAndDenied() {
        Activity act = host();
        List<List<String>> answers = new ArrayList<>();
        // Groups are asked in the order they were added: camera, then fine and coarse location.
        PermissionCenter.from(act).addGroupCamera().addGroupLocation()
                .request((granted, deniedForJust, deniedForever) -> answers.addAll(Arrays.asList(granted, deniedForJust, deniedForever)));
        // The asking happens in a separate invisible activity, found as the next one the host
        // started.
        PermissionCenter.LibPermissionActivity ask = next(act, PermissionCenter.LibPermissionActivity.class);
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION), Arrays.asList(asked));
        // the user allows the camera, refuses fine location and refuses coarse location for good
        shadowOf(ask.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // The grant results line up with asked by index: camera allowed, both locations denied.
        ask.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The callback gets three lists, granted, denied this time and denied for good, appended
        // here in that order.
        assertEquals(Arrays.asList(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION)), answers);
        // The asking activity finishes once it has answered.
        assertTrue(ask.isFinishing());

        // already granted: answered at once, without asking
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answers.clear();
        PermissionCenter.from(act).addGroupCamera()
                .request((granted, deniedForJust, deniedForever) -> answers.add(granted));
        // The asking activity still starts, but with every permission already granted it answers
        // without calling requestPermissions.
        PermissionCenter.LibPermissionActivity again = next(act, PermissionCenter.LibPermissionActivity.class);
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertEquals(Arrays.asList(Arrays.asList(Manifest.permission.CAMERA)), answers);

        // a group the manifest doesn't declare is refused before asking
        try {
            // A group that the manifest does not declare throws at once, with the missing
            // permission's name in the message.
            PermissionCenter.from(act).addGroupCalendar();
            fail("calendar is not declared");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("READ_CALENDAR"));
        }
    }

    @Test
    public void permissionAnswerReachesItsCallerWhenRecreatedOrFollowedByAnotherRequest() {
        Activity act = host();
        List<String> answers = new ArrayList<>();
        PermissionCenter.from(act).addGroupCamera().request((granted, deniedForJust, deniedForever) -> answers.addAll(granted));
        // The asking activity is built from the intent the host fired, so it can be recreated like
        // a real one.
        ActivityController<PermissionCenter.LibPermissionActivity> ask = Robolectric.buildActivity(
                PermissionCenter.LibPermissionActivity.class, opened(act, PermissionCenter.LibPermissionActivity.class)).setup();
        // The result arrives at the new instance after recreation, and the check shows it still
        // reaches the original caller.
        ask.recreate(); // a configuration change while the system asks
        ask.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), answers);

        // the camera is granted: its answer comes at once, and the caller asks for location in it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answers.clear();
        // The second request starts from inside the first callback, so two asking activities are
        // started in turn.
        PermissionCenter.from(act).addGroupCamera().request((granted, deniedForJust, deniedForever) ->
                PermissionCenter.from(act).addGroupLocation().request((granted2, deniedForJust2, deniedForever2) -> answers.addAll(granted2)));
        // The first one is the camera request, answered at once; skipping it leaves the location
        // one.
        next(act, PermissionCenter.LibPermissionActivity.class);
        PermissionCenter.LibPermissionActivity location = next(act, PermissionCenter.LibPermissionActivity.class);
        String[] asked = shadowOf(location).getLastRequestedPermission().requestedPermissions;
        // Both location permissions are granted, so the inner callback gets exactly what was
        // asked.
        location.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(asked), answers);
    }

    @Test
    public void cameraPhotoReachesThePickerScreenRecreatedWhileTheCameraWasOpen() throws Exception {
        Activity act = host();
        List<ThumbModel> got = new ArrayList<>();
        // The picked thumbs reach the test through the list callback.
        ImagePicker.showCamera(act, true, got::addAll);
        ActivityController<IpInvisibleActivity> picker = Robolectric.buildActivity(IpInvisibleActivity.class,
                opened(act, IpInvisibleActivity.class)).setup();
        // The first intent started for a result is the camera capture.
        Intent capture = shadowOf(picker.get()).getNextStartedActivityForResult().intent;
        while (shadowOf(picker.get()).getNextStartedActivityForResult() != null) ;
        picker.recreate(); // a configuration change while the camera is open
        assertNull(shadowOf(picker.get()).getNextStartedActivityForResult()); // the camera isn't opened again
        photoTaken(capture);
        // The result goes to the recreated instance and must still give the original callback one
        // image thumb.
        shadowOf(picker.get()).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(1, got.size());
        assertEquals(ThumbModel.MEDIA_IMAGE, got.get(0).type);
    }

    // ---- 6. banner, emoji, timers, prompts

    @Test
    public void bannerRollsAtTheIntervalGiven() {
        Activity act = host();
        LoopBarView loop = new LoopBarView(act);
        MagicIndicator indicator = new MagicIndicator(act);
        android.widget.LinearLayout page = new android.widget.LinearLayout(act);
        // Both views are put in the activity's content with fixed sizes, so they are attached and
        // laid out.
        page.addView(loop, 1080, 400);
        page.addView(indicator, 300, 10);
        act.setContentView(page);
        // 1000 is the roll interval in ms; each url becomes a LoopbarItemModel with an empty
        // second field.
        AppUI.setupBanner1(act, loop, indicator, Arrays.asList("a.jpg", "b.jpg", "c.jpg"), 1000,
                url -> new LoopbarItemModel(url, ""));
        assertNull(indicator.getBackground());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(3, loop.getAdapter().getCount());
        // Each 1000 ms of looper time moves the banner one page: 0, then 1, then 2.
        idle(1000);
        assertEquals(1, loop.getCurrentItem());
        idle(1000);
        assertEquals(2, loop.getCurrentItem());

        // one picture: nothing to indicate
        MagicIndicator single = new MagicIndicator(act);
        AppUI.setupBanner1(act, new LoopBarView(act), single, Arrays.asList("a.jpg"), 1000, url -> new LoopbarItemModel(url, ""));
        // With one picture the indicator is INVISIBLE, which keeps its space in the layout.
        assertEquals(View.INVISIBLE, single.getVisibility());
    }

    @Test
    public void emojiAreReadFromTheAssets() {
        SmallEmojiSupport emoji = SmallEmojiSupport.getDefault();
        // init reads the emoji list from assets; getByType then returns all three entries there.
        emoji.init();
        List<EmojiItem> all = emoji.getByType();
        assertEquals(3, all.size());
        EmojiItem cry = emoji.findByTag("[流泪]");
        // A tag maps to a file path inside the app's asset folder.
        assertEquals("file:///android_asset/emoji/default/cry.png", cry.getFile());
        // An unknown tag gives null rather than an exception.
        assertNull(emoji.findByTag("[不存在]"));
    }

    @Test
    public void timersTickAndStop() {
        List<String> seen = new CopyOnWriteArrayList<>();
        // A 2-second countdown under the key t: it reports 1 left, then 0, then finish with the
        // total, 2.
        MyCountDownTimer countdown = new MyCountDownTimer(2).addCallback("t", new MyCountDownTimer.Callback() {
            @Override public void onCountdown(long remain, long total) { seen.add("left " + remain); }
            @Override public void onFinish(long total) { seen.add("done " + total); }
        });
        countdown.start();
        // A second start while it runs is ignored, so no second set of ticks shows up in seen.
        countdown.start(); // running: ignored
        waitFor("countdown", () -> seen.contains("done 2"));
        assertEquals(Arrays.asList("left 1", "left 0", "done 2"), seen);

        seen.clear();
        Object owner = new Object();
        // The first timer made under a name wins; the 5000 ms one is ignored, so ticks come every
        // 200 ms and two arrive soon.
        TimerCenter.getDefault().createTimer("sync", 200);
        TimerCenter.getDefault().createTimer("sync", 5000); // the name is taken: ignored
        TimerCenter.getDefault().register(owner, "sync", name -> seen.add(name));
        waitFor("timer ticks", () -> seen.size() >= 2);
        // Releasing by name stops the timer so that it does not tick into later tests.
        TimerCenter.getDefault().releaseTimer("sync");

        List<String> left = new CopyOnWriteArrayList<>();
        // 3000 ms in all with a tick every 1000 ms, keyed by this test object so that cancel(this)
        // can stop it.
        TimerManager.getDefault().newTimer(this, 3000, 1000, new CountdownCallback() {
            @Override public void onTick(long ms) { left.add("tick"); }
            @Override public void onFinish() { left.add("finish"); }
        });
        idle(1000);
        TimerManager.getDefault().cancel(this);
        int ticks = left.size();
        // After the cancel, five more seconds bring no tick and no finish, so the count stays
        // where it was.
        idle(5000);
        assertTrue(ticks >= 1);
        assertEquals(ticks, left.size());
    }

    @Test
    public void promptsShowAndAnswer() {
        Activity act = host();
        List<String> said = new ArrayList<>();
        // false makes the alert not cancelable; the callback records which button was pressed.
        Prompt.alert(act, "确定删除吗", false, new MyAlertDialog.Callback() {
            @Override public boolean onLeft() { said.add("left"); return true; }
            @Override public boolean onRight() { said.add("right"); return true; }
        });
        Dialog alert = latestDialog();
        String shown = texts(dialogView());
        assertTrue(shown, shown.contains("提示") && shown.contains("确定删除吗") && shown.contains("取消"));
        // A full back press, down then up, is what a Dialog treats as back.
        alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(alert.isShowing()); // not cancelable: back is held
        // The confirm button calls onRight and closes the dialog.
        click(dialogView(), "确定");
        assertEquals(Arrays.asList("right"), said);
        assertFalse(alert.isShowing());

        // ActionSheet passes the tapped row's index, so the second row gives 1.
        ActionSheet.show(act, Arrays.asList("拍照", "相册", "视频"), pos -> said.add("sheet " + pos));
        tap(dialogView(), "相册");
        assertEquals("sheet 1", said.get(1));

        InputDialog input = InputDialog.start(act, "", 20, data -> said.add("input " + data));
        // Submitting empty text leaves the dialog open and calls nothing.
        click(dialogView(), submitText(input));
        assertTrue(input.isShowing()); // empty: ignored
        ((EditText) input.findViewById(com.lorvatix.app.R.id.et_url)).setText("你好");
        // With text set, the submit hands that text to the callback and closes the dialog.
        input.findViewById(com.lorvatix.app.R.id.tv_submit).performClick();
        assertEquals("input 你好", said.get(2));
        assertFalse(input.isShowing());

        new SueDialog(act, "张三", "1", "2").show();
        assertTrue(texts(dialogView()).contains("举报张三发表的内容"));
        // Confirming the report shows a progress dialog in its place until the backend answers.
        click(dialogView(), "确定");
        assertTrue(latestDialog() instanceof com.lorvatix.app.ProgressDialog);
        waitFor("report answered", () -> !latestDialog().isShowing()); // the loading dialog closes on the answer

        // A toast at the top of the screen whose view takes clicks; the short idle lets it show.
        Toaster2.toastLongTop("新订单", v -> said.add("toast"));
        idle(10);
        Toast top = ShadowToast.getLatestToast();
        assertEquals(Gravity.TOP, top.getGravity());
        assertTrue(texts(top.getView()).contains("新订单"));
        // Clicking the toast's view runs the listener passed in.
        top.getView().performClick();
        assertEquals("toast", said.get(3));
    }

    private static String submitText(InputDialog d) {
        // Reads the submit button's own label, so the click helper can match it whatever its text
        // is.
        return ((TextView) d.findViewById(com.lorvatix.app.R.id.tv_submit)).getText().toString();
    }
}
