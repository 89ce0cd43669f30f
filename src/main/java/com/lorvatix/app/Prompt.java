/*
 * Dialog helpers tied to an activity. alert builds and shows a MyAlertDialog whose buttons forward
 * to the caller's callback and then always close. showDialog, dismissDialog and dismissAllDialog
 * keep a per-activity set of shown dialogs, so one dialog is not shown twice and all of a page's
 * dialogs can be closed together. showProgressDialog first closes every dialog tracked for the
 * activity, then shows and tracks a new progress dialog.
 */
package com.lorvatix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.torbevo.core.Lang;

public class Prompt {

    public static MyAlertDialog alert(final Activity context, String msg, boolean canCancel, MyAlertDialog.Callback callback) {
        return alert(context, msg, "确定", canCancel, callback);
    }

    public static MyAlertDialog alert(final Activity context, String msg, String rightOkName, boolean canCancel, final MyAlertDialog.Callback callback) {
        // The wrapper callback returns true no matter what the caller's callback does, so the
        // caller cannot keep this dialog open; title and left button are fixed.
        MyAlertDialog dlg = MyAlertDialog.newDialog(context).title("提示").message(msg).buttonLeft("取消").buttonRight(rightOkName).callback(new MyAlertDialog.Callback() {
            @Override
            public boolean onLeft() {
                if(callback!=null) callback.onLeft();

                return true;
            }

            @Override
            public boolean onRight() {
                if(callback!=null) callback.onRight();

                return true;
            }
        });

        // When not cancelable, outside touches and cancel are turned off, and the first back key
        // press (repeat count 0) is consumed by returning true.
        if (!canCancel) {
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // 拦截返回键
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                        return true;
                    }
                    return false;
                }
            });
        }

        dlg.show();
        return dlg;
    }

    /**
     * Keyed by activity; an entry is removed when its set empties in dismissDialog or when
     * dismissAllDialog runs.
     */
    private final static Map<Activity, Set<Dialog>> dialogs = new HashMap<>();

    public static Dialog showDialog(Activity pageContext, Dialog dialog){
        if(dialog == null) return null;
        Set<Dialog> set = dialogs.get(pageContext);
        if(set == null){
            set = new HashSet<>();
            dialogs.put(pageContext, set);
        }

        // A tracked dialog is returned without calling show again; it leaves the set only through
        // dismissDialog(Activity, Dialog) or dismissAllDialog.
        if(set.contains(dialog)){
            return dialog;
        }

        set.add(dialog);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog showProgressDialog(Activity context) {
        dismissAllDialog(context);
        ProgressDialog dlg = new ProgressDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        showDialog(context, dlg);
        return dlg;
    }

    /**
     * Untracks the dialog, drops the page's set once it is empty, then dismisses the dialog
     * whether or not it was tracked.
     */
    public static void dismissDialog(Activity pageContext, Dialog dialog){
        if (dialog == null) return;

        Set<Dialog> set = dialogs.get(pageContext);
        if(set!=null && set.contains(dialog)){
            set.remove(dialog);
            if(Lang.count(set) == 0){
                dialogs.remove(pageContext);
            }
        }

        dismissDialog(dialog);
    }

    public static void dismissAllDialog(Activity pageContext){
        Set<Dialog> set = dialogs.get(pageContext);
        if(Lang.isEmpty(set)){
            return;
        }
        // dismissDialog(Dialog) never touches the set, so iterating it here and clearing it
        // afterwards is consistent.
        for(Dialog dialog : set) {
            dismissDialog(dialog);
        }
        set.clear();
        dialogs.remove(pageContext);
    }

    /**
     * Any exception from dismiss is ignored.
     */
    public static void dismissDialog(Dialog dialog){
        try {
            dialog.dismiss();
        } catch (Exception ignore) {
        }
    }

    public static final class PopMenuItem {
        public String title;
        public int icon;

        public PopMenuItem(String title, int icon) {
            this.title = title;
            this.icon = icon;
        }
    }

    public interface OnItemClickCallback {
        void onClick(int index, PopMenuItem item);
    }
}
