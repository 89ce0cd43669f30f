/*
 * Sets up a RecyclerView through chained calls for the layout manager, decorations and templates,
 * and feeds data into a private TemplateAdapter. notifyDataSetChanged replaces the adapter's list
 * and redraws everything. It does nothing until adapter has been called, so adapter must come
 * before any data. The adapter picks a view type by asking each template in turn, and it forwards
 * item clicks to that template's callback with the data position. Static helpers build common
 * linear and grid layout managers.
 */
package org.torbevo.list.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.divider2.VerticalDividerItemDecoration;

/**
 * 负责 RecyclerView 的布局、分隔线、模板和数据刷新；不管数据从哪来（见 RecyclerViewDataWrapper）。
 */
public class RecyclerViewWrapper {

    private final Activity activity;
    private final RecyclerView recyclerView;
    /**
     * Null until adapter(...) is called; notifyDataSetChanged checks for this.
     */
    private TemplateAdapter adapter;

    private RecyclerViewWrapper(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    public static RecyclerViewWrapper from(Activity activity, RecyclerView recyclerView) {
        return new RecyclerViewWrapper(activity, recyclerView);
    }

    public RecyclerViewWrapper layout(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        return this;
    }

    public RecyclerViewWrapper addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
        return this;
    }

    /**
     * 横向列表项之间留 px 宽的透明间隔
     */
    public RecyclerViewWrapper dividerVertical(int px) {
        return addItemDecoration(new VerticalDividerItemDecoration.Builder(activity)
                .drawable(new ColorDrawable(Color.TRANSPARENT))
                .size(px)
                .build());
    }

    public RecyclerViewWrapper adapter(AyoItemTemplate... templates) {
        // Each call creates a new adapter with an empty list, so data pushed before is not carried
        // over and has to be pushed again.
        adapter = new TemplateAdapter(templates);
        recyclerView.setAdapter(adapter);
        return this;
    }

    public void notifyDataSetChanged(List<?> list) {
        if (adapter == null) return;
        // A null list becomes an empty one, so getItemCount never sees null. The given list is
        // kept by reference, so later changes to it by the caller show up on the next redraw.
        adapter.list = list == null ? new ArrayList<>() : list;
        // This is a full refresh with no per-item change events, so every visible item rebinds.
        adapter.notifyDataSetChanged();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public static RecyclerView.LayoutManager newLinearVertical(Context context) {
        return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }

    public static RecyclerView.LayoutManager newLinearHorizontal(Context context) {
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    /**
     * @param scrollEnabled false 时网格自己不滚动（嵌在 ScrollView 里时用）
     * @param headerCount   前 headerCount 项占满一行
     */
    public static RecyclerView.LayoutManager newGridVertical(Context context, final int spanCount, final boolean scrollEnabled, final int headerCount) {
        // The anonymous subclass lets vertical scrolling be switched off while the grid layout
        // itself stays unchanged.
        GridLayoutManager lm = new GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // Both conditions must hold. With scrollEnabled false the grid reports that it
                // cannot scroll, which leaves scrolling to an enclosing scroll view.
                return scrollEnabled && super.canScrollVertically();
            }
        };
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example with spanCount 3 and headerCount 1: position 0 fills a whole row, and
                // positions 1, 2 and 3 share the next row.
                return position < headerCount ? spanCount : 1;
            }
        });
        return lm;
    }

    /**
     * 按模板选布局的适配器。点击整项时回调模板的 OnItemClickCallback，位置是数据里的位置。
     */
    private static class TemplateAdapter extends RecyclerView.Adapter<AyoViewHolder> {
        private final AyoItemTemplate[] templates;
        /**
         * Starts empty, so the item count is 0 before the first notifyDataSetChanged.
         */
        private List<?> list = new ArrayList<>();

        TemplateAdapter(AyoItemTemplate[] templates) {
            this.templates = templates;
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the index of the first template that accepts the item, so template
            // order settles overlaps. For example, if templates 0 and 2 both match, the type is 0.
            Object item = list.get(position);
            for (int i = 0; i < templates.length; i++) {
                if (templates[i].isForViewType(item, position)) return i;
            }
            // An item that no template accepts throws while the list is being laid out.
            throw new IllegalStateException("没有模板能处理第" + position + "项: " + item);
        }

        @Override
        public AyoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is used directly as an index into templates.
            return templates[viewType].onCreateViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(final AyoViewHolder holder, int position) {
            final AyoItemTemplate template = templates[getItemViewType(position)]; // 在 ConcatAdapter 里 holder 的类型是全局编号
            // A new listener is set on every bind. It reads the holder's position at click time
            // instead of capturing position, so an item that moved after binding still reports its
            // current place.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getBindingAdapterPosition();
                    OnItemClickCallback cb = template.getOnItemClickCallback();
                    // Ignores clicks once the holder no longer has a position (NO_POSITION) or the
                    // list has shrunk below that position.
                    if (cb != null && pos != RecyclerView.NO_POSITION && pos < list.size()) {
                        // The first argument is the item view's current parent.
                        cb.onItemClick((ViewGroup) v.getParent(), v, pos, list.get(pos));
                    }
                }
            });
            // Binding runs after the listener is set, so a template can still replace the click
            // listener on itemView.
            template.onBindViewHolder(list.get(position), position, holder);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
