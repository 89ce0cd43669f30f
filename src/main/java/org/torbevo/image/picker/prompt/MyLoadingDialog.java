/*
 * Picker-side subclass of KitLoadingDialog that adds nothing and only forwards the context.
 */
package org.torbevo.image.picker.prompt;

import android.content.Context;

import com.lorvatix.app.prompt.KitLoadingDialog;

/**
 * 选图库的加载框，就是 KitLoadingDialog（setTitle 显示进度文字）
 */
public class MyLoadingDialog extends KitLoadingDialog {

    public MyLoadingDialog(Context context) {
        super(context);
    }
}
