/*
 * Runs one video page of the chat media browser. bind reads a VideoMsg and picks local file paths
 * for the current account's own messages, or download URLs for anyone else's. It then looks up the
 * holder's views, sizes the player to the screen, creates a ChatVideoPlayPresenter and wires the
 * click handlers. The presenter reports start, progress, completion, preparation and load errors
 * through the IChatVideoPlay callbacks, and the controller mirrors these in the play button,
 * progress bar and cover image. The host forwards lifecycle calls, and two fields carry playback
 * state between them: currentPlayPosition and needResume.
 */
package com.brirevan.watch.view.weichat.activity.mediabrowse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.util.PluralUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.activity.ChatVideoRecordActivity;
import com.brirevan.watch.view.weichat.activity.adapter.BaseViewHolder;
import com.brirevan.watch.view.weichat.bean.VideoMsg;
import com.brirevan.watch.view.weichat.business.DensityUtil;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.iview.IChatVideoPlay;
import com.brirevan.watch.view.weichat.presenter.ChatControlLayoutShowPresenter;
import com.brirevan.watch.view.weichat.presenter.ChatVideoPlayPresenter;
import com.brirevan.watch.view.weichat.view.ChatPlayVideoView;
import com.brirevan.watch.view.weichat.view.NumTipSeekBar;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.text.MessageFormat;

import rx.Subscriber;

public class VideoItemController implements IChatVideoPlay {

    private static final String TAG = "VideoItemController";
    private BaseViewHolder viewHolder;
    private NumTipSeekBar progressBar;
    private SimpleDraweeView videoCaptureView;//视频封面
    private ImageView playControlView;//播放,暂停
    private ChatPlayVideoView playView;//播放窗口VIew
    private ImageView replyButton;//录制回复
    private TextView durationTipView;//视频时长
    private TextView replyView;
    private ChatVideoPlayPresenter playPresenter;
    private int displayWidth;//屏幕宽度
    private int displayHeight;//屏幕高度
    /**
     * Subtracted with the fixed control heights in computeVideoHeight to find the room left for
     * the video.
     */
    private int statusBarHeight;
    private Context mContext;
    private VideoMsg videoMsg;
    private String videoPath;
    private String coverPath;
    private String msgId;
    private long videoLength;
    /**
     * Last position reported by the presenter; 0 means the next play starts from the beginning and
     * no seek happens after preparation.
     */
    private int currentPlayPosition;
    /**
     * While true, onResume restarts playback; it is cleared as soon as progress is reported and
     * set again by bind, onStop and completion.
     */
    private boolean needResume;
    /**
     * True when the message belongs to the current account: it chooses local versus remote paths,
     * hides the reply controls and is passed to the presenter.
     */
    private boolean isSendMsg;
    private ChatMediaBrowseAdapter.ItemCommandListener itemListener;
    private FrameLayout playPanel;
    
    /**
     * Screen metrics are read first because initVideoLayout needs them, and the context must be an
     * Activity for the casts here and in the UI-thread posts. If prepareVideoData fails, the views
     * and presenter are never set, so later lifecycle calls stop at their null checks.
     */
    protected void bind(BaseViewHolder viewHolder, Context context,
                        ChatMediaBrowseAdapter.ItemCommandListener listener, VideoMsg videoMsg) {
        this.viewHolder = viewHolder;
        this.videoMsg = videoMsg;
        mContext = context;
        itemListener = listener;
        displayWidth = DensityUtil.getDisplayWidth(mContext);
        displayHeight = DensityUtil.getDisplayHeight(mContext);
        statusBarHeight = ScreenUtil.getStatusBarPxHeight((Activity) mContext);

        // Set before anything else so the first onResume after binding starts playback.
        needResume = true;
        if (!prepareVideoData()) {
            return;
        }
        init();
        loadCover();
        showCaptureView();
    }

    public void onBackPressed() {
        handleBackShare();
    }

