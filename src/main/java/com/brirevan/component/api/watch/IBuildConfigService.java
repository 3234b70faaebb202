/*
 * Single accessor that returns an application-level Context, for callers that do not hold one
 * themselves.
 */
package com.brirevan.component.api.watch;

import android.content.Context;

public interface IBuildConfigService {
    Context getApplicationContext();
}
