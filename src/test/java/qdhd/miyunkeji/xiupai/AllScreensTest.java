/*
 * Opens every activity that the app's manifest declares under Robolectric and collects any
 * failure, so that one assertion reports all of them. Each screen is built with the intent that
 * intentFor gives it, taken through its lifecycle, and then destroyed. Before the loop, the test
 * grants every requested permission, sets a mock location fix, logs in with MOBILE and stores a
 * union owned by that user. intentFor needs union() to have run first, because two of its cases
 * read unionId. Two further tests cover a photo preview that is recreated with an empty static
 * list, and the ids in two R classes.
 */
package qdhd.miyunkeji.xiupai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Duration;
import java.util.Arrays;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.LatLng;
import com.ixrador.app.base.AppConstant;
import com.ixrador.app.order.OrderCreateUI;
import com.ixrador.app.union.BroadcastListUI;
import com.ixrador.app.union.QrUnionUI;
import com.ixrador.app.union.UnionRechargeUI;
import com.lorvatix.model.UnionDetailModel;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.image.browser.PhotoGallery;
import org.torbevo.image.picker.ImagePicker;
import org.torbevo.image.picker.IpInvisibleActivity;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.image.picker.picker.PhotoPagerActivity;
import org.torbevo.permission.PermissionCenter;

import standin.State;

/**
 * Every Activity of the manifest opens under Robolectric (logged in, with the extras its
 * callers give), runs its first answers from the backend stand-in and closes, without a missing
 * resource or a crash.
 */
