/*
 * Loads one station board page on a new thread and turns the outcome into listener calls: the raw
 * answer and then onFinished; an error message and then a request error; a config error; or
 * onCancel after cancel. The cancelled flag, set by cancel on another thread, is what tells a
 * called-off load apart from one that failed.
 */
package de.talnolor.data.request.departures;

import android.content.Context;

import java.io.IOException;
import java.io.InterruptedIOException;

import de.talnolor.app.ConfigException;
import de.talnolor.data.ErrorMessage;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestOptions;
import de.talnolor.loader.RequestHandle;
import de.talnolor.net.ResponseDecoder;

/**
 * Loads the first page of a station board as the server sends it, on a thread of its own.
 */
public class DeparturesRequest {

    private final DeparturesRequestParams params;
    private final RequestHandle handle;
    private DeparturesRequestListener listener;
    /**
     * Volatile because cancel writes it on the caller's thread while the worker thread reads it.
     */
    private volatile boolean cancelled;

    DeparturesRequest(Context context, DeparturesRequestParams params) {
        this.params = params;
        this.handle = ResponseDecoder.createHandle(context);
    }

    public void setListener(DeparturesRequestListener listener) {
        this.listener = listener;
    }

    /**
     * Call setListener first, because the worker thread calls the listener without a null check.
     */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onResponse(handle.load(params.toRequestUrl("/stationboard").toString(),
                            new RequestOptions().getTimeout()));
                    listener.onFinished();
                } catch (InterruptedIOException e) {
                    if (cancelled) {
                        listener.onCancel();
                        return;
                    }
                    RequestError error = RequestError.from(e);
                    listener.onErrorMessage(new ErrorMessage(error.getText()));
                    listener.onRequestError(error);
                } catch (IOException e) {
                    RequestError error = RequestError.from(e);
                    listener.onErrorMessage(new ErrorMessage(error.getText()));
                    listener.onRequestError(error);
                } catch (ConfigException e) {
                    listener.onConfigError(e);
                }
            }
        }).start();
    }

    /**
     * Stops the running load; the listener hears onCancel.
     */
    public void cancel() {
        cancelled = true;
        handle.cancel();
    }
}
