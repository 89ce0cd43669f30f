/*
 * Robolectric tests for the personal centre, profile editing, complaints, appeals and route
 * planning, run against the in-memory backend held in State. Each test logs a user in and seeds
 * tasks, unions or jail data on the backend objects. It then starts a screen, taps views by id,
 * and checks the Intents the screen opened, the dialogs and toasts it showed, and the fields the
 * backend received. Several tests change a backend user after the screen is already showing, so
 * their checks expect the screen to read those values again when a row is tapped. The static
 * helpers do shared work for the tests. centre waits for a loaded profile, pickImages and scan
 * hand back activity results the way Android would, jpeg writes real image files, and upload finds
 * the stored bytes behind a sent URL or key.
 */
package qdhd.miyunkeji.xiupai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixrador.app.about.AboutUsUI;
import com.ixrador.app.about.AdviceUI;
import com.ixrador.app.about.KeFuUI;
import com.ixrador.app.about.ZhangHaoUI;
import com.ixrador.app.manufacturer.CompanyDesignateUI;
import com.ixrador.app.money.MyMoneyUI;
import com.ixrador.app.order.UserOrderListUI;
import com.ixrador.app.personal.ChouJiangUI;
import com.ixrador.app.personal.EditMyInfoActivity;
import com.ixrador.app.personal.PersonalUI;
import com.ixrador.app.union.BroadcastListUI;
import com.ixrador.app.union.UnionIntroUI;
import com.ixrador.app.verify.CompanyRealUI;
import com.ixrador.app.verify.MasterVerifyUI;
import com.yzq.zxinglibrary.android.CaptureActivity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.github.xoid.support.AppSupport;
import com.ixrador.app.HomeUI;
import com.ixrador.app.base.AppConstant;
import com.ixrador.app.master.MasterGoodServiceUI;
import com.ixrador.app.order.OrderAddrEditActivity;
import com.ixrador.app.personal.AppealContentUI;
import com.ixrador.app.personal.ComplaintContentUI;
import com.ixrador.app.personal.DaoHangActivity;
import com.ixrador.app.personal.EditNickNameUI;
import com.lorvatix.app.location.PoiPickerUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.torbevo.image.picker.IpInvisibleActivity;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.image.picker.picker.PhotoListActivity;
import org.torbevo.map.LocModel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;

import standin.State;

/** Personal centre (worker and user), profile editing, complaint, appeal and navigation. */
public class PersonalTest extends AppTest {

    /**
     * performClick runs the view's click listener synchronously, so whatever the click starts can
     * be checked on the next line; an id missing from the current layout makes findViewById return
     * null and this throws a NullPointerException.
     */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Registers a new task under a fresh backend id with the given master and status. userId is
     * always 1, so a caller that needs the real customer overwrites it afterwards, as the
     * complaint test does.
     */
    private static State.Task task(State.User master, String status) {
        State.Task t = new State.Task();
        t.id = backend().id();
        t.masterId = master.uid;
        t.userId = 1;
        t.status = status;
        backend().tasks.put(t.id, t);
        return t;
    }

    /**
     * The nickname view turning non-empty is used as the sign that the centre has loaded its data,
     * so callers can assert on the counters without reading blank views.
     */
    private static PersonalUI centre(String from) {
        PersonalUI p = start(PersonalUI.class, new Intent(RuntimeEnvironment.getApplication(), PersonalUI.class).putExtra("from", from));
        waitFor("centre counts", () -> !text(p, R.id.tv_geren_nicheng).isEmpty());
        return p;
    }

