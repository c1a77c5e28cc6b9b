package co.tallato.sdk;

import android.database.Cursor;

import java.util.ArrayList;

/** Debug view of the database of LocalPassUseDatabaseManager. */
public class DBViewerLocalPassUse extends DBViewer {
    @Override
    protected ArrayList<Cursor> getData(String sql) {
        return LocalPassUseDatabaseManager.getInstance(this).getData(sql);
    }
}
