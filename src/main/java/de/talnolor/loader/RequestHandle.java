/*
 * Runs a request through the decoder's HttpURLConnection, reads the whole body and returns it for
 * status 200, otherwise throws with the server's error text. A second thread can call cancel at
 * any time; the volatile fields make the flag and the open connection visible across threads, so
 * the running read either sees the flag or has its connection dropped under it.
 */
package de.talnolor.loader;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;

import de.talnolor.app.ConfigException;
import de.talnolor.data.request.CancelableRequest;
import de.talnolor.net.ResponseDecoder;

/**
 * Runs the server requests of one task and lets another thread cancel them: cancelling drops the
 * open connection, and a cancelled handle loads nothing more.
 */
public class RequestHandle implements CancelableRequest {

    private final ResponseDecoder decoder;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    public RequestHandle(ResponseDecoder decoder) {
        this.decoder = decoder;
    }

    /**
     * Loads a request line (see {@link ResponseDecoder}) and returns the answer of status 200.
     *
     * @throws InterruptedIOException once cancelled
     * @throws ResponseDecoder.ServerException for another status, with the server's error text
     */
    public byte[] load(String request, int timeout) throws ConfigException, IOException {
        HttpURLConnection c = decoder.open(request, timeout);
        // The connection is published before the flag is checked: a cancel that comes earlier is
        // caught by the check, and one that comes later finds the connection and disconnects it.
        connection = c;
        try {
            if (canceled) {
                throw new InterruptedIOException("cancelled");
            }
            int status = c.getResponseCode();
            // The error stream can be null when the answer has no body; an empty body is used
            // then.
            InputStream in = status == HttpURLConnection.HTTP_OK ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[8192];
                // The loop ends when read returns -1 at the end of the stream.
                for (int n; (n = in.read(chunk)) > 0; ) {
                    out.write(chunk, 0, n);
                }
                in.close();
            }
            if (status != HttpURLConnection.HTTP_OK) {
                // For example, a 503 whose body is not a JSON object with an "error" field gets
                // the text "HTTP 503"; the raw body goes with the exception.
                throw new ResponseDecoder.ServerException(status, errorText(out.toString("UTF-8"), status), out.toByteArray());
            }
            return out.toByteArray();
        } catch (IOException e) {
            // A cancel disconnects the connection, which makes the running read fail; such a
            // failure, and the InterruptedIOException from above, comes out as
            // InterruptedIOException.
            if (canceled) {
                throw new InterruptedIOException("cancelled");
            }
            throw e;
        } finally {
            // Clearing the field first means a later cancel no longer touches this connection once
            // it is done.
            connection = null;
            c.disconnect();
        }
    }

    private static String errorText(String body, int status) {
        try {
            // A body that is not an object throws from getAsJsonObject, and a missing "error"
            // field throws when get returns null; both land in the catch below.
            JsonObject o = new JsonParser().parse(body).getAsJsonObject();
            return o.get("error").getAsString();
        } catch (RuntimeException e) {
            return "HTTP " + status;
        }
    }

    @Override
    public void cancel() {
        // The flag is set before the connection is read, so a load that publishes its connection
        // afterwards still sees the flag.
        canceled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}
