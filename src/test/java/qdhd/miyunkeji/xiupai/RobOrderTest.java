/*
 * Robolectric tests for the worker's order-grabbing map and its ongoing notification. Before each
 * test, one employer posts two open orders, a second master gets a name, and the worker logs in
 * with a saved location and App coordinates. Each test opens RobOrderUI through its start intent
 * and keeps the controller in a field, and the @After method destroys it. The screen's started
 * services are run by hand. The tests then check the order panel, the map markers, the spoken
 * text, the deposit check before a grab, the notification count and its close broadcast, and
 * navigation from the instant-orders list.
 */
package qdhd.miyunkeji.xiupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qdhd.miyunkeji.xiupai.OrderTest.WORKER;
import static qdhd.miyunkeji.xiupai.OrderTest.WORKER2;
import static qdhd.miyunkeji.xiupai.OrderTest.clickId;
import static qdhd.miyunkeji.xiupai.OrderTest.master;
import static qdhd.miyunkeji.xiupai.OrderTest.order;
import static qdhd.miyunkeji.xiupai.OrderTest.shown;
import static qdhd.miyunkeji.xiupai.OrderTest.toasts;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.ixrador.App;
import com.ixrador.app.base.AppConstant;
import com.ixrador.app.money.ChargeMoneyUI;
import com.ixrador.app.notity.MyNotificationReceiver;
import com.ixrador.app.notity.MyNotificationService;
import com.ixrador.app.order.CompanyOrderDetailUI;
import com.ixrador.app.order.RobOrderUI;
import com.ixrador.app.order.ShiShiDanUI;
import com.ixrador.app.personal.DaoHangActivity;
import com.ixrador.app.util.MainConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.torbevo.core.kv.sp.UserDefault;
import org.torbevo.map.LocModel;

import java.time.Duration;

import standin.State;

/** The worker's grabbing map (RobOrderUI with OrderRobCenter) and its ongoing notification. */
public class RobOrderTest extends AppTest {

    State.User employer, worker;
    State.Task near, far;

    @Before
    public void nearbyOrders() {
        employer = backend().userFor(OrderTest.EMPLOYER);
        near = order(employer, null, State.TASK_OPEN, "空调维修");
        // near is the order with unlimitTime "1". It is spoken with the 实时单 prefix and listed
        // among the instant orders, while far is spoken as 预约单.
        near.unlimitTime = "1";
        near.mediaImage = "/img/a.jpg";
        near.mediaVideo = "/video/b.mp4";
        far = order(employer, null, State.TASK_OPEN, "门锁安装");
        // Named so that the masters strip has a known name to look for.
        master(WORKER2).nickname = "王师傅";
        worker = master(WORKER);
        login(WORKER);
        // what HomeUI's location leaves behind: the saved address and App's coordinates
        UserDefault.putObject("loc2020", new LocModel(36.0671, 120.3826));
        App.latitude = 36.0671;
        App.longitude = 120.3826;
    }

    /**
     * Assigned by open(). Every test calls open(), because closeScreen uses this field without a
     * null check.
     */
    private ActivityController<RobOrderUI> c;

    /** Opens the grabbing map as HomeUI does. */
    private RobOrderUI open() {
        c = Robolectric.buildActivity(RobOrderUI.class, RobOrderUI.getStartIntent(RuntimeEnvironment.getApplication())).setup();
        return c.get();
    }

    @After
    public void closeScreen() {
        c.pause().stop().destroy(); // its timer and OrderRobCenter callback end with it
    }

