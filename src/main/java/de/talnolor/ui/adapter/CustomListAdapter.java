package de.talnolor.ui.adapter;

import android.widget.BaseAdapter;

/**
 * The adapter of a {@link de.talnolor.ui.view.CustomListView}.
 */
public abstract class CustomListAdapter extends BaseAdapter {

    @Override
    public long getItemId(int position) {
        return position;
    }
}
