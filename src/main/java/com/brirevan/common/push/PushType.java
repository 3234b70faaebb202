/*
 * Gathers integer push type codes as public static final int constants, with no instances, state
 * or methods. Each is a compile-time constant, so it can serve as a switch case label and is
 * copied into any class that reads it; such classes need recompiling after a value changes.
 */
package com.brirevan.common.push;

/**
 * Values must stay distinct, since two equal codes could not be told apart and would clash as case
 * labels in one switch. They are neither sorted nor contiguous, so check the whole list before
 * picking a new number.
 */
public class PushType {

  //位置点推送
  public static final int MODE_POSITION_POINT = 1;
  /**
   * Single chat uses 3, one below this group chat code, though it is declared after it.
   */
  public static final int MODE_GROUP_CHAT = 4;
  public static final int MODE_SINGLE_CHAT = 3;
  //手表移除家庭后的退出推送
  public static final int MODE_OFFLINE = 43;
  //手表解绑定后的退出推送
  public static final int MODE_UNBINDED = 34;
  public static final int MODE_BIND_SYNC_DATA = 35;
  public static final int MODE_CHANGE_NUMBER = 36;
  //修改宝贝信息推送
  public static final int MODE_BABY_INFO = 30;
  public static final int DELETE_PHOTO_DIAL = 406;
  public static final int DELETE_YELLOW_INFORMATION = 450;
  public static final int MODE_OUTDOOR_DATA = 451;
  public static final int MODE_INTEGRAL_CHANGE = 52;
  public static final int MODE_WEAR_RECORD = 53;
  public static final int MODE_BABY_BASIC = 47;
  //一般呼叫拒绝设置下发
  public static final int MODE_REFUSE_CALL_NORMAL = 46;
  // 上传日志的类型
  public static final int NOTIFY_UPLOAD_LOG = 310;
  /**
   * 短号拒绝设置下发
   */
  public static final int MODE_REFUSE_CALL_SHORT = 201;
  //已经成为亲友
  public static final int MODE_FRIEND = 40;

  public static final int MODE_FEEDBACK_RESPONSE = 1111;
  // 宝贝设置呼叫模式成功
  public static final int MODE_CLASS_MODE = 60;
  public static final int MODE_DISSOLVE_FAMILY = 20;
  public static final int MODE_SCHOOL_GUARD = 28;
  public static final int MODE_SCHOOL_GUARD_SWITCH = 94;
  public static final int MODE_EXCHANGE_ADMIN = 21;
  public static final int MODE_APPLY_BACK = 15;
  public static final int MODE_POWER_BACK = 27;
  public static final int MODE_FUNCTION_TIP = 49;
  /**
   * 88, 89 and 90 are consecutive codes for receiving, agreeing to and refusing a remote add
   * request, per the comments on the next two.
   */
  public static final int MODE_REMOTE_ADD_RECEIVE_APPLY = 88;
  //adminadmin同意被加名单，收到被被加孩子的推送
  public static final int MODE_REMOTE_ADD_AGREE_APPLY = 89;
  //adminadmin拒绝被加名单，收到被被加孩子的推送
  public static final int MODE_REMOTE_ADD_REFUSE_APPLY = 90;

  public static final int MODE_SCHOOL_GUARD_WARN = 48;
  // 电话留言反馈
  public static final int MODE_TELINQUIRY_MESSAGEBACK = 24;

  public static final int MODE_APPLY_INFO = 14;
  //收到语音消息
  public static final int MODE_MESSAGE = 38;
  //软件商城分享点赞消息推送
  public static final int MODE_APP_MALL = 116;
  public static final int LIFE_PLAN_CHANGE = 98;
  /**
   * Holiday guard record and update use 95 and 97, with 96 not taken by any constant here.
   */
  public static final int MODE_HOLIDAY_GUARD_RECORD = 95;
  public static final int MODE_HOLIDAY_GUARD_UPDATE = 97;
  public static final int MODE_LOCATION_MOTIONSTATE = 93;

  //手表联系人更新推送
  public static final int MODE_WATCH_CONTACT_UPDATE = 5;

  //一键通信推送
  public static final int MODE_RECEIVE_WATCH_MSG = 105;
  public static final int MODE_VOICE_MODE = 106;

  //手表状态
  public static final int MODE_WATCH_ATTRIBUTE = 104;
  //wifi列表更新 推送信息（后台通知手机更新本地wifi列表）
  public static final int NEW_WATCH_WIFI_LIST_CHANGE = 290;

