/*
 * Keeps a single DAIU token in an SQLCipher database opened with a key read from the identifiers
 * store. The first getInstance call loads the native libraries, builds the shared helper and reads
 * that key, so every other method needs getInstance to have run. Writes clear the table before
 * inserting row 1, so reads see at most one token.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import net.sqlcipher.MatrixCursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Encrypted store (file ".i", keyed with the installation id "aii" like ".f") of the device app
 * installation (DAIU) token that BmNetwork.obtainDaiuToken obtains.
 */
public final class UserDaiuDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = ".i";
    private static final int DATABASE_VERSION = 1;
    private static final String DAIU_TABLE = "UserDaiu";
    private static final String DAIU_TOKEN = "daiu_token";
    private static final String CREATE_DAIU_TABLE = "create table if not exists " + DAIU_TABLE
            + " (id INTEGER PRIMARY KEY," + DAIU_TOKEN + " TEXT NOT NULL);";

    private static UserDaiuDatabase _mDatabaseManager;
    private static String databaseKey;

    /**
     * Synchronized so that a first call from two threads cannot build two helpers; later calls
     * ignore their context and return the first helper.
     */
    public static synchronized UserDaiuDatabase getInstance(Context context) {
        if (_mDatabaseManager == null) {
            SQLiteDatabase.loadLibs(context);
            _mDatabaseManager = new UserDaiuDatabase(context);
            databaseKey = IdentifiersDatabaseManager.getInstance(context).getAttribute("aii");
        }
        return _mDatabaseManager;
    }

    private UserDaiuDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_DAIU_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps one token: the row with id 1 is replaced. */
    public boolean insertOrUpdateDAIUToken(String token) {
        SQLiteDatabase db = getWritableDatabase(databaseKey);
        // Without this delete, inserting id 1 a second time would fail on the primary key once a
        // token exists.
        db.delete(DAIU_TABLE, null, null);
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put(DAIU_TOKEN, token);
        // A failed insert returns -1, which comes back as false, and it leaves no token, because
        // the delete has already run.
        return db.insert(DAIU_TABLE, null, values) != -1L;
    }

    /** The stored token, or null. */
    public String getDAIUToken() {
        Cursor cursor = getReadableDatabase(databaseKey).query(DAIU_TABLE, new String[]{DAIU_TOKEN}, null, null, null, null, null);
        String token = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return token;
    }

    /** Runs any SQL for the database viewer: [result rows or null, one-row "mesage" cursor]. */
    public ArrayList<Cursor> getData(String sql) {
        ArrayList<Cursor> result = new ArrayList<>(2);
        MatrixCursor message = new MatrixCursor(new String[]{"mesage"});
        result.add(null);
        result.add(message);
        try {
            Cursor cursor = getWritableDatabase(databaseKey).rawQuery(sql, null);
            message.addRow(new Object[]{"Success"});
            // A cursor with rows is returned on its first row and is the caller's to close; an
            // empty one is closed here and slot 0 stays null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result.set(0, cursor);
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Concatenating with "" turns a null exception message into the text "null".
            message.addRow(new Object[]{"" + e.getMessage()});
        }
        return result;
    }
}
