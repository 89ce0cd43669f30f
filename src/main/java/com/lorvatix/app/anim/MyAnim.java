/*
 * Drives a two-state show/hide animation on one view. The constructor builds a show animator and a
 * hide animator through the abstract factory. The animators' listeners keep three flags: one for
 * show running, one for hide running, and one for shown. show() and hide() read these flags to
 * ignore repeat calls, cancel the opposite animation while it runs, and skip starting when the
 * view is already in the target state. Rotate supplies the animators, turning the view between 0
 * and 45 degrees.
 */
package com.lorvatix.app.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;

/**
 * 提供一些简单的显示隐藏动画
 */
public abstract class MyAnim {

    protected ValueAnimator mAnimationIn;
    protected ValueAnimator mAnimationOut;
    protected Activity mActivity;
    protected View mView;
    /**
     * These flags are written only by the animator listeners that subclasses attach. Without those
     * listeners, show() and hide() could never skip a call.
     */
    protected boolean mIsMovingToShow = false;
    protected boolean mIsMovingToHide = false;
    protected boolean mIsShown = true;

    public MyAnim(Activity activity, View v) {
        mActivity = activity;
        mView = v;
        // mView is assigned first because subclass factories read it. This call runs before any
        // subclass constructor body.
        mAnimationIn = createAlphaAnimator(true);
        mAnimationOut = createAlphaAnimator(false);
    }

    protected abstract ValueAnimator createAlphaAnimator(boolean show);

    public void show() {
        if (mIsMovingToShow) return;

        // Cancelling the hide animator triggers its listener, which clears mIsMovingToHide before
        // the mIsShown check below.
        if (mIsMovingToHide) {
            mAnimationOut.cancel();
        }

        // mIsShown starts true, so the first show() does nothing until the view has been hidden or
        // setDefaultShow(false) has been called.
        if (mIsShown) return;
        mAnimationIn.start();
    }

    public void hide() {
        if (mIsMovingToHide) return;

        if (mIsMovingToShow) {
            mAnimationIn.cancel();
        }

        if (!mIsShown) return;
        mAnimationOut.start();
    }

    /**
     * 设置默认显示
     *
     * @param isShown 默认是否显示
     */
    public void setDefaultShow(boolean isShown) {
        // This sets only the flag and does not move the view, so the caller must keep it in line
        // with the view's actual rotation.
        mIsShown = isShown;
    }

    public static class Rotate extends MyAnim{

        public Rotate(Activity activity, View v) {
            super(activity, v);
        }

        @Override
        protected ValueAnimator createAlphaAnimator(boolean show) {
            if (show) {
                // The start value is fixed at 0. If a hide is cancelled at 20 degrees, the show
                // jumps to 0 and then animates to 45 over 300 ms.
                ObjectAnimator va = ObjectAnimator.ofFloat(mView, "rotation", 0, 45);
                va.setDuration(300);
                va.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        mIsMovingToShow = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mIsMovingToShow = false;
                        mIsShown = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // The cancel callback clears only the moving flag. mIsShown changes only
                        // in onAnimationEnd.
                        mIsMovingToShow = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                return va;
            } else {
                // The hide animation mirrors the show animation, always starting from 45 and
                // ending at 0.
                ObjectAnimator va = ObjectAnimator.ofFloat(mView, "rotation", 45, 0);
                va.setDuration(300);
                va.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        mIsMovingToHide = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mIsMovingToHide = false;
                        mIsShown = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        mIsMovingToHide = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                return va;
            }
        }
    }


}
