/*
 * Keeps an encrypted SQLCipher cache of tiles in one table, with one row per tile type.
 * getInstance creates the single helper once and, on every call, resets the shared static
 * passphrase. save, getCachedTilesFromDB, clearTilesFromDB, deleteDb and getData all open the
 * database with that passphrase. getInstance must therefore run before any of them, and a later
 * getInstance call with a different account mode changes the key that all of them use.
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

public final class TilesDatabaseManager extends SQLiteOpenHelper {
	private static final String TAG = TilesDatabaseManager.class.getSimpleName();
	
	private static final String CACHED_TILES_TABLE = "CachedTiles";
	private static final String TILES_TILE_TYPE = "tile_type";
	private static final String TILES_ONLINE_ONLY = "online_only";
	private static final String TILES_TILE_DATA = "tile_data";
	
	private static final String DATABASE_NAME = ".e";
	private static final int DATABASE_VERSION = 1;
	private static final String CREATE_CACHED_TILES_TABLE = "create table if not exists " + CACHED_TILES_TABLE
			+ " (" + TILES_TILE_TYPE + " TEXT,"
			+ TILES_ONLINE_ONLY + " TEXT,"
			+ TILES_TILE_DATA + " TEXT);";
	
	/**
	 * The one helper shared by every getInstance caller; it stays null until the first call, which
	 * also loads the native libraries.
	 */
	private static TilesDatabaseManager _mDatabaseManager;
	/**
	 * The passphrase passed to every getWritableDatabase and getReadableDatabase call. It is
	 * static, so the most recent getInstance call decides it for all users of the singleton.
	 */
	private static String oauth_token;
	
	public static TilesDatabaseManager getInstance(Context context, boolean useUserAccount) {
		if (_mDatabaseManager == null) {
			// The SQLCipher native libraries must be loaded before the helper opens a database, so
			// this runs once, just ahead of building the first instance.
			SQLiteDatabase.loadLibs(context);
			_mDatabaseManager = new TilesDatabaseManager(context);
		}
		// Runs on every call, not only the first: getInstance(ctx, true) followed by
		// getInstance(ctx, false) leaves the client id as the key for later reads and writes.
		if(useUserAccount){
			oauth_token = UserAccountDatabaseManager.getInstance(context).getAuthToken();
		}
		else{
			oauth_token = TallatoSDK.SDKUtility.getClientId();
		}
		return _mDatabaseManager;
	}

	private TilesDatabaseManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public TilesDatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.v(TAG, "onCreate()");
		db.execSQL(CREATE_CACHED_TILES_TABLE);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	/**
	 * Upserts by tile_type: an existence check chooses between insert and update, so each tile
	 * type keeps a single row.
	 */
	private boolean insertOrUpdateTileRow(Tile tile) {
		boolean success = false;
		SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
		ContentValues updateValues = new ContentValues();
		
		Log.v(TAG, "inerstorupdate: " + tile.getTileData());
		
		updateValues.put(TILES_TILE_TYPE, tile.getTileType());
		// The boolean is read back in getCachedTilesFromDB by comparing getInt with 1.
		updateValues.put(TILES_ONLINE_ONLY, tile.isOnlineOnly());
		updateValues.put(TILES_TILE_DATA, tile.getTileData());
		
		long result = -1;
		if (!checkTileExists(db, tile.getTileType())) {
			result = db.insert(CACHED_TILES_TABLE, null, updateValues);
			Log.v(TAG, "new tile: " + tile.getTileType() + " inserted into db");
		} else {
			result = db.update(CACHED_TILES_TABLE, updateValues, TILES_TILE_TYPE + "=?", new String[] { tile.getTileType() });
			Log.v(TAG, "updated tile: " + tile.getTileType() + " in db");
		}
		// insert returns -1 when it fails, while update returns the number of rows it changed, so
		// only a failed insert gives false here.
		if (result == -1) {
			success = false;
		} else {
			success = true;
		}
		return success;
	}
	
	/**
	 * Queries only the tile_type column; moveToFirst succeeds if at least one row matches, and the
	 * cursor is closed before returning.
	 */
	private boolean checkTileExists(SQLiteDatabase db, String tileType) {
		Cursor cursor = db.query(CACHED_TILES_TABLE, new String[] { TILES_TILE_TYPE }, TILES_TILE_TYPE + "=?", new String[] { tileType }, null, null, null);
		boolean rowExists = false;
		if (cursor.moveToFirst()) {
			rowExists = true;
		}
		cursor.close();
		return rowExists;
	}
	
	protected boolean save(Tile tile) {
		return insertOrUpdateTileRow(tile);
	}
	
	/**
	 * Reads every row in table order and rebuilds Tile objects, turning online_only back into a
	 * boolean by testing getInt against 1.
	 */
	protected ArrayList<Tile> getCachedTilesFromDB() {
		SQLiteDatabase db = _mDatabaseManager.getReadableDatabase(oauth_token);
		Cursor cursor = db.query(CACHED_TILES_TABLE, null, null, null, null, null, null);
		ArrayList<Tile> tiles = null;
		// An empty table leaves tiles null rather than an empty list, so callers must check for
		// null.
		if (cursor.moveToFirst()) {
			tiles = new ArrayList<Tile>();
			while (!cursor.isAfterLast()) {
				tiles.add(new Tile(cursor.getString(cursor.getColumnIndex(TILES_TILE_TYPE)), cursor.getInt(cursor.getColumnIndex(TILES_ONLINE_ONLY)) == 1, cursor.getString(cursor.getColumnIndex(TILES_TILE_DATA))));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return tiles;
	}
	
	/**
	 * Deletes every row but keeps the table and the database file.
	 */
	protected void clearTilesFromDB() {
		SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
		db.delete(CACHED_TILES_TABLE, null, null);
	}
	
	/**
	 * The singleton object and the static key remain after the file is removed.
	 */
	public void deleteDb() {
		SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
		String dbPath = db.getPath();
		File dbFile = new File(dbPath);
		/** closing the database is important before deleting the file */
		db.close();
		/** now that the database is closed, invoke delete on the SQLite File */
		dbFile.delete();
	}
	
	/**
	 * Runs an arbitrary SQL string. It returns two slots: slot 0 holds the result cursor, and slot
	 * 1 holds a one-column MatrixCursor with "Success" or the exception message.
	 */
	public ArrayList<Cursor> getData(String Query) {
		SQLiteDatabase db = this.getWritableDatabase(this.oauth_token);
		String[] columns = new String[] { "mesage" };
		ArrayList<Cursor> aList = new ArrayList<Cursor>(2);
		MatrixCursor Cursor2 = new MatrixCursor(columns);
		// Both slots start as null so that set(0) and set(1) are valid indexes whatever path is
		// taken.
		aList.add(null);
		aList.add(null);
		Cursor c = null;
		try {
			c = db.rawQuery(Query, null);
			String[] temp = new String[1];
			temp[0] = "Success";
			Cursor2.addRow(temp);
			aList.set(1, Cursor2);
			// When there are rows, the open cursor goes back at its first row and the caller must
			// close it. When there are no rows it is closed here and slot 0 stays null.
			if (c != null && c.getCount() > 0) {
				aList.set(0, c);
				c.moveToFirst();
				return aList;
			}
			if (c != null) {
				c.close();
			}
		} catch (SQLException sqlEX) {
			Log.d("printing exception", sqlEX.getMessage());
			String[] temp = new String[1];
			temp[0] = "" + sqlEX.getMessage();
			Cursor2.addRow(temp);
			aList.set(1, Cursor2);
			return aList;
		} catch (Exception ex) {
			Log.d("printing exception", ex.getMessage());
			String[] temp = new String[1];
			temp[0] = "" + ex.getMessage();
			Cursor2.addRow(temp);
			aList.set(1, Cursor2);
			return aList;
		}
		return aList;
	}
}
