/*
 * Binds behavior to an existing title-bar view: bind stores the activity, view and title, then
 * init wires the left container to the activity's back handling and sets the title text. Setters
 * look their view up by id on every call and return this for chaining; each expects the title-bar
 * layout to contain that id.
 */
package com.lorvatix.app;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.torbevo.core.Lang;

public class TitleBarWrapper {

    public static TitleBarWrapper bind(Activity activity, View titleBarView, String title) {
        TitleBarWrapper tb = new TitleBarWrapper();
        tb.activity = activity;
        tb.titleBar = titleBarView;
        tb.title = title;
        tb.init();
        return tb;
    }

    private String title;
    private View titleBar;
    private Activity activity;

    public View root() {
        return titleBar;
    }

    private void init() {
        titleBar.findViewById(R.id.tb_container_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed rather than finish, so the activity's own back
                // handling still applies.
                activity.onBackPressed();
            }
        });

        TextView tv_title = (TextView) titleBar.findViewById(R.id.tb_tv_title);
        tv_title.setText(title);
    }

    public TitleBarWrapper setLeftIcon(int resId) {
        // The left icon lives in the view with id tv_iv_back inside the left container.
        ImageView iv = (ImageView) titleBar.findViewById(R.id.tv_iv_back);
        iv.setImageResource(resId);

        return this;
    }

    /**
     * Hiding the container also removes the back-click target wired in init.
     */
    public TitleBarWrapper setLeftBackShow(boolean show){
        titleBar.findViewById(R.id.tb_container_left).setVisibility(show ? View.VISIBLE: View.GONE);

        return this;
    }
    public TitleBarWrapper setBottomLineShow(boolean show) {
        titleBar.findViewById(R.id.tb_bottom_line).setVisibility(show ? View.VISIBLE : View.GONE);

        return this;
    }

    /**
     * Null or empty text hides the button; a null listener keeps whatever listener was set before.
     */
    public TitleBarWrapper setRightButtonText(String text, View.OnClickListener clickListener) {
        TextView tv = (TextView) titleBar.findViewById(R.id.tb_tv_right);
        tv.setVisibility(Lang.isNotEmpty(text) ? View.VISIBLE : View.GONE);

        tv.setText(text);

        if (clickListener != null) {
            tv.setOnClickListener(clickListener);
        }

        return this;
    }
}
