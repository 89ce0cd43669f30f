// Stand-in for the maker's support library com.github.xoid.support (ImageLoadCallback).
package com.github.xoid.support;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadCallback {
    void onImageLoadFinish(boolean ok, Exception error, ImageView imageView, String url, Bitmap resource);
}
