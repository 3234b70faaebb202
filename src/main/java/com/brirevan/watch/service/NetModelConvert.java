/*
 * Converts data between server response beans, the app's account and feature models, view beans
 * and local database entities for phones linked to watches. Each conversion is a static method
 * that copies fields one by one into a new object. The areas covered are sign-in and accounts,
 * phone-to-watch bindings, school guard, message inquiries, points records and tasks, timed
 * reminders, holiday guard, message switches, daily exercise and app store settings. The class
 * keeps no state, so calls need no order and each result depends only on its arguments. List
 * converters loop over the single-item ones but differ on missing input: some return an empty
 * list, some return null, and some need a non-null list.
 */
package com.brirevan.watch.service;

import android.text.TextUtils;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.component.api.watch.bean.AppDataBean;
import com.brirevan.component.api.watch.bean.AppMallBean;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.component.api.watch.bean.SchoolGuardWifi;
import com.brirevan.component.api.watch.bean.WatchIntegral;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.appmall.DbAppData;
import com.brirevan.watch.dao.appmall.DbAppMall;
import com.brirevan.watch.dao.dailyexercise.DbCurStep;
import com.brirevan.watch.dao.dailyexercise.DbExerciseData;
import com.brirevan.watch.dao.dailyexercise.DbGoal;
import com.brirevan.watch.dao.dailyexercise.DbPerHourData;
import com.brirevan.watch.dao.holidayguard.DbHolidayGuardInfo;
import com.brirevan.watch.dao.holidayguard.DbHolidayGuardWarn;
import com.brirevan.watch.dao.paradise.WatchIntegralRecord;
import com.brirevan.watch.dao.paradise.WatchIntegralShare;
import com.brirevan.watch.dao.paradise.WatchIntegralTask;
import com.brirevan.watch.dao.receivemsg.DbReceiveMsgSwitch;
import com.brirevan.watch.dao.receivemsg.DbWatchMsgContent;
import com.brirevan.watch.dao.schoolguard.WatchWiFi;
import com.brirevan.watch.dao.telinq.Telinq;
import com.brirevan.watch.dao.timedreminder.DbTimedReminder;
import com.brirevan.watch.dao.timedreminder.DbTimedReminderThemes;
import com.brirevan.watch.net.sso.bean.SSOLoginResult;
import com.brirevan.watch.net.watch.bean.baby.BabyCenter;
import com.brirevan.watch.net.watch.bean.paradise.AccountIntegralBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralInfo;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRecordBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralSignBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralTaskBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralTaskList;
import com.brirevan.watch.net.watch.bean.receivemsg.ReceiveMsgSwitch;
import com.brirevan.watch.net.watch.bean.receivemsg.WatchMsgContent;
import com.brirevan.watch.net.watch.bean.schoolguard.NetSchoolGuardSet;
import com.brirevan.watch.net.watch.bean.schoolguard.NetSchoolGuardWarn;
import com.brirevan.watch.net.watch.bean.schoolguard.NetWatchWiFi;
import com.brirevan.watch.net.watch.bean.schoolguard.NetWifiBean;
import com.brirevan.watch.net.watch.bean.timedreminder.NetTimedReminderThemes;
import com.brirevan.watch.service.account.MobileWatchService.NetRelationType;
import com.brirevan.watch.service.account.MobileWatchService.RelationType;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.dailyexercise.bean.CurStep;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.watch.view.dailyexercise.bean.LastWeekData;
import com.brirevan.watch.view.dailyexercise.bean.PerHourSportData;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.watch.view.telinquiry.bean.TelinquiryEntity;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no fields. Nothing needs to be constructed or initialised before
 * any converter is called, and no converter sees what another one produced.
 */
public class NetModelConvert {
    /*********sso***********/
    public static MobileAccount ssoResultToMobileAccount(SSOLoginResult result){
        // Builds a signed-in account from an SSO login result. The ticket becomes the token and
        // the account id string becomes the integer auth id; no other account fields are filled
        // here.
        MobileAccount authResult=new MobileAccount();
        authResult.setToken(result.getTicket());
        // Integer.parseInt throws NumberFormatException when the account id is null, empty, not a
        // number or outside int range. For example, "2147483648" fails because it is one past
        // Integer.MAX_VALUE, while "1024" gives authId 1024.
        authResult.setAuthId(Integer.parseInt(result.getAccountId()));
        // The login status is set to 1 for every converted result, whatever the result contains,
        // so the status does not depend on any field of the SSO response.
        authResult.setLoginStatus(1);
        return authResult;
    }


    /**
     * Copies a server mobile account into the app's account model. Fields the server bean has no
     * value for keep whatever MobileAccount starts with.
     */
    public static MobileAccount netMobileAccountToMobileAccount(NetMobileAccount netMobileAccount) {
        MobileAccount mobileAccount = new MobileAccount();
        // Concatenating with "" turns the auth id into a string of any type before parsing. A null
        // auth id becomes the text "null", which makes parseInt throw NumberFormatException, so
        // callers must supply an account with an auth id. A value of 77, boxed or primitive,
        // parses to 77.
        mobileAccount.setAuthId(Integer.parseInt("" + netMobileAccount.getAuthId()));
        mobileAccount.setIcon(netMobileAccount.getIcon());
        mobileAccount.setName(netMobileAccount.getName());
        mobileAccount.setNumber(netMobileAccount.getNumber());
        // The server's own record id is kept as mobileId, separate from authId, so the two
        // identifiers must not be swapped when the model is read back.
        mobileAccount.setMobileId(netMobileAccount.getId());
        // The IM account info is stored on the model as a JSON string made by JSONUtil. When the
        // server sends none, setImDialogIds is not called at all, rather than being given a
        // serialized empty value.
        if (netMobileAccount.getImAccountInfo() != null) {
            mobileAccount.setImDialogIds(JSONUtil.toJSON(netMobileAccount.getImAccountInfo()));
        }
        return mobileAccount;
    }

    /**
     * A null input list yields a new empty list, not null, so callers can iterate the result
     * directly. Each element goes through netMobileAccountToMobileAccount, which dereferences it,
     * so a null element inside the list throws NullPointerException.
     */
    public static List<MobileAccount> netMobileAccountListToMobileAccounts(List<NetMobileAccount> netMobileAccountList){
        List<MobileAccount> mobileAccountList=new ArrayList<MobileAccount>();
        if(netMobileAccountList==null){
            return mobileAccountList;
        }
        for(NetMobileAccount netMobileAccount:netMobileAccountList){
            mobileAccountList.add(netMobileAccountToMobileAccount(netMobileAccount));
        }
        return mobileAccountList;
    }

    /**
     * Turns a server phone-to-watch binding into the app's MobileWatch. The binding's own id goes
     * to mobileWatchId, while mobileId and watchId name the two linked sides.
     */
    public static MobileWatch netMobileWatchToMobileWatch(NetMobileWatch netMobileWatch) {
        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setMobileId(netMobileWatch.getMobileId());
        mobileWatch.setMobileWatchId(netMobileWatch.getId());
        mobileWatch.setRelation(netMobileWatch.getSalutation());
        // A missing server type leaves bindType unset, which is different from an unknown type. An
        // unknown type is translated to RelationType.NONE, whereas a null type is never passed to
        // the lookup.
        if(netMobileWatch.getType()!=null){
            // The server type is translated through the relation-type table. Any value that is not
            // one of the four known types becomes RelationType.NONE.
            mobileWatch.setBindType(netRelationTypeToRelationType(netMobileWatch.getType()));
        }
        // As for accounts, IM info is serialized to JSON only when present, so an absent value
        // does not overwrite the model's field.
        if(netMobileWatch.getImAccountInfo()!=null){
            mobileWatch.setImDialogIds(JSONUtil.toJSON(netMobileWatch.getImAccountInfo()));
        }
        mobileWatch.setWatchId(netMobileWatch.getWatchId());
        mobileWatch.setWatchSyncKey(netMobileWatch.getWatchSyncKey());
        // systemMode is copied only when the server sends one, so a null from the server never
        // replaces whatever MobileWatch holds by itself.
        if(netMobileWatch.getSystemMode()!=null){
            mobileWatch.setSystemMode(netMobileWatch.getSystemMode());
        }
        mobileWatch.setRole(netMobileWatch.getRole());
        mobileWatch.setMobileNumber(netMobileWatch.getMobileNumber());
        return mobileWatch;
    }

