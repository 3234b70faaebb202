/*
 * Shows whether the child's watch is currently worn, with a one-time touch guide before the first
 * check. Once the guide flag is saved, loadWearStatus either starts a 20-second countdown and asks
 * the server to query the watch, or, when the launch intent carries notification text, fetches the
 * last stored record at once. A successful query arms a 15-second timer that falls back to the
 * last stored record unless a WearRecordEvent from EventBus answers first. The flags requesting
 * and recordReceived and the attempt counter count are shared by the network callbacks, the event
 * handler and the countdown. Every path ends in resetLoadingState, which stops the spinner and
 * countdown and brings back the retry text.
 */
package com.brirevan.wearremind;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.HomeApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.wearremind.bean.WearRecord;
import com.brirevan.wearremind.behavior.WearRemindBeh;
import com.brirevan.wearremind.event.WearRecordEvent;
import com.brirevan.wearremind.helper.CountHelper;
import com.brirevan.wearremind.service.impl.WearRemindServiceImpl;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 儿童安全穿戴首页,包括首次进入的向导.
 *
 */
public class WearMainActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{

	
    /** Debug tag*/
    public static final String TAG = "WearMainActivity";

    /** The maximum waiting countdown seconds.*/
    public static final int COUNTDOWN_SECONDS = 20;

    /** The wear main guide.*/
    private static final String WEAR_MAIN_GUIDE = "wear_main_guide";
    
    /**超时时间（毫秒）.**/
	public static final int TIMEOUT_MS = 15 * 1000;
    
    /** 获取安全穿戴 最后1次记录 的时间.*/
    public static long recordTimeMillis = 0;
    
    /** 获取安全穿戴记录是否收到保存标记.*/
    private boolean recordReceived = false;
    
    /** Title Bar */
    private TitleBarView titleBarView;

    /** User guidance layout.*/
    private RelativeLayout guideLayout;

    /** Background layout of the main page.*/
    private RelativeLayout wearMainLayout;

    /** Shared preferences tools.*/
    private SharedTool sharedTool;

    /** Illustration of the user guidelines.*/
    private ImageView figureImage;

    /** Watch image.*/
    private ImageView watchImage;

    /** Rotating ring image shown while loading.*/
    private ImageView roundImage;

    /** Countdown remaining time, tens digit.*/
    private ImageView timeOneImage;

    /** Countdown remaining time, digit.*/
    private ImageView timeTwoImage;

    /** Status instructions.*/
    private TextView statusText;

    /** Status instructions.*/
    private TextView statusSubText;

    /** Status instructions.*/
    private TextView statusReasonText;

    /** Retry button text.*/
    private TextView refetchText;

    /** Countdown instructions.*/
    private TextView timerText;
    
    /**Countdown helper**/
	private CountHelper countHelper;

    /** Countdown remaining time layout.*/
    private RelativeLayout remindTimeLayout;

    /** Watch ID.*/
    private String currentWatchId;

    /** Spacer view whose height depends on the screen.*/
    private View emptyView;

    /** Animation set.*/
    private AnimatorSet animatorSet;

    /** Scroll container of the main page.*/
    private ScrollView scrollView;

	/**
	 * Registered with the online status controller in initOnlineStatus and removed again in
	 * onDestroy, so this view only shows the online state while the screen exists.
	 */
	private NetStaView mOnlineStaDisplayer;//在线状态显示
    private OnlineStaController onlineStaController;//在线控制
    
    /**
     * Loaded in initData together with mobileAccount; only watchAccount is read nowhere else on
     * this screen.
     */
    private WatchAccount watchAccount;
    /**
     * Its mobile id drives every last-record query; the poll path silently does nothing when it is
     * null or empty.
     */
    private MobileAccount mobileAccount;
    /**
     * Number of fresh query attempts on this screen, raised by loadWearStatus and by each retry
     * tap. The value 1 marks the first attempt, which gets a two-line failure text and no error
     * toast; the notification path never raises it, so its failures take the later-attempt layout.
     */
    private int count;
    
