/*
 * Drives the login-related screens end to end under Robolectric. Each test clicks real views, then
 * checks the toast or the next activity, and also the backend() state the screens talked to. Tests
 * share one phone number and the helpers at the bottom. code() reads the SMS code the backend
 * holds for a number, and wrong() derives a code that cannot match it. expectToast() waits for a
 * toast by prefix and then clears it, so the next check needs a new toast. Here every read or
 * write of backend() fields sits inside synchronized (backend()), the lock code() also takes.
 */
package qdhd.miyunkeji.xiupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.core.android.PushMsgModel;
import com.ixrador.app.HomeUI;
import com.ixrador.app.LauncherUI;
import com.ixrador.app.about.ChangePhoneUI;
import com.ixrador.app.about.PayPasswordUI;
import com.ixrador.app.about.SettingPayCodeUI;
import com.ixrador.app.about.UpdatePayCodeUI;
import com.ixrador.app.about.ZhangHaoUI;
import com.ixrador.app.login.BindPhoneActivity;
import com.ixrador.app.login.LoginUI;
import com.ixrador.app.login.NoCodeUI;
import com.ixrador.app.login.PwdForgetUI;
import com.ixrador.app.util.SharedPreferenceUtil;
import com.lorvatix.app.account.MyUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import standin.State;

/** 登录、找回密码、三方登录与绑定手机、账号页、换绑手机、支付密码 */
public class LoginTest extends AppTest {

    private static final String PHONE = "13812345678";

    @Test
    public void smsCodeLoginStoresUserAndOpensHome() {
        // Login is blocked by two checks in turn, each giving its own toast: first the unticked
        // agreement box, then the empty phone field.
        LoginUI login = start(LoginUI.class, LoginUI.getStartIntent(app(), "normal"));
        login.findViewById(R.id.btn_login).performClick();
        expectToast("同意协议才能登录");
        agree(login);
        login.findViewById(R.id.btn_login).performClick();
        expectToast("请输入手机号");

        type(login, R.id.et_account, PHONE);
        TextView codeButton = login.findViewById(R.id.tv_get_code);
        codeButton.performClick();
        expectToast("验证码已发送，请查收");
        // A successful send disables the button and starts a countdown label. The regex accepts
        // 50s to 57s (e.g. 57s), so the wait passes once the countdown is ticking.
        assertFalse(codeButton.isEnabled());
        waitFor("countdown", () -> codeButton.getText().toString().matches("5[0-7]s"));

        // A code the backend never sent must be refused, and LoginUI must stay open.
        type(login, R.id.et_code, wrong(code(PHONE)));
        login.findViewById(R.id.btn_login).performClick();
        expectToast("验证码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.et_code, code(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        opened(login, HomeUI.class);
        assertTrue(login.isFinishing());
        // The token the app keeps must be one the backend issued for this phone's user. It must
        // also be persisted to preferences along with the phone.
        String token = MyUser.getToken();
        synchronized (backend()) {
            assertEquals(backend().tokens.get(token), (Long) backend().userByMobile(PHONE).uid);
        }
        assertEquals(token, SharedPreferenceUtil.getUserToken(app()));
        assertEquals(PHONE, SharedPreferenceUtil.getUserPhone(app()));
    }

    @Test
    public void forgottenPasswordIsResetThenLogsIn() {
        synchronized (backend()) {
            // The user exists before login, yet the first password attempt gets 该账号未设置密码, so this
            // account starts with no password.
            backend().userFor(PHONE);
        }
        LoginUI login = start(LoginUI.class, LoginUI.getStartIntent(app(), "normal"));
        agree(login);
        // Read before switching modes. One assert covers both rules: the password field is hidden
        // in code mode, and the code field is hidden after 密码登录.
        boolean pwdInCodeMode = login.findViewById(R.id.et_pwd).isShown();
        click(root(login), "密码登录");
        assertFalse("password field in code mode, or code field after 密码登录", pwdInCodeMode || login.findViewById(R.id.et_code).isShown());
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_pwd, "secret9");
        login.findViewById(R.id.btn_login).performClick();
        expectToast("该账号未设置密码");

        click(root(login), "忘记密码?");
        PwdForgetUI forget = next(login, PwdForgetUI.class);
        type(forget, R.id.et_account, PHONE);
        forget.findViewById(R.id.tv_get_code).performClick();
        waitFor("SMS code", () -> code(PHONE) != null);
        // A wrong code is refused first. The right one resets the password and closes PwdForgetUI,
        // which returns to the same LoginUI.
        type(forget, R.id.et_code, wrong(code(PHONE)));
        type(forget, R.id.et_pwd, "secret9");
        forget.findViewById(R.id.btn_login).performClick();
        expectToast("验证码错误");
        type(forget, R.id.et_code, code(PHONE));
        forget.findViewById(R.id.btn_login).performClick();
        expectToast("密码已重置");
        assertTrue(forget.isFinishing());

        // Back on LoginUI the reset is checked: secret8 fails, while secret9, the password just
        // set, opens HomeUI.
        type(login, R.id.et_pwd, "secret8");
        login.findViewById(R.id.btn_login).performClick();
        expectToast("账号或密码错误");
        type(login, R.id.et_pwd, "secret9");
        login.findViewById(R.id.btn_login).performClick();
        opened(login, HomeUI.class);
        assertTrue(MyUser.isLogin());
    }