    /**
     * Same pattern as the account list: a null list gives an empty list, and each element is
     * converted independently in input order.
     */
    public static List<MobileWatch> netMobileWatchListToMobileWatches(List<NetMobileWatch> list){
        List<MobileWatch> mwList = new ArrayList<MobileWatch>();
        if ( null == list ) return mwList;

        for ( NetMobileWatch netMobileWatch : list ){
            mwList.add(netMobileWatchToMobileWatch(netMobileWatch));
        }
        return mwList;
    }


    /**
     * Copies every field of the server watch account onto the app model, one setter per getter. IM
     * info is the one field that is transformed rather than copied.
     */
    public static WatchAccount netWatchAccountToWatchAccount(NetWatchAccount netWatchAccount) {
        WatchAccount watchAccount = new WatchAccount();
        // The server id feeds both watchId and watchAccountId, so the two always hold the same
        // value for accounts built here.
        watchAccount.setWatchId(netWatchAccount.getId());
        watchAccount.setWatchAccountId(netWatchAccount.getId());
        watchAccount.setNumber(netWatchAccount.getNumber());
        watchAccount.setShortNumber(netWatchAccount.getShortNumber());
        watchAccount.setName(netWatchAccount.getName());
        watchAccount.setGender(netWatchAccount.getGender());
        watchAccount.setGrade(netWatchAccount.getGrade());
        watchAccount.setIcon(netWatchAccount.getIcon());
        watchAccount.setBirthday(netWatchAccount.getBirthday());
        watchAccount.setHeight(netWatchAccount.getHeight());
        watchAccount.setWeight(netWatchAccount.getWeight());
        watchAccount.setCoins(netWatchAccount.getCoins());
        watchAccount.setImei(netWatchAccount.getImei());
        watchAccount.setFirmware(netWatchAccount.getFirmware());
        watchAccount.setTelcos(netWatchAccount.getTelcos());
        watchAccount.setModel(netWatchAccount.getModel());
        watchAccount.setSerial(netWatchAccount.getSerial());
        watchAccount.setWifiAddr(netWatchAccount.getWifiAddr());
        watchAccount.setBluetoothAddr(netWatchAccount.getBluetoothAddr());
        watchAccount.setReleaseDate(netWatchAccount.getReleaseDate());
        watchAccount.setOffTime(netWatchAccount.getOffTime());
        watchAccount.setOnTime(netWatchAccount.getOnTime());
        watchAccount.setPeriod(netWatchAccount.getPeriod());
        watchAccount.setRingSound(netWatchAccount.getRingSound());
        watchAccount.setMsgSound(netWatchAccount.getMsgSound());
        watchAccount.setOffTimeSwitch(netWatchAccount.getOffTimeSwitch());
        watchAccount.setOnTimeSwitch(netWatchAccount.getOnTimeSwitch());
        watchAccount.setPowerSaveModeSwitch(netWatchAccount.getPowerSaveModeSwitch());
        watchAccount.setPowerLowProtectSwitch(netWatchAccount.getPowerLowProtectSwitch());
        watchAccount.setForceCallSwitch(netWatchAccount.getForceCallSwitch());
        watchAccount.setLocationAlertSwitch(netWatchAccount.getLocationAlertSwitch());
        watchAccount.setSchoolMuteSwitch(netWatchAccount.getSchoolMuteSwitch());
        watchAccount.setRingSoundSwitch(netWatchAccount.getRingSoundSwitch());
        watchAccount.setMsgSoundSwitch(netWatchAccount.getMsgSoundSwitch());
        watchAccount.setRingVibrationSwitch(netWatchAccount.getRingVibrationSwitch());
        watchAccount.setMsgVibrationSwitch(netWatchAccount.getMsgVibrationSwitch());
        watchAccount.setCallSwitch(netWatchAccount.getCallSwitch());
        watchAccount.setChatSwitch(netWatchAccount.getChatSwitch());
        watchAccount.setLocateSwitch(netWatchAccount.getLocateSwitch());
        watchAccount.setRefuseStrangerSwitch(netWatchAccount.getRefuseStrangerSwitch());
        watchAccount.setInteractionCallSwitch(netWatchAccount.getInteractionCallSwitch());
        watchAccount.setLightTime(netWatchAccount.getLightTime());
        watchAccount.setBindNumber(netWatchAccount.getBindNumber());
        watchAccount.setIsReset(netWatchAccount.getIsReset());
        watchAccount.setBattery(netWatchAccount.getBattery());
        watchAccount.setWatchSyncKey(netWatchAccount.getWatchSyncKey());
        watchAccount.setTakeSwitch(netWatchAccount.getTakeSwitch());
        watchAccount.setWaterSwitch(netWatchAccount.getWaterSwitch());
        watchAccount.setTimeFormat(netWatchAccount.getTimeFormat());
        watchAccount.setLossSwitch(netWatchAccount.getLossSwitch());
        watchAccount.setShakeSwitch(netWatchAccount.getShakeSwitch());
        watchAccount.setClassModeHolidaySwitch(netWatchAccount.getClassModeHolidaySwitch());
        watchAccount.setClassModeCallSwitch(netWatchAccount.getClassModeCallSwitch());
        watchAccount.setDialingSwitch(netWatchAccount.getDialingSwitch());
        watchAccount.setLocationSwitch(netWatchAccount.getLocationSwitch());
        watchAccount.setSystemMode(netWatchAccount.getSystemMode());
        watchAccount.setHolidayGuardSwitch(netWatchAccount.getHolidayGuardSwitch());
        watchAccount.setNetworkMode(netWatchAccount.getNetworkMode());
        watchAccount.setVolteSwitch(netWatchAccount.getVolteSwitch());
        watchAccount.setAutoTimeZoneSwitch(netWatchAccount.getAutoTimeZoneSwitch());
        watchAccount.setGlobalTimeZone(netWatchAccount.getGlobalTimeZone());
        watchAccount.setLanguage(netWatchAccount.getLanguage());
        watchAccount.setInnerModel(netWatchAccount.getInnerModel());
        watchAccount.setVersionBuildTime(netWatchAccount.getVersionBuildTime());
        watchAccount.setShortModel(netWatchAccount.getShortModel());
        watchAccount.setNumberFrom(netWatchAccount.getNumberFrom());
        // The IM account info is serialized to a JSON string without a null check, so whatever
        // JSONUtil.toJSON yields for an absent value is what gets stored.
        watchAccount.setImAccountInfo(JSONUtil.toJSON(netWatchAccount.getImAccountInfo()));
        watchAccount.setClasses(netWatchAccount.getClasses());
        return watchAccount;
    }

    /**
     * A null list gives an empty list; the order of the output matches the order of the input.
     */
    public static List<WatchAccount> netWatchAccountListToWatchAccounts(List<NetWatchAccount> netWatchAccountList){
        List<WatchAccount> watchAccountList=new ArrayList<WatchAccount>();
        if(netWatchAccountList==null){
            return watchAccountList;
        }
        for(NetWatchAccount netWatchAccount:netWatchAccountList){
            watchAccountList.add(netWatchAccountToWatchAccount(netWatchAccount));
        }
        return watchAccountList;
    }

    /**
     * Reverse of netMobileWatchToMobileWatch for sending a binding back to the server. The IM
     * dialog ids are not carried over. mobileWatchId returns to the bean's id field.
     */
    public static NetMobileWatch mobileWatchToNetMobileWatch(MobileWatch mobileWatch){
        NetMobileWatch netMobileWatch=new NetMobileWatch();
        netMobileWatch.setId(mobileWatch.getMobileWatchId());
        netMobileWatch.setMobileId(mobileWatch.getMobileId());
        netMobileWatch.setWatchSyncKey(mobileWatch.getWatchSyncKey());
        netMobileWatch.setSalutation(mobileWatch.getRelation());
        netMobileWatch.setRole(mobileWatch.getRole());
        netMobileWatch.setSystemMode(mobileWatch.getSystemMode());
        netMobileWatch.setMobileNumber(mobileWatch.getMobileNumber());
        // A null bindType leaves the server type unset. Any other value passes through
        // relationTypeToNetRelationType, so a round trip keeps FIRST through FOURTH. A server
        // value that came in as something unknown goes back as whatever RelationType.NONE maps to,
        // not as the original number.
        if(mobileWatch.getBindType()!=null){
            netMobileWatch.setType(relationTypeToNetRelationType(mobileWatch.getBindType()));
        }
        netMobileWatch.setWatchId(mobileWatch.getWatchId());
        return netMobileWatch;
    }

