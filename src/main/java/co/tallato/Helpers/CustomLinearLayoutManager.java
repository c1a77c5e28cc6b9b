/*
 * A linear RecyclerView layout manager that works out its own size by measuring every adapter
 * item, instead of using RecyclerView's auto-measure. onMeasure fetches and measures each item
 * through getChildMeasurements, which writes the item's size plus margins into a shared two-slot
 * array. It adds these sizes along the scroll axis and takes the cross-axis size from the first
 * item. An EXACTLY spec from the parent then replaces the computed size.
 */
package co.tallato.Helpers;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    /**
     * Scratch buffer holding width in slot 0 and height in slot 1, margins included; each measured
     * child overwrites it.
     */
    private final int[] measuredDimension = new int[2];

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // Auto-measure is switched off so that RecyclerView calls the onMeasure override below.
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                          int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int count = getItemCount();

        // Every item in the adapter is bound and measured, not only the visible ones, so the cost
        // of each measure pass grows with the item count.
        for (int i = 0; i < count; i++) {
            getChildMeasurements(recycler, i, View.MeasureSpec.makeMeasureSpec(i,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i,
                            View.MeasureSpec.UNSPECIFIED), measuredDimension);

            // For example, a horizontal list of three items, each 100 wide and 40 high with
            // margins, gives width 300, and the height 40 comes from the first item.
            if (getOrientation() == HORIZONTAL) {
                width = width + measuredDimension[0];
                if (i == 0) {
                    height = measuredDimension[1];
                }
            } else {
                height = height + measuredDimension[1];
                if (i == 0) {
                    width = measuredDimension[0];
                }
            }
        }

        // EXACTLY takes the parent's size; AT_MOST and UNSPECIFIED keep the summed value, even
        // when it is larger than the AT_MOST limit.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

    private void getChildMeasurements(RecyclerView.Recycler recycler, int position, int widthSpec,
                                      int heightSpec, int[] measuredDimension) {
        // The recycler supplies a view bound to this position, so the adapter binds data for each
        // item being measured.
        View view = recycler.getViewForPosition(position);

        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

            // getChildMeasureSpec combines the given spec, this manager's padding and the child's
            // own layout height into the spec for that child.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);

            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), p.width);

            view.measure(childWidthSpec, childHeightSpec);
            // Margins are added so that the totals in onMeasure include the spacing between items.
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

            // Hands the view back so that real layout can reuse it instead of inflating another
            // one.
            recycler.recycleView(view);
        }
    }
}
