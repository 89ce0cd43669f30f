/*
 * Single-choice list dialog anchored to the bottom of the screen. The setters only store the
 * title, the cancel-button flag and the callback; onCreate builds the views from them, so the
 * setters must be called before the dialog is first shown. Each row is inflated from a layout and
 * set bold when its position equals checked. Tapping a row dismisses the dialog and then reports
 * the row's text and position.
 */
package org.torbevo.prompt;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的单选列表：点一项就关闭并回调 (文字, 位置)；checked 那一项加粗，-1 表示没有。
 */
public class ListDialog extends BaseDialog {

    public interface OnItemSelectedCallback {
        void onSelected(String item, int index);
    }

    private final Activity activity;
    private final List<String> items;
    private final int checked;
    private String title;
    private boolean cancelButtonEnable = true;
    private OnItemSelectedCallback onItemSelectedCallback;

    public ListDialog(Activity activity, List<String> items, int checked) {
        super(activity);
        this.activity = activity;
        // A null list becomes an empty one, so the dialog then shows only the title and the cancel
        // button.
        this.items = items == null ? new ArrayList<String>() : items;
        this.checked = checked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCancelButtonEnable(boolean enable) {
        this.cancelButtonEnable = enable;
    }

    public void setOnItemSelectedCallback(OnItemSelectedCallback callback) {
        this.onItemSelectedCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prompt_dialog_list);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // A null or empty title hides the title view instead of leaving a blank row.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        LinearLayout llItems = (LinearLayout) findViewById(R.id.ll_items);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < items.size(); i++) {
            // A final copy of the loop index is captured, so each click listener reports its own
            // position, not the last one.
            final int index = i;
            TextView tv = (TextView) inflater.inflate(R.layout.prompt_item_list, llItems, false);
            tv.setText(items.get(i));
            // Any checked value outside 0..size-1, such as -1, leaves every row at normal weight.
            tv.setTypeface(null, i == checked ? Typeface.BOLD : Typeface.NORMAL);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the callback runs after the dialog is closed. With no
                    // callback set, a tap still closes the dialog.
                    dismiss();
                    if (onItemSelectedCallback != null) {
                        onItemSelectedCallback.onSelected(items.get(index), index);
                    }
                }
            });
            llItems.addView(tv);
        }

        View cancel = findViewById(R.id.tv_cancel);
        cancel.setVisibility(cancelButtonEnable ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Full screen width plus bottom gravity make the dialog a bottom sheet. This replaces the
        // 7/9 width that resetWidth would give.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }
}
