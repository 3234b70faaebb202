/*
 * Singleton that sets up reporting, holds the stop flag and runs upload tasks through the
 * IReportMode chosen for the current mode type. It also has a nested Builder that fills in the
 * ReportConfig obtained from ConfigAgent. A scheduled report first passes the context, stop-flag
 * and enabled checks, then asks ReportFactory for a mode, opens it and runs it with the configured
 * sort. A real-time report skips both the stop flag and the mode type. The Builder stores the mode
 * type in ReportCondition, and its quantity, periodicity and fixed-time setters act only when that
 * stored type matches, so setReportModeType must be called first.
 */
package com.brirevan.bigdata.report;

import android.support.annotation.NonNull;

import com.brirevan.bigdata.common.constants.Constants;
import com.brirevan.bigdata.common.utils.ContextUtils;
import com.brirevan.bigdata.report.analysis.conditions.PriorityCondition;
import com.brirevan.bigdata.report.analysis.conditions.TimeCondition;
import com.brirevan.bigdata.report.analysis.conditions.TypeCondition;
import com.brirevan.bigdata.report.analysis.interfaces.ISort;
import com.brirevan.bigdata.report.analysis.sort.SortByPriority;
import com.brirevan.bigdata.report.analysis.sort.SortByTime;
import com.brirevan.bigdata.report.analysis.sort.SortByType;
import com.brirevan.bigdata.report.config.ConfigAgent;
import com.brirevan.bigdata.report.config.ModeConfig;
import com.brirevan.bigdata.report.config.ReportConfig;
import com.brirevan.bigdata.report.control.interfaces.IReportMode;
import com.brirevan.bigdata.report.control.mode.RealTimeMode;
import com.brirevan.bigdata.report.control.mode.config.FixedTimeModeConfig;
import com.brirevan.bigdata.report.control.mode.config.PeriodicityModeConfig;
import com.brirevan.bigdata.report.control.mode.config.QuantifyModeConfig;
import com.brirevan.bigdata.report.control.mode.config.ReportFactory;
import com.brirevan.bigdata.report.db.BigDataDatabaseHelper;
import com.brirevan.bigdata.report.util.ReportCondition;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportController {

    private static final String TAG = ReportController.class.getSimpleName();
    /**
     * Created lazily by getInstance, using double-checked locking on the class object.
     */
    private static ReportController sInstance;
    private IReportMode mReportMode;

    /**
     * Set by ReportAgent through notifyReport and cancelReport. While it is true, doReport returns
     * without reporting, but doReportRealTime ignores it.
     */
    private boolean stopReport;
    private int modeType;

    public static ReportController getInstance() {
        if (sInstance == null) {
            synchronized (ReportController.class) {
                if (sInstance == null) {
                    sInstance = new ReportController();
                }
            }
        }
        return sInstance;
    }

    private ReportController() {

    }

    /**
     * 初始化上报配置与数据库
     * @param config 上报配置
     */
    public void init(@NonNull ReportConfig config) {
        // Without a context nothing is stored: neither the config nor the database is set up.
        if (ContextUtils.isEmpty()) {
            LogUtil.w(TAG, "02040101");
            return;
        }
        // The config is stored first, so later doReport and doReportRealTime calls read its usable
        // flag and sort from ConfigAgent.
        ConfigAgent.setReportConfig(config);
        // The database manager receives the inverse of the debug flag as its first option and the
        // debug flag itself as its second.
        SqlDatabaseManager.getInstance().init(ContextUtils.getContext(), !Constants.isDebug,
            Constants.isDebug);
        BigDataDatabaseHelper.getInstance().createDatabase(ContextUtils.getContext());
    }

    protected void setStopReport(boolean stopReport) {
        this.stopReport = stopReport;
    }

    protected boolean isStopReport() {
        return stopReport;
    }

    /**
     * 根据当前上报模式开始上报任务
     * @param reportMode 上报原因
     * @param maxUpload 上传事件源最大数量
     */
    protected void doReport(int reportMode, int maxUpload) {
        if (ContextUtils.isEmpty()) {
            if (Constants.isDebug) {
                LogUtil.w(TAG, "获取上下文失败");
            }
            return;
        }

        // Checked after the context, so a cancelled reporter stops here even when the module is
        // enabled.
        if (stopReport) {
            LogUtil.w("bigdata stopReport was true,do not do report task");
            return;
        }

        // A stored "report_usable" value in ModeConfig overrides the config's usable flag, which
        // serves only as the fallback default.
        boolean isReportUsable = ModeConfig.getInstance()
                .getKeyBooleanValue("report_usable", ConfigAgent
                        .getReportConfig().usable);
        if (!isReportUsable) {
            if (Constants.isDebug) {
                LogUtil.w(TAG, "DA上报模块已关闭");
            }
            return;
        }

        int modeType = ReportCondition.getReportModeType();
        // Each call makes a fresh mode object from the type saved by Builder.setReportModeType and
        // opens it before reporting.
        IReportMode mReportMode = ReportFactory.createMode(modeType);
        mReportMode.openMode(true);
        LogUtil.d("bigdata doReport");
        mReportMode.doReport(ContextUtils.getContext(), ConfigAgent.getReportConfig().sort, reportMode,
                maxUpload);
    }

    /**
     * 实时上报
     */
    protected synchronized void doReportRealTime() {
        // Unlike doReport, only the config's usable flag is checked here, without the ModeConfig
        // override or the stop flag. The method is synchronized, so two real-time runs on this
        // instance cannot overlap.
        if (!ConfigAgent.getReportConfig().usable) {
            if (Constants.isDebug) {
                LogUtil.w(TAG, "DA上报模块已关闭");
            }
            return;
        }

        if (ContextUtils.isEmpty()) {
            LogUtil.w(TAG, "02040102");
            return;
        }
        RealTimeMode realTimeMode = new RealTimeMode();
        // The RealTimeMode is built directly rather than through ReportFactory and is flagged to
        // ignore the current mode. It reports with reason 4 and ReportCondition's maximum upload
        // count.
        realTimeMode.setIgnoreCurrentMode(true);
        realTimeMode.doReport(ContextUtils.getContext(), ConfigAgent.getReportConfig().sort,
                4,
                ReportCondition.getMaxUploadCount());
    }



    public static final class Builder {

        /**
         * The setters change this object in place, and build returns the same reference, so every
         * value lands in the object ConfigAgent returned when the Builder was created.
         */
        private final ReportConfig mBuildConfig = ConfigAgent.getReportConfig();


        /**
         * 是否启用上报
         */
        public Builder enableReport(boolean usable) {
            mBuildConfig.usable = usable;
            return this;
        }

        /**
         * 是否仅WIFI下上报
         */
        public Builder setOnlyWifi(boolean onlyWifi) {
            mBuildConfig.isOnlyWifi = onlyWifi;
            return this;
        }

        /**
         * 是否允许在2G网络下上报
         */
        public Builder setAllowMobile2G(boolean mobile2G) {
            mBuildConfig.isAllowMobile2G = mobile2G;
            return this;
        }

        /**
         * 设置上报环境，两种环境当前使用同一上报地址
         *
         * @param isTestEnvironment true为测试环境,false为正式环境
         */
        public Builder setReportEnvironment(boolean isTestEnvironment) {

            if (isTestEnvironment) {
                mBuildConfig.netEnvironment = "http://collector.example:80/v3/receiveFile";
            } else {
                mBuildConfig.netEnvironment = "http://collector.example:80/v3/receiveFile";
            }
            return this;
        }

        /**
         * 选择上报策略
         *
         * @param modeType 上报模式
         */
        public Builder setReportModeType(int modeType) {

            // Saved before anything else, because the quantity, periodicity and fixed-time setters
            // read it back to decide whether to act.
            ReportCondition.setReportModeType(modeType); // 保存上报模式

            // 模式0、1、3由对应的设置方法初始化
            if(modeType!=3
                    &&modeType!=1
                    &&modeType!=0
                    ){
                IReportMode reportMode = ReportFactory.createMode(modeType);
                reportMode.initMode(ContextUtils.getContext(), ReportFactory.createConfig(modeType));
            }

            return this;
        }

        /**
         * 设置定量上报模式上报的事件源数量，仅在定量上报模式下生效
         *
         * @param reportQuantity 上报的事件源数量
         */
        public Builder setReportQuantity(long reportQuantity) {
            // Ignored unless type 3 was stored earlier. For example, calling this before
            // setReportModeType(3) leaves the quantity unset.
            if (ReportCondition.getReportModeType() == 3) {
                QuantifyModeConfig config = new QuantifyModeConfig();
                config.setQuantity(reportQuantity);
                IReportMode reportMode = ReportFactory.createMode(3);
                reportMode.initMode(ContextUtils.getContext(), config);
            }
            return this;
        }

        /**
         * 设置定期上报事件源上报时长
         *
         * @param reportPeriodicity 上报时长
         */
        public Builder setReportPeriodicity(long reportPeriodicity) {
            // Acts only when type 1 is stored, and passes the value unchanged to
            // PeriodicityModeConfig.setModeValue.
            if (ReportCondition.getReportModeType() == 1) {
                PeriodicityModeConfig config = new PeriodicityModeConfig();
                config.setModeValue(reportPeriodicity);
                IReportMode reportMode = ReportFactory.createMode(1);
                reportMode.initMode(ContextUtils.getContext(), config);
            }
            return this;
        }

        /**
         * 设置定时上报事件源上报具体的时间
         *
         * @param hour   时
         * @param minute 分
         * @param second 秒
         */
        public Builder setFixTime(int hour, int minute, int second) {
            // Acts only when type 0 is stored, and passes hour, minute and second on without any
            // range checks.
            if (ReportCondition.getReportModeType() == 0) {
                FixedTimeModeConfig config = new FixedTimeModeConfig();
                config.setHour(hour);
                config.setMinute(minute);
                config.setSecond(second);
                IReportMode reportMode = ReportFactory.createMode(0);
                reportMode.initMode(ContextUtils.getContext(), config);
            }
            return this;
        }

        /**
         * 设置排序方式
         *
         * @param sortKey 排序方式，目前提供根据时间、优先级、类型的排序方式
         * @param sortOpt 排序方式有区间的排序，需要配置的格式为：  opt1|opt2|opt3
         */
        public Builder setSort(int sortKey, String sortOpt) {
            ISort sort = null;
            // Key 2 builds a type filter, key 1 a time range, and every other key a priority. For
            // keys 1 and 2, sortOpt must not be null, because split is called on it.
            if (sortKey == 2) {
                List<Integer> eventTypeList = new ArrayList<>();
                String[] tempOptArr = sortOpt.split("\\|");
                if (tempOptArr.length > 0) {
                    for (int i = 0; i < tempOptArr.length; i++) {
                        try {
                            // Bad entries are skipped one at a time, so "1|x|3" yields the list
                            // [1, 3]. If no entry parses, the empty list is still used.
                            eventTypeList.add(Integer.parseInt(tempOptArr[i]));
                        } catch (Exception e) {
                            if (Constants.isDebug) {
                                LogUtil.w(TAG, "传入的类型非法");
                            }
                        }
                    }
                }
                TypeCondition typeCondition = new TypeCondition();
                typeCondition.setEventType(eventTypeList);
                sort = new SortByType(typeCondition);
            } else if (sortKey == 1) {
                TimeCondition timeCondition = new TimeCondition();
                String[] tempOptArr = sortOpt.split("\\|");
                // Exactly three parts are required, read as from, to and time in milliseconds, for
                // example "100|200|150". Any other count leaves the TimeCondition unset.
                if (tempOptArr.length == 3) {
                    try {
                        timeCondition.setFromMillis(Long.parseLong(tempOptArr[0]));
                        timeCondition.setToMillis(Long.parseLong(tempOptArr[1]));
                        timeCondition.setTimeInMillis(Long.parseLong(tempOptArr[2]));
                    } catch (Exception e) {
                        if (Constants.isDebug) {
                            LogUtil.w(TAG, "传入的时间戳异常");
                        }
                    }
                }
                sort = new SortByTime(timeCondition);
            } else {
                PriorityCondition priorityCondition = new PriorityCondition();
                try {
                    // The whole sortOpt must be a single integer, such as "5". Otherwise,
                    // including when it is null, the priority is left unset.
                    priorityCondition.setPriority(Integer.parseInt(sortOpt));
                } catch (Exception e) {
                    if (Constants.isDebug) {
                        LogUtil.d(TAG, "传入优先级参数非法");
                    }
                }
                sort = new SortByPriority(priorityCondition);
            }
            // Replaces any earlier sort, so only the last setSort call counts.
            mBuildConfig.sort = sort;
            return this;
        }

        /**
         * 设置上报时是否提示
         */
        public Builder setReportTip(boolean isReportTip) {
            mBuildConfig.isReportTip = isReportTip;
            return this;
        }

        /**
         * Returns the same config object the setters changed, not a copy.
         */
        public ReportConfig build() {
            return mBuildConfig;
        }

    }
}