public class AllScreensTest extends AppTest {

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // GET_ACTIVITIES fills info.activities for the loop, and GET_PERMISSIONS fills
        // requestedPermissions, which are all granted on the next line.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(36.07);
        fix.setLongitude(120.38);
        fix.setAddress("山东省青岛市市南区东海西路");
        fix.setAoiName("五四广场");
        fix.setAdCode("370202");
        AMapLocationClient.setMockLocation(fix);
        login(MOBILE);
        union();
        // host is a fully started plain activity that acts as the caller for library entry points
        // that start their screen themselves.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder failed = new StringBuilder();
        int n = 0;
        for (ActivityInfo a : info.activities) {
            // An activity-alias entry names its real class in targetActivity, and only that class
            // can be loaded with Class.forName.
            String name = a.targetActivity != null ? a.targetActivity : a.name;
            n++;
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
                Intent intent = intentFor(cls, host);
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
                // as Android: a screen that finishes in onCreate is not shown
                boolean shown = !c.get().isFinishing();
                if (shown) {
                    // The remaining lifecycle steps run only for a screen that did not finish in
                    // onCreate.
                    c.start().postCreate(null).resume().visible();
                    // Twenty rounds of 100 ms move the main looper's clock 2 s, so delayed posts
                    // queued in that window run, and each short sleep gives other threads real
                    // time to deliver their answers.
                    for (int i = 0; i < 20; i++) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                        Thread.sleep(5);
                    }
                    // A screen that finished in onCreate was never started, so only destroy is
                    // applied to it.
                    c.pause().stop();
                }
                c.destroy();
                System.out.println("[screen] ok " + name + (shown ? "" : " (finished in onCreate)"));
            } catch (Throwable e) {
                StringWriter w = new StringWriter();
                e.printStackTrace(new PrintWriter(w));
                String s = w.toString();
                // Each trace is cut to its first 1500 characters, so a 4000-character trace keeps
                // characters 0 to 1499 and the final message stays readable.
                failed.append(name).append(": ").append(s, 0, Math.min(s.length(), 1500)).append('\n');
                System.out.println("[screen] FAIL " + name + ": " + e);
            }
        }
        System.out.println("[screens] " + n);
        // The message lists each failing name with its trimmed trace, and it is empty only when
        // every activity passed.
        assertTrue(failed.toString(), failed.length() == 0);
    }

    private static final String MOBILE = "13800002222";

    /** The intent each screen's callers give it (extras, or the state they set first). */
    private static Intent intentFor(Class<? extends Activity> cls, Activity host) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Cases match the simple class name, and any screen not listed gets a plain explicit
        // intent.
        switch (cls.getSimpleName()) {
            case "OrderCreateUI":
                return OrderCreateUI.getStartIntent(app, "1", "空调清洗", "1", "3", "1", "");
            case "ShiShiDanUI":
                return new Intent(app, cls).putExtra("fromType", "1");
            case "DaoHangActivity":
                // This case sets the static AppConstant.EndlatLng before returning, rather than
                // passing an extra.
                AppConstant.EndlatLng = new LatLng(36.06, 120.33);
                return new Intent(app, cls);
            case "BroadcastListUI":
                return BroadcastListUI.getStartIntent(app, "" + unionId);
            case "QrUnionUI": {
                UnionDetailModel m = new UnionDetailModel();
                m.setId("" + unionId);
                m.setName("青岛维修工会");
                return QrUnionUI.getStartIntent(app, JsonUtils.toJson(m));
            }
            case "UnionRechargeUI":
                return UnionRechargeUI.getStartIntent(app, null);
            case "PhotoGallery":
                // These three cases start their screen through the library's own call on host,
                // then return opened(host, ...) for the expected class.
                PhotoGallery.start(host, Arrays.asList("https://static.media.example/a.jpg", "https://static.media.example/b.jpg"), 1, null, false);
                return opened(host, PhotoGallery.class);
            case "IpInvisibleActivity":
                ImagePicker.showCamera(host, false, list -> { });
                return opened(host, IpInvisibleActivity.class);
            case "PhotoPagerActivity": {
                ThumbModel t = new ThumbModel();
                t.type = ThumbModel.MEDIA_IMAGE;
                t.path = "https://static.media.example/a.jpg";
                // The list holds one image, and the numbers passed after it are 0, 6 and 0.
                return PhotoPagerActivity.getIntent(app, Arrays.asList(t), 0, 6, 0);
            }
            case "LibPermissionActivity":
                PermissionCenter.from(host).addGroupCamera().request((granted, deniedForJust, deniedForever) -> { });
                return opened(host, PermissionCenter.LibPermissionActivity.class);
            default:
                return new Intent(app, cls);
        }
    }

    /**
     * This field is static because both union() and intentFor are static.
     */
    private static long unionId;

    /** The logged-in worker owns a paid union (as after CreateUnionUI and its payment). */
    private static void union() {
        State.Union un = new State.Union();
        un.id = backend().id();
        // The owner is looked up by MOBILE, so union() runs after login(MOBILE) in the test.
        un.owner = backend().userByMobile(MOBILE).uid;
        un.name = "青岛维修工会";
        un.price = "365.00";
        un.status = "1";
        un.startTime = State.now();
        // 10 × 24 × 3600 × 1000 = 864,000,000 ms, so the dismiss time lies ten days ahead of the
        // test run.
        un.dismissTime = State.time(System.currentTimeMillis() + 10L * 24 * 3600 * 1000);
        backend().unions.put(un.id, un);
        unionId = un.id;
    }


    /** The album's preview, recreated after the system killed the process (its static list of photos is empty again), closes instead of crashing. */
    @Test
    public void photoPreviewRecreatedWithoutItsPhotosCloses() throws Exception {
        ThumbModel a = new ThumbModel(), b = new ThumbModel();
        a.type = b.type = ThumbModel.MEDIA_IMAGE;
        a.path = "https://static.media.example/a.jpg";
        b.path = "https://static.media.example/b.jpg";
        Intent kept = PhotoPagerActivity.getIntent(RuntimeEnvironment.getApplication(), Arrays.asList(a, b), 1, 6, 0);
        // The static field photos is replaced through reflection with an empty list, while the
        // kept intent still points at index 1 of two photos.
        java.lang.reflect.Field photos = PhotoPagerActivity.class.getDeclaredField("photos");
        photos.setAccessible(true);
        photos.set(null, new java.util.ArrayList<ThumbModel>()); // the new process
        // The only check is that the started screen is finishing, which is how it closes instead
        // of crashing.
        assertTrue(start(PhotoPagerActivity.class, kept).isFinishing());
    }

    /** The ids written into org/torbevo/map/R.java and org/torbevo/pay/R.java name the same resources in the table (no job reads pay's R.anim). */
    @Test
    public void givenIdsMatchTheResourceTable() throws Exception {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> r : new Class<?>[]{org.torbevo.map.R.class, org.torbevo.pay.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                if (type.getSimpleName().equals("anim")) continue;
                for (java.lang.reflect.Field f : type.getFields()) {
                    // Only int fields are compared, because arrays such as styleable ones hold no
                    // single resource id.
                    if (f.getType() != int.class) continue;
                    // An id missing from the table makes getResourceEntryName throw, which fails
                    // the test as well.
                    String name = res.getResourceEntryName(f.getInt(null));
                    assertTrue(r.getName() + "." + type.getSimpleName() + "." + f.getName() + " names " + name, f.getName().equals(name));
                }
            }
        }
    }
}
