/*
 * Drives the power-consumption ranking screen for one watch. loadDetailsFromNet fetches the server
 * reply, wraps each app entry as a list row for the view and writes the same entries to the
 * database. When the request fails, or the reply or its details list is null, loadCachedDetails
 * reads the stored rows instead and rebuilds the same row shape through toItemBean. Results reach
 * the view on the Android main thread through onLoadComplete or onError(null). formatTimeAgo is a
 * separate helper that renders a timestamp as a relative label.
 */
package com.brirevan.powerrankings.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.util.Log;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.TimeUtils;
import com.brirevan.component.api.powerrankings.bean.DbPowerConsumptionRankingsDetailsBean;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.powerrankings.R;
import com.brirevan.powerrankings.adapter.bean.RecyclerViewItemData;
import com.brirevan.powerrankings.model.PowerConsumptionRankingsModel;
import com.brirevan.powerrankings.net.bean.PowerConsumptionRankingsBean;
import com.brirevan.powerrankings.net.bean.PowerConsumptionRankingsDetailsItemBean;
import com.brirevan.powerrankings.view.IPowerConsumptionRankingsView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PowerConsumptionRankingsPresenter {

    private static final String TAG = PowerConsumptionRankingsPresenter.class.getSimpleName();

    private final PowerConsumptionRankingsModel rankingsModel;

    /**
     * May be null; every callback into it is guarded, so the presenter can run with no view
     * attached.
     */
    private final IPowerConsumptionRankingsView<List<RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>>> rankingsView;

    public PowerConsumptionRankingsPresenter(IPowerConsumptionRankingsView<List<RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>>> rankingsView) {
        this.rankingsView = rankingsView;
        rankingsModel = new PowerConsumptionRankingsModel();
    }

    /**
     * 加载服务器上的数据，同时把数据写到数据库中
     */
    public void loadDetailsFromNet(final Context mContext, final String watchId) {
        LogUtil.d(TAG, "loadPowerConsumptionRankingsDetailsListFromNet() watchId = " + watchId);

        // observeOn moves the result and error callbacks to the main thread, where the view is
        // updated; this method does not set which thread the request itself runs on.
        rankingsModel.loadBatteryDetailFromNet(mContext, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<PowerConsumptionRankingsBean>() {

                    @Override
                    public void onNext(PowerConsumptionRankingsBean powerConsumptionRankingsBean) {
                        handleDetailsResponse(powerConsumptionRankingsBean);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        super.onHttpError(exception, codeWapper);
                        LogUtil.e(TAG, "从服务器加载 耗电排行详情 失败 : codeWapper = " + codeWapper);
                        loadCachedDetails(mContext, watchId);
                    }

                    // Called from onNext; its super.onNext call passes the bean to
                    // HttpSubscriber's own onNext before the data is handled here.
                    public void handleDetailsResponse(PowerConsumptionRankingsBean powerConsumptionRankingsBean) {
                        super.onNext(powerConsumptionRankingsBean);

                        // A null body is treated like a failure: it reads the cache and skips the
                        // write, so the stored rows are not replaced.
                        if (powerConsumptionRankingsBean == null) {
                            LogUtil.d(TAG, "从服务器加载 耗电排行详情 成功，数据为空，现在准备从数据库中去加载历史数据");
                            loadCachedDetails(mContext, watchId);
                            return;
                        }

                        LogUtil.d(TAG, "从服务器加载 耗电排行详情 成功，数据为：" + powerConsumptionRankingsBean);

                        // battery and uploadTime default to 0 rather than aborting, because they
                        // are later unboxed into toDbBean's int and long parameters and a null
                        // would throw there.
                        Integer battery = powerConsumptionRankingsBean.getBattery();
                        if (battery == null) {
                            LogUtil.w(TAG, "从服务器加载 耗电排行详情 成功，解析出来的 battery 为空");
                            battery = 0;
                        }

                        Long uploadTime = powerConsumptionRankingsBean.getUploadTime();
                        if (uploadTime == null) {
                            LogUtil.w(TAG, "从服务器加载 耗电排行详情 成功，解析出来的 uploadTime 为空");
                            uploadTime = 0L;
                        }

                        // Only a null details list falls back to the cache. An empty list passes
                        // through, so the view gets zero rows and an empty list is handed to the
                        // cache write.
                        if (powerConsumptionRankingsBean.getDetails() == null) {
                            LogUtil.w(TAG, "从服务器加载 耗电排行详情 成功，解析出来的 details 为空");
                            loadCachedDetails(mContext, watchId);
                            return;
                        }

                        // This local watchId, read from the reply, shadows the method parameter;
                        // it, not the requested id, is stamped on the rows and passed to the cache
                        // write.
                        String watchId = powerConsumptionRankingsBean.getWatchId();
                        List<PowerConsumptionRankingsDetailsItemBean> detailsItemBeanList =
                                powerConsumptionRankingsBean.getDetails();

                        //更新到数据库
                        List<DbPowerConsumptionRankingsDetailsBean> dbBeanList = new ArrayList<>();
                        List<RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>> beanList =
                                new ArrayList<>();
                        // Builds view rows and database rows in one pass in the server's order, so
                        // both lists have the same length and index i of each describes the same
                        // app.
                        for (int i = 0; i < detailsItemBeanList.size(); i++) {
                            PowerConsumptionRankingsDetailsItemBean itemBean = detailsItemBeanList.get(i);

                            RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean> itemData =
                                    new RecyclerViewItemData<>();
                            // Data type 2 is the same tag the cache path sets, so both sources
                            // produce identically typed rows.
                            itemData.setDataType(2);
                            itemData.setT(itemBean);
                            beanList.add(itemData);

                            dbBeanList.add(toDbBean(battery, uploadTime, watchId, itemBean));
                        }
                        if (rankingsView != null) {
                            // The view is updated before the cache write, so the display does not
                            // wait on the database.
                            rankingsView.onLoadComplete(beanList, battery, uploadTime);
                        }

                        cacheDetailsToDb(mContext, dbBeanList, watchId);//把数据写到数据库中
                    }
                });
    }

    /**
     * Flattens one app entry into a database row and repeats the reply-level battery and
     * uploadTime on every row. loadCachedDetails relies on this because it reads both values back
     * from row 0 only.
     */
    @NonNull
    private DbPowerConsumptionRankingsDetailsBean toDbBean(int battery, long uploadTime,
                                                           String watchId, PowerConsumptionRankingsDetailsItemBean itemBean) {
        DbPowerConsumptionRankingsDetailsBean bean = new DbPowerConsumptionRankingsDetailsBean();
        bean.setBattery(battery);
        bean.setUploadTime(uploadTime);
        bean.setAppName(itemBean.getAppName());
        bean.setAppPackage(itemBean.getAppPackage());
        bean.setIcon(itemBean.getIcon());
        bean.setRatio(itemBean.getRatio());
        bean.setUsedTime(itemBean.getUsedTime());
        bean.setWatchId(watchId);
        return bean;
    }

    /**
     * 把服务器的数据写到数据库中
     *
     * @param mContext                                      上下文
     * @param mDbPowerConsumptionRankingsDetailsBeanList 服务器上的数据
     */
    private void cacheDetailsToDb(Context mContext, List<DbPowerConsumptionRankingsDetailsBean> mDbPowerConsumptionRankingsDetailsBeanList, String watchId) {
        LogUtil.d(TAG, "cachePowerConsumptionRankingsDetailsToDB() mDbPowerConsumptionRankingsDetailsBeanList = " + mDbPowerConsumptionRankingsDetailsBeanList);
        rankingsModel.cacheBatteryDetailsToDb(mContext, mDbPowerConsumptionRankingsDetailsBeanList, watchId);
    }

    /**
     * 从数据库中加载已经加载过的数据(最后一次从服务器请求的数据，作为缓存，被存储在数据库中)
     *
     * @param mContext 上下文
     */
    private void loadCachedDetails(final Context mContext, final String watchId) {
        LogUtil.d(TAG, "loadPowerConsumptionRankingsDetailsListFromDB() watchId = " + watchId);
        // A plain Subscriber is used here. Both a failed read and an empty result end in
        // rankingsView.onError(null), so the view gets no error detail in either case.
        rankingsModel.loadDetailsFromDb(mContext, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DbPowerConsumptionRankingsDetailsBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "从数据库加载 耗电排行详情 失败:" + Log.getStackTraceString(e));
                        if (rankingsView != null) {
                            rankingsView.onError(null);
                        }
                    }

                    @Override
                    public void onNext(List<DbPowerConsumptionRankingsDetailsBean> dbBeanList) {
                        if (dbBeanList == null || dbBeanList.size() <= 0) {
                            LogUtil.w(TAG, "从数据库加载 耗电排行详情 数据为空");
                            if (rankingsView != null) {
                                rankingsView.onError(null);
                            }
                            return;
                        }

                        LogUtil.d(TAG, "从数据库加载 耗电排行详情 数据为 :" + dbBeanList);

                        List<RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean>> itemBeanList =
                                new ArrayList<>();
                        for (int i = 0; i < dbBeanList.size(); i++) {
                            DbPowerConsumptionRankingsDetailsBean dbBean = dbBeanList.get(i);
                            PowerConsumptionRankingsDetailsItemBean itemBean = toItemBean(dbBean);
                            RecyclerViewItemData<PowerConsumptionRankingsDetailsItemBean> itemData = new RecyclerViewItemData<>();
                            itemData.setDataType(2);
                            itemData.setT(itemBean);
                            itemBeanList.add(itemData);
                        }

                        // Row 0 is enough for battery and time because toDbBean wrote the same
                        // values into every row built from one reply.
                        int battery = dbBeanList.get(0).getBattery();
                        long batteryUpdateTime = dbBeanList.get(0).getUploadTime();

                        if (rankingsView != null) {
                            rankingsView.onLoadComplete(itemBeanList, battery, batteryUpdateTime);
                        }
                    }

                });
    }

    @NonNull
    private PowerConsumptionRankingsDetailsItemBean toItemBean(DbPowerConsumptionRankingsDetailsBean dbBean) {
        PowerConsumptionRankingsDetailsItemBean itemBean = new PowerConsumptionRankingsDetailsItemBean();
        itemBean.setAppName(dbBean.getAppName());
        itemBean.setAppPackage(dbBean.getAppPackage());
        itemBean.setIcon(dbBean.getIcon());
        itemBean.setRatio(dbBean.getRatio());
        itemBean.setUsedTime(dbBean.getUsedTime());
        return itemBean;
    }

    /**
     * timeGap is an epoch-millisecond timestamp: it is subtracted from the current time and passed
     * to DateUtils.isToday. The label depends on whether that moment is today, less than 24 hours
     * ago, or older.
     */
    public String formatTimeAgo(long timeGap, Context mContext) {
        long cha = SystemDateUtil.getCurrentDate().getTime() - timeGap;
        // A timestamp at or after the current time returns the R.string.just text, so a later
        // clock never produces a negative count.
        if (cha <= 0) {
            return mContext.getString(R.string.just);
        }

        // Integer division truncates each unit; for example, cha = 150000 ms gives second 150,
        // minute 2 and hour 0.
        long second = cha / 1000;
        long minute = second / 60;
        long hour = minute / 60;

        //当天
        if (DateUtils.isToday(timeGap)) {
            //小于1分钟前
            if (second <= 0) {
                //刚刚
                return mContext.getString(R.string.just);
            }

            //小于一分钟前
            if (second > 0 && second < 60) {
                //刚刚
                return mContext.getString(R.string.just);
            }

            //一分钟前到59分钟之间
            if (minute > 0 && minute < 60) {
                // With the example above, a timestamp from today gives minute 2, shown as "2"
                // followed by the minute suffix string.
                return minute + mContext.getString(R.string.time_utils_compare_minute);
            }

            //59分钟之后到当天
            return hour + mContext.getString(R.string.time_utils_compare_hour);
        }

        //昨天
        if (hour < 24) {
            // Reached only for timestamps before today. Fewer than 24 whole elapsed hours shows an
            // hour count; for example, 20 hours back, on the previous day, gives "20" with the
            // hour suffix.
            return hour + mContext.getString(R.string.time_utils_compare_hour);
        }

        //以前
        String timeStr = TimeUtils.formatFromDesignTime("MM-dd", timeGap);/* 12-12 */
        // The MM-dd text is split on the dash into month and day; for example, "03-07" yields "03"
        // and "07", and each is then followed by its resource string.
        String[] formatTimeArray = timeStr.split("-");/* 12 12 */
        return formatTimeArray[0] + mContext.getString(R.string.month) + formatTimeArray[1] + mContext.getString(R.string.power_consumption_rankings_day_ago);
    }

}
