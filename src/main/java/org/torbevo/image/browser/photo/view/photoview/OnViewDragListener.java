/*
 * Public callback that receives a drag as x and y deltas.
 */
package org.torbevo.image.browser.photo.view.photoview;

public interface OnViewDragListener {
    void onDrag(float dx, float dy);
}
