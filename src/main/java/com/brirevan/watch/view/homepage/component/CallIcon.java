/*
 * Home-page call button, a text view drawn with an icon above its text. A click logs behavior
 * events and then loads all watches on an IO thread, delivering the result on the main thread.
 * With one watch it goes straight to CallPhoneHepler's school-forbidden check for that watch. With
 * two or more it fills a WatchPopupManager and shows it anchored to the button. Detaching the view
 * from its window releases CallPhoneHepler.
 */
package com.brirevan.watch.view.homepage.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.common.util.ListUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.view.homepage.activity.WatchPopupManager;
import com.brirevan.watch.view.homepage.helper.CallPhoneHepler;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 主页电话按钮自定义View
 */
public class CallIcon extends AppCompatTextView implements View.OnClickListener {

    /**
     * Kept because the click path casts it to Activity, so this view must be inflated with an
     * Activity context.
     */
    private Context context;

    public CallIcon(Context context) {
        this(context, null);
    }

    public CallIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // The view handles its own clicks.
        setOnClickListener(this);
        initIcon();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.d("onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.d("onDetachedFromWindow");
        // Releases the call helper whenever the button leaves the window.
        CallPhoneHepler.release();
    }


    private void initIcon() {
        Drawable topDrawable = getResources().getDrawable(R.drawable.ic_home_nav_call);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // here to the drawable's minimum size.
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        setCompoundDrawables(null, topDrawable, null, null);
    }

    @Override
    public void onClick(View v) {
        HomePageBehavior.reportFunctionClick(getContext(), true, 2, v.getId());
        HomePageBehavior.reportHomeTab(context, HomePageBehavior.TAB_CALL_CODE);
        // Created on every click before the watch count is known, and used only when there is more
        // than one watch.
        WatchPopupManager popupManager = new WatchPopupManager((Activity) context);
        // The query runs on an IO thread and its result is delivered on the main thread, because
        // both branches touch UI.
        StateManager.getInstance().getAllWatchesAsync(context).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<WatchAccount>>() {
                    @Override
                    public void call(List<WatchAccount> watchAccounts) {
                        // A null or empty list ends the click with only a log line and no UI.
                        if (ListUtil.isEmpty(watchAccounts)) {
                            LogUtil.e("watchAccounts: == null ");
                            return;
                        }
                        // A single watch skips the picker and is passed straight to the call
                        // helper.
                        if (watchAccounts.size() == 1) {
                            LogUtil.d("watchAccounts == 1");
                            CallPhoneHepler.checkSchoolForbidden((Activity) context, watchAccounts.get(0));
                        } else {
                            popupManager.init(watchAccounts);
                            popupManager.show(v);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e("getAllWatchesAsync error: " + throwable);
                    }
                });
    }
}
