// Stand-in for com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate (AdapterDelegates 1.x, not
// served): one item kind of a RecyclerView adapter, with the view type it answers for.
package com.hannesdorfmann.adapterdelegates;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/** @param <T> the type of the adapter's data source */
public abstract class AbsAdapterDelegate<T> {
    protected final int viewType;

    public AbsAdapterDelegate(int viewType) {
        this.viewType = viewType;
    }

    public int getItemViewType() {
        return viewType;
    }

    /** Whether the item at this position of the data source is drawn by this delegate. */
    public abstract boolean isForViewType(@NonNull T items, int position);

    @NonNull
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder);
}