    @Test
    public void noCodeHelpDialsSupport() {
        LoginUI login = start(LoginUI.class, LoginUI.getStartIntent(app(), "normal"));
        click(root(login), "收不到验证码?");
        NoCodeUI help = next(login, NoCodeUI.class);
        click(root(help), "联系人客服");
        // The support prompt is a dialog whose 呼叫 button must start ACTION_DIAL for the number
        // asserted below, not a direct call.
        click(latestDialog().getWindow().getDecorView(), "呼叫");
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-00000000", dial.getDataString());
    }

    @Test
    public void thirdPartyLoginFailsWithoutAppAndBindPhoneLogsIn() {
        LoginUI login = start(LoginUI.class, LoginUI.getStartIntent(app(), "normal"));
        agree(login);
        // Neither third-party button can finish a login here: WeChat toasts onFail, Weibo reports
        // its client missing, and LoginUI stays open.
        login.findViewById(R.id.iv_log1_wx).performClick();
        expectToast("onFail");
        login.findViewById(R.id.iv_log1_wb).performClick();
        expectToast("未安装微博客户端");
        assertFalse(login.isFinishing());

        // 未绑定手机的三方账号：login_3rd 答 binded=0 和它的 oauth2_id，LoginUI 就这样打开绑定页
        State.Oauth oauth = new State.Oauth();
        // The oauth record starts with no uid; binding a phone below must fill it in.
        oauth.id = "77";
        oauth.platform = "wx";
        oauth.openId = "wx-open-1";
        synchronized (backend()) {
            backend().oauths.put(oauth.id, oauth);
        }
        // Started directly with the oauth id, the way LoginUI opens the bind page after a binded=0
        // answer.
        BindPhoneActivity bind = start(BindPhoneActivity.class, BindPhoneActivity.getStartIntent(login, oauth.id));
        type(bind, R.id.et_bind_phone, PHONE);
        bind.findViewById(R.id.tv_bind_code).performClick();
        waitFor("SMS code", () -> code(PHONE) != null);
        type(bind, R.id.et_bind_code, code(PHONE));
        bind.findViewById(R.id.tv_bind_wc).performClick();
        opened(bind, HomeUI.class);
        waitFor("login stored", MyUser::isLogin);
        // opened() consumed the HomeUI start, so any further started activity would mean home was
        // opened twice.
        assertNull("HomeUI opens once", shadowOf(bind).getNextStartedActivity());
        assertTrue(bind.isFinishing());
        // Every dialog shown during the bind must be dismissed by the time home opens.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse("no dialog left up", d.isShowing());
        synchronized (backend()) {
            // The oauth record is now linked to the user for this phone, and that user is marked
            // WeChat-bound with 1.
            assertEquals((Long) backend().userByMobile(PHONE).uid, oauth.uid);
            assertEquals("1", backend().userByMobile(PHONE).authWX);
        }
    }

