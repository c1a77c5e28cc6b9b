/*
 * Stacks a view for each adapter item vertically in one pass, with no recycling, so it can sit
 * inside another scrolling list. A tap on an item passes that item's data object to the click
 * listener.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.ui.adapter.CustomListAdapter;

/**
 * A list that shows all its adapter's items one below the other, for use inside a scrolling list.
 */
public class CustomListView extends LinearLayout {

    private CustomListAdapter adapter;
    private MessageClickListener itemClickListener;

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Clears the old item views first, so a second call replaces the items instead of adding to
     * them. A null adapter leaves the list empty. Changes to the adapter later on show only after
     * setAdapter is called again.
     */
    public void setAdapter(CustomListAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh view for every item.
            View item = adapter.getView(i, null, this);
            final Object data = adapter.getItem(i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so setOnItemClickListener works whether it
                    // is called before or after setAdapter, and null turns taps off.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(data);
                    }
                }
            });
            addView(item);
        }
    }

    public CustomListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(MessageClickListener listener) {
        this.itemClickListener = listener;
    }
}
