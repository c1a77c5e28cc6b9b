package co.tallato.sdk;

import android.database.Cursor;

import java.util.ArrayList;

/** Debug view of the database of IdentifiersDatabaseManager. */
public class DBViewerIdentifier extends DBViewer {
    @Override
    protected ArrayList<Cursor> getData(String sql) {
        return IdentifiersDatabaseManager.getInstance(this).getData(sql);
    }
}
