// Stand-in for SQLCipher for Android (net.sqlcipher.database.SQLiteOpenHelper): the file is a plain
// SQLite database at context.getDatabasePath(name), opened by android.database.sqlite. The key is
// emulated: the password a file was created with is kept in it, and opening it with another one
// fails as SQLCipher does, with SQLiteException("file is not a database").
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

public abstract class SQLiteOpenHelper {

    private static final String KEY_TABLE = "sqlcipher_key";

    private final android.database.sqlite.SQLiteOpenHelper helper;
    private String password;
    private SQLiteDatabase wrapped;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
                checkKey(db);
            }

            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        this.password = password;
        return wrap(helper.getWritableDatabase());
    }

    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        this.password = password;
        return wrap(helper.getReadableDatabase());
    }

    private SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (wrapped == null || wrapped.getDelegate() != db) {
            wrapped = new SQLiteDatabase(db);
        }
        return wrapped;
    }

    /** Runs on every real open: a new file takes the password, an existing one must match it. */
    private void checkKey(android.database.sqlite.SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + KEY_TABLE + " (k TEXT)");
        Cursor cursor = db.rawQuery("SELECT k FROM " + KEY_TABLE, null);
        try {
            if (!cursor.moveToFirst()) {
                db.execSQL("INSERT INTO " + KEY_TABLE + " (k) VALUES (?)", new Object[]{password});
            } else if (password == null ? !cursor.isNull(0) : !password.equals(cursor.getString(0))) {
                throw new SQLiteException("file is not a database");
            }
        } finally {
            cursor.close();
        }
    }
}
