/*
 * Bottom-anchored grid of share actions, built from a list of icon-and-label items, that reports
 * the tapped item to a callback. The two static factories each build an eight-item list, construct
 * the dialog and show it, and they differ only in the last item. Showing triggers onCreate, which
 * inflates the layout, sizes the window and then calls setData to add one inflated view per item.
 * Tapping a view passes its ShareItem to the callback and then dismisses the dialog.
 */
package org.torbevo.social.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.third.R;

public class ShareDialog2 extends BaseShareDialog {

    /**
     * Returns the dialog already showing, so the caller can keep it and dismiss it later.
     */
    public static ShareDialog2 show(Activity context, Callback callback) {
        List<ShareItem> items = new ArrayList<>();
        items.add(new ShareItem(R.drawable.ic_share_chat, "消息"));
        items.add(new ShareItem(R.drawable.ic_share_wx_mm2, "朋友圈"));
        items.add(new ShareItem(R.drawable.ic_share_wx2, "微信好友"));
        items.add(new ShareItem(R.drawable.ic_share_qq2, "QQ好友"));
        items.add(new ShareItem(R.drawable.ic_share_qzong2, "QQ空间"));
        items.add(new ShareItem(R.drawable.ic_share_wb2, "新浪微博"));
        items.add(new ShareItem(R.drawable.ic_share_block2, "屏蔽用户"));
        items.add(new ShareItem(R.drawable.ic_shaer_sue2, "举报"));

        ShareDialog2 dialog = new ShareDialog2(context, items, callback);
        dialog.show();
        return dialog;
    }

    /**
     * Read only in setData during onCreate, so it must be non-null before the dialog is first
     * shown.
     */
    List<ShareItem> items = null;

    /**
     * Same as show except that the eighth item is a download entry instead of the report entry.
     */
    public static ShareDialog2 showForSVideo(Activity context, Callback callback) {
        List<ShareItem> items = new ArrayList<>();
        items.add(new ShareItem(R.drawable.ic_share_chat, "消息"));
        items.add(new ShareItem(R.drawable.ic_share_wx_mm2, "朋友圈"));
        items.add(new ShareItem(R.drawable.ic_share_wx2, "微信好友"));
        items.add(new ShareItem(R.drawable.ic_share_qq2, "QQ好友"));
        items.add(new ShareItem(R.drawable.ic_share_qzong2, "QQ空间"));
        items.add(new ShareItem(R.drawable.ic_share_wb2, "新浪微博"));
        items.add(new ShareItem(R.drawable.ic_share_block2, "屏蔽用户"));
        items.add(new ShareItem(R.drawable.tik_ic_download2, "下载"));

        ShareDialog2 dialog = new ShareDialog2(context, items, callback);
        dialog.show();
        return dialog;
    }

    public interface Callback {
        void onClick(ShareItem item);
    }

    private Activity activity;

    public ShareDialog2(Activity context, List<ShareItem> items, Callback callback) {
        super(context);
        this.activity = context;
        this.callback = callback;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_share2);

        setLocation();

        setData();

    }

    public void setData() {
        LinearLayout lin1 = (LinearLayout) findViewById(R.id.section1);
        LinearLayout lin2 = (LinearLayout) findViewById(R.id.section2);
        // Items with an index below N go to section1 and all others go to section2, so the eight
        // factory items fill two rows of four and a ninth would also join section2.
        final int N = 4;
        for (int i = 0; i < items.size(); i++) {
            // Final so that the anonymous listener below captures this iteration's item rather
            // than a shared variable.
            final ShareItem item = items.get(i);

            LinearLayout linear = i < N ? lin1 : lin2;
            View view = View.inflate(getContext(), R.layout.dlg_share_item2, null);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            iv.setImageResource(item.icon);
            tv.setText(item.text);
            // Zero width with weight 1 splits a row equally among its views, e.g. four views in a
            // 1080-pixel row get 270 pixels each.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            linear.addView(view, lp);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is handed over before dismiss, and a null callback would throw
                    // here, leaving the dialog open.
                    callback.onClick(item);
                    dismiss();
                }
            });

        }


    }

    @Override
    public void show() {
        super.show();
    }

    public void setLocation() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 9 / 9 keeps the full screen width, e.g. 720 * 9 / 9 = 720 pixels.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 9 / 9;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.shareDialogWindowAnimButtomToTop);
    }

    Callback callback;

    /**
     * icon is a drawable resource id passed to setImageResource, and text is the label set on the
     * item's TextView.
     */
    public static final class ShareItem {
        public ShareItem() {
        }

        public ShareItem(int icon, String text) {
            this.icon = icon;
            this.text = text;
        }

        public int icon;
        public String text;
    }

}
