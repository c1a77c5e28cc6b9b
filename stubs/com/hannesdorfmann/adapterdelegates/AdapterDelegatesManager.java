// Stand-in for com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager (AdapterDelegates 1.x,
// not served): routes an adapter's calls to the delegate of each item's view type.
package com.hannesdorfmann.adapterdelegates;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

/** @param <T> the type of the adapter's data source */
public class AdapterDelegatesManager<T> {
    private final SparseArray<AbsAdapterDelegate<T>> delegates = new SparseArray<>();

    /** Adds a delegate; its view type must not be taken by another one. */
    public AdapterDelegatesManager<T> addDelegate(@NonNull AbsAdapterDelegate<T> delegate) {
        int viewType = delegate.getItemViewType();
        if (delegates.get(viewType) != null) {
            throw new IllegalArgumentException("An AdapterDelegate is already registered for the viewType = "
                    + viewType + ": " + delegates.get(viewType));
        }
        delegates.put(viewType, delegate);
        return this;
    }

    /** The view type of the first delegate (by view type) that is for the item at this position. */
    public int getItemViewType(@NonNull T items, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            AbsAdapterDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(items, position)) {
                return delegate.getItemViewType();
            }
        }
        throw new IllegalArgumentException("No AdapterDelegate added that matches position=" + position
                + " in data source");
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegateFor(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder) {
        delegateFor(holder.getItemViewType()).onBindViewHolder(items, position, holder);
    }

    private AbsAdapterDelegate<T> delegateFor(int viewType) {
        AbsAdapterDelegate<T> delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new NullPointerException("No AdapterDelegate added for ViewType " + viewType);
        }
        return delegate;
    }
}
