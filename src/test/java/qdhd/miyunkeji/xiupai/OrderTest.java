/*
 * Drives the app's order screens under Robolectric against the in-process backend returned by
 * backend(), checking both what each screen shows and what it changes there. Each test seeds users
 * and tasks directly with master() and order(), then logs in a role, starts a screen, taps it, and
 * polls with waitFor until the backend's task fields and the views agree. Tasks are built, and
 * later changed from the test thread, while holding the backend object's monitor. clickId and
 * clickRow idle the main looper after each tap so posted work runs before the next assertion.
 */
package qdhd.miyunkeji.xiupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixrador.app.manufacturer.CompanyDesignateUI;
import com.ixrador.app.master.MasterNoticeUI;
import com.ixrador.app.master.MasterSelectUI;
import com.ixrador.app.order.CompanyOrderDetailUI;
import com.ixrador.app.order.MyOrderListFragment;
import com.ixrador.app.order.OrderDetailUI;
import com.ixrador.app.order.QiangOrderDetailUI;
import com.ixrador.app.order.ShiShiDanUI;
import com.ixrador.app.order.UserOrderListUI;
import com.ixrador.app.personal.DaoHangActivity;
import com.ixrador.app.personal.PersonalUI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.torbevo.list.pull.XRecyclerView;

import java.io.File;
import java.time.Duration;

import standin.State;

/** Order lists, order detail actions, the live order, quote / by-type / notice, company orders. */
public class OrderTest extends AppTest {

    /**
     * Mobiles double as login identities and as expected dial targets: the call checks compare
     * against "tel:" plus EMPLOYER or WORKER.
     */
    static final String EMPLOYER = "13800000001", WORKER = "13900000002", WORKER2 = "13900000003";

    // ------------------------------------------------------------------ helpers

    /** A user who offers a service, so the backend lists him as a master. */
    static State.User master(String mobile) {
        State.User m = backend().userFor(mobile);
        // A service entry is a triple of ids; one entry is enough for the backend to count this
        // user as a master.
        m.services.add(new long[]{0, 1, 1});
        m.lat = "36.0700";
        m.lon = "120.3900";
        return m;
    }

    /** An order as the backend holds it after it was published (and maybe taken, done, ...). */
    static State.Task order(State.User owner, State.User master, String status, String name) {
        // The task is built and stored while holding the backend's monitor, the same lock the
        // tests take when they later change a task's fields.
        State st = backend();
        synchronized (st) {
            State.Task t = new State.Task();
            t.id = st.id();
            t.orderId = "XP" + System.nanoTime(); // the app's show counts outlive a test
            t.userId = owner.uid;
            // No master is stored as uid 0, the value the transfer and refusal checks later wait
            // for.
            t.masterId = master == null ? 0 : master.uid;
            t.status = status;
            t.demandName = name;
            t.stuffInfo = name + "型号";
            t.content = name + "描述";
            t.lat = "36.0671";
            t.lon = "120.3826";
            t.addressTitle = "小区";
            // The id suffix gives each order its own address, so the quote test can match "小区1号楼"
            // plus the id and the list test the "地址：1号楼" prefix.
            t.addressDetail = "1号楼" + t.id;
            t.endTime = "2030-01-01 10:00";
            t.createTime = State.now();
            st.tasks.put(t.id, t);
            return t;
        }
    }

