/*
 * Writes a fixed byte array to a wearable channel once an output stream result arrives, then
 * closes the stream whether or not the write worked. onResult casts its argument to
 * Channel.GetOutputStreamResult, so this must be attached to a get-output-stream request such as
 * WearClient.getOutputStream. The message object supplies only the channel's node id and path for
 * debug text.
 */
package de.talnolor.wear;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.wearable.Channel;

import de.talnolor.utils.AppInfo;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A callback method to write data to the channel and close the streams
 * gotten from it.
 */
class WriteChannelCallback implements ResultCallback2 {

    /**
     * Only its channel field is read, and only to build debug messages.
     */
    final ChannelOpenCallback message;
    final byte[] data;

    WriteChannelCallback(ChannelOpenCallback message, byte[] data) {
        this.message = message;
        this.data = data;
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onResult(Result result) {
        OutputStream outputStream = null;
        try {
            // A result of any other type throws ClassCastException here, which the IOException
            // catch below does not handle.
            outputStream = ((Channel.GetOutputStreamResult) result).getOutputStream();

            outputStream.write(data);

        } catch (IOException e) {
            // The write failure is swallowed; it is logged only in debug builds, and the finally
            // block still closes the stream.
            if (AppInfo.isDebug()) {
                String errorstring = "writeDataToChannel: onResult: ioexception \n Could not send message from smartwatch to given node.\n"
                        + "Node ID: " + message.channel.getNodeId() + "\n"
                        + "Path: " + message.channel.getPath() + "\n"
                        + "Error message: " + e.getMessage() + "\n"
                        + "Error cause: " + e.getCause();
                Log.e("WriteChannelCallback", errorstring, e);
            }
        } finally {
            // Stays null when the cast or getOutputStream threw, so there is then nothing to
            // close.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    if (AppInfo.isDebug()) {
                        String errorstring = "writeDataToChannel: onResult: ioexception \n Could not close Output Stream from smartwatch to given node.\n"
                                + "Node ID: " + message.channel.getNodeId() + "\n"
                                + "Path: " + message.channel.getPath() + "\n"
                                + "Error message: " + e.getMessage() + "\n"
                                + "Error cause: " + e.getCause();
                    }
                }
            }
        }
    }

    @Override
    public void onCancel() {

    }
}
