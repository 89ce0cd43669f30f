/*
 * Dialog base that applies the app's dialog style. It gives subclasses two helpers: one finds the
 * Activity behind the dialog's context, the other narrows the window width.
 */
package org.torbevo.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

/**
 * 对话框基类：统一的对话框样式。子类自己 setContentView，需要时调用或覆盖 resetWidth。
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.AppDialogStyle);
    }

    /**
     * 创建对话框时传入的 Context 所属的 Activity，不是 Activity 时返回 null
     */
    protected Activity getActivity() {
        Context c = getContext();
        // Unwraps ContextWrapper layers one by one, because the dialog's context may wrap the
        // Activity instead of being it. Reaching a base that is not a wrapper ends the loop with
        // null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /**
     * 窗口宽度设为屏幕宽度的 7/9
     */
    public void resetWidth() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Multiplies before dividing in integer math, so a 1080-pixel-wide screen gives 1080*7/9 =
        // 840 pixels.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 7 / 9;
        getWindow().setAttributes(lp);
    }
}
