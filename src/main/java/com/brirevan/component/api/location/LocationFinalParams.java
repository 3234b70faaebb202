/*
 * Groups the location feature's constants into nested interfaces, reached as
 * LocationFinalParams.GROUP.NAME. The groups hold string keys for saved and passed data, other map
 * apps' package names, map style file names, numeric state and type codes, millisecond durations,
 * and zoom and search limits for each map provider. Nothing here holds state or runs code. A value
 * only has meaning through the code that compares or stores it, so renaming a key string or
 * renumbering a code breaks agreement with anything that still uses the old value.
 */
package com.brirevan.component.api.location;

public interface LocationFinalParams {

    /**
     * Two text labels: one for a request sent on the app's own initiative, and one for a request
     * sent after a command failed.
     */
    String HTTPO = "主动发送请求";
    String HTTPOERRO = "发送指令失败发送请求";

    /**
     * 本地保存的Key
     */
    interface STRING_KEY {
        String NETWORKTYPE = "networkType";
        String TIME = "time";
        String CODE = "code";
        String DESC = "desc";
        String DATA = "data";
        String BIND_NUMBER = "bindNumber";
        String UID = "uid";
        String RUID = "ruid";
        String WATCH_ID = "watchId";
        String DIALOG_CLOSE_DATE = "dialog_close_date";
        String IS_DIALOG_DO_NOT_TIP_AGAIN = "is_dialog_do_not_tip_again";
        String BUBBLE_CLOSE_DATE = "bubble_close_date";
        String IS_BUBBLE_DO_NOT_TIP_AGAIN = "is_bubble_do_not_tip_again";
        String START_FROM_WHERE = "start_from_where";
        String CURRENT_MAP_NAME = "currentMap";
        String IS_INNER_MAP_OPEN = "is_inner_map_open";
        String MARKER_BUNDLE_DATA = "marker_bundle_data";
        String TEXT_MARKER_TAG = "text";
        String WATCH_NOT_ONLINE_CMD_TIME = "watch_not_online_cmd_time";
        String RECOMMEND_ADDRESS_DATA = "recommend_address_data";
        String IM_STATUS = "imStatus"; // IM通知的到的status
        String LOCATION_STATUS = "locationStatus";
        String WATCH_STATUS = "watchStatus";
        String UNKNOWN_REASON = "unknown_reason";
        String LOCATION_RESULT = "locationResult";
        String LOCATION_TYPE = "locationType";
        String LATITUDE = "latitude";
        String RADIUS = "radius";
        String LONGITUDE = "longitude";
        String TYPE = "type";
        /**
         * Same string as TYPE, so within one bundle or map these two names address the same entry.
         */
        String MAP_MODE_TYPE = "type";
        String MARKER_TYPE = "markerType";
        String LINK_TYPE = "linkType";
        String CMD_START_TIME = "cmdStartTime";
        String CMD_END_TIME = "cmdEndTime";
        String REGEO_CODE_START_TIME = "regeoCodeStartTime";
        String REGEO_CODE_END_TIME = "regeoCodeEndTime";
        String LOCATE_TYPE = "locateType";
        String LOCATION_TIME = "locationTime";
        String LOCATION_TIME_LONG = "locationTimeLong";
        String FIXED_POSITION_SCENE = "fixedPositionScene";
        String STATE_VALUE = "stateValue";
        String UUID = "uuid";
        String GUARD_LINE_BEAN = "guardLineBean";
        String MODE = "Mode";
        String SWITCH = "Switch";
        String CREATE_TIME = "createTime";
        String DATE = "date";
        String SMS_BODY = "sms_body";
        String MOTION_RESULT = "motionResult";
        String FIRM_WARE = "firmware";
        String MOTION_TIME = "motionTime";
        String POI = "poi";
        String LOCATION_FAILED = "locationFailed";
        String NET_LOCATION = "NetLocation";
        String MD5 = "MD5";
        /**
         * Not a key name: the value is the smsto: URI scheme prefix.
         */
        String SMSTO = "smsto:";
        String WATCH_LATLNG = "watch_latlng";
        String PHONE_WATCH_DISTANCE = "distance";
        String NUMBER = "number";
        String LOCATION_INDOOR = "LocationIndoor";
    }