    /**
     * Builds the outgoing server bean from the app model, using watchId as the bean id. Only a
     * subset of fields is sent. Among others, ringSound, msgSound, powerSaveModeSwitch,
     * locateSwitch, releaseDate, isReset, networkMode and imAccountInfo are not set on the
     * outgoing bean.
     */
    public static NetWatchAccount watchAccountToNetWatchAccount(WatchAccount watchAccount){
        NetWatchAccount netWatchAccount=new NetWatchAccount();
        netWatchAccount.setId(watchAccount.getWatchId());
        netWatchAccount.setBindNumber(watchAccount.getBindNumber());
        netWatchAccount.setImei(watchAccount.getImei());
        netWatchAccount.setName(watchAccount.getName());
        netWatchAccount.setIcon(watchAccount.getIcon());
        netWatchAccount.setNumber(watchAccount.getNumber());
        netWatchAccount.setShortNumber(watchAccount.getShortNumber());
        netWatchAccount.setBattery(watchAccount.getBattery());
        netWatchAccount.setBirthday(watchAccount.getBirthday());
        netWatchAccount.setGender(watchAccount.getGender());
        netWatchAccount.setGrade(watchAccount.getGrade());
        netWatchAccount.setWeight(watchAccount.getWeight());
        netWatchAccount.setHeight(watchAccount.getHeight());
        netWatchAccount.setForceCallSwitch(watchAccount.getForceCallSwitch());
        netWatchAccount.setInteractionCallSwitch(watchAccount.getInteractionCallSwitch());
        netWatchAccount.setLocationAlertSwitch(watchAccount.getLocationAlertSwitch());
        netWatchAccount.setPowerLowProtectSwitch(watchAccount.getPowerLowProtectSwitch());
        netWatchAccount.setSchoolMuteSwitch(watchAccount.getSchoolMuteSwitch());
        netWatchAccount.setOnTimeSwitch(watchAccount.getOnTimeSwitch());
        netWatchAccount.setOffTimeSwitch(watchAccount.getOffTimeSwitch());
        netWatchAccount.setRefuseStrangerSwitch(watchAccount.getRefuseStrangerSwitch());
        netWatchAccount.setLightTime(watchAccount.getLightTime());
        netWatchAccount.setPeriod(watchAccount.getPeriod());
        netWatchAccount.setOffTime(watchAccount.getOffTime());
        netWatchAccount.setOnTime(watchAccount.getOnTime());
        netWatchAccount.setRingSoundSwitch(watchAccount.getRingSoundSwitch());
        netWatchAccount.setRingVibrationSwitch(watchAccount.getRingVibrationSwitch());
        netWatchAccount.setMsgSoundSwitch(watchAccount.getMsgSoundSwitch());
        netWatchAccount.setMsgVibrationSwitch(watchAccount.getMsgVibrationSwitch());
        netWatchAccount.setFirmware(watchAccount.getFirmware());
        netWatchAccount.setTelcos(watchAccount.getTelcos());
        netWatchAccount.setModel(watchAccount.getModel());
        netWatchAccount.setBluetoothAddr(watchAccount.getBluetoothAddr());
        netWatchAccount.setWifiAddr(watchAccount.getWifiAddr());
        netWatchAccount.setSerial(watchAccount.getSerial());
        netWatchAccount.setCallSwitch(watchAccount.getCallSwitch());
        netWatchAccount.setChatSwitch(watchAccount.getChatSwitch());
        netWatchAccount.setCoins(watchAccount.getCoins());
        netWatchAccount.setWatchSyncKey(watchAccount.getWatchSyncKey());
        netWatchAccount.setWaterSwitch(watchAccount.getWaterSwitch());
        netWatchAccount.setTakeSwitch(watchAccount.getTakeSwitch());
        netWatchAccount.setTimeFormat(watchAccount.getTimeFormat());
        netWatchAccount.setLossSwitch(watchAccount.getLossSwitch());
        netWatchAccount.setShakeSwitch(watchAccount.getShakeSwitch());
        netWatchAccount.setClassModeHolidaySwitch(watchAccount.getClassModeHolidaySwitch());
        netWatchAccount.setDialingSwitch(watchAccount.getDialingSwitch());
        netWatchAccount.setLocationSwitch(watchAccount.getLocationSwitch());
        // systemMode is sent only when the model has one, so a null is never written into the bean
        // through this setter.
        if(watchAccount.getSystemMode()!=null){
            netWatchAccount.setSystemMode(watchAccount.getSystemMode());
        }
        netWatchAccount.setHolidayGuardSwitch(watchAccount.getHolidayGuardSwitch());
        netWatchAccount.setClassModeCallSwitch(watchAccount.getClassModeCallSwitch());
        netWatchAccount.setInnerModel(watchAccount.getInnerModel());
        netWatchAccount.setVersionBuildTime(watchAccount.getVersionBuildTime());
        netWatchAccount.setShortModel(watchAccount.getShortModel());
        netWatchAccount.setNumberFrom(watchAccount.getNumberFrom());
        netWatchAccount.setClasses(watchAccount.getClasses());
        netWatchAccount.setVolteSwitch(watchAccount.getVolteSwitch());
        netWatchAccount.setGlobalTimeZone(watchAccount.getGlobalTimeZone());
        netWatchAccount.setAutoTimeZoneSwitch(watchAccount.getAutoTimeZoneSwitch());
        netWatchAccount.setLanguage(watchAccount.getLanguage());
        return  netWatchAccount;
    }

    // Maps a server relation type to the local one; unmatched values fall back to the default.
    private static Integer netRelationTypeToRelationType(Integer netRelationType){
        // Calling equals on the constant lets a null argument match nothing and fall through to
        // NONE instead of throwing. equals compares values, so the match does not depend on the
        // boxed argument being the same object as the constant.
        if(NetRelationType.FIRST.equals(netRelationType)){
            return RelationType.FIRST;
        }
        if(NetRelationType.SECOND.equals(netRelationType)){
            return RelationType.SECOND;
        }
        if(NetRelationType.THIRD.equals(netRelationType)){
            return RelationType.THIRD;
        }
        if(NetRelationType.FOURTH.equals(netRelationType)){
            return RelationType.FOURTH;
        }
        // Reached for null and for every value that is not one of the four known types, so the
        // result of this helper is never null as long as RelationType.NONE is not null.
        return RelationType.NONE;
    }

    // Maps a local relation type to the server one; unmatched values fall back to the default.
    private static Integer relationTypeToNetRelationType(Integer relationType){
        // Null or unknown local values fall through to NetRelationType.NONE.
        if(RelationType.FIRST.equals(relationType)){
            // The same four-way table as the method above, read in the opposite direction. Keeping
            // the two tables in step is what lets a known type survive a round trip unchanged.
            return NetRelationType.FIRST;
        }
        if(RelationType.SECOND.equals(relationType)){
            return NetRelationType.SECOND;
        }
        if(RelationType.THIRD.equals(relationType)){
            return NetRelationType.THIRD;
        }
        if(RelationType.FOURTH.equals(relationType)){
            return NetRelationType.FOURTH;
        }
        return NetRelationType.NONE;
    }


    /**
     * Builds a partial WatchAccount from baby-centre data. The ids are set before the null check,
     * so even a missing BabyCenter gives an account keyed by watchId, with every other field left
     * unset.
     */
    public static WatchAccount babyCenterToWatchAccount(String watchId, BabyCenter babyCenter) {
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchAccountId(watchId);
        watchAccount.setWatchId(watchId);
        // An early return here means callers always get a non-null account from this method, even
        // with no data to copy.
        if (null == babyCenter) {
            return watchAccount;
        }
        watchAccount.setIcon(babyCenter.getIcon());
        watchAccount.setPeriod(babyCenter.getPeriod());
        watchAccount.setOffTimeSwitch(babyCenter.getOffTimeSwitch());
        watchAccount.setPowerLowProtectSwitch(babyCenter.getPowerLowProtectSwitch());
        watchAccount.setForceCallSwitch(babyCenter.getForceCallSwitch());
        watchAccount.setSchoolMuteSwitch(babyCenter.getSchoolMuteSwitch());
        watchAccount.setRingSoundSwitch(babyCenter.getRingSoundSwitch());
        watchAccount.setMsgSoundSwitch(babyCenter.getMsgSoundSwitch());
        watchAccount.setRingVibrationSwitch(babyCenter.getRingVibrationSwitch());
        watchAccount.setMsgVibrationSwitch(babyCenter.getMsgVibrationSwitch());

        // locateSwitch serves as a fallback for locationAlertSwitch. For example,
        // locationAlertSwitch null and locateSwitch 1 gives the account a locationAlertSwitch of
        // 1, while locationAlertSwitch 0 gives 0 regardless of locateSwitch.
        if (null == babyCenter.getLocationAlertSwitch()) {
            watchAccount.setLocationAlertSwitch(babyCenter.getLocateSwitch());
        } else {
            watchAccount.setLocationAlertSwitch(babyCenter.getLocationAlertSwitch());
        }
        watchAccount.setRefuseStrangerSwitch(babyCenter.getRefuseStrangerSwitch());
        watchAccount.setInteractionCallSwitch(babyCenter.getInteractionCallSwitch());
        watchAccount.setLightTime(babyCenter.getLightTime());
        watchAccount.setOnTime(babyCenter.getOnTime());
        watchAccount.setOffTime(babyCenter.getOffTime());
        watchAccount.setName(babyCenter.getName());
        watchAccount.setGender(babyCenter.getGender());

        watchAccount.setTakeSwitch(babyCenter.getTakeSwitch());
        watchAccount.setWaterSwitch(babyCenter.getWaterSwitch());
        watchAccount.setDialingSwitch(babyCenter.getDialingSwitch());
        watchAccount.setLocationSwitch(babyCenter.getLocationSwitch());

        // BabyCenter holds the birthday as a Date, and getTime() turns it into milliseconds since
        // the epoch for WatchAccount. A null birthday leaves the account's birthday unset rather
        // than throwing.
        if (null != babyCenter.getBirthday()) {
            watchAccount.setBirthday(babyCenter.getBirthday().getTime());
        }
        watchAccount.setGrade(babyCenter.getGrade());
        watchAccount.setClasses(babyCenter.getClasses());
        watchAccount.setNumber(babyCenter.getNumber());
        return watchAccount;
    }

