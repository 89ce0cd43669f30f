// Stand-in for the AMap navigation SDK (com.amap.api.navi.AMapNaviView). Turn-by-turn drawing is a
// native renderer: this is a plain FrameLayout that keeps its listener and options and, once the
// navigation starts, shows the route's length.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

public class AMapNaviView extends FrameLayout {
    private AMapNaviViewListener listener;
    private AMapNaviViewOptions options = new AMapNaviViewOptions();
    private AMapNavi navi;

    public AMapNaviView(Context context) { super(context); }
    public AMapNaviView(Context context, AttributeSet attrs) { super(context, attrs); }
    public AMapNaviView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void onCreate(Bundle savedState) {
        navi = AMapNavi.getInstance(getContext());
        navi.view = this;
    }

    public void onResume() { }
    public void onPause() { }

    public void onDestroy() {
        listener = null;
        if (navi != null && navi.view == this) navi.view = null;
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) { this.listener = listener; }
    public void setViewOptions(AMapNaviViewOptions options) { this.options = options; }

    void showGuidance(float metres) {
        TextView text = new TextView(getContext());
        text.setText(String.format(Locale.CHINA, "开始导航，全程%.1f公里", metres / 1000));
        removeAllViews();
        addView(text);
    }
}
