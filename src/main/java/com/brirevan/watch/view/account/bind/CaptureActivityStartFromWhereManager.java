/*
 * Holds, in one process-wide instance, the place the scan page was entered from, along with the
 * model, watch ID, bind number and Genius ID recorded before a change, so that pages of the bind
 * flow can share them. getInstance creates the instance lazily with double-checked locking on a
 * volatile field. Plain getters and setters read and write the values, most of them logging each
 * access, and setTalentChangeParams sets the four recorded values together.
 */
package com.brirevan.watch.view.account.bind;

import com.brirevan.log.LogUtil;

/**
 * 扫描页面入口表示
 *
 */
public class CaptureActivityStartFromWhereManager {

    private static final String TAG = CaptureActivityStartFromWhereManager.class.getSimpleName();

    /**
     * volatile makes the fully built instance visible to other threads once the check in
     * getInstance sees the field as non-null.
     */
    private static volatile CaptureActivityStartFromWhereManager instance;

    public static CaptureActivityStartFromWhereManager getInstance() {
        if (instance == null) {
            synchronized (CaptureActivityStartFromWhereManager.class) {
                if (instance == null) {
                    instance = new CaptureActivityStartFromWhereManager();
                }
            }
        }
        return instance;
    }

    /**
     * -1 lies outside the FromWhere constants, so it marks that no source has been set yet;
     * setFromWhere stores any int exactly as given.
     */
    private int fromWhere = -1;

    /**
     * 手表型号
     */
    private String origModel;

    /**
     * 之前的手表ID
     */
    private String origWatchId;

    /**
     * 之前的绑定号
     */
    private String origBindNumber;

    /**
     * 之前的Genius ID
     */
    private String origGeniusId;

    /**
     * Source codes that callers pass to setFromWhere.
     */
    public interface FromWhere {

        int SOURCE_DEFAULT = 0;

        int SOURCE_SCAN = 1;

        int SOURCE_INPUT = 2;

        int SOURCE_OTHER = 3;
    }

    public int getFromWhere() {
        LogUtil.d(TAG, "getFromWhere() ---> fromWhere = " + fromWhere);
        return fromWhere;
    }

    public void setFromWhere(int scanSource) {
        this.fromWhere = scanSource;
        LogUtil.d(TAG, "setFromWhere() ---> fromWhere = " + scanSource);
    }

    public String getOrigWatchId() {
        LogUtil.d(TAG, "getOrigWatchId() ---> origWatchId = " + origWatchId);
        return origWatchId;
    }

    public void setOrigWatchId(String origWatchId) {
        this.origWatchId = origWatchId;
        LogUtil.d(TAG, "setOrigWatchId() ---> origWatchId = " + origWatchId);
    }

    public String getOrigBindNumber() {
        LogUtil.d(TAG, "getOrigBindNumber() ---> origBindNumber = " + origBindNumber);
        return origBindNumber;
    }

    public void setOrigBindNumber(String origBindNumber) {
        this.origBindNumber = origBindNumber;
        LogUtil.d(TAG, "setOrigBindNumber() ---> origBindNumber = " + origBindNumber);
    }

    public String getOrigGeniusId() {
        LogUtil.d(TAG, "getOrigGeniusId() ---> origGeniusId = " + origGeniusId);
        return origGeniusId;
    }

    public void setOrigGeniusId(String origGeniusId) {
        this.origGeniusId = origGeniusId;
        LogUtil.d(TAG, "setOrigGeniusId() ---> origGeniusId = " + origGeniusId);
    }

    public String getOrigModel() {
        return origModel;
    }

    public void setOrigModel(String origModel) {
        this.origModel = origModel;
    }

    /**
     * Replaces all four recorded values in one call and leaves fromWhere unchanged.
     */
    public void setTalentChangeParams(String origWatchId, String origBindNumber, String origGeniusId,
            String origModel) {
        LogUtil.d(TAG, "setTalentChangeParams() ---> origWatchId = " + origWatchId + "" +
                " origBindNumber = " + origBindNumber + "" +
                " origGeniusId = " + origGeniusId + " , origModel = " + origModel);
        this.origWatchId = origWatchId;
        this.origBindNumber = origBindNumber;
        this.origGeniusId = origGeniusId;
        this.origModel = origModel;
    }

}
