package qdhd.miyunkeji.xiupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixrador.app.master.MasterGoodServiceUI;
import com.ixrador.app.master.MoreServiceActivity;
import com.ixrador.app.order.MyOrderListFragment;
import com.ixrador.app.order.OrderAddrEditActivity;
import com.ixrador.app.order.OrderCreateUI;
import com.ixrador.app.order.UserOrderListUI;
import com.ixrador.app.personal.EditMyInfoActivity;
import com.ixrador.app.personal.PersonalUI;
import com.ixrador.app.personal.SelectContactsUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.State;

/** A master's services and creating an order. */
public class OrderCreateTest extends ScreenTest {

    /** Lays a list out tall enough for all its rows and gives the children. */
    private static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    /** Taps a service category, then in the action sheet that opens the actions at {@code actions}. */
    private static void category(Activity ui, int index, int... actions) {
        RecyclerView grid = ui.findViewById(R.id.list_category);
        waitFor("categories", () -> rows(grid).size() == 10);
        rows(grid).get(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sheet = latestDialog().findViewById(R.id.list_action);
        for (int a : actions) {
            rows(sheet).get(a).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void masterChoosesServicesAndTheProfileShowsThemOnTheNextOpen() {
        State.User me = login("13800001203");
        // as PersonalUI opens the profile editor
        ActivityController<EditMyInfoActivity> profile = Robolectric.buildActivity(EditMyInfoActivity.class,
                EditMyInfoActivity.getStartIntent(app(), "1")).setup();
        tap(profile.get(), R.id.ll_edit_goods);
        MasterGoodServiceUI ui = next(profile.get(), MasterGoodServiceUI.class);
        waitFor("quick tags", () -> texts(ui).contains("门锁安装"));

        tap(ui, R.id.btn_ok);
        waitToast("请至少选择一种！");

        category(ui, 0, 0, 2); // 空调: 维修 and 清洗
        click(latestDialog().getWindow().getDecorView(), "确定");
        assertEquals("空调维修/清洗", ((TextView) ui.findViewById(R.id.tv_need_type)).getText().toString());
        click(ui.findViewById(R.id.flow_types), "门锁安装");
        click(ui.findViewById(R.id.flow_types), "水管维修");
        click(ui.findViewById(R.id.flow_types), "水管维修"); // changed his mind
        tap(ui, R.id.btn_ok);
        waitToast("成功！");
        assertTrue(ui.isFinishing());
        List<String> saved = new ArrayList<>();
        for (long[] s : me.services) saved.add(backend().serviceName(s[0], s[1], s[2]));
        assertEquals("[空调维修, 空调清洗, 门锁安装]", saved.toString());

        // back on the profile: read again from /xp/user/profile/mine
        profile.pause().stop().restart().start().resume();
        waitFor("services shown", () -> "空调维修、空调清洗、门锁安装".contentEquals(((TextView) profile.get().findViewById(R.id.tv_edit_goods)).getText()));
    }

    @Test
    public void orderIsFilledInSubmittedWithPhotosLeftUnpaidAndListed() throws Exception {
        State.User me = login("13800001204");
        for (String[] c : new String[][]{{"王芳", "13812345678"}, {"李雷", "13900001111"}}) {
            contact(me, c[0], c[1]);
        }
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AdviceTest.Album.images.clear();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) AdviceTest.Album.images.add(image(name));
        Robolectric.setupContentProvider(AdviceTest.Album.class, MediaStore.AUTHORITY);

        // as UserHomeUI opens it from a tag, on a fix that has no street address
        OrderCreateUI ui = start(OrderCreateUI.class, OrderCreateUI.getStartIntent(app(), "1", "空调清洗", "1",
                "五四广场", "", "36.067", "120.382"));
        shadowOf(Looper.getMainLooper()).idle(); // the reverse geocode answers without a result
        tap(ui, R.id.btn_ok);
        waitToast("请选择至少一个图片或视频");

        // service: a category and its action in MoreServiceActivity
        tap(ui, R.id.ll_submit_leibie);
        Intent pickService = opened(ui, MoreServiceActivity.class);
        MoreServiceActivity more = start(MoreServiceActivity.class, pickService);
        category(more, 2, 0); // 冰箱 维修
        assertTrue(more.isFinishing());
        shadowOf(ui).receiveResult(pickService, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        assertEquals("冰箱 维修", ((TextView) ui.findViewById(R.id.tv_submit_leibie)).getText().toString());

        // address: the house number is required
        tap(ui, R.id.ll_submit_address);
        Intent pickAddr = opened(ui, OrderAddrEditActivity.class);
        OrderAddrEditActivity addr = start(OrderAddrEditActivity.class, pickAddr);
        tap(addr, R.id.tv_ok);
        waitToast("请输入门牌号");
        ((EditText) addr.findViewById(R.id.et_addr2)).setText("3号楼2单元");
        tap(addr, R.id.tv_ok);
        shadowOf(ui).receiveResult(pickAddr, shadowOf(addr).getResultCode(), shadowOf(addr).getResultIntent());

        // contact: the second of two
        tap(ui, R.id.ll_submit_contact);
        Intent pickContact = opened(ui, SelectContactsUI.class);
        SelectContactsUI contacts = start(SelectContactsUI.class, pickContact);
        RecyclerView rv = contacts.findViewById(R.id.rv_my_contacts);
        waitFor("contacts", () -> texts(rv).contains("李雷"));
        for (View row : rows(rv))
            if (texts(row).contains("李雷")) row.findViewById(R.id.ll_contact_select).performClick();
        shadowOf(ui).receiveResult(pickContact, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());

        // time: the picker's default, half an hour from now
        tap(ui, R.id.ll_submit_time);
        latestDialog().findViewById(R.id.tv_select).performClick();
        String time = ((TextView) ui.findViewById(R.id.tv_submit_time)).getText().toString();
        assertEquals(11, time.length()); // MM-dd HH:mm

        ((EditText) ui.findViewById(R.id.et_submit_pinpai)).setText("海尔 BCD-216");
        ((EditText) ui.findViewById(R.id.et_submit_entro)).setText("不制冷，压缩机有异响");

        // photos: two from the album
        RecyclerView grid = ui.findViewById(com.lorvatix.app.R.id.nine_grid);
        rows(grid).get(0).performClick(); // the add cell
        click(waitDialog("从相册选择").getWindow().getDecorView(), "从相册选择");
        tickInAlbum(ui, 0, 2);
        waitFor("two in the grid", () -> grid.getAdapter().getItemCount() == 3);

        // submit: the order is added, then the pay step asks the price and offers the channels
        tap(ui, R.id.btn_ok);
        waitFor("pay options", () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.ll_pay_weichat) != null);
        State.Task t = backend().tasks.values().iterator().next();
        assertEquals("冰箱维修", t.demandName);
        assertEquals("3号楼2单元", t.addressDetail);
        assertEquals(contactId("李雷"), t.contactId);
        assertEquals("海尔 BCD-216", t.stuffInfo);
        assertEquals(2, t.mediaImage.split(",").length);
        for (String key : t.mediaImage.split(",")) assertTrue(key, holds(key));
        View pay = latestDialog().getWindow().getDecorView();
        assertTrue(texts(pay), texts(pay).contains("30.00"));
        pay.findViewById(R.id.ll_pay_weichat).performClick();
        click(pay, "确定");
        // the billing stand-in: no WeChat to pay with, the order stays unpaid and the screen open
        waitFor("wx pay order", () -> backend().payOrders.values().stream().anyMatch(p -> ("" + t.id).equals(p.target)));
        waitToast("不支持支付");
        assertFalse(t.paid);
        assertFalse(ui.isFinishing());

        // the order shows in the customer's order list (已发布)
        PersonalUI personal = start(PersonalUI.class, new Intent(app(), PersonalUI.class).putExtra("from", "user"));
        tap(personal, R.id.ll_geren_dingdan);
        UserOrderListUI list = next(personal, UserOrderListUI.class);
        View published = page(list, "1");
        waitFor("order listed", () -> texts(published).contains("冰箱维修"));
    }

    @Test
    public void aSecondActionPickedInTheSheetStartsItsOwnOrder() {
        login("13800001205");
        // as UserHomeUI's 更多 opens it: an action picked in the sheet opens the order form
        MoreServiceActivity more = start(MoreServiceActivity.class, MoreServiceActivity.getStartIntent(app(), "2"));
        category(more, 2, 0); // 冰箱 维修
        assertEquals("冰箱 维修", opened(more, OrderCreateUI.class).getStringExtra("need"));
        // back from the form, the sheet is still open: another action opens its own order
        rows(latestDialog().findViewById(R.id.list_action)).get(2).performClick();
        Intent second = opened(more, OrderCreateUI.class);
        assertEquals("冰箱 清洗", second.getStringExtra("need"));
        assertEquals("3", second.getStringExtra("actionId"));
    }

    private static String contactId(String name) {
        for (State.Contact c : backend().contacts.values()) if (c.name.equals(name)) return "" + c.id;
        throw new AssertionError(name);
    }

    /** The order list page of the given tab (status "1".."4"). */
    private static View page(UserOrderListUI ui, String status) {
        ViewPager vp = ui.findViewById(R.id.view_pager);
        vp.setCurrentItem(Integer.parseInt(status) - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : ((FragmentActivity) ui).getSupportFragmentManager().getFragments())
            if (f instanceof MyOrderListFragment && status.equals(f.getArguments().getString("status"))) return f.getView();
        throw new AssertionError("no page " + status);
    }
}
