/*
 * Adds nothing to KitLoadingDialog beyond this class name and a single Context constructor.
 */
package com.lorvatix.app;

import android.content.Context;

import com.lorvatix.app.prompt.KitLoadingDialog;

/**
 * Prompt.showProgressDialog 用的加载框，即 KitLoadingDialog（转圈图 + 可选的提示行）。
 */
public class ProgressDialog extends KitLoadingDialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}