    @Test
    public void accountPageShowsPhoneAndPlatformsThenLogsOut() {
        loginByCode(PHONE);
        synchronized (backend()) {
            // WeChat is marked bound before the account page loads, so WeChat shows 已绑定 while QQ
            // stays unbound.
            backend().userByMobile(PHONE).authWX = "1";
        }
        ZhangHaoUI account = start(ZhangHaoUI.class, ZhangHaoUI.getStartIntent(app()));
        // The phone is masked by keeping the first 3 and last 4 digits: 13812345678 becomes
        // 138****5678.
        waitFor("masked phone", () -> "138****5678".equals(text(account, R.id.tv_bind_phone)));
        assertEquals("已绑定", text(account, R.id.tv_bind_weixin));
        assertEquals("绑定QQ", text(account, R.id.tv_bind_qq));
        // Tapping a bound platform only toasts. Tapping the unbound one attempts a QQ login, which
        // fails here.
        account.findViewById(R.id.ll_bind_weixin).performClick();
        expectToast("已绑定！");
        account.findViewById(R.id.ll_bind_qq).performClick();
        expectToast("onFail");
        account.findViewById(R.id.ll_pay_passWord).performClick();
        opened(account, PayPasswordUI.class);
        account.findViewById(R.id.ll_bind_phone).performClick();
        // Kept open behind the account page, so the check below can see that logout closes it too.
        ChangePhoneUI change = next(account, ChangePhoneUI.class);

        // Saved before logout so the backend can be checked for having dropped it.
        String token = MyUser.getToken();
        account.findViewById(R.id.btn_logout).performClick();
        click(latestDialog().getWindow().getDecorView(), "确定");
        // Logout opens LoginUI with from=logout and clears the login state.
        assertEquals("logout", opened(account, LoginUI.class).getStringExtra("from"));
        assertFalse(MyUser.isLogin());
        assertTrue(account.isFinishing());
        assertTrue("a screen that needs login closes on logout", change.isFinishing());
        synchronized (backend()) {
            assertFalse("logout carried the token", backend().tokens.containsKey(token));
        }
    }

    @Test
    public void storedUserSurvivesRestartAndPushReachesHome() throws Exception {
        loginByCode(PHONE);
        String token = MyUser.getToken();
        // Only the in-memory user is dropped. The token and phone checked at the end must
        // therefore come back from what was stored.
        forgetUserInMemory();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        PushMsgModel push = new PushMsgModel();
        push.msgId = "m1";
        LauncherUI launcher = start(LauncherUI.class, new Intent(app(), LauncherUI.class).putExtra("redirect_msg", push));
        // LauncherUI shows a dialog first; dismissing it lets the launch go on to HomeUI.
        click(latestDialog().getWindow().getDecorView(), "我知道了");
        Intent home = opened(launcher, HomeUI.class);
        // The push handed to LauncherUI must reach HomeUI under the same redirect_msg key.
        assertEquals("m1", ((PushMsgModel) home.getSerializableExtra("redirect_msg")).msgId);
        assertEquals(token, MyUser.getToken());
        assertEquals(PHONE, MyUser.user().getUserInfo().getMobile());
    }

