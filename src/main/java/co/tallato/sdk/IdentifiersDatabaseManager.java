/*
 * Keeps a small key/value attribute table in a SQLCipher database whose passphrase is a device
 * identifier. getInstance creates the single instance, resolves that identifier from TallatoUDID
 * or OpenUDID_manager and, on first creation, makes sure an "aii" attribute holding a random UUID
 * exists. insertOrUpdateUserAttributeEntry appends four random characters to each stored value and
 * getAttribute strips them again, so the two must stay in step. getData runs arbitrary SQL and
 * returns its result together with a status cursor.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import net.sqlcipher.MatrixCursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public final class IdentifiersDatabaseManager extends SQLiteOpenHelper {

    private static final String TAG = "IdentifiersDatabaseManager";
    // Database Fields
    private static final int DATABASE_VERSION = TallatoSDK.getDbVersion();
    private static final String DATABASE_NAME = ".a";

    private static final String SYSTEM_ATTRIBUTES_TABLE = "AccountAttributes";
    private static final String SYSTEM_ATTRIBUTES_KEY = "key";
    private static final String SYSTEM_ATTRIBUTES_VALUE = "value";

    private static IdentifiersDatabaseManager _mDatabaseManager;
    /**
     * Set once in getInstance and used as the passphrase for every database open, so it must be
     * resolved before any read or write.
     */
    private static String deviceIdentifier;

    /**
     * The UNIQUE key with ON CONFLICT REPLACE makes an insert with an existing key overwrite that
     * row, which is how insertOrUpdateUserAttributeEntry updates values.
     */
    private static final String CREATE_SYSTEM_ATTRIBUTES_TABLE = "create table if not exists " + SYSTEM_ATTRIBUTES_TABLE +" (" +
            "id INTEGER PRIMARY KEY," +
            SYSTEM_ATTRIBUTES_KEY + " TEXT NOT NULL," +
            SYSTEM_ATTRIBUTES_VALUE + " TEXT NOT NULL,UNIQUE (" + SYSTEM_ATTRIBUTES_KEY + ") ON CONFLICT REPLACE);";


    /**
     * Not synchronized. Only the first call does setup, and only that call can return null, which
     * happens when inserting the "aii" attribute fails; later calls return the instance without
     * rechecking.
     */
    public static IdentifiersDatabaseManager getInstance(Context ctx) {
        boolean attributeEntryExists = true;

        if (_mDatabaseManager == null) {
            // SQLCipher's native libraries must be loaded before the first database is opened.
            SQLiteDatabase.loadLibs(ctx);
            _mDatabaseManager = new IdentifiersDatabaseManager(ctx);

            // resolve the device identifier used as the database key
            if (TallatoUDID.getInstance(ctx).isDefaultUDIDSource()) {
                deviceIdentifier = TallatoUDID.getInstance(ctx).getUDID();
            } else {
                // Tries to sync OpenUDID up to three times, sleeping one second after each try, so
                // this can block the calling thread for about three seconds.
                for (int i = 0; !OpenUDID_manager.isInitialized() && i < 3; i++) {
                    OpenUDID_manager.sync(ctx);
                    SystemClock.sleep(1000);
                }
                deviceIdentifier = OpenUDID_manager.getOpenUDID();
                // If OpenUDID still has no value, the TallatoUDID identifier is used and made the
                // default source, so later runs skip the OpenUDID wait.
                if (deviceIdentifier == null) {
                    deviceIdentifier = TallatoUDID.getInstance(ctx).getUDID();
                    TallatoUDID.getInstance(ctx).setDefaultUDIDSource(ctx, true);
                }
            }
            String attrValue = _mDatabaseManager.getAttribute("aii");
            if (attrValue == null || attrValue.equals("")) {
                attributeEntryExists = insertOrUpdateUserAttributeEntry("aii", UUID.randomUUID().toString());
            } else {
                attributeEntryExists = true;
            }
        }
        if (attributeEntryExists) {
            return _mDatabaseManager;
        } else {
            return null;
        }
    }

    private IdentifiersDatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create Attributes Table
        db.execSQL(CREATE_SYSTEM_ATTRIBUTES_TABLE);
    }

    /**
     * No migration is done: a version change leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private static boolean insertOrUpdateUserAttributeEntry(String attributeName, String attributeValue) {
        boolean entryExists = false;
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(deviceIdentifier);
        ContentValues attrValues;
        Random rand = new Random();
        String randomStr = "";
        char c;

        // four random printable characters are appended to the stored value
        for (int i = 0; i < 4; i++) {
            // rand.nextInt(96) gives 0 to 95, so each character code falls between 32 and 127; a
            // stored "abc" becomes "abc" followed by four such characters.
            c = (char) (32 + rand.nextInt(96));
            randomStr += c;
        }
        attrValues = new ContentValues();
        attrValues.put(SYSTEM_ATTRIBUTES_KEY, attributeName);
        attrValues.put(SYSTEM_ATTRIBUTES_VALUE, "" + attributeValue + randomStr);
        // insert returns -1 on failure; because of the REPLACE conflict rule, an existing key
        // still counts as success.
        if (db.insert(SYSTEM_ATTRIBUTES_TABLE, null, attrValues) != -1) {
            entryExists = true;
        }

        return entryExists;
    }

    public String getAttribute(String attributeName) {
        String result = null;
        SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(deviceIdentifier);
        String[] columnsToReturn = { SYSTEM_ATTRIBUTES_VALUE };
        String whereClause = SYSTEM_ATTRIBUTES_KEY + "=?";
        String[] whereArgs = { attributeName };
        Cursor c = db.query(SYSTEM_ATTRIBUTES_TABLE, columnsToReturn, whereClause, whereArgs, null, null, null);
        // Only the first matching row is read, and the unique key allows at most one; the method
        // returns null when the key is absent.
        if (c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(SYSTEM_ATTRIBUTES_VALUE);
            String tmpString = c.getString(columnIndex);
            // strip the four random characters appended on insert
            result = tmpString.substring(0, tmpString.length() - 4);
        }
        c.close();
        return result;
    }

    /**
     * Execute a raw SQL query and return the result cursor together with a status message cursor.
     * 
     * @param sql
     *            a valid SQL statement
     * @return an ArrayList<Cursor> holding the result cursor at index 0 and the message cursor at index 1
     */
    public ArrayList<Cursor> getData(String sql) {
        // Index 0 holds the result cursor, moved to its first row, only when the query returned
        // rows, and is null otherwise. Whenever the method returns, index 1 holds a one-column
        // cursor with "Success" or the exception message. The caller must close the result cursor.
        SQLiteDatabase db = getWritableDatabase(deviceIdentifier);
        String[] columns = new String[] { "mesage" };
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        MatrixCursor Cursor2 = new MatrixCursor(columns);
        alc.add(null);
        alc.add(null);

        try {
            Cursor c = db.rawQuery(sql, null);
            Cursor2.addRow(new Object[] { "Success" });
            alc.set(1, Cursor2);
            if (null != c && c.getCount() > 0) {

                alc.set(0, c);
                c.moveToFirst();

                return alc;
            }
            if (null != c) {
                c.close();
            }
            return alc;
        } catch (SQLException sqlEx) {
            Log.d("printing exception", sqlEx.getMessage());
            Cursor2.addRow(new Object[] { "" + sqlEx.getMessage() });
            alc.set(1, Cursor2);
            return alc;
        } catch (Exception ex) {
            Log.d("printing exception", ex.getMessage());

            Cursor2.addRow(new Object[] { "" + ex.getMessage() });
            alc.set(1, Cursor2);
            return alc;
        }
    }
}
