package de.talnolor.ui.news.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;

import de.talnolor.android.R;
import de.talnolor.ui.view.DownloadCompleteListener;

/**
 * A news feed in the list of feeds, or as the header of its items (layout haf_view_news_feed),
 * with the button that subscribes to its news as push messages.
 */
public class RssChannelViewModel extends BaseObservable implements DownloadCompleteListener {

    private final Context context;
    private final String channel;
    private final String name;
    private final String description;
    private final String imageUrl;
    private final boolean header;
    private final boolean subscribed;
    private final boolean unreadMessages;
    private Drawable image;

    /**
     * @param channel the feed's id
     * @param header  true where the feed heads its own items (then a tap on it opens nothing)
     */
    public RssChannelViewModel(Context context, String channel, String name, String description, String imageUrl,
            boolean header, boolean subscribed, boolean unreadMessages) {
        this.context = context;
        this.channel = channel;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.header = header;
        this.subscribed = subscribed;
        this.unreadMessages = unreadMessages;
    }

    public String getChannel() {
        return channel;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean hasUnreadMessages() {
        return unreadMessages;
    }

    /**
     * Only a feed with an id can be subscribed to.
     */
    public boolean isSubscribable() {
        return channel != null;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * The subscription is changed by {@link Actions#toggleSubscription}, which gives a new model
     * afterwards; while this one is shown no change is running.
     */
    public boolean isSubscribing() {
        return false;
    }

    public String getRSSChannelDescription() {
        return description != null ? name + ", " + description : name;
    }

    public String getAlarmStatusContentDescription() {
        return context.getString(subscribed ? R.string.haf_descr_news_subscribed : R.string.haf_descr_news_not_subscribed);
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
