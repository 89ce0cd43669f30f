/*
 * Bottom-anchored grid of share actions that reports the tapped item to a callback. The static
 * show method builds an eight-item list, constructs the dialog and shows it, which triggers
 * onCreate. onCreate inflates the live-share layout, sizes the window and then calls setData.
 * setData inflates one view per item into two rows and gives each view a listener that hands its
 * ShareItem to the callback before dismissing.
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

public class ShareLiveDialog extends BaseShareDialog {

    /**
     * The seventh item is a shop entry, and the dialog comes back already showing.
     */
    public static ShareLiveDialog show(Activity context, Callback callback) {
        List<ShareItem> items = new ArrayList<>();
        items.add(new ShareItem(R.drawable.ic_share_chat, "消息"));
        items.add(new ShareItem(R.drawable.ic_share_wx_mm2, "朋友圈"));
        items.add(new ShareItem(R.drawable.ic_share_wx2, "微信好友"));
        items.add(new ShareItem(R.drawable.ic_share_qq2, "QQ好友"));
        items.add(new ShareItem(R.drawable.ic_share_qzong2, "QQ空间"));
        items.add(new ShareItem(R.drawable.ic_share_wb2, "新浪微博"));
        items.add(new ShareItem(R.drawable.iv_live_store, "我的小店"));
        items.add(new ShareItem(R.drawable.ic_shaer_sue2, "举报"));

        ShareLiveDialog dialog = new ShareLiveDialog(context, items, callback);
        dialog.show();
        return dialog;
    }

    /**
     * Must be non-null when onCreate runs, because setData calls size on it.
     */
    List<ShareItem> items = null;

    public interface Callback {
        void onClick(ShareItem item);
    }

    private Activity activity;

    public ShareLiveDialog(Activity context, List<ShareItem> items, Callback callback) {
        super(context);
        this.activity = context;
        this.callback = callback;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_share_live);

        setLocation();

        setData();

    }

    public void setData() {
        LinearLayout lin1 = (LinearLayout) findViewById(R.id.section1);
        LinearLayout lin2 = (LinearLayout) findViewById(R.id.section2);
        // The first four items, indices 0 to 3, go to section1, and every later index goes to
        // section2.
        final int N = 4;
        for (int i = 0; i < items.size(); i++) {
            final ShareItem item = items.get(i);

            LinearLayout linear = i < N ? lin1 : lin2;
            View view = View.inflate(getContext(), R.layout.dlg_share_item2, null);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            iv.setImageResource(item.icon);
            tv.setText(item.text);
            // Weight 1 with zero width gives each view in a row an equal share, e.g. 1080 / 4 =
            // 270 pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            linear.addView(view, lp);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before dismiss, and if it throws, the dialog stays open.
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
        // Multiplying and then dividing by 9 gives back the full width, e.g. 1080 pixels stays
        // 1080.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 9 / 9;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.shareDialogWindowAnimButtomToTop);
    }

    Callback callback;

    /**
     * The icon is a drawable resource id and the text is the label shown beneath it.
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
