/*
 * Groups the codes used by the feature-support code: the watch series, which location explanation
 * to show, and the language tags for a watch's language.
 */
package com.brirevan.common.funsupport;

public interface SupportConstant {

    interface SeriesType {
        /**
         * y系列手表
         */
        int Y_SERIES = 0;

        /**
         * z系列手表
         */
        int Z_SERIES   = 1;
        /**
         * The F and IDI series continue the numbering after Z at 2 and 3. Series codes start at 0,
         * while location explanation codes start at 1.
         */
        int F_SERIES = 2;

        int IDI_SERIES = 3;
    }

    /**
     * 定位说明
     */
    interface LocationExplainType{
        /**
         * 不显示
         */
        int LOCATION_NO_EXPLAIN = 1;

        /**
         * 正常说明
         */
        int LOCATION_NORMAL_EXPLAIN = 2;

        /**
         * 带wifi的室内定位说明
         */
        int LOCATION_WITH_INDOOR_EXPLAIN = 3;

    }

    /**
     * 手表语言
     */
    interface WatchLanguage{
        /**
         * 繁体中文
         */
        String T_CHINESE = "zh-HK";

        /**
         * 简体中文
         */
        String S_CHINESE = "zh-CN";
        /**
         * 英文
         */
        String ENGLISH = "en";

        /**
         * 印度尼西亚语
         */
        String INDONESIAN = "in-ID";

        /**
         * 泰语
         */
        String THAI = "th";
    }
}
