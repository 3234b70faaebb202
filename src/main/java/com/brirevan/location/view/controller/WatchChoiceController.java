/*
 * Controls the watch header on the location screen and its drop-down list for switching watches.
 * Construction wires the header click and calls refreshCurrentWatch, which shows the current
 * watch's avatar and name and then loads every watch asynchronously. The result arrives on the
 * main thread, builds the list items, records the current index and recreates the popup. It also
 * decides whether the one-time guide and the header arrow are shown. Clicking the header clears
 * the guide flag and opens the list. Picking another watch only calls
 * AccountInfoApi.setCurrentWatch. onDestroy cancels loading and drops the context, so no other
 * method may be called afterwards.
 */
package com.brirevan.location.view.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.location.R;
import com.brirevan.location.view.widget.LocationWatchHeadView;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.popupwindow.PopupWindowUtil;
import com.brirevan.widget.phone.popupwindow.adapter.RadioHeadTextListAdapter;
import com.brirevan.widget.phone.popupwindow.bean.RadioHeadTextListBean;
import com.brirevan.widget.phone.popupwindow.bean.RadioTextListItemBean;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 手表选择列表弹框
 */

public class WatchChoiceController implements View.OnClickListener {


    /**
     * 选择的watch切换的popwindow
     */
    private PopupWindow popupWindow;
    private Context context;
    /**
     * Header view that shows the current watch and opens the list when clicked.
     */
    private LocationWatchHeadView headView;

    /**
     *  显示watch切换popup的anchorview
     */
    private View anchorView;
    /**
     * True only when the list has more than one entry and the stored guide flag is still true.
     * onClick reads it.
     */
    private boolean shouldShowGuide;

    /**
     * watch切换弹框的引导view
     */
    private TextView guideView;
    /**
     * Items and click handling for the current popup. It is null until the first successful load,
     * and showPopup relies on popupWindow being null until then.
     */
    private RadioHeadTextListBean listBean;
    /**
     * 当前所选的watch下标
     */
    private int currentPosition;
    /**
     * Id read in refreshCurrentWatch. It is compared against list entries to find currentPosition
     * and to ignore clicks on the watch already selected.
     */
    private String currentWatchId;
    private WatchAccount currentWatch;
    /**
     * Pending load of all watches, kept so a newer load or onDestroy can cancel it.
     */
    private Subscription watchesSubscription;
    public static final String TAG = "WatchChoiceController";

    public WatchChoiceController(Context context,
                                 LocationWatchHeadView headView,  TextView guideView , View anchorView) {
        this.context = context;
        this.headView = headView;
        this.anchorView = anchorView;
        this.guideView = guideView;
        init();
    }


    /**
     * 监听watch的头像，并设置当前watch
     */
    public void init() {
        headView.setOnClickListener(this);
        refreshCurrentWatch();
    }

    /**
     * An empty current id stops here, so neither the header nor the watch list is loaded.
     */
    public void refreshCurrentWatch() {
        currentWatchId = AccountInfoApi.getCurrentWatchId(context);
        if (TextUtils.isEmpty(currentWatchId)) {
            LogUtil.i(TAG, "WatchChoiceController setWatch watchId is empty");
            return;
        }

        Bitmap bitmap = WatchHeadUtils.getHeadBitMapByWatchId(context.getApplicationContext(), currentWatchId, R.drawable.bab_head);

        currentWatch = AccountInfoApi.getWatchByWatchId(context, currentWatchId);
        headView.setWatchHeadBitmap(bitmap);
        headView.setCurrentWatchName(currentWatch.getName());
        // The list is loaded after the header, and currentWatchId must already be set because
        // buildRadioItems matches against it.
        loadAllWatches();
    }