    /**
     * Only the MAC address and the network name are carried over to the outgoing bean.
     */
    public static NetWifiBean schoolGuardWifiToNetWifiBean(SchoolGuardWifi schoolGuardWifi) {
        NetWifiBean netWifiBean = new NetWifiBean();
        netWifiBean.setMac(schoolGuardWifi.getMac());
        netWifiBean.setName(schoolGuardWifi.getName());
        return netWifiBean;
    }

    /**
     * Maps the app's school guard settings to the server bean. sgSetId becomes the bean id, and
     * isFromBabyInfo is included on the way out.
     */
    public static NetSchoolGuardSet schoolGuardSetToNetSchoolGuardSet(SchoolGuardSet schoolGuardSet) {
        NetSchoolGuardSet netSchoolGuardSet=new NetSchoolGuardSet();
        netSchoolGuardSet.setId(schoolGuardSet.getSgSetId());
        netSchoolGuardSet.setWatchId(schoolGuardSet.getWatchId());
        netSchoolGuardSet.setArriveSwitch(schoolGuardSet.getArriveSwitch());
        netSchoolGuardSet.setDescribe(schoolGuardSet.getDescribe());
        netSchoolGuardSet.setLeaveSwitch(schoolGuardSet.getLeaveSwitch());
        netSchoolGuardSet.setPeriod(schoolGuardSet.getPeriod());
        netSchoolGuardSet.setShape(schoolGuardSet.getShape());
        netSchoolGuardSet.setType(schoolGuardSet.getType());
        netSchoolGuardSet.setUpdateTime(schoolGuardSet.getUpdateTime());
        netSchoolGuardSet.setZone(schoolGuardSet.getZone());
        netSchoolGuardSet.setAddress(schoolGuardSet.getAddress());
        netSchoolGuardSet.setIsFromBabyInfo(schoolGuardSet.getIsFromBabyInfo());
        netSchoolGuardSet.setLegalHolidaySwitch(schoolGuardSet.getLegalHolidaySwitch());
        netSchoolGuardSet.setUpdateFamilyWifiSwitch(schoolGuardSet.getUpdateFamilyWifiSwitch());
        netSchoolGuardSet.setFamilyWifi(schoolGuardSet.getFamilyWifi());
        return netSchoolGuardSet;
    }

    /**
     * The inverse mapping: the bean id returns to sgSetId. isFromBabyInfo is not read back, so a
     * round trip through the server bean leaves it unset on the new SchoolGuardSet.
     */
    public static SchoolGuardSet netSchoolGuardSetToSchoolGuardSet(NetSchoolGuardSet netSchoolGuardSet) {
        SchoolGuardSet schoolGuardSet=new SchoolGuardSet();
        schoolGuardSet.setSgSetId(netSchoolGuardSet.getId());
        schoolGuardSet.setWatchId(netSchoolGuardSet.getWatchId());
        schoolGuardSet.setArriveSwitch(netSchoolGuardSet.getArriveSwitch());
        schoolGuardSet.setDescribe(netSchoolGuardSet.getDescribe());
        schoolGuardSet.setLeaveSwitch(netSchoolGuardSet.getLeaveSwitch());
        schoolGuardSet.setPeriod(netSchoolGuardSet.getPeriod());
        schoolGuardSet.setShape(netSchoolGuardSet.getShape());
        schoolGuardSet.setType(netSchoolGuardSet.getType());
        schoolGuardSet.setUpdateTime(netSchoolGuardSet.getUpdateTime());
        schoolGuardSet.setZone(netSchoolGuardSet.getZone());
        schoolGuardSet.setAddress(netSchoolGuardSet.getAddress());
        schoolGuardSet.setLegalHolidaySwitch(netSchoolGuardSet.getLegalHolidaySwitch());
        schoolGuardSet.setUpdateFamilyWifiSwitch(netSchoolGuardSet.getUpdateFamilyWifiSwitch());
        schoolGuardSet.setFamilyWifi(netSchoolGuardSet.getFamilyWifi());
        return schoolGuardSet;
    }


    /**
     * Copies a school guard warning from the server into the app model. The server id is stored in
     * the field named wgWarnId, and both the plain and the Baidu coordinate sets are kept side by
     * side.
     */
    public static SchoolGuardWarn netSchoolGuardWarnToSchoolGuardWarn(NetSchoolGuardWarn netSchoolGuardWarn) {
        SchoolGuardWarn schoolGuardWarn = new SchoolGuardWarn();
        schoolGuardWarn.setWgWarnId(netSchoolGuardWarn.getId());
        schoolGuardWarn.setWatchId(netSchoolGuardWarn.getWatchId());
        schoolGuardWarn.setType(netSchoolGuardWarn.getType());
        schoolGuardWarn.setContent(netSchoolGuardWarn.getContent());
        schoolGuardWarn.setCreateTime(netSchoolGuardWarn.getCreateTime());
        schoolGuardWarn.setLatitude(netSchoolGuardWarn.getLatitude());
        schoolGuardWarn.setLongitude(netSchoolGuardWarn.getLongitude());
        schoolGuardWarn.setRadius(netSchoolGuardWarn.getRadius());
        schoolGuardWarn.setAddress(netSchoolGuardWarn.getAddress());
        schoolGuardWarn.setTitle(netSchoolGuardWarn.getTitle());
        schoolGuardWarn.setAlert(netSchoolGuardWarn.getAlert());
        schoolGuardWarn.setBaiduLatitude(netSchoolGuardWarn.getBaiduLatitude());
        schoolGuardWarn.setBaiduLongitude(netSchoolGuardWarn.getBaiduLongitude());
        schoolGuardWarn.setBaiduRadius(netSchoolGuardWarn.getBaiduRadius());
        // markLoc is a JSON text parsed into a string map, and only its "siteName" key is used.
        // For example, {"siteName":"Library"} sets siteName to "Library". A map without that key
        // sets null, and a parse result of null leaves siteName untouched.
        Map<String, String> map = (Map<String, String>) JSONUtil.toCollection(netSchoolGuardWarn.getMarkLoc(), Map.class, String.class, String.class);
        if (map != null) {
            schoolGuardWarn.setSiteName(map.get("siteName"));
        }
        return schoolGuardWarn;
    }

    /**
     * The watch id comes from the caller rather than from the server bean. The MAC address is
     * stored as BSSID and the network name as SSID, matching Wi-Fi terms.
     */
    public static WatchWiFi netWatchWiFiToWatchWiFi(NetWatchWiFi netWatchWiFi, String watchId) {
        WatchWiFi watchWiFi = new WatchWiFi();
        watchWiFi.setWatchId(watchId);
        watchWiFi.setBSSID(netWatchWiFi.getMac());
        watchWiFi.setSSID(netWatchWiFi.getName());
        watchWiFi.setSignalth(netWatchWiFi.getSignalth());
        return watchWiFi;
    }

