package co.tallato.sdk;

import android.database.Cursor;

import java.util.ArrayList;

/** Debug view of the database of NotificationsDatabaseManager. */
public class DBViewerNotifications extends DBViewer {
    @Override
    protected ArrayList<Cursor> getData(String sql) {
        return NotificationsDatabaseManager.getInstance(this, TallatoSDK.isLoggedIn()).getData(sql);
    }
}
