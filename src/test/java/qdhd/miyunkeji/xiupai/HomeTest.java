package qdhd.miyunkeji.xiupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.ixrador.app.HomeUI;
import com.ixrador.app.login.UserHomeUI;
import com.ixrador.app.master.MasterGoodServiceUI;
import com.ixrador.app.master.MoreServiceActivity;
import com.ixrador.app.order.OrderCreateUI;
import com.ixrador.app.order.RobOrderUI;
import com.ixrador.app.personal.AppealContentUI;
import com.ixrador.app.verify.MasterVerifyUI;
import com.lorvatix.app.location.PoiPickerUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.torbevo.core.kv.sp.UserDefault;
import org.torbevo.map.LocModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.State;

/** Worker home (HomeUI) and customer home (UserHomeUI), from the AMap stand-in's fix to the backend. */
public class HomeTest extends AppTest {

    static final String MOBILE = "13800001111";

    // ---------------------------------------------------------------- helpers shared by the map/order tests

    static void grantAll() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The requested permissions are read from the app's own package info, so every permission
        // the manifest asks for is granted. customerHomeNeedsAFix skips this step on purpose.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** The fix the AMap stand-in reports from now on. */
    static void locateAt(double lat, double lng, String address, String aoi, String adcode) {
        AMapLocation loc = new AMapLocation("lbs");
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        loc.setAddress(address);
        loc.setAoiName(aoi);
        loc.setAdCode(adcode);
        AMapLocationClient.setMockLocation(loc);
    }

    /** A master in the backend: a user with the given services (combine ids) at a place. */
    static State.User master(String mobile, String nickname, String areaCode, double lat, double lng, long... combines) {
        State.User m = backend().userFor(mobile);
        m.nickname = nickname;
        m.areaCode = areaCode;
        // Coordinates are stored as the double's string form, so 36.07 becomes "36.07".
        m.lat = "" + lat;
        m.lon = "" + lng;
        // Each service entry is a three-long array with the combine id first and two zeros.
        for (long c : combines) m.services.add(new long[]{c, 0, 0});
        return m;
    }

    static Dialog waitDialog(Dialog before, String text) {
        // A dialog is only accepted if it differs from before and is showing, so a dialog already
        // handled is never matched again. Passing null accepts any dialog.
        waitFor("dialog showing " + text, () -> latestDialog() != null && latestDialog() != before
                && latestDialog().isShowing() && texts(latestDialog().getWindow().getDecorView()).contains(text));
        return latestDialog();
    }

    /** The worker home as the launcher opens it (HomeUI.open), after its first fix is stored. */
    static HomeUI home() {
        HomeUI home = start(HomeUI.class, new Intent(RuntimeEnvironment.getApplication(), HomeUI.class));
        // HomeUI writes the fix under "loc2020" once it arrives, so returning only after that
        // point makes the fix's later uses predictable.
        waitFor("loc2020", () -> UserDefault.getObject("loc2020", LocModel.class) != null);
        return home;
    }

    static final String ADDRESS = "山东省青岛市市南区香港中路";

    // ---------------------------------------------------------------- HomeUI

    /** Push id report, the fix into "loc2020" and on to /xp/user/update/location, version check. */
    @Test
    public void homeReportsPushIdStoresTheFixAndChecksTheVersion() throws Exception {
        grantAll();
        locateAt(36.067, 120.382, ADDRESS, "五四广场", "370202");
        backend().version.versionCode = 2;
        backend().version.versionName = "1.1";
        State.User me = login(MOBILE);
        // This value is set so that the report, which clears it to an empty string, can be
        // observed.
        me.registrationId = "before";

        HomeUI home = home();
        LocModel loc = UserDefault.getObject("loc2020", LocModel.class);
        assertEquals(36.067, loc.getLat(), 1e-9);
        assertEquals(120.382, loc.getLnt(), 1e-9);
        assertEquals(ADDRESS, loc.getAddress());
        waitFor("push id reported", () -> me.registrationId.isEmpty()); // the JPush stand-in never registers
        // The dialog shows the versionName that the backend was given above.
        waitDialog(null, "有新版本 1.1");
        // App reports the stored fix shortly after the start
        waitFor("location reported", () -> "36.067".equals(me.lat));
        assertEquals("120.382", me.lon);
        // The area code is the adcode of the mocked fix.
        assertEquals("370202", me.areaCode);
        assertFalse(home.isFinishing());
    }

