/*
 * Reacts to the outcome of a connection request started from an inter-app link. Request errors and
 * configuration errors both call owner.dismissLoadingDialog, which posts a task that closes the
 * loading dialog and shows a failure toast; start, data and cancel events do nothing.
 */
package de.talnolor.android;

import de.talnolor.app.AppContext;
import de.talnolor.app.ConfigException;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestListener;

/**
 * Callback that handles events from the connection request.
 */
class ConnectionRequestCallback implements RequestListener {

    private final AppContext talnolorContext;

    final InterAppUriParser owner;

    public ConnectionRequestCallback(InterAppUriParser owner, AppContext talnolorContext) {
        this.owner = owner;
        this.talnolorContext = talnolorContext;
    }

    @Override
    public void onRequestError(RequestError response) {
        owner.dismissLoadingDialog(talnolorContext.getContext());
    }

    @Override
    public void onRequestCancelled() {
        // ignore
    }

    @Override
    public void onConfigError(ConfigException ce) {
        owner.dismissLoadingDialog(talnolorContext.getContext());
    }

    @Override
    public void onRequestStarted() {
        // ignore
    }

    @Override
    public void onDataReceived(byte[] image) {
        // ignore
    }
}
