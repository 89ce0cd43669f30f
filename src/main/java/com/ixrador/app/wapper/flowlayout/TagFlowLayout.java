/*
 * Builds one child per adapter item and tracks selected positions in insertion order. Each click
 * first updates the selection within maxSelectCount and reports the new set, then calls
 * OnTagClickListener. A data change rebuilds every child and drops selected positions that no
 * longer exist, and a new adapter clears the selection. Selection is kept only as positions, and
 * this class never changes the look of the tag views.
 */
package com.ixrador.app.wapper.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 标签流式布局：标签来自 TagAdapter，点击先记选中（最多 maxSelectCount 个，满了单选时换成新的），
 * 再交给 OnTagClickListener。标签的样式由 adapter 的 getView 决定。
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter tagAdapter;
    /**
     * When false, clicks do nothing: no selection change and no click callback.
     */
    private boolean enableClick = true;
    /**
     * -1 不限
     */
    private int maxSelectCount = -1;
    /**
     * Insertion order lets setMaxSelectCount drop the oldest selections first.
     */
    private final Set<Integer> selectedPositions = new LinkedHashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 标签是否可以点击
     */
    public void setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
        // Trims from the oldest: with {2, 5, 7} and count 1, both 2 and 5 go, leaving {7}. A
        // negative count trims nothing, and OnSelectListener is not told of the trim.
        while (count >= 0 && selectedPositions.size() > count) {
            Iterator<Integer> it = selectedPositions.iterator();
            it.next();
            it.remove();
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * adapter must be non-null. Registering here means its notifyDataChanged calls onChanged.
     */
    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        adapter.setOnDataChangedListener(this);
        selectedPositions.clear();
        changeAdapter();
    }

    @Override
    public void onChanged() {
        // Positions at or past the new count are removed. The rest stay even if their item has
        // moved.
        Iterator<Integer> it = selectedPositions.iterator();
        while (it.hasNext()) {
            if (it.next() >= tagAdapter.getCount()) it.remove();
        }
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Every tag view is recreated through getView on each rebuild.
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            // The copy is captured so each click handler knows its own index.
            final int position = i;
            final View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            addView(tagView);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!enableClick) return;
                    doSelect(position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void doSelect(int position) {
        // Clicking a selected tag unselects it.
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else if (maxSelectCount == 1 && selectedPositions.size() == 1) {
            selectedPositions.clear();
            selectedPositions.add(position);
        } else if (maxSelectCount < 0 || selectedPositions.size() < maxSelectCount) {
            selectedPositions.add(position);
        } else {
            return;
        }
        if (onSelectListener != null) {
            // The listener gets a copy, so keeping or changing it does not touch the internal set.
            onSelectListener.onSelected(new HashSet<>(selectedPositions));
        }
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
