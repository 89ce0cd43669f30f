/*
 * ViewHolder that caches child lookups by id. A found view is looked up once and then served from
 * the cache; an id that was not found is searched again on each call.
 */
package org.torbevo.list.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 和 GridView 共用的 ViewHolder，按 id 缓存查到的子 View。
 */
public class AyoViewHolder extends RecyclerView.ViewHolder {

    private final android.util.SparseArray<View> views = new android.util.SparseArray<>();

    public AyoViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T id(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }

    public <T extends View> T findViewById(int id) {
        return id(id);
    }

    public View root() {
        return itemView;
    }
}
