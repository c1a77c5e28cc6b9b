package de.talnolor.app.config.messages;

/**
 * How a place of the app shows notices: at most this many.
 */
public class MessageConfig {

    private final int maxMessages;

    public MessageConfig(int maxMessages) {
        this.maxMessages = maxMessages;
    }

    public int getMaxMessages() {
        return maxMessages;
    }
}
