/*
 * Keeps one persisted heartbeat-detection row per network tag and converts between those rows
 * (DBDetectInfoEntity via DetectInfoDao) and in-memory DetectRecord/DetectConfig objects. Server
 * configs enter through refreshDetectConfig, callers read a record with query, and write it back
 * with update, refresh or reset. When no row exists, a record is built from defaults that prefer
 * the stored "default-network-tag" row, then the static platform value, then
 * DetectConfig.buildDefault. The platform field is shared static state, so setPlatform must run
 * before any default is built for it to take effect.
 */
package com.brirevan.im.core.push.heartbeat;

import android.content.Context;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.config.DetectConfig;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.im.core.common.utils.NetUtil;
import com.brirevan.im.core.push.store.dao.DetectInfoDao;
import com.brirevan.im.core.push.store.entity.DBDetectInfoEntity;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DetectInfoManager {

    private static final String TAG = LogTag.tag("DetectInfoManager");
    /**
     * Read only by buildDefaultConfig; stays 0 until setPlatform is called, and 0 falls through to
     * DetectConfig.buildDefault.
     */
    private static int platform;

    /**
     * 设备平台
     * @param type type
     */
    public static void setPlatform(int type) {
        platform = type;
    }

    /**
     * Persists the whole record, its config fields included, through insertOrUpdate; a null record
     * is logged and nothing is written. createTime is not set on this path.
     */
    public static void update(Context context, DetectRecord detectRecord) {
        LogUtil.d(TAG, "detectRecord: " + detectRecord);
        DetectInfoDao detectInfoDao = DetectInfoDao.getInstance(context);
        DBDetectInfoEntity dbDetectInfoEntity = new DBDetectInfoEntity();
        if (!copyDetectRecordToDetectInfo(detectRecord, dbDetectInfoEntity)) {
            ExceptionUtils.e(TAG, "update detectInfo failed,dbDetectInfoEntity:" + dbDetectInfoEntity);
            return;
        }
        dbDetectInfoEntity.setUpdateTime(System.currentTimeMillis());
        detectInfoDao.insertOrUpdate(dbDetectInfoEntity);
    }

    /**
     * Replaces the stored rows with the server list through refreshList. A null list does nothing,
     * and one entry without a networkTag stops the method before refreshList, so none of the list
     * is written.
     */
    public static void refreshDetectConfig(Context context, List<DetectConfig> detectConfigList) {
        DetectInfoDao detectInfoDao = DetectInfoDao.getInstance(context);
        if (detectConfigList == null) {
            return;
        }
        List<DBDetectInfoEntity> dbDetectInfoEntityList = new ArrayList<>();
        for (DetectConfig detectConfig : detectConfigList) {
            if (detectConfig.getNetworkTag() == null) {
                ExceptionUtils.e(TAG, "detectConfig getNetworkTag is null.");
                return;
            }
            // Called on each config before any of its fields are read below, so the minHeart
            // fallback sees the values it fills in.
            DetectConfig.setDefaultConfig(detectConfig);
            DBDetectInfoEntity dbDetectInfoEntity = new DBDetectInfoEntity();
            dbDetectInfoEntity.setCreateTime(System.currentTimeMillis());
            dbDetectInfoEntity.setUpdateTime(System.currentTimeMillis());
            // A curHeart of 0 means the server sent no starting heartbeat, so the row starts at
            // minHeart instead; for example, curHeart 0 with minHeart 60000 stores 60000.
            if (detectConfig.getCurHeart() == 0) {
                dbDetectInfoEntity.setCurHeart(detectConfig.getMinHeart());
            } else {
                dbDetectInfoEntity.setCurHeart(detectConfig.getCurHeart());
            }
            copyDetectConfigToDetectInfo(detectConfig, dbDetectInfoEntity);
            LogUtil.d(TAG, " refresh detect config form server.");
            dbDetectInfoEntityList.add(dbDetectInfoEntity);
        }
        detectInfoDao.refreshList(dbDetectInfoEntityList);
    }

    /**
     * Never returns null: a missing row yields a default record with retryCount 0 and id 0, built
     * from the server default row or the platform defaults.
     */
    public static DetectRecord query(Context context, String networkTag) {
        DetectInfoDao detectInfoDao = DetectInfoDao.getInstance(context);
        DetectRecord detectRecord;
        DBDetectInfoEntity dbDetectInfoEntity = detectInfoDao.select(networkTag);
        LogUtil.d(TAG, "networkTag: " + networkTag + ", dbDetectInfoEntity:　" + dbDetectInfoEntity);
        if (dbDetectInfoEntity == null) {
            detectRecord = buildDefaultDetectRecord(networkTag, 0, context);
            LogUtil.w(TAG, "build default, because detectRecord is null  in db this networkTag : "
                    + networkTag + ",detectRecord: " + detectRecord.toString());
        } else {
            detectRecord = new DetectRecord();
            copyDetectInfoToDetectRecord(dbDetectInfoEntity, detectRecord);
            LogUtil.d(TAG, "query  detectRecord: " + detectRecord.toString());
        }
        return detectRecord;
    }

    /**
     * Deletes by the record's id, so a record built by default rather than loaded from the
     * database carries id 0.
     */
    public static void delete(Context context, DetectRecord detectRecord) {
        DetectInfoDao detectInfoDao = DetectInfoDao.getInstance(context);
        if (detectRecord == null) {
            LogUtil.e(TAG, "detectRecord is null.");
            return;
        }
        detectInfoDao.deleteById(detectRecord.getId());
    }

    /**
     * 根据 networkTag 重置探活记录（参数）
     * @param context context
     * @param detectRecord detectRecord
     */
    public static void refresh(Context context, DetectRecord detectRecord) {
        if (detectRecord == null) {
            LogUtil.e(TAG, "detectRecord is null.");
            return;
        }
        detectRecord = buildDefaultDetectRecord(
                detectRecord.getNetworkTag(), detectRecord.getRetryCount(), context);
        update(context, detectRecord);
    }

    /**
     * 设置一些默认参数，设置 curHeart
     *
     * @param context context
     * @param detectRecord detectRecord
     */
    public static void reset(Context context, DetectRecord detectRecord) {
        if (detectRecord == null) {
            LogUtil.e(TAG, "detectRecord is null.");
            return;
        }
        // Captured before the rebuild below, because buildDefaultDetectRecord overwrites curHeart.
        // Example: curHeart 300000 gives 300000 <= 310000, so reset is true; curHeart 600000 gives
        // false.
        boolean reset = (detectRecord.getCurHeart() <= 5 * 60 * 1000 + 10 * 1000);
        // retryCount is cleared to 0 here, unlike refresh, which keeps it.
        detectRecord = buildDefaultDetectRecord(detectRecord.getNetworkTag(), 0, context);
        // 当前心跳不超过 310 秒时才重置为最短心跳
        if (reset) {
            detectRecord.setCurHeart(detectRecord.getDetectConfig().getMinHeart());
            LogUtil.i(TAG, "稳定心跳发送失败，重置心跳，curHeart:" + detectRecord.getCurHeart());
        } else {
            // In this branch curHeart is not kept from before: it holds the default set by
            // buildDefaultDetectRecord, which is either minHeart or 300000 on a CMCC network.
            LogUtil.i(TAG, "reset flag is false,do not reset curHeart:" + detectRecord.getCurHeart());
        }
        update(context, detectRecord);
    }

    public static void deleteAll(Context context) {
        DetectInfoDao detectInfoDao = DetectInfoDao.getInstance(context);
        detectInfoDao.deleteAll();
    }

    /**
     * 根据 networkTag 构建探活记录，注意会使用服务端下发的默认探活参数
     */
    private static DetectRecord buildDefaultDetectRecord(String networkTag, int retryCount, Context context) {
        DetectConfig detectConfig = buildDefaultConfig(context);
        detectConfig.setNetworkTag(networkTag);
        DetectRecord detectRecord = new DetectRecord();
        detectRecord.setNetworkTag(networkTag);
        detectRecord.setRetryCount(retryCount);
        int minHeart = detectConfig.getMinHeart();
        // The CMCC override changes only the record's curHeart; the config's minHeart keeps its
        // default value.
        if (NetUtil.isCmmcNet(context, networkTag)) {
            minHeart = 5 * 60 * 1000;// 中国移动网络环境下的起步探测心跳设置为300秒
            LogUtil.i(TAG, "中国移动网络环境下的起步探测心跳设置为300秒");
        }
        detectRecord.setCurHeart(minHeart);
        // 默认默认都为长步模式
        detectRecord.setShortStep(false);
        // 默认都是不稳定状态
        detectRecord.setStable(false);
        // 默认各种失败次数都为为0次
        detectRecord.setShortStepFailedCount(0);
        detectRecord.setLongStepFailedCount(0);
        detectRecord.setStableFailededCount(0);
        // 设置过期时间
        detectRecord.setExpiryDate(0);
        detectRecord.setDetectConfig(detectConfig);
        return detectRecord;
    }

    /**
     * 获取默认配置信息，其优先级为: 数据库 > 平台配置 > 默认配置
     */
    private static DetectConfig buildDefaultConfig(Context context) {
        DetectInfoDao detectInfoDao = DetectInfoDao.getInstance(context);
        // 优先寻找服务端下发的配置参数，若存在，直接返回，否则赋值默认配置
        DBDetectInfoEntity dbDetectInfoEntity = detectInfoDao.select("default-network-tag");
        LogUtil.d(TAG, "server default config: " + dbDetectInfoEntity);
        if (dbDetectInfoEntity != null) {
            DetectConfig detectConfig = new DetectConfig();
            // copyDetectInfoToDetectConfig also copies the stored row's tag, but
            // buildDefaultDetectRecord replaces it with the requested one.
            copyDetectInfoToDetectConfig(dbDetectInfoEntity, detectConfig);
            LogUtil.d(TAG, " server default config is exist: " + detectConfig);
            return detectConfig;
        }
        LogUtil.d(TAG, "app platform: " + platform);
        // Only 1 and 8 select a device-specific default; any other value, including the unset 0,
        // uses buildDefault.
        if (platform == 1) {
            return DetectConfig.buildPhoneDefault();
        } else if (platform == 8) {
            return DetectConfig.buildWatchDefault();
        }
        return DetectConfig.buildDefault();
    }

    /**
     * 设置检测记录项
     */
    private static boolean copyDetectRecordToDetectInfo(DetectRecord detectRecord, DBDetectInfoEntity dbDetectInfoEntity) {
        if (dbDetectInfoEntity == null) {
            LogUtil.e(TAG, "detectInfoEntity is null.");
            return false;
        }
        if (detectRecord == null) {
            LogUtil.e(TAG, "detectRecord is null.");
            return false;
        }

        dbDetectInfoEntity.setNetworkTag(detectRecord.getNetworkTag());
        dbDetectInfoEntity.setRetryCount(detectRecord.getRetryCount());
        dbDetectInfoEntity.setCurHeart(detectRecord.getCurHeart());
        if (detectRecord.isStable()) {
            dbDetectInfoEntity.setIsStable(1);
        } else {
            dbDetectInfoEntity.setIsStable(0);
        }
        if (detectRecord.isShortStep()) {
            dbDetectInfoEntity.setIsShortStep(1);
        } else {
            dbDetectInfoEntity.setIsShortStep(0);
        }

        dbDetectInfoEntity.setShortStepFailedCount(detectRecord.getShortStepFailedCount());
        dbDetectInfoEntity.setLongStepFailedCount(detectRecord.getLongStepFailedCount());
        dbDetectInfoEntity.setStableFailedCount(detectRecord.getStableFailededCount());
        dbDetectInfoEntity.setExpiryDate(detectRecord.getExpiryDate());
        // Runs last, so the networkTag from the config overwrites the one set from the record at
        // the top.
        copyDetectConfigToDetectInfo(detectRecord.getDetectConfig(), dbDetectInfoEntity);
        return true;
    }

    /**
     * Reverse of copyDetectRecordToDetectInfo: null retryCount, isStable and isShortStep columns
     * read as 0 or false, and createTime and id are filled only on this path.
     */
    private static void copyDetectInfoToDetectRecord(DBDetectInfoEntity dbDetectInfoEntity, DetectRecord detectRecord) {
        if (dbDetectInfoEntity == null) {
            LogUtil.w(TAG, "detectInfoEntity is null.");
            return;
        }
        if (detectRecord == null) {
            LogUtil.w(TAG, "detectRecord is null.");
            return;
        }
        detectRecord.setId(dbDetectInfoEntity.getId());

        DetectConfig detectConfig = new DetectConfig();
        copyDetectInfoToDetectConfig(dbDetectInfoEntity, detectConfig);

        detectRecord.setNetworkTag(dbDetectInfoEntity.getNetworkTag());
        detectRecord.setRetryCount(dbDetectInfoEntity.getRetryCount() == null ? 0 : dbDetectInfoEntity
                .getRetryCount());
        // 当前心跳
        detectRecord.setCurHeart(dbDetectInfoEntity.getCurHeart());

        if (dbDetectInfoEntity.getIsStable() == null || dbDetectInfoEntity.getIsStable() == 0) {
            detectRecord.setStable(false);
        } else {
            detectRecord.setStable(true);
        }

        if (dbDetectInfoEntity.getIsShortStep() == null || dbDetectInfoEntity.getIsShortStep() == 0) {
            detectRecord.setShortStep(false);
        } else {
            detectRecord.setShortStep(true);
        }

        detectRecord.setShortStepFailedCount(dbDetectInfoEntity.getShortStepFailedCount());
        detectRecord.setLongStepFailedCount(dbDetectInfoEntity.getLongStepFailedCount());
        detectRecord.setStableFailededCount(dbDetectInfoEntity.getStableFailedCount());

        detectRecord.setCreateTime(dbDetectInfoEntity.getCreateTime());
        detectRecord.setExpiryDate(dbDetectInfoEntity.getExpiryDate());
        detectRecord.setDetectConfig(detectConfig);
    }

    /**
     * Copies the ten tunable parameters, the network tag included; a null argument leaves the
     * target untouched.
     */
    private static void copyDetectInfoToDetectConfig(DBDetectInfoEntity dbDetectInfoEntity, DetectConfig detectConfig) {
        if (dbDetectInfoEntity == null) {
            LogUtil.w(TAG, "detectInfoEntity is null.");
            return;
        }
        if (detectConfig == null) {
            LogUtil.w(TAG, "detectConfig is null.");
            return;
        }
        detectConfig.setHeartStep(dbDetectInfoEntity.getHeartStep());
        detectConfig.setFailCountLong(dbDetectInfoEntity.getFailCountLong());
        detectConfig.setFailCountShort(dbDetectInfoEntity.getFailCountShort());
        detectConfig.setFailCountStable(dbDetectInfoEntity.getFailCountStable());
        detectConfig.setMaxHeart(dbDetectInfoEntity.getMaxHeart());
        detectConfig.setMinHeart(dbDetectInfoEntity.getMinHeart());
        detectConfig.setNetworkTag(dbDetectInfoEntity.getNetworkTag());
        detectConfig.setStableBuf(dbDetectInfoEntity.getStableBuf());
        detectConfig.setStableKeepTime(dbDetectInfoEntity.getStableKeepTime());
        detectConfig.setSuccessStep(dbDetectInfoEntity.getSuccessStep());
    }

    /**
     * Mirror of copyDetectInfoToDetectConfig over the same ten fields; with a null config the
     * entity keeps only what was set before the call.
     */
    private static void copyDetectConfigToDetectInfo(DetectConfig detectConfig, DBDetectInfoEntity dbDetectInfoEntity) {
        if (dbDetectInfoEntity == null) {
            LogUtil.w(TAG, "detectInfoEntity is null.");
            return;
        }
        if (detectConfig == null) {
            LogUtil.w(TAG, "detectConfig is null.");
            return;
        }
        dbDetectInfoEntity.setHeartStep(detectConfig.getHeartStep());
        dbDetectInfoEntity.setFailCountLong(detectConfig.getFailCountLong());
        dbDetectInfoEntity.setFailCountShort(detectConfig.getFailCountShort());
        dbDetectInfoEntity.setFailCountStable(detectConfig.getFailCountStable());
        dbDetectInfoEntity.setMaxHeart(detectConfig.getMaxHeart());
        dbDetectInfoEntity.setMinHeart(detectConfig.getMinHeart());
        dbDetectInfoEntity.setNetworkTag(detectConfig.getNetworkTag());
        dbDetectInfoEntity.setStableBuf(detectConfig.getStableBuf());
        dbDetectInfoEntity.setStableKeepTime(detectConfig.getStableKeepTime());
        dbDetectInfoEntity.setSuccessStep(detectConfig.getSuccessStep());
    }
}
