/*
 * Shows a horizontally paged, full-screen browser over the chat photos and videos passed in the
 * start intent, opening at the message whose id was given and snapping one page at a time. The
 * intent's list goes into a SortedList-backed ChatMediaBrowseAdapter. The snap helper sends each
 * fling target to onSnapPositionChanged, which pauses and stops the video controller of the
 * previous message, resumes the new one and records it in currentMsgId. Lifecycle callbacks are
 * forwarded to the controller of currentMsgId. Landing on position 0 asks the presenter for more
 * media, which arrive through onAddItem and re-derive the current index. On exit on Lollipop and
 * later, if the shown message differs from the initial one, its id is returned so the caller can
 * aim the return transition.
 */
package com.brirevan.watch.view.weichat.activity.mediabrowse;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.util.SortedList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.activity.ChatActivity;
import com.brirevan.watch.view.weichat.activity.adapter.ChatSortedListCallBack;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.iview.IChatMediaBrowse;
import com.brirevan.watch.view.weichat.presenter.ChatMediaBrowsePresenter;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 聊天-图片或视频 大图查看
 */
public class ChatMediaBrowseActivity extends BaseActivity implements IChatMediaBrowse {

    /**
     * Also used as the RxLifeManager key, so onDestroy cancels timers that scheduleAutoPlay bound
     * under the same key.
     */
    private static final String TAG = "ChatMediaBrowseActivity";

    public static final String KEY_CHAT_DIALOG_ID = "key_chat_dialog_id";
    /**
     * The list must travel as a Parcelable ArrayList of ChatMsg, since it is read back with
     * getParcelableArrayListExtra.
     */
    public static final String KEY_MEDIA_BROWSE_LOAD_CHAT_LIST = "key_media_browse_load_chat_list";

    private ChatMediaBrowseAdapter adapter;
    private String initialMsgId;
    private String currentMsgId;// 当前显示项msgId
    /**
     * Index in the adapter of the page on screen; recomputed after inserts because sorted
     * insertion can shift it.
     */
    private int mCurrentPosition;

    /**
     * Set on every photo view by the adapter and sent back in the result, so the caller can match
     * the shared element on return.
     */
    public static final String CHAT_MEDIA_BROWSE_TRANSITION_ANIM_NAME = "chat_media_browse_transition_anim_name";
    public static final String KEY_TRANSITION_ANIM_NAME = "key_transition_anim_name";// 共享元素动画名

    public static final String MSG_ID = "msgId";

    private RecyclerView mRecyclerView;
    private ChatMediaBrowsePresenter presenter;
    private Long dialogId;

