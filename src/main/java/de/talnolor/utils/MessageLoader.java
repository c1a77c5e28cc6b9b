package de.talnolor.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.Message;
import de.talnolor.data.request.RequestOptions;
import de.talnolor.loader.RequestHandle;
import de.talnolor.net.ResponseDecoder;

/**
 * Loads the server's current notices (all stations and lines) on a thread of its own.
 */
public class MessageLoader {

    /**
     * Gets the notices on the main thread; an empty list when they could not be loaded.
     */
    public interface Callback {
        void onMessagesLoaded(List<Message> messages);
    }

    private static class Answer {
        List<Message> messages;
    }

    private final Context context;

    public MessageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Message> messages = new ArrayList<>();
                try {
                    byte[] answer = new RequestHandle(ResponseDecoder.create(context)).load("/messages",
                            new RequestOptions().getTimeout());
                    messages = new Gson().fromJson(new String(answer, "UTF-8"), Answer.class).messages;
                } catch (Exception e) {
                    // no notices then
                }
                final List<Message> loaded = messages;
                AppInfo.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMessagesLoaded(loaded);
                    }
                });
            }
        }).start();
    }
}
