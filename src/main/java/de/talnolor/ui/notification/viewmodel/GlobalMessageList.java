/*
 * Holds the adapter of messages sent to all users and an optional refresh listener, for binding to
 * a swipe refresh list.
 */
package de.talnolor.ui.notification.viewmodel;

import android.databinding.BaseObservable;
import android.support.v4.widget.SwipeRefreshLayout;

import de.talnolor.android.R;
import de.talnolor.ui.adapter.CustomListAdapter;

/**
 * The messages sent to all users (layout haf_screen_global_messages); pulling the list down reloads
 * them where a refresh listener is given.
 */
public class GlobalMessageList extends BaseObservable {

    private final CustomListAdapter messageAdapter;
    private final SwipeRefreshLayout.OnRefreshListener onRefreshListener;

    public GlobalMessageList(CustomListAdapter messageAdapter, SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        this.messageAdapter = messageAdapter;
        this.onRefreshListener = onRefreshListener;
    }

    public CustomListAdapter getMessageAdapter() {
        return messageAdapter;
    }

    public boolean isSwipeRefreshEnabled() {
        // A null listener turns swipe refresh off, so a list with nothing to reload cannot be
        // pulled.
        return onRefreshListener != null;
    }

    public SwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }

    public int[] getColorSchemeResources() {
        // Returns a new one-color array on each call, the app's primary color for the refresh
        // spinner.
        return new int[] {R.color.haf_primary};
    }
}
