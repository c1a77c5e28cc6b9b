// Stand-in for com.hudomju.swipe.SwipeToDismissTouchListener (SwipeToDismissUndo 1.0, not served), a
// minimal version: a row swiped sideways by more than half the list's width slides out and shows
// its undo view; the dismiss then waits until it is processed (onDismiss) or undone.
// Each row is a ViewGroup whose first child is the content and whose second child is the undo view
// (GONE until a swipe).
package com.hudomju.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.hudomju.swipe.adapter.RecyclerViewAdapter;

/**
 * Unlike the library's listener, which also dismisses a row on a fast fling and animates its
 * slide, only the distance at lift-off counts here, and a row jumps straight to its end position.
 */
public class SwipeToDismissTouchListener<SomeCollectionView extends RecyclerViewAdapter> implements View.OnTouchListener {
    private final SomeCollectionView mRecyclerView;
    private final DismissCallbacks<SomeCollectionView> mCallbacks;
    private final int mSlop;

    private float mDownX;
    private float mDownY;
    private ViewGroup mDownRow;
    private int mDownPosition = RecyclerView.NO_POSITION;
    private boolean mSwiping;
    private boolean mPaused;

    private ViewGroup mPendingRow;
    private int mPendingPosition = RecyclerView.NO_POSITION;

    public SwipeToDismissTouchListener(SomeCollectionView recyclerView, DismissCallbacks<SomeCollectionView> callbacks) {
        mRecyclerView = recyclerView;
        mCallbacks = callbacks;
        mSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
    }

    /** A RecyclerView.OnScrollListener that stops swipes while the list is dragged. */
    public Object makeScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                mPaused = newState == RecyclerView.SCROLL_STATE_DRAGGING;
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (mPaused) {
                    return false;
                }
                View row = mRecyclerView.getChildUnder(event.getX(), event.getY());
                if (row instanceof ViewGroup && row != mPendingRow) {
                    int position = mRecyclerView.getChildPosition(row);
                    if (position != RecyclerView.NO_POSITION && mCallbacks.canDismiss(position)) {
                        mDownRow = (ViewGroup) row;
                        mDownPosition = position;
                        mDownX = event.getX();
                        mDownY = event.getY();
                    }
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mDownRow == null || mPaused) {
                    return false;
                }
                float deltaX = event.getX() - mDownX;
                float deltaY = event.getY() - mDownY;
                if (!mSwiping && Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    mSwiping = true;
                    mRecyclerView.requestDisallowInterceptTouchEvent(true);
                }
                if (mSwiping) {
                    content(mDownRow).setTranslationX(deltaX);
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP: {
                boolean wasSwiping = mSwiping;
                if (mSwiping) {
                    float deltaX = event.getX() - mDownX;
                    if (Math.abs(deltaX) > mRecyclerView.getWidth() / 2) {
                        // a row swiped while another waits commits the one that waits
                        processPendingDismisses();
                        content(mDownRow).setTranslationX(deltaX > 0 ? mRecyclerView.getWidth() : -mRecyclerView.getWidth());
                        mDownRow.getChildAt(1).setVisibility(View.VISIBLE);
                        mPendingRow = mDownRow;
                        mPendingPosition = mDownPosition;
                    } else {
                        content(mDownRow).setTranslationX(0);
                    }
                }
                resetDown();
                return wasSwiping;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (mSwiping) {
                    content(mDownRow).setTranslationX(0);
                }
                resetDown();
                return false;
            }
            default:
                return false;
        }
    }

    /** Dismisses the row that waits: restores its views and tells the callbacks. */
    public void processPendingDismisses() {
        if (mPendingRow == null) {
            return;
        }
        int position = mPendingPosition;
        restore(mPendingRow);
        mPendingRow = null;
        mPendingPosition = RecyclerView.NO_POSITION;
        mCallbacks.onDismiss(mRecyclerView, position);
    }

    /** Brings the row that waits back; nothing is dismissed. */
    public void undoPendingDismiss() {
        if (mPendingRow == null) {
            return;
        }
        restore(mPendingRow);
        mPendingRow = null;
        mPendingPosition = RecyclerView.NO_POSITION;
    }

    private void resetDown() {
        mDownRow = null;
        mDownPosition = RecyclerView.NO_POSITION;
        mSwiping = false;
    }

    private static View content(ViewGroup row) {
        return row.getChildAt(0);
    }

    private static void restore(ViewGroup row) {
        content(row).setTranslationX(0);
        row.getChildAt(1).setVisibility(View.GONE);
    }

    public interface DismissCallbacks<SomeCollectionView extends RecyclerViewAdapter> {
        boolean canDismiss(int position);

        void onDismiss(SomeCollectionView view, int position);
    }
}
