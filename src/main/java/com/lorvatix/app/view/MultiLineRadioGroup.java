/*
 * Keeps radio buttons mutually exclusive at any depth by giving each one the shared childListener
 * when its subtree is added. Checking a button unchecks every other RadioButton under the group
 * and then reports the new id. Only buttons already inside a child when that child is added get
 * bound; buttons inserted into the child later have no link to the group.
 */
package com.lorvatix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以多行摆放的单选组：子布局里任意层级的 RadioButton 同组互斥，选中时回调其 id。
 */
public class MultiLineRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Set while the other buttons are being unchecked, so listener calls caused by those changes
     * return at once.
     */
    private boolean updating = false;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored, so the outer listener fires only for the newly checked button.
            if (updating || !isChecked) return;
            updating = true;
            uncheckOthers(MultiLineRadioGroup.this, buttonView);
            updating = false;
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(MultiLineRadioGroup.this, buttonView.getId());
            }
        }
    };

    public MultiLineRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every ViewGroup.addView overload, including the one XML inflation uses, ends in this
        // method, so inflated children are bound too.
        super.addView(child, index, params);
        bindRadioButtons(child);
    }

    private void bindRadioButtons(View v) {
        if (v instanceof RadioButton) {
            ((RadioButton) v).setOnCheckedChangeListener(childListener);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                bindRadioButtons(g.getChildAt(i));
            }
        }
    }

    private void uncheckOthers(View v, View except) {
        if (v instanceof RadioButton) {
            if (v != except) ((RadioButton) v).setChecked(false);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                uncheckOthers(g.getChildAt(i), except);
            }
        }
    }
}
