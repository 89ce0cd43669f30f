/*
 * Drives the real-person, company-licence and master-certificate screens end to end under
 * Robolectric, against the in-process backend, whose records the tests set and read directly. Each
 * test logs in its own mobile number, starts a screen by intent, taps views, answers dialogs and
 * the album picker, then waits on toasts and checks backend records and saved preferences.
 * ScreenTest below holds the shared steps. It counts the backend's uploads before each test so
 * that waits can spot new ones, and it reads screen fields by reflection to see whether an
 * upload's answer has arrived. It also feeds a generated JPEG back through the picker's result
 * path.
 */
package qdhd.miyunkeji.xiupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qdhd.miyunkeji.xiupai.PersonalTest.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.ixrador.app.about.RealUserInfoUI;
import com.ixrador.app.manufacturer.CompanyDesignateUI;
import com.ixrador.app.money.ChargeMoneyUI;
import com.ixrador.app.order.RobOrderUI;
import com.ixrador.app.personal.PersonalUI;
import com.ixrador.app.util.SharedPreferenceUtil;
import com.ixrador.app.verify.CompanyRealUI;
import com.ixrador.app.verify.MasterVerifyUI;
import com.ixrador.app.verify.VerifyUI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.torbevo.image.picker.IpInvisibleActivity;
import org.torbevo.image.picker.model.ThumbModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.State;

/** Real-person, company and master verification. */
public class VerifyTest extends ScreenTest {

    @Test
    public void realPersonCheckFailsAsSetThenPassesAndIsRecorded() {
        // The returned user record is read after the screens act, so its fields show what the
        // backend recorded.
        State.User me = login("13800001701");
        PersonalUI p = start(PersonalUI.class, new Intent(app(), PersonalUI.class).putExtra("from", "user"));
        // AUDIT_FAIL is the result the identity trigger hands back on the first attempt.
        CloudRealIdentityTrigger.setMockResult(ALRealIdentityResult.AUDIT_FAIL);
        tap(p, R.id.ll_geren_shiming);
        click(waitDialog("必须实名认证才能去厂商认证").getWindow().getDecorView(), "确定");
        waitToast("认证失败");
        // A token was issued for this user even though the check then failed.
        assertTrue(backend().aliTokens.containsValue(me.uid));
        assertEquals("0", me.realPerson);
        // With no record, the info screen toasts and leaves the name field empty.
        RealUserInfoUI none = start(RealUserInfoUI.class, new Intent(app(), RealUserInfoUI.class));
        waitToast("未实名认证");
        assertEquals("", text(none, R.id.tv_real_name));

        backend().identity.put("realName", "王明"); // the identity service's answer (platform.properties)
        backend().identity.put("idNumber", "370202199001010018");
        CloudRealIdentityTrigger.setMockResult(null); // the setting: the person passes
        tap(p, R.id.ll_geren_shiming);
        click(waitDialog("必须实名认证才能去厂商认证").getWindow().getDecorView(), "确定");
        waitToast("认证成功！");
        assertEquals("1", me.realPerson); // recorded with the backend
        // The record loads asynchronously, so the name is polled rather than read at once.
        RealUserInfoUI info = start(RealUserInfoUI.class, new Intent(app(), RealUserInfoUI.class));
        waitFor("the record", () -> text(info, R.id.tv_real_name).equals("王明"));
        assertEquals("370202199001010018", text(info, R.id.tv_real_card));
        // The loading dialog must be closed once the record has arrived.
        assertFalse(latestDialog().isShowing());
        // realPic holds two comma-separated keys, and each must match a file the backend received.
        String[] pics = me.realInfo.get("realPic").split(",");
        assertTrue(holds(pics[0]) && holds(pics[1]));
        // The status reaches preferences asynchronously; tapping before it lands would show the
        // real-person dialog again.
        waitFor("user_real_status", () -> "1".equals(SharedPreferenceUtil.getUserRealStatus(p)));
        tap(p, R.id.ll_geren_shiming); // now remembered: straight on to company verification
        click(waitDialog("厂商指派之前必须认证厂商").getWindow().getDecorView(), "确定");
        // opened checks that the next started activity is of this class.
        opened(p, CompanyRealUI.class);
    }

    @Test
    public void verifyScreensReachedByIntentRunTheirOwnCode() {
        // There is no login here, since the empty-form check runs before any request.
        VerifyUI v = start(VerifyUI.class, new Intent(app(), VerifyUI.class));
        tap(v, R.id.tv_ok);
        waitToast("请上传身份证");
    }

