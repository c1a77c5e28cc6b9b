/*
 * Keeps a queue of pass uses in an encrypted SQLCipher database and sends it to the server as one
 * batch. getInstance must run first: it loads the SQLCipher native libraries, creates the shared
 * helper and reads the database key from the identifiers store. Every other method opens the
 * database through that static instance and key. Callers insert rows one at a time, read them back
 * as PassUse objects, post them to the pass_use_batches endpoint, and clear the table with a
 * separate call; getData runs any SQL and reports the outcome through a second cursor.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.util.ArrayList;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.MatrixCursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private, so instances only come from getInstance.
 */
final class LocalPassUseDatabaseManager extends SQLiteOpenHelper {

    private static final String TAG = LocalPassUseDatabaseManager.class.getSimpleName();

    private static final String DATABASE_NAME = ".b";
    /**
     * Version handed to SQLiteOpenHelper; onUpgrade runs only when a stored database reports a
     * lower version than this.
     */
    private static final int DATABASE_VERSION = 1;

    //Table Names
    private static final String QUEUED_PASS_USES_TABLE = "QueuedPassUses";

    //QueuedPassUses Column Names
    private static final String USED_PASS_UUID = "passuuid";
    private static final String USED_PASS_EVENT_UUID = "eventuuid";
    private static final String USED_PASS_OAUTH_TOKEN = "oauth_token";
    private static final String USED_PASS_TIME_USED = "timeused";
    private static final String USED_PASS_LAT = "lat";
    private static final String USED_PASS_LON = "lon";

    //Table Create Statements
    private static final String CREATE_QUEUED_PASS_USES_TABLE = "create table if not exists " +
            QUEUED_PASS_USES_TABLE + " (" +
            "id INTEGER PRIMARY KEY," +
            USED_PASS_UUID + " TEXT NOT NULL," +
            USED_PASS_EVENT_UUID + " TEXT," +
            USED_PASS_OAUTH_TOKEN + " TEXT," +
            USED_PASS_TIME_USED + " TEXT NOT NULL," +
            USED_PASS_LAT + " TEXT," +
            USED_PASS_LON + " TEXT);";

    /**
     * Singleton that the instance methods reach the database through, rather than through this.
     */
    private static LocalPassUseDatabaseManager _mDatabaseManager = null;
    /**
     * Key passed to every getReadableDatabase and getWritableDatabase call; it is read once, on
     * the first getInstance, and stays null if that read throws.
     */
    private static String databaseKey = null;

    protected static LocalPassUseDatabaseManager getInstance(Context context) {
        // Only the first call builds the helper; later calls ignore their context and return the
        // same object.
        if (_mDatabaseManager == null) {
            // SQLCipher's native libraries have to be loaded before any database is opened.
            net.sqlcipher.database.SQLiteDatabase.loadLibs(context);
            _mDatabaseManager = new LocalPassUseDatabaseManager(context);

            try {
                // The key is the identifiers database's aii attribute; a failure is logged and the
                // key is left null.
                databaseKey = IdentifiersDatabaseManager.getInstance(context).getAttribute("aii");
            } catch (Exception e) {
                Log.e(TAG, "Exception", e);
            }
        }

        return _mDatabaseManager;
    }

