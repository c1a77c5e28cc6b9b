/*
 * Holds the adapter of the feed list and whether it is still loading, for binding; both are fixed,
 * so a change in state takes a new instance.
 */
package de.talnolor.ui.news.viewmodel;

import android.databinding.BaseObservable;

import de.talnolor.ui.adapter.CustomListAdapter;

/**
 * The news feeds the user can read (layout haf_screen_news_feed_list).
 */
public class NewsFeedList extends BaseObservable {

    private final CustomListAdapter newsFeedAdapter;
    private final boolean loading;

    public NewsFeedList(CustomListAdapter newsFeedAdapter, boolean loading) {
        this.newsFeedAdapter = newsFeedAdapter;
        this.loading = loading;
    }

    public CustomListAdapter getNewsFeedAdapter() {
        return newsFeedAdapter;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * True once loaded without feeds.
     */
    public boolean isEmptyResult() {
        // Empty only after loading: an empty adapter while loading still gives false.
        return !loading && newsFeedAdapter.getCount() == 0;
    }
}
