// Stand-in for com.hudomju.swipe.SwipeableItemClickListener (SwipeToDismissUndo 1.0, not served):
// reports taps on RecyclerView rows, naming the innermost view hit, so a row's "delete" and "undo"
// texts can be told apart.
package com.hudomju.swipe;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SwipeableItemClickListener implements RecyclerView.OnItemTouchListener {
    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public SwipeableItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View row = view.findChildViewUnder(e.getX(), e.getY());
        if (row != null && mGestureDetector.onTouchEvent(e)) {
            int position = view.getChildAdapterPosition(row);
            if (position != RecyclerView.NO_POSITION) {
                View hit = findHitView(row, e.getX() - row.getX(), e.getY() - row.getY());
                mListener.onItemClick(hit, position);
            }
        }
        return false;
    }

    /** The innermost visible view of the group at x, y (in the group's coordinates); the group if none. */
    private static View findHitView(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            Rect bounds = new Rect();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                child.getHitRect(bounds);
                if (bounds.contains((int) x, (int) y)) {
                    return findHitView(child, x - child.getX(), y - child.getY());
                }
            }
        }
        return view;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
