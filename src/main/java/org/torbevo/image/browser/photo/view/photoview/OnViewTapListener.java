package org.torbevo.image.browser.photo.view.photoview;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when the ImageView is
 * tapped with a single tap outside the center of the Photo.
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on a ImageView. You will only receive a callback if
     * the user taps on the ImageView, outside the Photo displayed.
     *
     * @param view - View the user tapped.
     * @param x    - where the user tapped from the left of the ImageView. The float is a percentage,
     *             so 0.0f = far left and 1.0f far right
     * @param y    - where the user tapped from the top of the ImageView. The float is a percentage,
     *             so 0.0f = top and 1.0f bottom
     */
    void onViewTap(View view, float x, float y);
}
