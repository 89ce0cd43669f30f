/*
 * Checks MasterSelectUI against masters seeded through HomeTest.master and a task owned by the
 * logged-in user. The list groups names by pinyin initial, and collecting a master puts a 收藏 group
 * on top. Tapping a letter in the bar scrolls to its group, and tapping a row assigns the task.
 * rows() and row() read only the RecyclerView's current children, so the helpers force measure and
 * layout at fixed sizes. rows() lays the list out very tall so that every row becomes a child.
 */
package qdhd.miyunkeji.xiupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static qdhd.miyunkeji.xiupai.HomeTest.master;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrador.app.master.MasterSelectUI;
import com.ixrador.app.util.WordsNavigation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.State;

/** Choosing a master (MasterSelectUI): pinyin groups, the letter bar, collect, assign. */
public class MasterTest extends AppTest {

    @Test
    public void mastersAreGroupedByPinyinAndTheLetterBarScrolls() {
        State.User me = login(HomeTest.MOBILE);
        String[] names = {"张三", "李四", "王五", "阿强", "赵六", "刘七", "吴八", "周九"};
        // Masters 13900000000 to 13900000007 take the names in order; for example, 13900000002 is
        // 王五 and 13900000006 is 吴八.
        for (int i = 0; i < names.length; i++) master("1390000000" + i, names[i], "370202", 36, 120, 1 + i % 3);
        for (int i = 1; i <= 8; i++) master("1391000000" + i, i + "号师傅", "370202", 36, 120, 4); // no letter: the last group
        State.Task t = new State.Task();
        t.id = backend().id();
        t.userId = me.uid;
        backend().tasks.put(t.id, t);

        MasterSelectUI ui = start(MasterSelectUI.class, MasterSelectUI.getStartIntent(RuntimeEnvironment.getApplication(), "" + t.id));
        RecyclerView rv = ui.findViewById(com.lorvatix.res.R.id.recyclerView);
        // 8 named masters, 8 numbered ones and 5 headers make 21 items. The headers are A, L, W, Z
        // and the group for names without a letter.
        waitFor("all masters listed", () -> rv.getAdapter().getItemCount() == names.length + 8 + 5);
        List<String> rows = rows(rv);
        // Within a group, names sort by pinyin: li before liu, wang before wu, and zhang before
        // zhao before zhou.
        assertEquals("[A, 阿强, L, 李四, 刘七, W, 王五, 吴八, Z, 张三, 赵六, 周九]", rows.subList(0, 12).toString());

        // collect 王五: a 收藏 group comes first; uncollect drops it again
        State.User wang = backend().userByMobile("13900000002");
        row(rv, "王五").findViewById(R.id.iv_1).performClick();
        waitFor("收藏 group", () -> rows(rv).get(0).equals("收藏"));
        assertTrue(me.favs.contains(wang.uid));
        row(rv, "王五").findViewById(R.id.iv_1).performClick();
        waitFor("收藏 group gone", () -> rows(rv).get(0).equals("A"));
        assertFalse(me.favs.contains(wang.uid));

        // tapping Z in the letter bar brings the Z group to the top
        layout(rv, 800);
        WordsNavigation nav = ui.findViewById(R.id.word_navigation);
        // The bar has 27 equal slots, and 25.5/27 of its height is the middle of slot 25, the Z
        // slot. For a bar 270 tall this gives y = 255.
        float y = (25.5f) * nav.getHeight() / 27; // A–Z then #
        long now = SystemClock.uptimeMillis();
        nav.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        nav.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, y, 0));
        // Z's header is item 8, after A, 阿强, L, 李四, 刘七, W, 王五, 吴八. layout() returns true so the
        // list can be laid out again inside the condition.
        waitFor("Z group on top", () -> layout(rv, 800) && ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() == 8);

        // assigning the order to a master
        row(rv, "吴八").findViewById(R.id.ll_item).performClick();
        waitToast("指派成功");
        assertEquals(backend().userByMobile("13900000006").uid, backend().tasks.get(t.id).masterId);
        assertTrue(ui.isFinishing());
    }

    private static boolean layout(RecyclerView rv, int height) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, height);
        return true;
    }

    private static List<String> rows(RecyclerView rv) {
        layout(rv, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            TextView name = c.findViewById(com.lorvatix.app.R.id.tv_name);
            TextView title = c.findViewById(R.id.tv_title);
            // A row with tv_name is a master; a row without one is a group header, read from
            // tv_title.
            out.add(name != null ? name.getText().toString() : title.getText().toString());
        }
        return out;
    }

    private static View row(RecyclerView rv, String name) {
        rows(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView n = rv.getChildAt(i).findViewById(com.lorvatix.app.R.id.tv_name);
            if (n != null && name.contentEquals(n.getText())) return rv.getChildAt(i);
        }
        // Thrown instead of returning null, so a missing row fails the test at the lookup.
        throw new AssertionError("no row " + name);
    }
}
