/*
 * Describes one kind of list row. Subclasses give the layout id, decide which items they accept
 * and bind an item into an AyoViewHolder. onCreateViewHolder inflates the layout with the stored
 * Activity. The click callback is held here so adapters can read it when a row is tapped.
 */
package org.torbevo.list.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 一种列表项的模板：布局、能否处理某条数据、怎么绑定。RecyclerView（RecyclerViewWrapper）和
 * GridView（AyoSoloAdapter2）都用它。
 */
public abstract class AyoItemTemplate {

    private Activity activity;
    private OnItemClickCallback onItemClickCallback;

    public AyoItemTemplate(Activity activity, OnItemClickCallback onItemClickCallback) {
        this.activity = activity;
        this.onItemClickCallback = onItemClickCallback;
    }

    protected abstract int getLayoutId();

    public abstract boolean isForViewType(Object item, int position);

    public abstract void onBindViewHolder(Object item, int position, AyoViewHolder holder);

    public AyoViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflates against parent to get its layout params but does not attach, because the list
        // attaches row views itself.
        return new AyoViewHolder(LayoutInflater.from(activity).inflate(getLayoutId(), parent, false));
    }

    public Activity getActivity() {
        return activity;
    }

    public OnItemClickCallback getOnItemClickCallback() {
        return onItemClickCallback;
    }

    public void setOnItemClickCallback(OnItemClickCallback onItemClickCallback) {
        this.onItemClickCallback = onItemClickCallback;
    }
}
