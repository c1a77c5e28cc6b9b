// Stand-in for SQLCipher for Android (net.sqlcipher), whose native library cannot load here.
package net.sqlcipher;

public class SQLException extends RuntimeException {

    public SQLException(String message) {
        super(message);
    }
}