    /** Runs the services the screen started, as Android would. */
    private static void runStartedServices() {
        Intent i;
        // Drains the queue of started services. Only MyNotificationService is created and given
        // one start command (flags 0, startId 1); any other service is taken off the queue and not
        // run.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (MyNotificationService.class.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildService(MyNotificationService.class, i).create().startCommand(0, 1);
            }
        }
    }

    private static String panelTitle(RobOrderUI ui) {
        return ((TextView) ui.findViewById(R.id.tv_qiang_leixing)).getText().toString();
    }

    @Test
    public void grabChecksTheDepositFirst() {
        RobOrderUI ui = open();
        runStartedServices();
        // Which of the two orders comes first isn't fixed, so the wait accepts either one and the
        // test then follows whichever is shown.
        waitFor("an order on the panel", () -> shown(ui, R.id.ll_qiang_order)
                && (panelTitle(ui).equals(near.demandName) || panelTitle(ui).equals(far.demandName)));
        State.Task shownTask = panelTitle(ui).equals(near.demandName) ? near : far;
        MapView map = ui.findViewById(R.id.mv_qiang_dingdan);
        // Both seeded orders must have markers, so there must be at least two.
        assertTrue("markers " + map.getMap().getMapScreenMarkers().size(), map.getMap().getMapScreenMarkers().size() >= 2);
        assertEquals((shownTask == near ? "实时单 " : "预约单 ") + shownTask.demandName,
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        waitFor("masters strip", () -> OrderTest.texts(ui).contains("王师傅"));

        // no deposit: sent to charge it, and nothing is grabbed
        clickId(ui, R.id.ll_qiangdan_now);
        opened(ui, ChargeMoneyUI.class);
        assertTrue(toasts().contains("保证金不足，请先充值"));
        // One second of main-looper time lets any delayed grab work run before the test checks
        // that the order is still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(State.TASK_OPEN, shownTask.status);

        // With 200 of deposit the grab goes through. The order then changes hands on the backend,
        // and its detail opens with role "2".
        worker.safeMoney = 200;
        clickId(ui, R.id.ll_qiangdan_now);
        Intent detail = opened(ui, CompanyOrderDetailUI.class);
        assertEquals("" + shownTask.id, detail.getStringExtra("id"));
        assertEquals("2", detail.getStringExtra("role"));
        assertEquals(State.TASK_TAKEN, shownTask.status);
        assertEquals(worker.uid, shownTask.masterId);
    }

    @Test
    public void panelCyclesShowsEachOrderThreeTimesAndSpeaksAfterReturning() {
        // A 400 ms interval makes the panel rotate within the test's waits.
        MainConfig.ORDER_SHOW_INTERVAL = 400;
        RobOrderUI ui = open();
        runStartedServices();
        // The second order showing up proves that the panel has moved past the first one.
        waitFor("second order on the panel", () -> "门锁安装".equals(panelTitle(ui)));

        // back from another screen: the voice still reads the orders
        c.pause().stop();
        c.restart().start().resume();
        // The speech engine must survive stop and restart, because the wait below expects new
        // speech after resume.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertFalse(shadowOf(tts).isShutdown());
        waitFor("spoken again", () -> shadowOf(tts).getLastSpokenText() != null);

        // each order is shown at most three times; then the poll leaves the panel empty
        waitFor("panel emptied", () -> !shown(ui, R.id.ll_qiang_order));
        // Rotating the panel never grabs anything, so the order stays open.
        assertEquals(State.TASK_OPEN, far.status);
    }

    @Test
    public void notificationCountsOrdersAndCloses() {
        RobOrderUI ui = open();
        runStartedServices();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1's custom view is inflated to read its text, where 订单数量：2 counts the two
        // seeded orders.
        waitFor("count in the notification", () -> {
            Notification n = shadowOf(nm).getNotification(1);
            return n != null && OrderTest.texts(n.contentView.apply(RuntimeEnvironment.getApplication(), null)).contains("订单数量：2");
        });

        // the close button is an explicit broadcast to the app's receiver
        PendingIntent close = MyNotificationReceiver.getIntent(RuntimeEnvironment.getApplication(), "rob_close");
        // The saved intent shows where the PendingIntent would deliver, and it is then handed
        // straight to the receiver.
        Intent sent = shadowOf(close).getSavedIntent();
        assertEquals(MyNotificationReceiver.class.getName(), sent.getComponent().getClassName());
        new MyNotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), sent);
        // Closing stops the notification service and removes notification 1.
        assertEquals(MyNotificationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(null, shadowOf(nm).getNotification(1));

        // polling stopped: a new order no longer reaches the screen
        synchronized (backend()) {
            near.status = State.TASK_CANCELLED;
            far.status = State.TASK_CANCELLED;
        }
        order(employer, null, State.TASK_OPEN, "热水器安装");
        // Thirty seconds of main-looper time would cover several poll rounds, yet the new order
        // must not appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(OrderTest.texts(ui).contains("热水器安装"));
    }

    @Test
    public void instantOrdersRowOpensNavigationToTheOrder() throws Exception {
        HomeTest.grantAll();
        // Cleared so that the wait below proves the screen sets its own position.
        AppConstant.MylatLng = null;
        RobOrderUI ui = open();
        waitFor("my position", () -> AppConstant.MylatLng != null);
        clickId(ui, R.id.rl_qiang_shishidan);
        ShiShiDanUI list = Robolectric.buildActivity(ShiShiDanUI.class, opened(ui, ShiShiDanUI.class)).setup().get();
        waitFor("the instant order", () -> OrderTest.texts(list).contains("空调维修"));
        RecyclerView rows = list.findViewById(R.id.rv_my_danju);
        // Measuring and laying out the list makes it create its row views; without this,
        // getChildAt(0) would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).findViewById(R.id.tv_danju_daohang).performClick();
        DaoHangActivity nav = Robolectric.buildActivity(DaoHangActivity.class, opened(list, DaoHangActivity.class)).setup().get();
        waitFor("guidance started", () -> OrderTest.texts(nav).contains("开始导航，全程"));
    }
}
