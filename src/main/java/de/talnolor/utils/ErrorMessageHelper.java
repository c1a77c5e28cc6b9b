/*
 * Picks the user-facing text for a request error by its code, or for a configuration exception by
 * its message.
 */
package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.ConfigException;
import de.talnolor.data.request.RequestError;

/**
 * The texts shown for failed requests.
 */
public class ErrorMessageHelper {

    public static String getRequestErrorMessage(Context context, RequestError error) {
        switch (error.getCode()) {
            case RequestError.SERVER:
                // The server's own text is shown when it sent one, else a general server message.
                return error.getText() != null ? error.getText() : context.getString(R.string.haf_error_server);
            case RequestError.NO_OFFLINE_DATA:
                return context.getString(R.string.haf_error_no_offline_data);
            case RequestError.CONFIG:
                // The error's text is filled into the configuration message.
                return context.getString(R.string.haf_error_config, error.getText());
            default:
                // Any other code counts as a network failure.
                return context.getString(R.string.haf_error_network);
        }
    }

    public static String getConfigErrorMessage(Context context, ConfigException e) {
        return context.getString(R.string.haf_error_config, e.getMessage());
    }
}