    protected void onStop() {
        if (playPresenter == null || playControlView == null) {
            LogUtil.w(TAG, "mVideoPlayPresenter == null || mIvVideoPlayControl == null");
            return;
        }
        // Saves the position so that onPreparedSuccess can seek back to it once the presenter
        // prepares the video again after the page returns.
        currentPlayPosition = playPresenter.getCurrentPlayPosition();
        needResume = true;
        playControlView.setVisibility(View.VISIBLE);
    }

    protected void onResume() {
        LogUtil.d(TAG, "video play onResume");
        if (playPresenter == null || playControlView == null) {
            LogUtil.w(TAG, "mVideoPlayPresenter == null || mIvVideoPlayControl == null");
            return;
        }
        // playVideo is called once, after the cover is restored, and only when needResume is set.
        playControlView.setVisibility(View.VISIBLE);
        if (needResume) {
            loadCover();
            showCaptureView();
            playVideo();
        }
    }

    private void loadCover() {
        FrescoUtil.with(videoCaptureView)
                .load(coverPath);
    }

    protected void onPause() {
        pauseVideo();
    }

    /**
     * Releases the presenter and drops the listener, so notifyClickVideo does nothing afterwards.
     */
    protected void onDestroy() {
        if (playPresenter == null) {
            LogUtil.w(TAG, "mVideoPlayPresenter == null");
            return;
        }
        playPresenter.onDestroy();
        itemListener = null;
    }


    /***********************IChatVideoPlay的方法*************************/

    @Override
    public void onVideoStart() {
        // Hides the play button once the presenter confirms that playback actually began.
        playControlView.setVisibility(View.GONE);
    }

    @Override
    public View getPlayView() {
        return playView;
    }

    @Override
    public String getMsgId() {
        return msgId;
    }

    @Override
    public View getVideoCaptureView() {
        return videoCaptureView;
    }

    @Override
    public void onVideoPlaying(int currentPosition, int duration) {
        currentPlayPosition = currentPosition;
        // Cleared here, so an onResume after only an onPause (without onStop) leaves the video
        // paused with the play button showing.
        needResume = false;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMaxProgress(duration);
        progressBar.setSelectProgress(currentPosition);
    }

    @Override
    public void onVideoCompletion() {
        // Zeroing the position makes the next togglePlay call playFromStart rather than resuming
        // the presenter.
        currentPlayPosition = 0;
        progressBar.setVisibility(View.GONE);
        playControlView.setVisibility(View.VISIBLE);
        playPresenter.reset();
        showCaptureView();
        needResume = true;
    }

    @Override
    public void showLoadVideoFail(String errorCode) {
        // The error code is appended directly after the tip text, with no separator.
        showErrorDialog(R.string.chat_video_load_fail_title,
                ResUtil.getString(mContext, R.string.chat_video_load_fail_tip) + errorCode);
    }

    @Override
    public void showLoadVideoIsDelete() {
        showErrorDialog(R.string.chat_video_load_fail_title,
                ResUtil.getString(mContext, R.string.chat_video_load_local_video_file_is_delete_tip));
    }

    @Override
    public void onAllCacheSaveToLocal() {
        // Marks the message as downloaded, which is what isVideoHadDownload reads to let
        // shareVideo proceed.
        videoMsg.setVideoHadDownload(true);
        LogUtil.d(TAG, "video is download success.");
    }

    @Override
    public void onPreparedSuccess(int duration) {
        // A zero position means a fresh start, so no seek is needed after preparation.
        if (currentPlayPosition == 0) {
            LogUtil.d(TAG, "mCurrentPlayPosition == 0  ,don't seek to position");
            return;
        }
        LogUtil.d(TAG, "seek to mCurrentPlayPosition:" + currentPlayPosition);
        if (playPresenter == null) {
            LogUtil.w(TAG, "mVideoPlayPresenter == null");
            return;
        }
        playPresenter.seekTo(currentPlayPosition);
    }
    /***********************IChatVideoPlay的方法*************************/


