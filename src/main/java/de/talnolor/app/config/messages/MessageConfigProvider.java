package de.talnolor.app.config.messages;

import android.content.Context;

import de.talnolor.app.ConfigProvider;

/**
 * How many notices a place of the app shows, from the setting MESSAGE_CONFIG_&lt;place&gt; (unset: all).
 */
public class MessageConfigProvider {

    private static final MessageConfigProvider instance = new MessageConfigProvider();

    public static MessageConfigProvider getInstance(Context context) {
        return instance;
    }

    /**
     * @param place e.g. "StationBoardFooter"
     */
    public MessageConfig getConfig(String place) {
        return new MessageConfig(ConfigProvider.getInstance().getInt("MESSAGE_CONFIG_" + place, Integer.MAX_VALUE));
    }
}
