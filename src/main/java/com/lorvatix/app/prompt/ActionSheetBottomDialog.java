/*
 * builder() inflates the sheet layout and creates the Dialog, addSheetItem only collects entries
 * in a list, and show() turns the list into rows and opens the dialog. builder() must run before
 * show(), because show() uses the views and the dialog that builder() creates. Rows are rebuilt
 * from the list on each show(), and tapping a row calls its listener and then dismisses the
 * dialog.
 */
package com.lorvatix.app.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvatix.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表，最下面是“取消”。点击条目回调的序号从 1 开始。
 */
public class ActionSheetBottomDialog {

    private final Activity activity;
    private Dialog dialog;
    private ScrollView sLayout_content;
    private LinearLayout lLayout_content;
    private final List<SheetItem> sheetItems = new ArrayList<>();

    public ActionSheetBottomDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * 必须先调用：加载布局并创建 Dialog
     */
    public ActionSheetBottomDialog builder() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_action_sheet, null);
        // The minimum width equals the screen width, so the sheet spans the whole display.
        view.setMinimumWidth(activity.getResources().getDisplayMetrics().widthPixels);
        sLayout_content = view.findViewById(R.id.sLayout_content);
        lLayout_content = view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; no item listener is called.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom-left gravity with zero offsets pins the dialog to the bottom edge of the screen.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        return this;
    }

    public ActionSheetBottomDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(name, color, listener));
        return this;
    }

    public void show() {
        setSheetItems();
        dialog.show();
    }

    private void setSheetItems() {
        // Clearing first means a second show() does not duplicate the rows.
        lLayout_content.removeAllViews();
        int size = sheetItems.size();
        if (size == 0) return;
        float density = activity.getResources().getDisplayMetrics().density;
        // 条目多时限制高度为半屏，列表可滚动
        if (size >= 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content.getLayoutParams();
            params.height = activity.getResources().getDisplayMetrics().heightPixels / 2;
            sLayout_content.setLayoutParams(params);
        }
        // Counting from 1 makes the index passed to listeners 1-based, so the item is read at i-1.
        for (int i = 1; i <= size; i++) {
            final SheetItem item = sheetItems.get(i - 1);
            TextView tv = new TextView(activity);
            tv.setText(item.name);
            tv.setTextSize(18);
            tv.setGravity(Gravity.CENTER);
            // The background depends on position: a lone item gets the single style; otherwise the
            // first row gets top, the last row gets bottom and the rest get middle.
            if (size == 1) {
                tv.setBackgroundResource(com.lorvatix.res.R.drawable.actionsheet_single_selector);
            } else if (i == 1) {
                tv.setBackgroundResource(com.lorvatix.res.R.drawable.actionsheet_top_selector);
            } else if (i < size) {
                tv.setBackgroundResource(com.lorvatix.res.R.drawable.actionsheet_middle_selector);
            } else {
                tv.setBackgroundResource(com.lorvatix.res.R.drawable.actionsheet_bottom_selector);
            }
            SheetItemColor color = item.color == null ? SheetItemColor.Blue : item.color;
            tv.setTextColor(Color.parseColor(color.getName()));
            // Row height is 45 dp converted to pixels: at density 3 that is 45*3+0.5 = 135.5,
            // truncated to 135.
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (45 * density + 0.5f)));
            // A final copy of the position is captured so that each listener receives its own
            // index.
            final int index = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.listener.onClick(index);
                    dialog.dismiss();
                }
            });
            lLayout_content.addView(tv);
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static final class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