    /**
     * Turns a view inquiry entity into a Telinq record tied to the given phone. Note the crossed
     * ids: the entity's dataId becomes the record's id, and the entity's id becomes telinqId.
     * smsContent is stored as content.
     */
    public static Telinq telinquiryEntityToTelinq(TelinquiryEntity entity, String mobileId) {
        Telinq telinq = new Telinq();
        telinq.setId(entity.getDataId());
        telinq.setContent(entity.getSmsContent());
        telinq.setAnalysis(entity.getAnalysis());
        telinq.setCreateTime(entity.getCreateTime());
        telinq.setPlmn(entity.getPlmn());
        telinq.setSendNumber(entity.getSendNumber());
        telinq.setTelinqId(entity.getId());
        telinq.setType(entity.getType());
        telinq.setWatchId(entity.getWatchId());
        telinq.setWatchSN(entity.getWatchSN());
        telinq.setMobileId(mobileId);
        return telinq;
    }

    /**
     * The list must not be null, because the enhanced for loop dereferences it. The same mobileId
     * is stamped on every converted record.
     */
    public static List<Telinq> telinquiryEntityListToTelinqs(List<TelinquiryEntity> telinquiryEntities, String mobileId) {
        List<Telinq> telinqList = new ArrayList<Telinq>();
        for (TelinquiryEntity entity : telinquiryEntities) {
            telinqList.add(telinquiryEntityToTelinq(entity, mobileId));
        }
        return telinqList;
    }

    /**
     * The reverse of telinquiryEntityToTelinq, undoing the id swap: id goes back to dataId and
     * telinqId back to id. It also carries status, which the forward conversion does not set.
     * mobileId is not copied to the entity.
     */
    public static TelinquiryEntity telinqToTelinquiryEntity(Telinq telinq) {
        TelinquiryEntity telinquiryEntity = new TelinquiryEntity();
        telinquiryEntity.setDataId(telinq.getId());
        telinquiryEntity.setAnalysis(telinq.getAnalysis());
        telinquiryEntity.setSmsContent(telinq.getContent());
        telinquiryEntity.setWatchSN(telinq.getWatchSN());
        telinquiryEntity.setWatchId(telinq.getWatchId());
        telinquiryEntity.setType(telinq.getType());
        telinquiryEntity.setCreateTime(telinq.getCreateTime());
        telinquiryEntity.setId(telinq.getTelinqId());
        telinquiryEntity.setPlmn(telinq.getPlmn());
        telinquiryEntity.setSendNumber(telinq.getSendNumber());
        telinquiryEntity.setStatus(telinq.getStatus());
        return telinquiryEntity;
    }

    /**
     * As in the forward list converter, a null list throws in the loop. Each record maps to
     * exactly one entity, and input order is kept.
     */
    public static List<TelinquiryEntity> telinqListToTelinquiryEntities(List<Telinq> telinqList) {
        List<TelinquiryEntity> telinquiryEntities = new ArrayList<TelinquiryEntity>();
        for (Telinq telinq : telinqList) {
            telinquiryEntities.add(telinqToTelinquiryEntity(telinq));
        }
        return telinquiryEntities;
    }

    /**
     * Returns null, not an empty list, when the input is null or empty, so callers must test for
     * null before using the result. operateType is applied to every record in the batch.
     */
    public static List<WatchIntegralRecord> integralRecordBeansToWatchIntegralRecords(List<IntegralRecordBean>
                                                                                              integralRecordBeans, String watchId, int operateType) {
        List<WatchIntegralRecord> watchIntegralRecords = new ArrayList<WatchIntegralRecord>();
        if (null == integralRecordBeans || integralRecordBeans.isEmpty()) {
            return null;
        } else {
            for (IntegralRecordBean integralRecordBean : integralRecordBeans) {
                // The helper returns null for a null bean or an empty watchId, and such entries
                // are skipped. Because watchId is shared by the whole batch, an empty watchId
                // turns three beans into an empty, non-null list. With watchId "w1" and one null
                // bean among three, two records are kept. The helper is called again to produce
                // the object that is added.
                if (null != integralRecordBeanToWatchIntegralRecord(integralRecordBean, watchId, operateType)){
                    watchIntegralRecords.add(integralRecordBeanToWatchIntegralRecord(integralRecordBean, watchId, operateType));
                }
            }
        }
        return watchIntegralRecords;
    }

    /**
     * Copies one points record and stamps it with the caller's watchId and operateType. The bean
     * carries no watch or operation type of its own in this mapping.
     */
    private static WatchIntegralRecord integralRecordBeanToWatchIntegralRecord(IntegralRecordBean integralRecordBean,
                                                                               String watchId, int operateType) {
        if (null == integralRecordBean || TextUtils.isEmpty(watchId)) {
            return null;
        }
        WatchIntegralRecord watchIntegralRecord = new WatchIntegralRecord();
        watchIntegralRecord.setRuleName(integralRecordBean.getRuleName());
        watchIntegralRecord.setOperationTime(integralRecordBean.getOperationTime());
        watchIntegralRecord.setIntegralChange(integralRecordBean.getIntegralChange());
        watchIntegralRecord.setSalutation(integralRecordBean.getSalutation());
        watchIntegralRecord.setOperationStatus(integralRecordBean.getOperationStatus());
        watchIntegralRecord.setWatchId(watchId);
        watchIntegralRecord.setOperateType(operateType);
        watchIntegralRecord.setOperationId(integralRecordBean.getOperationId());
        return watchIntegralRecord;
    }

    /**
     * Only the daily task list of IntegralTaskList is read. The result is null when the task list
     * is null, when watchId is empty, or when there are no daily tasks; otherwise it is a list
     * without null entries.
     */
    public static List<WatchIntegralTask> integralTaskListToWatchIntegralTasks(IntegralTaskList integralTaskList,
                                                                               String watchId) {
        List<WatchIntegralTask> watchIntegralTasks = new ArrayList<WatchIntegralTask>();
        if (null == integralTaskList || TextUtils.isEmpty(watchId)) {
            return null;
        }
        List<IntegralTaskBean> integralTaskBeans = integralTaskList.getTaskListDaily();
        if (null == integralTaskBeans || integralTaskBeans.isEmpty()) {
            return null;
        } else {
            for (IntegralTaskBean integralTaskBean : integralTaskBeans) {
                // Here the helper is called once per bean and its result reused, so a null bean is
                // skipped without building a second object.
                WatchIntegralTask watchIntegralTask = integralTaskBeanToWatchIntegralTask(integralTaskBean, watchId);
                if (null != watchIntegralTask) {
                    watchIntegralTasks.add(watchIntegralTask);
                }
            }
        }
        return watchIntegralTasks;
    }

    /**
     * Copies one task and stamps it with watchId; returns null for a null bean or an empty
     * watchId, which the caller uses as a skip signal.
     */
    private static WatchIntegralTask integralTaskBeanToWatchIntegralTask(IntegralTaskBean integralTaskBean, String watchId) {
        if (null == integralTaskBean || TextUtils.isEmpty(watchId)) {
            return null;
        }
        WatchIntegralTask watchIntegralTask = new WatchIntegralTask();
        watchIntegralTask.setWatchId(watchId);
        watchIntegralTask.setCode(integralTaskBean.getCode());
        watchIntegralTask.setName(integralTaskBean.getName());
        watchIntegralTask.setType(integralTaskBean.getType());
        watchIntegralTask.setTargetCompletionNum(integralTaskBean.getTargetCompletionNum());
        watchIntegralTask.setStepFinishedCount(integralTaskBean.getStepFinishedCount());
        watchIntegralTask.setIntegral(integralTaskBean.getIntegral());
        watchIntegralTask.setLatestVersion(integralTaskBean.getLatestVersion());
        watchIntegralTask.setTaskPictureUrl(integralTaskBean.getTaskPictureUrl());
        watchIntegralTask.setAndroidController(integralTaskBean.getAndroidController());
        return watchIntegralTask;
    }

    /**
     * A null list gives an empty list, but null elements are not skipped. Each becomes an empty
     * share object, so the output size always equals the input size. For example, [a, null] gives
     * two shares, the second with no fields set.
     */
    public static List<WatchIntegralShare> shareInfoListToWatchIntegralShares(List<ShareInfo> netShareInfos) {
        List<WatchIntegralShare> shares = new ArrayList<WatchIntegralShare>();
        if (null == netShareInfos) {
            return shares;
        }
        for (ShareInfo netShareInfo : netShareInfos) {
            WatchIntegralShare share = shareInfoToWatchIntegralShare(netShareInfo);
            shares.add(share);
        }
        return shares;
    }

