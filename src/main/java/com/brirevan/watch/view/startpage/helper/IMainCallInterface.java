/*
 * The callback the start-page host implements so that the dispatcher and its fragments can switch
 * fragments, open the next screen by class or by a prepared Intent, and close the host.
 */
package com.brirevan.watch.view.startpage.helper;

import android.content.Intent;

/**
 * What the start page (MainActivity) does for the dispatcher and its fragments: show a fragment
 * by type (2 feature intro, 3 advert), open the next screen, close itself.
 */
public interface IMainCallInterface {

    void finishActivity();

    void showFragment(int type);

    void startToActivity(Class<?> cls);

    void startToActivity(Intent intent);
}