    @Test
    public void grabOrdersIsGatedByTheProfile() throws Exception {
        grantAll();
        locateAt(36.067, 120.382, ADDRESS, "五四广场", "370202");
        State.User me = login(MOBILE);
        HomeUI home = home();

        // The profile changes pile up between taps. Not a real person leads to a dialog. A real
        // person without services opens the service picker. Services plus realMaster "2" lead to a
        // toast. realMaster "0" with a deposit of 199.5 opens verification, 200 opens grabbing,
        // and 0 with blueMaster "1" also opens grabbing. A jail entry leads to a dialog, then
        // isDead to another, and a lost token to a login toast.
        grab(home);
        Dialog d = waitDialog(null, "必须实名认证才能去抢单");
        d.dismiss();

        me.realPerson = "1";
        grab(home);
        opened(home, MasterGoodServiceUI.class);

        me.services.add(new long[]{1, 0, 0});
        me.services.add(new long[]{2, 0, 0});
        me.realMaster = "2";
        grab(home);
        waitToast("审核中");

        me.realMaster = "0";
        me.safeMoney = 199.5;
        grab(home);
        opened(home, MasterVerifyUI.class);

        me.safeMoney = 200;
        grab(home);
        opened(home, RobOrderUI.class);

        me.safeMoney = 0;
        me.blueMaster = "1";
        grab(home);
        opened(home, RobOrderUI.class);

        me.jail.isInJail = "1";
        me.jail.endTime = "2030-01-01";
        me.jail.reason = "多次爽约";
        grab(home);
        // The earlier dialog is passed in so that only the new jail dialog matches. That dialog
        // shows both the reason and the end time.
        d = waitDialog(d, "多次爽约");
        assertTrue(texts(d.getWindow().getDecorView()).contains("2030-01-01"));
        d.findViewById(R.id.btn_ok).performClick();
        opened(home, AppealContentUI.class);

        me.jail.isDead = "1";
        grab(home);
        waitDialog(d, "永久封号").dismiss();

        backend().tokens.clear(); // signed out elsewhere: the reason is shown, nothing opens
        grab(home);
        waitToast("请先登录");
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private static void grab(HomeUI home) {
        home.findViewById(R.id.ll_qiang_dingdan).performClick();
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        grantAll();
        login(MOBILE);
        HomeUI home = start(HomeUI.class, new Intent(RuntimeEnvironment.getApplication(), HomeUI.class));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // 2100 ms passes after the first press, so the second press starts a new pair and does not
        // exit. The third press comes at once and finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    // ---------------------------------------------------------------- UserHomeUI

    @Test
    public void customerHomeShowsServicesAndAreaMastersAndOpensOrders() throws Exception {
        grantAll();
        locateAt(36.067, 120.382, ADDRESS, "五四广场", "370202");
        // Two masters share the fix's adcode 370202. The third is elsewhere and must not appear on
        // the map.
        master("13900000001", "张师傅", "370202", 36.07, 120.39, 1).blueMaster = "1";
        master("13900000002", "李师傅", "370202", 36.06, 120.37, 2);
        master("13900000003", "王师傅", "370211", 36.20, 120.10, 3); // another district
        login(MOBILE);
        HomeUI home = home();
        home.findViewById(R.id.ll_zhao_shifu).performClick(); // 找师傅
        UserHomeUI user = next(home, UserHomeUI.class);

        waitFor("service tags", () -> texts(user).contains("更多"));
        String shown = texts(user);
        assertTrue(shown, shown.contains("空调清洗") && shown.contains("洗衣机维修") && shown.contains("门锁安装"));
        assertEquals("五四广场", ((TextView) user.findViewById(R.id.tv_addr_title)).getText().toString());
        MapView map = user.findViewById(R.id.mapView);
        List<String> at = new ArrayList<>();
        waitFor("area masters on the map", () -> {
            at.clear();
            // Positions are printed as doubles, so 36.20,120.10 would appear as "36.2,120.1",
            // which is the string checked below.
            for (Marker m : map.getMap().getMapScreenMarkers()) at.add(m.getPosition().latitude + "," + m.getPosition().longitude);
            return at.contains("36.07,120.39") && at.contains("36.06,120.37");
        });
        assertFalse(at.toString(), at.contains("36.2,120.1"));

        click(user.getWindow().getDecorView(), "空调清洗");
        Intent order = opened(user, OrderCreateUI.class);
        assertEquals("空调清洗", order.getStringExtra("need"));
        assertEquals("1", order.getStringExtra("combineId"));
        assertEquals("五四广场", order.getStringExtra("titleLoc"));

        // a second tag opens only its own order, not also the service list
        click(user.getWindow().getDecorView(), "洗衣机维修");
        assertEquals("2", opened(user, OrderCreateUI.class).getStringExtra("combineId"));
        assertNull(shadowOf(user).getNextStartedActivity());

        click(user.getWindow().getDecorView(), "更多");
        opened(user, MoreServiceActivity.class);
        // The "更多" tag opens only the service list, with no order screen alongside it.
        assertNull(shadowOf(user).getNextStartedActivity());

        Thread.sleep(600); // the button ignores taps within 500 ms
        user.findViewById(R.id.btn_ok).performClick();
        // Tapping the button without a chosen tag opens an order with an empty need.
        assertEquals("", opened(user, OrderCreateUI.class).getStringExtra("need"));

        // a place picked in the POI picker becomes the order address
        user.findViewById(R.id.item_location).performClick();
        Intent pick = opened(user, PoiPickerUI.class);
        LocModel picked = new LocModel();
        picked.setLat(36.1);
        picked.setLnt(120.4);
        picked.setTitle("青岛站");
        picked.setAddress("山东省青岛市市南区泰安路2号");
        // The picked place is returned under "data", as a picker result, and it replaces the fix
        // as the order's place.
        shadowOf(user).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        Thread.sleep(600); // the button ignores taps within 500 ms
        user.findViewById(R.id.btn_ok).performClick();
        Intent placed = opened(user, OrderCreateUI.class);
        assertEquals("青岛站", placed.getStringExtra("titleLoc"));
        // The latitude is passed as a string extra, so 36.1 arrives as "36.1".
        assertEquals("36.1", placed.getStringExtra("lat"));
    }

    @Test
    public void customerHomeNeedsAFix() throws Exception {
        login(MOBILE); // no location permission: the stand-in answers error 12, nothing is stored
        // Waiting through home() would fail here, since no fix is ever stored.
        HomeUI home = start(HomeUI.class, new Intent(RuntimeEnvironment.getApplication(), HomeUI.class));
        waitToast("定位失败12");
        home.findViewById(R.id.ll_zhao_shifu).performClick(); // 找师傅
        // Android stops a screen that finishes in onCreate before it resumes
        UserHomeUI user = Robolectric.buildActivity(UserHomeUI.class, opened(home, UserHomeUI.class)).create().get();
        assertTrue(user.isFinishing());
        // The toast explains why the customer home closed itself.
        waitToast("定位未完成");
    }
}