    /**
     * Created on the main thread in onCreate, so pollRunnable runs on the UI thread; onDestroy
     * sets it to null, which is how a pending timer knows the screen is gone.
     */
    private Handler handler;
    /**
     * Holds the latest 15-second fallback timer so onDestroy can unsubscribe it; each schedulePoll
     * call replaces it.
     */
    private Subscription pollSubscription;
    /**
     * True only while a fresh query is waiting for an answer; onWearRecordEvent ignores watch
     * events when it is false, so a late event after a timeout or error cannot overwrite the
     * failure screen.
     */
    private boolean requesting = false;
    
	/**
	 * The order matters: views must be bound before initOnlineStatus uses the status view and
	 * before initData reads the layouts, and init must set sharedTool before initData checks the
	 * guide flag.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_wear_main);
		EventBus.getDefault().register(this);
		handler = new MyHandler(this);
		init();
		initView();
		initOnlineStatus();
		initData();
	}
	
	/**
	 * onlineStaController is set in onCreate, so it is always present here; the activity tag set
	 * here is cleared in onDestroy.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		onlineStaController.showOnlineStatus();
		ActivityUtil.setCurrentActivityTag(TAG);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

    /**
     * Tears down in reverse: EventBus is unregistered so no event touches released views, the
     * handler is set to null so a timer that fires later returns early in schedulePoll, and the
     * timer and countdown are cancelled so no callback reaches this finished screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        ActivityUtil.setCurrentActivityTag(null);
        //EventBus
        EventBus.getDefault().unregister(this);
        stopAnimation();
        handler.removeCallbacksAndMessages(pollRunnable);
		handler = null;
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
        	pollSubscription.unsubscribe();
        }
        if (countHelper != null) {
        	countHelper.cancel();
        }
    }

	/**
	 * Runs before initView and initData, which both depend on sharedTool and the current watch id.
	 */
	private void init() {
		// get current watch id.
		currentWatchId = AccountInfoApi.getCurrentWatchId(this);
		sharedTool = SharedTool.getInstance(getApplicationContext());
	}
	
	/**
	 * Binds all views, wires click and touch listeners, and sizes the spacer. The guide layout,
	 * the figure and the scroll view share the onTouch handler, so a touch anywhere dismisses the
	 * guide.
	 */
	private void initView() {
		emptyView = findViewById(R.id.view_empty);
    	guideLayout = (RelativeLayout) findViewById(R.id.rl_wearmain_guide);
    	
        figureImage = (ImageView) findViewById(R.id.img_figure);
        wearMainLayout = (RelativeLayout) findViewById(R.id.wear_main);
        scrollView = (ScrollView) findViewById(R.id.sv_wear_main);
        watchImage = (ImageView) findViewById(R.id.img_wear_main_watch);
        roundImage = (ImageView) findViewById(R.id.img_wear_main_round);
        statusText = (TextView) findViewById(R.id.txt_wear_main_status);
        statusSubText = (TextView) findViewById(R.id.txt_wear_main_status2);
        statusReasonText = (TextView) findViewById(R.id.txt_wear_main_status_reason);
        refetchText = (TextView) findViewById(R.id.txt_wear_main_getagain);
        timerText = (TextView) findViewById(R.id.txt_wear_main_timer);
        titleBarView = (TitleBarView)findViewById(R.id.titleBar_safewearmain_top);
        remindTimeLayout = (RelativeLayout) findViewById(R.id.rl_time_remind);
        timeTwoImage = (ImageView) findViewById(R.id.img_time_two);
        timeOneImage = (ImageView) findViewById(R.id.img_time_one);
        mOnlineStaDisplayer = (NetStaView) findViewById(R.id.osv_watch_app_state);
        
        titleBarView.setRightOnClickListener(this);
        titleBarView.setLeftOnClickListener(this);
        refetchText.setOnClickListener(this);
        statusReasonText.setOnClickListener(this);
        setImageRes(R.drawable.ring_rotation, roundImage);
        guideLayout.setOnTouchListener(this);
        figureImage.setOnTouchListener(this);
        scrollView.setOnTouchListener(this);
		LogUtil.d("--AndroidUtil.getScreenWidth(this)---" + AndroidUtil.getScreenWidth(this));
        // smaller spacer on medium-width or mdpi screens
        boolean isLJ = ((AndroidUtil.getScreenWidth(this) >= 480 && AndroidUtil.getScreenWidth(this) < 960)
				|| AndroidUtil.getDensityDpi(this) == 160) ;
        // isLJ holds for widths from 480 up to 959 pixels or a 160 dpi screen. For example, width
        // 720 gives a 10 dp spacer, and width 1080 at 480 dpi gives 16 dp.
        if (isLJ) {
        	emptyView.getLayoutParams().height = AndroidUtil.dp2px(this, 10.0F);
        }else {
        	emptyView.getLayoutParams().height = AndroidUtil.dp2px(this, 16.0F);
        }
    }