    private LocalPassUseDatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_QUEUED_PASS_USES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The only upgrade step adds the oauth_token column, and only when the target version is
        // 311; a failing ALTER, such as when the column already exists, is printed and ignored.
        if (newVersion == 311) {
            try {
                db.execSQL("ALTER TABLE " + QUEUED_PASS_USES_TABLE + " ADD COLUMN oauth_token TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void sendQueuedPassUsesToServer(Context context, JsonRestRequestListener listener) throws JSONException {
        // Reads through the singleton; a null array means the queue is empty.
        PassUse passUses[] = LocalPassUseDatabaseManager.getInstance(context).getAllQueuedPassUsesFromDB();

        if (passUses != null) {
            // construct url
            String url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/pass_use_batches";

            // build post body
            JSONObject body = new JSONObject();
            String oauthToken;

            // With no SDK auth token, the token stored with the queued rows is used; the loop
            // keeps the last row's value, so rows holding tokens a, b, c give c. If that row's
            // token is null, JSONObject.put leaves the oauth_token key out of the body.
            if (TallatoSDK.SDKUtility.getAuthToken() == null) {
                oauthToken = "";

                for (PassUse passUse : passUses) {
                    oauthToken = passUse.getOauthToken();
                }
            } else {
                oauthToken = TallatoSDK.SDKUtility.getAuthToken();
            }

            body.put("oauth_token", oauthToken);

            JSONArray useArray = new JSONArray();

            // construct array of json objects representing pass use. they contain: uuid, event, time, and location.
            for (PassUse passUse : passUses) {
                // Each row becomes one object and its fields are sent as the stored strings, so
                // lat and lon stay text.
                JSONObject useObject = new JSONObject();
                useObject.put("pass_uuid", passUse.getPassUuid());
                useObject.put("event_uuid", passUse.getEventUuid());
                useObject.put("time_used", passUse.getTimeUsed());
                useObject.put("lat", passUse.getLat());
                useObject.put("lon", passUse.getLon());
                Log.e(TAG, "uuid: " + passUse.getPassUuid() + " event: " + passUse.getEventUuid() + " time: " + passUse.getTimeUsed() + " lat: " + passUse.getLat() + " lon: " + passUse.getLon());
                useArray.put(useObject);
            }

            // attach pass use array to post object
            body.put("pass_uses", useArray);

            // make request
            Log.d(TAG + ".JsonRestRequest", "POST " + url);
            // only the pass uses are logged, never the oauth token
            Log.d(TAG + ".JsonRestRequest", "BODY " + useArray);
            // The listener receives the server response; the queued rows are not deleted here.
            JsonRestRequest request = new JsonRestRequest(null, listener, TallatoSDK.SDKUtility.getAlertOnErrors());
            request.post(url, body);
        } else {
            // With nothing queued, no request is made and the listener is told of success at once
            // with a null response.
            listener.onSuccessfulResponse(null);
        }
    }

    /**
     * Deletes every queued row, as no where clause is given.
     */
    protected void deleteAllRowFromQueuedPassUsesTable() {
        _mDatabaseManager.getWritableDatabase(databaseKey).delete(QUEUED_PASS_USES_TABLE, null, null);
    }

    protected PassUse[] getAllQueuedPassUsesFromDB() {
        SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(databaseKey);

        // This count sizes the array and bounds the loop below, so the table must not change
        // between the count and the query.
        long numberOfRows = DatabaseUtils.queryNumEntries(db, QUEUED_PASS_USES_TABLE);
        PassUse[] allQueuedPassUses = null;

        Cursor cursor = db.query(QUEUED_PASS_USES_TABLE, null, null, null, null, null, null);


        // moveToFirst is false for an empty table, which yields null rather than an empty array.
        if (cursor.moveToFirst()) {
            allQueuedPassUses = new PassUse[(int) numberOfRows];

            for (int i = 0; i < numberOfRows; i++) {
                // Column indexes are looked up by name on each row, so the table's column order
                // does not matter.
                String passUuid = cursor.getString(cursor.getColumnIndex(USED_PASS_UUID));
                String eventUuid = cursor.getString(cursor.getColumnIndex(USED_PASS_EVENT_UUID));
                String oauthToken = cursor.getString(cursor.getColumnIndex(USED_PASS_OAUTH_TOKEN));
                String timeUsed = cursor.getString(cursor.getColumnIndex(USED_PASS_TIME_USED));
                String lat = cursor.getString(cursor.getColumnIndex(USED_PASS_LAT));
                String lon = cursor.getString(cursor.getColumnIndex(USED_PASS_LON));

                allQueuedPassUses[i] = new PassUse(passUuid, eventUuid, oauthToken, timeUsed, lat, lon);
                // Advances after each row; with 3 rows the loop fills indexes 0, 1 and 2.
                cursor.moveToNext();
            }

            cursor.close();
        } else {
            // there was nothing in the table
            cursor.close();
            return null;
        }

        return allQueuedPassUses;
    }

    protected boolean insertRowIntoQueuedPassUsesTable(String passUUID, String eventUUID, String oauthToken, String timeUsed, String latitude, String longitude) {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(databaseKey);
        long returnValue;

        ContentValues contentValues = new ContentValues();
        contentValues.put(USED_PASS_UUID, passUUID);
        contentValues.put(USED_PASS_EVENT_UUID, eventUUID);
        contentValues.put(USED_PASS_OAUTH_TOKEN, oauthToken);
        contentValues.put(USED_PASS_TIME_USED, timeUsed);
        contentValues.put(USED_PASS_LAT, latitude);
        contentValues.put(USED_PASS_LON, longitude);

        // insert
        returnValue = db.insert(QUEUED_PASS_USES_TABLE, null, contentValues);

        // insert returns the new row id, or -1 when the row cannot be written, for example when
        // passUUID or timeUsed is null.
        if (returnValue == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Snapshot of one queued row; its constructor and getters are private, so it is built and read
     * only inside this manager.
     */
    class PassUse {
        private String pass_uuid;
        private String event_uuid;
        private String oauth_token;
        private String time_used;
        private String lat;
        private String lon;

        private PassUse(String pass_uuid, String event_uuid, String oauth_Token, String time_used, String lat, String lon) {
            this.pass_uuid = pass_uuid;
            this.event_uuid = event_uuid;
            this.oauth_token = oauth_Token;
            this.time_used = time_used;
            this.lat = lat;
            this.lon = lon;
        }

        private String getPassUuid() {
            return pass_uuid;
        }

        private String getEventUuid() {
            return event_uuid;
        }

        private String getOauthToken() {
            return oauth_token;
        }

        private String getTimeUsed() {
            return time_used;
        }

        private String getLat() {
            return lat;
        }

        private String getLon() {
            return lon;
        }
    }

    /**
     * Returns two cursors: index 0 holds the result, positioned on its first row, only when the
     * query returns rows, else null; index 1 is a one-column cursor named mesage holding Success
     * or the exception message. A query with no rows gives [null, Success].
     */
    public ArrayList<Cursor> getData(String Query) {
        SQLiteDatabase db = this.getWritableDatabase(databaseKey);
        String[] columns = new String[]{"mesage"};
        //an array list of cursor to save two cursors one has results from the query
        //other cursor stores error message if any errors are triggered
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        MatrixCursor Cursor2 = new MatrixCursor(columns);
        alc.add(null);
        alc.add(null);


        try {
            // No selection arguments are passed, so Query must be complete SQL.
            Cursor c = db.rawQuery(Query, null);

            Cursor2.addRow(new Object[]{"Success"});

            alc.set(1, Cursor2);
            // An empty result is closed here and reported only as Success; a non-empty cursor is
            // left open for the caller to close.
            if (null != c && c.getCount() > 0) {

                alc.set(0, c);
                c.moveToFirst();

                return alc;
            }
            if (c != null) {
                c.close();
            }
            return alc;
        } catch (SQLException sqlEx) {
            Log.d("printing exception", sqlEx.getMessage());
            //Send error message here
            Cursor2.addRow(new Object[]{"" + sqlEx.getMessage()});
            alc.set(1, Cursor2);
            return alc;
        } catch (Exception ex) {

            // Any other failure is reported the same way, through the cursor at index 1.
            Log.d("printing exception", ex.getMessage());

            //Send error message here
            Cursor2.addRow(new Object[]{"" + ex.getMessage()});
            alc.set(1, Cursor2);
            return alc;
        }


    }
}
