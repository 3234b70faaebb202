/*
 * Shared H5 constants: message codes, a timeout and version levels.
 */
package com.brirevan.component.api.h5.constant;

public class H5Constant {
    public static final int LOST_NETWORK = 0;
    /**
     * 60*1000 evaluates to 60000.
     */
    public static final int TIME_OUT = 60*1000;
    public static final int SHOW_TIME_OUT = 3;
    public static final int RELOAD_URL = 4;
    public static final int LOAD_URL = 5;

    public interface H5Version{
        int First =  1;
        int Second = 2;
        int Third =  3;
    }
}
