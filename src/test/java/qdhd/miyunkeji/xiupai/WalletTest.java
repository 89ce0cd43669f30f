/*
 * Drives the wallet, bills, deposit, recharge, withdrawal and PayHelper screens under Robolectric.
 * Balances are set on the backend's user record, and pay orders and withdrawals are read back from
 * it. A WeChat recharge runs in two halves. First the app creates a pay order and fails locally
 * with a "not supported" toast; then weChatAnswers delivers a PayResp through the SDK's channel to
 * WXPayEntryActivity, and the order's paid flag on the backend decides whether the app reports
 * success. Screens that must reload after a payment are built with ActivityController so they can
 * be cycled through their lifecycle.
 */
package qdhd.miyunkeji.xiupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrador.app.money.ChargeMoneyUI;
import com.ixrador.app.money.MoneyDetailUI;
import com.ixrador.app.money.MyMoneyUI;
import com.ixrador.app.money.PayHelper;
import com.ixrador.app.money.WithdrawUI;
import com.ixrador.app.money.XinYongJinDetailUI;
import com.ixrador.app.personal.PersonalUI;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.torbevo.pay.PayCompleteModel;
import org.torbevo.pay.PayOptionDialog;
import org.torbevo.pay.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;
import standin.State;

/** Wallet, bills, deposit, recharge, withdraw and the shared pay path. */
public class WalletTest extends AppTest {

    private static final String MOBILE = "13800001111";

