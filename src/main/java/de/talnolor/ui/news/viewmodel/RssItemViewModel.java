package de.talnolor.ui.news.viewmodel;

import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;

import de.talnolor.data.rss.RssItem;
import de.talnolor.ui.view.DownloadCompleteListener;

/**
 * A news item in a feed's list or on the home screen (layouts haf_view_news_item_summary,
 * haf_view_home_module_rss_item). Its image is loaded from the URL once and kept here.
 */
public class RssItemViewModel extends BaseObservable implements DownloadCompleteListener {

    private final RssItem item;
    private final CharSequence combinedPublishText;
    private final String imageUrl;
    private final boolean visited;
    private Drawable image;

    /**
     * @param combinedPublishText when and where the item was published, e.g. "12.03. 10:15 · City news"
     * @param visited             true if the user has opened the item already
     */
    public RssItemViewModel(RssItem item, CharSequence combinedPublishText, String imageUrl, boolean visited) {
        this.item = item;
        this.combinedPublishText = combinedPublishText;
        this.imageUrl = imageUrl;
        this.visited = visited;
    }

    public RssItem getItem() {
        return item;
    }

    public CharSequence getTitle() {
        return item.getTitle();
    }

    public CharSequence getDescription() {
        return item.getDescription();
    }

    public CharSequence getCombinedPublishText() {
        return combinedPublishText;
    }

    public boolean getVisited() {
        return visited;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Drawable getImage() {
        return image;
    }

    public DownloadCompleteListener getDownloadCompleteListener() {
        return this;
    }

    @Override
    public void onDownloadComplete(Drawable image) {
        this.image = image;
    }
}
