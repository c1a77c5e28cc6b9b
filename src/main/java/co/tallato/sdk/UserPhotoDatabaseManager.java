/*
 * Caches user photos, including their base64 data, in an SQLCipher-encrypted database. Its
 * passphrase is the auth token from UserAccountDatabaseManager, re-read on every getInstance call.
 * Reads and writes first check TallatoSDK.isLoggedIn and return null or false when it is false.
 * The photo table replaces a row on a duplicate uuid, so save works as insert-or-update without
 * clearing the table. Photos with different uuids all stay, and getUserPhotoFromDB rebuilds a
 * UserPhoto from the first row only.
 */
package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import net.sqlcipher.MatrixCursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class UserPhotoDatabaseManager extends SQLiteOpenHelper {
  private static final String TAG = UserPhotoDatabaseManager.class.getSimpleName();
  private static UserPhotoDatabaseManager _mDatabaseManager;
  /**
   * Passphrase for this database, refreshed by every getInstance call.
   */
  private static String oauth_token; //AccessToken

  //Database: UserPhoto
  private static final String DATABASE_NAME = ".h";
  private static final int DATABASE_VERSION = TallatoSDK.getDbVersion();
  private static final String USER_PHOTO_TABLE = "UserPhoto";

  //Column: UserPhoto's Column
  private static final String PHOTO_UUID = "uuid";
  private static final String PHOTO_BASE64 = "data";
  private static final String PHOTO_TIME_CREATED = "time_created";
  private static final String PHOTO_STATUS = "status";
  private static final String PHOTO_REVIEWER = "reviewer";
  private static final String PHOTO_TIME_REVIEWED = "time_reviewed";

  //SQL Command
  private static final String CREATE_CACHED_USER_INFO_TABLE =
          "create table if not exists " + USER_PHOTO_TABLE + " (" +
                  PHOTO_UUID + " TEXT PRIMARY KEY NOT NULL," +
                  PHOTO_BASE64 + " TEXT," +
                  PHOTO_TIME_CREATED + " TEXT," +
                  PHOTO_STATUS + " TEXT," +
                  PHOTO_REVIEWER + " TEXT," +
                  PHOTO_TIME_REVIEWED + " TEXT," +
                  "UNIQUE (" + PHOTO_UUID + ") ON CONFLICT REPLACE" +
                  ");";

  public static UserPhotoDatabaseManager getInstance(Context context) {
    if(_mDatabaseManager == null) {
      SQLiteDatabase.loadLibs(context);
      _mDatabaseManager = new UserPhotoDatabaseManager(context);
    }
    // Re-read on every call, so a newer or deleted token applies to the next open.
    oauth_token = UserAccountDatabaseManager.getInstance(context).getAuthToken();
    return _mDatabaseManager;
  }

  private UserPhotoDatabaseManager(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(CREATE_CACHED_USER_INFO_TABLE);
  }

  /**
   * Left empty, so a version change keeps the stored photos.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  protected void deleteAllRowFromCachedUserPhotoTable() {
    // Unlike deleteDb, this does not check for a null token before opening.
    SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
    db.delete(USER_PHOTO_TABLE, null, null);
  }

  protected UserPhoto getUserPhotoFromDB()
  {
    if(!TallatoSDK.isLoggedIn()){
      return null;
    }
    SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(oauth_token);
    // Selects all rows without an order, and only the first becomes the returned photo.
    Cursor results = db.query(USER_PHOTO_TABLE,
            new String[]{
                    PHOTO_UUID,
                    PHOTO_BASE64,
                    PHOTO_TIME_CREATED,
                    PHOTO_STATUS,
                    PHOTO_REVIEWER,
                    PHOTO_TIME_REVIEWED
            },
            null,
            new String[]{
            },
            null,
            null,
            null);
    UserPhoto userPhoto = null;
    if (results.moveToFirst())
    {
      String uuid = results.getString(results.getColumnIndex(PHOTO_UUID));
      String base64 = results.getString(results.getColumnIndex(PHOTO_BASE64));
      String timeCreated = results.getString(results.getColumnIndex(PHOTO_TIME_CREATED));
      String status = results.getString(results.getColumnIndex(PHOTO_STATUS));
      String timeReviewed = results.getString(results.getColumnIndex(PHOTO_TIME_REVIEWED));
      
      // The reviewer column is selected but not read; the photo is rebuilt with a null reviewer.
      userPhoto = new UserPhoto(uuid, base64, timeCreated, status, null, timeReviewed);
    }
    results.close();
    return userPhoto;
  }

  //private method, can not be accessed elsewhere.
  private boolean insertOrUpdateRowInCachedUserPhotoTable(UserPhoto userPhoto) {
    boolean result = false;
    if(!TallatoSDK.isLoggedIn()){
      return false;
    }
    SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
    ContentValues contentValues = new ContentValues();
    contentValues.put(PHOTO_UUID, userPhoto.getUuid());
    contentValues.put(PHOTO_BASE64, userPhoto.getData());
    contentValues.put(PHOTO_TIME_CREATED, userPhoto.getTimeCreated());
    contentValues.put(PHOTO_STATUS, userPhoto.getStatus());
    // Writes the literal text "null" for the reviewer instead of a value from the photo;
    // getUserPhotoFromDB never reads this column.
    contentValues.put(PHOTO_REVIEWER, "null");
    contentValues.put(PHOTO_TIME_REVIEWED, userPhoto.getTimeReviewed());

    long id = db.insert(USER_PHOTO_TABLE, null, contentValues); //Insert or update
    if(id != -1L) {
      result = true;
    }
    return result;
  }

  protected boolean save(UserPhoto userPhoto){
    return _mDatabaseManager.insertOrUpdateRowInCachedUserPhotoTable(userPhoto);
  }

  //Delete the database file.
  protected void deleteDb(){
    // With no token there is no passphrase to open the database, so nothing is deleted.
    if(oauth_token == null){
      return;
    }
    //Initial database
    SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
    String filepath = db.getPath();

    File file = new File(filepath);
    // The connection is closed before the file it points to is deleted.
    db.close();
    file.delete();
  }

  public ArrayList<Cursor> getData(String Query) throws SQLException {
    //get writable database
    SQLiteDatabase sqlDB = this.getWritableDatabase(oauth_token);
    // Returns the same two-slot list as the other managers' getData, opened with the auth token.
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
      // A result with no rows is closed, and slot 0 stays null.
      if (null != c && c.getCount() > 0)
      {
        alc.set(0,c);
        c.moveToFirst();
        return alc ;
      }
      if (c != null) {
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
      // Any exception ends up as text in slot 1 rather than escaping the method.
      Log.d("printing exception", ex.getMessage());
      //if any exceptions are triggered save the error message to cursor an return the arraylist
      Cursor2.addRow(new Object[] { ""+ex.getMessage() });
      alc.set(1,Cursor2);
      return alc;
    }
  }
}
