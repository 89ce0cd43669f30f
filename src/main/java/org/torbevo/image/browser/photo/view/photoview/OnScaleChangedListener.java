package org.torbevo.image.browser.photo.view.photoview;

/**
 * Interface definition for a callback to be invoked when the internal Matrix has changed for
 * this View.
 */
public interface OnScaleChangedListener {

    /**
     * Callback for when the scale changes
     *
     * @param scaleFactor the scale factor (less than 1 for zoom out, greater than 1 for zoom in)
     * @param focusX      focal pivot X co-ordinate
     * @param focusY      focal pivot Y co-ordinate
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);

}
