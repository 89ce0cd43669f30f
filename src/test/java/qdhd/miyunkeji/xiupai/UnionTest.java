/*
 * Robolectric tests of the union flow reached from PersonalUI's union row, run against the
 * BackendServer, whose state the tests seed and read back through backend(). A user with no union
 * goes through the intro and the create form, picks an avatar that gets uploaded, then pays. A
 * user who has one lands on BroadcastListUI, from which the tests edit the union, page through
 * members and remove them, renew it, and share it by QR code. The helpers seed users and unions
 * straight into backend state, open screens through the same rows the app uses, and play the
 * album's and the scanner's answers. The tall screen qualifier lets the first page of members lay
 * out.
 */
package qdhd.miyunkeji.xiupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixrador.app.personal.PersonalUI;
import com.ixrador.app.union.BroadcastListUI;
import com.ixrador.app.union.BroadcasterDetailUI;
import com.ixrador.app.union.CreateUnionUI;
import com.ixrador.app.union.QrUnionUI;
import com.ixrador.app.union.UnionIntroUI;
import com.ixrador.app.union.UnionRechargeUI;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.torbevo.core.file.FilePath;
import org.torbevo.image.picker.IpInvisibleActivity;
import org.torbevo.pay.PayOptionDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import standin.BackendServer;
import standin.State;

/** Unions, from PersonalUI's union row, against the backend stand-in. A tall screen shows the member rows under the union's header. */
@Config(qualifiers = "h1000dp")
public class UnionTest extends AppTest {

