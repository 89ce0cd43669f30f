/*
 * Single hook through which the widget library loads a URL into an ImageView.
 */
package org.torbevo.kit;

import android.content.Context;
import android.widget.ImageView;

/**
 * 控件库加载网络图片的方式，由应用在 LibKit.init 时给出
 */
public interface ImageLoaderSupport {
    void setImageUri(Context context, ImageView imageView, String url);
}
