/*
 * Caches the signed-in user's profile as one row in an SQLCipher-encrypted database. Its
 * passphrase is the auth token from UserAccountDatabaseManager. Each getInstance call loads
 * SQLCipher and builds the shared helper only once, but re-reads that token every time, so
 * instance methods use the token current at the latest call. parseJsonResponseAndSave is the main
 * write path: it clears the table, builds a User from the server response, stores the device app
 * installation UUID through TallatoSDK.SDKUtility, and then saves the user. getUserInfoFromDB
 * turns the first row back into a User, with calendars kept as ApiUtility strings and time zones
 * kept by ID.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Pojo.DeviceAppInstallation;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import net.sqlcipher.MatrixCursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONException;

final class UserInfoDatabaseManager extends SQLiteOpenHelper {
	private static final String TAG = UserInfoDatabaseManager.class.getSimpleName();
  private static UserInfoDatabaseManager _mDatabaseManager;
  /**
   * Passphrase for this database, refreshed by each getInstance call; when it is null the delete
   * and insert methods skip their work.
   */
  private static String oauth_token; //AccessToken

  //Database: UserInfo
  private static final String DATABASE_NAME = ".g";
  private static final int DATABASE_VERSION = TallatoSDK.getDbVersion();
  private static final String CACHED_USER_INFO_TABLE = "CachedUserInfo";

  //Column: UserInfo table
  private static final String USER_UUID = "uuid";
  private static final String USER_USERNAME ="username";
  private static final String USER_EMAIL = "email";
  private static final String USER_FULL_NAME = "full_name";
  private static final String USER_LAST_LOGIN_TIME = "last_login_time";
  private static final String USER_MOBILE = "mobile";
  private static final String USER_TOTAL_LOGINS = "total_logins";
  private static final String USER_TIMEZONE = "timezone";
  private static final String USER_URL = "url";
  private static final String USER_CLASS_TYPE = "class_type";
  private static final String USER_STATUS = "status";
  private static final String USER_TYPE = "type";
  private static final String USER_TIME_CREATED = "time_created";
  private static final String USER_TIME_MODIFIED = "time_modified";

  //SQL Command
  private static final String CREATE_CACHED_USER_INFO_TABLE =
      "create table if not exists " + CACHED_USER_INFO_TABLE + " (" +
      		USER_UUID + " TEXT PRIMARY KEY NOT NULL," +
      		USER_USERNAME + " TEXT," +
      		USER_EMAIL + " TEXT," +
      		USER_FULL_NAME + " TEXT," +
      		USER_LAST_LOGIN_TIME + " TEXT," +
      		USER_MOBILE + " TEXT," +
      		USER_TOTAL_LOGINS + " INTEGER," +
      		USER_TIMEZONE + " TEXT," +
      		USER_URL + " TEXT," +
      		USER_CLASS_TYPE + " TEXT," +
      		USER_STATUS + " TEXT," +
      		USER_TYPE + " TEXT," +
      		USER_TIME_CREATED + " TEXT," +
      		USER_TIME_MODIFIED + " TEXT" +
        ");";

  protected static UserInfoDatabaseManager getInstance(Context context) {
    if(_mDatabaseManager == null) {
      SQLiteDatabase.loadLibs(context);
      _mDatabaseManager = new UserInfoDatabaseManager(context);
    }
    // Runs on every call rather than only the first, so a token saved or deleted since the last
    // call takes effect here.
    oauth_token = UserAccountDatabaseManager.getInstance(context).getAuthToken();
    return _mDatabaseManager;
  }

  private UserInfoDatabaseManager(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(CREATE_CACHED_USER_INFO_TABLE);
  }

  /**
   * Left empty, so a version change keeps the existing table and rows.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  //START - TallatoUser
  protected void deleteAllRowFromCachedUserInfoTable() {
    // Without a token nothing is deleted and any cached row stays.
    if(oauth_token != null) {
      SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
      db.delete(CACHED_USER_INFO_TABLE, null, null);
    }
  }

  protected User getUserInfoFromDB()
  {
    SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(oauth_token);
    // There is no selection, so all rows are read and only the first becomes the User;
    // parseJsonResponseAndSave clears the table before each save, which keeps it to one row on
    // that path.
    Cursor results = db.query(CACHED_USER_INFO_TABLE,
        new String[]{
    		USER_UUID,
    		USER_USERNAME,
    		USER_EMAIL,
    		USER_FULL_NAME,
    		USER_LAST_LOGIN_TIME,
    		USER_MOBILE,
    		USER_TOTAL_LOGINS,
    		USER_TIMEZONE,
    		USER_URL,
    		USER_CLASS_TYPE,
    		USER_STATUS,
    		USER_TYPE,
    		USER_TIME_CREATED,
    		USER_TIME_MODIFIED
        },
        null,
        new String[]{
        },
        null,
        null,
        null);
    User user = null;
    if (results.moveToFirst())
    {
      String uuid = results.getString(results.getColumnIndex(USER_UUID));
      String username = results.getString(results.getColumnIndex(USER_USERNAME));
      String email = results.getString(results.getColumnIndex(USER_EMAIL));
      String fullName = results.getString(results.getColumnIndex(USER_FULL_NAME));
      // The stored strings come from ApiUtility.getSFromCalendar at save time and are parsed back
      // here.
      Calendar lastLoginTime = ApiUtility.getCalendarFromS(results.getString(results.getColumnIndex(USER_LAST_LOGIN_TIME)));
      String mobile = results.getString(results.getColumnIndex(USER_MOBILE));
      int totalLogins = results.getInt(results.getColumnIndex(USER_TOTAL_LOGINS));
      // java.util.TimeZone returns GMT for an ID it does not recognise.
      TimeZone timezone = TimeZone.getTimeZone(results.getString(results.getColumnIndex(USER_TIMEZONE)));
      String url = results.getString(results.getColumnIndex(USER_URL));
      String classType = results.getString(results.getColumnIndex(USER_CLASS_TYPE));
      String status = results.getString(results.getColumnIndex(USER_STATUS));
      String type = results.getString(results.getColumnIndex(USER_TYPE));
      Calendar timeCreated = ApiUtility.getCalendarFromS(results.getString(results.getColumnIndex(USER_TIME_CREATED)));
      Calendar timeModified = ApiUtility.getCalendarFromS(results.getString(results.getColumnIndex(USER_TIME_MODIFIED)));
      
      user = new User(uuid, username, email, fullName, lastLoginTime, mobile, totalLogins, timezone, url, classType,
    		  status, type, timeCreated, timeModified);
    }
    results.close();
    return user;
  }
  
  //private method, can not be accessed elsewhere.
  private boolean insertOrUpdateRowInCachedUserInfoTable(User user) {
    // uuid is a primary key with no conflict clause, so inserting a uuid that is already cached
    // fails and returns false instead of replacing the row; the table must be cleared first to
    // update.
    boolean result = false;
    if(oauth_token != null) {
      SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
      ContentValues contentValues = new ContentValues();
      contentValues.put(USER_UUID, user.getUuid());
      contentValues.put(USER_USERNAME, user.getUsername());
      contentValues.put(USER_EMAIL, user.getEmail());
      contentValues.put(USER_FULL_NAME, user.getFullName());
      contentValues.put(USER_LAST_LOGIN_TIME, ApiUtility.getSFromCalendar(user.getLastLoginTime()));
      contentValues.put(USER_MOBILE, user.getMobile());
      contentValues.put(USER_TOTAL_LOGINS, Integer.valueOf(user.getTotalLogins()));
      // Stores the zone ID, for example "Asia/Bangkok", which getUserInfoFromDB hands back to
      // TimeZone.getTimeZone.
      contentValues.put(USER_TIMEZONE, user.getTimezone().getID());
      contentValues.put(USER_URL, user.getUrl());
      contentValues.put(USER_CLASS_TYPE, user.getClassType());
      contentValues.put(USER_STATUS, user.getStatus());
      contentValues.put(USER_TYPE, user.getType());
      contentValues.put(USER_TIME_CREATED, ApiUtility.getSFromCalendar(user.getTimeCreated()));
      contentValues.put(USER_TIME_MODIFIED, ApiUtility.getSFromCalendar(user.getTimeModified()));

      long id = db.insert(CACHED_USER_INFO_TABLE, null, contentValues);
      if(id != -1L) {
        result = true;
      }
    }
    return result;
  }

  protected boolean save(User user){
    // Goes through the shared helper, so it behaves the same on whichever instance it is called.
    return _mDatabaseManager.insertOrUpdateRowInCachedUserInfoTable(user);
  }

  protected User parseJsonResponseAndSave(JsonResponse jsonResponse) throws JSONException, IOException {
    //Delete previous data
    _mDatabaseManager.deleteAllRowFromCachedUserInfoTable();
    User user;

      // If the response lacks a "user" object, JSONException propagates after the table has been
      // cleared, leaving no cached user.
      user = new User(jsonResponse.getData().getJSONObject("user"));

    //Save device app installation UUID.
    setDeviceAppInstallationUuid(jsonResponse);

    //Save to local
    _mDatabaseManager.save(user);

    // The returned User is the parsed one, whether or not the save stored it, for example when
    // there is no token.
    return user;
  }

  private void setDeviceAppInstallationUuid(JsonResponse jsonResponse) {
    final Gson gson = new Gson();
    DeviceAppInstallation deviceAppInstallation = null;

    // A missing "device_app_installation" object is only logged, so the user is still saved
    // afterwards.
    try {
      String daiJsonObjectAsString = jsonResponse.getData().getJSONObject("device_app_installation").toString();
      deviceAppInstallation = gson.fromJson(daiJsonObjectAsString, DeviceAppInstallation.class);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // The UUID is saved only when Gson produced an object.
    if (deviceAppInstallation != null) {
      TallatoSDK.SDKUtility.saveDeviceAppInstallationUUID(deviceAppInstallation.getUuid());
    }
  }

  //Delete the database file.
  protected void deleteDb(){
    //Initial database
    SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
    String filepath = db.getPath();

    File file = new File(filepath);
    // The path is taken while the database is open, and the connection is closed before the file
    // is removed.
    db.close();
    file.delete();
  }
  //END - TallatoUser

  public ArrayList<Cursor> getData(String Query) throws SQLException {
    //get writable database
    SQLiteDatabase sqlDB = this.getWritableDatabase(oauth_token);
    // Same two-slot contract as the account manager's getData, but opened with the auth token:
    // slot 0 gets the query result only when it has rows, and slot 1 gets "Success" or the error
    // text.
    String[] columns = new String[] { "mesage" };
    //an array list of cursor to save two cursors one has results from the query
    //other cursor stores error message if any errors are triggered
    ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
    MatrixCursor Cursor2= new MatrixCursor(columns);
    alc.add(null);
    alc.add(null);

    try{
      String maxQuery = Query ;
      //execute the query results will be save in Cursor c
      Cursor c = sqlDB.rawQuery(maxQuery, null);

      //add value to cursor2
      Cursor2.addRow(new Object[] { "Success" });

      alc.set(1,Cursor2);
      if (null != c && c.getCount() > 0)
      {
        alc.set(0,c);
        c.moveToFirst();
        return alc ;
      }
      // A result with no rows is closed here, and slot 0 stays null.
      if (null != c) {
        c.close();
      }
      return alc;
    } catch(SQLException sqlEx){
      Log.d("printing exception", sqlEx.getMessage());
      //if any exceptions are triggered save the error message to cursor an return the arraylist
      Cursor2.addRow(new Object[] { ""+sqlEx.getMessage() });
      alc.set(1,Cursor2);
      return alc;
    } catch(Exception ex){
      // Errors come back in slot 1 rather than as a thrown exception.
      Log.d("printing exception", ex.getMessage());
      //if any exceptions are triggered save the error message to cursor an return the arraylist
      Cursor2.addRow(new Object[] { ""+ex.getMessage() });
      alc.set(1,Cursor2);
      return alc;
    }
  }
}
