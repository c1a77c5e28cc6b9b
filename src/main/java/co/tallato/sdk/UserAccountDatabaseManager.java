/*
 * Keeps small account values (the auth token, the last access time and an API-sync flag) as
 * key/value rows in one table of an SQLCipher-encrypted database. Its passphrase is the "aii"
 * attribute from IdentifiersDatabaseManager. getInstance must run before any other method: it
 * loads the SQLCipher native libraries, builds the one shared helper and reads that passphrase,
 * which every later read and write passes when opening the database. The key column replaces on
 * conflict, so each key holds at most one row and each insert method also updates.
 * UserInfoDatabaseManager and UserPhotoDatabaseManager read the auth token through getAuthToken
 * and use it as the passphrase of their own databases.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import net.sqlcipher.MatrixCursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public final class UserAccountDatabaseManager extends SQLiteOpenHelper {
  private static final String TAG = UserAccountDatabaseManager.class.getSimpleName();
  /**
   * Shared helper created by the first getInstance call; every instance method opens the database
   * through it rather than through this.
   */
  private static UserAccountDatabaseManager _mDatabaseManager;
  /**
   * Passphrase read only when the helper is first built; later getInstance calls do not refresh
   * it.
   */
  private static String databaseKey;
  /**
   * Overwritten on every getInstance call; onUpgrade uses it to find the app's database directory.
   */
  private static Context mContext;

  //Database: User Account
  private static final String DATABASE_NAME = ".f";
  /**
   * Taken from TallatoSDK, so raising that value makes the next open run onUpgrade.
   */
  private static final int DATABASE_VERSION = TallatoSDK.getDbVersion();
  private static final String USER_ATTRIBUTES_TABLE = "UserAttributes";

  //Column: UserAttributes table
  private static final String USER_ATTRIBUTES_KEY = "key";
  private static final String USER_ATTRIBUTES_VALUE = "value";

  //SQL Command
  private static final String CREATE_USER_ACCOUNT_ATTRIBUTES_TABLE =
          "create table if not exists " + USER_ATTRIBUTES_TABLE + " (id INTEGER PRIMARY KEY," +
                  USER_ATTRIBUTES_KEY + " TEXT NOT NULL," +
                  USER_ATTRIBUTES_VALUE + " TEXT NOT NULL," +
                  "UNIQUE (" + USER_ATTRIBUTES_KEY + ") ON CONFLICT REPLACE" +
                  ");";

  public static UserAccountDatabaseManager getInstance(Context context) {
    // Stored even when the helper already exists, so the latest caller's context wins.
    mContext = context;
    if(_mDatabaseManager == null) {
      // The native libraries must be loaded before the helper opens any database.
      SQLiteDatabase.loadLibs(context);
      _mDatabaseManager = new UserAccountDatabaseManager(context);
      // Runs inside the first-call branch, so the key stays fixed for the life of the process.
      databaseKey = IdentifiersDatabaseManager.getInstance(context).getAttribute("aii");
    }
    return _mDatabaseManager;
  }

  private UserAccountDatabaseManager(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(CREATE_USER_ACCOUNT_ATTRIBUTES_TABLE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Deletes the files named .b, .e, .c and .d from the database directory and leaves this
    // database's own table and rows as they are.
    Log.d(TAG,"onUpgrade method is starting to upgrade v" + oldVersion + " to v" + newVersion);
    //Update on previous database pack.
    File file_b = new File(mContext.getDatabasePath(".b").getPath());
    file_b.delete();
    File file_e = new File(mContext.getDatabasePath(".e").getPath());
    file_e.delete();
    File file_c = new File(mContext.getDatabasePath(".c").getPath());
    file_c.delete();
    File file_d = new File(mContext.getDatabasePath(".d").getPath());
    file_d.delete();
  }

  /**
   * Stores the token with four random trailing characters appended.
   *
   * @return True if saved successfully.
   */
  protected boolean insertOrUpdateAuthToken(String authToken)
  {
    boolean result = false;
    SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(databaseKey);
    Random r = new Random();
    String saltKey = "";
    // Builds a four-character suffix with codes 32 to 127: nextInt(96) returns 0 to 95, so a draw
    // of 33 gives code 65, the letter 'A'.
    for(int i = 0; i < 4; i++){
      saltKey = saltKey + (char)(r.nextInt(96) + 32);
    }
    ContentValues contentValues = new ContentValues();
    contentValues.put(USER_ATTRIBUTES_KEY, "oauth_token");
    // getAuthToken strips exactly four trailing characters, so the suffix length here and there
    // must stay equal.
    contentValues.put(USER_ATTRIBUTES_VALUE, authToken + saltKey);
    // Because the key replaces on conflict, an existing oauth_token row is overwritten; only -1
    // means the write failed.
    long id = db.insert(USER_ATTRIBUTES_TABLE, null, contentValues);
    if(id != -1L) {
      result = true;
    }
    return result;
  }

  protected String getAuthToken() {
    SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(databaseKey);
    Cursor results = db.query(USER_ATTRIBUTES_TABLE,
            new String[]{USER_ATTRIBUTES_VALUE},
            USER_ATTRIBUTES_KEY + "=?",
            new String[]{"oauth_token"},
            null,
            null,
            null);
    String authToken;
    if (results.moveToFirst())
    {
      String saltedToken = results.getString(results.getColumnIndex(USER_ATTRIBUTES_VALUE));
      // Stored values always carry the suffix added by insertOrUpdateAuthToken, so a stored
      // "abcWXYZ" returns "abc".
      authToken = saltedToken.substring(0, saltedToken.length() - 4);
    } else {
      // No oauth_token row gives null, which the other managers then use as their passphrase.
      authToken = null;
    }
    results.close();
    return authToken;
  }

  //Delete auth token
  protected void deleteAuthToken() {
    SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(databaseKey);
    // Removes only the oauth_token row; the other keys stay.
    db.delete(USER_ATTRIBUTES_TABLE, USER_ATTRIBUTES_KEY + "=?", new String[]{"oauth_token"});
    db.close();
  }

  public boolean insertOrUpdateLastAccessTime(Calendar lastAccessTime)
  {
    SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(databaseKey);
    ContentValues contentValues = new ContentValues();
    contentValues.put(USER_ATTRIBUTES_KEY, "last_access_time");
    // Stored as the string from ApiUtility.getSFromCalendar, which getLastAccessTime parses back
    // with getCalendarFromS.
    contentValues.put(USER_ATTRIBUTES_VALUE, ApiUtility.getSFromCalendar(lastAccessTime));
    return (db.insert(USER_ATTRIBUTES_TABLE, null, contentValues) != -1L);
  }

  protected Calendar getLastAccessTime() {
    SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(databaseKey);
    Cursor results = db.query(USER_ATTRIBUTES_TABLE,
            new String[]{USER_ATTRIBUTES_VALUE},
            USER_ATTRIBUTES_KEY + "=?",
            new String[]{"last_access_time"},
            null,
            null,
            null);
    // Stays null when no last_access_time row has been written.
    Calendar lastAccessTime = null;
    if(results.moveToFirst())
    {
      lastAccessTime = ApiUtility.getCalendarFromS(results.getString(results.getColumnIndex(USER_ATTRIBUTES_VALUE)));
    }
    results.close();
    return lastAccessTime;
  }

  protected boolean insertApiSyncRequired(boolean isApiSyncRequired)
  {
    SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(databaseKey);
    ContentValues contentValues = new ContentValues();
    contentValues.put(USER_ATTRIBUTES_KEY, "api_sync_required");
    // ContentValues stores the boolean as 1 or 0, which getApiSyncRequired reads back with getInt.
    contentValues.put(USER_ATTRIBUTES_VALUE, isApiSyncRequired);
    long id = db.insert(USER_ATTRIBUTES_TABLE, null, contentValues);
    return (id != -1L);
  }

  protected boolean getApiSyncRequired()
  {
    SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(databaseKey);
    Cursor results = db.query(USER_ATTRIBUTES_TABLE,
            new String[]{USER_ATTRIBUTES_VALUE},
            USER_ATTRIBUTES_KEY + "=?",
            new String[]{"api_sync_required"},
            null,
            null,
            null);
    boolean result;
    if (results.moveToFirst())
    {
      // Only a stored 1 counts as true.
      result = (results.getInt(results.getColumnIndex(USER_ATTRIBUTES_VALUE)) == 1);
    } else {
      //For case the value is empty
      result =  false;
    }
    results.close();
    return result;
  }

  public ArrayList<Cursor> getData(String Query)
  {
    //get writable database
    SQLiteDatabase sqlDB = this.getWritableDatabase(databaseKey);
    // Runs any raw SQL string and returns two cursors. Slot 0 holds the result, moved to its first
    // row, only when it has at least one row; otherwise it is null. Slot 1 holds a one-column
    // "mesage" cursor with "Success" or the exception text. The caller owns any cursor returned.
    String[] columns = new String[] { "mesage" };
    //an array list of cursor to save two cursors one has results from the query
    //other cursor stores error message if any errors are triggered
    ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
    MatrixCursor Cursor2= new MatrixCursor(columns);
    alc.add(null);
    alc.add(null);

    try
    {
      String maxQuery = Query ;
      //execute the query results will be save in Cursor c
      Cursor c = sqlDB.rawQuery(maxQuery, null);

      //add value to cursor2
      Cursor2.addRow(new Object[] { "Success" });

      alc.set(1,Cursor2);
      // A result with no rows is closed, and slot 0 stays null.
      if (null != c && c.getCount() > 0)
      {
        alc.set(0,c);
        c.moveToFirst();
        return alc ;
      }
      if (null != c) {
        c.close();
      }
      return alc;
    }
    catch(SQLException sqlEx)
    {
      // Both catch branches return the list instead of rethrowing.
      Log.d("printing exception", sqlEx.getMessage());
      //if any exceptions are triggered save the error message to cursor an return the arraylist
      Cursor2.addRow(new Object[] { ""+sqlEx.getMessage() });
      alc.set(1,Cursor2);
      return alc;
    }
    catch(Exception ex)
    {
      Log.d("printing exception", ex.getMessage());

      //if any exceptions are triggered save the error message to cursor an return the arraylist
      Cursor2.addRow(new Object[] { ""+ex.getMessage() });
      alc.set(1,Cursor2);
      return alc;
    }
  }
}