    /**
     * 根据不同的条件显示进入主页面.
     *
     */
	private void initData(){
		// When the guide flag is already saved, the guide is hidden and loading starts at once.
		// Otherwise only the short-watch image and a static "20" countdown are shown, and loading
		// waits for the first touch in onTouch.
		watchAccount = AccountInfoApi.getCurrentWatch(this);
		mobileAccount = AccountInfoApi.getMobileAccount(this);
		if (sharedTool.getBoolean(WEAR_MAIN_GUIDE)) {
			guideLayout.setVisibility(View.GONE);
			figureImage.setVisibility(View.GONE);
			loadWearStatus();
        } else{
        	setImageRes(R.drawable.ic_watch_short, watchImage);
	        remindTimeLayout.setVisibility(View.VISIBLE);
	        timeOneImage.setVisibility(View.VISIBLE);
	        setImageRes(R.drawable.wear_remind_time_2, timeOneImage);
	        setImageRes(R.drawable.wear_remind_time_0, timeTwoImage);
        }
	}

    /**
     * Chooses between two starts. If notification text was passed in, that text is shown and the
     * last stored record is fetched without countdown or spinner. Otherwise this is a fresh
     * attempt: countdown, timestamp, count and server query.
     */
    private void loadWearStatus() {
    	//通知提示
    	String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
        	statusText.setText(content);
        	statusSubText.setVisibility(View.GONE);
        	setImageRes(R.drawable.ic_watch_short, watchImage);
        	requestLastWearRecord(mobileAccount.getMobileId());
        } else {
        	startCountdown();
        	// Static, so the start time of the latest fresh request outlives this instance and can
        	// be read without one; it is written on every fresh attempt and on every retry.
        	recordTimeMillis = SystemDateUtil.getCurrentDate().getTime();
	    	count++;
            requestSafeWearRecord(currentWatchId);
        }
	}

    /**
     * 获取手表返回的安全穿戴情况.
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWearRecordEvent(WearRecordEvent event) {
		switch (event.getAction()) {
			case 1:
				if (!requesting) {
					return;
				}
				// Once this is true, pollRunnable stops asking for the last record. Each new request
				// resets it, so later retries in the same activity still get the fallback query.
				recordReceived = true;
				statusText.setText(event.getContent());
				if (event.getWearType() == 0) {
					statusText.setText(getResources().getString(R.string.saferecord_wear_main_unwear));
					statusSubText.setVisibility(View.GONE);
					statusReasonText.setVisibility(View.GONE);
					setImageRes(R.drawable.ic_watch_notwearing, watchImage);
				} else {
					statusText.setText(getResources().getString(R.string.saferecord_wear_main_wearing));
					statusSubText.setVisibility(View.GONE);
					statusReasonText.setVisibility(View.GONE);
					setImageRes(R.drawable.ic_watch_aalready, watchImage);
				}
				refetchText.setText(getResources().getString(R.string.saferecord_wear_main_again));
				fadeOutRound();
				fadeInWatchImage();
				resetLoadingState();
				break;
			default:
				LogUtil.i("undefined type");
		}
	}

	/**
	 * A single animation instance drives both views, so they fade in together over 300 ms;
	 * fillAfter keeps them at full opacity after it ends.
	 */
	private void fadeInRoundAndWatch() {
		AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setDuration(300);
		fadeInAnimation.setFillAfter(true);
		roundImage.startAnimation(fadeInAnimation);
		watchImage.startAnimation(fadeInAnimation);
	}

	/**
	 * fillAfter keeps the ring at alpha 0 until the next request fades it back in through
	 * fadeInRoundAndWatch.
	 */
	private void fadeOutRound() {
		AlphaAnimation fadeOutAnimation  = new AlphaAnimation(1, 0);
		fadeOutAnimation.setDuration(300);
		fadeOutAnimation.setFillAfter(true);
		roundImage.startAnimation(fadeOutAnimation);
	}

	/**
	 * Spins the ring from 0 to 359 degrees every 2 seconds, linearly and forever, until
	 * stopAnimation cancels the set. The field is simply replaced here, so stopping depends on
	 * resetLoadingState or onDestroy running first.
	 */
	private void startRotation() {
		animatorSet = new AnimatorSet();
		ObjectAnimator oa = ObjectAnimator.ofFloat(roundImage, "rotation", 0, 359);
		oa.setDuration(2000);
		oa.setInterpolator(new LinearInterpolator());
		oa.setRepeatCount(ObjectAnimator.INFINITE);
		oa.setRepeatMode(ObjectAnimator.RESTART);
		animatorSet.play(oa);
		animatorSet.start();
	}
    
    /**
     * 获取安全穿戴记录.
     *
     */
    private void requestSafeWearRecord(String currentWatchId) {
		requesting = true;
		recordReceived = false;

        //转圈
        roundImage.setVisibility(View.VISIBLE);
        //渐现效果
        fadeInRoundAndWatch();
        //启动动画
        startRotation();
        statusText.setText(getResources().getString(
                R.string.saferecord_wear_main_geting));
        statusSubText.setVisibility(View.GONE);
        statusReasonText.setVisibility(View.GONE);
        setImageRes(R.drawable.ic_watch_short, watchImage);
    	remindTimeLayout.setVisibility(View.VISIBLE);
        WearRemindServiceImpl.getInstance(getApplicationContext()).getSafeWearRecordAsync(currentWatchId)
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new HttpSubscriber<String>() {
			
            // Closes the request and shows the failure screen. With no error wrapper nothing more
            // is done; otherwise the code is logged, and a toast showing it appears only on
            // attempts other than the first.
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
				requesting = false;
				showFetchFailed();
                if (codeWapper == null) {
					return;
				}
                LogUtil.e("--errorCode-->"+codeWapper.code);
				if (count != 1) {
					ToastUtil.toastNormal(getResources().getString(R.string.saferecord_wear_get_record_fail)+codeWapper.code+")", ToastUtil.LENGTH_SHORT);
				}
            }

			// Arms the 15-second fallback. With the 20-second countdown already running, the poll
			// fires before the countdown ends when the server replies within about 4.9 seconds (15
			// s + 100 ms of delay).
			@Override
			public void onNext(String object) {
				super.onNext(object);
				schedulePoll();
			}
        });
	}
    
    /**
     * Waits TIMEOUT_MS on a new thread, then hops to the main thread. It posts pollRunnable after
     * a further 100 ms unless the screen was destroyed (handler null) or there is no mobile id to
     * query with.
     */
    private void schedulePoll() {
    	pollSubscription = Observable.timer(TIMEOUT_MS, TimeUnit.MILLISECONDS)
    		.subscribeOn(Schedulers.newThread())
    		.observeOn(AndroidSchedulers.mainThread())
    		.subscribe(new Action1<Long>() {
				@Override
				public void call(Long aLong) {
					if (handler == null || mobileAccount == null || TextUtils.isEmpty(mobileAccount.getMobileId())) {
						return;
					}
					handler.postDelayed(pollRunnable, 100);
				}
			});
    }
    
    /**
     * Fallback for a watch event that never arrived: fetches the last stored record unless an
     * event already set recordReceived, so a late poll cannot replace the live answer.
     */
    private Runnable pollRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (mobileAccount == null || TextUtils.isEmpty(mobileAccount.getMobileId()) || recordReceived) {
				return;
			}
			requestLastWearRecord(mobileAccount.getMobileId());
		}
	};
    
    /**
	 * 获取安全穿戴最后一条记录.
	 *
	 * @param mobileId
	 */
    private void requestLastWearRecord(String mobileId) {
		WearRemindServiceImpl.getInstance(getApplicationContext()).getLastSafeWearRecordAsync(mobileId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber() {
					@Override
					public void onNext(Object object) {
						showLastRecord((WearRecord) object);
					}
					
					// Same failure handling as the fresh query, except the toast is shown whenever
					// a wrapper exists, whatever the attempt count.
					@Override
					public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
						super.onHttpError(e, codeWapper);
						requesting = false;
						showFetchFailed();
						LogUtil.e("--request fail -codeWapper-->" + codeWapper);
						if (codeWapper != null) {
							ToastUtil.toastNormal(getResources().getString(R.string.saferecord_wear_get_record_fail)+codeWapper.code+")", ToastUtil.LENGTH_SHORT);
						}
					}

					// A record counts as valid only when it exists and has a create time; type 0
					// means not worn and any other type means worn. An invalid record shows the
					// failure screen plus the failure toast with a fixed code suffix in place of a
					// server code. Every branch closes the request.
					public void showLastRecord(WearRecord wearRecords) {
						super.onNext(wearRecords);
						requesting = false;
						LogUtil.d("---lastWearRecords-->" + wearRecords);
						if (wearRecords != null && wearRecords.getCreateTime() != null) {
							if (wearRecords.getType() == 0) {
								statusText.setText(getResources().getString(R.string.saferecord_wear_main_unwear));
								statusSubText.setVisibility(View.GONE);
								statusReasonText.setVisibility(View.GONE);
								setImageRes(R.drawable.ic_watch_notwearing, watchImage);
								refetchText.setText(getResources().getString(R.string.saferecord_wear_main_again));
							} else {
								statusText.setText(getResources().getString(R.string.saferecord_wear_main_wearing));
								statusSubText.setVisibility(View.GONE);
								statusReasonText.setVisibility(View.GONE);
								setImageRes(R.drawable.ic_watch_aalready, watchImage);
								refetchText.setText(getResources().getString(R.string.saferecord_wear_main_again));
							}
							fadeInWatchImage();
							fadeOutRound();
							resetLoadingState();
						} else {
							showFetchFailed();
							ToastUtil.toastNormal(getResources().getString(R.string.saferecord_wear_get_record_fail)+"0000)", ToastUtil.LENGTH_SHORT);
							resetLoadingState();
						}
					}
				});
	}
    
    /**
	 * 失败
	 */
    private void showFetchFailed() {
		fadeOutRound();
        resetLoadingState();
        if (count == 1) {
    		statusSubText.setVisibility(View.VISIBLE);
			statusText.setText(getResources().getString(R.string.saferecord_wear_main_getfail1));
			statusSubText.setText(getResources().getString(R.string.saferecord_wear_main_getfail2));
        } else {
    		statusReasonText.setVisibility(View.VISIBLE);
    		statusReasonText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    		statusText.setText(getResources().getString(R.string.saferecord_wear_main_getfail));
    		statusSubText.setVisibility(View.GONE);
        }
        setImageRes(R.drawable.ic_watch_weiliaojie, watchImage);
        refetchText.setText(getResources().getString(R.string.saferecord_wear_main_getagain));
        fadeInWatchImage();
	}
    
    /**
     * 淡入手表图像.
     *
     */
    private void fadeInWatchImage() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(400);
        animation.setFillAfter(true);
        watchImage.startAnimation(animation);
	}

    /**
     * 重置页面和动画属性/状态.
     *
     */
    private void resetLoadingState() {
   		stopAnimation();
		roundImage.setVisibility(View.INVISIBLE);
		
    	remindTimeLayout.setVisibility(View.GONE);
    	refetchText.setVisibility(View.VISIBLE);
    	if (countHelper != null) {
    		countHelper.cancel();
    	}
	}

	/**
	 * Function: 停止动画.
	 */
	private void stopAnimation(){
		if(animatorSet != null) {
			animatorSet.removeAllListeners();
			animatorSet.cancel();
			animatorSet = null;
		}
	}
	
	/**
	 * Left: cancel the countdown and go home. Right: log statistic 17 and open settings with the
	 * watch id. The retry text and the reason link are handled below. The retry text is only
	 * visible after resetLoadingState, so a retry never overlaps a running countdown.
	 */
	@Override
	public void onClick(View view) {
		LogUtil.d(TAG, "onClick:" + view.getId());
		int id = view.getId();
		if (id == R.id.iv_titleBarView_left) {
			if (countHelper != null) {
				countHelper.cancel();
			}
			HomeApi.startHomeActivity(this);
			finish();
		} else if (id == R.id.tv_titleBarView_right) {
			// wear remind click statistics
        	WearRemindBeh.countAction(this, 17);
			//open activity
			Intent intent = new Intent(WearMainActivity.this, WearSettingActivity.class);
	        intent.putExtra("CurrentWatchId", currentWatchId);
			startActivity(intent);
			finish();
		} else if (id == R.id.txt_wear_main_getagain) {
			// wear remind click statistics
        	WearRemindBeh.countAction(this, 16);

            // A retry counts as a new attempt and also saves the guide flag, so the guide is not
            // shown again on the next visit.
            count++;
            startCountdown();
            refetchText.setVisibility(View.GONE);
            statusReasonText.setVisibility(View.GONE);
            sharedTool.saveBoolean(WEAR_MAIN_GUIDE, true);
            recordTimeMillis = SystemDateUtil.getCurrentDate().getTime();
            requestSafeWearRecord(currentWatchId);
		} else if (id == R.id.txt_wear_main_status_reason) {
			// Opens the help page for wear failures, letting H5Api choose between its two
			// addresses under id 75.
			H5Api.startCommonH5Activity(this, H5Api.getH5Url(getApplicationContext(), 
					75, 
					"https://static.watch.example/watch/feedback_v4/peidai.html",
					"https://static.watch.example/watch/grey/feedback_v4/peidai.html"));
		} else {
			LogUtil.d(TAG, "click unknown");
		}
	}

    /**
     * Any touch-down on the guide, figure or page hides the guide. Loading starts only if the flag
     * was not yet saved, so the first touch starts the first check and later touches only save the
     * flag again. The down event is consumed, and other actions fall through.
     */
    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (guideLayout != null) {
                guideLayout.setVisibility(View.GONE);
            }
            if (figureImage != null) {
                figureImage.setVisibility(View.GONE);
            }
            if (!sharedTool.getBoolean(WEAR_MAIN_GUIDE)) {
                loadWearStatus();
            }
            sharedTool.saveBoolean(WEAR_MAIN_GUIDE, true);
            return true;
        }
        return false;
    }

	/**
	 * Function: 设置图片属性.
	 * @param resId
	 * @param view
	 */
	private void setImageRes(int resId, ImageView view) {
        // All image swaps go through ImageCacheUtil as bitmaps rather than through
        // setImageResource.
        view.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(this, resId));
	}
	
    /**
     * 开始一个计时操作.
     *
     */
    private void startCountdown() {
		countHelper = new CountHelper(timerText, "", COUNTDOWN_SECONDS, 1);
		countHelper.setOnFinishListener(new CountHelper.OnFinishListener() {
			@Override
			public void finish() {
				requesting = false;
				showFetchFailed();
			}
			
			@Override
			public void onTick(int time) {
				updateCountdownTick(time);
			}
		});
		countHelper.start();
    }

    /**
     * Maps remaining seconds onto two digit images. For example, 19 shows tens "1" and units "9",
     * while 9 hides the tens image and shows "9". Values of 20 or more show "20", and negatives
     * show "0".
     */
    private void updateCountdownTick(int time) {
    	if (time >= 20) {
	    	timeOneImage.setVisibility(View.VISIBLE);
			setImageRes(R.drawable.wear_remind_time_2, timeOneImage);
	        setImageRes(R.drawable.wear_remind_time_0, timeTwoImage);
    	} else if (time == 19) {
    		timeOneImage.setVisibility(View.VISIBLE);
    		setImageRes(R.drawable.wear_remind_time_1, timeOneImage);
    		setImageRes(R.drawable.wear_remind_time_9, timeTwoImage);
    	} else if (time == 18) {
    		timeOneImage.setVisibility(View.VISIBLE);
    		setImageRes(R.drawable.wear_remind_time_1, timeOneImage);
    		setImageRes(R.drawable.wear_remind_time_8, timeTwoImage);
    	} else if (time == 17) {
    		timeOneImage.setVisibility(View.VISIBLE);
    		setImageRes(R.drawable.wear_remind_time_1, timeOneImage);
    		setImageRes(R.drawable.wear_remind_time_7, timeTwoImage);
    	} else if (time == 16) {
    		timeOneImage.setVisibility(View.VISIBLE);
    		setImageRes(R.drawable.wear_remind_time_1, timeOneImage);
    		setImageRes(R.drawable.wear_remind_time_6, timeTwoImage);
    	} else if (time == 15) {
    		timeOneImage.setVisibility(View.VISIBLE);
    		setImageRes(R.drawable.wear_remind_time_1, timeOneImage);
    		setImageRes(R.drawable.wear_remind_time_5, timeTwoImage);
    	} else if (time == 14) {
    		timeOneImage.setVisibility(View.VISIBLE);
    		setImageRes(R.drawable.wear_remind_time_1, timeOneImage);
    		setImageRes(R.drawable.wear_remind_time_4, timeTwoImage);
    	} else if (time == 13) {
    		timeOneImage.setVisibility(View.VISIBLE);
    		setImageRes(R.drawable.wear_remind_time_1, timeOneImage);
    		setImageRes(R.drawable.wear_remind_time_3, timeTwoImage);
    	} else if (time == 12) {
    		timeOneImage.setVisibility(View.VISIBLE);
    		setImageRes(R.drawable.wear_remind_time_1, timeOneImage);
    		setImageRes(R.drawable.wear_remind_time_2, timeTwoImage);
    	} else if (time == 11) {
    		timeOneImage.setVisibility(View.VISIBLE);
    		setImageRes(R.drawable.wear_remind_time_1, timeOneImage);
    		setImageRes(R.drawable.wear_remind_time_1, timeTwoImage);
    	} else if (time == 10) {
    		timeOneImage.setVisibility(View.VISIBLE);
    		setImageRes(R.drawable.wear_remind_time_1, timeOneImage);
    		setImageRes(R.drawable.wear_remind_time_0, timeTwoImage);
    	} else if (time == 9){
    		timeOneImage.setVisibility(View.GONE);
    		setImageRes(R.drawable.wear_remind_time_9, timeTwoImage);
    	} else if (time == 8){
    		timeOneImage.setVisibility(View.GONE);
    		setImageRes(R.drawable.wear_remind_time_8, timeTwoImage);
    	} else if (time == 7){
    		timeOneImage.setVisibility(View.GONE);
    		setImageRes(R.drawable.wear_remind_time_7, timeTwoImage);
    	} else if (time == 6){
    		timeOneImage.setVisibility(View.GONE);
    		setImageRes(R.drawable.wear_remind_time_6, timeTwoImage);
    	} else if (time == 5){
    		timeOneImage.setVisibility(View.GONE);
    		setImageRes(R.drawable.wear_remind_time_5, timeTwoImage);
    	} else if (time == 4){
    		timeOneImage.setVisibility(View.GONE);
    		setImageRes(R.drawable.wear_remind_time_4, timeTwoImage);
    	} else if (time == 3){
    		timeOneImage.setVisibility(View.GONE);
    		setImageRes(R.drawable.wear_remind_time_3, timeTwoImage);
    	} else if (time == 2){
    		timeOneImage.setVisibility(View.GONE);
    		setImageRes(R.drawable.wear_remind_time_2, timeTwoImage);
    	} else if (time == 1){
    		timeOneImage.setVisibility(View.GONE);
    		setImageRes(R.drawable.wear_remind_time_1, timeTwoImage);
    	} else if (time == 0) {
    		timeOneImage.setVisibility(View.GONE);
    		setImageRes(R.drawable.wear_remind_time_0, timeTwoImage);
    	} else {
    		timeOneImage.setVisibility(View.GONE);
    		setImageRes(R.drawable.wear_remind_time_0, timeTwoImage);
    	}
	}
    
	/**
	 * Back cancels the countdown so its finish callback cannot run after the screen closes, and
	 * the key is still passed on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch ( keyCode ) {
        case KeyEvent.KEYCODE_BACK:
            if (countHelper != null) {
            	countHelper.cancel();
            }
            finish();
            break;

        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Must run after initView, because it registers the status view found there; onResume depends
	 * on the controller set here.
	 */
	private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }
	
	@Override
	protected void releaseDialogs() {
	}

	/**
	 * Holds the activity only weakly, so queued work does not keep a closed screen in memory. It
	 * only serves to run pollRunnable on the main thread, and its own message handling just logs.
	 */
	private static class MyHandler extends Handler {
        private WeakReference<WearMainActivity> activityRef;
        public MyHandler(WearMainActivity activity) {
            this.activityRef = new WeakReference<WearMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WearMainActivity activity = activityRef.get();
            if (activity != null) {
                LogUtil.i("-handleMessage-");
            }
        }
    }
}