    /**
     * A null ShareInfo logs a warning and yields a blank WatchIntegralShare instead of null, which
     * keeps the list converter from ever adding null.
     */
    private static WatchIntegralShare shareInfoToWatchIntegralShare(ShareInfo shareInfo) {
        WatchIntegralShare share = new WatchIntegralShare();
        if (null == shareInfo) {
            LogUtil.w("netShareInfo == null");
            return share;
        }
        // Field names differ between the two types: shareId becomes shareID, title becomes
        // shareTitle, content becomes shareContent and imgUrl becomes sharePic.
        share.setShareID(shareInfo.getShareId());
        share.setShareTitle(shareInfo.getTitle());
        share.setShareContent(shareInfo.getContent());
        share.setSharePic(shareInfo.getImgUrl());
        share.setShareUrl(shareInfo.getShareUrl());
        return share;
    }

    /**
     * Flattens the points account part and the sign-in part of IntegralInfo into one
     * WatchIntegral. Null is returned if any argument is missing or empty, or if either part is
     * absent, so a half-filled result is never produced.
     */
    public static WatchIntegral integralInfoToWatchIntegral(String watchId, String mobileId, IntegralInfo integralInfo) {
        if (null == integralInfo || TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }
        // Both sub-beans are fetched before any object is created, so the null check below can
        // reject the input without side effects.
        AccountIntegralBean accountIntegral = integralInfo.getScoreAccountInfo();
        IntegralSignBean integralSign = integralInfo.getSignInfo();
        if (null == accountIntegral || null == integralSign) {
            return null;
        }
        WatchIntegral watchIntegral = new WatchIntegral();
        watchIntegral.setWatchId(watchId);
        watchIntegral.setMobileId(mobileId);
        watchIntegral.setIntegral(accountIntegral.getIntegral());
        watchIntegral.setLevel(accountIntegral.getLevel());
        watchIntegral.setLevelTitle(accountIntegral.getLevelTitle());
        watchIntegral.setEmpirical(accountIntegral.getEmpirical());
        watchIntegral.setNextLevelExp(accountIntegral.getNextLevelExp());
        watchIntegral.setContinuousDays(integralSign.getContinuousDays());
        watchIntegral.setTotalSignCount(integralSign.getTotalSignCount());
        watchIntegral.setLastSignReward(integralSign.getLastSignReward());
        watchIntegral.setLastSignDate(integralSign.getLastSignDate());
        watchIntegral.setHasSigned(integralSign.getHasSigned());
        return watchIntegral;
    }

    /**
     * There is no null check in this direction: a null reminder throws NullPointerException at the
     * first getter. The view id is stored as timedReminderId.
     */
    public static DbTimedReminder timedReminderToDbTimedReminder(TimedReminder timedReminder) {
        DbTimedReminder dbTimedReminder = new DbTimedReminder();

        dbTimedReminder.setTimedReminderId(timedReminder.getId());
        dbTimedReminder.setWatchId(timedReminder.getWatchId());
        dbTimedReminder.setTitle(timedReminder.getTitle());
        dbTimedReminder.setHours(timedReminder.getHours());
        dbTimedReminder.setMinutes(timedReminder.getMinutes());
        dbTimedReminder.setWeeks(timedReminder.getWeeks());
        dbTimedReminder.setAlarmVoiceId(timedReminder.getAlarmVoiceId());
        dbTimedReminder.setStatus(timedReminder.getStatus());
        dbTimedReminder.setColor(timedReminder.getColor());
        dbTimedReminder.setWeatherAlarmSwitch(timedReminder.getWeatherAlarmSwitch());
        dbTimedReminder.setDisplay(timedReminder.getDisplay());
        dbTimedReminder.setSoundSwitch(timedReminder.getSoundSwitch());
        dbTimedReminder.setVibrationSwitch(timedReminder.getVibrationSwitch());

        return dbTimedReminder;
    }

    /**
     * Unlike the forward converter, this direction accepts null and returns null. timedReminderId
     * goes back to id.
     */
    public static TimedReminder dbTimedReminderToTimedReminder(DbTimedReminder dbTimedReminder) {
        if (dbTimedReminder == null) {
            return null;
        }
        TimedReminder timedReminder = new TimedReminder();

        timedReminder.setId(dbTimedReminder.getTimedReminderId());
        timedReminder.setWatchId(dbTimedReminder.getWatchId());
        timedReminder.setTitle(dbTimedReminder.getTitle());
        timedReminder.setHours(dbTimedReminder.getHours());
        timedReminder.setMinutes(dbTimedReminder.getMinutes());
        timedReminder.setWeeks(dbTimedReminder.getWeeks());
        timedReminder.setAlarmVoiceId(dbTimedReminder.getAlarmVoiceId());
        timedReminder.setStatus(dbTimedReminder.getStatus());
        timedReminder.setColor(dbTimedReminder.getColor());
        timedReminder.setWeatherAlarmSwitch(dbTimedReminder.getWeatherAlarmSwitch());
        timedReminder.setDisplay(dbTimedReminder.getDisplay());
        timedReminder.setSoundSwitch(dbTimedReminder.getSoundSwitch());
        timedReminder.setVibrationSwitch(dbTimedReminder.getVibrationSwitch());
        return timedReminder;
    }

    /**
     * The mobileId argument ties the theme row to a phone. The server bean has no such field, so
     * dbTimedReminderThemesToNet drops it on the way back.
     */
    public static DbTimedReminderThemes netTimedReminderThemesToDb(NetTimedReminderThemes netTimedReminderThemes, String mobileId) {
        DbTimedReminderThemes dbTimedReminderThemes = new DbTimedReminderThemes();

        dbTimedReminderThemes.setName(netTimedReminderThemes.getName());
        dbTimedReminderThemes.setIcon(netTimedReminderThemes.getIcon());
        dbTimedReminderThemes.setWeatherAlarmSwitch(netTimedReminderThemes.getWeatherAlarmSwitch());
        dbTimedReminderThemes.setDisplay(netTimedReminderThemes.getDisplay());
        dbTimedReminderThemes.setIsNew(netTimedReminderThemes.getIsNew());
        dbTimedReminderThemes.setOrder(netTimedReminderThemes.getOrder());
        dbTimedReminderThemes.setMobileId(mobileId);
        return dbTimedReminderThemes;
    }

    /**
     * Copies the same six display fields as the forward conversion, so the bean sent out never
     * names the owning phone.
     */
    public static NetTimedReminderThemes dbTimedReminderThemesToNet(DbTimedReminderThemes dbTimedReminderThemes) {
        NetTimedReminderThemes netTimedReminderThemes = new NetTimedReminderThemes();

        netTimedReminderThemes.setName(dbTimedReminderThemes.getName());
        netTimedReminderThemes.setIcon(dbTimedReminderThemes.getIcon());
        netTimedReminderThemes.setWeatherAlarmSwitch(dbTimedReminderThemes.getWeatherAlarmSwitch());
        netTimedReminderThemes.setDisplay(dbTimedReminderThemes.getDisplay());
        netTimedReminderThemes.setIsNew(dbTimedReminderThemes.getIsNew());
        netTimedReminderThemes.setOrder(dbTimedReminderThemes.getOrder());
        return netTimedReminderThemes;
    }

    /**
     * Copies the holiday guard record field for field, including the two parallel location slots
     * with suffixes 1 and 2. The view id becomes holidayGuardId.
     */
    public static DbHolidayGuardInfo holidayGuardInfoToDbHolidayGuardInfo(HolidayGuardInfo holidayGuardInfo) {
        DbHolidayGuardInfo dbHolidayGuardInfo = new DbHolidayGuardInfo();
        dbHolidayGuardInfo.setHolidayGuardId(holidayGuardInfo.getId());
        dbHolidayGuardInfo.setWatchId(holidayGuardInfo.getWatchId());
        dbHolidayGuardInfo.setThemeTitle(holidayGuardInfo.getThemeTitle());
        dbHolidayGuardInfo.setBeginTime(holidayGuardInfo.getBeginTime());
        dbHolidayGuardInfo.setEndTime(holidayGuardInfo.getEndTime());
        dbHolidayGuardInfo.setWeek(holidayGuardInfo.getWeek());
        dbHolidayGuardInfo.setGuardStatus(holidayGuardInfo.getGuardStatus());
        dbHolidayGuardInfo.setWifiName(holidayGuardInfo.getWifiName());
        dbHolidayGuardInfo.setWifiMac(holidayGuardInfo.getWifiMac());
        dbHolidayGuardInfo.setCreateTime(holidayGuardInfo.getCreateTime());
        dbHolidayGuardInfo.setAddress1(holidayGuardInfo.getAddress1());
        dbHolidayGuardInfo.setContent1(holidayGuardInfo.getContent1());
        dbHolidayGuardInfo.setType1(holidayGuardInfo.getType1());
        dbHolidayGuardInfo.setLatitude1(holidayGuardInfo.getLatitude1());
        dbHolidayGuardInfo.setLongitude1(holidayGuardInfo.getLongitude1());
        dbHolidayGuardInfo.setRadius1(holidayGuardInfo.getRadius1());
        dbHolidayGuardInfo.setPoiFirstName1(holidayGuardInfo.getPoiFirstName1());
        dbHolidayGuardInfo.setAddress2(holidayGuardInfo.getAddress2());
        dbHolidayGuardInfo.setContent2(holidayGuardInfo.getContent2());
        dbHolidayGuardInfo.setType2(holidayGuardInfo.getType2());
        dbHolidayGuardInfo.setLatitude2(holidayGuardInfo.getLatitude2());
        dbHolidayGuardInfo.setLongitude2(holidayGuardInfo.getLongitude2());
        dbHolidayGuardInfo.setRadius2(holidayGuardInfo.getRadius2());
        dbHolidayGuardInfo.setPoiFirstName2(holidayGuardInfo.getPoiFirstName2());
        dbHolidayGuardInfo.setMarkLoc(holidayGuardInfo.getMarkLoc());
        return dbHolidayGuardInfo;
    }

