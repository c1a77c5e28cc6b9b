/*
 * Loads the place at a point synchronously on whatever thread runs it, decodes the UTF-8 JSON
 * answer into a LocationSuggestion and hands it to the listener, or maps a failure to a
 * RequestError.
 */
package de.talnolor.data.request.place;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;

import de.talnolor.app.ConfigException;
import de.talnolor.data.request.LocationSuggestion;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestOptions;
import de.talnolor.loader.RequestHandle;
import de.talnolor.net.ResponseDecoder;

/**
 * Runs a {@link PlaceRequest} on the calling thread and reports to the listener.
 */
public class RequestTask implements Runnable {

    private final PlaceRequest request;
    private final RequestHandle handle;
    private PlaceRequestListener listener;
    /**
     * Defaults to the 15-second timeout; call setOptions before run to change it.
     */
    private RequestOptions options = new RequestOptions();

    public RequestTask(Context context, PlaceRequest request) {
        this.request = request;
        this.handle = ResponseDecoder.createHandle(context);
    }

    public void setListener(PlaceRequestListener listener) {
        this.listener = listener;
    }

    public void setOptions(RequestOptions options) {
        this.options = options;
    }

    /**
     * Call setListener first, because every path calls the listener without a check.
     */
    @Override
    public void run() {
        try {
            byte[] answer = handle.load(request.toRequestLine(), options.getTimeout());
            listener.onPlaceFound(new Gson().fromJson(new String(answer, "UTF-8"), LocationSuggestion.class));
        } catch (ConfigException e) {
            // A ConfigException becomes a CONFIG error that carries its message.
            listener.onPlaceError(new RequestError(RequestError.CONFIG, e.getMessage()));
        } catch (IOException e) {
            // Becomes SERVER for the server's refusal, else NETWORK, through RequestError.from.
            listener.onPlaceError(RequestError.from(e));
        }
    }
}
