/*
 * Matches items by runtime class and inflates a fixed layout. Binding does nothing unless a
 * subclass overrides onBindViewHolder.
 */
package org.torbevo.list.adapter;

import android.app.Activity;

/**
 * 按数据类型匹配的模板：布局由构造参数给出，子类只需覆盖 onBindViewHolder。
 */
public class SimpleTemplate<T> extends AyoItemTemplate {

    private final Class<T> clazz;
    private final int layoutId;

    public SimpleTemplate(Activity activity, Class<T> clazz, int layoutId, OnItemClickCallback onItemClickCallback) {
        super(activity, onItemClickCallback);
        this.clazz = clazz;
        this.layoutId = layoutId;
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Instances of subclasses of T also match, and null never does.
        return clazz.isInstance(item);
    }

    @Override
    public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
    }
}
