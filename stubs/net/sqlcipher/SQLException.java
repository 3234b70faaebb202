/*
 * Stand-in for SQLCipher for Android (net.sqlcipher), whose database engine is native code only.
 * Written from the project's calls; members called there only.
 */
package net.sqlcipher;

public class SQLException extends RuntimeException {

    public SQLException() {
    }

    public SQLException(String error) {
        super(error);
    }
}
