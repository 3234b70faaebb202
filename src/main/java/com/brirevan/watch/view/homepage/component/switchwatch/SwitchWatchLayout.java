/*
 * Shows the user's watches as a horizontal, snapping carousel of head portraits, with an extra
 * add-watch entry, and reports which watch is picked. updateAdapterData reads the watch accounts
 * on an io thread and builds one entity per watch. It resolves currentWatchId, then on the main
 * thread notifies the listener, replaces the adapter data and runs scrollToWatchPosition, which
 * resizes, jumps and centers the list. When a drag or fling settles with an item within 5 px of
 * the center, the scroll listener reports that item's id through OnSwitchWatchListener.
 * currentWatchId is the shared selection that every scroll path reads and rewrites.
 */
package com.brirevan.watch.view.homepage.component.switchwatch;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.baby.controller.WatchSoftVer;
import com.brirevan.widget.phone.headportraitanim.HeadPortraitRecyclerView;
import com.brirevan.widget.phone.headportraitanim.LinearSnapHelper;
import com.brirevan.widget.phone.headportraitanim.SnapHelper;
import com.brirevan.widget.phone.headportraitanim.SpecLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SwitchWatchLayout extends RelativeLayout
{
    /**
     * Width in dp for any head count other than exactly SMALL_HEAD_COUNT; at density 3.0,
     * updateListWidth turns it into 1200 px.
     */
    private static final int LAYOUT_WIDTH_DP = 400;

    private static final int ITEM_SIZE_DP = 80;

    /**
     * The add entry is appended only while there are fewer watches than this: 4 watches give 5
     * entities, while 5 watches give 5 entities with no add entry.
     */
    private static final int MAX_WATCH_COUNT = 5;

    /**
     * Head-count threshold: at or below it, the center is one item past the first visible one and
     * scrollToCurrentWatch uses the plain index; exactly this count also narrows the list to 240
     * dp.
     */
    private static final int SMALL_HEAD_COUNT = 2;

    /**
     * Watch id given to the add entry; if that entry settles in the center, this id is what gets
     * reported to the listener.
     */
    public static final String ADD_WATCH_ID = "add_watch_id";

    /**
     * Base for entity types: +1 marks a real watch and +2 the add entry, the only type
     * handleEntityClick reacts to.
     */
    public static final int TYPE_HEAD_OFFSET = 100;

    private static final String TAG = "SwitchWatchLayout";

    public HeadPortraitRecyclerView recyclerView;
    private SwitchWatchAdapter            adapter;
    private OnSwitchWatchListener         switchWatchListener;
    private CollapsingUpdateHelper        collapsingUpdateHelper;
    private SpecLinearLayoutManager       layoutManager;
    private AnimUpdateHelper              animUpdateHelper;
    /**
     * Written on the io thread in updateAdapterData and on the main thread by setCurrentWatchId,
     * selectWatch and dealSwitchWatch.
     */
    private String                        currentWatchId;
    /**
     * While true, dispatchTouchEvent returns false, so neither this layout nor its children see
     * any touch event.
     */
    private boolean                       touchBlocked;

    /**
     * As a child crosses the middle during a scroll, the adapter's switch position follows it, so
     * the highlight moves before the list settles.
     */
    private AnimUpdateHelper.AnimUpdateCallback animUpdateCallback = new AnimUpdateHelper.AnimUpdateCallback()
    {
        @Override
        public void onAcrossMidPosition(int position)
        {
            adapter.setSwitchPosition(position);
        }
    };

    private SwitchWatchAdapter.ItemClickListener itemClickListener =
            new SwitchWatchAdapter.ItemClickListener()
            {
                @Override
                public void onItemClick(View itemView, SwitchWatchEntity entity)
                {
                    // 点击透明item,不响应点击事件
                    if (itemView.getAlpha() == 0F)
                    {
                        return;
                    }
                    // 滚到屏幕中间
                    smoothScrollToCenter(itemView);
                    // 处理添加手表点击
                    handleEntityClick(entity);
                }
            };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            // 滑动停止后
            if (newState == RecyclerView.SCROLL_STATE_IDLE)
            {
                // 获取中间的item位置
                int centerPosition = getCenterItemPosition(layoutManager);
                // 获取列表宽度
                float recyclerWidth = recyclerView.getWidth();
                // 获取中央item
                View centerItem = layoutManager.findViewByPosition(centerPosition);

                if (centerItem == null)
                {
                    return;
                }

                float left = centerItem.getLeft();

                // 计算列表中剩余空白
                float offset = (recyclerWidth - centerItem.getWidth()) / 2;
                // 中央item到居中位置的距离
                float space = Math.abs(left - offset);

                // A scroll that stops more than 5 px from center reports nothing, so the previous
                // selection stays with the listener.
                boolean isSwitch = space <= 5F;
                if (isSwitch)
                {
                    SwitchWatchEntity switchWatchEntity = adapter.getItem(centerPosition);
                    dealSwitchWatch(switchWatchEntity);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            // Transforms and child states are recomputed on every scroll step, so scaling and
            // collapse state track the finger frame by frame.
            animUpdateHelper.updateChildTransforms();
            CollapsingUpdateHelper.saveChildStates(recyclerView);
        }
    };

    /**
     * A null entity and any real-watch entity do nothing here; only the add type calls
     * onClickAddWatch, and only when a listener is set.
     */
    private void handleEntityClick(SwitchWatchEntity entity)
    {
        if (entity == null)
        {
            return;
        }
        int type = entity.getType();
        if (type == TYPE_HEAD_OFFSET + 2 && switchWatchListener != null)
        {// 当点击的是添加手表类型，回调接口
            switchWatchListener.onClickAddWatch();
        }
    }

    public SwitchWatchLayout(Context context)
    {
        this(context, null);
    }

    public SwitchWatchLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SwitchWatchLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before rv_switch_watch can be found and
        // initView can configure it.
        inflate(context, R.layout.layout_switch_watch, this);
        recyclerView = (HeadPortraitRecyclerView) findViewById(R.id.rv_switch_watch);
        initView();
    }

    /**
     * -1 means no collapse progress has been applied yet; applyScale ignores -1, so replaying it
     * from the pre-draw listener is harmless until a real value arrives.
     */
    private float scale = -1F;

    /**
     * 初始化UI
     */
    private void initView()
    {
        // 初始化RecyclerView
        layoutManager = new SpecLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // 初始化适配器
        adapter = new SwitchWatchAdapter(getContext());
        adapter.setItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        // With item animations off, notify calls redraw at once and the pre-draw re-centering is
        // not fought by change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(scrollListener);
        // 中心item动画效果
        animUpdateHelper = new AnimUpdateHelper();
        animUpdateHelper.attachToRecyclerView(recyclerView);
        animUpdateHelper.setCallback(animUpdateCallback);
        // 使item居中显示
        SnapHelper snapHelper = new LinearSnapHelper();
        // Clears any existing fling listener so that flings are handled by the snap helper
        // attached next.
        recyclerView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(recyclerView);
        collapsingUpdateHelper = new CollapsingUpdateHelper();
        collapsingUpdateHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Edit mode is refreshed first, then the list is reloaded asynchronously.
     */
    public void initData()
    {
        LogUtil.d("initData");
        // 刷新编辑模式
        refreshMobileAccountState();
        // 更新数据
        updateAdapterData();
    }

    /**
     * Example: scale 0.4 gives bgAlpha 0.72, pivotX 0.6 and maskAlpha 0.2; scale 0.8 gives bgAlpha
     * 1.44, which is clamped to 1. The value is stored so the pre-draw listener can reapply it.
     */
    public void applyScale(float scale)
    {
        if (scale == -1F)
        {
            return;
        }

        this.scale = scale;
        float bgAlpha = 1.8F * scale;
        float pivotX = 1F - scale;
        float maskAlpha = 0.5F * scale;
        // 透明度最大为1
        bgAlpha = bgAlpha >= 1F ? 1F : bgAlpha;
        maskAlpha = maskAlpha >= 1F ? 1F : maskAlpha;
        collapsingUpdateHelper.applyProgress(pivotX, maskAlpha, bgAlpha);
    }

    /**
     * 刷新编辑模式
     */
    private void refreshMobileAccountState()
    {
        Context context = getContext();
        MobileAccount mobileAccount = StateManager.getInstance().getLoginedMobileAccount(context);
        if (mobileAccount != null)
        {
            // The stored edit count is a string: a positive number turns edit mode on and zero or
            // a negative number turns it off. An empty value or a non-numeric one, which is only
            // logged, leaves the adapter untouched.
            String predictEditTimes = HttpDataTool.getInstance(context).getEditTimes(mobileAccount.getAuthId());
            if (!TextUtils.isEmpty(predictEditTimes))
            {
                try
                {
                    int editTimes = Integer.parseInt(predictEditTimes);
                    boolean book = editTimes > 0;
                    adapter.setEditMode(book);
                    adapter.refreshSwitchItems();
                } catch (NumberFormatException e)
                {
                    LogUtil.e(e);
                }
            }
        } else
        {
            LogUtil.e("mobileAccount is null");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (!touchBlocked)
        {
            return super.dispatchTouchEvent(ev);
        } else
        {
            return false;
        }
    }

    public void setTouchBlocked(boolean touchBlocked)
    {
        this.touchBlocked = touchBlocked;
    }

    /**
     * 切换手表处理
     */
    private void dealSwitchWatch(SwitchWatchEntity switchWatchEntity)
    {
        if (switchWatchEntity == null)
        {
            return;
        }

        LogUtil.d(TAG, "dealSwitchWatch switchWatchEntity = " + switchWatchEntity);
        String curSwitchId = switchWatchEntity.getWatchId();
        // The listener is told on every centered settle, even if the id has not changed; only the
        // field update depends on the comparison.
        if (!currentWatchId.equals(curSwitchId))
        {
            currentWatchId = switchWatchEntity.getWatchId();
        }

        notifyWatchIdChanged(curSwitchId);
    }

    /**
     * Nothing happens when no listener is set.
     */
    private void notifyWatchIdChanged(String watchId)
    {
        LogUtil.i("watchId = "+watchId);
        if (switchWatchListener != null)
        {
            switchWatchListener.onSetSwitchWatchId(watchId);
        }
    }

    /**
     * 获取中间item的位置
     */
    private int getCenterItemPosition(SpecLinearLayoutManager layoutManager)
    {
        // Example: with four heads and first visible position 7, the center is taken as 9; with
        // two heads it would be 8.
        int centerPosition = layoutManager.findFirstVisibleItemPosition();
        int headPortraitCount = adapter.getHeadPortraitCount();

        if (headPortraitCount <= SMALL_HEAD_COUNT)
        {
            centerPosition += 1;
        } else
        {
            centerPosition += 2;
        }

        return centerPosition;
    }

    /**
     * 加载手表列表，并更新Adapter
     */
    public void loadWatchNames(Context context)
    {
        // Updates names in place on entities the adapter already holds, matched by watch id.
        // Accounts with no matching entity are skipped, and no entity is added or removed. After
        // that, the visible items are rebound on the main thread.
        StateManager.getInstance().getAllWatchesAsync(context).map(new Func1<List<WatchAccount>,
                List<SwitchWatchEntity>>()
        {
            @Override
            public List<SwitchWatchEntity> call(List<WatchAccount> watchAccounts)
            {
                if (watchAccounts != null)
                {
                    for (WatchAccount watchAccount : watchAccounts)
                    {
                        SwitchWatchEntity entity = adapter.findByWatchId(watchAccount.getWatchId());
                        if (entity == null)
                        {
                            continue;
                        }

                        entity.setName(watchAccount.getName());
                    }
                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<SwitchWatchEntity>>()
        {
            @Override
            public void onNext(List<SwitchWatchEntity> switchWatchEntities)
            {
                refreshWatchAccount();
            }
        });
    }

    public void refreshWatchAccount()
    {
        LogUtil.d(TAG, "refreshWatchAccount");
        // Only the visible range is rebound, not the whole data set.
        adapter.release();
        // 更新显示范围内item数据
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        // When only position 0 is visible, start and end are both 0; raising end to 1 makes the
        // count 1 so that item is still rebound.
        if (end == 0)
        {
            end += 1;
        }
        adapter.notifyItemRangeChanged(start, end - start);
    }

    // 更新adapter数据
    public void updateAdapterData()
    {
        LogUtil.d("updateAdapterData");
        // subscribeOn(io) makes the map below run off the main thread, so entity building and the
        // getCurrentWatch lookup never block the UI.
        StateManager.getInstance()
                .getAllWatchesAsync(getContext())
                .subscribeOn(Schedulers.io())
                .map(new Func1<List<WatchAccount>, List<SwitchWatchEntity>>()
                {
                    @Override
                    public List<SwitchWatchEntity> call(List<WatchAccount> watchAccounts)
                    {
                        List<SwitchWatchEntity> switchWatchEntities = new ArrayList<>();
                        // A null account list yields an empty list; a non-null empty list yields
                        // just the add entry, because 0 is below MAX_WATCH_COUNT.
                        if (watchAccounts != null)
                        {
                            // Each watch gets its new-version popup flag before entities are built.
                            WatchSoftVer.initPopShownState(watchAccounts);
                            for (WatchAccount watchAccount : watchAccounts)
                            {
                                SwitchWatchEntity switchWatchEntity = new SwitchWatchEntity();
                                String watchId = watchAccount.getWatchId();
                                switchWatchEntity.setWatchId(watchId);
                                switchWatchEntity.setName(watchAccount.getName());
                                switchWatchEntity.setType(TYPE_HEAD_OFFSET + 1);
                                switchWatchEntities.add(switchWatchEntity);
                            }

                            // 手表小于5的时候，增加一个添加手表类型
                            if (switchWatchEntities.size() < MAX_WATCH_COUNT)
                            {
                                SwitchWatchEntity addTypeEntity = new SwitchWatchEntity();
                                addTypeEntity.setWatchId(ADD_WATCH_ID);
                                addTypeEntity.setName(getResources().getString(R.string.add_watch));
                                addTypeEntity.setType(TYPE_HEAD_OFFSET + 2);
                                addTypeEntity.setEditable(false);
                                switchWatchEntities.add(addTypeEntity);
                            }
                        }

                        // The stored current watch may be replaced by ensureCurrentWatchInList
                        // when it is no longer among the entities.
                        currentWatchId = StateManager.getInstance().getCurrentWatch(getContext()).getWatchId();
                        LogUtil.d("SwitchWatchLayout", "updateAdapterData currentWatchId = " + currentWatchId);
                        ensureCurrentWatchInList(switchWatchEntities);
                        return switchWatchEntities;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<SwitchWatchEntity>>()
                {
                    @Override
                    public void onNext(List<SwitchWatchEntity> switchWatchEntities)
                    {
                        LogUtil.d(TAG, "updateAdapterData switchWatchEntities = "+switchWatchEntities);
                        // The listener hears the resolved id before the adapter gets the new data
                        // and before the list scrolls to it.
                        notifyWatchIdChanged(currentWatchId);
                        adapter.setData(switchWatchEntities);
                        scrollToWatchPosition();
                    }
                });
    }

    /**
     * If no entity carries currentWatchId, the first entity's id is used, which is ADD_WATCH_ID
     * when the list holds only the add entry. Entities with a null id are skipped, and an empty
     * list leaves the field unchanged.
     */
    private void ensureCurrentWatchInList(List<SwitchWatchEntity> switchWatchEntities)
    {
        // 如果手表列表中不包含当前手表，切换为列表第一只手表
        if (switchWatchEntities == null || switchWatchEntities.isEmpty())
        {
            LogUtil.i("switchWatchEntities is Empty");
            return;
        }

        for (SwitchWatchEntity entity : switchWatchEntities)
        {
            if (entity == null || entity.getWatchId() == null)
            {
                continue;
            }
            if (entity.getWatchId().equals(currentWatchId))
            {
                return;
            }
        }

        SwitchWatchEntity entity = switchWatchEntities.get(0);
        if (entity != null)
        {
            currentWatchId = entity.getWatchId();
        }
    }

    /**
     * 切换手表列表显示逻辑
     */
    public void scrollToWatchPosition()
    {
        LogUtil.i(TAG, "scrollToWatchPosition");
        // 调整显示宽度
        updateListWidth();
        // 刷新列表
        adapter.notifyDataSetChanged();
        // 滚到列表当前手表位置
        scrollToCurrentWatch();
        // 绘制前复位选择状态和动画
        scrollAfterPreDraw();
    }

    /**
     * 切换当前手表
     */
    public void setCurrentWatchId(String watchId)
    {
        LogUtil.i(TAG, "watchId:"+watchId+"，currentWatchId:"+currentWatchId);
        if (TextUtils.isEmpty(watchId) || watchId.equals(currentWatchId))
        {
            return;
        }

        currentWatchId = watchId;
        notifyWatchIdChanged(currentWatchId);
        scrollToWatchPosition();
    }

    /**
     * 复位选择项，无动画效果
     */
    public void resetSelectedWatch()
    {
        LogUtil.d(TAG, "resetSelectedWatch currentWatchId = " + currentWatchId);
        selectWatch(currentWatchId, false);
    }

    // 根据头像数量调整列表宽度
    private void updateListWidth()
    {
        // Only exactly two heads get 240 dp (720 px at density 3.0); one head, like three or more,
        // gets LAYOUT_WIDTH_DP. Layout params are reassigned only when the width changes, which
        // avoids a needless relayout.
        float density = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        int targetWidth = adapter.getHeadPortraitCount() == SMALL_HEAD_COUNT ?
                          (int) (density * 240F) :
                          (int) (LAYOUT_WIDTH_DP * density);

        if (lp.width != targetWidth)
        {
            lp.width = targetWidth;
            recyclerView.setLayoutParams(lp);
        }
    }

    /**
     * 在adapter刷新后调用，更新动画效果。
     */
    private boolean scrollPending = false;
    private void scrollAfterPreDraw()
    {
        scrollPending = false;
        // Each pre-draw cancels its frame and re-centers the current watch; the listener removes
        // itself on the pass after a successful scroll, or on the sixth pass if the view never
        // turns up.
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            int drawCount = 0;

            @Override
            public boolean onPreDraw()
            {
                drawCount++;

                // 已滚动到当前手表或超过5次后移除监听
                if (scrollPending || drawCount > 5)
                {
                    recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    drawCount = 0;
                }

                // 复位选择状态
                selectWatch(currentWatchId, false);
                // 更新动画
                animUpdateHelper.updateChildTransforms();
                // 折叠状态更新
                applyScale(scale);
                invalidate();

                // 取消本次绘制
                return false;
            }
        });
    }

    /**
     * 滚动RecycleView，使当前手表居中
     */
    private void scrollToCurrentWatch()
    {
        // Example with more than two heads: 4 heads and index 1 give 4 × 10000 + 2 + 1 = 40003, a
        // position far from both ends. With two or fewer heads the raw index is used.
        int headCount = adapter.getHeadPortraitCount();
        int index = adapter.indexOfWatchId(currentWatchId);
        int midPos = index;

        if (headCount > SMALL_HEAD_COUNT)
        {
            int offset = headCount/2;
            midPos = headCount * 10000 + offset + index;
        }

        LogUtil.i("headCount = "+headCount + "，index = "+index + "，midPos = "+midPos);
        // 滚动到指定位置，无动画效果
        layoutManager.scrollToPosition(midPos);
    }

    /**
     * 滚动到指定手表，并使其处于选择状态。
     * @param watchId 手表ID
     * @param smooth 带动画
     */
    private void selectWatch(String watchId, boolean smooth)
    {
        // The field is set before scrolling, so it changes even if the watch's view is not laid
        // out and no scroll happens.
        if (TextUtils.isEmpty(watchId))
        {
            return;
        }

        currentWatchId = watchId;
        scrollToWatch(watchId, smooth);
    }

    /**
     * 滚动到指定手表
     * @param watchId 手表ID
     * @param smooth 带动画
     */
    private void scrollToWatch(String watchId, boolean smooth)
    {
        // Only children that are currently attached are searched, and the first match wins. The >
        // 0 test skips layout position 0 and unset positions (-1).
        View midview = null;
        int childCount = recyclerView.getChildCount();
        int scrollViewToMidPosition = 0;
        LogUtil.d(TAG, "childCount = " + childCount + ", watchId = " + watchId);

        for (int index = 0; index < childCount; index++)
        {
            View itemView = recyclerView.getChildAt(index);
            int adapterPos = recyclerView.getChildLayoutPosition(itemView);
            if (adapterPos > 0 && watchId.equals(adapter.getWatchIdAt(adapterPos)))
            {
                scrollViewToMidPosition = adapterPos;
                midview = recyclerView.getChildAt(index);
                break;
            }
        }

        if (midview != null)
        {
            scrollPending = true;
            // The highlight is moved before the scroll, so it is right even while a smooth scroll
            // is still running.
            adapter.setSwitchPosition(scrollViewToMidPosition);
            LogUtil.d(TAG, "scrollViewToMidPosition = " + scrollViewToMidPosition);
            if (smooth)
            {
                smoothScrollToCenter(midview);
            } else
            {
                scrollViewToCenter(midview);
            }
        } else
        {
            // On a miss, scrollPending stays false, so the pre-draw listener keeps retrying until
            // its pass limit.
            LogUtil.w(TAG, "scrollViewToMidPosition fail. watchId: " + watchId);
        }
    }

    /**
     * Example: a list 800 px wide and an item 200 px wide give requireSpace 300; with left at 500,
     * dx is -200 and scrollBy(200) moves the item left to 300. The widths are halved with integer
     * division.
     */
    private void smoothScrollToCenter(View item)
    {
        float left = item.getLeft();
        float requireSpace =  recyclerView.getWidth() / 2 - item.getWidth() / 2;
        float dx =  requireSpace - left;
        recyclerView.smoothScrollBy(-(int) dx, 0);
    }

    /**
     * Same math as smoothScrollToCenter, but the jump is immediate, so no scroll state change or
     * settle report follows from the scroll itself.
     */
    private void scrollViewToCenter(View item)
    {
        float left = item.getLeft();
        float requireSpace =  recyclerView.getWidth() / 2 - item.getWidth() / 2;
        float dx =  requireSpace - left;
        recyclerView.scrollBy(-(int) dx, 0);
    }

    /**
     * 设置手表切换监听器
     * @param switchWatchListener
     */
    public void setSwitchWatchListener(OnSwitchWatchListener switchWatchListener)
    {
        // Only one listener is held; null is allowed, and each callback site checks for it.
        this.switchWatchListener = switchWatchListener;
    }

    /**
     * 手表切换监听器
     */
    public interface OnSwitchWatchListener
    {
        /**
         * 设置切换手表ID
         * @param watchId 手表ID
         */
        void onSetSwitchWatchId(String watchId);

        /**
         * 点击添加手表
         */
        void onClickAddWatch();

        /**
         * 切换手表列表开始滚动
         */
        void onSwitchScroll();

        /**
         * 切换手表列表结束滚动
         */
        void onSwitchScrollEnd();
    }
}
