/*
 * Adapts a list of mixed items for AdapterView lists. For each position it picks the first
 * AyoItemTemplate that accepts the item. That template's index doubles as the view type, so a
 * recycled view comes from a row of the same template. getView creates or reuses the holder kept
 * in the view's tag, then lets the template bind it.
 */
package org.torbevo.list.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView/ListView 用的适配器，按 AyoItemTemplate 选布局和绑定。
 */
public class AyoSoloAdapter2 extends BaseAdapter {

    private final AyoItemTemplate[] templates;
    /**
     * Replaced as a whole by notifyDataSetChanged(List) and never null.
     */
    private List<?> list = new ArrayList<>();

    public AyoSoloAdapter2(Activity activity, AyoItemTemplate... templates) {
        this.templates = templates;
    }

    public void notifyDataSetChanged(List<?> list) {
        // A null list becomes an empty one.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /**
     * The first matching template wins, so template order decides when several accept an item. An
     * item that no template accepts throws.
     */
    private int templateIndex(int position) {
        Object item = list.get(position);
        for (int i = 0; i < templates.length; i++) {
            if (templates[i].isForViewType(item, position)) return i;
        }
        throw new IllegalStateException("没有模板能处理第" + position + "项: " + item);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // At least one view type is reported, even with no templates.
        return Math.max(1, templates.length);
    }

    @Override
    public int getItemViewType(int position) {
        return templateIndex(position);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final AyoItemTemplate template = templates[templateIndex(position)];
        AyoViewHolder holder;
        // A recycled view already carries its holder in its tag; this relies on the view type
        // matching the template.
        if (convertView == null) {
            holder = template.onCreateViewHolder(parent);
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (AyoViewHolder) convertView.getTag();
        }
        final Object item = list.get(position);
        // The listener is replaced on every bind so it captures this position and item. The
        // callback is read at click time, so a later setOnItemClickCallback takes effect.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemClickCallback cb = template.getOnItemClickCallback();
                if (cb != null) cb.onItemClick(parent, v, position, item);
            }
        });
        template.onBindViewHolder(item, position, holder);
        return convertView;
    }
}
