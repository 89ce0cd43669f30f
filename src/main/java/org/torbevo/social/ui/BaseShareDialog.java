/*
 * Plain Dialog with no title bar and a transparent window background, so each subclass layout
 * draws its own frame.
 */
package org.torbevo.social.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 分享面板的基类：无标题、透明窗口背景，由子类设置内容和位置。
 */
public class BaseShareDialog extends Dialog {

    public BaseShareDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before any content is set, which is why it sits in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
