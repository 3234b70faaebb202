/*
 * Offers a static setupDatabase hook that takes a Context and performs no work.
 */
package com.brirevan.watch.test;

import android.content.Context;

public class TestDatabaseManager {

    public static void setupDatabase(Context context) {
    }
}