    /**
     * Used to set a seeded union's expiry ten days ahead.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    // ------------------------------------------------------------------ the jobs

    @Test
    public void applyAndCreateUnpaidKeepsTheUnionAndTheForm() {
        loginVerified("13800000001");
        // The type picked here is stored as 2, which the check below confirms.
        CreateUnionUI create = openCreate(R.id.item2);

        // On an empty form the avatar is checked first.
        submit(create);
        waitToast("请选择头像");
        pickAvatar(create);
        submit(create); // 忘了填名字
        waitToast("请输入姓名");
        fill(create, "蓝鲸工会", "城东的修理师傅", "S001");
        submit(create);
        Dialog pay = payDialog();
        // This type's price is 999.00; the wallet test's balance falls by 365, the other type's
        // price.
        assertEquals("999.00", ((TextView) pay.findViewById(org.torbevo.pay.R.id.tv_price)).getText().toString());
        pay.findViewById(org.torbevo.pay.R.id.tv_confirm).performClick(); // 默认微信：计费替身不付款
        // With the default payment the order stays unpaid and the app toasts a pay error.
        waitToast("支付错误");

        // Even unpaid, the union exists with status 0 and the form's fields, and a pay order
        // points at it.
        State.Union un = backend().unions.values().iterator().next();
        assertEquals("蓝鲸工会|城东的修理师傅|S001|2|0", un.name + "|" + un.summary + "|" + un.seller + "|" + un.type + "|" + un.status);
        // The head icon must end with an upload's key minus its /tatapub/ prefix, so it is the
        // picture just uploaded.
        assertTrue(un.headIcon, backend().uploads.keySet().stream() // 头像是刚传上去的那张
                .anyMatch(k -> k.startsWith("/tatapub/xp/image/") && un.headIcon.endsWith(k.substring("/tatapub/".length()))));
        State.PayOrder po = backend().payOrders.values().iterator().next();
        assertEquals("union " + un.id + " wxpay_app false", po.kind + " " + po.target + " " + po.payType + " " + po.paid);
        assertFalse(create.isFinishing());
        // Unpaid, the form stays open; every started intent is drained to check that none opened
        // BroadcastListUI.
        for (Intent i; (i = shadowOf(create).getNextStartedActivity()) != null; ) {
            assertFalse(i.toString(), i.getComponent() != null && i.getComponent().getClassName().equals(BroadcastListUI.class.getName()));
        }
    }

    @Test
    public void paidFromTheWalletGoesOnToTheNewUnionWithItsPicture() {
        long uid = loginVerified("13800000002");
        // A balance of 500 pays the 365 price and leaves 135.
        backend().user(uid).money = 500;
        CreateUnionUI create = openCreate(R.id.item1);
        pickAvatar(create);
        fill(create, "白鹭工会", "简介", "");
        submit(create);
        Dialog pay = payDialog();
        // The wallet option is chosen before confirming.
        pay.findViewById(org.torbevo.pay.R.id.ll_pay_yuchat).performClick();
        pay.findViewById(org.torbevo.pay.R.id.tv_confirm).performClick();

        BroadcastListUI list = next(create, BroadcastListUI.class);
        State.Union un = backend().unions.values().iterator().next();
        // Paying opens the list with the new union's id as a string extra and sets the status to
        // 1.
        assertEquals("" + un.id, list.getIntent().getStringExtra("id"));
        assertEquals("1", un.status);
        assertEquals(135.0, backend().user(uid).money, 0.001);
        waitFor("union name", () -> texts(list).contains("白鹭工会"));
        ImageView avatar = list.findViewById(R.id.iv_u_avatar);
        // The avatar turns into a BitmapDrawable only once the uploaded picture has been loaded.
        waitFor("uploaded picture shown", () -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void ownerEditsTheUnionFromItsAvatar() {
        long uid = loginVerified("13800000003");
        State.Union un = union(uid, "老名字");
        ActivityController<BroadcastListUI> list = myUnion();
        waitFor("union", () -> texts(list.get()).contains("老名字"));
        // The avatar opens the form in edit mode, filled from the backend.
        list.get().findViewById(R.id.iv_u_avatar).performClick();
        CreateUnionUI edit = next(list.get(), CreateUnionUI.class);
        EditText name = edit.findViewById(com.lorvatix.app.R.id.tv_name);
        waitFor("read back", () -> "老名字".contentEquals(name.getText()));
        assertEquals(un.summary, ((EditText) edit.findViewById(com.lorvatix.app.R.id.et_content)).getText().toString());

        name.setText("新名字");
        submit(edit);
        waitFor("saved", edit::isFinishing);
        // Only the name changed; the head icon keeps the seeded path because no new picture was
        // picked.
        assertEquals("新名字|xp/image/old.png", un.name + "|" + un.headIcon);
        // The list is paused and resumed and must then show the new name, so it reloads on resume.
        list.pause().resume();
        waitFor("list shows the new name", () -> texts(list.get()).contains("新名字"));
    }

    @Test
    public void ownerPagesMembersOpensOneWithItsPeriodsAndKicksIt() {
        long owner = loginVerified("13800000010");
        // 32 members against a first page of 30, so a second page must load.
        long[] members = new long[32];
        for (int i = 0; i < members.length; i++) members[i] = user(String.format("139000000%02d", i), String.format("师傅%02d", i));
        State.Union un = union(owner, "大工会", members);
        // One finished, paid task of 120 for the first member, which shows in their current-month
        // figures.
        State.Task t = new State.Task();
        t.id = backend().id();
        t.masterId = members[0];
        t.status = State.TASK_DONE;
        t.price = "120";
        t.paid = true;
        t.finishTime = State.now();
        backend().tasks.put(t.id, t);

        ActivityController<BroadcastListUI> list = myUnion();
        RecyclerView rv = list.get().findViewById(com.lorvatix.res.R.id.recyclerView);
        // rows leaves out the header and footer, so 30 rows means the adapter holds 32 items.
        waitFor("first page", () -> rows(rv) == 30);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling to the end and reporting an idle scroll loads the next page; its 2 members
        // bring the rows to 32.
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // 滑到底停下
        waitFor("second page", () -> rows(rv) == 32);

        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        row(rv, "师傅00").performClick();
        BroadcasterDetailUI detail = next(list.get(), BroadcasterDetailUI.class);
        waitFor("member and its periods", () -> texts(detail).contains("师傅00") && texts(detail).contains("解约")
                && texts(detail).contains("本年"));
        TextView month = (TextView) find(detail.getWindow().getDecorView(), "本月");
        month.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking this month enlarges its label to 16sp and shows one order worth 120 yuan.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, detail.getResources().getDisplayMetrics()),
                month.getTextSize(), 0.5f);
        assertTrue(texts(detail), texts(detail).contains("1单\n120元"));

        click(detail.getWindow().getDecorView(), "解约");
        click(latestDialog().getWindow().getDecorView(), "确定");
        // Kicking asks for confirmation; afterwards the detail closes and the member is gone from
        // the union.
        waitFor("kicked", detail::isFinishing);
        assertFalse(un.members.containsKey(members[0]));
        list.pause().resume();
        // After the reload 31 members remain but a page holds 30, so there are 30 rows and the
        // kicked member is absent.
        waitFor("list reloaded", () -> rows(rv) == 30 && row(rv, "师傅01") != null);
        assertNull(row(rv, "师傅00"));
    }

    @Test
    public void memberQuitsAndTheListCloses() {
        long owner = user("13800000020", "会长");
        long me = loginVerified("13800000021");
        // The owner is seeded without logging in, so the logged-in user is a plain member and the
        // detail offers quit.
        State.Union un = union(owner, "小工会", me, user("13800000022", "别人"));
        ActivityController<BroadcastListUI> list = myUnion();
        RecyclerView rv = list.get().findViewById(com.lorvatix.res.R.id.recyclerView);
        waitFor("members", () -> rows(rv) == 2);
        row(rv, backend().user(me).nickname).performClick();
        BroadcasterDetailUI detail = next(list.get(), BroadcasterDetailUI.class);
        waitFor("quit button", () -> texts(detail).contains("退出"));

        click(detail.getWindow().getDecorView(), "退出");
        click(latestDialog().getWindow().getDecorView(), "确定");
        // The list finishing too is what the event sent on quit must cause.
        waitFor("list closed through the event", () -> list.get().isFinishing());
        assertTrue(detail.isFinishing());
        assertFalse(un.members.containsKey(me));
    }

    @Test
    public void renewUnpaidKeepsTheExpiryAndTheWalletAddsAYear() {
        long uid = loginVerified("13800000040");
        State.Union un = union(uid, "续费工会");
        String expiry = un.dismissTime;
        ActivityController<BroadcastListUI> list = myUnion();
        waitFor("union", () -> texts(list.get()).contains("续费工会"));
        list.get().findViewById(R.id.ll_xf).performClick();
        UnionRechargeUI renew = next(list.get(), UnionRechargeUI.class);
        waitFor("price, expiry and days left", () -> texts(renew).contains("￥365.00") && texts(renew).contains(expiry)
                && texts(renew).matches("(?s).*剩余(9|10)天.*"));

        renew.findViewById(R.id.item_wx).performClick();
        renew.findViewById(R.id.btn_ok).performClick();
        click(latestDialog().getWindow().getDecorView(), "确定");
        // A WeChat payment that never completes leaves the expiry unchanged and the screen open.
        waitToast("支付错误");
        assertEquals(expiry, un.dismissTime);
        assertFalse(renew.isFinishing());

        // A balance of 400 covers the 365 renewal and leaves 35.
        backend().user(uid).money = 400;
        renew.findViewById(R.id.item_wallet).performClick();
        renew.findViewById(R.id.btn_ok).performClick();
        click(latestDialog().getWindow().getDecorView(), "确定");
        waitFor("paid and closed", renew::isFinishing);
        // Only the first four characters are compared, as the year, which must grow by one.
        assertEquals(Integer.parseInt(expiry.substring(0, 4)) + 1, Integer.parseInt(un.dismissTime.substring(0, 4)));
        assertEquals(35.0, backend().user(uid).money, 0.001);
    }

    @Test
    public void theUnionQrCodeScannedByAnotherUserJoinsIt() throws Exception {
        long owner = loginVerified("13800000030");
        State.Union un = union(owner, "扫码工会");
        ActivityController<BroadcastListUI> list = myUnion();
        waitFor("union", () -> texts(list.get()).contains("扫码工会"));
        list.get().findViewById(R.id.ll_sao).performClick();
        QrUnionUI qr = next(list.get(), QrUnionUI.class);
        assertTrue(texts(qr).contains("我是“扫码工会”,我为修派代言"));
        // The QR screen saves the code as the union id plus .png in the qr folder, and decoding it
        // must give text ending in that id.
        String content = decodeQr(new File(FilePath.external.getFileDir("qr"), un.id + ".png"));
        assertEquals("http://union/" + un.id, content);

        // A second user logs in and scans the same content from their own PersonalUI.
        long me = loginVerified("13800000031");
        PersonalUI personal = personal();
        scan(personal, content);
        // Cancelling the join prompt leaves no dialog up and adds no member.
        click(latestDialog().getWindow().getDecorView(), "取消");
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse("a dialog is left up", d.isShowing());
        assertTrue(un.members.isEmpty());

        scan(personal, content);
        click(latestDialog().getWindow().getDecorView(), "确定");
        waitToast("加入公会成功");
        assertTrue(un.members.containsKey(me));
        // The new member's union row now opens the list, which includes them.
        personal.findViewById(R.id.ll_geren_qudao).performClick();
        BroadcastListUI mine = next(personal, BroadcastListUI.class);
        RecyclerView rv = mine.findViewById(com.lorvatix.res.R.id.recyclerView);
        waitFor("joined user listed", () -> row(rv, backend().user(me).nickname) != null);
    }

    // ------------------------------------------------------------------ faults the jobs rest on

    @Test
    public void qrCodeAndRenewWaitForTheUnionToArrive() {
        long uid = loginVerified("13800000050");
        State.Union un = union(uid, "慢工会");
        BackendServer.stop(); // 详情一直没到
        BroadcastListUI list = start(BroadcastListUI.class, BroadcastListUI.getStartIntent(RuntimeEnvironment.getApplication(), "" + un.id));
        list.findViewById(R.id.ll_sao).performClick();
        // Without the union loaded, the QR row starts nothing.
        assertNull(shadowOf(list).getNextStartedActivity());

        // Renew opened with a null id: OK shows no dialog, because there is no union to pay for.
        UnionRechargeUI renew = start(UnionRechargeUI.class, UnionRechargeUI.getStartIntent(RuntimeEnvironment.getApplication(), null));
        renew.findViewById(R.id.btn_ok).performClick();
        Dialog d = latestDialog();
        assertFalse(d != null && d.isShowing());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in through the app (AppTest.login); the user is verified. */
    private static long loginVerified(String mobile) {
        State.User u = login(mobile);
        // realPerson set to 1 is what makes the user verified in backend state.
        u.realPerson = "1";
        return u.uid;
    }

