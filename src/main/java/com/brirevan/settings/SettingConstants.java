/*
 * Groups constant values for the settings module into nested interfaces for log upload mode, log
 * upload network, version-update checks and a log timestamp key. In LogUploadNet, ALL (0x03)
 * equals WIFI (0x01) OR MOBILE (0x02).
 */
package com.brirevan.settings;

/**
 * 设置模块的属性设置常量类
 */
public interface SettingConstants {


    // 日志上传模式
    interface LogUploadMode {
        int MODE_NONE = 0;
        int MODE_FIRST = 1;
        int MODE_SECOND = 2;
        int MODE_THIRD = 3;

    }

    // 日志上传网络类型
    interface LogUploadNet {
        /**
         * WIFI方式的常量
         */
        int WIFI = 0X01;

        /**
         * MOBIL方式的常量
         */
        int MOBILE = 0X02;

        /**
         * ALL方式的常量
         */
        int ALL = 0X03;

    }

    // 版本更新
    interface VersionUpdate {
        int CHECK_TYPE_NONE = 0x00;

        int CHECK_TYPE_FIRST = 0x01;

        int CHECK_TYPE_SECOND = 0x02;

        int CHECK_TYPE_THIRD = 0x03;

        int SELECT_FIRST = 0x01;

        int SELECT_NONE = 0x00;

        String TEST_SELECT_KEY = "user_test_select";

        String TEST_LAST_VERSION_KEY = "user_test_last_version";

        String FIRST_CHECK_TIME_KEY = "user_test_first_check_time";

        int SELECT_SECOND = 0x02;
        /**
         * SELECT_ONE has the same value as SELECT_FIRST, so a stored 1 matches both.
         */
        int SELECT_ONE = 0x01;
    }

    interface Log {
        String LAST_LOG_UPLOAD_TIME = "last_log_upload_time";
    }


}
