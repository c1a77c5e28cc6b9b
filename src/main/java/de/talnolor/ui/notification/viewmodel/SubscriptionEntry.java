/*
 * Turns one journey or news-feed subscription into the values and click handlers that a data-bound
 * list row reads. Its subtext style decides which actions are offered. Its message count and
 * unread flag drive the message button, badge and spoken description. Taps on the row's buttons go
 * to the Callback, each with this entry. The row's expanded state and a downloaded image are the
 * only values that change after construction.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.ui.view.DownloadCompleteListener;

/**
 * One subscription in the list of subscriptions (layout haf_view_subscription_entry): a journey
 * (departure, arrival) or a news feed (its name as sub text). A tap expands the entry to show its
 * buttons.
 */
public class SubscriptionEntry extends BaseObservable implements DownloadCompleteListener {

    /** Sub text style of a journey subscription, e.g. its days. */
    public static final int SUBTEXT_JOURNEY = 0;
    /** Sub text style of a news feed subscription: the feed's name. */
    public static final int SUBTEXT_RSS = 1;

    /**
     * What the entry's buttons do.
     */
    public interface Callback {
        void showMessages(SubscriptionEntry entry);

        void showDetails(SubscriptionEntry entry);

        void showAlternatives(SubscriptionEntry entry);

        void edit(SubscriptionEntry entry);

        void delete(SubscriptionEntry entry);
    }

    /**
     * Used only to look up the plural resource for the message description.
     */
    private final Context context;
    private final String departure;
    private final String arrival;
    private final String subText;
    private final int subTextStyle;
    private final String imageUrl;
    private final int messageCount;
    private final boolean unreadMessages;
    /**
     * Required for every click method: each one calls it with no null check.
     */
    private final Callback callback;
    private Drawable image;
    /**
     * Starts collapsed, since a boolean field defaults to false.
     */
    private boolean expanded;

    public SubscriptionEntry(Context context, String departure, String arrival, String subText, int subTextStyle,
            String imageUrl, int messageCount, boolean unreadMessages, Callback callback) {
        this.context = context;
        this.departure = departure;
        this.arrival = arrival;
        this.subText = subText;
        this.subTextStyle = subTextStyle;
        this.imageUrl = imageUrl;
        this.messageCount = messageCount;
        this.unreadMessages = unreadMessages;
        this.callback = callback;
    }

    public String getDeparture() {
        return departure;
    }

    public String getArrival() {
        return arrival;
    }

    public boolean getHasSubText() {
        return !TextUtils.isEmpty(subText);
    }

    public String getSubText() {
        return subText;
    }

    public int getSubTextStyle() {
        return subTextStyle;
    }

    /**
     * The plural form is chosen by messageCount, which is also the first format argument. The
     * second argument is the route: if departure is non-null it is departure + " - " + arrival,
     * otherwise subText. For example, 3 messages, departure "A" and arrival "B" give the plural
     * text for 3 with the arguments 3 and "A - B".
     */
    public String getMessageConnectionDescription() {
        return context.getResources().getQuantityString(R.plurals.haf_descr_subscription_messages, messageCount,
                messageCount, departure != null ? departure + " - " + arrival : subText);
    }

    public boolean isShowMessages() {
        // A count of zero or below hides the messages button.
        return messageCount > 0;
    }

    public boolean isShowMessageBadge() {
        return unreadMessages;
    }

    public int getMessageIconResource() {
        // 0 is returned when there are no unread messages, and 0 is never a valid resource id.
        return unreadMessages ? R.drawable.haf_ic_push_badge_unread : 0;
    }

    /** Journeys have details and alternatives; news feeds have not. */
    public boolean isShowDetails() {
        // Any style other than SUBTEXT_JOURNEY, SUBTEXT_RSS included, hides this and the edit and
        // alternatives actions.
        return subTextStyle == SUBTEXT_JOURNEY;
    }

    public boolean isShowAlternatives() {
        return subTextStyle == SUBTEXT_JOURNEY;
    }

    public boolean isEditAvailable() {
        return subTextStyle == SUBTEXT_JOURNEY;
    }

    /** Every subscription can be ended. */
    public boolean isDeleteAvailable() {
        return true;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggleExpanded() {
        expanded = !expanded;
        // Notifying BR.expanded makes the bound layout call isExpanded again and show or hide the
        // buttons.
        notifyPropertyChanged(BR.expanded);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Drawable getImage() {
        return image;
    }

    public DownloadCompleteListener getDownloadCompleteListener() {
        // Lets the layout hand this entry to an image view as its download listener, so a loaded
        // image ends up in the image field.
        return this;
    }

    @Override
    public void onDownloadComplete(Drawable image) {
        // Only stores the drawable; getImage returns it from then on.
        this.image = image;
    }

    public void onMessagesClick() {
        callback.showMessages(this);
    }

    public void onDetailsClick() {
        callback.showDetails(this);
    }

    public void onAlternativesClick() {
        callback.showAlternatives(this);
    }

    public void onEditClick() {
        callback.edit(this);
    }

    public void onDeleteClick() {
        callback.delete(this);
    }
}
