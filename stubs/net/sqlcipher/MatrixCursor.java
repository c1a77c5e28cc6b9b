// Stand-in for SQLCipher for Android (net.sqlcipher): the in-memory cursor is the platform's.
package net.sqlcipher;

public class MatrixCursor extends android.database.MatrixCursor {

    public MatrixCursor(String[] columnNames) {
        super(columnNames);
    }
}
