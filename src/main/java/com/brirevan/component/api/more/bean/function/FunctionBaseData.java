package com.brirevan.component.api.more.bean.function;

public class FunctionBaseData {

    /**
     * Layout kinds for entries in the "more" function list. FUN_MORE_SPACE marks a divider row,
     * and a switch status has no effect on it.
     */
    public interface FunctionType {
        int FUN_MORE_NORMAL = 0;//普通功能列表,没有副文字没有副图标，只有名字和添加类型
        int FUN_MORE_EXTRA_TEXT = 1;//有副文字列表
        int FUN_MORE_EXTRA_ICON = 2;//有副图标列表
        int FUN_MORE_SPACE = 3;//分割线，仅控制开关没用
    }

    /**
     * NO_STATUS (2) is for entries that have no on/off switch at all, which is different from an
     * entry that is switched off.
     */
    public interface SwitchStatus {
        int OFF = 0;//关
        int ON = 1;//开
        int NO_STATUS = 2;//没状态
    }

    //分割线序号
    public interface COLUMNINDEX {
        int ONE = 0;
        int TWO = 1;
        int THREE = 2;
        int FOUR = 3;
        int FIVE = 4;
        int SIX = 5;
    }

    //应用包名
    public interface PackageName {
        /**
         * These strings serve as item identifiers and must match the values stored locally
         * exactly, because a single changed character breaks the match. Most follow a dotted
         * com.brirevan pattern, but APP_MANAGER is a class path with a leading space, and two entries
         * start with "come.". Keep every string exactly as written.
         */
        String CALL_LOCATION = "com.brirevan.call.location";//呼叫定位
        String FUN_FORBID = "com.brirevan.fun.forbid";//功能禁用
        String LIFE_PLAN = "com.brirevan.life.plan";//计步
        String MOTION = "com.brirevan.motion";//运动统计
        String SENSOR_CALL = "com.brirevan.sensor.call";//传感摘机
        String AUTO_CALL = "com.brirevan.auto.call";//自动接听
        String REFUSE_STRANGER = "com.brirevan.refuse.stranger";//拒接陌生电话
        String TIME_ON_OFF = "com.brirevan.time.on.off";//定时开关机
        String WATCH_WIFI = "com.brirevan.watch.wifi";//手表Wi-Fi
        String WATCH_VERSION = "com.brirevan.watch.version";//手表版本
        String CHECK_FARE = "com.brirevan.check.fare";//话费查询
        String WEAR_REMIND = "com.brirevan.wear.remind";//穿戴提醒
        String WATER_REMIND = "com.brirevan.water.remind";//喝水提醒
        String REALTIME = "com.brirevan.realtime";//实时监听
        String CLASS_MODE = "com.brirevan.class.mode";//课堂模式
        String WATCH_SETTING = "com.brirevan.watch.setting";//手表设置
        String RESERVE_ELECTRIC = "com.brirevan.reserve.electric";//预留电量
        String CHANGE_WATCH_HELPER = "com.brirevan.change.watch.helper";//切换手表助手
        String ABROAD_USE = "com.brirevan.abroad.use";//海外使用
        String BIND_OR_UNBIND = "com.brirevan.bind.or.unbind";//绑定/解绑手表
        String APP_SETTING = "com.brirevan.app.setting";//个性设置
        String COLUMN_DIVIDER_ONE = "com.brirevan.column.divider.one";//分割线1
        String COLUMN_DIVIDER_TWO = "com.brirevan.column.divider.two";//分割线2
        String COLUMN_DIVIDER_THREE = "com.brirevan.column.divider.three";//分割线3
        String COLUMN_DIVIDER_FOUR = "com.brirevan.column.divider.four";//分割线4
        String COLUMN_DIVIDER_FIVE = "com.brirevan.column.divider.five";//分割线5
        String COLUMN_DIVIDER_SIX = "com.brirevan.column.divider.six";//分割线6
        String LOST_MANAGE = "com.brirevan.lost.manage";//丢失管理
        String FUN_PHOTO_DIAL = "com.brirevan.dial";//拍照快捷拨号
        String HOLIDAY_GUARD = "com.brirevan.holiday.guard";//节假日守护
        String QUESTION_AND_HELP = "com.brirevan.question.help";//常见问题及帮助
        String SHOPPING_MALL = "com.brirevan.wxapi.shopping";//微信购物
        String INTEGRAL_TASK = "com.brirevan.integral.task";//积分任务
        String INTEGRAL_SQUARE = "com.brirevan.integral.square";//积分广场
        String CONTACT = "com.brirevan.contact";//联系人
        String CONTACT_US = "com.brirevan.contact.us";//联系我们
        String SCHOOL_GUARD = "com.brirevan.school.guard";//上学守护
        String SHAKE = "com.brirevan.shake";//摇一摇协呼通知
        String BABY_INFO = "com.brirevan.baby.info";//手表信息
        String RECEIVE_MESSAGE = "com.brirevan.receive.message";//接收消息
        String APP_MANAGER = " com.brirevan.watch.view.appmanager.AppManagerMainActivity";//应用管理
        String OUTDOOR_ACTIVITY = "com.brirevan.outdooractivity";//户外活动
        String POWER_CONSUMPTION_RANKINGS = "come.xtc.power.consumption.rankings"; //耗电排行
        String FLOW_MONITORING = "come.xtc.flow.monitoring"; //流量监控
        String APP_MALL = "com.brirevan.app.mall"; //应用商城
    }
}
