/*
 * Startup and session hooks: HTTP setup, a forced offline carrying an int type code, and clearing
 * the encryption switch and RSA public key for a context.
 */
package com.brirevan.component.api.watch;

import android.content.Context;

public interface IWatchInitService {

    void dealHttpInit();

    void dealOffLine(Context context, int type);

    void clearEncSwitchAndRsaPublicKey(Context context);
}
