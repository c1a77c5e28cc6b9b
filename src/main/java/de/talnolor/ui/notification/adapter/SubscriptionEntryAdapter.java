/*
 * Backs a list view with subscription entries, each row a data-bound entry layout. The adapter
 * also serves as the click listener that toggles an entry's expanded state. Row ids are the
 * positions.
 */
package de.talnolor.ui.notification.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.databinding.HafViewSubscriptionEntryBinding;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.notification.viewmodel.SubscriptionEntry;
import de.talnolor.ui.view.MessageClickListener;

import java.util.List;

/**
 * The subscriptions of a group as rows (layout haf_view_subscription_entry); a tap on a row expands
 * or collapses it.
 */
public class SubscriptionEntryAdapter extends CustomListAdapter implements MessageClickListener {

    private final List<SubscriptionEntry> entries;

    public SubscriptionEntryAdapter(List<SubscriptionEntry> entries) {
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public SubscriptionEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and binds the entry to it, applying the values at once.
        HafViewSubscriptionEntryBinding binding =
                HafViewSubscriptionEntryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        binding.setEntry(getItem(position));
        binding.executePendingBindings();
        return binding.getRoot();
    }

    /**
     * The item must be a SubscriptionEntry; any other type fails the cast with a
     * ClassCastException, and null fails with a NullPointerException.
     */
    @Override
    public void onItemClick(Object item) {
        ((SubscriptionEntry) item).toggleExpanded();
    }
}