  /**
   * 体测通知(包括：完成开始和结束，必达)
   */
  public static final int MODE_DAILY_EXERCISE_DATA_CHANGE = 111;
  /**
   * 体测目标变化
   */
  public static final int MODE_DAILY_EXERCISE_TARGET_CHANGE = 112;
  /**
   * 体测已完成
   */
  public static final int MODE_DAILY_EXERCISE_TARGET_COMPLETE = 113;
  /**
   * 兼容推送
   */
  public static final int MODE_VERSION_COMPATIBLE = 114;
  /**
   * Shares the wifi prefix with the list change code 290 but uses 395, next to the abroad feedback
   * code 393.
   */
  public static final int NEW_WATCH_WIFI_AROUND_LISTS = 395;

  /**
   * 联系人排序推送
   */
  public static final int MODE_CONTACT_SORT = 270;
  public static final int WATCH_SPACE_FULL = 132;
  /**
   * 海外做题反馈
   */
  public static final int ABROAD_ISSUE_FEED_BACK = 393;
  public static final int FUNCTION_FORBID = 350;
  /**
   * 自由试用推送 手表绑定之后 服务器会推送给app
   */
  public static final int FUNCTION_TRIAL = 400;
  public static final int MODE_WATCH_VERSION_FAIL_CHECK_WIFI = 399;
  public static final int TALENT_ACCOUNT_OLD_CARD_INSERT_INTO_NEW_WATCH = 402;
  /**
   * 定位自动实时 上传位置
   */
  public static final int LOCATION_TRACK_UPADATE = 500;
  public static final int NAVIGATION_STATE_UPDATE = 503;
  public static final int DOWNLOAD_DIAL_STATUS = 407;
  //第三方应用主开关改变推送
  public static final int THIRD_APP_MODULE_SWITCH_CHANGGE = 480;

  /**
   * 耗电
   */
  public static final int STEAM_OVER = 421;

  // 电量使用情况上报/电池续航情况上报
  public static final int WATCH_ELECTRIC_USE_TIME = 181;
  public static final int WATCH_DATA_MIGRATION = 182;
  public static final int TIMED_REMINDER_CHANGE = 392;
  /**
   * 实时监管推送
   */
  public static final int REALTIME_FORBIDDEN = 280;
  // 宝贝是否处于关机或者省电模式推送
  public static final int WATCH_SHOUTDOWN_STATE = 351;
  /**
   * 464, 467, 468 and 469 make up the flow codes; 465 and 466 are not taken by any constant here.
   */
  public static final int FLOW_OUT_SWITCH_CHANGE = 464;
  public static final int FLOW_HELP_DATA_CHANGE = 467;
  public static final int FLOW_NOTIFY = 468;
  public static final int FLOW_HELP_WATCH_REPORT = 469;
  /**
   * 1000 and the feedback code 1111 are the only four-digit values in this class.
   */
  public static final int WATCH_ONLINE_STATE = 1000;
  public static final int OPERATION_ACTIVITY = 236;

  /**
   * 聊天记录合并
   */
  public static final int CHAT_MERGER_MERGER = 150;

  /**
   * Paired with the merge code 150 declared just above.
   */
  public static final int CHAT_MERGER_REMOVE = 151;
  /**
   * 联系人信息变更推送
   */
  //1、通知好友更新他儿童的头像
  public static final int FRIEND_MODIFY_HIS_HEAD = 160;
  //2、通知好友更新他儿童的名字
  public static final int FRIEND_MODIFY_HIS_NAME = 161;
  /**
   * 批量导入联系人推送
   */
  public static final int MODE_BATCH_IMPORT_CONTACT = 140;

  /**
   * By far the largest value in the class, well outside the two- to four-digit range the other
   * codes use.
   */
  public static final int UPDATE_GRAY_CODE = 619385;

  /**
   * 视频通话小精灵主动呼出H5页面唤醒APP通知
   */
  public static final int VIDEO_CHAT_CALLS_WARM = 472;
  /**
   * 小精灵主动呼叫视频通知app后未有手表接听，手表addPromise拨打，返回后的视频外呼状态响应,为APP挂断提供依据
   */
  public static final int VIDEO_CHAT_PASSIVE_CALLS_RESPONSE =471;

  /**
   * Video chat codes span 470 to 476, with 475 not assigned here; this one comes before its
   * response (471), wake (472), hangup (473), finish (474) and interact (476) codes.
   */
  public static final int VIDEO_CHAT_PASSIVE_CALLS = 470;
  /**APP推送视频通话挂断
   *      并且当前并没有呼出手表，说明视频通话已被接听
   *      并且当前已经呼出动作，也已经接收到视频小精灵挂断推送了，说明手表已拒绝接听视频或者无动作自动挂断了
   */
  public static final int VIDEO_CHAT_PASSIVE_CALLS_HANGUP  = 473;
  /**
   * 当前手表视频通话结束
   */
  public static final int VIDEO_CHAT_FINISH = 474;
  /**
   * 视频呼入APP失败APP已在通话中通话中推送
   */
  public static final int VIDEO_CHAT_INTERACT  = 476;




}
