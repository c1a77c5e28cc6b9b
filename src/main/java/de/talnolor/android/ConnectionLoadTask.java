package de.talnolor.android;

import de.talnolor.app.AppContext;
import de.talnolor.data.Connection;
import de.talnolor.data.request.connection.ConnectionRequestParams;
import de.talnolor.loader.ConnectionLoader;
import de.talnolor.loader.RequestHandle;
import de.talnolor.utils.AppInfo;

/**
 * Runs on the background thread started for a connection link. On success it shows the result on
 * the UI thread.
 */
class ConnectionLoadTask implements Runnable {

    final InterAppUriParser owner;
    final AppContext talnolorContext;
    final ConnectionRequestParams request;
    final RequestHandle session;

    ConnectionLoadTask(InterAppUriParser owner, AppContext talnolorContext, ConnectionRequestParams request, RequestHandle session) {
        this.owner = owner;
        this.talnolorContext = talnolorContext;
        this.request = request;
        this.session = session;
    }

    @Override
    public void run() {
        Connection connection = ConnectionLoader.load(talnolorContext.getContext(), request, session, new ConnectionRequestCallback(owner, talnolorContext));

        // A null result counts as failure: the request callback has closed the loading dialog and
        // shown the failure toast already (or the user cancelled).
        if (connection == null) {
            return;
        }

        // Screen navigation and the dialog belong to the UI thread, so showing the result is
        // posted there.
        AppInfo.runOnUiThread(new ConnectionShowTask(this, connection));
    }
}
