/*
 * Package-private callbacks for drag deltas, fling start point and velocity, and pinch scale with
 * its focus.
 */
package org.torbevo.image.browser.photo.view.photoview;

interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
