/*
 * Base RecyclerView.ViewHolder that keeps its item view as rootView and acts as that view's click
 * listener. A click on the root view is passed, with the stored position, to an optional
 * OnItemClick. Subclasses implement setData, getData and initView. initView runs inside the base
 * constructor, before subclass field initializers have run.
 */
package com.lorvatix.app.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    /**
     * Set by the banner adapters to the raw pager position, not the list index.
     */
    int position;
    public View rootView;
    public Context context;


    public BaseViewHolder(Context context, int layoutResID, ViewGroup parent, int itemType) {
        // Inflates without attaching, and uses the parent only for layout parameters.
        this(LayoutInflater.from(context).inflate(layoutResID, parent, false));
        // Replaces the context taken from the inflated view with the one passed in.
        this.context = context;
    }

    protected BaseViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        // A later setOnClickListener on rootView, as the banner adapters make, replaces this
        // listener.
        rootView.setOnClickListener(this);
        context = itemView.getContext();
        initView();
    }

    public void setPosition(int position) {
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        // Only clicks on the root view are forwarded, and only when a callback is set.
        if (v.getId() == this.rootView.getId()) {
            if (onItemClick != null) {
                onItemClick.onItemClick(position, this);
            }
        }
    }

    public abstract void setData(T data);

    public abstract T getData();

    protected abstract void initView();


    private OnItemClick<BaseViewHolder> onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick<H extends BaseViewHolder> {

        void onItemClick(int position, H holder);
    }
}