    /**
     * The exact inverse of the converter above, field for field; holidayGuardId goes back to id.
     */
    public static HolidayGuardInfo dbHolidayGuardInfoToHolidayGuardInfo(DbHolidayGuardInfo dbHolidayGuardInfo) {
        HolidayGuardInfo holidayGuardInfo = new HolidayGuardInfo();
        holidayGuardInfo.setId(dbHolidayGuardInfo.getHolidayGuardId());
        holidayGuardInfo.setWatchId(dbHolidayGuardInfo.getWatchId());
        holidayGuardInfo.setThemeTitle(dbHolidayGuardInfo.getThemeTitle());
        holidayGuardInfo.setBeginTime(dbHolidayGuardInfo.getBeginTime());
        holidayGuardInfo.setEndTime(dbHolidayGuardInfo.getEndTime());
        holidayGuardInfo.setWeek(dbHolidayGuardInfo.getWeek());
        holidayGuardInfo.setGuardStatus(dbHolidayGuardInfo.getGuardStatus());
        holidayGuardInfo.setWifiName(dbHolidayGuardInfo.getWifiName());
        holidayGuardInfo.setWifiMac(dbHolidayGuardInfo.getWifiMac());
        holidayGuardInfo.setCreateTime(dbHolidayGuardInfo.getCreateTime());
        holidayGuardInfo.setAddress1(dbHolidayGuardInfo.getAddress1());
        holidayGuardInfo.setContent1(dbHolidayGuardInfo.getContent1());
        holidayGuardInfo.setType1(dbHolidayGuardInfo.getType1());
        holidayGuardInfo.setLatitude1(dbHolidayGuardInfo.getLatitude1());
        holidayGuardInfo.setLongitude1(dbHolidayGuardInfo.getLongitude1());
        holidayGuardInfo.setRadius1(dbHolidayGuardInfo.getRadius1());
        holidayGuardInfo.setPoiFirstName1(dbHolidayGuardInfo.getPoiFirstName1());
        holidayGuardInfo.setAddress2(dbHolidayGuardInfo.getAddress2());
        holidayGuardInfo.setContent2(dbHolidayGuardInfo.getContent2());
        holidayGuardInfo.setType2(dbHolidayGuardInfo.getType2());
        holidayGuardInfo.setLatitude2(dbHolidayGuardInfo.getLatitude2());
        holidayGuardInfo.setLongitude2(dbHolidayGuardInfo.getLongitude2());
        holidayGuardInfo.setRadius2(dbHolidayGuardInfo.getRadius2());
        holidayGuardInfo.setPoiFirstName2(dbHolidayGuardInfo.getPoiFirstName2());
        holidayGuardInfo.setMarkLoc(dbHolidayGuardInfo.getMarkLoc());
        return holidayGuardInfo;
    }

    /**
     * The view model keeps createTime as milliseconds, which is wrapped in a Date for the database
     * entity. The reverse converter unwraps it with getTime(), so the value survives a round trip
     * to the millisecond.
     */
    public static DbHolidayGuardWarn holidayGuardWarnToDbHolidayGuardWarn(HolidayGuardWarn holidayGuardWarn) {
        DbHolidayGuardWarn dbHolidayGuardWarn = new DbHolidayGuardWarn();
        Date createTime = new Date(holidayGuardWarn.getCreateTime());
        dbHolidayGuardWarn.setHolidayGuardWarnId(holidayGuardWarn.getId());
        dbHolidayGuardWarn.setWatchId(holidayGuardWarn.getWatchId());
        dbHolidayGuardWarn.setType(holidayGuardWarn.getType());
        dbHolidayGuardWarn.setContent(holidayGuardWarn.getContent());
        dbHolidayGuardWarn.setCreateTime(createTime);
        // The coordinates are read through the obtainLatitude, obtainLongitude and obtainRadius
        // accessors. The reverse converter writes them with the plain setLatitude, setLongitude
        // and setRadius setters.
        dbHolidayGuardWarn.setLatitude(holidayGuardWarn.obtainLatitude());
        dbHolidayGuardWarn.setLongitude(holidayGuardWarn.obtainLongitude());
        dbHolidayGuardWarn.setRadius(holidayGuardWarn.obtainRadius());
        dbHolidayGuardWarn.setAddress(holidayGuardWarn.getAddress());
        dbHolidayGuardWarn.setPoiFirstName(holidayGuardWarn.getPoiFirstName());
        dbHolidayGuardWarn.setGuardId(holidayGuardWarn.getGuardId());
        dbHolidayGuardWarn.setMarkLoc(holidayGuardWarn.getMarkLoc());
        return dbHolidayGuardWarn;
    }

    public static HolidayGuardWarn dbHolidayGuardWarnToHolidayGuardWarn(DbHolidayGuardWarn dbHolidayGuardWarn) {
        HolidayGuardWarn holidayGuardWarn = new HolidayGuardWarn();
        holidayGuardWarn.setId(dbHolidayGuardWarn.getHolidayGuardWarnId());
        holidayGuardWarn.setWatchId(dbHolidayGuardWarn.getWatchId());
        holidayGuardWarn.setType(dbHolidayGuardWarn.getType());
        holidayGuardWarn.setContent(dbHolidayGuardWarn.getContent());
        // getCreateTime() on the database entity must not be null here, since calling getTime() on
        // null throws NullPointerException.
        holidayGuardWarn.setCreateTime(dbHolidayGuardWarn.getCreateTime().getTime());
        holidayGuardWarn.setLatitude(dbHolidayGuardWarn.getLatitude());
        holidayGuardWarn.setLongitude(dbHolidayGuardWarn.getLongitude());
        holidayGuardWarn.setRadius(dbHolidayGuardWarn.getRadius());
        holidayGuardWarn.setAddress(dbHolidayGuardWarn.getAddress());
        holidayGuardWarn.setGuardId(dbHolidayGuardWarn.getGuardId());
        holidayGuardWarn.setPoiFirstName(dbHolidayGuardWarn.getPoiFirstName());
        holidayGuardWarn.setMarkLoc(dbHolidayGuardWarn.getMarkLoc());
        return holidayGuardWarn;
    }

    /**
     * A null switch bean gives null, and no database row object is built. The bean id is stored as
     * receiveMsgId.
     */
    public static DbReceiveMsgSwitch receiveMsgSwitchToDb(ReceiveMsgSwitch receiveMsgSwitch) {
        if (receiveMsgSwitch == null) {
            return null;
        }
        DbReceiveMsgSwitch dbReceiveMsgSwitch = new DbReceiveMsgSwitch();
        dbReceiveMsgSwitch.setReceiveMsgId(receiveMsgSwitch.getId());
        dbReceiveMsgSwitch.setMobileId(receiveMsgSwitch.getMobileId());
        dbReceiveMsgSwitch.setWatchId(receiveMsgSwitch.getWatchId());
        dbReceiveMsgSwitch.setCollectionNote(receiveMsgSwitch.getCollectionNote());
        dbReceiveMsgSwitch.setCollectionNoteSN(receiveMsgSwitch.getCollectionNoteSN());
        return dbReceiveMsgSwitch;
    }