    private static long user(String mobile, String nickname) {
        // Seeds a user with a nickname without logging in as them.
        State.User u = backend().userFor(mobile);
        u.nickname = nickname;
        return u.uid;
    }

    /** A paid union with ten days left and an uploaded picture. */
    private static State.Union union(long owner, String name, long... members) {
        State.Union un = new State.Union();
        un.id = backend().id();
        un.owner = owner;
        un.name = name;
        un.summary = name + "的简介";
        un.headIcon = "xp/image/old.png";
        un.price = "365.00";
        un.status = "1";
        un.startTime = State.now();
        un.dismissTime = State.time(System.currentTimeMillis() + 10 * DAY);
        // Each member is stored with its join time, which is now.
        for (long m : members) un.members.put(m, State.now());
        backend().unions.put(un.id, un);
        // The seeded head icon's file is stored as an upload under /tatapub/ plus that path, so
        // screens that load the picture get a real PNG.
        State.Upload up = new State.Upload();
        up.bytes = png();
        up.contentType = "image/png";
        backend().uploads.put("/tatapub/xp/image/old.png", up);
        return un;
    }

    private static PersonalUI personal() {
        // PersonalUI is opened as the worker's page through the from extra.
        return start(PersonalUI.class, new Intent(RuntimeEnvironment.getApplication(), PersonalUI.class).putExtra("from", "worker"));
    }

