/*
 * Builds, compares and evaluates class-mode schedules for a watch. Each ClassMode has a master
 * switch, a week value and three sub-periods (am, pm, nm), each with its own switch and a JSON
 * start/end time. Editing flows start from getDefaultMode, change times through updateTime, then
 * pass through getAddClassMode, getUpdateClassMode or isRepeat. checkIsRun and checkIsOpen load
 * stored modes from ClassModeServiceImpl to tell whether one is active. Times are parsed onto
 * today's date so they compare as epoch milliseconds. The static default times are rewritten by
 * getDefaultMode, so later updateTime calls use the defaults of the last region chosen.
 */
package com.brirevan.watch.view.functionswitch.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.dao.baby.ClassModeLegalHoliday;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.functionswitch.bean.ClassModeTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClassModeUtil {
    /**
     * Selector codes for getTime and updateTime: even values pick a period's start, odd values its
     * end, and each pair maps to the am, pm and nm period in that order.
     */
    public static final int amStart = 0, amEnd = 1, pmStart = 2, pmEnd = 3,nmStart=4,nmEnd=5;
    /**
     * Parses the "HH:mm:ss" strings stored in ClassModeTime; a parsed value carries only a time of
     * day, and getTime(String) then moves it onto today's date.
     */
    private static SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * These four defaults are not constant: each setXXClassMode helper overwrites them. updateTime
     * falls back to their current values when a stored am or pm period is missing.
     */
    private static String MORNING_START_TIME = "08:00:00";//默认上午开始时间
    private static String MORNING_END_TIME = "11:30:00";//默认上午结束时间
    private static String AFTERNOON_START_TIME = "14:00:00";//默认下午开始时间
    private static String AFTERNOON_END_TIME = "16:30:00";//默认下午结束时间
    /**
     * Three days in milliseconds: 3*24*60*60*1000 = 259,200,000, which still fits in an int before
     * it is widened to long.
     */
    private static final long minIntervalTime = 3*24*60*60*1000; //间隔时间
    private static final int CLASS_MODE_ANIMATOR_NUM_MAX = 4;
    private static final String CLASS_MODE_ANIMATOR_NUM = "class_mode_animator_num";//存储需要的字段
    /**
     * 获取默认的上课模式
     * @param context
     * @param watchId
     * @return
     */
    public static ClassMode getDefaultMode(Context context,String watchId){
        // Builds a fresh mode that is switched on, has week value 31 and uses region-specific
        // am/pm periods. The watch is looked up by id only for the Thailand check.
        ClassMode classMode = new ClassMode();
        classMode.setTitle(context.getString(R.string.class_mode_default_title));
        WatchAccount account = AccountInfoApi.getWatchByWatchId(context ,watchId);
        // The Thailand test reads the looked-up account, while the IDI test takes only the
        // context. A watch that passes the Thailand test never reaches the IDI branch.
        if (FunSupportUtil.isThailandSeriesWatch(account)){
            setTHCalssMode(classMode);
        } else if (FunSupportUtil.isIDISeriesWatch(context)) {
            setIDCalssMode(classMode);
        } else {
            setCustomClassMode(classMode);
        }
        // The default is saved as enabled regardless of which sub-switches the region helper
        // turned on. Each helper leaves at least the am switch on.
        classMode.setClassSwitch(1);
        classMode.setWatchId(watchId);
        // 31 is written as the week value as it stands; HandleWeekUtils.checkToDaySwitch later
        // reads it to decide whether today is covered.
        classMode.setClassWeek(31);
        return classMode;
    }

    /**
     * 设置自定义时段
     * @param classMode
     */
    private static void setCustomClassMode(ClassMode classMode){
        // Resets the shared defaults first, so the values written into classMode, and later any
        // updateTime fallback, are these standard times.
        MORNING_START_TIME = "08:00:00";
        MORNING_END_TIME = "11:30:00";
        AFTERNOON_START_TIME = "14:00:00";
        AFTERNOON_END_TIME = "16:30:00";
        classMode.setNmSwitch(0);
        classMode.setAmSwitch(1);
        classMode.setPmSwitch(1);
        classMode.setAmTime(JSONUtil.toJSON(new ClassModeTime(MORNING_START_TIME,MORNING_END_TIME)));
        classMode.setPmTime(JSONUtil.toJSON(new ClassModeTime(AFTERNOON_START_TIME,AFTERNOON_END_TIME)));
    }

    /**
     * 设置印尼手表时段
     * @param classMode
     */
    private static void setIDCalssMode(ClassMode classMode){
        MORNING_START_TIME = "07:00:00";
        MORNING_END_TIME = "12:00:00";
        AFTERNOON_START_TIME = "14:00:00";
        AFTERNOON_END_TIME = "16:30:00";
        classMode.setNmSwitch(0);
        classMode.setAmSwitch(1);
        // In this profile only the morning period is switched on, but a pm time is still stored so
        // the afternoon has a value if the user turns it on later.
        classMode.setPmSwitch(0);
        classMode.setAmTime(JSONUtil.toJSON(new ClassModeTime(MORNING_START_TIME,MORNING_END_TIME)));
        classMode.setPmTime(JSONUtil.toJSON(new ClassModeTime(AFTERNOON_START_TIME,AFTERNOON_END_TIME)));
    }

    /**
     * 设置泰国手表上课模式时段
     * @param classMode
     */
    private static void setTHCalssMode(ClassMode classMode){
        // The Thailand profile moves the morning start earlier and the afternoon start later than
        // the standard profile; both periods are switched on.
        MORNING_START_TIME = "07:00:00";
        MORNING_END_TIME = "11:30:00";
        AFTERNOON_START_TIME = "14:30:00";
        AFTERNOON_END_TIME = "16:30:00";
        classMode.setNmSwitch(0);
        classMode.setAmSwitch(1);
        classMode.setPmSwitch(1);
        classMode.setAmTime(JSONUtil.toJSON(new ClassModeTime(MORNING_START_TIME,MORNING_END_TIME)));
        classMode.setPmTime(JSONUtil.toJSON(new ClassModeTime(AFTERNOON_START_TIME,AFTERNOON_END_TIME)));
    }

    /**
     * 创建一个上课模式
     * 当3个小开关中有1个及以上开启，default开关为open
     * @param classMode
     * @return
     */
    public static ClassMode getAddClassMode(ClassMode classMode){
        // Changes the given object in place and returns that same instance. The master switch is
        // made to follow the sub-switches: it is off only when none of am, pm and nm is exactly 1.
        if(null == classMode){
            return null;
        }

        Integer amSwitch = classMode.getAmSwitch();
        Integer pmSwitch = classMode.getPmSwitch();
        Integer nmSwitch = classMode.getNmSwitch();

        // A null sub-switch counts as closed, because isOpenSwitch accepts only the value 1.
        if(!isOpenSwitch(amSwitch) && !isOpenSwitch(pmSwitch) && !isOpenSwitch(nmSwitch)){
            classMode.setClassSwitch(0);
        }else{
            classMode.setClassSwitch(1);
        }
        return classMode;
    }

    /**
     * 从原始的上课模式中，只取出发生更改的内容
     * @param compareMode 界面获取到的数据封装
     * @param baseMode 原始缓存的数据封装
     * @return 只包含变化内容的对象，没有变化时返回null
     */
    public static ClassMode getUpdateClassMode(ClassMode compareMode,ClassMode baseMode){
        // Returns a sparse ClassMode that holds only the fields that differ, plus watchId and
        // classId so the request can name its target. It returns null when nothing differs.
        if(null == compareMode){
            return null;
        }

        // With no cached original, every field counts as new, so the whole edited object is
        // returned unchanged.
        if (null == baseMode) {//base为null，所有变化的对象就是原始新增的对象
            return compareMode;
        }

        ClassMode changeMode = new ClassMode();
        boolean hasChange = false;//记录是否变化过，如果标题，开关，星期，时间段都没有变化，则返回null
        //比较标题变化
        if(compareMode.getTitle() != null && !compareMode.getTitle().equals(baseMode.getTitle())){
            changeMode.setTitle(compareMode.getTitle());
            hasChange = true;
        }
        //比较3个小开关变化
        if(compareMode.getAmSwitch() != null && !compareMode.getAmSwitch().equals(baseMode.getAmSwitch())){
            changeMode.setAmSwitch(compareMode.getAmSwitch());
            hasChange = true;
        }
        if(compareMode.getPmSwitch() != null && !compareMode.getPmSwitch().equals(baseMode.getPmSwitch())){
            changeMode.setPmSwitch(compareMode.getPmSwitch());
            hasChange = true;
        }
        if(compareMode.getNmSwitch() != null && !compareMode.getNmSwitch().equals(baseMode.getNmSwitch())){
            changeMode.setNmSwitch(compareMode.getNmSwitch());
            hasChange = true;
        }

        //比较上午时间
        if(compareMode.getAmTime() != null && !compareMode.getAmTime().equals(baseMode.getAmTime())){
            changeMode.setAmTime(compareMode.getAmTime());
            hasChange = true;
        }
        //比较下午时间
        if(compareMode.getPmTime() != null && !compareMode.getPmTime().equals(baseMode.getPmTime())){
            changeMode.setPmTime(compareMode.getPmTime());
            hasChange = true;
        }
        //比较晚上时间
        if (compareMode.getNmTime() != null && !compareMode.getNmTime().equals(baseMode.getNmTime())) {
            changeMode.setNmTime(compareMode.getNmTime());
            hasChange = true;
        }

        //比较星期变化
        if(!compareMode.getClassWeek().equals(baseMode.getClassWeek())){
            changeMode.setClassWeek(compareMode.getClassWeek());
            hasChange = true;
        }

        // When all three sub-switches end up closed, the master switch is sent as 0 as well. This
        // alone does not set hasChange, so it is only sent together with some other change. For
        // example, turning the last open am switch off already marks a change through the amSwitch
        // comparison above.
        if(!isOpenSwitch(compareMode.getAmSwitch()) && !isOpenSwitch(compareMode.getPmSwitch()) && !isOpenSwitch(compareMode.getNmSwitch())){
            changeMode.setClassSwitch(0);
        }

        // watchId and classId are copied only for a non-empty diff. A null return tells the caller
        // there is nothing to submit.
        if(hasChange){//有变化才返回变化的内容
            changeMode.setWatchId(compareMode.getWatchId());
            changeMode.setClassId(compareMode.getClassId());
            return changeMode;
        }else {
            return null;
        }
    }

    /**
     * 获取上课模式总开关变化的数据，开关没有变化时返回null
     * @param baseMode
     * @param classSwitch
     * @return
     */
    public static ClassMode getUpdateClassSwitchParam(ClassMode baseMode,int classSwitch){
        if(null == baseMode){
            LogUtil.d("classMode is null");
            return null;
        }
        // A null stored switch never counts as equal, so any requested value produces a request. A
        // request is built only when the value really changes, for example from 1 to 0.
        if(null != baseMode.getClassSwitch() && classSwitch == baseMode.getClassSwitch()){
            LogUtil.d("class switch not change. base switch is: " + baseMode.getClassSwitch());
            return null;
        }
        // The request carries only the identifiers and the new master switch, so no other field of
        // the stored mode is resent.
        ClassMode requestClassMode = new ClassMode();
        requestClassMode.setWatchId(baseMode.getWatchId());
        requestClassMode.setClassId(baseMode.getClassId());
        requestClassMode.setClassSwitch(classSwitch);
        return requestClassMode;
    }

    /**
     *
     * @param timeType {@link ClassModeUtil#amStart}
     * @return
     */
    public static int[] getTime(ClassMode classMode,int timeType){
        // Returns {hour, minute}. A null mode or an unknown timeType yields {0,0}, and so does a
        // missing or unparsable period.
        if(classMode == null){
            return new int[]{0,0};
        }
        if(timeType == amStart){
            return getTime(classMode.getAmTime(), 0);
        }else if(amEnd == timeType){
            return getTime(classMode.getAmTime(), 1);
        }else if(pmStart == timeType){
            return getTime(classMode.getPmTime(), 0);
        }else if(pmEnd == timeType){
            return getTime(classMode.getPmTime(), 1);
        }else if(nmStart == timeType){
            return getTime(classMode.getNmTime(),0);
        }else if(nmEnd == timeType){
            return getTime(classMode.getNmTime(),1);
        }
        return new int[]{0,0};
    }

    private static int[] getTime(String json, int timeType){
        int[] result = {0,0};
        // A null or invalid JSON string is expected to come back as null here, which leaves the
        // {0,0} result.
        ClassModeTime modeTime = JSONUtil.fromJSON(json, ClassModeTime.class);
        if(modeTime == null){
            return result;
        }

        String timeStr;
        // Any value other than 0 selects the end time, so the public overload passes only 0 or 1.
        if(timeType == 0){
            timeStr = modeTime.getStartTime();
        }else{
            timeStr = modeTime.getEndTime();
        }

        // Reads fixed character positions of "HH:mm:ss": for "07:30:00", substring(0,2) gives 7
        // and substring(3,5) gives 30, so the result is {7,30}. A null or too-short string throws
        // inside the try, and the fields not yet filled stay 0.
        try {
            result[0] = Integer.parseInt(timeStr.substring(0,2));
            result[1] = Integer.parseInt(timeStr.substring(3,5));
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return result;
    }

    /**
     *
     * @param context
     * @param compareMode
     * @return 如果有重复，返回重复的模式名字，否则返回null
     */
    public static String isRepeat(Context context,ClassMode compareMode){
        if(compareMode == null){
            LogUtil.i("classMode == null");
            return null;
        }

        // Checks the candidate against every stored mode of the same watch and returns the title
        // of the first one with an identical schedule.
        List<ClassMode> allList = ClassModeServiceImpl.getClassModeService(context).getAllClassModeByWatch(compareMode.getWatchId());
        if(allList == null ){
            return null;
        }

        // The candidate goes in as the first argument of compareClassModeIsSame, so the stored
        // entry is that method's compareMode.
        for(ClassMode mode : allList){
            if(compareClassModeIsSame(compareMode, mode)){
                LogUtil.i("与禁用时段（" + mode.getTitle() + "）完全一致");
                return mode.getTitle();
            }
        }
        LogUtil.i("跑完了，没有重复");
        return null;
    }

    /**
     *
     * @param baseMode
     * @param compareMode
     * @return true: 当前模式与已存在的模式，时间完全一致；false：当前模式与已存在的模式，有不一致的字段
     */
    private static boolean compareClassModeIsSame(ClassMode baseMode, ClassMode compareMode){
        // Two modes match only if their week values are equal and each of the am, pm and nm slots
        // matches. A slot matches when both switches are equal and either both are closed or both
        // time ranges parse to the same start and end.
        if(baseMode == null || compareMode == null){
            LogUtil.i("baseMode == null || compareMode == null");
            return false;
        }
        // A stored entry with the same classId as the candidate is the mode being edited, so it is
        // never reported as its own duplicate. A new mode with a null classId skips this check.
        if(compareMode.getClassId() != null && compareMode.getClassId().equals(baseMode.getClassId())){
            LogUtil.i("自身不需要比较");//编辑的时候有自身不需要比较；新增时，无自身不作处理
            return false;
        }
        //比较星期，星期不一致直接返回
        if(!baseMode.getClassWeek().equals(compareMode.getClassWeek())){
            LogUtil.i("星期不是完全一样，返回false");
            return false;
        }

        boolean amSame = false,pmSame = false,nmSame  =false;
        //比较3个小开关，如果有1个不一致，则不相同；当开关一致时，开关都关闭或时间段完全一致即视为相同
        if(baseMode.getAmSwitch().equals(compareMode.getAmSwitch())){
            if(!isOpenSwitch(baseMode.getAmSwitch()) && !isOpenSwitch(compareMode.getAmSwitch())){//当上午开关都关闭时，上午的时间段就不需要比较了
                amSame = true;
            }
            if(checkIsSamePeriod(JSONUtil.fromJSON(baseMode.getAmTime(),ClassModeTime.class)
                    , JSONUtil.fromJSON(compareMode.getAmTime(),ClassModeTime.class))){
                LogUtil.i("与上午时间完全一致");
                amSame = true;
            }
        }

        if(baseMode.getPmSwitch().equals(compareMode.getPmSwitch())){
            if(!isOpenSwitch(baseMode.getPmSwitch()) && !isOpenSwitch(compareMode.getPmSwitch())){//当下午开关都关闭时，下午的时间段就不需要比较了
                pmSame = true;
            }
            if(checkIsSamePeriod(JSONUtil.fromJSON(baseMode.getPmTime(),ClassModeTime.class)
                    , JSONUtil.fromJSON(compareMode.getPmTime(),ClassModeTime.class))){
                LogUtil.i("与下午时间完全一致");
                pmSame = true;
            }
        }

        // The night slot follows the same rule. Two closed night switches count as equal even when
        // one mode has no night time stored.
        if (baseMode.getNmSwitch().equals(compareMode.getNmSwitch())) {
            if (!isOpenSwitch(baseMode.getNmSwitch()) && !isOpenSwitch(compareMode.getNmSwitch())) {
                nmSame = true;
            }
            if (checkIsSamePeriod(JSONUtil.fromJSON(baseMode.getNmTime(),ClassModeTime.class)
                    , JSONUtil.fromJSON(compareMode.getNmTime(),ClassModeTime.class))) {
                LogUtil.i("与晚上时间完全一致");
                nmSame = true;
            }
        }
        //星期、开关、时间均一致
        return amSame && pmSame && nmSame;
    }

    /**
     *
     * @param baseTimeStr
     * @param compareTimeStr
     * @return 当时间段完全相等时，返回true，否则返回false
     */
    private static boolean checkIsSamePeriod(ClassModeTime baseTimeStr,ClassModeTime compareTimeStr){
        // Two absent periods are the same. Otherwise an absent or unparsable side contributes 0
        // for its start and end before the comparison.
        if(baseTimeStr == null && compareTimeStr == null){
            return true;
        }

        // Values are today's epoch milliseconds from getTime(String), so "08:00:00" on both sides
        // gives equal numbers even though each side is parsed separately.
        long baseStartTime = 0,baseEndTime = 0,compareStartTime,compareEndTime;
        if(baseTimeStr != null){
            baseStartTime = getTime(baseTimeStr.getStartTime())!=null?getTime(baseTimeStr.getStartTime()):0;
            baseEndTime = getTime(baseTimeStr.getEndTime())!=null?getTime(baseTimeStr.getEndTime()):0;
        }

        if(compareTimeStr != null){
            // The second getTime call runs only when the first returned non-null. An unparsable
            // end counts as 0 here. The base side treats an unparsable value the same way.
            compareStartTime = getTime(compareTimeStr.getStartTime())!=null?getTime(compareTimeStr.getStartTime()):0;
            compareEndTime = getTime(compareTimeStr.getEndTime())!=null?getTime(compareTimeStr.getEndTime()):0;
            // Both the start and the end must match exactly, to the second. Ranges that only
            // overlap are not treated as the same.
            if(baseStartTime == compareStartTime && baseEndTime == compareEndTime) {
                LogUtil.i("重合了");
                return true;
            }
        }

        // This is also reached when the compare side is null but the base side is not.
        return false;
    }

    /**
     *
     * @param classMode
     * @param time
     * @param timeType {@link ClassModeUtil#amStart}
     * @return
     */
    public static ClassMode updateTime(ClassMode classMode, String time,int  timeType){
        if(null == classMode){
            return null;
        }

        switch (timeType) {
            case amStart:
            case amEnd:
                // Only the chosen end of the am period is replaced; the other end keeps its stored
                // value. The result is written back to classMode as JSON.
                ClassModeTime amClassModeTime = JSONUtil.fromJSON(classMode.getAmTime(), ClassModeTime.class);
                if (amClassModeTime == null) {
                    // With no stored am period, the other end comes from the static defaults,
                    // which hold whatever the last getDefaultMode call set.
                    amClassModeTime = new ClassModeTime(MORNING_START_TIME, MORNING_END_TIME);
                }
                if (amStart == timeType)
                    amClassModeTime.setStartTime(time);
                else
                    amClassModeTime.setEndTime(time);
                classMode.setAmTime(JSONUtil.toJSON(amClassModeTime));
            break;
            case pmStart:
            case pmEnd:
                ClassModeTime pmClassModeTime = JSONUtil.fromJSON(classMode.getPmTime(), ClassModeTime.class);
                if (pmClassModeTime == null) {
                    pmClassModeTime = new ClassModeTime(AFTERNOON_START_TIME, AFTERNOON_END_TIME);
                }
                if (pmStart == timeType)
                    pmClassModeTime.setStartTime(time);
                else
                    pmClassModeTime.setEndTime(time);
                classMode.setPmTime(JSONUtil.toJSON(pmClassModeTime));
                break;
            case nmStart:
            case nmEnd:
                ClassModeTime nmClassModeTime = JSONUtil.fromJSON(classMode.getNmTime(), ClassModeTime.class);
                if (nmClassModeTime == null) {
                    // The night period has no defaults, so a first edit stores only one end and
                    // leaves the other unset until its own update.
                    nmClassModeTime = new ClassModeTime();
                }
                if (nmStart == timeType)
                    nmClassModeTime.setStartTime(time);
                else
                    nmClassModeTime.setEndTime(time);
                classMode.setNmTime(JSONUtil.toJSON(nmClassModeTime));
                break;
            // Unknown codes leave classMode unchanged but still return it.
            default:
                LogUtil.i("未定义的时间设置类型");
                break;
        }

        return classMode;
    }

    /**
     * 根据 watchId 判断是否有正在生效的上课模式
     * @param context
     * @param watchId
     * @return
     */
    public static boolean checkIsRun(Context context, String watchId){
        // Besides returning whether any stored mode is running now, the list overload sets the run
        // flag on each running mode it finds.
        List<ClassMode> classModeList = ClassModeServiceImpl.getClassModeService(context).getAllClassModeByWatch(watchId);
        return checkIsRun(classModeList);
    }

    /**
     * 判断列表是否打开了
     * @param context
     * @param watchId
     * @return
     */
    public static boolean checkIsOpen(Context context, String watchId){
        List<ClassMode> classModeList = ClassModeServiceImpl.getClassModeService(context).getAllClassModeByWatch(watchId);
        // A null list from the service means no modes are stored, which counts as not open. One
        // mode with its master switch at 1 is enough to return true.
        if (classModeList == null) return false;
        for (ClassMode classMode : classModeList) {
            if(isOpenClassMode(classMode))
                return true;
        }
        return false;
    }

    /**
     * 判断列表中是否有当前正在生效的上课模式，并把生效的模式标记为运行中
     * @param classModeList
     * @return
     */
    public static boolean checkIsRun(List<ClassMode> classModeList){
        // The loop does not stop at the first hit, so every running mode in the list gets
        // setRun(true). Modes that are not running keep whatever run flag they already had.
        if(classModeList != null && classModeList.size() > 0){
            boolean isRun = false;
            for(ClassMode classMode : classModeList){
                if(isRunClassMode(classMode)){
                    classMode.setRun(true);
                    isRun = true;
                }
            }
            LogUtil.d("checkIsRun:" + isRun);
            return isRun;
        }
        return false;
    }

    private static boolean isRunClassMode(ClassMode classMode){
        if(classMode == null){
            LogUtil.i("class mode is null");
            return false;
        }

        // Checks run from cheapest to most specific: master switch, then today's weekday, then any
        // sub-switch, then the current time.
        if(!isOpenClassMode(classMode)){
            LogUtil.i("class switch is close");
            return false;
        }

        // A null week value is rejected here rather than passed to HandleWeekUtils.
        if(classMode.getClassWeek() == null || ! HandleWeekUtils.checkToDaySwitch(classMode.getClassWeek())){
            LogUtil.i("today is not week");
            return false;
        }

        if(!isOpenSwitch(classMode.getAmSwitch()) && !isOpenSwitch(classMode.getPmSwitch()) && !isOpenSwitch(classMode.getNmSwitch())){
            LogUtil.i("all of little switch is close");
            return false;
        }

        //上午
        if(isOpenSwitch(classMode.getAmSwitch())){
            if(isEffectTime(classMode.getAmTime())){
                return true;
            }
            LogUtil.i("am time is not effect");
        }

        //下午
        if(isOpenSwitch(classMode.getPmSwitch())){
            if(isEffectTime(classMode.getPmTime())){
                return true;
            }
            LogUtil.i("pm time is not effect");
        }

        //晚上
        if(isOpenSwitch(classMode.getNmSwitch())){
            if(isEffectTime(classMode.getNmTime())){
                return true;
            }
            LogUtil.i("nm time is not effect");
        }

        return false;
    }

    /**
     * 判断当前上课模式是非开启
     * @param classMode
     * @return
     */
    private static boolean isOpenClassMode(ClassMode classMode){
        if(classMode == null){
            LogUtil.i("class mode is null");
            return false;
        }
        return isOpenSwitch(classMode.getClassSwitch());
    }

    private static boolean isEffectTime(String json){
        ClassModeTime time = JSONUtil.fromJSON(json, ClassModeTime.class);
        if(time != null && time.getStartTime() != null && time.getEndTime() != null){
            // Current time comes from SystemDateUtil, not System.currentTimeMillis, so both sides
            // of the comparison use the same clock as getTime(String).
            long currentTime = SystemDateUtil.getCurrentDate().getTime();
            Long amStartTime = getTime(time.getStartTime()), amEndTime = getTime(time.getEndTime());
            // Both bounds are inclusive. Because start and end sit on the same day, a period whose
            // end is earlier than its start never contains the current time.
            if(amStartTime != null && amEndTime != null && amStartTime <= currentTime && amEndTime >= currentTime){
                return true;
            }
        }
        return false;
    }

    public static Long getTime(String time){
        if(time == null)
            return null;
        // The calendar is first set to "now" only to read today's year, month and date before the
        // parse replaces its fields.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(SystemDateUtil.getCurrentDate().getTime());

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        try {
            // The parsed time alone lands on the epoch day. Putting today's year, month and date
            // back turns "08:00:00" into today at 08:00:00 in the default time zone, with 0
            // milliseconds.
            calendar.setTime(sdf1.parse(time));
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, day);
        } catch (ParseException e) {
            LogUtil.e(e);
            // An unparsable string gives null, and callers then treat it as 0 or as not in effect.
            return null;
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 判断原始的开关是否开启
     * @param switchV
     * @return
     */
    public static boolean isOpenSwitch(Integer switchV){
        // Only the value 1 counts as open. Null, 0 and every other value count as closed.
        return null != switchV && 1 == switchV;
    }

    public static String getCurrentYear(){
        Calendar calendar = Calendar.getInstance();
        // Returns the current year as a decimal string, read from SystemDateUtil's clock.
        calendar.clear();
        calendar.setTime(SystemDateUtil.getCurrentDate());
        return calendar.get(Calendar.YEAR) + "";
    }

    public static String getCurrentDay(){
        // Builds a four-character "MMdd" key. Calendar months start at 0, so month index 2 becomes
        // 3 and, with day 5, the result is "0305".
        long l = SystemDateUtil.getCurrentDate().getTime();
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        date.setTime(l);
        calendar.clear();
        calendar.setTime(date);
        int monthZhengShu = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String month ;
        if (monthZhengShu > 0 && monthZhengShu< 10) {
            month = "0" + monthZhengShu;
        }else {
            month = "" + monthZhengShu;
        }
        String dayStr ;
        if (day > 0 && day < 10) {
            dayStr = "0" + day;
        }else {
            dayStr ="" + day;
        }
        return month+dayStr;
    }

    public static List<ClassModeLegalHoliday> transLegalHoliday(List<String> list,String times){
        // Returns null for a null list but an empty list for an empty one. Every entry gets the
        // same createTime.
        if(list==null)return null;
        List<ClassModeLegalHoliday> legalHolidays=new ArrayList<>();
        // times must be a decimal number, or Long.parseLong throws before any entry is built.
        // isNeedSendRequest later reads this value as a year.
        long createTime = Long.parseLong(times);
        for (int i = 0; i < list.size(); i++) {
            ClassModeLegalHoliday legalHoliday=new ClassModeLegalHoliday();
            legalHoliday.setLegalHoliday(list.get(i));
            legalHoliday.setCreateTime(createTime);
            legalHolidays.add(legalHoliday);
        }
        return legalHolidays;
    }

    public static boolean isLegalHoliday(List<ClassModeLegalHoliday> legalHolidays){

        // Matches only when a stored holiday string equals today's "MMdd" key exactly, so the
        // stored entries must use that two-digit form.
        String currentDay = getCurrentDay();
        if (legalHolidays!=null&&legalHolidays.size()!=0) {
            for (int i = 0; i < legalHolidays.size(); i++) {
                if(currentDay.equals(legalHolidays.get(i).getLegalHoliday())){
                    return true;
                }
            }
        }else{
            return false;
        }

        return  false;
    }

    /**
     * 是否需要发送请求
     * @param legalHolidays
     * @return
     */
    public static boolean isNeedSendRequest(List<ClassModeLegalHoliday> legalHolidays) {
        LogUtil.d("--legalHolidays--" + legalHolidays);
        // Returns true when no holidays are cached. Otherwise the first entry's createTime is
        // compared with the current year, and a different year means the list must be fetched
        // again.
        if(null == legalHolidays || legalHolidays.size() == 0 ){
            return true;
        }
        Calendar currentCale = Calendar.getInstance();
        currentCale.clear();
        currentCale.setTime(SystemDateUtil.getCurrentDate());
        int currentYear = currentCale.get(Calendar.YEAR);
        // Reads only the first entry, relying on transLegalHoliday having given every entry the
        // same createTime. A null createTime would throw here.
        int legalHolidaysSavedYearTime = legalHolidays.get(0).getCreateTime().intValue();
        LogUtil.d("currentYear-->" + currentYear);
        LogUtil.d("legalHolidaysSavedYearTime-->" + legalHolidaysSavedYearTime);
        return  legalHolidaysSavedYearTime == currentYear ? false : true;
    }


    /**
     * 保存当前手表是否需要弹框动画
     * @param enable
     */
    public static void setClassAnimatorNum(Context context,boolean enable) {
        if (null == context) return;
        // The flag is stored under the current watch's id as the key, so each watch keeps its own
        // value. Nothing is written without a context and a non-empty watchId.
        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatch(context);
        if (null == watchAccount || TextUtils.isEmpty(watchAccount.getWatchId())) return;
        String watchId = watchAccount.getWatchId();
        SharedTool.getInstance(context).saveBoolean(watchId,enable);
    }

    /**
     * 是否需要提起弹框动画
     * @return
     */
    public static boolean isClassAnimatorNum(Context context) {
        if (null == context) return false;
        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatch(context);
        if (null == watchAccount || TextUtils.isEmpty(watchAccount.getWatchId())) return false;
        String watchId = watchAccount.getWatchId();
       // With no stored value the default is true, so a watch that was never recorded counts as
       // needing the animation.
       return SharedTool.getInstance(context).getBoolean(watchId,true);
    }

    /**
     * 从模块开关中提取上课模式需要的信息
     * @param context
     * @return
     */
    public static boolean classSchoolSwitch(Context context){
        if (context == null) return false;

        WatchAccount account = StateManager.getInstance().getCurrentWatch(context);
        //60：上课模式对应的模块
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(Integer.valueOf(60),account,context);
        if(moduleSwitch != null){
            Integer display = moduleSwitch.getDisplay();
            // Only display values 0 and 2 return true. A missing module, a null display or any
            // other value returns false.
            if(display != null && (display == 0 || display == 2)){
                return true;
            }
        }
        return false;
    }
}
