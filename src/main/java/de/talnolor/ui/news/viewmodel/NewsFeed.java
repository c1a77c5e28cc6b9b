package de.talnolor.ui.news.viewmodel;

import android.databinding.BaseObservable;

import de.talnolor.ui.adapter.CustomListAdapter;

/**
 * The items of one news feed (layout haf_screen_news_feed, below the feed's header).
 */
public class NewsFeed extends BaseObservable {

    private final CustomListAdapter newsFeedAdapter;
    private final boolean loading;

    public NewsFeed(CustomListAdapter newsFeedAdapter, boolean loading) {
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
     * True once loaded without items.
     */
    public boolean isEmptyResult() {
        return !loading && newsFeedAdapter.getCount() == 0;
    }
}
