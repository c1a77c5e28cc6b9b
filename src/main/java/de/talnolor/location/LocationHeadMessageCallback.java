package de.talnolor.location;

import de.talnolor.data.Message;
import de.talnolor.location.info.InfoHeaderViewModel;
import de.talnolor.utils.MessageLoader;

import java.util.List;

/**
 * Hands the loaded notices to the station header, which keeps those for its station.
 */
class LocationHeadMessageCallback implements MessageLoader.Callback {
    final LocationHeadObserver observer;
    final InfoHeaderViewModel info;

    LocationHeadMessageCallback(LocationHeadObserver observer, InfoHeaderViewModel info) {
        this.observer = observer;
        this.info = info;
    }

    @Override
    public void onMessagesLoaded(List<Message> messages) {
        info.showMessages(messages);
    }
}
