/*
 * Runs one connection search through the given handle and parses the JSON answer into a Connection
 * with Gson. The listener hears each step: the start, the raw bytes, then at most one of error,
 * cancel or config error.
 */
package de.talnolor.loader;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

import de.talnolor.app.ConfigException;
import de.talnolor.data.Connection;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestListener;
import de.talnolor.data.request.RequestOptions;
import de.talnolor.data.request.connection.ConnectionRequestParams;

/**
 * Loads the connection a search asks for, on the calling thread.
 */
public class ConnectionLoader {

    /**
     * @param handle cancels the load from another thread
     * @return the connection, or null when the load failed or was cancelled (the listener hears why)
     */
    public static Connection load(Context context, ConnectionRequestParams params, RequestHandle handle,
                                  RequestListener listener) {
        listener.onRequestStarted();
        try {
            // The timeout comes from a fresh RequestOptions, so it is the default one.
            byte[] answer = handle.load(params.toRequestLine(), new RequestOptions().getTimeout());
            // The listener gets the raw bytes before parsing, so it sees them even when the answer
            // does not parse.
            listener.onDataReceived(answer);
            Connection connection = new Gson().fromJson(new String(answer, "UTF-8"), Connection.class);
            // Gson gives null for an answer holding no JSON value; that is reported as a server
            // error, like bad JSON.
            if (connection == null) {
                throw new JsonParseException("empty answer");
            }
            return connection;
        } catch (JsonParseException e) {
            listener.onRequestError(new RequestError(RequestError.SERVER, e.getMessage()));
        } catch (SocketTimeoutException e) {
            listener.onRequestError(RequestError.from(e));
        } catch (InterruptedIOException e) {
            // RequestHandle throws this once cancelled, so it counts as a cancel, not an error.
            listener.onRequestCancelled();
        } catch (IOException e) {
            listener.onRequestError(RequestError.from(e));
        } catch (ConfigException e) {
            listener.onConfigError(e);
        }
        return null;
    }
}