    @Override
    public void showCapture(final int visibility) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the Activity's UI thread, so the change is applied there whichever
                // thread the presenter calls from.
                videoCaptureView.setVisibility(visibility);
            }
        });
    }

    /**
     * 处理返回按钮事件
     */
    private void handleBackShare() {
        LogUtil.d(TAG, "onBackShowShareView");
        pauseVideo();
        showCaptureView();
    }

    /**
     * 显示视频封面
     */
    private void showCaptureView() {
        LogUtil.d(TAG, "show capture");
        if (videoCaptureView == null) {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoCaptureView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获取传递过来的数据
     */
    private boolean prepareVideoData() {
        if (videoMsg == null) {
            LogUtil.e(TAG, "videoMsg is null");
            return false;
        }
        LogUtil.d(TAG, "mVideoMsg:" + videoMsg);

        // Own messages play from the local video and cover files; others use download URLs built
        // from the message's source and icon.
        isSendMsg = MsgUtil.isMsgOfCurrentAccount(videoMsg);
        String sourceUrl = MsgUtil.getResourceDownloadUrl(videoMsg.getSource());
        String iconUrl = MsgUtil.getResourceDownloadUrl(videoMsg.getIcon());
        videoPath = isSendMsg ? videoMsg.getLocalVideoPath() : sourceUrl;
        coverPath = isSendMsg ? videoMsg.getLocalCoverPath() : iconUrl;
        msgId = videoMsg.getMsgId();
        videoLength = videoMsg.getVideoLength();
        // Only the video path is required; an empty cover path still lets binding continue.
        if (TextUtils.isEmpty(videoPath)) {
            LogUtil.e(TAG, "bundle is null,don't had video path");
            return false;
        }

        return true;
    }


    private void notifyClickVideo() {
        if (itemListener != null) {
            itemListener.onClickVideo(msgId);
        }
    }

    /**
     * The views must be found first, because initVideoLayout and initEvent use them; the presenter
     * gets this controller as its view.
     */
    private void init() {
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        playPresenter = new ChatVideoPlayPresenter(VideoItemController.this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        progressBar = (NumTipSeekBar) viewHolder.getView(R.id.ntsb_progress);
        videoCaptureView = (SimpleDraweeView) viewHolder.getView(R.id.sdv_video_capture);
        playControlView = (ImageView) viewHolder.getView(R.id.iv_chat_video_play_control);
        playView = (ChatPlayVideoView) viewHolder.getView(R.id.plv_video_play);
        replyButton = (ImageView) viewHolder.getView(R.id.iv_chat_play_reply);
        durationTipView = (TextView) viewHolder.getView(R.id.tv_chat_video_play_duration_tip);
        replyView = (TextView) viewHolder.getView(R.id.tv_chat_video_play_reply);
        playPanel = (FrameLayout) viewHolder.getView(R.id.fl_play_panel);
        initVideoLayout();
    }
    
    private int toSeconds(long length) {
        // Rounds milliseconds up to whole seconds, for example 15001 becomes ceil(15.001) = 16 and
        // 0 stays 0.
        return (int) Math.ceil(length * 1.0f / 1000);
    }

    /**
     * 初始化布局
     */
    private void initVideoLayout() {
        durationTipView.setText(PluralUtil.getQuantityString(mContext, R.plurals.chat_video_duration_tip,
                toSeconds(videoLength)));
        // Disabled so the bar only shows progress and cannot be dragged.
        progressBar.setEnabled(false);
        progressBar.setSelectProgress(currentPlayPosition);
        // INVISIBLE rather than GONE keeps the bar's space in the layout before anything has
        // played.
        if (currentPlayPosition == 0) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        boolean isOpenShortVideoFunction
                = ChatControlLayoutShowPresenter.isShortVideoFunctionOpen(mContext);
        LogUtil.d(TAG, "isShortVideoFunctionOpen:" + isOpenShortVideoFunction + " mIsSendMsg:" + isSendMsg);
        // Reply is hidden for the user's own videos or when the short-video feature is off; the
        // duration tip then gets 16dp top margin only, otherwise 6dp top and 10dp bottom.
        boolean hideReplyFunction = isSendMsg || !isOpenShortVideoFunction;
        if (hideReplyFunction) {
            replyButton.setVisibility(View.GONE);
            replyView.setVisibility(View.GONE);
            LinearLayout.LayoutParams titleLayoutParamas
                    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLayoutParamas.setMargins(0, DensityUtil.dip2px(mContext, 16), 0, 0);
            durationTipView.setLayoutParams(titleLayoutParamas);
        } else {
            replyButton.setVisibility(View.VISIBLE);
            replyView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams titleLayoutParamas
                    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLayoutParamas.setMargins(0, DensityUtil.dip2px(mContext, 6), 0,
                    DensityUtil.dip2px(mContext, 10));
            durationTipView.setLayoutParams(titleLayoutParamas);
        }
        int videoHeight = computeVideoHeight(hideReplyFunction);

        // Width is 8/9 of the height, undoing the 9/8 used in computeVideoHeight, so an unshrunk
        // video spans the screen width, e.g. 1080 wide gives height 1215 and width 1080.
        int videoWidth = videoHeight * 8 / 9;
        // 以下是视频需要显示的宽度
        LogUtil.d(TAG, "videoHeight:" + videoHeight + "   videoWidth:" + videoWidth);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(videoWidth, videoHeight);
        layoutParams.gravity = Gravity.CENTER;
        playView.setLayoutParams(layoutParams);
        // Player and cover share the same centred size, so the cover sits exactly over the player
        // surface.
        videoCaptureView.setLayoutParams(layoutParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The shared-element transition name is only available on Lollipop and later.
            videoCaptureView.setTransitionName("chat_media_browse_transition_anim_name");
        }
        LinearLayout.LayoutParams layoutParamas = new LinearLayout.LayoutParams(videoWidth, videoHeight);
        playPanel.setLayoutParams(layoutParamas);
    }

    /**
     * 计算视频高度，保证在任意分辨率下，都是占据大部分
     */
    private int computeVideoHeight(boolean hideReplyFunction) {
        // Starts at 9/8 of the screen width. When reply controls are shown, the loop shrinks the
        // height until the space left is positive. Each pass raises scalePercent by 0.01 and
        // shrinks the current height by that growing fraction.
        int videoHeight = displayWidth * 9 / 8;
        if (hideReplyFunction) {
            return videoHeight;
        }
        int space;
        double scalePercent = 0;
        // For example, with a 1080x1800 screen, a 75px status bar and 3px per dp, the fixed parts
        // leave 1164. Starting at 1215 gives space -51, so the height becomes 1202, then 1177
        // (-13), then 1141, whose space of 23 ends the loop.
        while (true) {
            // 55  录制按钮的高度+上间距
            // 32  底部文本的高度
            // 100 是录制状态栏高度 可以显示3行视频信息
            space = displayHeight - statusBarHeight - DensityUtil.dip2px(mContext, 55) -
                    videoHeight - DensityUtil.dip2px(mContext, 32) - DensityUtil.dip2px(mContext, 100);
            LogUtil.d(TAG, MessageFormat.format("find use size---DisplayWidth:{0}   DisplayHeight:{1}   " +
                    "space: {2}   videoHeight:{3}  scale percent:{4}", displayWidth, displayHeight, space, videoHeight, scalePercent));
            // Space must be strictly positive; zero keeps shrinking.
            if (space > 0) {
                break;
            }
            scalePercent += 0.01;
            videoHeight = (int) (videoHeight * (1 - scalePercent));
        }
        LogUtil.d(TAG, MessageFormat.format(" use this size------ DisplayWidth:{0}   DisplayHeight:{1}   space: " +
                "{2}   videoHeight:{3}  scale percent:{4}", displayWidth, displayHeight, space, videoHeight, scalePercent));
        return videoHeight;
    }

    /**
     * 视频是否下载成功
     */
    public boolean isVideoHadDownload() {
        return videoMsg.isVideoHadDownload();
    }


    /**
     * 保存视频到手机相册中
     */
    public void shareVideo() {
        // Saving needs the downloaded file, so nothing happens until onAllCacheSaveToLocal has
        // marked the message downloaded.
        if (!isVideoHadDownload()) {
            LogUtil.w(TAG, "video had not download.");
            return;
        }
        if (playPresenter == null) {
            LogUtil.w(TAG, "mVideoPlayPresenter == null");
            return;
        }
        // The presenter's result is shown as a toast via String.valueOf; errors are only logged.
        playPresenter.saveSelfPhoto(isSendMsg, videoPath, msgId, new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, e);
            }

            @Override
            public void onNext(Object result) {
                ToastUtil.toastNormal(String.valueOf(result), 3000);
            }
        });
    }

    private void initEvent() {
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorder needs an Activity to open from; once it reports it opened, the
                // listener is told which message was clicked.
                if (!(mContext instanceof Activity)) {
                    LogUtil.i(TAG, "mContext not instance of Activity");
                    return;
                }
                ChatVideoRecordActivity.open((Activity) mContext, new ChatVideoRecordActivity.Callback() {
                    @Override
                    public void onOpened() {
                        notifyClickVideo();
                    }
                });
            }
        });
        // The play button and the whole play panel share the same toggle behaviour.
        playControlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        playPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
    }

    /**
     * 播放视频
     */
    private boolean playVideo() {
        // Starting here goes through the presenter's playability check for this message, path and
        // ownership, instead of starting the path directly.
        return playPresenter.checkVideoPlayable(videoMsg, videoPath, isSendMsg);
    }
    
    private void playFromStart() {
        playPresenter.restartVideo(videoPath);
    }

    /**
     * 开启视频的播放
     */
    public void autoPlay() {
        LogUtil.d(TAG, "video autoFirstPlay");
        if (playPresenter == null || playControlView == null) {
            LogUtil.w(TAG, "mVideoPlayPresenter == null || mIvVideoPlayControl == null");
            return;
        }
        playControlView.setVisibility(View.GONE);
        // Starts from videoPath through the presenter, hiding the play button right away rather
        // than waiting for onVideoStart.
        playPresenter.start(videoPath);
    }

    /**
     * 视频播放和暂停的点击事件
     */
    public void togglePlay() {
        if (playPresenter == null || playControlView == null) {
            LogUtil.w(TAG, "mVideoPlayPresenter == null || mIvVideoPlayControl == null");
            return;
        }
        if (playPresenter.isPlaying()) {
            pauseVideo();
            LogUtil.d(TAG, "click play, pause");
        } else {
            /**播放*/
            LogUtil.d(TAG, "click play, start,mCurrentPlayPosition:" + currentPlayPosition);
            // At position 0 the video restarts from its path; otherwise the presenter continues
            // from where it paused.
            if (currentPlayPosition == 0) {
                playFromStart();
            } else {
                playPresenter.onResume();
            }
            // Hidden immediately on click; onVideoStart hides it again when playback is confirmed.
            playControlView.setVisibility(View.GONE);
        }
    }

    /**
     * Null checks let this run from onPause or back handling even when binding stopped before
     * init.
     */
    private void pauseVideo() {
        if (playPresenter != null) {
            playPresenter.onPause();
        }
        if (playControlView != null) {
            playControlView.setVisibility(View.VISIBLE);
        }
    }

    private void showErrorDialog(int titleId, String content) {
        String title = ResUtil.getString(mContext, titleId);
        String confirmButton = ResUtil.getString(mContext, R.string.app_setting_ensure);
        SingleBtnConfirmBean singleBtnConfirmBean
                = new SingleBtnConfirmBean(title, content, confirmButton);
        // The single button only dismisses the dialog; playback state is left unchanged.
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(mContext,
                singleBtnConfirmBean, false));
    }
}