    /**
     * Joins the text of every shown toast that has a custom view with the latest plain toast text,
     * so contains() finds a message whichever way it was shown; gives "" when there is none.
     */
    static String toasts() {
        StringBuilder sb = new StringBuilder();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null) sb.append(texts(t.getView()));
        }
        String last = ShadowToast.getTextOfLatestToast();
        return sb.append(last == null ? "" : last).toString();
    }

    static void clickId(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling right after the click lets handlers posted by the click run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shown(Activity a, int id) {
        // Checks only this view's own visibility flag, not whether a parent hides it.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the list row (the RecyclerView child) that shows {@code text}. */
    static void clickRow(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no row shows " + text + " in:\n" + texts(root), v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View findText(View v, String text) {
        // Depth-first search that skips invisible and gone subtrees and returns the first TextView
        // whose text contains the substring, or null.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Confirms the shown dialog with the button {@code text}. */
    static void confirm(String text) {
        click(latestDialog().getWindow().getDecorView(), text);
    }

    /** The order list page of the given tab (status "1".."4"). */
    static View page(UserOrderListUI ui, String status) {
        ViewPager vp = ui.findViewById(R.id.view_pager);
        // Tabs are zero-based, so status "3" selects page 2; the fragment is then picked by its
        // "status" argument because the manager holds fragments of several pages.
        vp.setCurrentItem(Integer.parseInt(status) - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : ((FragmentActivity) ui).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyOrderListFragment && status.equals(f.getArguments().getString("status"))) return f.getView();
        }
        throw new AssertionError("no page " + status);
    }

    static void waitShows(View root, String text) {
        // Polls rather than asserts once, since the list fills after an asynchronous load.
        waitFor(text + " shown", () -> findText(root, text) != null);
    }

    // ------------------------------------------------------------------ 1. order lists

    @Test
    public void orderListsShowEachRolesOrdersByStatus() {
        State.User employer = backend().userFor(EMPLOYER);
        State.User worker = master(WORKER);
        // One order per status; only the open one, with no master, belongs on the employer's first
        // tab.
        State.Task open = order(employer, null, State.TASK_OPEN, "空调维修");
        order(employer, worker, State.TASK_TAKEN, "冰箱维修");
        order(employer, worker, State.TASK_DONE, "洗衣机清洗");
        order(employer, null, State.TASK_CANCELLED, "门锁安装");

        login(EMPLOYER);
        PersonalUI personal = start(PersonalUI.class, new Intent(RuntimeEnvironment.getApplication(), PersonalUI.class).putExtra("from", "user"));
        clickId(personal, R.id.ll_geren_dingdan);
        UserOrderListUI list = next(personal, UserOrderListUI.class);
        assertTrue(texts(list).contains("已发布"));

        View published = page(list, "1");
        waitShows(published, "空调维修");
        // The taken order must not leak into the published tab.
        assertTrue(findText(published, "冰箱维修") == null);
        View done = page(list, "3");
        waitShows(done, "洗衣机清洗");
        // The done tab labels its rows as awaiting a rating.
        assertTrue(texts(done).contains("待评价"));
        View cancelled = page(list, "4");
        waitShows(cancelled, "门锁安装");

        clickRow(page(list, "1"), "空调维修");
        Intent detail = opened(list, CompanyOrderDetailUI.class);
        // Opening a row passes role "1" for the employer, the task's numeric id and the tab's
        // status.
        assertEquals("1", detail.getStringExtra("role"));
        assertEquals("" + open.id, detail.getStringExtra("id"));
        assertEquals("1", detail.getStringExtra("status"));

        // the worker's "待上门" list holds the order he took, with its map row
        login(WORKER);
        // The "from" extra decides which role's menu PersonalUI offers; "worker" exposes the
        // repair-order entry.
        PersonalUI workerPage = start(PersonalUI.class, new Intent(RuntimeEnvironment.getApplication(), PersonalUI.class).putExtra("from", "worker"));
        clickId(workerPage, R.id.ll_geren_fanxiu);
        UserOrderListUI workerList = next(workerPage, UserOrderListUI.class);
        View toVisit = page(workerList, "2");
        waitShows(toVisit, "冰箱维修");
        assertTrue(texts(toVisit).contains("地址：1号楼"));
        assertTrue(findText(toVisit, "空调维修") == null);
    }

    // ------------------------------------------------------------------ 2. detail actions

    static CompanyOrderDetailUI detail(String role, State.Task t, String status) {
        // Extras are role, task id, the list tab it came from and the task's own status; waiting
        // for the demand name means the detail load has finished.
        CompanyOrderDetailUI ui = start(CompanyOrderDetailUI.class, CompanyOrderDetailUI.getStartIntent(
                RuntimeEnvironment.getApplication(), role, "" + t.id, status, t.status));
        waitFor("detail of " + t.demandName, () -> texts(ui).contains(t.demandName));
        return ui;
    }

    @Test
    public void employerCancelsTracksAndComments() {
        State.User worker = master(WORKER);
        State.User employer = login(EMPLOYER);
        State.Task open = order(employer, null, State.TASK_OPEN, "空调维修");
        State.Task taken = order(employer, worker, State.TASK_TAKEN, "冰箱维修");
        State.Task done = order(employer, worker, State.TASK_DONE, "洗衣机清洗");

        CompanyOrderDetailUI ui = detail("1", open, "1");
        click(ui.getWindow().getDecorView(), "取消订单");
        confirm("确定");
        // Both the backend's status and the screen closing are awaited, since the screen finishes
        // only after the backend answers.
        waitFor("cancelled", () -> State.TASK_CANCELLED.equals(open.status) && ui.isFinishing());

        CompanyOrderDetailUI track = detail("1", taken, "2");
        clickId(track, R.id.btn_ok);
        // The live-order screen receives the numeric task id under "orderId", not the task's "XP…"
        // order number.
        assertEquals("" + taken.id, opened(track, OrderDetailUI.class).getStringExtra("orderId"));

        // rating without a star is refused on the spot; with four stars it is sent (4 × 20)
        CompanyOrderDetailUI rate = detail("1", done, "3");
        click(rate.getWindow().getDecorView(), "评价师傅");
        View dlg = latestDialog().getWindow().getDecorView();
        // Submitting with zero stars is checked in the dialog, so the status below stays
        // unchanged.
        dlg.findViewById(R.id.tv_comment_submit).performClick();
        waitFor("rating refused", () -> toasts().contains("请对师傅服务进行评分！"));
        assertEquals(State.TASK_DONE, done.status);
        ((RatingBar) dlg.findViewById(R.id.rb_comment)).setRating(4);
        ((EditText) dlg.findViewById(R.id.et_comment_details)).setText("准时");
        dlg.findViewById(R.id.tv_comment_submit).performClick();
        waitFor("commented", () -> State.TASK_COMMENTED.equals(done.status) && rate.isFinishing());
        assertEquals("80", done.commentScore);
        assertEquals("准时", done.commentContent);
    }

    @Test
    public void workerAgreesCallsTransfersRefusesAndGrabs() {
        State.User employer = backend().userFor(EMPLOYER);
        // assignType "1" marks an order as assigned to a named master, which brings up the
        // agree/refuse panel ll_1.
        employer.nickname = "张三";
        State.User worker = master(WORKER);
        State.Task assigned = order(employer, worker, State.TASK_OPEN, "热水器安装");
        assigned.assignType = "1";
        State.Task assigned2 = order(employer, worker, State.TASK_OPEN, "电路维修");
        assigned2.assignType = "1";
        State.Task pool = order(employer, null, State.TASK_OPEN, "水管维修");
        login(WORKER);

        CompanyOrderDetailUI ui = detail("2", assigned, "1");
        assertTrue(shown(ui, R.id.ll_1));
        clickId(ui, R.id.btn_agree);
        confirm("确定");
        // Agreeing moves the task to taken and swaps the panel to ll_2.
        waitFor("agreed", () -> State.TASK_TAKEN.equals(assigned.status) && shown(ui, R.id.ll_2));

        clickId(ui, R.id.btn_call);
        confirm("呼叫");
        Intent dial = shadowOf(ui).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + EMPLOYER, dial.getDataString());

        // Handing the order on reopens it, clears the master and closes the screen.
        clickId(ui, R.id.btn_help);
        waitFor("transferred", () -> State.TASK_OPEN.equals(assigned.status) && assigned.masterId == 0 && ui.isFinishing());

        // refusing an order that is no longer his is answered by the backend, and the panel stays
        CompanyOrderDetailUI refuse = detail("2", assigned2, "1");
        // Pointing the task at another master makes the backend reject this worker's refusal,
        // which the screen reports as a toast without hiding its panel.
        synchronized (backend()) {
            assigned2.masterId = master(WORKER2).uid;
        }
        clickId(refuse, R.id.btn_unagree);
        confirm("确定");
        waitFor("refused answer", () -> toasts().contains("该订单不是指派给您的待接订单"));
        assertTrue(shown(refuse, R.id.ll_1));
        synchronized (backend()) {
            // Restoring the original master lets the second refusal go through.
            assigned2.masterId = worker.uid;
        }
        clickId(refuse, R.id.btn_unagree);
        confirm("确定");
        // A refusal clears the master and records the refusing worker's uid.
        waitFor("refused", () -> assigned2.masterId == 0 && assigned2.refusedBy.contains(worker.uid));

        // Role "4" with no tab status is the grab view of an open pool order.
        CompanyOrderDetailUI grab = detail("4", pool, "");
        clickId(grab, R.id.btn_rob);
        confirm("确定");
        waitFor("grabbed", () -> State.TASK_TAKEN.equals(pool.status) && pool.masterId == worker.uid);
        waitFor("grab button hidden", () -> !shown(grab, R.id.btn_rob)); // the answer reaches the screen after the backend's change

        CompanyOrderDetailUI view = detail("5", pool, "");
        // Role "5" shows the order read-only: none of the four action controls is visible.
        for (int id : new int[]{R.id.btn_ok, R.id.btn_rob, R.id.ll_1, R.id.ll_2}) assertFalse(shown(view, id));
    }

    // ------------------------------------------------------------------ 3. live order

    @Test
    public void liveOrderPollsAndRunsToTheComment() throws Exception {
        State.User worker = master(WORKER);
        State.User employer = login(EMPLOYER);
        State.Task t = order(employer, worker, State.TASK_TAKEN, "冰箱维修");

        CompanyOrderDetailUI d = detail("1", t, "2");
        clickId(d, R.id.btn_ok);
        OrderDetailUI live = next(d, OrderDetailUI.class);
        // The taken panel and the order name appear once the first load has returned.
        waitFor("taken panel", () -> shown(live, R.id.ll_order_yijiedan) && texts(live).contains("订单：冰箱维修"));

        clickId(live, R.id.ll_order_phone);
        confirm("呼叫");
        assertEquals("tel:" + WORKER, shadowOf(live).getNextStartedActivity().getDataString());
        clickId(live, R.id.ll_order_baojing);
        confirm("呼叫");
        assertEquals("tel:110", shadowOf(live).getNextStartedActivity().getDataString());

        // the master arrives on his side: the next poll (10 s) shows the in-progress panel
        synchronized (backend()) {
            // Only the backend changes here; the screen learns of it on its next poll.
            t.status = State.TASK_ARRIVED;
        }
        // Advancing the paused main looper's clock by ten seconds fires the pending poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor("in progress panel", () -> shown(live, R.id.ll_order_jinxingzhong) && !shown(live, R.id.ll_order_yijiedan));

        // confirming the arrival again is refused by the backend
        clickId(live, R.id.ll_order_shifu);
        // Arrival was already recorded, so the backend refuses the repeated confirmation.
        waitFor("refused", () -> toasts().contains("当前状态不能确认到达"));

        clickId(live, R.id.ll_order_luyin);
        // The first tap starts recording; the short sleep lets audio be written before the second
        // tap stops it.
        assertEquals("正在录音", ((TextView) live.findViewById(R.id.tv_record)).getText().toString());
        Thread.sleep(300);
        clickId(live, R.id.ll_order_luyin);
        // Exactly one non-empty "audio_" file in the app's external music folder proves a
        // recording was saved.
        File[] notes = live.getExternalFilesDir(Environment.DIRECTORY_MUSIC).listFiles((dir, name) -> name.startsWith("audio_"));
        assertEquals(1, notes.length);
        assertTrue(notes[0].length() > 0);

        clickId(live, R.id.ll_order_wancheng);
        // Completing sets the task done and opens the rating dialog on the same screen.
        waitFor("completed", () -> State.TASK_DONE.equals(t.status) && latestDialog().findViewById(R.id.rb_comment) != null);
        View dlg = latestDialog().getWindow().getDecorView();
        ((RatingBar) dlg.findViewById(R.id.rb_comment)).setRating(5);
        dlg.findViewById(R.id.tv_comment_submit).performClick();
        waitFor("commented", () -> State.TASK_COMMENTED.equals(t.status) && live.isFinishing());
        // Five stars are sent as "100", as four were sent as "80".
        assertEquals("100", t.commentScore);
    }

    // ------------------------------------------------------------------ 5. quote, orders by type, notice

    @Test
    public void quoteOrdersByTypeAndNotice() {
        State.User employer = backend().userFor(EMPLOYER);
        State.User worker = master(WORKER);
        State.Task now = order(employer, null, State.TASK_OPEN, "空调维修");
        // unlimitTime "1" is the only difference between the two open orders; the by-type list
        // with fromType "1" must show this one and hide the other.
        now.unlimitTime = "1";
        order(employer, null, State.TASK_OPEN, "门锁安装").unlimitTime = "0";
        login(WORKER);

        // the screen shows the order; a quote below 100 is refused before sending; 150 is recorded on the order
        QiangOrderDetailUI quote = start(QiangOrderDetailUI.class,
                new Intent(RuntimeEnvironment.getApplication(), QiangOrderDetailUI.class).putExtra("orderId", now.orderId));
        // The loading dialog closing together with the address text means the load has returned.
        waitFor("the order, loading closed", () -> texts(quote).contains("小区1号楼" + now.id) && !latestDialog().isShowing());
        assertTrue(texts(quote).contains("空调维修型号"));
        EditText price = quote.findViewById(R.id.et_submit_price);
        price.setText("99");
        clickId(quote, R.id.tv_submit_qiang_order);
        // Below the floor the screen refuses locally, so the toast is there at once without
        // waiting.
        assertTrue(toasts().contains("订单价格不能低于100元"));
        price.setText("150");
        clickId(quote, R.id.tv_submit_qiang_order);
        // The accepted quote is stored on the task as the string "150".
        waitFor("quoted", () -> "150".equals(now.price) && quote.isFinishing());

        ShiShiDanUI byType = start(ShiShiDanUI.class,
                new Intent(RuntimeEnvironment.getApplication(), ShiShiDanUI.class).putExtra("fromType", "1"));
        waitShows(byType.getWindow().getDecorView(), "空调维修");
        assertTrue(texts(byType).contains("即时订单"));
        assertTrue(findText(byType.getWindow().getDecorView(), "门锁安装") == null);
        clickId(byType, R.id.tv_danju_daohang); // the row's 导航
        opened(byType, DaoHangActivity.class);
        // Navigation leaves the destination in the static EndlatLng, here the latitude order()
        // gave the task.
        assertEquals(36.0671, com.ixrador.app.base.AppConstant.EndlatLng.latitude, 1e-6);

        MasterNoticeUI notice = start(MasterNoticeUI.class, new Intent(RuntimeEnvironment.getApplication(), MasterNoticeUI.class));
        assertTrue(texts(notice).contains("师傅须知"));
        clickId(notice, R.id.btn_ok);
        assertTrue(toasts().contains("下一步"));
    }

    // ------------------------------------------------------------------ 6. company orders

    @Test
    public void companyNamesOrdersAssignsAndStaysUnpaid() {
        State.User worker = master(WORKER);
        worker.nickname = "李师傅";
        State.User company = backend().userFor(EMPLOYER);
        company.nickname = "青岛维修公司";
        // Both flags set to "1" make this a company user and its orders company orders.
        company.realCompany = "1";
        State.Task a = order(company, null, State.TASK_OPEN, "空调维修");
        a.realFirm = "1";
        order(company, worker, State.TASK_DONE, "电视维修").realFirm = "1";
        login(EMPLOYER);

        CompanyDesignateUI ui = start(CompanyDesignateUI.class, CompanyDesignateUI.getStartIntent(RuntimeEnvironment.getApplication()));
        waitFor("name and orders", () -> texts(ui).contains("青岛维修公司") && texts(ui).contains("空调维修"));
        // The designate list holds only the open order; the done one belongs to the "已完成" tab.
        assertFalse(texts(ui).contains("电视维修"));

        // pull to refresh ends once the list is back
        XRecyclerView rv = ui.findViewById(com.lorvatix.res.R.id.recyclerView);
        rv.refresh();
        // Right after refresh() the header shows its refreshing text; the wait below proves it is
        // cleared once the reload returns.
        assertTrue(texts(ui).contains("正在刷新..."));
        waitFor("refresh done", () -> !texts(ui).contains("正在刷新..."));

        // its "已完成" tab
        clickId(ui, R.id.item3);
        // The tab opens the ordinary order list, where page "3" holds the done order.
        UserOrderListUI finished = next(ui, UserOrderListUI.class);
        waitShows(page(finished, "3"), "电视维修");

        // assign a master to the open order
        clickId(ui, R.id.tv_toMaster);
        MasterSelectUI select = next(ui, MasterSelectUI.class);
        waitShows(select.getWindow().getDecorView(), "李师傅");
        clickId(select, R.id.ll_item); // the master's row
        // Picking a master stores him on the task with assignType "1" and closes the picker.
        waitFor("assigned", () -> a.masterId == worker.uid && "1".equals(a.assignType) && select.isFinishing());

        // service payment by WeChat: the billing stand-in leaves it unpaid, the screen stays
        clickId(ui, R.id.btn_ok);
        // The pay options are this library's PayOptionDialog, so its own ids are used below.
        waitFor("pay options", () -> latestDialog() instanceof org.torbevo.pay.PayOptionDialog && latestDialog().isShowing());
        latestDialog().findViewById(org.torbevo.pay.R.id.ll_pay_weichat).performClick();
        latestDialog().findViewById(org.torbevo.pay.R.id.tv_confirm).performClick();
        // A pay order is created even though the task stays unpaid and the screen stays open.
        waitFor("pay order", () -> !backend().payOrders.isEmpty());
        assertFalse(a.paid);
        assertFalse(ui.isFinishing());
    }
}
