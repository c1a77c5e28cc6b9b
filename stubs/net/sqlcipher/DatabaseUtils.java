// Stand-in for SQLCipher for Android (net.sqlcipher): row counting on the stand-in database.
package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtils {

    public static long queryNumEntries(SQLiteDatabase db, String table) {
        return android.database.DatabaseUtils.queryNumEntries(db.getDelegate(), table);
    }
}