    /**
     * 百度地图，高德地图，腾讯地图，谷歌地图的包名
     */
    interface OTHER_APP_PACKAGE_NAME {
        /**
         * 百度地图
         */
        String BAIDU_MAP = "com.baidu.BaiduMap";
        /**
         * 高德地图
         */
        String GAODE_MAP = "com.autonavi.minimap";
        /**
         * 腾讯地图
         */
        String TENCENT_MAP = "com.tencent.map";
        /**
         * 谷歌地图
         */
        String GOOGLE_MAP = "com.google.android.apps.maps";
    }

    /**
     * SP对应的Key
     */
    interface SP_KEY {
        /**
         * Stored flags for the watch-switch guide and the track red point, kept apart from the
         * STRING_KEY names.
         */
        String LOCATION_WATCH_SWITCH_GUIDE = "location_watch_switch_guide";
        String TRACK_RED_POINT = "track_red_point";
    }

    /**
     * Values are bare file names with no directory part.
     */
    interface STYLE_PATH {
        /**
         * 百度地图的路径
         */
        String STYLE_PATH_BD = "custom_config_dark.json";
        /**
         * 高德地图的路径
         */
        String STYLE_PATH_AMAP = "custom_config_dark_amap.data";
    }

    /**
     * Here 0 means yes and 1 means no, which is the reverse of FUNCTION_SWITCH, where 1 is on.
     * Compare against these named constants rather than treating a nonzero value as true.
     */
    interface IS_OUTDOOR {
        int YES = 0;
        int NO = 1;
    }

    interface INTEGER_VALUE {
        int MESSAGE_LOCATE_TYPE = 26;
        int DEFAULT_RADIUS = 20;
    }

    interface UNEXPECTED_VALUE {
        /**
         * A distance of -1 cannot be measured, so this value marks "no distance". Checks should
         * compare against it, not against zero.
         */
        float MIN_DISTANCES = -1;
    }

    /**
     * GD_SEARCH_TYPE packs thirteen six-digit type codes into one string separated by '|'.
     */
    interface POI_SEARCH_TYPE {
        /**
         * 百度地图POI搜索需要的type
         */
        String BD_SEARCH_TYPE_SCHOOL = "学校";

        /**
         * 高德地图POI搜索需要的type，多个type通过“|”分割
         * counts: 050000 餐饮服务
         * 060000 购物服务
         * 070000 生活服务
         * 090000 科教文化服务
         * 100000 住宿服务
         * 110000 风景名胜
         * 130000 汽车服务
         * 140000 汽车销售
         * 150000 汽车维修
         * 170000 金融保险服务
         * 180000 公司企业
         * 190000 政府机构及社会团体
         * 200000 交通设施服务
         */
        String GD_SEARCH_TYPE = "050000|060000|070000|090000|100000|110000|130000|140000|150000|170000|180000|190000|200000";
    }

    /**
     * 前后台的数据连接状态
     */
    interface APP_WATCH_STATE {
        /**
         * Same four values as APP_WATCH_ONLINE_STATE below; only the meaning of 1 is worded
         * differently (no network versus IM disconnected).
         */
        int ALL_STATE_NORMAL = 0; //前后台在线
        int APP_DIS_ONLINE = 1;//app不在线(没有网)
        int WATCH_ELECTRIC_LOW = 2;//表不在线（电量低）
        int WATCH_DIS_ONLINE = 3;//表不在线（断电）
    }

    /**
     * 位置的类型： 0学校、1家、2常用地址、3校正位置
     */
    interface POSITION_TYPE {
        /**
         * 学校
         */
        int SCHOOL = 0;
        /**
         * 家
         */
        int HOME = 1;
        /**
         * 常用地址
         */
        int COMMON_ADDRESS = 2;
        /**
         * 校正位置
         */
        int RECTIFICATION = 3;
    }

    /**
     * Every code is negative: -2, then -4 through -13, with -1 and -3 unused. None of them equals
     * any MARKER_TEXT_TYPE code. The forty-second and two-minute failure states correspond to
     * DEAL_REQUEST_LOCATION_FAILED (40000 ms) and REQUEST_TIMEOUT_TWO_MINUTE (120000 ms).
     */
    interface LOCATION_CURRENT_STATE {
        int IS_SHOW_POSITION = -2;
        int IS_SHOWING_MOTION_STATE = -4;
        int IS_LOCATING = -5;
        int IS_GETTING_POSITION_FROM_SERVER = -6;
        int IS_LOCATE_SUCCESS = -7;
        int IS_GETTING_STATE = -8;
        int GET_POSITION_FAILED_NET = -9;
        int GET_POSITION_FAILED_WATCH = -10;
        int GET_POSITION_FAILED_LOW_POWER = -11;
        int GET_POSITION_OVER_FORTY_SECOND = -12;
        int GET_POSITION_OVER_TWO_MINUTE = -13;
    }

