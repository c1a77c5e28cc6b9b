package co.tallato.sdk;

import android.database.Cursor;

import java.util.ArrayList;

/** Debug view of the database of UserDaiuDatabase. */
public class DBViewerUserDaiuToken extends DBViewer {
    @Override
    protected ArrayList<Cursor> getData(String sql) {
        return UserDaiuDatabase.getInstance(this).getData(sql);
    }
}