    @Test
    public void companyLicenceIsUploadedApprovedAndOpensDesignation() throws IOException {
        State.User me = login("13800001702");
        CompanyRealUI c = start(CompanyRealUI.class, CompanyRealUI.getStartIntent(app()));
        // An empty form is refused before anything is uploaded.
        tap(c, R.id.btn_ok);
        waitToast("请上传企业执照！");

        tap(c, R.id.ll_business);
        pickFromAlbum(c, image("licence.jpg"));
        // seeded is the upload count before this test, so the first new upload is any count above
        // it.
        waitFor("licence uploaded", () -> backend().uploads.size() > seeded);
        // Until the field named avatar holds its remote answer, a submit would carry the local
        // path (see the next test).
        waitFor("the screen has the licence URL", () -> uploadAnswered(c, "avatar"));
        ((EditText) c.findViewById(R.id.et_name)).setText("青岛修派科技有限公司");
        tap(c, R.id.btn_ok);
        // Without the legal-person confirmation the submit is refused and no application is
        // recorded.
        waitToast("提交前请确认法人身份");
        assertTrue(backend().companyApplies.isEmpty());

        // This confirmation is what makes the submitted record carry isBoss "1".
        tap(c, R.id.ll_company);
        backend().review = "pass"; // the platform approves (review in platform.properties)
        tap(c, R.id.btn_ok);
        opened(c, CompanyDesignateUI.class);
        State.Rec rec = backend().companyApplies.get(me.uid);
        assertEquals("1", rec.fields.get("isBoss"));
        assertTrue(holds(rec.fields.get("companyPhoto")));
        // On success the screen finishes and saves company_real_status "1" in the companyinfo
        // preferences.
        assertTrue(c.isFinishing());
        assertEquals("1", c.getSharedPreferences("companyinfo", Context.MODE_PRIVATE).getString("company_real_status", ""));

        // This marks the person as verified, so the personal page skips the real-person dialog
        // and, with the company status saved above, the tap goes straight to designation.
        SharedPreferenceUtil.saveUserRealStatus(app(), "1");
        PersonalUI p = start(PersonalUI.class, new Intent(app(), PersonalUI.class).putExtra("from", "user"));
        tap(p, R.id.ll_geren_shiming); // 厂商指派
        opened(p, CompanyDesignateUI.class);
    }

    @Test
    public void companyLicenceIsNotSubmittedBeforeItsUploadIsAnswered() throws IOException {
        login("13800001704");
        CompanyRealUI c = start(CompanyRealUI.class, CompanyRealUI.getStartIntent(app()));
        ((EditText) c.findViewById(R.id.et_name)).setText("青岛修派科技有限公司");
        tap(c, R.id.ll_company);
        // While this thread holds the backend's lock, the picked licence stays a local file, so
        // the submit must refuse with the licence toast.
        synchronized (backend()) { // the stand-in answers the upload only after this block
            tap(c, R.id.ll_business);
            pickFromAlbum(c, image("licence.jpg"));
            tap(c, R.id.btn_ok);
            waitToast("请上传企业执照！");
        }
        // No application reached the backend, because the submit saw no remote licence URL.
        assertTrue(backend().companyApplies.isEmpty());
    }

    @Test
    public void masterCertificatesNeedAllFourThenGoOnByTheDeposit() throws IOException {
        State.User me = login("13800001703");
        // Real-person status is set directly on the backend record instead of through the identity
        // flow.
        me.realPerson = "1";
        // as HomeUI opens it when the deposit is short ("1": from the grab button)
        MasterVerifyUI m = start(MasterVerifyUI.class, MasterVerifyUI.getStartIntent(app(), "36.06", "120.38", "1"));
        // There are four certificate slots, whose screen fields are avatar1 to avatar4 (checked at
        // the loop below).
        int[] items = {R.id.item1, R.id.item2, R.id.item3, R.id.item4};
        tap(m, items[0]);
        pickFromAlbum(m, image("cert1.jpg"));
        waitFor("cert 1 uploaded", () -> backend().uploads.size() > seeded);
        tap(m, R.id.tv_ok);
        waitToast("请完善信息！"); // one of four is not enough
        assertTrue(backend().masterCerts.isEmpty());

        // These are slots 2 to 4. n is a final copy of i for the lambda, so at i = 3 the wait is
        // for seeded + 4 uploads.
        for (int i = 1; i < 4; i++) {
            tap(m, items[i]);
            pickFromAlbum(m, image("cert" + (i + 1) + ".jpg"));
            int n = i + 1;
            waitFor("cert uploaded", () -> backend().uploads.size() >= seeded + n);
        }
        // Each slot's field must hold its remote URL before the submit, or a local path would be
        // sent.
        for (int i = 1; i <= 4; i++) {
            String avatar = "avatar" + i;
            waitFor("the screen has the URL of cert " + i, () -> uploadAnswered(m, avatar));
        }
        tap(m, R.id.tv_ok);
        waitToast("上传成功，请等待审核结果...");
        // The backend stores the four certificates as cert1 to cert4 under the user's id.
        State.Rec rec = backend().masterCerts.get(me.uid);
        for (int i = 1; i <= 4; i++) assertTrue(holds(rec.fields.get("cert" + i)));
        // After submission the backend marks realMaster as "2", matching the waiting-for-review
        // toast.
        assertEquals("2", me.realMaster);

        MasterVerifyUI again = start(MasterVerifyUI.class, MasterVerifyUI.getStartIntent(app(), "36.06", "120.38", "1"));
        // Reopening the screen after submission shows tv_tg.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_tg).getVisibility());
        tap(again, R.id.ll_search);
        // With no deposit set, ll_search leads to recharge with from "xinyongjin".
        assertEquals("xinyongjin", opened(again, ChargeMoneyUI.class).getStringExtra("from"));
        // With a deposit of 300 the same tap opens order grabbing instead.
        me.safeMoney = 300;
        again = start(MasterVerifyUI.class, MasterVerifyUI.getStartIntent(app(), "36.06", "120.38", "1"));
        tap(again, R.id.ll_search);
        opened(again, RobOrderUI.class);
    }
}

