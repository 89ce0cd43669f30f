/*
 * Bottom-anchored share dialog that turns taps on four layout items into integer platform codes
 * for a caller-supplied callback. The constructor stores the callback, and showing the dialog runs
 * onCreate, which inflates the layout, wires the listeners in init and then sizes and places the
 * window in setLocation. Each item's ClickCallback passes its code to the callback and then
 * dismisses the dialog, while the cancel button only dismisses.
 */
package org.torbevo.social.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import org.torbevo.third.R;

/**
 * 分享dialog
 */
public class ShareDialog extends BaseShareDialog {

    private Activity activity;

    public ShareDialog(Activity context, OnItemClickCallback callback) {
        super(context);
        this.activity = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_share);
        init();

        setLocation();

    }

    private void init() {
        View wxSession = findViewById(R.id.item_wx_session);
        View wxTimeline = findViewById(R.id.item_wx_timeline);
        View qqSession = findViewById(R.id.item_qq_session);
        View qqZone = findViewById(R.id.item_qq_zone);
        onclick(findViewById(R.id.btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The callback receives 4 and 5 for the two wx items and 2 and 3 for the two qq items.
        onclick(wxSession, new ClickCallback(4));
        onclick(wxTimeline, new ClickCallback(5));
        onclick(qqSession, new ClickCallback(2));
        onclick(qqZone, new ClickCallback(3));
    }

    @Override
    public void show() {
        super.show();
    }

    public void setLocation() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Multiplying by 9 and then dividing by 9 leaves the full screen width, e.g. 1080 * 9 / 9
        // = 1080 pixels.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 9 / 9;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.shareDialogWindowAnimButtomToTop);
    }

    public static void onclick(View v, View.OnClickListener l) {
        v.setOnClickListener(l);
    }

    /**
     * Set only in the constructor; if it is null, an item tap throws before dismiss is reached.
     */
    OnItemClickCallback callback;

    private class ClickCallback implements View.OnClickListener {
        private int platform;

        public ClickCallback(int platform) {
            super();
            this.platform = platform;
        }

        @Override
        public void onClick(View view) {
            // The callback runs before dismiss, so it is called while the dialog is still showing.
            callback.onItemClick(platform);
            dismiss();
        }
    }

    public interface OnItemClickCallback {
        void onItemClick(int platform);
    }
}
