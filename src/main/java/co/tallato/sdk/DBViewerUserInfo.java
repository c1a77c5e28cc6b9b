package co.tallato.sdk;

import android.database.Cursor;

import java.util.ArrayList;

/** Debug view of the database of UserInfoDatabaseManager. */
public class DBViewerUserInfo extends DBViewer {
    @Override
    protected ArrayList<Cursor> getData(String sql) {
        return UserInfoDatabaseManager.getInstance(this).getData(sql);
    }
}
