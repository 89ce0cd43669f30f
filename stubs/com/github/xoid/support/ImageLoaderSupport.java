// Stand-in for the maker's support library com.github.xoid.support (ImageLoaderSupport).
package com.github.xoid.support;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoaderSupport {
    void setImageUri(Activity activity, ImageView imageView, String url);

    void setImageUri(Activity activity, ImageView imageView, String url, ImageLoadCallback callback);
}
