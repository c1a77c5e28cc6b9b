package co.tallato.sdk;

import android.database.Cursor;

import java.util.ArrayList;

/** Debug view of the database of UserAccountDatabaseManager. */
public class DBViewerUserAccount extends DBViewer {
    @Override
    protected ArrayList<Cursor> getData(String sql) {
        return UserAccountDatabaseManager.getInstance(this).getData(sql);
    }
}
