package de.talnolor.ui.news.viewmodel;

import de.talnolor.data.rss.RssItem;

/**
 * What the news screens do when the user taps a feed, its subscribe button or an item.
 */
public interface Actions {
    void showFeedDetails(String channel);

    void toggleSubscription(RssChannelViewModel channel);

    void showItemDetails(RssItem item);
}
