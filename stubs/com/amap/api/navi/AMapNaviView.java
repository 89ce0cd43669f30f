// Stand-in for the AMap navigation SDK (com.amap.api.navi.AMapNaviView). Turn-by-turn drawing is a
// native renderer: this is a plain FrameLayout that keeps its listener and options.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {
    private AMapNaviViewListener listener;
    private AMapNaviViewOptions options = new AMapNaviViewOptions();

    public AMapNaviView(Context context) { super(context); }
    public AMapNaviView(Context context, AttributeSet attrs) { super(context, attrs); }
    public AMapNaviView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void onCreate(Bundle savedState) { }
    public void onResume() { }
    public void onPause() { }
    public void onDestroy() { listener = null; }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) { this.listener = listener; }
    public void setViewOptions(AMapNaviViewOptions options) { this.options = options; }
}
