package de.talnolor.ui.notification.viewmodel;

import android.databinding.BaseObservable;

/**
 * A push channel the user has subscribed to (layout haf_view_push_channel_entry).
 */
public class PushChannelViewModel extends BaseObservable {

    private final String name;

    public PushChannelViewModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