    @Test
    public void changePhoneChecksCodeOfOldPhone() {
        loginByCode(PHONE);
        ZhangHaoUI account = start(ZhangHaoUI.class, ZhangHaoUI.getStartIntent(app()));
        account.findViewById(R.id.ll_bind_phone).performClick();
        ChangePhoneUI change = next(account, ChangePhoneUI.class);
        // ChangePhoneUI is prefilled with the current phone.
        assertEquals(PHONE, text(change, R.id.et_change_phone));
        synchronized (backend()) {
            backend().codes.remove(PHONE); // the login's code is not the one sent here
        }
        change.findViewById(R.id.tv_change_code).performClick();
        waitFor("SMS code", () -> code(PHONE) != null);
        expectToast("请等待短信"); // the send's answer, before the check's, so its toast can't come after
        type(change, R.id.et_change_code, wrong(code(PHONE)));
        change.findViewById(R.id.tv_change_wc).performClick();
        expectToast("验证码错误");
        type(change, R.id.et_change_code, code(PHONE));
        change.findViewById(R.id.tv_change_wc).performClick();
        // The correct code for the old phone moves on to BindPhoneActivity, where the new number
        // is entered.
        opened(change, BindPhoneActivity.class);
    }

    @Test
    public void bindPhoneOpenedByChangePhoneChangesThePhoneOfTheUser() {
        State.User me = login(PHONE);
        // ChangePhoneUI is started first, then BindPhoneActivity without an oauth id. In that
        // setup the bind changes the user's phone instead of logging in, and both screens close.
        ChangePhoneUI change = start(ChangePhoneUI.class, new Intent(app(), ChangePhoneUI.class));
        BindPhoneActivity bind = start(BindPhoneActivity.class, new Intent(app(), BindPhoneActivity.class));
        type(bind, R.id.et_bind_phone, "13987654321");
        bind.findViewById(R.id.tv_bind_code).performClick();
        waitFor("SMS code", () -> code("13987654321") != null);
        type(bind, R.id.et_bind_code, code("13987654321"));
        bind.findViewById(R.id.tv_bind_wc).performClick();
        expectToast("手机号已更换");
        assertTrue(bind.isFinishing() && change.isFinishing());
        assertEquals("13987654321", SharedPreferenceUtil.getUserPhone(app()));
        synchronized (backend()) {
            // The same backend user now holds the new number, and the old number maps to no user.
            assertEquals("13987654321", me.mobile);
            assertNull(backend().userByMobile(PHONE));
        }
    }

    @Test
    public void payPasswordIsSetThenChanged() {
        loginByCode(PHONE);
        ZhangHaoUI account = start(ZhangHaoUI.class, ZhangHaoUI.getStartIntent(app()));
        account.findViewById(R.id.ll_pay_passWord).performClick();
        // Setting a pay password first needs the SMS code of the logged-in phone.
        PayPasswordUI verify = next(account, PayPasswordUI.class);
        verify.findViewById(R.id.tv_change_code).performClick();
        waitFor("SMS code", () -> code(PHONE) != null);
        type(verify, R.id.et_change_code, code(PHONE));
        verify.findViewById(R.id.tv_change_wc).performClick();
        SettingPayCodeUI set = next(verify, SettingPayCodeUI.class);
        // SettingPayCodeUI reads the new password from et_change_phone and its repeat from
        // et_change_code. Differing entries are refused.
        type(set, R.id.et_change_phone, "123456");
        type(set, R.id.et_change_code, "654321");
        set.findViewById(R.id.tv_change_wc).performClick();
        expectToast("两次输入密码不一致");
        type(set, R.id.et_change_code, "123456");
        set.findViewById(R.id.tv_change_wc).performClick();
        expectToast("支付密码设置成功");
        // Success closes both the setting screen and the verify screen behind it.
        assertTrue(set.isFinishing() && verify.isFinishing());

        // Once a pay password exists, the same row opens UpdatePayCodeUI instead of PayPasswordUI.
        account.findViewById(R.id.ll_pay_passWord).performClick();
        UpdatePayCodeUI update = next(account, UpdatePayCodeUI.class);
        // The old password goes in et_change_phone and the new one in et_change_code. A wrong old
        // password is refused; the right one stores 888888.
        type(update, R.id.et_change_phone, "000000");
        type(update, R.id.et_change_code, "888888");
        update.findViewById(R.id.tv_change_wc).performClick();
        expectToast("原支付密码错误");
        type(update, R.id.et_change_phone, "123456");
        update.findViewById(R.id.tv_change_wc).performClick();
        expectToast("重置密码成功");
        assertTrue(update.isFinishing());
        synchronized (backend()) {
            assertEquals("888888", backend().userByMobile(PHONE).payPassword);
        }
    }

