package org.torbevo.image.browser.photo.view.photoview;

import android.graphics.RectF;

/**
 * Implement to be told each time the display matrix changes, with the drawable's new bounds.
 */
public interface OnMatrixChangedListener {

    /**
     * Callback for when the Matrix displaying the Drawable has changed. This could be because
     * the View's bounds have changed, or the user has zoomed.
     *
     * @param rect - Rectangle displaying the Drawable's new bounds.
     */
    void onMatrixChanged(RectF rect);
}
