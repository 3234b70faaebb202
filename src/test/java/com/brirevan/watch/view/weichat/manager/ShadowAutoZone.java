package com.brirevan.watch.view.weichat.manager;

import com.qiniu.android.common.AutoZone;
import com.qiniu.android.common.Zone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for the Qiniu SDK's upload (ChatFileUploadManager): the SDK asks the cloud's
 * zone service (a fixed https address in the SDK) which upload host serves the token's bucket; on
 * this host that answer is the cloud storage stand-in (standin.cloud.CloudServer,
 * ChatEndpoints.cloudOf), set in {@link #upHost}. Use with
 * {@code @Config(shadows = ShadowAutoZone.class, instrumentedPackages = "com.qiniu.android.common")}.
 */
@Implements(AutoZone.class)
public class ShadowAutoZone {

    /** The address of the upload host ("http://127.0.0.1:port"). */
    public static String upHost;

    @Implementation
    public String upHost(String token, boolean useHttps, String frozenDomain) {
        return upHost;
    }

    @Implementation
    public void preQuery(String token, Zone.QueryHandler complete) {
        complete.onSuccess();
    }

    @Implementation
    public boolean preQuery(String token) {
        return true;
    }
}
