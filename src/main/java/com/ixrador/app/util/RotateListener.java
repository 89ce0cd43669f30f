/*
 * Callbacks for an ImageView rotation: before start, during it with the animator, and at end.
 */
package com.ixrador.app.util;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface RotateListener{
    void rotateBefore(ImageView iv);
    void rotating(ValueAnimator valueAnimator);
    void rotateEnd(int position, String path);

}