    @Test
    public void workerCentreShowsCountsAndOpensEachRow() {
        State.User me = login("13800000001");
        // The badge check below expects iv_rz to be visible for this worker, while the user test,
        // which never sets this flag, expects the badge to be gone.
        me.blueMaster = "1";
        // One task per status, which gives the counters below their expected values.
        task(me, State.TASK_OPEN);
        task(me, State.TASK_TAKEN);
        task(me, State.TASK_ARRIVED);
        task(me, State.TASK_DONE);
        task(me, State.TASK_CANCELLED);
        PersonalUI p = centre("worker");
        String shown = texts(p);
        assertTrue(shown, shown.contains("待接单\n待上门\n已完成\n已取消"));
        // The counters follow the four labels checked just above. Open gives 1 and taken plus
        // arrived both fall under 待上门 for 2, while done and cancelled each give 1.
        assertEquals("1", text(p, R.id.tv_geren_dingdan));
        assertEquals("2", text(p, R.id.tv_geren_jiedan));
        assertEquals("1", text(p, R.id.tv_geren_fanxiu));
        assertEquals("1", text(p, R.id.tv_geren_qianbao));
        assertEquals(me.nickname, text(p, R.id.tv_geren_nicheng));
        assertEquals(View.VISIBLE, p.findViewById(R.id.iv_rz).getVisibility());

        // These rows are in label order, and each opens UserOrderListUI with "from" set to its
        // position counted from 1. The first row gives "1" and the fourth gives "4", and the
        // worker role is always "2".
        int[] rows = {R.id.ll_geren_dingdan, R.id.ll_geren_fanxiu, R.id.ll_geren_xiaoxi, R.id.ll_geren_qianbao};
        for (int i = 0; i < rows.length; i++) {
            tap(p, rows[i]);
            Intent list = opened(p, UserOrderListUI.class);
            assertEquals("" + (i + 1), list.getStringExtra("from"));
            assertEquals("2", list.getStringExtra("role"));
        }
        tap(p, R.id.ll_geren_dizhi);
        // The address row opens profile editing with role "1", even though the centre is in worker
        // mode.
        assertEquals("1", opened(p, EditMyInfoActivity.class).getStringExtra("role"));
        tap(p, R.id.ll_geren_shiming);
        opened(p, MasterVerifyUI.class);
        // The two arrays are parallel and index i pairs a row with the screen it must open. The
        // loop runs to others.length, so a shorter otherRows throws
        // ArrayIndexOutOfBoundsException.
        Class<?>[] others = {MyMoneyUI.class, ZhangHaoUI.class, KeFuUI.class, AboutUsUI.class, AdviceUI.class};
        int[] otherRows = {R.id.ll_geren_zhanghao, R.id.ll_geren_zhanghao2, R.id.ll_geren_kefu, R.id.ll_geren_women, R.id.ll_geren_yijian};
        for (int i = 0; i < others.length; i++) {
            tap(p, otherRows[i]);
            // The cast is needed because the array holds Class<?> while opened takes an Activity
            // subclass.
            opened(p, (Class<? extends Activity>) others[i]);
        }
        tap(p, R.id.ll_geren_choujiang);
        // Here the lottery screen is obtained through next rather than only checked through
        // opened, because the test goes on to read that screen's own texts.
        ChouJiangUI lottery = next(p, ChouJiangUI.class);
        assertTrue(texts(lottery).contains("抽奖记录"));
    }

    @Test
    public void userCentreGatesUnionAndCompanyOnTheProfile() {
        State.User me = login("13800000002");
        PersonalUI p = centre("user");
        assertTrue(texts(p).contains("已发布\n待维修\n已完成\n已取消"));
        // A user without the worker flag gets no certification badge.
        assertEquals(View.GONE, p.findViewById(R.id.iv_rz).getVisibility());
        tap(p, R.id.ll_geren_dingdan);
        assertEquals("1", opened(p, UserOrderListUI.class).getStringExtra("role"));

        // 未实名：工会和厂商指派都先要求实名认证
        tap(p, R.id.ll_geren_qudao);
        // The dialog may appear after the tap returns, so the wait first checks for null to avoid
        // reading a dialog that does not exist yet.
        waitFor("verify alert", () -> latestDialog() != null && latestDialog().isShowing()
                && texts(latestDialog().getWindow().getDecorView()).contains("必须实名认证才能去创建工会"));
        // Dismissed so that the next latestDialog() read finds the company-verification alert
        // rather than this one.
        latestDialog().dismiss();
        tap(p, R.id.ll_geren_shiming);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("必须实名认证才能去厂商认证"));
        latestDialog().dismiss();

