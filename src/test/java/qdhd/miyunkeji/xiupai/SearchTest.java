/*
 * Robolectric tests for the search screen and a master's detail page, with their comments, run
 * against the shared backend. master() seeds users with services by combine id and a fixed
 * position. openSearch starts SearchActivity from a bare host activity. rows() lays a RecyclerView
 * out tall enough that its rows exist, and history, historyRow, masters and comments all read rows
 * through it. The first test covers hot words, keyword search, opening a service or a master, and
 * history order, deletion and storage. The second covers the master's details, the paged comments,
 * choosing that master, and a master id that doesn't exist.
 */
package qdhd.miyunkeji.xiupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrador.app.master.MasterWorkerDetailUI;
import com.ixrador.app.order.OrderCreateUI;
import com.ixrador.app.search.SearchActivity;
import com.lorvatix.model.MasterProfileVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.core.kv.sp.UserDefault;

import java.util.ArrayList;
import java.util.List;

import standin.State;

/** Search and a master's page with its comments. */
public class SearchTest extends ScreenTest {

    /** A master in the backend: a user with the given services (combine ids). */
    private static State.User master(String mobile, String nickname, long... combines) {
        State.User m = backend().userFor(mobile);
        m.nickname = nickname;
        m.lat = "36.07";
        m.lon = "120.39";
        // Each service is stored as {combine, 0, 0}; only the combine id varies here.
        for (long c : combines) m.services.add(new long[]{c, 0, 0});
        return m;
    }

    /** The search screen as UserHomeUI opens it (SearchActivity.start). */
    private static SearchActivity openSearch() {
        // A plain activity launches the search screen, and next returns the SearchActivity it
        // started.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SearchActivity.start(host);
        return next(host, SearchActivity.class);
    }