    /**
     * The owning phone id comes from the caller, and the message's own id is stored as watchMsgId.
     */
    public static DbWatchMsgContent watchMsgContentToDb(WatchMsgContent watchMsgContent, String mobileId) {
        DbWatchMsgContent dbWatchMsgContent = new DbWatchMsgContent();
        dbWatchMsgContent.setWatchMsgId(watchMsgContent.getId());
        dbWatchMsgContent.setWatchId(watchMsgContent.getWatchId());
        dbWatchMsgContent.setPlmn(watchMsgContent.getPlmn());
        dbWatchMsgContent.setSendNumber(watchMsgContent.getSendNumber());
        dbWatchMsgContent.setType(watchMsgContent.getType());
        dbWatchMsgContent.setAnalysis(watchMsgContent.getAnalysis());
        dbWatchMsgContent.setSmsContent(watchMsgContent.getSmsContent());
        dbWatchMsgContent.setWatchSN(watchMsgContent.getWatchSN());
        dbWatchMsgContent.setCreateTime(watchMsgContent.getCreateTime());
        dbWatchMsgContent.setMobileId(mobileId);
        return dbWatchMsgContent;
    }

    /**
     * dayGoal is stored as goal, and the editing phone's mobileId is stored as updateAccountId.
     */
    public static DbGoal dailyExerciseTargetToDbGoal(DailyExerciseTarget target){
        DbGoal dbGoal = new DbGoal();
        dbGoal.setWatchId(target.getWatchId());
        dbGoal.setGoal(target.getDayGoal());
        dbGoal.setUpdateAccountId(target.getMobileId());
        return dbGoal;
    }

    /**
     * The reverse mapping: goal becomes dayGoal and updateAccountId becomes mobileId again.
     */
    public static DailyExerciseTarget dbGoalToDailyExerciseTarget(DbGoal dbGoal){
        DailyExerciseTarget dailyExerciseTarget = new DailyExerciseTarget();
        dailyExerciseTarget.setDayGoal(dbGoal.getGoal());
        dailyExerciseTarget.setWatchId(dbGoal.getWatchId());
        dailyExerciseTarget.setMobileId(dbGoal.getUpdateAccountId());
        return dailyExerciseTarget;
    }

    /**
     * The step count and its timestamp are copied one to one in both directions, keyed by watchId.
     */
    public static DbCurStep curStepToDbCurStep(CurStep curStep){
        DbCurStep dbCurStep = new DbCurStep();
        dbCurStep.setWatchId(curStep.getWatchId());
        dbCurStep.setCreateTime(curStep.getCreateTime());
        dbCurStep.setCurStep(curStep.getCurStep());
        return dbCurStep;
    }

    public static CurStep dbCurStepToCurStep(DbCurStep dbCurStep){
        CurStep curStep = new CurStep();
        curStep.setWatchId(dbCurStep.getWatchId());
        curStep.setCreateTime(dbCurStep.getCreateTime());
        curStep.setCurStep(dbCurStep.getCurStep());
        return curStep;
    }

    /**
     * The watch id is stored in the entity's accountId field. dbExerciseDataToLastWeekData reads
     * it back from there, so both sides must keep using that pairing.
     */
    public static DbExerciseData lastWeekDataToDbExerciseData(LastWeekData lastWeekData){
        DbExerciseData dbExerciseData = new DbExerciseData();
        dbExerciseData.setAccountId(lastWeekData.getWatchId());
        dbExerciseData.setCreateTime(lastWeekData.getCreateTime());
        dbExerciseData.setCurStep(lastWeekData.getCurStep());
        dbExerciseData.setRecordTime(lastWeekData.getRecordTime());
        return dbExerciseData;
    }

    public static LastWeekData dbExerciseDataToLastWeekData(DbExerciseData dbExerciseData){
        LastWeekData lastWeekData = new LastWeekData();
        lastWeekData.setRecordTime(dbExerciseData.getRecordTime());
        lastWeekData.setCurStep(dbExerciseData.getCurStep());
        lastWeekData.setCreateTime(dbExerciseData.getCreateTime());
        lastWeekData.setWatchId(dbExerciseData.getAccountId());
        return lastWeekData;
    }

    /**
     * The per-hour data value is passed through unchanged; any encoding it has is decided by the
     * two bean types, not here.
     */
    public static DbPerHourData perHourSportDataToDbPerHourData(PerHourSportData perHourSportData){
        DbPerHourData dbPerHourData = new DbPerHourData();
        dbPerHourData.setWatchId(perHourSportData.getWatchId());
        dbPerHourData.setCreateTime(perHourSportData.getCreateTime());
        dbPerHourData.setPerHoursData(perHourSportData.getPerHoursData());
        dbPerHourData.setCreateDate(perHourSportData.getCreateDate());
        return dbPerHourData;
    }

    public static PerHourSportData dbPerHourDataToPerHourSportData(DbPerHourData dbPerHourData){
        PerHourSportData perHourSportData = new PerHourSportData();
        perHourSportData.setWatchId(dbPerHourData.getWatchId());
        perHourSportData.setCreateTime(dbPerHourData.getCreateTime());
        perHourSportData.setPerHoursData(dbPerHourData.getPerHoursData());
        perHourSportData.setCreateDate(dbPerHourData.getCreateDate());
        return perHourSportData;
    }

    /**
     * Copies the three switches and the two owner ids of the app store settings.
     * dbAppMallToAppMallBean copies the same five fields back.
     */
    public static DbAppMall appMallBeanToDbAppMall(AppMallBean appMallBean){
        DbAppMall dbAppMall = new DbAppMall();

        dbAppMall.setAutoUpdateSwitch(appMallBean.getAutoUpdateSwitch());
        dbAppMall.setDownChannelSwitch(appMallBean.getDownChannelSwitch());
        dbAppMall.setWatchId(appMallBean.getWatchId());
        dbAppMall.setAccountId(appMallBean.getAccountId());
        dbAppMall.setWatchAllowSwitch(appMallBean.getWatchAllowSwitch());
        return dbAppMall;
    }

    public static AppMallBean dbAppMallToAppMallBean(DbAppMall dbAppMall){
        AppMallBean appMallBean = new AppMallBean();

        appMallBean.setAutoUpdateSwitch(dbAppMall.getAutoUpdateSwitch());
        appMallBean.setDownChannelSwitch(dbAppMall.getDownChannelSwitch());
        appMallBean.setWatchId(dbAppMall.getWatchId());
        appMallBean.setAccountId(dbAppMall.getAccountId());
        appMallBean.setWatchAllowSwitch(dbAppMall.getWatchAllowSwitch());
        return appMallBean;
    }

    /**
     * Copies every app entry field one to one, including the installed and pushed version codes.
     * dbAppDataToAppDataBean mirrors this list exactly.
     */
    public static DbAppData appDataBeanToDbAppData(AppDataBean appDataBean){
        DbAppData dbAppData = new DbAppData();

        dbAppData.setWatchId(appDataBean.getWatchId());
        dbAppData.setPackageName(appDataBean.getPackageName());
        dbAppData.setVersionCode(appDataBean.getVersionCode());
        dbAppData.setStatus(appDataBean.getStatus());
        dbAppData.setPushVersionCode(appDataBean.getPushVersionCode());
        dbAppData.setDownType(appDataBean.getDownType());
        dbAppData.setAllowOperate(appDataBean.getAllowOperate());
        dbAppData.setUpdateDate(appDataBean.getUpdateDate());
        dbAppData.setInstallDate(appDataBean.getInstallDate());
        dbAppData.setAppId(appDataBean.getAppId());
        dbAppData.setShardId(appDataBean.getShardId());
        return dbAppData;
    }

    /**
     * Because the field list matches appDataBeanToDbAppData, a bean converted to the database
     * entity and back keeps all eleven fields.
     */
    public static AppDataBean dbAppDataToAppDataBean(DbAppData dbAppData){
        AppDataBean appDataBean = new AppDataBean();

        appDataBean.setWatchId(dbAppData.getWatchId());
        appDataBean.setPackageName(dbAppData.getPackageName());
        appDataBean.setVersionCode(dbAppData.getVersionCode());
        appDataBean.setStatus(dbAppData.getStatus());
        appDataBean.setPushVersionCode(dbAppData.getPushVersionCode());
        appDataBean.setDownType(dbAppData.getDownType());
        appDataBean.setAllowOperate(dbAppData.getAllowOperate());
        appDataBean.setUpdateDate(dbAppData.getUpdateDate());
        appDataBean.setInstallDate(dbAppData.getInstallDate());
        appDataBean.setAppId(dbAppData.getAppId());
        appDataBean.setShardId(dbAppData.getShardId());
        return appDataBean;
    }
}
