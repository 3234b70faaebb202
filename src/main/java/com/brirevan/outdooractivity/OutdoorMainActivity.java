/*
 * Shows one watch's outdoor activity and keeps it current. OutdoorService first hands over the
 * stored detail through a callback, then emits the server's detail through Rx. Both paths, and IM
 * pushes delivered through ImManager, end in showDetail, so the latest arrival wins. The advice
 * text starts from the cached SharedTool value and is replaced by the server's if one comes. Both
 * subscriptions and the ImManager listener are released in onDestroy.
 */
package com.brirevan.outdooractivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.outdooractivity.bean.HistoryDay;
import com.brirevan.outdooractivity.bean.OutdoorBean;
import com.brirevan.outdooractivity.listener.IImListener;
import com.brirevan.outdooractivity.listener.ImManager;
import com.brirevan.outdooractivity.service.OutdoorService;
import com.brirevan.outdooractivity.service.OutdoorServiceImpl;
import com.brirevan.watch.R;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 户外活动主界面: today's outdoor time of the current watch, its title and subtitle, the week
 * history and the server's advice text. Shows the local record first, then the server's, and
 * follows IM pushes (451) through ImManager.
 */
public class OutdoorMainActivity extends BaseActivity implements IImListener {

    private static final String TAG = "OutdoorMainActivity";

    private TextView tvTime;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvHistory;
    private TextView tvPropose;

    /**
     * Read once in onCreate. A later switch of the current watch does not change this screen.
     */
    private String watchId;
    private OutdoorService outdoorService;
    /**
     * Kept only so onDestroy can cancel the request if it is still running.
     */
    private Subscription detailSubscription;
    private Subscription proposeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outdoor_main);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_outdoor_title);
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTime = (TextView) findViewById(R.id.tv_outdoor_time);
        tvTitle = (TextView) findViewById(R.id.tv_outdoor_title);
        tvSubtitle = (TextView) findViewById(R.id.tv_outdoor_subtitle);
        tvHistory = (TextView) findViewById(R.id.tv_outdoor_history);
        tvPropose = (TextView) findViewById(R.id.tv_outdoor_propose);

        watchId = AccountInfoApi.getCurrentWatchId(this);
        outdoorService = new OutdoorServiceImpl(this);
        // Registered under TAG, so onDestroy can remove the same entry by that key.
        ImManager.addListener(TAG, this);
        // Cached advice shows at once, so the field is not blank while the server request runs.
        tvPropose.setText(SharedTool.getInstance(this).getString("kOutDoorActivityTimeTips"));
        loadDetail();
        loadPropose();
    }

    private void loadDetail() {
        detailSubscription = outdoorService.getLocalThenNetDetail(watchId, new OutdoorService.LocalListener() {
            // This callback may come on the io scheduler, so the drawing is posted to the UI
            // thread.
            @Override
            public void onLocalListener(final OutdoorBean data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDetail(data);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<OutdoorBean>() {
                    @Override
                    public void onNext(OutdoorBean outdoorBean) {
                        showDetail(outdoorBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w(TAG, "getLocalThenNetDetail fail", e);
                        // The failure text replaces the title only when nothing has been shown
                        // yet. If the local record already filled the title, a network error
                        // leaves it in place.
                        if (tvTitle.getText().length() == 0) {
                            tvTitle.setText(R.string.outdoor_load_fail);
                        }
                    }
                });
    }

    private void loadPropose() {
        proposeSubscription = outdoorService.getProposeText().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AppConstantData>() {
                    @Override
                    public void onNext(AppConstantData data) {
                        // A null or empty value keeps the cached advice text.
                        if (data != null && !TextUtils.isEmpty(data.getV())) {
                            tvPropose.setText(data.getV());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w(TAG, "getProposeText fail", e);
                    }
                });
    }

    private void showDetail(OutdoorBean bean) {
        // A null detail leaves the current views unchanged.
        if (bean == null) {
            return;
        }
        tvTime.setText(getString(R.string.outdoor_minutes, bean.getActivitiesTime()));
        tvTitle.setText(bean.getTitle());
        tvSubtitle.setText(bean.getSubtitle());
        StringBuilder history = new StringBuilder();
        List<HistoryDay> week = bean.getWeekHistoryActivities();
        if (week != null) {
            for (HistoryDay day : week) {
                // Puts a newline between days but not before the first, so a week of 3 days gives
                // 3 lines.
                if (history.length() > 0) {
                    history.append('\n');
                }
                // Uses showDate when it is set and otherwise falls back to activitiesDate,
                // followed by the day's minutes.
                history.append(TextUtils.isEmpty(day.getShowDate()) ? day.getActivitiesDate() : day.getShowDate())
                        .append("  ").append(getString(R.string.outdoor_minutes, day.getActivitiesTime()));
            }
        }
        // A null week list clears the history text to empty.
        tvHistory.setText(history);
    }

    @Override
    public void onImListener(final OutdoorBean outdoorBean, boolean isFromLocal) {
        // && binds tighter than ||, so this returns for a null bean, or for a bean of another
        // watch. A bean with a null watchId is still shown.
        if (outdoorBean == null || !TextUtils.equals(watchId, outdoorBean.getWatchId()) && outdoorBean.getWatchId() != null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDetail(outdoorBean);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener and cancels both subscriptions, so no later push or response
        // touches this screen's views.
        ImManager.removeListener(TAG);
        if (detailSubscription != null) {
            detailSubscription.unsubscribe();
        }
        if (proposeSubscription != null) {
            proposeSubscription.unsubscribe();
        }
    }

    @Override
    protected void releaseDialogs() {
    }
}
