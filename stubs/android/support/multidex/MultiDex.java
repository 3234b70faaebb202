/*
 * Stand-in for android.support.multidex (the support library's MultiDex), which loads secondary dex
 * files on old Android runtimes and throws on a JVM: only the member the app calls. Here every class
 * is on one class path, as on a runtime with native multidex, so there is nothing to install.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    /**
     * Empty here; the library loads secondary dex files on old runtimes.
     */
    public static void install(Context context) {
    }
}