    @Test
    public void failedCallsReachTheScreenAsFailures() throws Exception {
        loginByCode(PHONE);
        stopCountdown();
        ZhangHaoUI account = start(ZhangHaoUI.class, ZhangHaoUI.getStartIntent(app()));
        account.findViewById(R.id.ll_pay_passWord).performClick();
        PayPasswordUI verify = next(account, PayPasswordUI.class);
        // Both screens are opened before the backend stops, so only the calls made below fail.
        PwdForgetUI forget = start(PwdForgetUI.class, PwdForgetUI.getStartIntent(app(), "reset_password"));
        BackendServer.stop();

        // With the backend down, the verify call toasts 服务器无响应 and the screen stays open.
        type(verify, R.id.et_change_code, "1234");
        verify.findViewById(R.id.tv_change_wc).performClick();
        expectToast("服务器无响应");
        assertFalse(verify.isFinishing());

        type(forget, R.id.et_account, PHONE);
        TextView codeButton = forget.findViewById(R.id.tv_get_code);
        codeButton.performClick();
        // Matched by prefix, so any text after the colon is accepted. The code button stays
        // enabled because no countdown starts.
        expectToast("验证码请求失败：");
        assertTrue("no countdown after a failed send", codeButton.isEnabled());
    }

    // ---------------------------------------------------------------- helpers

    /** 经 LoginUI 验证码登录 */
    private static void loginByCode(String phone) {
        // Follows the same steps as a manual code login. It waits for the code to appear in
        // backend() instead of checking toasts, and returns once HomeUI is opened.
        LoginUI login = start(LoginUI.class, LoginUI.getStartIntent(app(), "normal"));
        agree(login);
        type(login, R.id.et_account, phone);
        login.findViewById(R.id.tv_get_code).performClick();
        waitFor("SMS code", () -> code(phone) != null);
        type(login, R.id.et_code, code(phone));
        login.findViewById(R.id.btn_login).performClick();
        opened(login, HomeUI.class);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The decor view spans the whole window, so click() can find a text anywhere on the screen.
     */
    private static android.view.View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Ticks the agreement box that LoginUI checks before it allows any login.
     */
    private static void agree(LoginUI login) {
        ((CheckBox) login.findViewById(R.id.rb_log_agree)).setChecked(true);
    }

    /**
     * Sets the text directly, with no key events or focus change.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 替身后端发给该手机号、还没用掉的验证码 */
    private static String code(String phone) {
        synchronized (backend()) {
            // Null until a code has been sent for the number, which is the condition the waitFor
            // calls poll for.
            State.SmsCode c = backend().codes.get(phone);
            return c == null ? null : c.code;
        }
    }

    private static String wrong(String code) {
        // The result always differs from code: 0000 gives 1111, and any other code (e.g. 4821)
        // gives 0000. code must not be null, so callers wait for it first.
        return code.equals("0000") ? "1111" : "0000";
    }

    /** 等到最近的提示以 text 开头 */
    private static void expectToast(String text) {
        waitFor("toast \"" + text + "\"", () -> {
            Toast t = ShadowToast.getLatestToast();
            if (t == null) return false;
            // A toast whose view is a TextView is read from that view; otherwise the text
            // Robolectric recorded for the latest toast is used.
            CharSequence shown = t.getView() instanceof TextView ? ((TextView) t.getView()).getText() : ShadowToast.getTextOfLatestToast();
            return shown.toString().startsWith(text);
        });
        // Cleared after a match, so the next expectToast can't pass on this same toast.
        ShadowToast.reset();
    }
}
