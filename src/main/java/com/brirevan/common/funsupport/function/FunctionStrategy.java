package com.brirevan.common.funsupport.function;

import android.content.Context;
import android.util.Pair;

import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * 功能差异统一接口
 */
public interface FunctionStrategy {

    /**
     * 不允许互加亲情关系时的提示
     * @param watchAccount  手表对象
     * @return  提示文字
     */
    String getNotAllowMergeFamilyTip(WatchAccount watchAccount);

    /**
     * 默认的手表语言
     * @param watchAccount 手表对象
     * @return  手表语言
     */
    String getDefaultWatchLanguage(WatchAccount watchAccount);

    /**
     * 获取手表内置emoji包名
     * @param watchAccount 手表对象
     * @return 手表内置emoji包名
     */
    String getInternallyEmojiZipName(WatchAccount watchAccount);

    /**
     * 定位面板的类型
     * @param watchAccount 手表对象
     * @return 定位面板的类型
     */
    int getLocationExplainType(WatchAccount watchAccount);

    /**
     * 地图的类型
     * @param watchAccount 手表对象
     * @return 地图的类型
     */
    int getMapType(WatchAccount watchAccount);

    /**
     * 节假日守护标题资源Id
     */

    int getHolidayGuardTitleResId();

    /**
     *对应手表系列类型
     */
    int getWatchSeriesType(WatchAccount watchAccount);

    /**
     *  手表同步提示的标题和内容
     *  first 标题，second 内容
     */
    Pair<String, String> getWatchSyncTipTitle(Context context);

    /**
     * 是否为2G手表
     *  @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean is2GWatch(WatchAccount watchAccount);


    /**
     * 是否为国际手表
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isGlobalWatch(WatchAccount watchAccount);


    /**
     * 是否为4G手表
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean is4GWatch(WatchAccount watchAccount);

    /**
     * 是否为内销手表
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isInternalWatch(WatchAccount watchAccount);


    /**
     * 是否是港澳台系列手表
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isHkMoTwSeriesWatch(WatchAccount watchAccount);

    /**
     * 是否是泰国系列手表
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isThailandSeriesWatch(WatchAccount watchAccount);

    /**
     * 支持北斗S定位
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportBeiDouSLocation(WatchAccount watchAccount);

    /**
     *  支持法定节假日
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportLegalHoliday(WatchAccount watchAccount);

    /**
     * 支持联系人头像
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportContactHeadImg(WatchAccount watchAccount);

    /**
     * 支持新版表情
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportNewEmoji(WatchAccount watchAccount);

    /**
     * 支持表情消息
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportEmojiMsg(WatchAccount watchAccount);

    /**
     * 支持时间段
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportTimeAspect(WatchAccount watchAccount);

    /**
     * 支持十个定时提醒
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportTenTimedReminder(WatchAccount watchAccount);
    /**
     * 支持节假日守护
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportHolidayGuard(WatchAccount watchAccount);

    /**
     * 支持下午守护
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportAfternoonGuard(WatchAccount watchAccount);

    /**
     *支持号码合并
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportNumberMerge(WatchAccount watchAccount);

    /**
     * 支持设置提醒方式
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportSetReminderType(WatchAccount watchAccount);

    /**
     * 支持呼叫亲情号码
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportCallParent(WatchAccount watchAccount);

    /**
     * 是否低于上课模式呼叫的版本
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isLessClassModeCallVersion(WatchAccount watchAccount);

    /**
     *  是否等于上课模式呼叫的版本
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isEqualClassModeCallVersion(WatchAccount watchAccount);

    /**
     *支持新的挂失接口
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportLostNewInterface(WatchAccount watchAccount);

    /**
     *显示联系人的学校和班级
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportContactSchoolPage(WatchAccount watchAccount);

    /**
     * 支持常用地址
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportCommonAddress(WatchAccount watchAccount);

    /**
     * 支持多种上课模式
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportMultiClassMode(WatchAccount watchAccount);

    /**
     * 支持禁止来电
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportForbidCall(WatchAccount watchAccount);

    /**
     * 支持同步多张图片到表盘
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportManyPhotoDial(WatchAccount watchAccount);

    /**
     * 支持长名称
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportLongName(WatchAccount watchAccount);

    /**
     *支持长短号码同步
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportLongNumberSync(WatchAccount watchAccount);

    /**
     *支持长文字消息
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportLongTextMsg(WatchAccount watchAccount);

    /**
     *支持相机
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportCamera(WatchAccount watchAccount);

    /**
     *支持自拍入口
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportShowSelfieEntrance(WatchAccount watchAccount);

    /**
     * 支持切换地图
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportSwitchMap(WatchAccount watchAccount);

    /**
     * 支持上课模式呼叫
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportClassModeCall(WatchAccount watchAccount);

    /**
     * 支持新的照片表盘预览
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportNewPhotoDialPreview(WatchAccount watchAccount);

    /**
     * 支持显示提醒方式
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportShowReminderType(WatchAccount watchAccount);

    /**
     * 支持发送聊天文字消息
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportTextMsg(WatchAccount watchAccount);

    /**
     * 支持发送聊天位置消息
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportChatLocationMsg(WatchAccount watchAccount);

    /**
     * 是否显示上课模式通用提示
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isShowClassModeCommonTip(WatchAccount watchAccount);

    /**
     * 合并页面是否需要过滤该手表
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean needFilterOnMergeActivity(WatchAccount watchAccount);

    /**
     * 是否新的自动接听
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isNewAutoCall(WatchAccount watchAccount);

    /**
     * 支持运动手表功能
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isSupportMotionWatch(WatchAccount watchAccount);

    /**
     * 手表是否有运动状态
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isWatchHaveMotionState(WatchAccount watchAccount);

    /**
     * 支持带位置的运动状态
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isMotionStateWithPosition(WatchAccount watchAccount);

    /**
     * 是否显示七日运动
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isShowSevenDayExercise(WatchAccount watchAccount);

    /**
     * 不支持单聊
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isNotSupportSingleChat(WatchAccount watchAccount);

    /**
     *是否显示4G网络模式
     * @param watchAccount 手表对象
     * @return 是-true,否-false
     */
    boolean isShow4GNetModeView(WatchAccount watchAccount);

}