    /** Types a keyword and presses the keyboard's search key. */
    private static void search(SearchActivity ui, String keyword) {
        EditText box = ui.findViewById(R.id.search_edit);
        box.setText(keyword);
        // Sends the keyboard's search action to the field's editor listener, as pressing the
        // search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Lays a list out tall enough for all its rows and gives the children. */
    private static List<View> rows(RecyclerView rv) {
        // An exact 1080 by 20000 size gives the list room to bind every row. Rows past 20000
        // pixels would be missing from the result.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    private static List<String> history(SearchActivity ui) {
        List<String> out = new ArrayList<>();
        // Returns the history words in display order, so the list's toString shows that order, for
        // example "[门锁, 空调, 洗衣机]".
        for (View row : rows(ui.findViewById(R.id.flow_tag1))) out.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        return out;
    }

    private static View historyRow(SearchActivity ui, String keyword) {
        for (View row : rows(ui.findViewById(R.id.flow_tag1)))
            if (keyword.contentEquals(((TextView) row.findViewById(R.id.tv_name)).getText())) return row;
        throw new AssertionError("no history " + keyword);
    }

    /**
     * Builds a space-separated string of master names, skipping rows that have no tv_name view.
     * For example, it returns "张师傅 李师傅".
     */
    private static String masters(SearchActivity ui) {
        StringBuilder sb = new StringBuilder();
        for (View row : rows(ui.findViewById(R.id.list_view))) {
            TextView name = row.findViewById(com.lorvatix.app.R.id.tv_name);
            if (name != null) sb.append(name.getText()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void searchKeepsHistoryShowsHotWordsAndOpensServicesAndMasters() {
        login("13800001201");
        State.User zhang = master("13900001201", "张师傅", 1, 2);
        master("13900001202", "李师傅", 1);
        master("13900001203", "王师傅", 6);
        backend().searchCounts.put("门锁", 5L);
        // 热水器 has 9 searches and 门锁 has 5, so 热水器 is expected first among the hot words.
        backend().searchCounts.put("热水器", 9L);

        SearchActivity ui = openSearch();
        ViewGroup hot = ui.findViewById(R.id.id_flowlayout);
        waitFor("hot words", () -> hot.getChildCount() == 2);
        assertEquals("热水器", ((TextView) hot.getChildAt(0)).getText().toString()); // most searched first

        // A keyword made only of spaces is refused with a toast.
        search(ui, "  ");
        waitToast("请输入关键词");
        search(ui, "洗衣机");
        // 洗衣机 matches only the master with combine 2, and 空调 matches both masters with combine 1.
        waitFor("洗衣机 masters", () -> masters(ui).equals("张师傅"));
        search(ui, "空调");
        waitFor("masters found", () -> masters(ui).equals("张师傅 李师傅"));
        assertEquals(View.VISIBLE, ui.findViewById(R.id.section_data).getVisibility());
        assertTrue(texts(ui.findViewById(R.id.id_flowlayout2)).contains("空调清洗"));

        // a service result starts an order for it, a master result opens his page
        click(ui.findViewById(R.id.id_flowlayout2), "空调清洗");
        Intent order = opened(ui, OrderCreateUI.class);
        assertEquals("空调清洗", order.getStringExtra("need"));
        // The service result passes both its name and its combine id to order creation.
        assertEquals("1", order.getStringExtra("combineId"));
        for (View row : rows(ui.findViewById(R.id.list_view))) {
            TextView name = row.findViewById(com.lorvatix.app.R.id.tv_name);
            if (name != null && "张师傅".contentEquals(name.getText())) row.performClick();
        }
        Intent page = opened(ui, MasterWorkerDetailUI.class);
        assertEquals("" + zhang.uid, page.getStringExtra("uid"));
        assertEquals("1", page.getStringExtra("from"));

        // a hot word searches and goes to the head of the history
        ((EditText) ui.findViewById(R.id.search_edit)).setText("");
        assertEquals(View.VISIBLE, ui.findViewById(R.id.section_search_box).getVisibility());
        click(hot, "门锁");
        waitFor("门锁 masters", () -> masters(ui).equals("王师傅"));
        // A hot-word click counts as a search, so the count of 5 becomes 6.
        assertEquals(6L, (long) backend().searchCounts.get("门锁"));
        // Newest first: 洗衣机, then 空调, then 门锁 were searched, and the whitespace-only search was
        // never stored.
        assertEquals("[门锁, 空调, 洗衣机]", history(ui).toString());

        // a history word moves to the head; one is deleted
        historyRow(ui, "洗衣机").performClick();
        assertEquals("[洗衣机, 门锁, 空调]", history(ui).toString());
        historyRow(ui, "门锁").findViewById(R.id.iv_delete1).performClick();
        assertEquals("[洗衣机, 空调]", history(ui).toString());

        // stored: the next search screen shows the same history; clearing all empties it
        SearchActivity again = openSearch();
        assertEquals("[洗衣机, 空调]", history(again).toString());
        again.findViewById(com.lorvatix.res.R.id.iv_delete).performClick();
        click(waitDialog("确认清空历史记录？").getWindow().getDecorView(), "确定");
        assertEquals("[]", history(again).toString());
        // search_his1 is the stored key for the history, and clearing empties it too.
        assertTrue(UserDefault.getList("search_his1", String.class).isEmpty());
    }

    @Test
    public void masterPageShowsDetailsAndLoadsMoreComments() {
        login("13800001202");
        State.User m = master("13900001204", "赵师傅", 1, 6);
        // Thirty-five commented orders for this master, scored 80 and 100 in turn, giving one more
        // comment than the 30 a first page holds.
        for (int i = 1; i <= 35; i++) {
            State.Task t = new State.Task();
            t.id = backend().id();
            t.masterId = m.uid;
            t.status = State.TASK_COMMENTED;
            t.commentScore = i % 2 == 0 ? "100" : "80";
            t.commentContent = "评价" + i;
            backend().tasks.put(t.id, t);
        }
        // as the master list (MasterSelectorTemplate) opens it
        MasterWorkerDetailUI ui = start(MasterWorkerDetailUI.class, MasterWorkerDetailUI.getStartIntent(app(), "2", "" + m.uid));
        waitFor("details", () -> texts(ui).contains("赵师傅"));
        String shown = texts(ui);
        // The completed count shown comes from the 35 seeded orders.
        assertTrue(shown, shown.contains("已完成35单,无投诉记录") && shown.contains("空调清洗、门锁安装"));
        RecyclerView rv = ui.findViewById(com.lorvatix.res.R.id.recyclerView);
        waitFor("first page", () -> comments(rv) == 30);
        // Scrolls to the last item, lays the list out again, and then reports an idle scroll state
        // to trigger loading the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rows(rv);
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor("second page", () -> comments(rv) == 35);
        assertTrue(texts(rv).contains("评价35"));

        ui.findViewById(R.id.btn_ok).performClick();
        // The chosen master is passed to order creation as JSON in the "master" extra.
        MasterProfileVo chosen = JsonUtils.parse(opened(ui, OrderCreateUI.class).getStringExtra("master"), MasterProfileVo.class);
        assertEquals("赵师傅", chosen.getNickname());

        // an unknown master: the reason is shown
        start(MasterWorkerDetailUI.class, MasterWorkerDetailUI.getStartIntent(app(), "2", "999999"));
        waitToast("师傅不存在");
    }

    private static int comments(RecyclerView rv) {
        int n = 0;
        // Only rows holding a comment text are counted, so other row types in the list are left
        // out.
        for (View row : rows(rv)) if (row.findViewById(R.id.tv_comment_text) != null) n++;
        return n;
    }
}