/** Helpers for the tests that drive the screens: taps, dialogs, the album and the uploads. */
abstract class ScreenTest extends AppTest {

    /** Files the backend stand-in holds before any upload. */
    int seeded;

    @org.junit.Before
    public void countSeeded() {
        // @Before runs ahead of each test; the backend may already hold files, so waits compare
        // against this count.
        seeded = backend().uploads.size();
    }

    /** The screen has the answer to the upload of that picture (until then its path is the local file). */
    static boolean uploadAnswered(Activity screen, String field) {
        // getDeclaredField only looks at the screen's own class, so the field must be declared
        // there, not in a superclass.
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
            f.setAccessible(true);
            // remote becomes true once the upload's answer has replaced the local file path.
            return ((ThumbModel) f.get(screen)).remote;
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of returning false.
            throw new AssertionError(e);
        }
    }

    /** The backend stand-in holds the upload of this key or URL (stored under its bucket). */
    static boolean holds(String key) {
        String path = key.startsWith("http") ? java.net.URI.create(key).getPath() : "/" + key;
        // An empty key never counts as held.
        return !key.isEmpty() && backend().uploads.keySet().stream().anyMatch(k -> k.endsWith(path));
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void tap(Activity a, int id) {
        // Idling the main looper runs the work the click posted, so its effects are visible when
        // tap returns.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog waitDialog(String text) {
        // The wait needs the most recent dialog to be showing and to contain the text, and then
        // that dialog is returned.
        waitFor("dialog showing " + text, () -> latestDialog() != null && latestDialog().isShowing()
                && texts(latestDialog().getWindow().getDecorView()).contains(text));
        return latestDialog();
    }

    /** An image file on the device, as the album holds it. */
    static File image(String name) throws IOException {
        // The file goes into the external cache dir, and a second call with the same name
        // overwrites it.
        File f = new File(app().getExternalCacheDir(), name);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // One pixel is coloured from the name's hash, so images with different names usually
        // differ in content.
        img.setRGB(1, 1, name.hashCode() & 0xffffff);
        try (FileOutputStream out = new FileOutputStream(f)) {
            javax.imageio.ImageIO.write(img, "jpg", out);
        }
        return f;
    }

    /** In the sheet the screen shows, 从相册选择; then the system album (a device) answers with {@code image}. */
    static void pickFromAlbum(Activity from, File image) {
        // Choosing the album item makes the picker start its invisible activity, which asks the
        // system for ACTION_PICK.
        click(waitDialog("从相册选择").getWindow().getDecorView(), "从相册选择");
        IpInvisibleActivity picker = next(from, IpInvisibleActivity.class);
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker gets RESULT_OK with the image's file URI, as the system album would return
        // it.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the result is handled, the choice sheet must have closed.
        assertFalse(latestDialog().isShowing());
    }

    /** The app's own album (PhotoListActivity, over MediaStore) opened from {@code from}: the given cells are ticked and 完成 is tapped. */
    static void tickInAlbum(Activity from, int... cells) {
        // The picker's request intent is used to start the app's own album activity directly.
        IpInvisibleActivity picker = next(from, IpInvisibleActivity.class);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        org.torbevo.image.picker.picker.PhotoListActivity album = start(org.torbevo.image.picker.picker.PhotoListActivity.class, request.intent);
        android.widget.GridView grid = album.findViewById(org.torbevo.imagepicker.R.id.grid_view);
        // The wait is for exactly three listed cells.
        waitFor("album lists the images", () -> grid.getChildCount() == 3);
        // Each cell index is ticked by clicking its rl_select view.
        for (int cell : cells) grid.getChildAt(cell).findViewById(org.torbevo.imagepicker.R.id.rl_select).performClick();
        album.findViewById(org.torbevo.imagepicker.R.id.tv_title_right).performClick();
        // After confirming, the album finishes, and its result code and intent are passed back to
        // the picker.
        assertTrue(album.isFinishing());
        shadowOf(picker).receiveResult(request.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }
}
