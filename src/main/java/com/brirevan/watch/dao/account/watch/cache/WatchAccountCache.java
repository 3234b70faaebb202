/*
 * Process-wide in-memory cache of WatchAccount objects keyed by watchId, fed by
 * WatchAccountDao.queryByWatchId. Entries are copied on the way in and on the way out, so later
 * changes to a caller's object and to the stored entry never affect each other. hasUpdatedData,
 * inherited as a hook from BaseCache, drops every entry at once, which sends the next reads back
 * to the database.
 */
package com.brirevan.watch.dao.account.watch.cache;

import android.text.TextUtils;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.database.ormlite.cache.BaseCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WatchAccountCache extends BaseCache<WatchAccount> {

    /**
     * ConcurrentHashMap refuses null keys and values. That is why setWatchAccount skips a null
     * watchId and why only non-null copies are stored.
     */
    private Map<String, WatchAccount> queryCache = new ConcurrentHashMap<String, WatchAccount>();

    /**
     * Clears the whole map whatever newData holds. Even a change to one account forces every
     * watchId to be reloaded from the database.
     */
    @Override protected void hasUpdatedData(final Object newData) {
        queryCache.clear();
    }

    private static WatchAccountCache mInstance;

    /**
     * Lazily creates the single instance on first call. Because the method itself is synchronized,
     * concurrent first callers all receive the same object.
     */
    public static synchronized WatchAccountCache getInstance() {
        if (mInstance == null) {
            synchronized (WatchAccountCache.class) {
                if (mInstance == null) {
                    mInstance = new WatchAccountCache();
                }
            }
        }

        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the cache; WatchAccount.class is passed to
     * BaseCache.
     */
    private WatchAccountCache() {
        super(WatchAccount.class);
    }

    /**
     * The key is a watchId, the same key setWatchAccount stores under. An empty key or a miss
     * returns null, and a hit returns a new copy.
     */
    public WatchAccount getWatchAccount(final String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            return null;
        }

        return copyWatchAccount(queryCache.get(accountId));
    }

    public void setWatchAccount(final WatchAccount watchAccount) {
        // A null account or one without a watchId is ignored, so nothing is cached for it.
        if (watchAccount == null || watchAccount.getWatchId() == null) {
            return;
        }

        // An existing entry is never overwritten. Newer data for the same watchId only takes
        // effect after hasUpdatedData has cleared the map; for example, storing a renamed account
        // twice keeps the first name.
        if (!queryCache.containsKey(watchAccount.getWatchId())) {
            queryCache.put(watchAccount.getWatchId(), copyWatchAccount(watchAccount));
        }
    }

    /**
     * Builds a new WatchAccount and copies each listed property through its setter. A property
     * missing from this list comes back at its default on every cached read, so a field added to
     * WatchAccount must also be added here. Null input yields null.
     */
    private WatchAccount copyWatchAccount(final WatchAccount watchAccount) {
        if (watchAccount == null) {
            return null;
        }

        WatchAccount copyWatchAccount = new WatchAccount();
        copyWatchAccount.setId(watchAccount.getId());
        copyWatchAccount.setWatchId(watchAccount.getWatchId());
        copyWatchAccount.setNumber(watchAccount.getNumber());
        copyWatchAccount.setShortNumber(watchAccount.getShortNumber());
        copyWatchAccount.setName(watchAccount.getName());
        copyWatchAccount.setGender(watchAccount.getGender());
        copyWatchAccount.setGrade(watchAccount.getGrade());
        copyWatchAccount.setIcon(watchAccount.getIcon());
        copyWatchAccount.setBirthday(watchAccount.getBirthday());
        copyWatchAccount.setHeight(watchAccount.getHeight());
        copyWatchAccount.setWeight(watchAccount.getWeight());
        copyWatchAccount.setCoins(watchAccount.getCoins());
        copyWatchAccount.setImei(watchAccount.getImei());
        copyWatchAccount.setFirmware(watchAccount.getFirmware());
        copyWatchAccount.setTelcos(watchAccount.getTelcos());
        copyWatchAccount.setModel(watchAccount.getModel());
        copyWatchAccount.setShortModel(watchAccount.getShortModel());
        copyWatchAccount.setSerial(watchAccount.getSerial());
        copyWatchAccount.setWifiAddr(watchAccount.getWifiAddr());
        copyWatchAccount.setBluetoothAddr(watchAccount.getBluetoothAddr());
        copyWatchAccount.setReleaseDate(watchAccount.getReleaseDate());
        copyWatchAccount.setLightTime(watchAccount.getLightTime());
        copyWatchAccount.setBindNumber(watchAccount.getBindNumber());
        copyWatchAccount.setIsReset(watchAccount.getIsReset());
        copyWatchAccount.setBattery(watchAccount.getBattery());
        copyWatchAccount.setPowerSaveModeSwitch(watchAccount.getPowerSaveModeSwitch());
        copyWatchAccount.setPowerLowProtectSwitch(watchAccount.getPowerLowProtectSwitch());
        copyWatchAccount.setForceCallSwitch(watchAccount.getForceCallSwitch());
        copyWatchAccount.setLocationAlertSwitch(watchAccount.getLocationAlertSwitch());
        copyWatchAccount.setSchoolMuteSwitch(watchAccount.getSchoolMuteSwitch());
        copyWatchAccount.setRingSoundSwitch(watchAccount.getRingSoundSwitch());
        copyWatchAccount.setMsgSoundSwitch(watchAccount.getMsgSoundSwitch());
        copyWatchAccount.setRingVibrationSwitch(watchAccount.getRingVibrationSwitch());
        copyWatchAccount.setMsgVibrationSwitch(watchAccount.getMsgVibrationSwitch());
        copyWatchAccount.setCallSwitch(watchAccount.getCallSwitch());
        copyWatchAccount.setChatSwitch(watchAccount.getChatSwitch());
        copyWatchAccount.setLocateSwitch(watchAccount.getLocateSwitch());
        copyWatchAccount.setSchoolGuardSwitch(watchAccount.getSchoolGuardSwitch());
        copyWatchAccount.setInteractionCallSwitch(watchAccount.getInteractionCallSwitch());
        copyWatchAccount.setRefuseStrangerSwitch(watchAccount.getRefuseStrangerSwitch());
        copyWatchAccount.setRingSound(watchAccount.getRingSound());
        copyWatchAccount.setMsgSound(watchAccount.getMsgSound());
        copyWatchAccount.setOffTimeSwitch(watchAccount.getOffTimeSwitch());
        copyWatchAccount.setOnTimeSwitch(watchAccount.getOnTimeSwitch());
        copyWatchAccount.setOffTime(watchAccount.getOffTime());
        copyWatchAccount.setOnTime(watchAccount.getOnTime());
        copyWatchAccount.setPeriod(watchAccount.getPeriod());
        // watchAccountId has to be carried over because WatchAccountDao.updateByWatchAccountId
        // matches rows on it, and a bean read from the cache could otherwise not be updated.
        copyWatchAccount.setWatchAccountId(watchAccount.getWatchAccountId());
        copyWatchAccount.setWatchSyncKey(watchAccount.getWatchSyncKey());
        copyWatchAccount.setWaterSwitch(watchAccount.getWaterSwitch());
        copyWatchAccount.setTakeSwitch(watchAccount.getTakeSwitch());
        copyWatchAccount.setTimeFormat(watchAccount.getTimeFormat());
        copyWatchAccount.setNetworkMode(watchAccount.getNetworkMode());
        copyWatchAccount.setVolteSwitch(watchAccount.getVolteSwitch());
        copyWatchAccount.setAutoTimeZoneSwitch(watchAccount.getAutoTimeZoneSwitch());
        copyWatchAccount.setGlobalTimeZone(watchAccount.getGlobalTimeZone());
        copyWatchAccount.setLanguage(watchAccount.getLanguage());
        copyWatchAccount.setLossSwitch(watchAccount.getLossSwitch());
        copyWatchAccount.setShakeSwitch(watchAccount.getShakeSwitch());
        copyWatchAccount.setClassModeHolidaySwitch(watchAccount.getClassModeHolidaySwitch());
        copyWatchAccount.setClassModeCallSwitch(watchAccount.getClassModeCallSwitch());
        copyWatchAccount.setDialingSwitch(watchAccount.getDialingSwitch());
        copyWatchAccount.setNumberFrom(watchAccount.getNumberFrom());
        copyWatchAccount.setImAccountInfo(watchAccount.getImAccountInfo());
        copyWatchAccount.setLocationSwitch(watchAccount.getLocationSwitch());
        copyWatchAccount.setSystemMode(watchAccount.getSystemMode());
        copyWatchAccount.setHolidayGuardSwitch(watchAccount.getHolidayGuardSwitch());
        copyWatchAccount.setInnerModel(watchAccount.getInnerModel());
        copyWatchAccount.setVersionBuildTime(watchAccount.getVersionBuildTime());
        copyWatchAccount.setClasses(watchAccount.getClasses());

        return copyWatchAccount;
    }

}
