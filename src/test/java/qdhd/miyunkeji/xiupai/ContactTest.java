package qdhd.miyunkeji.xiupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qdhd.miyunkeji.xiupai.PersonalTest.tap;
import static qdhd.miyunkeji.xiupai.PersonalTest.text;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrador.app.order.OrderCreateUI;
import com.ixrador.app.personal.AddOrEditContactUI;
import com.ixrador.app.personal.SelectContactsUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import standin.State;

/** Contacts: add, edit, list with paging, delete several, pick one for an order. */
public class ContactTest extends AppTest {

    @Test
    public void contactsAreAddedEditedDeletedAndOneIsPickedForAnOrder() {
        State.User me = login("13800000011");
        // The list is opened from an order screen so that the contact picked at the end can be
        // handed back to it.
        OrderCreateUI order = start(OrderCreateUI.class, OrderCreateUI.getStartIntent(RuntimeEnvironment.getApplication(),
                "1", "望京SOHO", "T3-1201", "39.99", "116.48"));
        tap(order, R.id.ll_submit_contact);
        Intent req = opened(order, SelectContactsUI.class);
        // The list is built here rather than through start(), which keeps the controller for later
        // pause/resume calls and keeps req for receiveResult.
        ActivityController<SelectContactsUI> c = Robolectric.buildActivity(SelectContactsUI.class, req).setup();
        SelectContactsUI list = c.get();
        assertEquals("我的联系方式", text(list, R.id.tv_top_title));

        // 添加：格式不对的手机号被页面自己的检查拦下
        tap(list, R.id.ll_add_contact);
        AddOrEditContactUI add = next(list, AddOrEditContactUI.class);
        assertEquals("添加联系人", text(add, R.id.tv_top_title));
        // The ten-digit number is refused by the page itself. The empty contacts map below shows
        // that nothing reached the backend.
        fill(add, "王芳", "1101234567");
        // Only 王芳 gets this gender button, so she is stored with gender "2", while 李雷, saved
        // without a tap, gets "1".
        tap(add, R.id.rb_nv);
        tap(add, R.id.tv_save_contact);
        waitFor("bad phone refused", () -> toast().contains("请输入正确的手机号码"));
        assertFalse(add.isFinishing());
        assertTrue(backend().contacts.isEmpty());
        fill(add, "王芳", "13812345678");
        tap(add, R.id.tv_save_contact);
        waitFor("added", add::isFinishing);
        // The numbers are saved as typed, including the "+86" one. Each save is only confirmed by
        // its screen finishing.
        for (String[] p : new String[][]{{"李雷", "+8613900001111"}, {"韩梅梅", "15000002222"}}) {
            tap(list, R.id.ll_add_contact);
            AddOrEditContactUI a = next(list, AddOrEditContactUI.class);
            fill(a, p[0], p[1]);
            tap(a, R.id.tv_save_contact);
            waitFor("added", a::isFinishing);
        }
        // The list does not pick up contacts added on another screen until it is paused and
        // resumed.
        c.pause().resume();
        waitFor("three rows", () -> names(list).size() == 3);
        assertEquals("2", contact("王芳").gender);
        assertEquals("1", contact("李雷").gender);

        // 编辑：带着原来的资料打开，保存后还是同一个联系人
        rowOf(list, "王芳").findViewById(R.id.fl_contact_edit).performClick();
        AddOrEditContactUI edit = next(list, AddOrEditContactUI.class);
        assertEquals("编辑联系人", text(edit, R.id.tv_top_title));
        assertEquals("13812345678", ((EditText) edit.findViewById(R.id.et_contact_phone)).getText().toString());
        fill(edit, "王芳芳", "13812345679");
        tap(edit, R.id.tv_save_contact);
        waitFor("edited", edit::isFinishing);
        // The count stays at 3, which shows that the edit updated the existing contact rather than
        // adding one. The gender "2" carries over although the button was not tapped again.
        assertEquals(3, backend().contacts.size());
        assertEquals("13812345679", contact("王芳芳").mobile);
        assertEquals("2", contact("王芳芳").gender);
        c.pause().resume();
        waitFor("edited row", () -> names(list).contains("王芳芳"));

        // 管理：选两个删除
        tap(list, R.id.ll_search);
        waitFor("manage mode", () -> rowOf(list, "李雷").findViewById(R.id.fl_contact_delete).getVisibility() == View.VISIBLE);
        tick(rowOf(list, "李雷"));
        tick(rowOf(list, "韩梅梅"));
        assertEquals("删除(2)", text(list, R.id.tv_delete));
        tap(list, R.id.ll_search);
        waitFor("deleted", () -> names(list).size() == 1);
        assertEquals("管理", text(list, R.id.tv_delete));
        assertEquals(1, backend().contacts.size());

        // 选一个给订单
        rowOf(list, "王芳芳").findViewById(R.id.ll_contact_select).performClick();
        assertTrue(list.isFinishing());
        // Robolectric does not route a finished screen's result back on its own, so the list's
        // code and intent are fed to the order screen. The order screen then shows them as
        // name:mobile.
        shadowOf(order).receiveResult(req, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("王芳芳:13812345679", text(order, R.id.tv_submit_contact));
    }

    @Test
    public void ticksThatAReloadClearsDeleteNothing() {
        // The contacts go straight into the backend here, so the list has them on its first load.
        State.User me = login("13800000013");
        for (String[] p : new String[][]{{"李雷", "13900001111"}, {"韩梅梅", "15000002222"}}) {
            contact(me, p[0], p[1]);
        }
        ActivityController<SelectContactsUI> c = Robolectric.buildActivity(SelectContactsUI.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectContactsUI.class)).setup();
        SelectContactsUI list = c.get();
        waitFor("two rows", () -> names(list).size() == 2);
        tap(list, R.id.ll_search);
        waitFor("manage mode", () -> rowOf(list, "李雷").findViewById(R.id.fl_contact_delete).getVisibility() == View.VISIBLE);
        tick(rowOf(list, "李雷"));
        assertEquals("删除(1)", text(list, R.id.tv_delete));

        // 回到本页：列表重新载入，勾选没了，删除也就不删
        c.pause().resume();
        waitFor("ticks cleared", () -> "删除(0)".equals(text(list, R.id.tv_delete)));
        tap(list, R.id.ll_search);
        waitFor("manage mode left", () -> "管理".equals(text(list, R.id.tv_delete)));
        assertEquals(2, backend().contacts.size());

        // 重新载入后的行，点一次勾的是这一行
        tap(list, R.id.ll_search);
        waitFor("manage mode", () -> rowOf(list, "李雷").findViewById(R.id.fl_contact_delete).getVisibility() == View.VISIBLE);
        tick(rowOf(list, "李雷"));
        assertEquals("删除(1)", text(list, R.id.tv_delete));
        tap(list, R.id.ll_search);
        waitFor("deleted", () -> names(list).equals(Arrays.asList("韩梅梅")));
        assertEquals(1, backend().contacts.size());
    }

