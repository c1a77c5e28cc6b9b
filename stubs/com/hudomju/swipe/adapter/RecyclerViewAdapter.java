// Stand-in for com.hudomju.swipe.adapter.RecyclerViewAdapter (SwipeToDismissUndo 1.0, not served):
// gives the swipe listeners the few RecyclerView calls they need.
package com.hudomju.swipe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewAdapter {
    private final RecyclerView mRecyclerView;

    public RecyclerViewAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public Context getContext() {
        return mRecyclerView.getContext();
    }

    public int getWidth() {
        return mRecyclerView.getWidth();
    }

    /** The row under this point of the list, or null. */
    public View getChildUnder(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    /** The adapter position of a row, or RecyclerView.NO_POSITION. */
    public int getChildPosition(View row) {
        return mRecyclerView.getChildAdapterPosition(row);
    }

    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        mRecyclerView.requestDisallowInterceptTouchEvent(disallow);
    }
}