    /**
     * Unknown is 0, which is Java's default int value, and the known types take 1 through 6.
     */
    interface LOCATION_TYPE {
        int LOCATION_TYPE_GPS = 1;
        int LOCATION_TYPE_WIFI = 2;
        int LOCATION_TYPE_DIM = 3;
        int LOCATION_TYPE_SENSOR = 4;
        int LOCATION_TYPE_A_GPS = 5;
        int LOCATION_TYPE_MARKET = 6;
        int LOCATION_TYPE_UNKNOWN = 0;
    }

    /**
     * 动作、动作状态
     */
    interface MOTION_STATE {
        int NO_STATE = 0; // 还没有Motion数据
        int MOTION_SIT = 1; // 静坐
        int MOTION_WALK = 2; // 步行
        int MOTION_RUN = 3; // 跑步
        int MOTION_RANDOM = 4; // 随机行走
        int MOTION_SLIGHT_WALK = 5; // 轻微步行
        int MOTION_SLIGHT_RUN = 6; // 轻微跑步
        int MOTION_RIDE_CAR = 7; // 坐车（摇篮模式）
        int MOTION_SLEEP = 8; // 睡眠
        int MOTION_DEFAULT_STATE = 9; // 默认状态
        int MOTION_SHOW_TIME = 10; // 通知的时间
    }

    /**
     * 动作检测相关参数
     */
    interface WATCH_MODEL_VALUE {
        double MOTION_STATE_FIRM_WARE = 110;
    }

    /**
     * 地图 Type
     */
    interface MAP_VIEW_MODE {
        int MAP_MODE_PLANE = 0;
        int MAP_MODE_SATELLITE = 1;
    }

    /**
     * Every value is in milliseconds; for example, AUTO_LOCATE_DURATION is 60 * 1000 = 60000 ms,
     * which is one minute.
     */
    interface LOCATION_DURATION {
        int AUTO_LOCATE_DURATION = 60 * 1000; // 自动定位间隔
        int START_REQUEST_MOTION_STATE = 5 * 1000; // 开始请求手表信息变量
        int FIRST_REQUEST_LOCATE_STATE = 20 * 1000; // 第一次检测通知状态变量
        int SECOND_REQUEST_LOCATE_STATE = 30 * 1000; // 第二次检测通知状态变量
        int MOTION_STATE_WAITING_TIME = 15 * 1000; // 第二次检测 等待 检测通知时间
        /**
         * 2 * 60 * 1000 = 120000 ms. The largest int here, 300000, is far below Integer.MAX_VALUE,
         * so none of these products overflows.
         */
        int REQUEST_TIMEOUT_TWO_MINUTE = 2 * 60 * 1000; // 超过两分钟没有检测通知
        int DEAL_REQUEST_LOCATION_FAILED = 40 * 1000; // 超过40秒失败
        int LOCATE_SUCCESS_INFO_DURATION = 1000; // 定位成功信息展示时间
        int SHOW_WEAK_NETWORK_INFO_TIME = 5 * 1000; // 弱网提示展示时间
        int RETRY_RE_GEO_CODE_DATA_DELAY = 3000; // 重新获取Geo信息的时间间隔
        int SHOW_LAST_LOCATION_INFO_TIME = 1500; // 获取到定位信息展示时间
        int FIVE_HUNDRED_MILLISECONDS = 500; // 500毫秒
        int UPDATE_LOCATION_TIME_DURATION = 10*1000; // 每10秒更新时间的显示
        /**
         * The L suffix makes these two constants long; ONE_HOUR works out as 1 * 60 * 60 * 1000L =
         * 3600000 ms.
         */
        long ONE_MINUTE = 1* 60 * 1000L; // 1 分钟
        long ONE_HOUR = 1*60*60 * 1000L; // 1 个小时
        int TWENTY_SECOND = 20000;  // 20秒的提示时间
        int THREE_SECOND = 3000; // 3秒
        int LOCATION_CAMERA_MOVE_DURTION = 200;
        int LOCATION_RRCTIFICATION_DURTION = 300000; // 5分钟拖动校准时间
    }

