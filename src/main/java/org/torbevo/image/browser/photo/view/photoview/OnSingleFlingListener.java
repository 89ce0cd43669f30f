package org.torbevo.image.browser.photo.view.photoview;

import android.view.MotionEvent;

/**
 * Interface definition for a callback to be invoked when attacher is fling by a touch event.
 */
public interface OnSingleFlingListener {

    /**
     * A callback to receive a notification of fling event.
     *
     * @param e1        the first down motion event that started the fling.
     * @param e2        the move motion event that triggered the current onFling.
     * @param velocityX the velocity of this fling measured in pixels per second along the x axis.
     * @param velocityY the velocity of this fling measured in pixels per second along the y axis.
     * @return {@code true} if the event is consumed, {@code false} if the event continues to be processed.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
