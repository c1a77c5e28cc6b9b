package co.tallato.sdk;

import android.database.Cursor;

import java.util.ArrayList;

/** Debug view of the database of UserPhotoDatabaseManager. */
public class DBViewerUserPhoto extends DBViewer {
    @Override
    protected ArrayList<Cursor> getData(String sql) {
        return UserPhotoDatabaseManager.getInstance(this).getData(sql);
    }
}