    /** The wallet, opened from the worker's personal page. */
    private static MyMoneyUI openWallet(String shown) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonalUI.class).putExtra("from", "worker");
        PersonalUI personal = start(PersonalUI.class, i);
        personal.findViewById(R.id.ll_geren_zhanghao).performClick();
        MyMoneyUI wallet = next(personal, MyMoneyUI.class);
        // The wait is for the loaded balance text, so callers get a wallet already filled from the
        // backend.
        waitFor("wallet " + shown, () -> texts(wallet).contains(shown));
        return wallet;
    }

    private static MoneyDetailUI openBills(String balance) {
        MyMoneyUI wallet = openWallet(balance);
        tap(wallet, R.id.ll_money_mingxi);
        return next(wallet, MoneyDetailUI.class);
    }

    private static String toasts() {
        // Toasts accumulate over the whole test, so a waitToast also matches a toast shown
        // earlier.
        StringBuilder sb = new StringBuilder();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) sb.append(texts(t.getView()));
        return sb.toString();
    }

    protected static void waitToast(String text) {
        // The message lists the toasts shown at the time of the call, to help diagnose a timeout.
        waitFor("toast " + text + " (shown: " + toasts() + ")", () -> toasts().contains(text));
    }

    /** Taps the view with that id, as a finger on its row would. */
    private static void tap(Activity a, int id) {
        // Searching from the decor view finds ids anywhere in the window.
        tap(a.getWindow().getDecorView(), id);
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static List<State.PayOrder> orders(String kind) {
        List<State.PayOrder> out = new ArrayList<>();
        for (State.PayOrder p : backend().payOrders.values()) if (p.kind.equals(kind)) out.add(p);
        return out;
    }

    /** WeChat's answer to a pay request, sent back through the SDK's own channel to WXPayEntryActivity. */
    private static void weChatAnswers(int errCode) {
        // A PayResp with the given errCode (0 is success in the WeChat SDK) is serialised into a
        // bundle for the SDK's send.
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        android.os.Bundle b = new android.os.Bundle();
        resp.toBundle(b);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = b;
        // send starts an activity, which the shadow application captures, aimed at the app's
        // .wxapi.WXPayEntryActivity.
        MMessageActV2.send(app, args);
        Intent reply = shadowOf(app).getNextStartedActivity();
        reply.putExtra("wx_token_key", "com.tencent.mm.openapi.token"); // WeChat's mark on its answers
        // Building and setting up the entry activity with that intent makes it handle the answer.
        Robolectric.buildActivity(WXPayEntryActivity.class, reply).setup();
    }

    @Test
    public void walletShowsBalancesAndOpensItsDetails() {
        State.User u = login(MOBILE);
        u.money = 88.5;
        u.safeMoney = 200;
        // The balance of 88.5 is shown formatted to two decimals as "88.50".
        MyMoneyUI wallet = openWallet("88.50");
        assertTrue(texts(wallet).contains("200.00"));

        tap(wallet, R.id.ll_money_mingxi);
        // The bills screen receives the balance as the "money" extra and the deposit screen
        // receives the deposit as "deposit".
        assertEquals("88.50", opened(wallet, MoneyDetailUI.class).getStringExtra("money"));
        tap(wallet, R.id.ll_xinyongjin_mingxi);
        assertEquals("200.00", opened(wallet, XinYongJinDetailUI.class).getStringExtra("deposit"));
    }

    @Test
    public void billsOpenWhenTheWalletDidNotLoad() {
        login(MOBILE);
        // With the backend stopped, the wallet's load fails, yet the bills row must still open.
        BackendServer.stop();
        MyMoneyUI wallet = start(MyMoneyUI.class, MyMoneyUI.getStartIntent(RuntimeEnvironment.getApplication()));
        waitToast("网络错误");
        tap(wallet, R.id.ll_money_mingxi);
        opened(wallet, MoneyDetailUI.class);
    }

    @Test
    public void billsLoadPageByPage() {
        State.User u = login(MOBILE);
        u.money = 12;
        u.moneyWaiting = 7;
        // Trades 1 to 9 are expenses ("-1.00" to "-9.00") and trades 10 to 35 are income.
        for (int i = 1; i <= 35; i++) backend().trade(u.uid, (i < 10 ? "-" : "") + i + ".00", "coin", "账单" + i);
        MoneyDetailUI bills = openBills("12.00");
        waitFor("first page and the pending amount", () -> texts(bills).contains("账单35") && texts(bills).contains("待入账金额："));
        assertTrue(texts(bills), texts(bills).contains("待入账金额：¥7.00"));
        // Income is shown with a plus sign on its own text line.
        assertTrue(texts(bills), texts(bills).contains("\n+35.00\n"));

        RecyclerView list = bills.findViewById(R.id.recyclerView);
        // Scrolling to the end asks for the next page; the poll scrolls again each time, since
        // loaded items lengthen the list.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("second page", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // The trailing newline keeps "账单1" from matching "账单10" to "账单19".
            return texts(list).contains("账单1\n");
        });
        assertTrue(texts(list), texts(list).contains("-1.00"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp") // a tall phone: the list has room for both rows
    public void billFiltersShowOnlyExpensesOrOnlyIncome() {
        State.User u = login(MOBILE);
        backend().trade(u.uid, "50.00", "service", "订单收入");
        backend().trade(u.uid, "-20.00", "coin", "提现申请");
        MoneyDetailUI bills = openBills("0.00");
        waitFor("all bills", () -> texts(bills).contains("订单收入") && texts(bills).contains("提现申请"));
        tap(bills, R.id.rb_yue_zhichu);
        waitFor("expenses only", () -> !texts(bills).contains("订单收入") && texts(bills).contains("提现申请"));
        tap(bills, R.id.rb_yue_shouru);
        waitFor("income only", () -> texts(bills).contains("订单收入") && !texts(bills).contains("提现申请"));
    }

    @Test
    public void depositIsToppedUpWhenPaid() {
        State.User u = login(MOBILE);
        u.safeMoney = 50;
        MyMoneyUI wallet = openWallet("50.00");
        tap(wallet, R.id.ll_xinyongjin_mingxi);
        // The deposit screen is built through a controller so it can be cycled after the payment.
        ActivityController<XinYongJinDetailUI> deposit = Robolectric.buildActivity(XinYongJinDetailUI.class, opened(wallet, XinYongJinDetailUI.class)).setup();
        assertTrue(texts(deposit.get()).contains("50.00"));

        click(deposit.get().getWindow().getDecorView(), "金额提现");
        // Withdrawing from the deposit screen passes from "xinyongjin".
        assertEquals("xinyongjin", opened(deposit.get(), WithdrawUI.class).getStringExtra("from"));
        click(deposit.get().getWindow().getDecorView(), "金额充值");
        ChargeMoneyUI charge = next(deposit.get(), ChargeMoneyUI.class);
        // The recharge screen opens with 200 already filled in.
        assertEquals("200", ((EditText) charge.findViewById(R.id.et_charge_price)).getText().toString());
        click(charge.getWindow().getDecorView(), "充值完成");
        // The local pay fails, but the app has already created a safe_coin order paid by WeChat
        // app.
        waitToast("支付错误: 不支持支付");
        State.PayOrder order = orders("safe_coin").get(0);
        assertEquals("wxpay_app", order.payType);
        assertEquals(200, order.amount, 0.001);

        // Marking the order paid on the backend is what turns WeChat's answer into success.
        order.paid = true;
        weChatAnswers(0);
        waitToast("充值成功！");
        waitFor("charge closed", charge::isFinishing);
        // Cycling the lifecycle makes the screen reload, and the deposit becomes 50 + 200 = 250.
        deposit.pause().stop().restart().start().resume();
        waitFor("new deposit", () -> texts(deposit.get()).contains("250.00"));
    }

    @Test
    public void rechargeUnpaidKeepsBalancePaidShowsNewOne() {
        State.User u = login(MOBILE);
        u.money = 10;
        MyMoneyUI wallet = openWallet("10.00");
        tap(wallet, R.id.ll_money_mingxi);
        ActivityController<MoneyDetailUI> bills = Robolectric.buildActivity(MoneyDetailUI.class, opened(wallet, MoneyDetailUI.class)).setup();
        click(bills.get().getWindow().getDecorView(), "金额充值");
        ChargeMoneyUI charge = next(bills.get(), ChargeMoneyUI.class);
        View root = charge.getWindow().getDecorView();

        click(root, "充值完成");                       // no amount yet
        waitToast("请输入充值金额");
        // An empty amount is refused before any pay order is created.
        assertTrue(backend().payOrders.isEmpty());

        type(charge, R.id.et_charge_price, "50");
        click(root, "充值完成");
        waitToast("支付错误: 不支持支付");           // no WeChat on this device
        weChatAnswers(0);                               // WeChat says done, the backend says unpaid
        waitToast("订单未支付");
        // An unpaid answer keeps the recharge screen open and leaves the balance at 10.
        assertFalse(charge.isFinishing());
        assertEquals(10, u.money, 0.001);

        type(charge, R.id.et_charge_price, "30");
        click(root, "充值完成");
        // A new amount creates a second order instead of reusing the first.
        waitFor("second order", () -> orders("recharge").size() == 2);
        // Toasts accumulate, so two "不支持支付" toasts split the joined text into 3 parts.
        waitFor("the app has the second order", () -> toasts().split("不支持支付", -1).length == 3);
        State.PayOrder second = orders("recharge").get(1);
        assertEquals(30, second.amount, 0.001);
        second.paid = true;
        weChatAnswers(0);
        waitToast("充值成功！");
        waitFor("charge closed", charge::isFinishing);
        bills.pause().stop().restart().start().resume();
        // Only the paid second order counts, so the balance becomes 10 + 30 = 40.
        waitFor("new balance", () -> texts(bills.get()).contains("40.00"));
        assertFalse(orders("recharge").get(0).paid);
    }

    @Test
    public void withdrawRefusesEmptyAndTooMuchThenLowersBalance() {
        State.User u = login(MOBILE);
        u.money = 100;
        // Withdrawals are limited by moneyProfit (60), not by the balance of 100.
        u.moneyProfit = 60;
        MoneyDetailUI bills = openBills("100.00");
        click(bills.getWindow().getDecorView(), "金额提现");
        WithdrawUI withdraw = next(bills, WithdrawUI.class);
        waitFor("withdrawable", () -> texts(withdraw).contains("60.00"));
        View root = withdraw.getWindow().getDecorView();

        click(root, "确定");
        waitToast("提现金额不能低于1元");
        // 80 is more than the 60 that can be withdrawn, so it is refused.
        type(withdraw, R.id.et_price, "80");
        click(root, "确定");
        waitToast("可提现金额不足");
        assertFalse(withdraw.isFinishing());

        type(withdraw, R.id.et_price, "20");
        click(root, "确定");
        waitToast("提交成功，请等待审核~");
        waitFor("withdraw closed", withdraw::isFinishing);
        // A withdrawal of 20 lowers both amounts: 100 - 20 = 80 and 60 - 20 = 40.
        assertEquals(80, u.money, 0.001);
        assertEquals(40, u.moneyProfit, 0.001);
        assertEquals("coin", backend().withdrawals.get(0).fields.get("type"));
    }

    @Test
    public void payHelperSendsWalletAndChannelAndHandsBackTheResult() {
        State.User u = login(MOBILE);
        u.money = 100;
        // The task and union records give the backend prices to charge, 25 and 365.
        State.Task task = new State.Task();
        task.id = backend().id();
        task.userId = u.uid;
        task.price = "25";
        backend().tasks.put(task.id, task);
        State.Union union = new State.Union();
        union.id = backend().id();
        union.owner = u.uid;
        union.price = "365";
        backend().unions.put(union.id, union);
        MyMoneyUI host = openWallet("100.00");
        // The lambda cannot assign locals, so the callback writes its arguments into this array.
        Object[] result = new Object[2];
        PayHelper.Callback cb = (ok, order) -> {
            result[0] = ok;
            result[1] = order;
        };

        // order: the dialog shows the price and the wallet balance; the wallet is chosen
        PayHelper.pickPayType("order", host, "25", true, false, "" + task.id, 0, cb);
        // The wait is for the pay-option dialog to be the latest dialog and to be showing.
        waitFor("pay options", () -> latestDialog() instanceof PayOptionDialog && latestDialog().isShowing());
        View dlg = latestDialog().getWindow().getDecorView();
        assertTrue(texts(dlg), texts(dlg).contains("余额 (￥100.00)") && texts(dlg).contains("25"));
        tap(dlg, R.id.ll_pay_yuchat);
        click(dlg, "确定");
        waitFor("order paid", () -> result[0] != null);
        assertEquals(true, result[0]);
        assertEquals("1", ((PayCompleteModel) result[1]).getPayStatus());
        assertTrue(task.paid);
        // The wallet pays the order, so 100 - 25 = 75.
        assertEquals(75, u.money, 0.001);

        // union: the wallet is short, the caller hears of the failure
        result[0] = null;
        // The callback result was cleared beforehand so this wait sees only the new callback. 365
        // is more than the 75 left in the wallet.
        PayHelper.pickPayType("union", host, "365", true, false, "" + union.id, 0, cb);
        waitFor("pay options", () -> latestDialog().isShowing() && texts(latestDialog().getWindow().getDecorView()).contains("365"));
        dlg = latestDialog().getWindow().getDecorView();
        tap(dlg, R.id.ll_pay_yuchat);
        click(dlg, "确定");
        waitFor("union refused", () -> result[0] != null);
        assertEquals(false, result[0]);
        assertNull(result[1]);
        waitToast("余额不足");
        // The refused payment leaves the union's status at "0".
        assertEquals("0", union.status);

        // unionXf: no dialog, payIndex 2 is the wallet
        u.money = 400;
        // Clearing the result again lets the next wait detect this call's callback.
        result[0] = null;
        PayHelper.pickPayType("unionXf", host, "365", true, false, "" + union.id, 2, cb);
        waitFor("union renewed", () -> result[0] != null);
        assertEquals(true, result[0]);
        assertEquals("1", union.status);
        // With the wallet at 400, renewing costs 365, which leaves 35.
        assertEquals(35, u.money, 0.001);
    }
}
