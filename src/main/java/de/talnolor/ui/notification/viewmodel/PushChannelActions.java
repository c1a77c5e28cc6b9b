package de.talnolor.ui.notification.viewmodel;

/**
 * What the list of push channels does when the user deletes one.
 */
public interface PushChannelActions {
    void deleteChannel(PushChannelViewModel channel);
}
