package co.tallato.sdk;

import android.database.Cursor;

import java.util.ArrayList;

/** Debug view of the database of PassCacheDatabaseManager. */
public class DBViewerPassCache extends DBViewer {
    @Override
    protected ArrayList<Cursor> getData(String sql) {
        return PassCacheDatabaseManager.getInstance(this).getData(sql);
    }
}
