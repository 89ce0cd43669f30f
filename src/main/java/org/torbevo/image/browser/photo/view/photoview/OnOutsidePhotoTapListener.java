package org.torbevo.image.browser.photo.view.photoview;

import android.widget.ImageView;

/**
 * Interface definition for a callback to be invoked when the ImageView
 * is tapped with a single tap outside the zone where the image is drawn
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive the outside tap event. ImageView is the PhotoView object tapped.
     * @param imageView - View the user tapped.
     */
    public void onOutsidePhotoTap(ImageView imageView);
}