    @Test
    public void loadMoreAppendsTheNextPage() {
        State.User me = login("13800000012");
        for (int i = 1; i <= 35; i++) {
            // "%08d" pads the index to eight digits, so i = 7 gives 13900000007. Every number has
            // eleven digits and all 35 are distinct.
            contact(me, "联系人" + i, String.format("139%08d", i));
        }
        SelectContactsUI list = start(SelectContactsUI.class, new Intent(RuntimeEnvironment.getApplication(), SelectContactsUI.class));
        RecyclerView rv = list.findViewById(R.id.rv_my_contacts);
        waitFor("first page", () -> rv.getAdapter().getItemCount() >= 30);
        int firstPage = rv.getAdapter().getItemCount();
        rv.scrollToPosition(firstPage - 1);
        waitFor("scrolled", () -> rv.getChildCount() > 0);
        // The scroll-state callback is called directly with IDLE while the last row is in view.
        // The list is expected to load the next page on that signal.
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // With 35 contacts this equality can only hold if the first page brought 30 rows and the
        // second the remaining 5.
        waitFor("second page", () -> rv.getAdapter().getItemCount() == firstPage + 5);
        Set<String> all = new LinkedHashSet<>();
        // names() sees only attached rows, so the loop scrolls to each position and collects names
        // into a set. Reaching 35 names shows that no row was lost or repeated across the two
        // pages.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            // The condition is always true, so this only idles the main looper once, letting the
            // scrolled rows be laid out.
            waitFor("row " + i, () -> true);
            all.addAll(names(list));
        }
        assertEquals(35, all.size());
    }

    /**
     * setText replaces whatever the screen filled in, so it also works on the prefilled edit
     * screen.
     */
    private static void fill(AddOrEditContactUI a, String name, String phone) {
        ((EditText) a.findViewById(R.id.et_contact_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_contact_phone)).setText(phone);
    }

    /** A user's tap on a row's delete mark: the mark takes it once it listens, else the row does. */
    private static void tick(View row) {
        View mark = row.findViewById(R.id.fl_contact_delete);
        if (mark.isClickable()) mark.performClick();
        else row.performClick();
    }

    /**
     * Returns the first backend contact with exactly this name, or fails the test if there is
     * none.
     */
    private static State.Contact contact(String name) {
        for (State.Contact ct : backend().contacts.values()) if (ct.name.equals(name)) return ct;
        throw new AssertionError("no contact " + name);
    }

    /** The names on the rows shown now. */
    private static List<String> names(SelectContactsUI list) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = list.findViewById(R.id.rv_my_contacts);
        // Children without a name view are skipped, so only contact rows are counted.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tv_contact_name);
            if (tv != null) out.add(tv.getText().toString());
        }
        return out;
    }

    private static View rowOf(SelectContactsUI list, String name) {
        RecyclerView rv = list.findViewById(R.id.rv_my_contacts);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tv_contact_name);
            if (tv != null && tv.getText().toString().equals(name)) return rv.getChildAt(i);
        }
        // The failure message lists the names on screen, to show what was there instead.
        throw new AssertionError("no row " + name + " in " + names(list));
    }
}
