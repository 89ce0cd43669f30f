/*
 * Shows a loading dialog with a progress view and an optional info line. onCreate looks up both
 * views and hides the info text. The window attach and detach hooks then show and hide the
 * progress view along with the dialog, and setTitle fills in the info line.
 */
package com.lorvatix.app.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvatix.app.ProgressImageView;
import com.lorvatix.app.R;
import com.xd.xoid.nano.InnerUtils;

public class KitLoadingDialog extends Dialog {

    public static KitLoadingDialog newDialog(Activity activity) {
        return new KitLoadingDialog(activity);
    }

    ProgressImageView mProgressView;
    TextView tv_info;

    public KitLoadingDialog(Context context) {
        super(context, R.style.KitAppDialogStyle);
    }

    public KitLoadingDialog(Context context, boolean cancelable) {
        super(context, R.style.KitAppDialogStyle);
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kit_app_dlg_my_loading);
        mProgressView = (ProgressImageView) findViewById(R.id.view_list_empty_progress);
        tv_info = (TextView) findViewById(R.id.tv_info);
        // The info line stays hidden until setTitle supplies non-empty text.
        tv_info.setVisibility(View.GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(mProgressView != null){
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mProgressView != null){
            mProgressView.setVisibility(View.GONE);
        }
    }

    public void setTitle(String content) {
        // Before onCreate has run, the view is null and the call is silently dropped, so set the
        // text after show().
        if(tv_info != null) {
            tv_info.setText(content);
            // Text that InnerUtils.isNotEmpty rejects hides the line again.
            if(InnerUtils.isNotEmpty(content)){
                tv_info.setVisibility(View.VISIBLE);
            }else{
                tv_info.setVisibility(View.GONE);
            }
        }
    }
}
