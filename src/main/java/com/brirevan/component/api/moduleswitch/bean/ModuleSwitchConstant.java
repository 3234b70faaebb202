package com.brirevan.component.api.moduleswitch.bean;

/**
 * 模块开关
 */
public class ModuleSwitchConstant {

    /**
     * These values are stored in ModuleSwitch.display. Because they are persisted in the database
     * and compared as plain ints, existing numbers must not change.
     */
    public interface State {
        int ModuleSwitch_Visible = 0;//模块显示
        int ModuleSwitch_InVisible = 1;//模块不展现
        int ModuleSwitch_VisibleButUseless = 2;//模块展现,但不可用
    }

    /**
     * These values are stored in ModuleSwitch.operationType. They decide which action follows the
     * unusable-module tip: none, an app upgrade, a watch upgrade, or something else.
     */
    public interface OperationType {
        int DEFAULT = 0;        //无
        int APP_UPGRADE = 1;    //软件升级
        int WATCH_UPGRADE = 2;    //手表升级
        int OTHER = 3;    //其他
    }
    /**
     * These ids are matched against ModuleSwitch.module, so each must stay unique and unchanged.
     * The constants are not in numeric order, and some ids jump into the 2000s. Before adding one,
     * check the whole list for a clash.
     */
    public interface ModuleIdentifier {
        int Module_SchoolPage = 1;//学校页显示，整个学校业务线
        int Module_ReceiveWatchMsg = 2;//是否支持接收手表消息
        int Module_ClassModeLegalHoliday = 3;//课堂模式法定节假日时间表
        int Module_DataMigrate = 6;//数据迁移
        int Module_ContactHead = 8;//联系人头像
        int Module_ContactBatchImport = 9;//联系人批量导入
        int shake_shake = 10;//摇一摇
        int Module_AutoCall = 13;//自动接听
        int Module_SchoolGuardLegalHoliday = 15;//上学守护法定节假日时间表
        int Model_MergerChat = 16;//是否支持合并聊天
        int Realtime_Forbidden = 23;//拦截骚扰短信
        int Log_Switch = 24;//证明是否是debug状态
        int Module_ClassModeCall = 25;//默认启用普通设置中呼入限制，关闭课堂模式
        int Module_Bind_ApplyDialog = 41; // 扫描二维码添加/绑定好友后，是否弹出申请加好友的的dialog
        int Module_Add_Friend_ApplyDialog = 42; // 通信录添加好友后，是否弹出申请加好友的dialog
        /**
         * This value sits out of numeric order between 42 and 122.
         */
        int School_Guard_Line = 18;// 上学守护载入哪种坐标系
        int VIDEO_CALL_INTERACT   = 122; // 视频通话交互展示开关,默认是展示的
        int Module_ContactShortNumber = 123;//联系人短号
        int WATCH_WIFI_NEW_OLD_SHOW   = 51; // watch wifi选择开关,true 选择新的, false 选择老的
        int MODULE_SWITCH_SINGLE_CHAT   = 49; // 单独聊天开关
        int MESSAGE_SWITCH   = 44; //消息---英文表达
        int Module_Watch_Shutdown = 38;  //关机功能模块，默认功能关闭，每次保存开关的状态
        int MOTION_SWITCH_VISIBLE = 39;// 运动设置的界面是否全部展示
        int Module_ClassMode_Integral_Task = 40; //课堂模式：积分story数据的请求来源，若为1则读取新积分Banner
        int Module_Contact_Sort = 33;//通讯录新需求排序是按照拼音排序（true），还是按更新时间排序（false），默认是按照拼音排序，部分定制需要按更新时间排序
        int Module_JiBu = 34;        //是否显示手表计步、睡眠模块
        int Module_Sport_PK = 35;    //是否可以与好友一起pk,true为是，false为否
        int PHOTO_DIAL = 62;    //拍照快捷拨号 ，true 支持拍照快捷拨号
        /**
         * This id shares the 21xx range with MODULE_RESERVE_ELECTRIC (2134) and
         * MODULE_HOLIDAY_GUARD (2145).
         */
        int PHOTO_DIAL_MANY_PHOTO_DIAL = 2138;// 支持多图拍照拨号
        int FLOW_CONTROL_SWITCH = 56;    //流量监控的开关,true 显示
        int FLOW_CONTROL_SWITCH_ENTRANCE = 58;    //流量监控二级入口的开关,true 显示
        int TIME_REMIND_WAY_SHOW = 55; //允许展开表弟提醒方式选择项
        int MODULE_COMMON_ADDRESS = 59;//允许展开常用地址管理项
        int MODULE_CLASS_SCHOOL = 60;//班级圈,校讯通,家校互动,云教室都在一个开关下（同步）
        int DATA_FLOW_SETTINGS_ENTRANCE = 61;//流量设置是否显示入口
        int MODULE_NAVIGATION = 66;//是否支持导航
        int MODULE_FLOW_HELP = 71;  //移动宝流量助手入口
        int MODULE_APP_MALL = 72;  //应用商城入口
        int MODULE_APP_MALL_WATCH_ALLOW = 235;  //应用商城是否允许手表进入
        int MODULE_VIDEO_CHAT = 73;  //视频聊天
        int MODULE_CHAT_SHORT_VIDEO = 74;  //聊天视频选择
        int MODULE_CHAT_PHOTO = 75;//手表发送照片给手机端
        int MODULE_WATCH_PRESET_APP_SHOW = 78;//是否存在预置应用开关，true为有预置存在，展示显示入口
        int MODULE_LOCATION_TRACK=80;
        int MODULE_LOCATION_NAVIGATION=211;//手表导航
        int MODULE_SEND_LOCATION_CHAT_MSG=213;//位置聊天是否支持
        int MODULE_POWER_CONSUMPTION_RANKINGS = 83;//耗电排行
        int MODULE_BUG_FEEDBACK = 85;//新版意见反馈
        int TIME_REMIND = 216;//时间提醒入口是否显示
        int MODULE_CHANGE_WATCH_TALENT_ACCOUNT = 89;//手表切换
        int MODULE_OUTDOOR_ACTIVITY = 234;//户外活动在个人详情中是否显示
        int MODULE_VOICE_MODE_ENTRANCE = 236;//功能设置中的语音模式入口在“功能设置(more)”页面中是否显示
        int MODULE_HOLIDAY_GUARD = 2145;//节假日守护
        int MODULE_CHANGE_PHONE = 238;//切换号码
        int MODULE_VOLTE_CALL = 239;//VoLTE电话入口是否显示
        int MODULE_WATCH_LANGUAGE = 240;//手表语言开关
        int MODULE_RESERVE_ELECTRIC = 2134;//预留电量入口
        int MODULE_WATCH_TIME_ZONE = 241;//设置时区入口
        int MODULE_LOCATION_RECTIFY = 230; //定位纠偏
    }

}
