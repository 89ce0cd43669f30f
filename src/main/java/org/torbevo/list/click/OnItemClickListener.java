/*
 * Turns RecyclerView touches into item clicks and long clicks. Every intercepted event goes to one
 * GestureDetector, built on first use. Its callbacks find the child view under the touch point and
 * its adapter position, then call onItemClick or onItemLongClick.
 */
package org.torbevo.list.click;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OnItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

    /**
     * Created lazily because building it needs a Context, which is only reached through the
     * RecyclerView passed to the first intercepted event.
     */
    private GestureDetector mGestureDetector;

    public OnItemClickListener() {
    }

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(rv.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            View childView = rv.findChildViewUnder(e.getX(), e.getY());
                            int position = rv.getChildAdapterPosition(childView);
                            // A tap on empty space or on a child with no adapter position is not
                            // consumed.
                            if (childView == null || position == RecyclerView.NO_POSITION) {
                                return false;
                            }

                            onItemClick(childView, position);
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
                            super.onLongPress(e);
                            View childView = rv.findChildViewUnder(e.getX(), e.getY());
                            int position = rv.getChildAdapterPosition(childView);

                            onItemLongClick(childView, position);
                        }
                    });
        }

        // Returning the detector's result lets a confirmed tap be consumed here; other events
        // return what the detector reports.
        return mGestureDetector.onTouchEvent(e);
    }

    public abstract void onItemClick(View view, int position);

    /**
     * Does nothing by default, so subclasses override it only when long presses matter.
     */
    public void onItemLongClick(View view, int position) {

    }
}
