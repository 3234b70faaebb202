/*
 * Declares three custom permission names as string constants in a nested class named permission,
 * following the layout of Android's generated Manifest class.
 */
package com.brirevan.watch;

public final class Manifest {
    public static final class permission {
        public static final String H5_BROADCAST_PERMISSION = "com.imoo.watch.global.h5.receiver.H5BroadcastPermission";
        public static final String BROADCAST_PERMISSION = "com.imoo.watch.global.receiver.BroadcastPermission";

        public static final String MIPUSH_RECEIVE_PERMISSION = "com.imoo.watch.global.permission.MIPUSH_RECEIVE";

    }
}