    /**
     * 地图功能相关参数
     */
    interface MapFunctionValue {
        float GEOCODE_ADDRESS_RADIUS = 1000;
        int GAODE_OUTDOOR_ZOOM_LEVEL = 15; // 缩放级别，越大越精细
        int BAIDU_OUTDOOR_ZOOM_LEVEL = 16; // 缩放级别
        int GOOGLE_OUTDOOR_ZOOM_LEVEL = 15; // 缩放级别
        /**
         * POI searches ask for 20 results per page, starting at page number 0, within a radius of
         * 5000.
         */
        int POI_SEARCH_PAGE_NUMBER = 0;
        int POI_SEARCH_PAGE_SIZE = 20;
        int POI_SEARCH_RADIUS = 5000;
        /**
         * Zoom limits per provider: BAIDU 4–21, GAODE 3–20, GOOGLE 2–21. Each outdoor zoom level
         * above (BAIDU 16, GAODE 15, GOOGLE 15) falls inside its own provider's range.
         */
        int BAIDU_MAX_ZOOM_LEVEL = 21;
        int GAODE_MAX_ZOOM_LEVEL = 20;
        int GOOGLE_MAX_ZOOM_LEVEL = 21;
        int BAIDU_MIN_ZOOM_LEVEL = 4;
        int GAODE_MIN_ZOOM_LEVEL = 3;
        int GOOGLE_MIN_ZOOM_LEVEL = 2;
    }

    /**
     * Anchors are fractions of the image's width and height. A marker at (0.5, 1.0) is pinned by
     * its bottom centre, and a circle at (0.5, 0.5) by its centre.
     */
    interface OVERLAY_ANCHOR {
        float MARKER_ANCHOR_X = 0.5f; // marker 点的锚点X坐标
        float MARKER_ANCHOR_Y = 1.0f; // Marker 点的锚点Y坐标
        float CIRCLE_ANCHOR_X = 0.5f; // CIRCLE 点的锚点X坐标
        float CIRCLE_ANCHOR_Y = 0.5f; // Circle 点的锚点Y坐标
    }

    interface APP_WATCH_ONLINE_STATE {
        int ALL_STATE_NORMAL = 0; //前后台都在线
        int APP_IM_DIS_ONLINE = 1;//app和IM断开
        int WATCH_ELECTRIC_LOW = 2;//表不在线（电量低）
        int WATCH_DIS_ONLINE = 3;//表不在线（断电）
    }

    /**
     * Codes fall into two groups: 14–17 for status texts, and 99–103 for watch and address
     * markers; the values in between are unused.
     */
    interface MARKER_TEXT_TYPE {
        int UPDATE_OUTTIME_APP_ERROR = 14; // app网络异常
        int UPDATE_OUTTIME_WATCH_ERROR = 15; // 手表已断电
        int UPDATE_TIMEOUT_WAITING = 16; // 定位超时
        int MARKER_TEXT_STATE_UNKNOWN = 17;

        int IS_OTHER_WATCH = 100;
        int IS_OTHER_WATCH_TIME = 101;
        int IS_RIPPLE_ANIMATION = 102;
        int RECOMMEND_ADDRESS = 103;
        int IS_MAIN_WATCH = 99;
    }

    interface BACK_TO_ACTIVITY {
        String UNIVERSE_SPACE = "universe_space";
        String FROM_RECTIFICATION = "location_from_rectification"; // 从校正返回
        String FROM_LOCATE_TYPE = "location_from_locate_type"; // 从定位类型返回
    }

    /**
     * 1 is on and 0 is off, the opposite polarity to IS_OUTDOOR.
     */
    interface FUNCTION_SWITCH {
        int SWITCH_OFF = 0;
        int SWITCH_ON = 1;
    }

    /**
     * 寻孩子里面的导航类型
     */
    interface FIND_CHILD_TYPE {
        /**
         * There are two spellings, walk/drive and walking/driving. They are not interchangeable,
         * so pass the one the target map's navigation expects.
         */
        String WALK = "walk";
        String DRIVE = "drive";
        String DRIVING = "driving";// 百度地图导航需要是driving
        String WALKING = "walking";// 百度地图导航需要是walking
    }

}
