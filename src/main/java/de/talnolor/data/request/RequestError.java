package de.talnolor.data.request;

import java.io.IOException;

import de.talnolor.net.ResponseDecoder;

/**
 * The outcome of a request step: no error, or what went wrong. Shown with
 * {@code ErrorMessageHelper.getRequestErrorMessage}.
 */
public class RequestError {

    public static final int NONE = 0;
    /** The server could not be reached. */
    public static final int NETWORK = 1;
    /** The server refused the request; the text is the server's. */
    public static final int SERVER = 2;
    /** Offline mode was asked for, but nothing is stored on the device for the request. */
    public static final int NO_OFFLINE_DATA = 3;
    /** The settings lack the server address. */
    public static final int CONFIG = 4;

    public static final RequestError NO_ERROR = new RequestError(NONE, null);

    private final int code;
    private final String text;

    public RequestError(int code, String text) {
        this.code = code;
        this.text = text;
    }

    /**
     * A failed load: the server's refusal, else a network error.
     */
    public static RequestError from(IOException e) {
        return new RequestError(e instanceof ResponseDecoder.ServerException ? SERVER : NETWORK, e.getMessage());
    }

    public boolean hasError() {
        return code != NONE;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
