/*
 * Exercises the message side of the app. Broadcasts shaped like JPush notifications are saved
 * under push_msg, and opening one starts LauncherUI and then HomeUI. MyMessageUI and
 * PingTaiGongGaoUI list notifications created in backend(), and MoneyDetailUI pages its list.
 * jpush() builds the broadcasts, row() scrolls a list position by position to find a row by its
 * text, and icon() reads the drawable resource a row shows. Most checks poll with waitFor, because
 * the screens fill from backend answers.
 */
package qdhd.miyunkeji.xiupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.core.android.PushMsgModel;
import com.ixrador.app.HomeUI;
import com.ixrador.app.LauncherUI;
import com.ixrador.app.about.PingTaiGongGaoUI;
import com.ixrador.app.money.MoneyDetailUI;
import com.ixrador.app.msg.MyMessageUI;
import com.ixrador.app.notity.VoiceUtils;
import com.ixrador.app.order.CompanyOrderDetailUI;
import com.lorvatix.app.account.MyUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.torbevo.core.kv.sp.UserDefault;
import org.torbevo.list.pull.XRecyclerView;

import java.util.List;

import standin.State;

/** Push messages, my messages and platform notices, and list paging/status. */
public class MessageTest extends ScreenTest {

    private static Intent jpush(String action, String title, String alert) {
        // MSG_ID is m plus the title length, so 新订单 gives m3 and 订单已取消 gives m5. The same title
        // sent again reuses the id.
        return new Intent(action).addCategory(app().getPackageName()).setPackage(app().getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title)
                .putExtra("cn.jpush.android.ALERT", alert)
                .putExtra("cn.jpush.android.MSG_ID", "m" + title.length())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7)
                .putExtra("cn.jpush.android.EXTRA", "{\"mid\":\"12\"}");
    }

    @Test
    public void pushIsSavedWhenReceivedAndOpensTheHomeThroughTheLauncher() throws Exception {
        // All permissions the manifest requests are granted, and first-open-app is set false,
        // before LauncherUI is run.
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf((android.app.Application) app()).grantPermissions(info.requestedPermissions);
        app().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putBoolean("first-open-app", false).commit();
        login("13800001704");

        app().sendBroadcast(jpush("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "新订单", "您有一个指派订单"));
        // A received notification alone is saved, with its title, alert text and extra JSON copied
        // into the PushMsgModel.
        waitFor("push saved", () -> UserDefault.getList("push_msg", PushMsgModel.class) != null);
        List<PushMsgModel> saved = UserDefault.getList("push_msg", PushMsgModel.class);
        assertEquals(1, saved.size());
        assertEquals("新订单", saved.get(0).title);
        assertEquals("您有一个指派订单", saved.get(0).message);
        assertEquals(2, saved.get(0).action);
        assertEquals("{\"mid\":\"12\"}", saved.get(0).extra);

        app().sendBroadcast(jpush("cn.jpush.android.intent.NOTIFICATION_OPENED", "订单已取消", "用户取消了订单"));
        waitFor("opened push saved", () -> UserDefault.getList("push_msg", PushMsgModel.class).size() == 2);
        // Opening a notification starts LauncherUI from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK, with the push as redirect_msg.
        Intent launch = shadowOf((android.app.Application) app()).getNextStartedActivity();
        assertEquals(LauncherUI.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        PushMsgModel msg = (PushMsgModel) launch.getSerializableExtra("redirect_msg");
        assertEquals(4, msg.action);
        assertEquals("订单已取消", msg.title);

        LauncherUI launcher = start(LauncherUI.class, launch);
        HomeUI home = next(launcher, HomeUI.class);
        assertEquals("用户取消了订单", ((PushMsgModel) home.getIntent().getSerializableExtra("redirect_msg")).message);
        VoiceUtils.getDefault().say("您有新订单"); // HomeUI started the speech engine
        assertEquals("您有新订单", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // the one saved when it came, opened now: it isn't saved twice
        while (shadowOf((android.app.Application) app()).getNextStartedActivity() != null) ;
        // Same title, so the same MSG_ID m3 as the first broadcast; the saved list must stay at 2.
        app().sendBroadcast(jpush("cn.jpush.android.intent.NOTIFICATION_OPENED", "新订单", "您有一个指派订单"));
        waitFor("opened again", () -> shadowOf((android.app.Application) app()).getNextStartedActivity() != null);
        assertEquals(2, UserDefault.getList("push_msg", PushMsgModel.class).size());
    }

    private static XRecyclerView list(android.app.Activity a, int id) {
        return (XRecyclerView) a.findViewById(id);
    }

    /** The row of a list that shows {@code text}, scrolled into view. */
    private static View row(RecyclerView rv, String text) {
        // Each position is scrolled to and the main looper idled, so that its view gets bound.
        // Returns null when no row has the text, which lets waitFor keep polling.
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            rv.scrollToPosition(p);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int i = 0; i < rv.getChildCount(); i++)
                if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        return null;
    }

    @Test
    public void messagesShowEachTypeRefreshAndATaskMessageOpensItsOrder() {
        State.User me = login("13800001705");
        // Each notification type maps to its own icon: rob, cancel and withdraw_ok here, and
        // union_in after the refresh.
        backend().notify(me.uid, "withdraw_ok", "wallet", "", "提现成功", "提现 100 元已到账");
        backend().notify(me.uid, "cancel", "task", "41", "订单已取消", "用户取消了订单：空调清洗");
        backend().notify(me.uid, "rob", "task", "42", "师傅已接单", "张师傅接了您的订单：洗衣机维修");
        MyMessageUI ui = start(MyMessageUI.class, MyMessageUI.getStartIntent(app()));
        XRecyclerView rv = list(ui, R.id.recyclerView);
        waitFor("rows", () -> row(rv, "提现成功") != null);
        assertTrue(texts(ui).contains("我的消息"));
        assertEquals(com.lorvatix.app.R.drawable.iv_message_qd, icon(row(rv, "师傅已接单")));
        assertEquals(com.lorvatix.app.R.drawable.iv_message_order_cancel, icon(row(rv, "订单已取消")));
        assertEquals(com.lorvatix.app.R.drawable.iv_message_th, icon(row(rv, "提现成功")));
        // The withdraw message hides its detail link, while the task message's link is used below
        // to open its order.
        assertEquals(View.GONE, row(rv, "提现成功").findViewById(R.id.tv_detail).getVisibility());

        backend().notify(me.uid, "union_in", "union", "3", "新成员加入", "李四加入了工会");
        rv.refresh(); // pulled down
        waitFor("refreshed", () -> row(rv, "新成员加入") != null);
        assertEquals(com.lorvatix.app.R.drawable.iv_message_notify, icon(row(rv, "新成员加入")));

        row(rv, "师傅已接单").findViewById(R.id.tv_detail).performClick();
        // The link opens CompanyOrderDetailUI with the id the notification was created with, 42.
        assertEquals("42", opened(ui, CompanyOrderDetailUI.class).getStringExtra("id"));
    }

    private static int icon(View row) {
        // getCreatedFromResId gives the resource the drawable was loaded from, which is compared
        // with the expected message icons.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void emptyAndErrorStatus() {
        MyMessageUI out = start(MyMessageUI.class, MyMessageUI.getStartIntent(app())); // not logged in: the server refuses
        waitFor("error status", () -> texts(out).contains("服务器开小差了"));
        // The refusal also shows a 请先登录 toast.
        waitToast("请先登录");

        login("13800001706");
        MyMessageUI none = start(MyMessageUI.class, MyMessageUI.getStartIntent(app()));
        // Once logged in with no messages, the list shows its empty status instead of the error.
        waitFor("empty status", () -> texts(none).contains("暂无数据"));
    }

    @Test
    public void listPagesWithLoadMoreUntilAShortPage() {
        State.User me = login("13800001707");
        // With 35 trades, the first page holds 30 rows; a header and a footer bring it to 32. The
        // second page adds the last 5, giving 37.
        for (int i = 1; i <= 35; i++) backend().trade(me.uid, "" + i, "1", "账单" + i);
        MoneyDetailUI ui = start(MoneyDetailUI.class, MoneyDetailUI.getStartIntent(app(), "0.00"));
        XRecyclerView rv = list(ui, com.lorvatix.res.R.id.recyclerView);
        waitFor("first page", () -> rv.getAdapter().getItemCount() == 32); // header, 30 rows, footer
        rv.smoothScrollToPosition(31); // to the footer: the next page loads
        waitFor("second page", () -> rv.getAdapter().getItemCount() == 37);
        rv.scrollToPosition(36);
        // A second page of 5 is shorter than a full page, so the list ends with 没有更多了.
        waitFor("end", () -> texts(rv).contains("没有更多了"));
        assertNotNull(row(rv, "账单1\n"));
    }

    @Test
    public void platformNoticesFillTheirRows() {
        State.User me = login("13800001708");
        backend().notify(me.uid, "other", "notice", "", "平台公告", "春节期间客服时间调整");
        PingTaiGongGaoUI ui = start(PingTaiGongGaoUI.class, new Intent(app(), PingTaiGongGaoUI.class));
        waitFor("notice row", () -> texts(ui).contains("春节期间客服时间调整"));
        assertTrue(texts(ui).contains("平台公告"));
        // No row may still show 内容 once the notice has filled it.
        assertFalse(texts(ui).contains("内容"));
    }
}
