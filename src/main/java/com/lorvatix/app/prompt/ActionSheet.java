/*
 * Shows a bottom action sheet built from a list of strings, all in one color, and reports taps
 * through Callback as zero-based positions matching the list order.
 */
package com.lorvatix.app.prompt;

import android.app.Activity;

import java.util.List;

public class ActionSheet {

    public static interface Callback{
        public void onItemClick(int pos);
    }

    /**
     * Each row gets its own listener, but all of them forward to the same callback.
     */
    public static void show(Activity activity, List<String> items, final Callback callback){
        ActionSheetBottomDialog dialog = new ActionSheetBottomDialog(activity).builder();
        for(String item: items){
            dialog.addSheetItem(item, ActionSheetBottomDialog.SheetItemColor.Blue, new ActionSheetBottomDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int index) {
                    // sheet item indices start at 1
                    callback.onItemClick(index - 1);
                }
            });
        }
        dialog.show();
    }
}
