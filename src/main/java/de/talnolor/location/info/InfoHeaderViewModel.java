package de.talnolor.location.info;

import android.content.Context;
import android.databinding.BaseObservable;
import android.support.annotation.Nullable;

import de.talnolor.app.config.messages.MessageConfigProvider;
import de.talnolor.data.MapItem;
import de.talnolor.data.Message;
import de.talnolor.utils.MessageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The station header of a station screen: the station's name and the current notices for it. It
 * shows only the notices' titles while collapsed and their texts too while expanded. Views follow
 * it through {@link #addOnPropertyChangedCallback}.
 */
public class InfoHeaderViewModel extends BaseObservable {

    private final Context context;
    private MapItem location;
    private boolean expanded;
    private String place;
    private List<Message> messages = Collections.emptyList();

    public InfoHeaderViewModel(Context context, MapItem location) {
        this.context = context.getApplicationContext();
        this.location = location;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyChange();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Loads the notices for the station.
     *
     * @param place    the app place whose message setting limits how many are kept
     * @param callback told after the notices arrived (on the main thread), or null
     */
    public void load(@Nullable MapItem location, String place, @Nullable final MessageLoader.Callback callback) {
        if (location != null) {
            this.location = location;
        }
        this.place = place;
        new MessageLoader(context).load(new MessageLoader.Callback() {
            @Override
            public void onMessagesLoaded(List<Message> loaded) {
                showMessages(loaded);
                if (callback != null) {
                    callback.onMessagesLoaded(loaded);
                }
            }
        });
    }

    /**
     * Keeps the notices for the station, at most as many as the place's setting allows.
     */
    public void showMessages(List<Message> all) {
        int max = place != null ? MessageConfigProvider.getInstance(context).getConfig(place).getMaxMessages()
                : Integer.MAX_VALUE;
        List<Message> kept = new ArrayList<>();
        for (Message message : all) {
            if (kept.size() < max && message.isForStation(location)) {
                kept.add(message);
            }
        }
        messages = kept;
        notifyChange();
    }

    public MapItem getLocation() {
        return location;
    }

    public String getLocationName() {
        return location != null ? location.getName() : null;
    }

    public List<Message> getMessages() {
        return messages;
    }

    /**
     * The notices as text: their titles, and with the header expanded their texts as well.
     */
    public CharSequence getInfoText() {
        StringBuilder text = new StringBuilder();
        for (Message message : messages) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(message.getTitle());
            if (expanded) {
                text.append(": ").append(message.getText());
            }
        }
        return text;
    }
}