        // 已实名、无工会 → 申请工会；有工会 → 工会成员列表
        me.realPerson = "1";
        tap(p, R.id.ll_geren_qudao);
        assertEquals("user", opened(p, UnionIntroUI.class).getStringExtra("from"));
        State.Union un = new State.Union();
        // A union owned by this user switches the same row from the union introduction to the
        // member broadcast list, and the list receives the union id as a string extra.
        un.id = backend().id();
        un.owner = me.uid;
        backend().unions.put(un.id, un);
        tap(p, R.id.ll_geren_qudao);
        assertEquals("" + un.id, opened(p, BroadcastListUI.class).getStringExtra("id"));

        // 实名状态取自登录时缓存的 user_real_status；厂商认证状态每次从资料里读
        p.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("user_real_status", "1").commit();
        // Three company states are walked through in turn. "2" gives the under-review toast, "0"
        // gives an alert whose 确定 opens CompanyRealUI, and "1" goes straight to
        // CompanyDesignateUI.
        me.realCompany = "2";
        tap(p, R.id.ll_geren_shiming);
        waitFor("pending toast", () -> toast().contains("正在审核"));
        me.realCompany = "0";
        tap(p, R.id.ll_geren_shiming);
        waitFor("company alert", () -> texts(latestDialog().getWindow().getDecorView()).contains("厂商指派之前必须认证厂商"));
        click(latestDialog().getWindow().getDecorView(), "确定");
        opened(p, CompanyRealUI.class);
        me.realCompany = "1";
        tap(p, R.id.ll_geren_shiming);
        opened(p, CompanyDesignateUI.class);
    }

    @Test
    public void scanningAUnionCodeJoinsThatUnion() {
        State.User me = login("13800000003");
        State.Union un = new State.Union();
        un.id = backend().id();
        // The union belongs to another account, so the scanning user can join it as a member.
        un.owner = backend().userFor("13900000009").uid;
        un.name = "东城维修工会";
        backend().unions.put(un.id, un);
        PersonalUI p = centre("worker");

        // 扫到的不是工会码：只显示内容
        scan(p, "hello");
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("hello"));
        latestDialog().dismiss();
        // 退出扫码（没有结果）什么也不做
        scan(p, null);

        scan(p, "http://union/" + un.id);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("确定要加入工会吗？"));
        click(latestDialog().getWindow().getDecorView(), "确定");
        waitFor("joined", () -> toast().contains("加入公会成功"));
        // Membership is keyed by uid on the backend union, so the server-side join is checked
        // directly.
        assertTrue(un.members.containsKey(me.uid));

        // 再扫一次：服务端拒绝，原因提示给用户
        scan(p, "http://union/" + un.id);
        click(latestDialog().getWindow().getDecorView(), "确定");
        waitFor("refused", () -> toast().contains("您已加入工会"));
    }

    @Test
    public void editMyInfoChangesAvatarNicknameAddressAndReadsThemBack() throws Exception {
        State.User me = login("13800000004");
        PersonalUI p = centre("worker");
        tap(p, R.id.ll_geren_dizhi);
        // The controller is kept so the test can later drive this screen through stop and restart.
        ActivityController<EditMyInfoActivity> c = Robolectric.buildActivity(EditMyInfoActivity.class, opened(p, EditMyInfoActivity.class)).setup();
        EditMyInfoActivity edit = c.get();
        // The phone number is shown masked, with its middle four digits hidden. For example,
        // 13800000004 becomes 138****0004.
        waitFor("profile", () -> text(edit, R.id.tv_edit_phone).equals("138****0004"));
        // 暂无 is the placeholder shown while the profile has no address.
        assertEquals("暂无", text(edit, R.id.tv_edit_address));
        tap(edit, R.id.ll_edit_goods);
        opened(edit, MasterGoodServiceUI.class);

        // 头像：从相册选一张，上传后以 headIcon 发出
        tap(edit, R.id.ll_edit_head);
        click(latestDialog().getWindow().getDecorView(), "从相册选择");
        IpInvisibleActivity ip = next(edit, IpInvisibleActivity.class);
        // IpInvisibleActivity asks the system picker for an image with ACTION_PICK, and the test
        // answers that request with a file URI.
        Intent pick = shadowOf(ip).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = jpeg("head");
        shadowOf(ip).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor("head icon sent", () -> me.headIcon.startsWith("https://media.example/xp/image/"));
        // The host is stripped from the sent URL to get the stored key, and the uploaded bytes
        // must match the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), upload(me.headIcon.substring("https://media.example".length())));

        // 昵称：空白被代码自己的检查拦下，填写后保存
        tap(edit, R.id.ll_edit_nickName);
        EditNickNameUI nick = next(edit, EditNickNameUI.class);
        ((EditText) nick.findViewById(R.id.et_edit_nickname)).setText("  ");
        tap(nick, R.id.tv_save_nickname);
        waitFor("empty refused", () -> toast().contains("请输入昵称"));
        ((EditText) nick.findViewById(R.id.et_edit_nickname)).setText("老王修空调");
        tap(nick, R.id.tv_save_nickname);
        // A successful save closes the nickname screen, and the backend then holds the new name.
        waitFor("nickname saved", nick::isFinishing);
        assertEquals("老王修空调", me.nickname);

        // 地址：地址编辑页 → POI 选点（高德检索的替身没有结果，由测试交回选中的地点）→ 门牌号
        tap(edit, R.id.ll_edit_address);
        Intent addrReq = opened(edit, OrderAddrEditActivity.class);
        // The captured intent is started for real so that the address screen's own clicks can be
        // driven.
        OrderAddrEditActivity addr = start(OrderAddrEditActivity.class, addrReq);
        tap(addr, R.id.item_addr1);
        Intent poiReq = opened(addr, PoiPickerUI.class);
        LocModel poi = new LocModel();
        poi.setTitle("望京SOHO");
        poi.setAddress("望京街10号");
        poi.setLat(39.99);
        poi.setLnt(116.48);
        // The picker result is a LocModel in the "data" extra, and the screen shows its title.
        shadowOf(addr).receiveResult(poiReq, Activity.RESULT_OK, new Intent().putExtra("data", poi));
        assertEquals("望京SOHO", text(addr, R.id.tv_addr1));
        ((EditText) addr.findViewById(R.id.et_addr2)).setText("T3-1201");
        tap(addr, R.id.tv_ok);
        assertTrue(addr.isFinishing());
        // The address screen's result code and intent are forwarded to the profile screen, which
        // saves them.
        shadowOf(edit).receiveResult(addrReq, shadowOf(addr).getResultCode(), shadowOf(addr).getResultIntent());
        waitFor("address shown", () -> text(edit, R.id.tv_edit_address).equals("望京SOHO"));
        assertEquals("T3-1201", me.addressDetail);
        // The backend stores the coordinates as strings, so they are parsed and compared within
        // 1e-9.
        assertEquals(39.99, Double.parseDouble(me.lat), 1e-9);
        assertEquals(116.48, Double.parseDouble(me.lon), 1e-9);

        // 回到本页（onRestart）时重新读资料
        c.pause().stop();
        // The service is added while the screen is stopped, so it can only appear if the screen
        // reloads the profile on restart. The reload check expects combine 1 to appear as 空调清洗.
        me.services.add(new long[]{1, 0, 0});
        c.restart().start().resume();
        waitFor("profile reloaded", () -> text(edit, R.id.tv_edit_nickName).equals("老王修空调")
                && text(edit, R.id.tv_edit_goods).equals("空调清洗"));
        // 再次打开：地址编辑页带着保存的地址
        EditMyInfoActivity again = start(EditMyInfoActivity.class, EditMyInfoActivity.getStartIntent(p, "2"));
        waitFor("profile", () -> text(again, R.id.tv_edit_address).equals("望京SOHO"));
        assertEquals(View.GONE, again.findViewById(R.id.ll_edit_goods).getVisibility());
        tap(again, R.id.ll_edit_address);
        Intent reopened = opened(again, OrderAddrEditActivity.class);
        // The saved door number comes back to the address editor as the addr2 extra.
        assertEquals("T3-1201", reopened.getStringExtra("addr2"));
    }

    @Test
    public void complaintSendsReasonTextAndUploadedImages() throws Exception {
        State.User master = backend().userFor("13900000010");
        master.nickname = "张师傅";
        // Combine 2 is the service that the page must show as 洗衣机维修.
        master.services.add(new long[]{2, 0, 0});
        login("13800000005");
        State.Task order = task(master, State.TASK_DONE);
        // Replaces the fixed userId 1 from task() with the logged-in customer, so the order
        // belongs to the person complaining.
        order.userId = backend().userByMobile("13800000005").uid;
        ComplaintContentUI ui = start(ComplaintContentUI.class,
                ComplaintContentUI.getStartIntent(RuntimeEnvironment.getApplication(), "" + master.uid, "" + order.id));
        waitFor("master and reasons", () -> texts(ui).contains("张师傅") && texts(ui).contains("乱收费"));
        assertTrue(texts(ui).contains("洗衣机维修\n"));
        // Every reason the backend offers must be listed on the page.
        for (String reason : backend().reportReasons) assertTrue(reason, texts(ui).contains(reason));

        // 没选原因：服务端拒绝，页面留着
        tap(ui, R.id.btn_ok);
        waitFor("refused", () -> toast().contains("请选择投诉原因"));
        assertFalse(ui.isFinishing());

        click(ui.getWindow().getDecorView(), "未按时上门");
        // Two reasons are clicked, yet only 乱收费 is sent, so the later choice replaces the earlier
        // one.
        click(ui.getWindow().getDecorView(), "乱收费");
        ((EditText) ui.findViewById(com.lorvatix.app.R.id.et_content)).setText("多收了两百元");
        // Picks are added on top of each other, so 2 and then 1 give the three images checked
        // below.
        pickImages(ui, 2);
        pickImages(ui, 1);
        tap(ui, R.id.btn_ok);
        waitFor("sent", ui::isFinishing);
        Map<String, String> sent = backend().complaints.get(0).fields;
        assertEquals("乱收费", sent.get("reason"));
        assertEquals("多收了两百元", sent.get("detail"));
        assertEquals("" + order.id, sent.get("taskId"));
        // img is a comma-joined list of upload keys, and each key must lead to stored bytes.
        String[] imgs = sent.get("img").split(",");
        assertEquals(3, imgs.length);
        for (String img : imgs) assertNotNull(img, upload(img));
    }

    @Test
    public void appealFromTheBanDialogSendsTextMediaAndTheCase() throws Exception {
        State.User me = login("13800000006");
        // A jailed user with a case id and a reason. The grab button on the home screen then shows
        // a ban dialog that contains the reason.
        me.jail.isInJail = "1";
        me.jail.caseId = "77";
        me.jail.reason = "多次爽约";
        me.jail.endTime = "2030-01-01";
        HomeUI home = start(HomeUI.class, new Intent(RuntimeEnvironment.getApplication(), HomeUI.class));
        tap(home, R.id.ll_qiang_dingdan);
        waitFor("ban dialog", () -> latestDialog() != null && latestDialog().isShowing()
                && texts(latestDialog().getWindow().getDecorView()).contains("多次爽约"));
        click(latestDialog().getWindow().getDecorView(), "确定");
        AppealContentUI ui = next(home, AppealContentUI.class);

        // 文字和至少一个图片都是必填
        tap(ui, R.id.btn_ok);
        waitFor("text required", () -> toast().contains("请输入内容"));
        ((EditText) ui.findViewById(com.lorvatix.app.R.id.et_content)).setText("那天下暴雨，已和客户说明");
        tap(ui, R.id.btn_ok);
        waitFor("media required", () -> toast().contains("请选择至少一个图片或视频"));

        pickImages(ui, 3);
        tap(ui, R.id.btn_ok);
        waitFor("sent", ui::isFinishing);
        Map<String, String> sent = backend().appeals.get(0).fields;
        assertEquals("那天下暴雨，已和客户说明", sent.get("detail"));
        // The case id is carried from the jail record into the appeal without the user typing it.
        assertEquals("77", sent.get("caseId"));
        String[] imgs = sent.get("img").split(",");
        assertEquals(3, imgs.length);
        for (String img : imgs) assertNotNull(img, upload(img));
    }

    @Test
    public void navigationToAnOrderWithoutPositionTellsTheFailure() {
        // Both points are static fields and are set before setup(), because the screen is created
        // with them already in place.
        AppConstant.MylatLng = new LatLng(39.90, 116.40);
        // With the end point at (0, 0), the screen must report that route planning failed, using
        // the exact toast text below.
        AppConstant.EndlatLng = new LatLng(0, 0);
        Robolectric.buildActivity(DaoHangActivity.class, new Intent(RuntimeEnvironment.getApplication(), DaoHangActivity.class)).setup();
        waitToast("路线规划失败：6");
    }

    /** Adds images through the nine-grid's add cell and the album, whose result the test hands back. */
    static void pickImages(Activity host, int n) throws Exception {
        // The nine-grid keeps its cells in an inner RecyclerView from the image picker library.
        RecyclerView grid = host.findViewById(com.lorvatix.app.R.id.nine_grid).findViewById(org.torbevo.imagepicker.R.id.recyclerView);
        waitFor("grid laid out", () -> grid.getChildCount() > 0);
        // The last cell is the add cell, so this works whether or not images were picked earlier.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        click(latestDialog().getWindow().getDecorView(), "从相册选择图片");
        IpInvisibleActivity ip = next(host, IpInvisibleActivity.class);
        // The album screen is launched for a result, and the test answers that request itself.
        Intent album = shadowOf(ip).getNextStartedActivityForResult().intent;
        assertEquals(PhotoListActivity.class.getName(), album.getComponent().getClassName());
        List<ThumbModel> picked = new ArrayList<>();
        // Each of the n entries points to a freshly written JPEG, so every upload has real bytes.
        // If n is zero, an empty list is sent.
        for (int i = 0; i < n; i++) {
            ThumbModel m = new ThumbModel();
            m.type = ThumbModel.MEDIA_IMAGE;
            m.path = jpeg("pick" + i).getAbsolutePath();
            picked.add(m);
        }
        // The album returns its selection as a JSON array string in the "data" extra.
        shadowOf(ip).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("data", AppSupport.jsonSupport.toJson(picked)));
        waitFor("grid refreshed", () -> true);
    }

    /**
     * createTempFile needs a prefix of at least three characters and adds a unique suffix, so
     * repeated names like "pick0" don't collide. The file is a solid 40x30 bitmap saved as JPEG at
     * quality 90.
     */
    static File jpeg(String name) throws Exception {
        File f = File.createTempFile(name, ".jpg");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 80, 40));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** The bytes the media host stores under a sent URL or key, or null. */
    static byte[] upload(String urlOrKey) {
        String key = urlOrKey.replaceFirst("^https?://[^/]+", "");
        if (!key.startsWith("/")) key = "/" + key;
        // Any stored key ending with that path matches, and the first one in map iteration order
        // wins. When nothing matches the method returns null, which the assertNotNull checks
        // catch.
        for (Map.Entry<String, State.Upload> e : backend().uploads.entrySet()) {
            if (e.getKey().endsWith(key)) return e.getValue().bytes;
        }
        return null;
    }

    /** Taps 扫一扫 and hands the scanner stand-in's result back to the centre, as Android would. */
    private static void scan(PersonalUI p, String content) {
        // The result is set before the scanner starts, so that it returns this result as soon as
        // it is created.
        CaptureActivity.setNextResult(content);
        tap(p, R.id.ll_geren_saosao);
        Intent req = opened(p, CaptureActivity.class);
        CaptureActivity scanner = start(CaptureActivity.class, req);
        assertTrue(scanner.isFinishing());
        // The scanner's result code and intent are forwarded to the centre, whose result handling
        // then shows the dialog or does nothing.
        shadowOf(p).receiveResult(req, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitFor("scan handled", () -> true);
    }

    /**
     * Throws ClassCastException if the id names a view that isn't a TextView.
     */
    static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
