/*
 * Keeps a local cache of notifications in a single SQLCipher (encrypted SQLite) table, keyed by
 * notification id, with every field stored as text. getInstance builds the one shared helper on
 * first use. On every call it also sets the static passphrase used to open the database: the
 * user's auth token when protect is true, otherwise the client id. All read and write methods go
 * through that shared helper with whichever passphrase was set last, so getInstance must run
 * before any of them. Rows are turned back into Notification objects, with dates converted to and
 * from strings by ApiUtility.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;

import java.io.File;
import java.util.ArrayList;

import net.sqlcipher.MatrixCursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

public final class NotificationsDatabaseManager extends SQLiteOpenHelper {
    
    private final static String TAG = "NotificationsDatabaseManager";
    /**
     * Passed to SQLiteOpenHelper, so raising the value returned by TallatoSDK.getDbVersion makes
     * an existing database go through onUpgrade instead of onCreate.
     */
    private static final int DATABASE_VERSION = TallatoSDK.getDbVersion();
    private static final String DATABASE_NAME = ".c";
    private static final String CACHED_NOTIFICATON_TABLE = "CachedNotifications";

    private static final String NOTIFICATION_ID = "id";
    private static final String NOTIFICATION_BODY = "body";
    private static final String NOTIFICATION_TITLE = "title";
    private static final String NOTIFICATION_END_DATE = "end_date";
    private static final String NOTIFICATION_USER_UUID = "user_uuid";
    private static final String NOTIFICATION_TIME_CREATED = "time_created";
    private static final String NOTIFICATION_TEASTER = "teaser";
    private static final String NOTIFICATION_LINK = "link";
    private static final String NOTIFICATION_TIME_MODIFIED = "time_modified";
    private static final String NOTIFICATION_CLIENT_ID = "client_id";
    private static final String NOTIFICATION_TYPE = "type";
    private static final String NOTIFICATION_START_DATE = "start_date";
    private static final String NOTIFICATION_READ = "read";
    private static final String NOTIFICATION_SHOW_IN_TILES = "show_in_tiles";

    /**
     * Every column, including the read and show_in_tiles flags, is declared TEXT; the "if not
     * exists" clause keeps onCreate from failing when the table is already present.
     */
    private static final String CREATE_CACHED_NOTIFICATION_TABLE = "create table if not exists "
            + CACHED_NOTIFICATON_TABLE + " (" +
            NOTIFICATION_ID + " TEXT PRIMARY KEY NOT NULL," +
            NOTIFICATION_BODY + " TEXT," +
            NOTIFICATION_TITLE + " TEXT," +
            NOTIFICATION_END_DATE + " TEXT," +
            NOTIFICATION_USER_UUID + " TEXT," +
            NOTIFICATION_TIME_CREATED + " TEXT," +
            NOTIFICATION_TEASTER + " TEXT," +
            NOTIFICATION_LINK + " TEXT," +
            NOTIFICATION_TIME_MODIFIED + " TEXT," +
            NOTIFICATION_CLIENT_ID + " TEXT," +
            NOTIFICATION_TYPE + " TEXT," +
            NOTIFICATION_START_DATE + " TEXT," +
            NOTIFICATION_READ + " TEXT," +
            NOTIFICATION_SHOW_IN_TILES + " TEXT" +
            ");";

    /**
     * The single shared instance, created lazily by getInstance; the instance methods call through
     * this field rather than this, so they all act on the same helper.
     */
    private static NotificationsDatabaseManager _mDatabaseManager;
    /**
     * Passphrase handed to every getWritableDatabase and getReadableDatabase call; it is static
     * and overwritten on each getInstance call, so the key in use is the one chosen by the latest
     * caller.
     */
    private static String oauth_token;

    public static NotificationsDatabaseManager getInstance(Context context, boolean protect) {
        if (_mDatabaseManager == null) {
            // SQLCipher's native libraries have to be loaded before the first helper is built and
            // any database is opened.
            SQLiteDatabase.loadLibs(context);
            _mDatabaseManager = new NotificationsDatabaseManager(context);
        }
        // Runs on every call, not just the first, so switching protect between calls changes which
        // key later opens the database.
        if (protect)
            oauth_token = UserAccountDatabaseManager.getInstance(context).getAuthToken();
        else
            oauth_token = TallatoSDK.SDKUtility.getClientId();
        return _mDatabaseManager;
    }

    private NotificationsDatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_CACHED_NOTIFICATION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int old, int newer) {
        // Only logs the old and new version numbers; no statement is run against the existing
        // table here.
        Log.v(TAG, "onUpgrade method is starting to upgrade v" + old + " to v" + newer);
    }

    /**
     * Writes one notification, updating its row when the id is already cached and inserting it
     * otherwise. The existing row is fetched first so that its read flag is kept. For example, if
     * id X is cached with read true and X arrives again with new text, the update keeps read true,
     * while an id not seen before is inserted with read false. Dates are stored as the strings
     * ApiUtility.getSFromCalendar returns.
     */
    private boolean insertOrUpdateNotificationRow(Notification notification) {
        SQLiteDatabase database = _mDatabaseManager.getWritableDatabase(oauth_token);
        Notification localNotification = getNotificationById(notification.getId());
        ContentValues values = new ContentValues();
        values.put(NOTIFICATION_ID, notification.getId());
        values.put(NOTIFICATION_BODY, notification.getBody());
        values.put(NOTIFICATION_TITLE, notification.getTitle());
        values.put(NOTIFICATION_END_DATE, ApiUtility.getSFromCalendar(notification.getEnd_date()));
        values.put(NOTIFICATION_USER_UUID, notification.getUser_uuid());
        values.put(NOTIFICATION_TIME_CREATED, ApiUtility.getSFromCalendar(notification.getTime_created()));
        values.put(NOTIFICATION_TEASTER, notification.getTeaser());
        values.put(NOTIFICATION_LINK, notification.getLink());
        values.put(NOTIFICATION_TIME_MODIFIED, ApiUtility.getSFromCalendar(notification.getTime_modified()));
        values.put(NOTIFICATION_CLIENT_ID, notification.getClient_id());
        values.put(NOTIFICATION_TYPE, notification.getType());
        values.put(NOTIFICATION_START_DATE, ApiUtility.getSFromCalendar(notification.getStart_date()));
        values.put(NOTIFICATION_READ, localNotification != null ? localNotification.getRead() : false);
        values.put(NOTIFICATION_SHOW_IN_TILES, notification.getShowInTiles());
        boolean success;
        if (localNotification != null) {
            // update if not null
            success = database.update(CACHED_NOTIFICATON_TABLE, values, NOTIFICATION_ID + "=?", new String[]{
                    notification.getId()
            }) != -1;
        } else {
            // insert if null
            success = database.insert(CACHED_NOTIFICATON_TABLE, null, values) != -1;
        }
        return success;
    }

    /**
     * Sets only the read column of the row whose id matches note; other columns stay untouched,
     * and no row is created if the id is not cached.
     */
    protected void updateReadStatus(Notification note, boolean isRead) {
        SQLiteDatabase database = _mDatabaseManager.getWritableDatabase(oauth_token);
        ContentValues values = new ContentValues();
        values.put(NOTIFICATION_READ, isRead);
        database.update(CACHED_NOTIFICATON_TABLE, values, NOTIFICATION_ID + "=?", new String[]{ note.getId() });
    }

    /**
     * Entry point for storing a notification, returning the outcome reported by
     * insertOrUpdateNotificationRow.
     */
    protected boolean save(Notification notification) {
        return _mDatabaseManager.insertOrUpdateNotificationRow(notification);
    }

    /**
     * Reads every cached row ordered by start_date descending. That column holds text, so the
     * order follows string comparison of the stored date strings. Each row is rebuilt as a
     * Notification, with each flag column read as an integer and true only when it equals 1. An
     * empty table gives an empty list, not null.
     */
    protected ArrayList<Notification> getCachedNotificationsFromDB() {
        Log.v(TAG, "Getting all notifications from DB");
        SQLiteDatabase database = _mDatabaseManager.getReadableDatabase(oauth_token);
        Cursor cursor = database.query(CACHED_NOTIFICATON_TABLE, null, null, null, null, null,
                NOTIFICATION_START_DATE + " DESC");
        ArrayList<Notification> cachedNotifications = new ArrayList<>();
        // moveToFirst returns false for an empty result, which skips the loop; otherwise
        // isAfterLast ends the loop after the final moveToNext.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                Notification newNotification = new Notification(
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_ID)),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_BODY)),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_TITLE)),
                        ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_END_DATE))),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_USER_UUID)),
                        ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TIME_CREATED))),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_TEASTER)),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_LINK)),
                        ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TIME_MODIFIED))),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_CLIENT_ID)),
                        cursor.getString(cursor.getColumnIndex(NOTIFICATION_TYPE)),
                        ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_START_DATE))),
                        cursor.getInt(cursor.getColumnIndex(NOTIFICATION_READ)) == 1,
                        cursor.getInt(cursor.getColumnIndex(NOTIFICATION_SHOW_IN_TILES)) == 1);
                cachedNotifications.add(newNotification);
                cursor.moveToNext();
            }
        }
        // The cursor is closed once every row has been copied into a Notification, so callers
        // never receive it.
        cursor.close();
        return cachedNotifications;
    }

    /**
     * Returns the row with the given id as a Notification, or null when there is none;
     * insertOrUpdateNotificationRow relies on that null to choose an insert over an update.
     */
    private Notification getNotificationById(String id) {
        SQLiteDatabase database = _mDatabaseManager.getReadableDatabase(oauth_token);
        Cursor cursor = database.query(CACHED_NOTIFICATON_TABLE, null, NOTIFICATION_ID + "=?",
                new String[] { id }, null, null, null);
        Notification notification = null;
        if (cursor.moveToFirst()) {
            notification = new Notification(
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_ID)),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_BODY)),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_TITLE)),
                    ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_END_DATE))),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_USER_UUID)),
                    ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TIME_CREATED))),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_TEASTER)),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_LINK)),
                    ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TIME_MODIFIED))),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_CLIENT_ID)),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_TYPE)),
                    ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_START_DATE))),
                    cursor.getInt(cursor.getColumnIndex(NOTIFICATION_READ)) == 1,
                    cursor.getInt(cursor.getColumnIndex(NOTIFICATION_SHOW_IN_TILES)) == 1);
        }
        cursor.close();
        return notification;
    }

    /**
     * Runs the same descending start_date query as getCachedNotificationsFromDB but builds only
     * the first row, returning null when the table is empty.
     */
    protected Notification getNewestNotification() {
        SQLiteDatabase database = _mDatabaseManager.getReadableDatabase(oauth_token);
        Cursor cursor = database.query(CACHED_NOTIFICATON_TABLE, null, null, null, null, null,
                NOTIFICATION_START_DATE + " DESC");
        Notification newestNotification = null;
        if (cursor.moveToFirst() && !cursor.isAfterLast()) {
            newestNotification = new Notification(
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_ID)),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_BODY)),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_TITLE)),
                    ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_END_DATE))),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_USER_UUID)),
                    ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TIME_CREATED))),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_TEASTER)),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_LINK)),
                    ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TIME_MODIFIED))),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_CLIENT_ID)),
                    cursor.getString(cursor.getColumnIndex(NOTIFICATION_TYPE)),
                    ApiUtility.getCalendarFromS(cursor.getString(cursor.getColumnIndex(NOTIFICATION_START_DATE))),
                    cursor.getInt(cursor.getColumnIndex(NOTIFICATION_READ)) == 1,
                    cursor.getInt(cursor.getColumnIndex(NOTIFICATION_SHOW_IN_TILES)) == 1);
        }
        cursor.close();
        return newestNotification;
    }

    /**
     * Removes the row whose id matches the given notification; nothing changes if that id is not
     * cached.
     */
    protected void delete(Notification notification) {
        _mDatabaseManager.getWritableDatabase(oauth_token).delete(CACHED_NOTIFICATON_TABLE, NOTIFICATION_ID + "=?",
                new String[] { notification.getId() });
    }

    /**
     * Empties the table but keeps the database file and its schema; a SQLiteException raised while
     * opening or deleting is printed and not rethrown.
     */
    protected void clearNotifcationsDB() {
        try {
            SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
            db.delete(CACHED_NOTIFICATON_TABLE, null, null);
        } catch (SQLiteException sqEx) {
            sqEx.printStackTrace();
        }
    }

    /**
     * Removes the database file itself. The path is read while the database is still open, and the
     * database is closed before the file is deleted.
     */
    public void deleteDb() {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
        String dbPath = db.getPath();
        File dbFile = new File(dbPath);
        db.close();
        dbFile.delete();
    }

    /**
     * Runs the given SQL through rawQuery and returns two cursors. Index 0 holds the result
     * cursor, positioned on its first row, when it has at least one row, and stays null otherwise.
     * Index 1 is a one-column cursor whose single row reads Success or the exception message. The
     * caller receives these cursors open.
     */
    public ArrayList<Cursor> getData(String Query) {
        //get writable database
        SQLiteDatabase sqlDB = this.getWritableDatabase(oauth_token);
        String[] columns = new String[] {"mesage"};
        //an array list of cursor to save two cursors one has results from the query
        //other cursor stores error message if any errors are triggered
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        MatrixCursor Cursor2 = new MatrixCursor(columns);
        alc.add(null);
        alc.add(null);


        try{
            String maxQuery = Query ;
            //execute the query results will be save in Cursor c
            Cursor c = sqlDB.rawQuery(maxQuery, null);

            //add value to cursor2
            Cursor2.addRow(new Object[] { "Success" });

            alc.set(1,Cursor2);
            // A result cursor with no rows is closed here and not returned, so index 0 stays null
            // for queries that yield nothing.
            if (null != c && c.getCount() > 0) {

                alc.set(0,c);
                c.moveToFirst();
                //return cursor
                return alc ;
            }
            if (c != null) c.close();
            return alc;
        } catch(SQLException sqlEx){
            // Reached when rawQuery throws: index 0 stays null and the status row carries the
            // message, where the "" + prefix turns a null message into the text null.
            Log.d("printing exception", sqlEx.getMessage());
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[] { ""+sqlEx.getMessage() });
            alc.set(1,Cursor2);
            return alc;
        } catch(Exception ex){

            Log.d("printing exception", ex.getMessage());

            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[] { ""+ex.getMessage() });
            alc.set(1,Cursor2);
            return alc;
        }
    }
}