    /**
     * chatMsgs is cast to ArrayList, so passing any other List type throws ClassCastException. A
     * null transition name on the shared view is replaced by an empty string for the scene
     * transition.
     */
    public static void start(Activity activity, String msgId, View shareElement, List<ChatMsg> chatMsgs, Long dialogId) {
        Intent intent = new Intent(activity, ChatMediaBrowseActivity.class);
        intent.putExtra(MSG_ID, msgId);
        intent.putExtra(KEY_CHAT_DIALOG_ID, dialogId);
        intent.putParcelableArrayListExtra(KEY_MEDIA_BROWSE_LOAD_CHAT_LIST, (ArrayList) chatMsgs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, shareElement,
                    shareElement.getTransitionName() == null ? "" : shareElement.getTransitionName());
            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_media_browse);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The enter transition waits until the first pre-draw after the RecyclerView has
            // scrolled to the initial page, so the shared element animates onto the right view.
            postponeEnterTransition();
        }

        List<ChatMsg> chatMsgs = getChatMsgsFromIntent();
        // getChatMsgsFromIntent has already called finish; returning here leaves adapter and
        // presenter null, which is why the lifecycle methods check adapter for null.
        if (chatMsgs == null) {
            return;
        }
        setupSharedElementCallback();
        initView();
        setupAdapter(chatMsgs);
    }

    @Nullable
    private List<ChatMsg> getChatMsgsFromIntent() {
        Intent intent = getIntent();
        initialMsgId = intent.getStringExtra(MSG_ID);
        currentMsgId = initialMsgId;
        // Falls back to 0 when the extra is absent.
        dialogId = intent.getLongExtra(KEY_CHAT_DIALOG_ID, 0);
        ArrayList<ChatMsg> chatMsgs = intent.getParcelableArrayListExtra(KEY_MEDIA_BROWSE_LOAD_CHAT_LIST);
        if (chatMsgs == null) {
            LogUtil.e(TAG, "beforeInit chatMsgs == null");
            finish();
            return null;
        }
        LogUtil.d(TAG, "chat list:" + chatMsgs.size());
        return chatMsgs;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adapter != null) {
            // Only a video page has a controller; for a photo id the adapter dispatch does
            // nothing.
            adapter.dispatchStop(currentMsgId);
        }
    }

    @Override
    protected boolean isImmersionBarWhite() {
        return false;
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.dispatchPause(currentMsgId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.dispatchResume(currentMsgId);
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes through finishBrowsing so the current video controller sees onBackPressed
        // before the activity finishes.
        finishBrowsing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearSharedElementCallback();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (adapter != null) {
            // The current message's controller is destroyed first; destroy then calls onDestroy on
            // every stored controller and empties the map.
            adapter.dispatchDestroy(currentMsgId);
            adapter.destroy();
        }
        // Cancels any autoplay timer still pending, since it was bound with this TAG and
        // "on_destroy".
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_media_browse);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar_chat_media_browse);
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishBrowsing();
            }
        });
        titleBarView.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getItem returns null when mCurrentPosition is out of range, and that null is
                // passed on to the presenter.
                ChatMsg item = adapter.getItem(mCurrentPosition);
                presenter.onItemClick(item);
            }
        });
    }

    private void setupAdapter(List<ChatMsg> chatMsgs) {
        presenter = new ChatMediaBrowsePresenter(this);

        // Linear scan of the intent list for the initial id; if none matches, mCurrentPosition
        // stays 0.
        int chatMsgSize = chatMsgs.size();
        for (int i = 0; i < chatMsgSize; i++) {
            if (chatMsgs.get(i).getMsgId().equals(initialMsgId)) {
                mCurrentPosition = i;
                break;
            }
        }
        // The adapter is built with a null list because the SortedList callback needs the adapter
        // first; setSortedList fills it in before items are added.
        adapter = new ChatMediaBrowseAdapter(this, null);
        SortedList<ChatMsg> sortedList = new SortedList<>(ChatMsg.class, new ChatSortedListCallBack(adapter));
        adapter.setSortedList(sortedList);
        adapter.addItems(chatMsgs);
        adapter.setItemCommandListener(new ChatMediaBrowseAdapter.ItemCommandListener() {
            @Override
            public void onClickPhoto(String msgId) {
                finishWithResult();
            }

            @Override
            public void onClickVideo(String msgId) {
                finishBrowsing();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Each fling target passes through onSnapPositionChanged, which updates the current
        // message and returns the same position, so snapping itself is unchanged.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);

                return onSnapPositionChanged(targetSnapPosition);
            }
        };
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.scrollToPosition(mCurrentPosition);

        // Runs before the first frame, once the scroll to the initial page has been laid out, so
        // the postponed transition can start.
        mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // While the adapter is missing, the listener stays registered and drawing goes on.
                if (adapter == null) {
                    LogUtil.w(TAG, "mAdapter == null");
                    return true;
                }
                // Removed at once so the body below runs a single time.
                mRecyclerView
                        .getViewTreeObserver()
                        .removeOnPreDrawListener(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mRecyclerView.requestLayout();
                    startPostponedEnterTransition();
                    // Opening on the first item triggers no snap, so older media are requested
                    // here; snapping to 0 later does the same in onSnapPositionChanged.
                    if (mCurrentPosition == 0) {
                        ChatMsg item = adapter.getItem(mCurrentPosition);
                        Integer id = item.getId();
                        LogUtil.i(TAG, String.format(Locale.getDefault(),
                                "first open item position is 0 ,so start search local msg, firstItem.getId():%d",
                                id));
                        presenter.loadMoreMedia(id);
                    }
                }
                return true;
            }
        });
    }

    /**
     * On Lollipop and later, autoplay is scheduled 200 ms after the shared-element enter
     * transition ends; otherwise it is scheduled at once with a fixed 400 ms delay.
     */
    private void setupSharedElementCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getWindow() != null) {
            setEnterSharedElementCallback(new SharedElementCallback() {

                // 标记当前方法是否已经调用过
                private boolean transitionEndHandled = true;

                @Override
                public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements,
                                               List<View> sharedElementSnapshots) {
                    super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                    // The flag starts true and is set false after the first call, so only the
                    // first onSharedElementEnd schedules autoplay.
                    if (!transitionEndHandled) {
                        return;
                    }
                    LogUtil.d(TAG, "onSharedElementEnd");
                    scheduleAutoPlay(200);
                    transitionEndHandled = false;
                }
            });
        } else {
            scheduleAutoPlay(400);
        }
    }

    /**
     * The timer runs on the io scheduler and delivers on the main thread; it is bound to the
     * "on_destroy" event so it ends with the activity.
     */
    private void scheduleAutoPlay(long delay) {
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Autoplay happens only if the user is still on the opening message;
                        // swiping away during the delay skips it.
                        if (initialMsgId.equals(currentMsgId)) {
                            adapter.dispatchStartPlayback(initialMsgId);
                        }
                    }
                });
    }

    private void clearSharedElementCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getWindow() != null) {
            setEnterSharedElementCallback((SharedElementCallback) null);
        }
    }

    /**
     * Lets the current video react to back first, then finishes with the same result handling as a
     * photo tap.
     */
    private void finishBrowsing() {
        if (adapter != null) {
            adapter.dispatchBackPressed(currentMsgId);
        }
        finishWithResult();
    }

    private void finishWithResult() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Example: opened on message A and swiped to B, the result carries B's id and the
            // transition name under ChatActivity.REQUEST_REENTER; still on A, no result is set.
            if (!initialMsgId.equals(currentMsgId)) {
                Intent intent = new Intent();
                intent.putExtra(MSG_ID, currentMsgId);
                intent.putExtra(KEY_TRANSITION_ANIM_NAME, CHAT_MEDIA_BROWSE_TRANSITION_ANIM_NAME);
                setResult(ChatActivity.REQUEST_REENTER, intent);
            }
            finishAfterTransition();
        } else {
            finish();
        }
    }

    /**
     * Example: swiping from page 3 (message A) to page 4 (message B) pauses and stops A's
     * controller, stores B as current and resumes B's. A target with no item, such as -1, only
     * updates mCurrentPosition.
     */
    private int onSnapPositionChanged(int targetSnapPosition) {
        mCurrentPosition = targetSnapPosition;
        ChatMsg item = adapter.getItem(targetSnapPosition);
        if (item == null) {
            return mCurrentPosition;
        }
        String newMsgId = item.getMsgId();
        LogUtil.d(TAG, String.format("lastShowMsgId:%s  newMsgId:%s findTargetSnapPosition new item :%s",
                currentMsgId, newMsgId, item));
        // Runs on every snap to position 0, even when the page did not change.
        if (mCurrentPosition == 0) {
            presenter.loadMoreMedia(item.getId());
        }
        // A fling that settles back on the same message leaves playback untouched.
        if (newMsgId.equals(currentMsgId)) {
            return mCurrentPosition;
        }
        // Pause comes before stop, and currentMsgId is switched only after the old controller has
        // been told, so both calls reach the old message.
        adapter.dispatchPause(currentMsgId);
        adapter.dispatchStop(currentMsgId);
        currentMsgId = newMsgId;
        adapter.dispatchResume(newMsgId);
        return mCurrentPosition;
    }

    @Override
    public void onAddItem(ChatMsg chatMsg) {
        // A sorted insert can move the page on screen, so its index is found again by message id.
        adapter.addItem(chatMsg);
        refreshCurrentPosition();
    }

    private void refreshCurrentPosition() {
        mCurrentPosition = adapter.findPositionOf(currentMsgId);
        LogUtil.d(TAG, "refresh mCurrentPosition:" + mCurrentPosition);
    }

    @Override
    public void onAddItem(List<ChatMsg> chatMsgs) {
        adapter.addItems(chatMsgs);
        refreshCurrentPosition();
    }

    @Override
    public Long getCurrentDialogId() {
        return dialogId;
    }

    @Override
    public void savePhotoFail(ChatMsg item) {
        ToastUtil.toastNormal(getString(R.string.save_self_photo_fail), Toast.LENGTH_SHORT);
        LogUtil.d(TAG, "savePhotoFail item:" + item);
    }

    @Override
    public void savePhotoSuccess(ChatMsg item) {
        ToastUtil.toastNormal(getString(R.string.save_self_photo_success), Toast.LENGTH_SHORT);
        LogUtil.d(TAG, "savePhotoSuccess item:" + item);
    }

    @Override
    public void startSaveVideo(ChatMsg item) {
        // Handed to the adapter, which calls the current video controller's shareVideo; nothing
        // happens if that message has no controller.
        adapter.dispatchSaveVideo(item);
    }
}
