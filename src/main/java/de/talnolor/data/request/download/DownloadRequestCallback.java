/*
 * Turns each end of a download into a toast text, using the shared error-message helpers for
 * failures, and shows it on the UI thread because the download reports from its worker thread.
 */
package de.talnolor.data.request.download;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.ConfigException;
import de.talnolor.data.request.RequestError;
import de.talnolor.utils.AppInfo;
import de.talnolor.utils.ErrorMessageHelper;
import de.talnolor.utils.ToastUtils;

/**
 * Hears the end of a {@link DownloadRequest} and tells the user in a toast.
 */
public class DownloadRequestCallback {

    private final Context context;

    public DownloadRequestCallback(Context context) {
        this.context = context;
    }

    public void onRequestError(RequestError reqError) {
        toast(ErrorMessageHelper.getRequestErrorMessage(context, reqError));
    }

    public void onConfigError(ConfigException cexc) {
        toast(ErrorMessageHelper.getConfigErrorMessage(context, cexc));
    }

    public void onRequestCompleted() {
        toast(context.getString(R.string.haf_print_download_done));
    }

    /**
     * A cancelled download shows no toast.
     */
    public void onRequestCancelled() {
    }

    /**
     * Posted through AppInfo.runOnUiThread because Android shows toasts from the main thread.
     */
    private void toast(final String text) {
        AppInfo.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(context, text, false);
            }
        });
    }
}
