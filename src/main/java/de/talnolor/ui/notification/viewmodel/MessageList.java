package de.talnolor.ui.notification.viewmodel;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import de.talnolor.ui.adapter.CustomListAdapter;

/**
 * The messages of one subscribed journey (layout haf_screen_messages): a header with the journey,
 * its status and the buttons to its details and alternatives, then the messages.
 */
public class MessageList extends BaseObservable {

    private final String departure;
    private final String arrival;
    private final String subText;
    private final String statusText;
    private final int imageResource;
    private final CustomListAdapter messageAdapter;
    private final Runnable detailsAction;
    private final Runnable alternativesAction;

    /**
     * @param imageResource      the journey's icon, a drawable resource
     * @param detailsAction      opens the journey's details; null if there are none
     * @param alternativesAction shows other journeys; null if there are none
     */
    public MessageList(String departure, String arrival, String subText, String statusText, int imageResource,
            CustomListAdapter messageAdapter, Runnable detailsAction, Runnable alternativesAction) {
        this.departure = departure;
        this.arrival = arrival;
        this.subText = subText;
        this.statusText = statusText;
        this.imageResource = imageResource;
        this.messageAdapter = messageAdapter;
        this.detailsAction = detailsAction;
        this.alternativesAction = alternativesAction;
    }

    public String getDeparture() {
        return departure;
    }

    public String getArrival() {
        return arrival;
    }

    public String getHeaderContentDescription() {
        return departure + " - " + arrival;
    }

    public String getSubText() {
        return subText;
    }

    public boolean getHasSubText() {
        return !TextUtils.isEmpty(subText);
    }

    public String getStatusText() {
        return statusText;
    }

    public boolean isStatusTextVisible() {
        return !TextUtils.isEmpty(statusText);
    }

    public int getImageResource() {
        return imageResource;
    }

    public CustomListAdapter getMessageAdapter() {
        return messageAdapter;
    }

    public boolean isDetailsAvailable() {
        return detailsAction != null;
    }

    public boolean isAlternativesAvailable() {
        return alternativesAction != null;
    }

    public void onDetailsClick() {
        detailsAction.run();
    }

    public void onAlternativesClick() {
        alternativesAction.run();
    }
}