    public void loadAllWatches() {
        Observable<List<WatchAccount>> watchAccountsObservable = AccountInfoApi.getAllWatchesAsync(context);
        if (watchAccountsObservable == null) {
            return;
        }

        // Cancels a load still in flight so that only the newest result rebuilds the popup.
        if (watchesSubscription != null) {
            watchesSubscription.unsubscribe();
        }
        watchesSubscription = watchAccountsObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<WatchAccount>>() {
                    @Override
                    public void call(final List<WatchAccount> watchAccounts) {
                        // A null or empty result leaves any existing popup as it is.
                        if (watchAccounts != null && watchAccounts.size() > 0) {
                            setupPopup(watchAccounts);
                        }
                    }
                });
    }

    private void setupPopup(final List<WatchAccount> watches) {
        // Must run before the bean is built, because buildRadioItems updates currentPosition,
        // which the bean takes as its selected index.
        List<RadioTextListItemBean> listData = buildRadioItems(watches);
        listBean = new RadioHeadTextListBean(listData, currentPosition, new RadioHeadTextListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtil.d(TAG, "popWindow click here:" + position);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                String watchId = watches.get(position).getWatchId();
                // Choosing the watch already shown only closes the list. For another watch this
                // listener does not update the header; refreshCurrentWatch does that.
                if (currentWatchId.equals(watchId)) {
                    return;
                }
                LogUtil.d(TAG, "watch switch to : " + watches.get(position).getName() + " - " + watchId);
                AccountInfoApi.setCurrentWatch(context, watchId);
            }
        });

        // The old popup is dismissed before being replaced, so none stays on screen without a
        // reference.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = PopupWindowUtil.makeRadioHeadTextList(context, listBean);
        popupWindow.setAnimationStyle(R.style.location_watch_list_popup);

        updateGuideVisibility();
    }

    /**
     * 由watch数据集合来构造Popwindow的Item数据
     */
    private List<RadioTextListItemBean> buildRadioItems(List<WatchAccount> watches) {
        if (watches == null || watches.size() <= 0) {
            return null;
        }

        List<RadioTextListItemBean> listData = new ArrayList<>();
        for (int i = 0; i < watches.size(); i++) {
            WatchAccount watchAccount = watches.get(i);
            if (watchAccount == null) {
                continue;
            }
            Bitmap bitmap = com.brirevan.common.base.WatchHeadUtils.getHeadPicByWatchId(context, watchAccount.getWatchId());
            listData.add(new RadioTextListItemBean(watchAccount.getName(), bitmap, false));
            // If the current watch is absent from the list, currentPosition keeps its earlier
            // value, which is 0 at first.
            if (currentWatchId != null && currentWatchId.equals(watchAccount.getWatchId())) {
                currentPosition = i;
            }
        }
        return listData;
    }

    private void updateGuideVisibility() {
        // A single watch needs no switching, so both the guide and the arrow appear only when
        // there are at least two items. The guide also needs the stored flag, which defaults to
        // true.
        boolean show = listBean.getListData() != null && listBean.getListData().size() > 1;
        SharedTool sharedTool = SharedTool.getInstance(context);
        shouldShowGuide = show && sharedTool.getBoolean(
                "location_watch_switch_guide",
                true);

        if (shouldShowGuide) {
            guideView.setVisibility(View.VISIBLE);
        } else {
            guideView.setVisibility(View.GONE);
        }

        if (show) {
            headView.setArrowVisible(true);
        } else {
            headView.setArrowVisible(false);
        }
    }

    private void showPopup() {
        if (popupWindow == null) {
            return;
        }

        // Opens only when not already showing and when there is more than one item, offset 4 dp
        // right and down from the anchor.
        if (!popupWindow.isShowing() && listBean.getListData().size() > 1) {
            popupWindow.showAsDropDown(anchorView, DimenUtil.dp2Px(context, 4.0f), DimenUtil.dp2Px(context, 4.0f));
        }
    }

    public void onDestroy() {
        if (watchesSubscription != null) {
            watchesSubscription.unsubscribe();
            watchesSubscription = null;
        }
        // The context is cleared, so any later call that uses it, such as a refresh or a click,
        // must not run after this.
        context = null;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * watch头像和姓名的点击事件，展示popupwindow的列表
     */
    @Override
    public void onClick(View v) {
        if (shouldShowGuide) {
            // Storing false stops the guide on later updates. The guide view currently visible is
            // not hidden here; it is hidden the next time setupPopup runs.
            SharedTool.getInstance(context).saveBoolean("location_watch_switch_guide", false);
        }
        showPopup();
    }
}
