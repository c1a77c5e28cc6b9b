package co.tallato.sdk;

import android.database.Cursor;

import java.util.ArrayList;

/** Debug view of the database of TilesDatabaseManager. */
public class DBViewerTiles extends DBViewer {
    @Override
    protected ArrayList<Cursor> getData(String sql) {
        return TilesDatabaseManager.getInstance(this, TallatoSDK.isLoggedIn()).getData(sql);
    }
}
