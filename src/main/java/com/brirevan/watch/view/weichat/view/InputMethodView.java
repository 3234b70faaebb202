/*
 * Builds the chat input bar, which holds a text field with a send button, a hold-to-record button,
 * a paged emoji panel with a long-press GIF preview, and a corner entrance for video, selfie and
 * location actions. The show*Mode methods and the text field's click and focus listeners choose
 * which of these widgets are visible, and they store that choice in currentMode, which the is*Mode
 * getters report. loadEmojiPackage gathers emoji page views on an IO thread, then binds adapters
 * and touch handling to them on the main thread. updateFunctionEntrance and loadFunctionFlags set
 * bits in functionFlags, and refreshRightEntrance turns those bits into the entrance icon, its
 * text and its click action.
 */
package com.brirevan.watch.view.weichat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.api.LocationApi;
import com.brirevan.common.api.VideoCallApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.ImageLoader;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.activity.ChatActivity;
import com.brirevan.watch.view.weichat.activity.ChatVideoRecordActivity;
import com.brirevan.watch.view.weichat.activity.adapter.BaseViewHolder;
import com.brirevan.watch.view.weichat.activity.adapter.ChatChooseFunctionAdapter;
import com.brirevan.watch.view.weichat.activity.adapter.EmojiAdapter;
import com.brirevan.watch.view.weichat.activity.adapter.EmojiViewPagerAdapter;
import com.brirevan.watch.view.weichat.activity.selfphoto.SelfPhotoSelectActivity;
import com.brirevan.watch.view.weichat.bean.NetEmoji;
import com.brirevan.watch.view.weichat.bean.NetEmojiPackage;
import com.brirevan.watch.view.weichat.business.DensityUtil;
import com.brirevan.watch.view.weichat.business.EmojiUtil;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.manager.videorecord.VideoCameraUtil;
import com.brirevan.watch.view.weichat.presenter.ChatControlLayoutShowPresenter;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InputMethodView extends FrameLayout {

    /**
     * Values for currentMode; no method here uses 2. The int field starts at 0, so a new view
     * reports keyboard mode before any show method runs.
     */
    static int MODE_KEYBOARD = 0;
    static int MODE_VOICE = 1;
    static int MODE_EMOJI = 3;
    static int MODE_FUNCTION = 4;

    /**
     * Bit flags combined in functionFlags, each action in its own hex digit, so OR-ing and masking
     * keep them apart.
     */
    public static final int NO_FUNCTION_FLAG = 0;
    public static final int SELFIE_FLAG = 0x01;
    public static final int VIDEO_RECORD_FLAG = 0x10;
    /**
     * Equals SELFIE_FLAG | VIDEO_RECORD_FLAG, so refreshRightEntrance can compare functionFlags
     * with it to detect video plus selfie without location.
     */
    public static final int VIDEO_PHOTO_FLAG = 0x11;
    public static final int LOCATION_FLAG = 0x100;
    /** SELFIE_FLAG | VIDEO_RECORD_FLAG | LOCATION_FLAG */
    public static final int ALL_FUNCTIONS_FLAG = 0x111;

    private static final String TAG = InputMethodView.class.getSimpleName();
    private OnInputTextClickListener inputTextClickListener;
    private OnLayoutOpenListener layoutOpenListener;
    ImageView leftImageView;
    ImageView rightImageView;
    // the words under the two icons and the entrance say what a tap on them does
    private TextView leftWordView;
    private TextView rightWordView;
    EditText inputEditText;
    TouchButton recordButton;
    TextView sendTextView;
    private ViewPager emojiPager;
    private LinearLayout emojiRootLayout;
    private LinearLayout pageIndicatorLayout;
    private ImageView functionEntrance;
    private TextView functionEntranceWord;
    private RecyclerView functionList;
    /**
     * Emoji page RecyclerViews cached by page index and reused by later loadEmojiPackage calls, so
     * a reload keeps existing page views and only gives them new adapters.
     */
    private HashMap<Integer, RecyclerView> pageViews;
    private InputMethodManager inputMethodManager;
    /**
     * Last panel chosen, one of the MODE_* values; written by the show methods and the text field
     * listeners, read by the is*Mode getters.
     */
    int currentMode;
    private static final int GRID_SPAN_COUNT = 4;  // 一行多少列
    /**
     * Emojis per page; with four columns this fills two rows. The same size converts a page-local
     * position into an index in the whole emoji list.
     */
    private static final int EMOJI_PAGE_SIZE = 8;
    /**
     * Folder of the large emoji images read by showGifPreview; set at the start of
     * loadEmojiPackage from the current watch model.
     */
    private String emojiDir;
    /**
     * Large-image folder for internally bundled emojis, used by showGifPreview when the adapter's
     * use-primary flag is set.
     */
    private String internalEmojiDir;
    private BubblePopGroupView bubblePopView;
    /**
     * Page that got the most recent touch, kept so resetTouchState can clear its highlights from
     * outside the touch handler.
     */
    private RecyclerView lastTouchedView;
    /**
     * Adapter position of the emoji in the preview bubble; starts at 0 and is reset to
     * RecyclerView.NO_POSITION (-1) by clearPressedState.
     */
    private int pressedPosition;
    /**
     * Position recorded on ACTION_DOWN for the long-touch callback; once clearPressedState sets it
     * to -1 the callback treats the finger as lifted.
     */
    private int longTouchPosition;
    /** 右上角功能入口需要显示哪种状态 */
    private int functionFlags;
    /**
     * Both dialogs are kept so dismissDialog can close them from destroy.
     */
    private Dialog functionDialog;
    private Dialog locationDialog;

    /**
     * Each constructor ends in init, so the inflated children and listeners exist as soon as
     * construction returns.
     */
    public InputMethodView(Context context) {
        super(context);
        init(context);
    }

    public InputMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputMethodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void init(Context context) {
        initViews(context);
    }

    /**
     * Inflates view_chat_input_layout with this view as parent and caches its children; the other
     * methods use these fields without null checks.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.view_chat_input_layout, this);

        leftImageView = (ImageView) findViewById(R.id.iv_left_img_view);
        rightImageView = (ImageView) findViewById(R.id.iv_right_img_view);
        leftWordView = (TextView) findViewById(R.id.tv_left_img_word);
        rightWordView = (TextView) findViewById(R.id.tv_right_img_word);
        inputEditText = (EditText) findViewById(R.id.et_chat_text_content);
        recordButton = (TouchButton) findViewById(R.id.chat_record_button);
        sendTextView = (TextView) findViewById(R.id.tv_chat_text_send);
        emojiRootLayout = (LinearLayout) findViewById(R.id.ll_chat_emoji_root_layout);
        emojiPager = (ViewPager) findViewById(R.id.vp_chat_emoji);
        pageIndicatorLayout = (LinearLayout) findViewById(R.id.ll_page_circle_indicator);
        functionEntrance = (ImageView) findViewById(R.id.iv_right_entrance);
        functionEntranceWord = (TextView) findViewById(R.id.tv_right_entrance_word);

        functionList = (RecyclerView) findViewById(R.id.rv_chat_more_function_list_layout);
        pageViews = new HashMap<>(4);

        // Taken from the application context; showFunctionPanel uses it to hide the soft keyboard.
        inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        GridLayoutManager layoutManager = new GridLayoutManager(context, GRID_SPAN_COUNT);
        functionList.setLayoutManager(layoutManager);
        // The function panel is a grid of GRID_SPAN_COUNT columns, spaced by
        // GridLayoutItemDecoration with 55dp converted to pixels.
        functionList.addItemDecoration(new GridLayoutItemDecoration(GRID_SPAN_COUNT, DensityUtil.dip2px(context, 55)));
        setupInputListeners();
    }

    /**
     * Closes the function and location dialogs this view created.
     */
    public void destroy() {
        dismissDialog();
    }

    public void dismissDialog() {
        DialogUtil.dismissDialog(functionDialog);
        DialogUtil.dismissDialog(locationDialog);
    }

    /**
     * A click and a gain of focus both switch to keyboard mode, hide the emoji panel and turn the
     * right icon back into the emoji toggle. The click path also runs when the field already has
     * focus, a case the focus listener alone would not see, because focus does not change.
     */
    protected void setupInputListeners() {
        inputEditText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.i("txtContentEt onClick");
                currentMode = MODE_KEYBOARD;
                emojiRootLayout.setVisibility(View.GONE);
                sendTextView.setVisibility(View.VISIBLE);
                rightImageView.setImageResource(R.drawable.chat_emoji_bg);
                rightWordView.setText(R.string.chat_emoji_desc_name);
                if (inputTextClickListener != null) {
                    inputTextClickListener.onClick();
                }
            }
        });

        // The watcher is attached before setupInputFilter runs; its setText call then fires
        // afterTextChanged, which sets the send button's first alpha, 0.5 for an empty field.
        addTextWatcher();

        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only a gain of focus acts; losing focus leaves the mode and panels as they were.
                if (hasFocus) {
                    currentMode = MODE_KEYBOARD;
                    // A half-transparent send button marks an empty field and full opacity marks
                    // text to send; mTextWatcher and showEmojiMode make the same check.
                    if (TextUtils.isEmpty(inputEditText.getText()
                            .toString())) {
                        sendTextView.setAlpha(0.5f);
                    } else {
                        sendTextView.setAlpha(1.0f);
                    }
                    emojiRootLayout.setVisibility(View.GONE);
                    sendTextView.setVisibility(View.VISIBLE);
                    rightImageView.setImageResource(R.drawable.chat_emoji_bg);
                    rightWordView.setText(R.string.chat_emoji_desc_name);
                    if (inputTextClickListener != null) {
                        inputTextClickListener.onClick();
                    }
                }
            }
        });
        setupInputFilter();
    }

    /**
     * Only afterTextChanged does work. It reads the field again instead of the Editable passed in
     * and dims the send button to 0.5 alpha while the text is empty.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(inputEditText.getText().toString())) {
                sendTextView.setAlpha(0.5f);
            } else {
                sendTextView.setAlpha(1.0f);
            }
        }
    };

    private void addTextWatcher() {
        inputEditText.addTextChangedListener(mTextWatcher);
    }

    /**
     * 输入长度限制
     */
    public void setupInputFilter() {
        // A one-element array, so setFilters replaces any filters the field had before, including
        // a maxLength from the layout.
        InputFilter[] inputFilters = new InputFilter[1];
        // NameLengthFilter gets the limit 2000 and a callback whose isMaxLength shows a short
        // toast about the length limit.
        inputFilters[0] = new NameLengthFilter(2000, new NameLengthFilter.InputCallBack() {
            @Override
            public void isMaxLength(String remainString) {
                ToastUtil.toastNormal(R.string.chat_text_edit_length_toast, ToastUtil.LENGTH_SHORT);
            }
        });
        inputEditText.setFilters(inputFilters);
        // Text already in the field is cut to its first 2000 characters and written back. For 2500
        // characters subSequence(0, 2000) keeps 2000; for 30 the same 30 are rewritten.
        String content = inputEditText.getText().toString();

        if (content.length() >= 2000) {
            inputEditText.setText(content.subSequence(0, 2000));
        } else {
            inputEditText.setText(content.subSequence(0, content.length()));
        }
    }

    /**
     * 显示语音输入
     */
    protected void showVoiceMode(boolean isShow, boolean isVisit) {
        // The record button always replaces the text field and send button, and both panels close.
        // isShow controls the left keyboard-toggle icon and isVisit controls the right emoji icon.
        currentMode = MODE_VOICE;
        recordButton.setVisibility(View.VISIBLE);
        inputEditText.setVisibility(View.GONE);
        sendTextView.setVisibility(View.GONE);
        emojiRootLayout.setVisibility(View.GONE);
        if (isShow) {
            leftImageView.setImageResource(R.drawable.chat_keyboard_icon);
            leftWordView.setText(R.string.chat_input_keyboard);
            leftImageView.setVisibility(View.VISIBLE);
            leftWordView.setVisibility(View.VISIBLE);
        } else {
            leftImageView.setVisibility(View.GONE);
            leftWordView.setVisibility(View.GONE);
        }
        if (isVisit) {
            rightImageView.setImageResource(R.drawable.chat_emoji_bg);
            rightWordView.setText(R.string.chat_emoji_desc_name);
            rightImageView.setVisibility(View.VISIBLE);
            rightWordView.setVisibility(View.VISIBLE);
        } else {
            rightImageView.setVisibility(View.GONE);
            rightWordView.setVisibility(View.GONE);
        }
        functionList.setVisibility(View.GONE);
    }

    /**
     * 显示键盘输入
     */
    protected void showKeyboardMode(boolean isShow, boolean isVisit) {

        // When isShow is false only the panels are closed and currentMode stays unchanged. When it
        // is true the text field replaces the record button and requests focus, which fires the
        // focus listener if the field lacked focus.
        if (isShow) {
            currentMode = MODE_KEYBOARD;
            leftImageView.setImageResource(R.drawable.chat_voice_selector);
            leftWordView.setText(R.string.chat_input_voice);
            inputEditText.setVisibility(View.VISIBLE);
            sendTextView.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.GONE);
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.requestFocus();
        }
        // With isVisit false the right icon keeps whatever visibility it had before.
        if (isVisit) {
            rightImageView.setImageResource(R.drawable.chat_emoji_bg);
            rightWordView.setText(R.string.chat_emoji_desc_name);
            rightImageView.setVisibility(View.VISIBLE);
            rightWordView.setVisibility(View.VISIBLE);
        }

        emojiRootLayout.setVisibility(View.GONE);
        functionList.setVisibility(View.GONE);
    }

    /**
     * 显示表情图片
     */
    protected void showEmojiMode(boolean isVoice) {
        // The right word always becomes keyboard, but the right image changes to the keyboard icon
        // only when isVoice is true. isVoice decides whether the text field with its send button
        // (true) or the record button (false) stays above the panel.
        currentMode = MODE_EMOJI;
        emojiRootLayout.setVisibility(View.VISIBLE);
        emojiRootLayout.requestFocus();
        leftImageView.setImageResource(R.drawable.chat_voice_selector);
        leftWordView.setText(R.string.chat_input_voice);
        leftImageView.setVisibility(View.VISIBLE);
        leftWordView.setVisibility(View.VISIBLE);
        rightWordView.setText(R.string.chat_input_keyboard);
        if (isVoice) {
            recordButton.setVisibility(View.GONE);
            rightImageView.setImageResource(R.drawable.chat_keyboard_icon);
            rightImageView.setVisibility(View.VISIBLE);
            rightWordView.setVisibility(View.VISIBLE);
            inputEditText.setVisibility(View.VISIBLE);
            sendTextView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(inputEditText.getText().toString())) {
                sendTextView.setAlpha(0.5f);
            } else {
                sendTextView.setAlpha(1.0f);
            }
        } else {
            recordButton.setVisibility(View.VISIBLE);
            inputEditText.setVisibility(View.GONE);
            sendTextView.setVisibility(View.GONE);
        }
        functionList.setVisibility(View.GONE);
    }

    /**
     * 显示更多功能按钮
     */
    protected void showFunctionPanel() {
        // The layout-open listener is told first, then the soft keyboard is hidden for this view's
        // window, before the grid toggles.
        if (layoutOpenListener != null) {
            layoutOpenListener.openHideListLayout();
        }
        currentMode = MODE_FUNCTION;
        //隐藏软键盘
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        rightImageView.setImageResource(R.drawable.chat_emoji_bg);
        rightWordView.setText(R.string.chat_emoji_desc_name);
        // Works as a toggle: a second call hides the grid, yet currentMode stays MODE_FUNCTION.
        // isShown is true only when the list and all its ancestors are visible.
        if (functionList.isShown()) {
            functionList.setVisibility(View.GONE);
        } else {
            functionList.setVisibility(View.VISIBLE);
            functionList.requestFocus();
            // Opening the grid closes the emoji panel; closing the grid leaves the emoji panel as
            // it was.
            emojiRootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载表情分页
     */
    protected void loadEmojiPackage(final Context context, final boolean isMergeFamily, final boolean isInternallyEmoji,
                                    final NetEmojiPackage emojiPackage, final InputMethodViewController.OnEmojiSelectedListener listener) {
        // The account and the large-image folders are read on the calling thread, before the
        // background work, so later previews use this account's folders.
        final WatchAccount account = ChattingCacheManager.getInstance().getCurrentWatchAccount(context);
        emojiDir = EmojiUtil.getBigDirPath(context, EmojiUtil.getExpressionUuidByWatchModel(account.getInnerModel()));

        internalEmojiDir = EmojiUtil.getInternallyBigDir(FunSupportUtil.getInternallyEmojiZipName(account));

        // Page views are gathered on an IO thread and passed to loadPages on the main thread as a
        // pair of the page views and the full emoji list.
        Observable.create(new Observable.OnSubscribe<Pair<List<View>, List<NetEmoji>>>() {

            @Override
            public void call(Subscriber<? super Pair<List<View>, List<NetEmoji>>> subscriber) {
                LogUtil.d(TAG, "start concat emoji view isMergeFamily:" + isMergeFamily + "  isInternallyEmoji:" + isInternallyEmoji);
                // For a null or empty package the source returns without onNext or onCompleted, so
                // the pager keeps its previous pages.
                if (emojiPackage == null || emojiPackage.getEmojis() == null || emojiPackage.getEmojis().size() <= 0) {
                    LogUtil.w(TAG, "emojiPackage or emoji list==null");
                    return;
                }
                List<NetEmoji> emojis = emojiPackage.getEmojis();
                //当家庭互通 没有开通更多视频 不需要在首位显示更多视频表情
                boolean isShortVideoOpen = ChatControlLayoutShowPresenter.isShortVideoFunctionOpen(context);
                // In a chat that is not a merged family, and with short video open, a video entry
                // goes to index 0 of the list from getEmojis. It borrows the first emoji's URL as
                // its picture, and every later emoji moves one position down.
                if (!isMergeFamily && isShortVideoOpen) {
                    //在表情第一作为更多视频入口，firstEmoji的内容和返回结果的保持一致，code设为本地自定义chat_emoji_video_001
                    NetEmoji firstEmoji = new NetEmoji();
                    firstEmoji.setDesc(context.getResources().getString(R.string.chat_video_emoji_entrance_tip));
                    firstEmoji.setCode("chat_emoji_video_001");
                    firstEmoji.setUrl(emojis.get(0).getUrl());
                    firstEmoji.setWatchFormat(3);
                    firstEmoji.setDeviceFormat(3);
                    firstEmoji.setExtendType(1);
                    emojis.add(0, firstEmoji);
                }

                // Pages are rounded up: 17 emojis give ceil(17 / 8.0) = 3 pages, and 18 with the
                // video entry still give 3. More than 100 pages is capped at 100.
                int totalPage = (int) Math.ceil(emojis.size() * 1.0 / EMOJI_PAGE_SIZE);
                LogUtil.d(TAG, "emojis.size():" + emojis.size() + "  emoji totalPage:" + totalPage + " emojiPackage:" + emojiPackage);
                List<View> emojiPageViews = new ArrayList<>();
                emojiPageViews.clear();
                if (totalPage > 100) {
                    LogUtil.w(TAG, "emoji totalPage is error num.");
                    totalPage = 100;
                }
                // Page i reuses the cached RecyclerView for that index, or inflates
                // item_chat_emoji_list, gives it a four-column vertical staggered grid and caches
                // it.
                for (int i = 0; i < totalPage; i++) {
                    RecyclerView recyclerView = pageViews.get(i);
                    if (recyclerView == null) {
                        recyclerView = (RecyclerView) View.inflate(context, R.layout.item_chat_emoji_list, null);
                        pageViews.put(i, recyclerView);
                        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(GRID_SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL));
                    }
                    emojiPageViews.add(recyclerView);
                }
                LogUtil.d(TAG, "end concat emoji view isMergeFamily:" + isMergeFamily + "  isInternallyEmoji:" + isInternallyEmoji);
                subscriber.onNext(new Pair<>(emojiPageViews, emojis));
                subscriber.onCompleted();
            }
        })
                .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<List<View>, List<NetEmoji>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "load emoji onCompleted.isMergeFamily-" + isMergeFamily + "  isInternallyEmoji:" + isInternallyEmoji);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(Pair<List<View>, List<NetEmoji>> pair) {
                        loadPages(pair);
                    }

                    // These locals emojiDir and internalEmojiDir shadow the fields. Here they
                    // point at the small-image folders handed to each page adapter, while the
                    // fields keep the large folders that showGifPreview reads.
                    public void loadPages(Pair<List<View>, List<NetEmoji>> pair) {
                        String internallyEmojiZipName = FunSupportUtil.getInternallyEmojiZipName(account);
                        String internalEmojiDir = EmojiUtil.getInternallySmallDir(internallyEmojiZipName);
                        String currentInnerModel = ChattingCacheManager.getInstance().getCurrentWatchInnerModel(context);
                        String emojiDir = EmojiUtil.getSmallDirPath(context, EmojiUtil.getExpressionUuidByWatchModel(currentInnerModel));
                        final List<View> emojiPageViews = pair.first;
                        final List<NetEmoji> emojiList = pair.second;
                        LogUtil.d(TAG, "emojiPageViews start load. emojiPageViews.size():" + emojiPageViews.size());
                        for (int i = 0; i < emojiPageViews.size(); i++) {
                            //发表情
                            View viewItem = emojiPageViews.get(i);
                            // Only pages inflated as LongTouchRecyclerView get an adapter and
                            // touch handling; any other view is added to the pager with neither.
                            if (viewItem instanceof LongTouchRecyclerView) {
                                final LongTouchRecyclerView recyclerView = (LongTouchRecyclerView) viewItem;
                                final EmojiAdapter adapter = new EmojiAdapter(context, emojiPackage, internalEmojiDir, emojiDir);
                                // isInternallyEmoji becomes the adapter's use-primary flag, which
                                // later picks the internal large folder in showGifPreview.
                                adapter.setUsePrimaryUrl(isInternallyEmoji);
                                final int position = i;
                                // The adapter gets the page index and EMOJI_PAGE_SIZE;
                                // clickEmojiItem uses the same size to turn a page position back
                                // into a list index.
                                adapter.setPage(i, EMOJI_PAGE_SIZE);
                                adapter.setOnEmojiClickListener(new EmojiAdapter.OnEmojiClickListener() {
                                    @Override
                                    public void onClick(int index, NetEmoji code) {
                                        if (listener != null) {
                                            listener.onSelected(emojiList.get(index), emojiPackage.getName());
                                        }
                                    }
                                });
                                recyclerView.setAdapter(adapter);
                                bindLongTouch(recyclerView, adapter, position, EMOJI_PAGE_SIZE);
                            }
                        }
                        // The pager adapter and the page-change indicator are replaced on each
                        // load; the indicator gets pageIndicatorLayout and the page count.
                        EmojiViewPagerAdapter pagerAdapter = new EmojiViewPagerAdapter(emojiPageViews);
                        emojiPager.setAdapter(pagerAdapter);
                        pagerAdapter.notifyDataSetChanged();
                        emojiPager.setOnPageChangeListener(new ViewPagerIndicator(context, pageIndicatorLayout, emojiPageViews.size()));
                    }
                });
    }

    /**
     * Reads the panel's own visibility, which can differ from isEmojiMode, because some paths hide
     * the panel and keep currentMode, such as showKeyboardMode(false, ...).
     */
    public boolean isEmojiPanelShown() {
        return emojiRootLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isEmojiMode() {
        return currentMode == MODE_EMOJI;
    }

    public boolean isFunctionMode() {
        return currentMode == MODE_FUNCTION;
    }

    public boolean isKeyboardMode() {
        return currentMode == MODE_KEYBOARD;
    }

    public boolean isVoiceMode() {
        return currentMode == MODE_VOICE;
    }

    /** 监听输入框被点击事件 */
    public interface OnInputTextClickListener {
        void onClick();
    }

    public void setOnInputTextClickListener(OnInputTextClickListener listener) {
        inputTextClickListener = listener;
    }

    /**
     * Each page gets two hooks. The long-touch callback opens the first preview after the hold,
     * and the touch listener moves the preview as the finger slides and handles taps on release.
     */
    private void bindLongTouch(final LongTouchRecyclerView recyclerView, final EmojiAdapter emojiAdapter, final int position, final int pageSize) {
        recyclerView.setOnLongTouchCallback(new LongTouchRecyclerView.OnLongTouchCallback() {
            @Override
            public void longTouch() {
                // -1 is written by clearPressedState on ACTION_UP or ACTION_CANCEL.
                if (longTouchPosition < 0) {
                    return; // 松手了
                }
                if (!recyclerView.isTouchInProgress()) {
                    return; // 计时器在长按期间没有清空的话
                }
                // The holder is looked up when the callback fires, so it is null if the held item
                // has been recycled off screen.
                BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(longTouchPosition);
                // True when no bubble has been created yet or when the bubble is currently
                // hidden. A bubble that is already showing blocks the preview from starting again.
                boolean isHidden = bubblePopView == null || !bubblePopView.isShowing();
                if (holder != null && isHidden) {
                    holder.itemView.setPressed(true);
                    showGifPreview((EmojiAdapter) recyclerView.getAdapter(), holder, longTouchPosition);
                }
                LogUtil.d(TAG, "long touch emoji ,show gif preview ." + holder);
            }
        });
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return handleEmojiTouch(event, recyclerView, emojiAdapter, position, pageSize);
            }
        });
    }

    /**
     * 通过坐标判断点击了哪个表情
     */
    public Pair<BaseViewHolder, Integer> findTouchedHolder(RecyclerView recyclerView, MotionEvent event) {
        // Hit-tests the touch point against the page's children. The result is null when the point
        // falls between items or no holder is found; otherwise it is the holder with its adapter
        // position, which RecyclerView can report as NO_POSITION during a pending layout change.
        View view = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (view == null) {
            return null;
        }
        BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findContainingViewHolder(view);
        if (viewHolder == null) {
            LogUtil.w(TAG, "emoji find holder==null");
            return null;
        }
        return new Pair(viewHolder, viewHolder.getAdapterPosition());
    }

    /**
     * Handles every touch on an emoji page. Returning false lets the RecyclerView process the
     * event itself, so scrolling still works; true is returned only when long-touch mode moves the
     * preview to a different emoji.
     */
    private boolean handleEmojiTouch(MotionEvent event, LongTouchRecyclerView recyclerView,
                                     EmojiAdapter emojiAdapter, int position, int pageSize) {
        lastTouchedView = recyclerView;

        Pair<BaseViewHolder, Integer> pair = findTouchedHolder(recyclerView, event);

        // 按下时记录长按的位置
        if (event.getAction() == MotionEvent.ACTION_DOWN && pair != null) {
            longTouchPosition = pair.second;
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(longTouchPosition);
            if (holder != null) {
                holder.itemView.setPressed(true);
            }
        }

        // Release clears the highlights and hides the bubble before clickEmojiItem decides whether
        // it was a tap. It also resets longTouchPosition to -1, so a pending long-touch callback
        // does nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clearPressedState(recyclerView);
            clickEmojiItem(recyclerView, emojiAdapter, position, pageSize, pair);
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            clearPressedState(recyclerView);
            return false;
        }
        if (!recyclerView.isLongTouchMode()) {
            return false; // 普通情况下才允许滚动
        }

        if (pair == null) {
            return false;
        }

        BaseViewHolder parent = pair.first;
        int serverPosition = pair.second;

        if (serverPosition == RecyclerView.NO_POSITION) {
            // 点到了空白区域
            return false;
        }
        // The emoji under the finger is highlighted on every long-touch event, before the
        // same-item check below.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(serverPosition);
        if (holder != null) {
            holder.itemView.setPressed(true);
        }
        // 长点滑动时，当前表情没变
        if (event.getAction() == MotionEvent.ACTION_MOVE && serverPosition == pressedPosition) {
            return false;
        }

        // The previous preview item loses its highlight before showGifPreview records the new one.
        // For a slide from position 2 to 5, item 2 is unpressed, item 5 is pressed and
        // pressedPosition becomes 5.
        RecyclerView.ViewHolder pressedHolder = recyclerView.findViewHolderForAdapterPosition(pressedPosition);
        if (pressedHolder != null) {
            pressedHolder.itemView.setPressed(false);
        }
        showGifPreview(emojiAdapter, parent, serverPosition);
        return true;
    }

    private void clickEmojiItem(LongTouchRecyclerView recyclerView,
                                EmojiAdapter emojiAdapter,
                                int page,
                                int pageSize,
                                Pair<BaseViewHolder, Integer> pair) {
        // A release counts as a tap only outside long-touch mode, so lifting the finger after a
        // preview sends nothing. serverPosition is page-local and becomes a list index by adding
        // page * pageSize: position 4 on page 1 gives 12.
        if (!recyclerView.isLongTouchMode()
                && emojiAdapter.getOnEmojiClickListener() != null) {
            if (pair == null) {
                return;
            }
            int serverPosition = pair.second;
            NetEmoji netEmoji = emojiAdapter.getEmoji(serverPosition);
            LogUtil.d(TAG, "click emoji item," + page + "  netEmoji:" + netEmoji);
            if (netEmoji == null) {
                return;
            }
            emojiAdapter.getOnEmojiClickListener().onClick(serverPosition + page * pageSize, netEmoji);
        }
    }

    /**
     * 显示gif预览
     */
    private void showGifPreview(EmojiAdapter adapter, BaseViewHolder holder, int position) {
        // pressedPosition is set before the null check, so clearPressedState can unpress this item
        // even when no preview opens.
        pressedPosition = position;

        NetEmoji netEmoji = adapter.getEmoji(pressedPosition);
        if (netEmoji == null) {
            return;
        }
        // The video entry previews a bundled animated drawable. Other emojis load a local file
        // named folder plus emoji code, and the adapter's use-primary flag picks the internal or
        // the watch-model folder.
        if (adapter.getItemViewType(pressedPosition) == EmojiAdapter.TYPE_VIDEO) {
            //单独为first动画 预览图设置一个本地动画
            showBigGif(holder, ImageLoader.getImageResLoadPath(R.drawable.chat_emoji_video_gif));
        } else {
            String emojiPath;
            if (adapter.isUsePrimaryUrl()) {
                emojiPath = internalEmojiDir + netEmoji.getCode();
                showBigGif(holder, ImageLoader.getLocalFileLoadPath(emojiPath));
            } else {
                emojiPath = emojiDir + netEmoji.getCode();
                showBigGif(holder, ImageLoader.getLocalFileLoadPath(emojiPath));
            }
        }
    }

    /**
     * Lets callers clear highlights and hide the bubble outside the touch stream; before the first
     * emoji touch it does nothing.
     */
    public void resetTouchState() {
        if (lastTouchedView == null) {
            return;
        }
        clearPressedState(lastTouchedView);
    }

    /**
     * Both recorded positions are unpressed because the held item and the previewed item can
     * differ after a slide, and both end at -1.
     */
    private void clearPressedState(RecyclerView recyclerView) {
        if (bubblePopView != null) {
            bubblePopView.hide();
        }
        // 清除pressed状态
        BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(pressedPosition);
        if (holder != null) {
            holder.itemView.setPressed(false);
        }
        BaseViewHolder longTouchHolder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(longTouchPosition);
        if (longTouchHolder != null) {
            longTouchHolder.itemView.setPressed(false);
        }
        pressedPosition = RecyclerView.NO_POSITION;
        longTouchPosition = RecyclerView.NO_POSITION;
    }

    /**
     * Builds the bubble once and later previews reuse it; its image view gets a corner radius of
     * 10.
     */
    @NonNull
    private void createBubbleView() {
        bubblePopView = (BubblePopGroupView) LayoutInflater.from(getContext()).inflate(R.layout.include_pop_emoji_bubble, null);
        bubblePopView.setLoadingBackColor(R.color.chat_emoji_back);
        bubblePopView.setBorderColor(R.color.chat_emoji_bubble_border);
        bubblePopView.setShowBorder(true);
        RoundCornerSimpleDraweeView imageView = (RoundCornerSimpleDraweeView) bubblePopView.findViewById(R.id.sdv_bubble_emoji);
        imageView.setRoundRadius(10);
    }

    /**
     * The bubble is anchored at the touched item with size arguments 161 and 161. getContext()
     * must be an Activity or the cast throws ClassCastException.
     */
    private void showBigGif(BaseViewHolder holder, String path) {
        if (bubblePopView == null) {
            createBubbleView();
        }
        bubblePopView.show((Activity) getContext(), holder.itemView, 161, 161);
        ImageLoader.loadNetImage(path, (SimpleDraweeView) bubblePopView.findViewById(R.id.sdv_bubble_emoji));
        LogUtil.d(TAG, "show touch big gif. path:" + path);
    }

    /** 弹窗选择视频 或者自拍 */
    private void showFunctionChooseDialog() {
        final Activity activity = (Activity) getContext();
        String cancel = getContext().getString(R.string.cancel);
        String[] strings = {getContext().getString(R.string.chat_dialog_video), getContext().getString(R.string.chat_dialog_self_photo)};
        ButtonListBean buttonListBean = new ButtonListBean(null, strings, 17, cancel);
        buttonListBean.setClickListener(new ButtonListBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int position, View v) {
                if (VideoCallApi.inVideoCall()) {
                    ToastUtil.toastNormal(R.string.chat_is_video_phone_running_tip, 2000);
                    DialogUtil.dismissDialog(dialog);
                    return;
                }
                switch (position) {
                    case 0: {
                        openVideoRecord();
                        break;
                    }
                    case 1: {
                        openSelfPhotoSelect();
                        break;
                    }
                    default: {
                        LogUtil.w(TAG, "click null");
                    }
                }
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        // Stored in functionDialog so dismissDialog can close it later.
        functionDialog = DialogUtil.makeButtonListDialog(activity, buttonListBean, false);
        DialogUtil.showDialog(functionDialog);
    }

    /** 弹窗选择发送位置 */
    private void showSendLocationDialog() {
        final Activity activity = (Activity) getContext();
        LogUtil.d(TAG, "show choose Send Location Dialog.");
        String cancel = activity.getString(R.string.cancel);
        String[] strings = {activity.getString(R.string.chat_send_location_hint)};
        ButtonListBean buttonListBean = new ButtonListBean(null, strings, 17, cancel);
        buttonListBean.setClickListener(new ButtonListBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int position, View v) {
                if (position != 0) {
                    LogUtil.d(TAG, "click cancel send location.");
                    WeichatBehaviorCollectUtil.reportClickLocationSend(activity.getApplicationContext(), true);
                } else {
                    Intent intent = new Intent();
                    LocationApi.intentToActivity(activity, intent, "SendSelfLocationActivity");
                    WeichatBehaviorCollectUtil.reportClickLocationSend(activity.getApplicationContext(), false);
                }
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                WeichatBehaviorCollectUtil.reportClickLocationSend(activity.getApplicationContext(), true);
            }
        });
        locationDialog = DialogUtil.makeButtonListDialog(activity, buttonListBean, false);
        DialogUtil.showDialog(locationDialog);
    }

    /**
     * Called by showFunctionPanel before the function grid is toggled.
     */
    public interface OnLayoutOpenListener {
        void openHideListLayout();
    }

    public void setOnLayoutOpenListener(OnLayoutOpenListener listener) {
        layoutOpenListener = listener;
    }

    /**
     * 同步更新右上角功能入口显示
     */
    public void updateFunctionEntrance(WatchAccount watchAccount, boolean isSingleChat, boolean isMergeFamily) {
        LogUtil.d(TAG, "isSingleChat:" + isSingleChat + "  isMergeFamily:" + isMergeFamily);
        boolean supportCamera = VideoCameraUtil.isCameraAvailable();
        boolean openHomeShortCut = FunSupportUtil.isSupportCamera(watchAccount);
        boolean supportSelfie = FunSupportUtil.isSupportShowSelfieEntrance(watchAccount);
        boolean supportLocation = FunSupportUtil.isSupportChatLocationMsg(watchAccount);

        // 家庭群聊不显示任何功能入口
        if (!isSingleChat && isMergeFamily) {
            functionFlags = NO_FUNCTION_FLAG;
            refreshRightEntrance();
            return;
        }
        // With a camera, isSupportCamera adds the video and selfie bits together as
        // VIDEO_PHOTO_FLAG; otherwise isSupportShowSelfieEntrance can add the selfie bit alone.
        // Without a camera no camera bit is added.
        if (supportCamera) {
            if (openHomeShortCut) {
                addFunctionFlag(VIDEO_PHOTO_FLAG);
            } else if (supportSelfie) {
                addFunctionFlag(SELFIE_FLAG);
            }
        }
        // Location is offered only in single chat, so a group chat clears the bit even if
        // loadFunctionFlags set it.
        if (!isSingleChat) {
            clearFunctionFlag(LOCATION_FLAG);
        } else if (supportLocation) {
            addFunctionFlag(LOCATION_FLAG);
        }
        refreshRightEntrance();
    }

    /** 读取并设置右上角功能入口的状态 */
    public void loadFunctionFlags(final boolean isMergeFamily, final boolean isSingleChat) {
        LogUtil.d(TAG, "isMerge:" + isMergeFamily + "  isMerge:" + isMergeFamily);
        Observable
                .merge(
                        ChatControlLayoutShowPresenter.observePhotoFunctionOpen(getContext()),
                        ChatControlLayoutShowPresenter.observeChatLocationFunctionOpen(getContext()),
                        ChatControlLayoutShowPresenter.observeShortVideoFunctionOpen(getContext())
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<Integer, Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(Pair<Integer, Boolean> pair) {
                        applyFunctionFlag(pair);
                    }

                    @Override
                    public void onCompleted() {
                        refreshRightEntrance();
                    }

                    public void applyFunctionFlag(Pair<Integer, Boolean> pair) {
                        int appId = pair.first;
                        boolean isExist = pair.second;
                        // Ids other than 5, 6 and 7 change no bit.
                        switch (appId) {
                            case 5: {
                                boolean supportCamera = VideoCameraUtil.isCameraAvailable();
                                if (isExist && !isMergeFamily && supportCamera) {
                                    addFunctionFlag(VIDEO_RECORD_FLAG);
                                } else {
                                    clearFunctionFlag(VIDEO_RECORD_FLAG);
                                }
                                break;
                            }
                            case 6: {
                                boolean supportCamera = VideoCameraUtil.isCameraAvailable();
                                if (isExist && !isMergeFamily && supportCamera) {
                                    addFunctionFlag(SELFIE_FLAG);
                                } else {
                                    clearFunctionFlag(SELFIE_FLAG);
                                }
                                break;
                            }
                            case 7: {
                                if (isExist && isSingleChat) {
                                    addFunctionFlag(LOCATION_FLAG);
                                } else {
                                    clearFunctionFlag(LOCATION_FLAG);
                                }
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * Exact matches come first: all three bits show the more-functions grid and zero hides the
     * entrance. Without the location bit, video plus selfie and video alone open the chooser
     * dialog, while selfie alone opens the selfie picker. With the location bit, location alone
     * opens location sending and location plus any camera bit shows the grid, so 0x101 lists
     * selfie and location.
     */
    private void refreshRightEntrance() {
        LogUtil.d(TAG, "mRightFunctionEntranceMode:" + functionFlags);
        switch (functionFlags) {
            case ALL_FUNCTIONS_FLAG:
                // 位置信息、更多视频、照片
                LogUtil.d(TAG, "show all chat function entrance");
                showFunctionList();
                break;
            case NO_FUNCTION_FLAG:
                LogUtil.w(TAG, "don't show any chat function entrance");
                functionEntrance.setVisibility(View.GONE);
                functionEntranceWord.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // isSingleChat here only means the location bit is set, which updateFunctionEntrance and
        // loadFunctionFlags allow only in single chat.
        boolean isSingleChat = hasFunctionFlag(LOCATION_FLAG);
        boolean isSingleVideo = hasFunctionFlag(VIDEO_RECORD_FLAG);
        boolean isSingleSelfPhoto = hasFunctionFlag(SELFIE_FLAG);

        if (!isSingleChat) {
            if (VIDEO_PHOTO_FLAG == functionFlags) {
                functionEntrance.setImageResource(R.drawable.chat_ic_video_photo_button);
                functionEntranceWord.setText(R.string.chat_dialog_self_photo);
                functionEntrance.setVisibility(View.VISIBLE);
                functionEntranceWord.setVisibility(View.VISIBLE);
                functionEntrance.setOnClickListener(functionChooseClickListener);
            } else if (isSingleVideo || isSingleSelfPhoto) {
                functionEntrance.setImageResource(R.drawable.chat_ic_video_photo_button);
                functionEntranceWord.setText(R.string.chat_dialog_self_photo);
                functionEntrance.setVisibility(View.VISIBLE);
                functionEntranceWord.setVisibility(View.VISIBLE);
                if (isSingleVideo) {
                    functionEntrance.setOnClickListener(functionChooseClickListener);
                } else {
                    functionEntrance.setOnClickListener(selfPhotoClickListener);
                }
            } else {
                functionEntrance.setVisibility(View.GONE);
                functionEntranceWord.setVisibility(View.GONE);
            }
        } else {
            if (functionFlags == LOCATION_FLAG) {
                functionEntrance.setImageResource(R.drawable.chat_ic_send_location_msg_button);
                functionEntranceWord.setText(R.string.chat_input_location);
                functionEntrance.setVisibility(View.VISIBLE);
                functionEntranceWord.setVisibility(View.VISIBLE);
                functionEntrance.setOnClickListener(sendLocationClickListener);
            } else {
                // 展示 更多视频、位置信息、照片 同上
                if (isSingleVideo || isSingleSelfPhoto) {
                    showFunctionList();
                }
            }
        }
    }

    private OnClickListener moreFunctionClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtil.d(TAG, "show choose function panel");
            showFunctionPanel();
        }
    };

    private OnClickListener functionChooseClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            showFunctionChooseDialog();
        }
    };

    private OnClickListener selfPhotoClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            openSelfPhotoSelect();
        }
    };

    private OnClickListener sendLocationClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            onSendLocationClick();
        }
    };

    /**
     * Turns the entrance into the more-functions toggle and fills the grid in a fixed order of
     * video, selfie and location, each only if its bit is set.
     */
    private void showFunctionList() {
        functionEntrance.setImageResource(R.drawable.chat_more_function_entrance_button);
        functionEntranceWord.setText(R.string.chat_input_more);
        functionEntrance.setVisibility(View.VISIBLE);
        functionEntranceWord.setVisibility(View.VISIBLE);
        functionEntrance.setOnClickListener(moreFunctionClickListener);
        List<Integer> optionFlagList = new ArrayList<>();
        boolean isSingleChat = hasFunctionFlag(LOCATION_FLAG);
        boolean isSingleVideo = hasFunctionFlag(VIDEO_RECORD_FLAG);
        boolean isSingleSelfPhoto = hasFunctionFlag(SELFIE_FLAG);

        if (isSingleVideo) {
            optionFlagList.add(VIDEO_RECORD_FLAG);
        }
        if (isSingleSelfPhoto) {
            optionFlagList.add(SELFIE_FLAG);
        }
        if (isSingleChat) {
            optionFlagList.add(LOCATION_FLAG);
        }
        final Activity activity = (Activity) getContext();
        ChatChooseFunctionAdapter adapter = new ChatChooseFunctionAdapter(optionFlagList, activity);
        functionList.setAdapter(adapter);
        adapter.setOnItemClickListener(new ChatChooseFunctionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int flag) {
                switch (flag) {
                    case VIDEO_RECORD_FLAG: {
                        openVideoRecord();
                        break;
                    }
                    case SELFIE_FLAG: {
                        openSelfPhotoSelect();
                        break;
                    }
                    // The grid's location item opens SendSelfLocationActivity directly, without
                    // the confirmation dialog the single location entrance shows.
                    case LOCATION_FLAG: {
                        Intent intent = new Intent();
                        LocationApi.intentToActivity(activity, intent, "SendSelfLocationActivity");
                        WeichatBehaviorCollectUtil.reportClickLocationSend(activity.getApplicationContext(), false);
                        break;
                    }
                    default: {
                        LogUtil.w(TAG, "error case for click function.");
                    }
                }
            }
        });
    }

    private void openVideoRecord() {
        final Activity activity = (Activity) getContext();
        // The video usage statistic is reported from onOpened, when the recording screen reports
        // that it opened.
        ChatVideoRecordActivity.open(activity, new ChatVideoRecordActivity.Callback() {
            @Override
            public void onOpened() {
                // 通讯录短视频使用数据统计量
                WeichatBehaviorCollectUtil.reportVideo(activity.getApplicationContext());
            }
        });
    }

    private void onSendLocationClick() {
        final Activity activity = (Activity) getContext();
        // 发送地址点击量
        WeichatBehaviorCollectUtil.reportClickLocationIcon(activity.getApplicationContext());
        showSendLocationDialog();
    }

    private void openSelfPhotoSelect() {
        final Activity activity = (Activity) getContext();
        // 统计通讯录自拍使用次数
        WeichatBehaviorCollectUtil.reportSelfPhotograph(activity.getApplicationContext());
        //打开自拍选择界面
        Intent intent = new Intent(activity, SelfPhotoSelectActivity.class);
        // Request code 100 sends the picker's result to the host Activity's onActivityResult, not
        // to this view.
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Clears the given bits with AND NOT: clearing VIDEO_PHOTO_FLAG (0x11) from 0x111 leaves
     * 0x100.
     */
    public void clearFunctionFlag(int flag) {
        functionFlags = functionFlags & ~flag;
    }

    /**
     * Sets bits with OR, so adding the same flag twice changes nothing.
     */
    public void addFunctionFlag(int flag) {
        functionFlags = functionFlags | flag;
    }

    /**
     * True if any of the given bits is set, so hasFunctionFlag(VIDEO_PHOTO_FLAG) is true when only
     * the selfie bit is set.
     */
    public boolean hasFunctionFlag(int flag) {
        return (functionFlags & flag) != NO_FUNCTION_FLAG;
    }
}
