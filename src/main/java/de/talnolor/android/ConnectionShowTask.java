/*
 * Runs after a connection has loaded and rebuilds the "connection" navigation stack around it. It
 * clears the stack, pushes an overview screen, shows a details screen for the loaded connection on
 * top of it, and then closes the loading dialog that InterAppUriParser opened.
 */
package de.talnolor.android;

import de.talnolor.data.Connection;
import de.talnolor.data.request.connection.ConnectionRequestFactory;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.planner.screen.ConnectionOverviewScreen;

class ConnectionShowTask implements Runnable {

    final ConnectionLoadTask owner;
    final Connection connection;

    ConnectionShowTask(ConnectionLoadTask owner, Connection connection) {
        this.owner = owner;
        this.connection = connection;
    }

    @Override
    public void run() {
        owner.talnolorContext.getScreenNavigation().clearStack("connection", false);

        ConnectionOverviewScreen connectionList = new ConnectionOverviewScreen(owner.talnolorContext);
        // The overview is pushed first so it sits beneath the details and can be passed to them as
        // their parent screen.
        owner.talnolorContext.getScreenNavigation().pushScreen(connectionList, null, "connection", 12);

        ConnectionDetailsScreen connectionDetail = new ConnectionDetailsScreen(
            owner.talnolorContext,
            connectionList,
            connection,
            null,
            ConnectionRequestFactory.createDefault(owner.talnolorContext.getContext(), null),
            false);
        owner.talnolorContext.getScreenNavigation().showScreen(connectionDetail, connectionList, "connection", 7);

        // The dialog field was filled by ShowDialogTask and is reached through
        // ConnectionLoadTask.owner.
        owner.owner.dialog.dismiss();
    }
}
