/*
 * Serves a channel opened from the watch: it reads one line from the channel's input stream, turns
 * it into response bytes via ResponseDecoder, and asks WearClient for the channel's output stream,
 * where a WriteChannelCallback carrying those bytes takes over. The optional wrapped callback
 * hears of success once that request is made, or of an error when reading or decoding fails.
 */
package de.talnolor.wear;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.wearable.Channel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import de.talnolor.app.ConfigException;
import de.talnolor.net.ResponseDecoder;
import de.talnolor.utils.AppInfo;

final class ChannelOpenCallback implements ResultCallback2 {

    final Context context;
    final WearClient wearClient;
    final Channel channel;
    final ResultCallback2 callback;

    ChannelOpenCallback(Context context, WearClient wearClient, Channel channel, ResultCallback2 callback) {
        this.context = context;
        this.wearClient = wearClient;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public void onResult(Result r) {
        InputStream stream = null;
        BufferedReader reader = null;
        try {
            // The Result delivered here must be a Channel.GetInputStreamResult, as requested by
            // WearUtils.handleChannelOpened.
            stream = ((Channel.GetInputStreamResult) r).getInputStream();
            reader = new BufferedReader(new InputStreamReader(stream));
            // Only the first line is read; readLine gives null if the stream ends before any line,
            // and that null is handed to decode.
            String data = reader.readLine();
            try {
                byte[] response = ResponseDecoder.create(context).decode(data);
                wearClient.getOutputStream(channel, new WriteChannelCallback(this, response));
                // The caller is notified once the output stream is requested, not when the
                // response has been written, and receives the input-stream result.
                if (callback != null)
                    callback.onResult(r);
            } catch (ConfigException e) {
                e.printStackTrace();
                onError(e.getMessage());
            }
        } catch (IOException e) {
            if (AppInfo.isDebug()) {
                String msg = "Could not read message from smartwatch to given node.\n" +
                        "Node ID: " + channel.getNodeId() + "\n" +
                        "Path: " + channel.getPath() + "\n" +
                        "Error message: " + e.getMessage() + "\n" +
                        "Error cause: " + e.getCause();
                Log.w("TEMP", msg);
            }
            onError(e.getMessage());
        } finally {
            // Both streams are closed in finally whether reading succeeded or failed; a failure
            // while closing is swallowed so it cannot replace the earlier outcome.
            try {
                if (stream != null) {
                    stream.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                if (AppInfo.isDebug()) {
                    String msg = "onChannelOpened: onResult: Could not close buffered reader.\n" +
                            "Node ID: " + channel.getNodeId() + "\n" +
                            "Path: " + channel.getPath() + "\n" +
                            "Error message: " + e.getMessage() + "\n" +
                            "Error cause: " + e.getCause();
                }
            }
        }
    }

    @Override
    public void onError(String err) {
        if (callback != null)
            callback.onError(err);
    }

    @Override
    public void onUnavailable() {
        // Reaching this means wear support was missing while a wear channel was being served,
        // which the code treats as impossible and fails loudly.
        throw new RuntimeException("Handling wear internet connection without wear support. This must not happen!");
    }

}