    /** PersonalUI's union row, for a user who has a union. */
    private static ActivityController<BroadcastListUI> myUnion() {
        PersonalUI personal = personal();
        personal.findViewById(R.id.ll_geren_qudao).performClick();
        // Built from the intent that PersonalUI fired, so the test holds a controller and can
        // pause and resume the list.
        return Robolectric.buildActivity(BroadcastListUI.class, opened(personal, BroadcastListUI.class)).setup();
    }

    /** PersonalUI's union row, for a user with none: the intro, a type, then the form. */
    private static CreateUnionUI openCreate(int typeItem) {
        PersonalUI personal = personal();
        personal.findViewById(R.id.ll_geren_qudao).performClick();
        UnionIntroUI intro = next(personal, UnionIntroUI.class);
        // typeItem picks the union type, and btn_login on the intro moves on to the form.
        intro.findViewById(typeItem).performClick();
        intro.findViewById(R.id.btn_login).performClick();
        return next(intro, CreateUnionUI.class);
    }

    /** The avatar: the album in the action sheet, a picture given as the system album's answer, then the upload. */
    private static void pickAvatar(CreateUnionUI create) {
        int before = backend().uploads.size();
        create.findViewById(R.id.iv_avatar).performClick();
        click(latestDialog().getWindow().getDecorView(), "从相册选择");
        IpInvisibleActivity host = next(create, IpInvisibleActivity.class);
        // The invisible picker asks the system album, and the test answers with a file uri to a
        // PNG written in the cache.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try {
            java.nio.file.Files.write(picture.toPath(), png());
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor("upload", () -> backend().uploads.size() > before);
        // A recorded upload is not enough: the form sets the avatar's remote flag after the
        // answer, read here by reflection on dataHolder.avatar, and the wait lasts until it is
        // true.
        waitFor("the form holds the uploaded avatar", () -> {
            try {
                java.lang.reflect.Field f = CreateUnionUI.class.getDeclaredField("dataHolder");
                f.setAccessible(true);
                Object holder = f.get(create);
                java.lang.reflect.Field a = holder.getClass().getDeclaredField("avatar");
                a.setAccessible(true);
                return ((org.torbevo.image.picker.model.ThumbModel) a.get(holder)).remote;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    private static void fill(CreateUnionUI create, String name, String summary, String seller) {
        ((EditText) create.findViewById(com.lorvatix.app.R.id.tv_name)).setText(name);
        ((EditText) create.findViewById(com.lorvatix.app.R.id.et_content)).setText(summary);
        ((EditText) create.findViewById(R.id.et_code)).setText(seller);
    }

    private static void submit(CreateUnionUI create) {
        // The form's submit button has the id btn_login.
        create.findViewById(R.id.btn_login).performClick();
    }

    private static Dialog payDialog() {
        // Submitting goes through checks and a backend call before the pay options appear, so this
        // waits for a shown PayOptionDialog.
        waitFor("pay options", () -> latestDialog() instanceof PayOptionDialog && latestDialog().isShowing());
        return latestDialog();
    }

    /** The scanner (its stand-in reads what the camera would see), its answer handed back to PersonalUI. */
    private static void scan(PersonalUI personal, String content) {
        // The scanner's next result is set before it starts; its result then goes back to
        // PersonalUI paired with the same request intent.
        CaptureActivity.setNextResult(content);
        personal.findViewById(R.id.ll_geren_saosao).performClick();
        Intent request = opened(personal, CaptureActivity.class);
        CaptureActivity camera = start(CaptureActivity.class, request);
        shadowOf(personal).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitToast(String text) {
        // Matches custom toast views as well as plain text toasts, then clears the record and
        // moves the looper 600 ms so the next step is not held up by a tap throttle.
        waitFor("toast " + text, () -> {
            for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                if (t.getView() != null && texts(t.getView()).contains(text)) return true;
            }
            return ShadowToast.showedToast(text);
        });
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Member rows: the list's items without its pull header and load-more footer. */
    private static int rows(RecyclerView rv) {
        // Two of the items are the header and the footer; with no adapter yet there are zero rows.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount() - 2;
    }

    /** The member row (a direct child of the list) that shows this text, or null. */
    private static View row(RecyclerView rv, String text) {
        // Only attached children are searched, so a row scrolled off screen is not found, hence
        // the scrolls before lookups.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (find(rv.getChildAt(i), text) != null) return rv.getChildAt(i);
        }
        return null;
    }

    private static byte[] png() {
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        // A solid-colored 40×40 PNG, used both as the seeded head icon and as the picture picked
        // from the album.
        for (int y = 0; y < 40; y++) for (int x = 0; x < 40; x++) img.setRGB(x, y, 0x3366CC);
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String decodeQr(File file) throws Exception {
        BufferedImage img = ImageIO.read(file);
        // ZXing takes a packed ARGB array; the hybrid binarizer turns it into black and white
        // before the QR reader decodes the text.
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        RGBLuminanceSource source = new RGBLuminanceSource(img.getWidth(), img.getHeight(), px);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
