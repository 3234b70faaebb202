/*
 * Shared constants: backend type codes, a mode flag, and watch model names.
 */
package com.brirevan.videochat;

public interface BaseType {

    int NETEASE_TYPE = 0x01;

    int AGORA_TYPE = 0x02;

    int DEFAULT_MODE = 0X08;

    interface WatchInnerModel {
        String I13 = "I13";
        String I17 = "I17";
    }

}
