/*
 * Binds the rows of a chat conversation held in a SortedList of ChatMsg into RecyclerView items,
 * and handles the long-press menu, voice playback chains, read receipts and send-state icons for
 * each row. A full bind goes through bindItemView, which lays out the shared date, avatar, name
 * and state views and then dispatches on the message subclass. Targeted updates are posted as
 * notifyItemChanged calls with a one-key Bundle payload and routed by bindItemPayloads, so only
 * the affected sub-views are redrawn. View-holder creation and view-type lookup are both delegated
 * to ChatMsgCommandManager so the two always agree. setWatchId must run before rows are bound,
 * because the dialog ids, watch model and emoji directories it caches are read during binding.
 */
package com.brirevan.watch.view.weichat.activity.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.api.LocationApi;
import com.brirevan.common.api.VideoCallApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.BiSpRelationImgsUtil;
import com.brirevan.common.util.ImageLoader;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.RxDebounceUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.SizeConvertUtil;
import com.brirevan.common.widget.CircleDotView;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.dao.dialog.ReadMsgReceipt;
import com.brirevan.watch.net.watch.bean.weichat.CloudFileResource;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.service.weichat.impl.ReadMsgReceiptServiceImpl;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.activity.ChatActivity;
import com.brirevan.watch.view.weichat.activity.ChatVideoRecordActivity;
import com.brirevan.watch.view.weichat.activity.EmojiSourceActivity;
import com.brirevan.watch.view.weichat.activity.mediabrowse.ChatMediaBrowseActivity;
import com.brirevan.watch.view.weichat.bean.ChatLocationMsg;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.EmojiMsg;
import com.brirevan.watch.view.weichat.bean.EmojiSourceDetail;
import com.brirevan.watch.view.weichat.bean.HintMsg;
import com.brirevan.watch.view.weichat.bean.PhotoMsg;
import com.brirevan.watch.view.weichat.bean.TextMsg;
import com.brirevan.watch.view.weichat.bean.VideoMsg;
import com.brirevan.watch.view.weichat.bean.VoiceMsg;
import com.brirevan.watch.view.weichat.business.DateUtil;
import com.brirevan.watch.view.weichat.business.DensityUtil;
import com.brirevan.watch.view.weichat.business.EmojiUtil;
import com.brirevan.watch.view.weichat.business.ImageUtil;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.business.VoiceClickListener;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.iview.ISendMsgView;
import com.brirevan.watch.view.weichat.manager.ChatAdapterSqlDataManager;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatMsgCommandManager;
import com.brirevan.watch.view.weichat.manager.voiceplay.PlayControlManager;
import com.brirevan.watch.view.weichat.notmix.LayoutParamsHolder;
import com.brirevan.watch.view.weichat.presenter.ChatControlLayoutShowPresenter;
import com.brirevan.watch.view.weichat.presenter.SendTextMsgPresenter;
import com.brirevan.watch.view.weichat.view.BubbleGroupView;
import com.brirevan.watch.view.weichat.view.BubbleImageView;
import com.brirevan.watch.view.weichat.view.BubbleSimpleDraweeView;
import com.brirevan.watch.view.weichat.view.BubbleTextView;
import com.brirevan.watch.view.weichat.view.CrossGroupView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * chat message adapter
 *
 */
public class ChatAdapter extends RecyclerView.Adapter implements ISendMsgView{

    private static final String TAG = "ChatAdapter";

    /**
     * Payload keys put in a single-entry Bundle passed to notifyItemChanged. bindItemPayloads
     * switches on these exact strings, so a new key must get a matching case there or it falls
     * through to the logging default.
     */
    public static final String KEY_PAYLOAD_VOICE_PLAY = "key_payload_voice_play";
    public static final String KEY_PAYLOAD_VOICE_RECORDING = "key_payload_voice_recording";
    public static final String KEY_PAYLOAD_READ_WATCH_IMG_LIST = "key_payload_read_watch_img_list";
    public static final String KEY_PAYLOAD_MSG_SEND_STATE = "key_payload_msg_send_state";
    private static final String KEY_PAYLOAD_SHARE_ANIM_LAYOUT_REFRESH = "key_payload_share_anim_layout_refresh";
    private static final String KEY_PAYLOAD_REFRESH_POP_BG = "key_payload_refresh_pop_bg";

    public static final String KEY_DELAY_RELOAD_EMOJI = "key_delay_reload_emoji";
    /**
     * Messages marked selected by a long press. clearSelection walks this list to deselect and
     * repaint earlier choices before a new menu opens, then empties it.
     */
    private List<ChatMsg> selectedMsgList = new ArrayList<>(10);
    /**
     * The one long-press menu currently shown, or the last one shown. It is replaced on every
     * showPopupMenu call, and dismissPopup dismisses whichever instance it holds.
     */
    private PopupWindow popupWindow;
    /**
     * Backing data for every position-based lookup in the adapter. It can be null until the
     * constructor or setMsgList supplies it, and getItemCount then reports 0.
     */
    private SortedList<ChatMsg> msgList;

    private Activity activity;
    private final Context mApplicationContext;

    private boolean singleChatMode;

    /**
     * Cached by setWatchId. familyDialogId is used for member lookups. getDialogIdWhenSendMsg
     * picks between the family and single dialog ids by singleChatMode, and isMineMsg compares
     * against currentImAccountId.
     */
    private Long familyDialogId, singleDialogId, currentImAccountId;
    private  RecyclerView mRecyclerView;

    /**
     * When true, bindReadWatchInfo hides the read-receipt row for outgoing messages instead of
     * querying receipts.
     */
    private boolean ignoreReadReceipt;
    /**
     * Used both as the threshold for "all watches have read" in updateReadWatchViews and as a
     * multiplier in getBubbleExtraWidth, so changing it affects read badges and bubble width
     * clamping.
     */
    private int watchCount;     //子手表的数量

    /**
     * Adapter position of the message whose long-press menu is open. The menu buttons and the
     * popup's dismiss listener all read this field, not a captured value.
     */
    private int currentPos;
    /**
     * Read from ChatControlLayoutShowPresenter in setWatchId. Fast-reply buttons on incoming emoji
     * rows appear only while this is true.
     */
    private boolean fastReplyEnabled;

    private OnSwitchModeClickListener switchModeListener;
    private HashMap<String, String> avatarPathCache;
    private String mWatchId;
    /**
     * The voice message most recently started, by a tap through VoiceClickListener or by the
     * auto-play chain in playNextVoice. stopVoice uses it to clear the playing icon.
     */
    private VoiceMsg currentVoiceMsg;
    private SendTextMsgPresenter sendTextMsgPresenter;
    /**
     * Display width captured once at construction. Text and voice bubble widths are clamped
     * against it.
     */
    private final int screenWidth;

    private final BiSpRelationImgsUtil biSpRelationImgsUtil;
    /**
     * Position of the last tapped emoji, photo or video row. refreshShareAnimLayout falls back to
     * it when the message id can no longer be found.
     */
    private int clickedEmojiPosition;
    private String watchInnerModel;

    //emoji
    private String internalInlandChinaEmojiDir;     //内置国内emoji表情包
    private String internalTraditionalEmojiDir;     //内置国外emoji表情包
    private String appEmojiDir;                     //app emoji表情包
    private String serverEmojiLoadDir;              //服务端emoji表情包

    /**
     * Full bind, used when RecyclerView has no payload for the row. The holder cast holds because
     * onCreateViewHolder only returns BaseChatItemHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((BaseChatItemHolder) holder, position);
    }

    /**
     * Payload-aware bind. bindItemPayloads falls back to a full bind when the list is empty.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemPayloads((BaseChatItemHolder) holder, position, payloads);
    }

    /**
     * Keeps the Activity for dialogs, inflation and launching screens, and its application context
     * for emoji path lookups. The presenter gets this adapter as its ISendMsgView, so resends
     * started from the adapter report back here.
     */
    public ChatAdapter(SortedList<ChatMsg> msgList, Activity activity, boolean singleChatMode) {
        this.activity = activity;
        this.msgList = msgList;
        this.singleChatMode = singleChatMode;
        mApplicationContext = activity.getApplicationContext();

        avatarPathCache = new HashMap<>();
        sendTextMsgPresenter = new SendTextMsgPresenter(this);
        screenWidth = DensityUtil.getDisplayWidth(activity);

        biSpRelationImgsUtil = new BiSpRelationImgsUtil();

    }

    //--------------------------------------------初始化数据---------------------------------------
    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    /**
     * Replaces the backing list without any notify call. The caller must refresh the RecyclerView
     * itself.
     */
    public void setMsgList(SortedList<ChatMsg> msgList) {
        this.msgList = msgList;
    }

    /**
     * 上下文切换时需要切换的一系列变量
     *
     * @param watchId
     */
    public void setWatchId(String watchId) {
        // The order matters: watchInnerModel must be cached before updateEmojiDirs runs at the
        // end, because the server emoji directory is derived from it.
        familyDialogId = ChattingCacheManager.getInstance().getDialogIdByWatchId(activity, watchId);
        singleDialogId = ChattingCacheManager.getInstance().getDialogId(activity);     //单聊对话id
        mWatchId = watchId;

        watchInnerModel = ChattingCacheManager.getInstance().getCurrentWatchInnerModel(activity);

        currentImAccountId = ChattingCacheManager.getInstance().getAccountId();

        fastReplyEnabled = ChatControlLayoutShowPresenter.isShortVideoFunctionOpen(activity);

        updateEmojiDirs();
    }

    /**
     * Recomputes the four emoji directories and reports whether any differ from the cached ones,
     * so a caller can decide whether emoji rows need rebinding. On the first call the cached
     * fields are still null, and a String's equals(null) is false, so the result is true. The
     * fields are overwritten on every call, whether or not anything changed.
     */
    public boolean updateEmojiDirs() {
        boolean shouldRefresh = false;
        String outerInternalChinaLocalEmojiDir = EmojiUtil.getInternallyBigDir("emoji_base_inland_china");        //内置国内表情包目录
        String outerInternalTraditionalLocalEmojiDir = EmojiUtil.getInternallyBigDir("emoji_base_traditional");//内置国外表情包目录
        String innerEmojeDir = EmojiUtil.getNewEmojiPackageName(activity.getApplicationContext());
        String serverEmojiLoadDir = EmojiUtil.getBigDirPath(mApplicationContext, EmojiUtil.getExpressionUuidByWatchModel(watchInnerModel));     //服务端表情包路径

        // Any single differing directory is enough to request a refresh. For example, a new watch
        // model changes only serverEmojiLoadDir and still returns true.
        if (!outerInternalChinaLocalEmojiDir.equals(internalInlandChinaEmojiDir)
            || !outerInternalTraditionalLocalEmojiDir.equals(internalTraditionalEmojiDir)
            || !innerEmojeDir.equals(appEmojiDir)
            || !serverEmojiLoadDir.equals(this.serverEmojiLoadDir)) {
            shouldRefresh = true;
            LogUtil.d(TAG, "this time is update emoji info");
        } else {
            LogUtil.d(TAG, "this time is not update emoji info");
        }

        internalInlandChinaEmojiDir = outerInternalChinaLocalEmojiDir;
        internalTraditionalEmojiDir = outerInternalTraditionalLocalEmojiDir;
        appEmojiDir = innerEmojeDir;
        this.serverEmojiLoadDir = serverEmojiLoadDir;
        LogUtil.d(TAG, String.format(Locale.getDefault(), "mInternallyInlandChinaLoadEmojiDir:%s  " +
                        "mInternallyTraditionalLoadEmojiDir:%s   " +
                "mServerEmojiLoadDir:%s",
                internalInlandChinaEmojiDir, internalTraditionalEmojiDir, this.serverEmojiLoadDir));
        return shouldRefresh;
    }

    /**
     * 通过索引position获取聊天消息
     * @param position
     * @return
     */
    public ChatMsg getChatMsg(int position) {
        ChatMsg chatMsg = null;
        if (position >= 0) {
            if (msgList != null && position < getItemCount()) {
                chatMsg = msgList.get(position);
            }
        }
        return chatMsg;
    }

    @Override
    public int getItemCount() {
        if (msgList == null) {
            return 0;
        }
        return msgList.size();
    }

    //--------------------------------------------create view methods------------------------------

    public void bindItemPayloads(BaseChatItemHolder holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.size() <= 0) {
            bindItemView(holder, position);
            return;
        }

        for (Object payload : payloads) {
            Bundle bundle = (Bundle) payload;
            for (String key : bundle.keySet()) {
                ChatMsg chatMsg = getChatMsg(position);
                if (chatMsg == null) {
                    LogUtil.e(TAG, "item == null");
                    return;
                }

                int itemViewType = getItemViewType(position);
                switch (key) {
                    case KEY_PAYLOAD_VOICE_PLAY: {
                        if (chatMsg.getMsgType() != ChatMsgType.MsgType.VOICE) {
                            continue;
                        }
                        VoiceMsg voiceMsg = (VoiceMsg) chatMsg;
                        LogUtil.d(TAG, "refresh play voice view:" + chatMsg.getMsgId());
                        // The playing flag comes from the payload value and is written into the
                        // model before the icon is redrawn, so a later full bind shows the same
                        // state.
                        voiceMsg.setReading(bundle.getBoolean(key));
                        BubbleImageView iv = (BubbleImageView) holder.getView(R.id.iv_chat_msg_item_voice);

                        updateVoiceIcon(voiceMsg, holder.isSelected(), iv);
                        ImageView stateView = (ImageView) holder.getView(R.id.iv_chat_msg_item_state);
                        bindSendState(holder, stateView, chatMsg, itemViewType);

                        // Starting playback always clears the unread dot, whatever bindSendState
                        // just decided for it.
                        CircleDotView circleDotView = (CircleDotView) holder.getView(R.id.chat_msg_item_unread);
                        if (circleDotView != null) {
                            circleDotView.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case KEY_PAYLOAD_VOICE_RECORDING: {
                        if (chatMsg.getMsgType() != ChatMsgType.MsgType.VOICE) {
                            continue;
                        }
                        VoiceMsg voiceMsg = (VoiceMsg) chatMsg;
                        LogUtil.d(TAG, "refreshRecordingView" + chatMsg.getMsgId());
                        //绑定发送状态
                        ImageView stateView = (ImageView) holder.getView(R.id.iv_chat_msg_item_state);
                        BubbleImageView view = (BubbleImageView) holder.getView(R.id.iv_chat_msg_item_voice);
                        bindSendState(holder, stateView, voiceMsg, itemViewType);
                        bindVoiceBubble(voiceMsg, view, stateView);
                        break;
                    }
                    case KEY_PAYLOAD_READ_WATCH_IMG_LIST: {
                        // Only rows whose holder isChecked get read-receipt updates, the same test
                        // bindItemView applies before querying receipts.
                        if (holder.isChecked()) {
                            //异步更新已读消息
                            bindReadWatchInfo(position, chatMsg, itemViewType, holder);
                        }
                        break;
                    }
                    case KEY_PAYLOAD_MSG_SEND_STATE: {
                        ImageView stateView = (ImageView) holder.getView(R.id.iv_chat_msg_item_state);
                        bindSendState(holder, stateView, chatMsg, itemViewType);
                        break;
                    }
                    case KEY_PAYLOAD_SHARE_ANIM_LAYOUT_REFRESH:{
                        // Makes the media content view visible again after a shared-element
                        // browse, without rebinding the rest of the row.
                        showContentByType(itemViewType, holder);
                        break;
                    }
                    case KEY_PAYLOAD_REFRESH_POP_BG: {
                        // Repaints only the bubble colour after the message's selected flag
                        // changed, which happens on menu open or dismiss.
                        updateBubbleByType(chatMsg, itemViewType, holder);
                        break;
                    }
                    default: {
                        LogUtil.d(TAG, "default payloads ");
                        break;
                    }
                }
            }
        }
    }

    @Override
    public BaseChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same manager supplies getItemViewType, so each view type maps to the holder layout
        // built for it.
        return ChatMsgCommandManager.getInstance().onCreateViewHolder(parent, viewType);
    }

    /**
     * Full bind of one row. Holder flags carry layout facts: isSelected gives the bubble side, and
     * isChecked marks rows that show read receipts. Hint rows and unsupported holders return
     * early. Other rows get date, member, state and a type-specific body, then an async receipt
     * query when the holder isChecked.
     */
    public void bindItemView(final BaseChatItemHolder holder, int position) {
        final ChatMsg chatMsg = getChatMsg(position);
        if (chatMsg == null) {
            LogUtil.d(TAG, "getView:chatMsg == null---position:" + position);
            return;
        }
        int itemViewType = getItemViewType(position);
        boolean directionType = holder.isSelected();    // true:消息位置在右侧，false:消息位置在左侧
        boolean history = holder.isChecked();
        View root = holder.getRootView();
        // Only the first row gets 15dp of top padding. Every other row sets it back to 0, which is
        // needed because recycled holders keep the padding from their earlier position.
        if (position == 0) {
            root.setPadding(root.getPaddingLeft(), SizeConvertUtil.dpTopx(activity, 15), root.getPaddingRight(), root.getPaddingBottom());
        } else {
            root.setPadding(root.getPaddingLeft(), 0, root.getPaddingRight(), root.getPaddingBottom());
        }

        //处理提示消息
        if (chatMsg.getMsgType() == ChatMsgType.MsgType.HINT) {
            // Hint rows have no avatar, date or state views, so binding stops after setting their
            // text.
            TextView hintView = (TextView) holder.getView(R.id.tv_chat_msg_item_hint_tv);
            if (hintView != null) {
                hintView.setText(((HintMsg) chatMsg).getContent());
            }
            return;
        }

        // Looked up with familyDialogId even in single-chat mode. The result can be null, and each
        // consumer below falls back to a default name or avatar.
        ChatMember chatMember = ChatAdapterSqlDataManager.getInstance().getChatMember2(activity, familyDialogId, chatMsg.getImAccountId(), mWatchId);

        //定制消息处理
        if (holder instanceof UnSupportChatItemHolder) {
            // Holders of the unsupported type show a tip prefixed with the sender's name when
            // known. For example, a name followed by the unsupported-message string.
            LogUtil.d(TAG, "unsupport msg layout");
            String unsupportedMsg = activity.getResources().getString(R.string.un_support_normal_msg);
            String unSupportNormalMsg;
            if (chatMember != null) {
                unSupportNormalMsg = chatMember.getName() + unsupportedMsg;
            } else {
                unSupportNormalMsg = unsupportedMsg;
            }
            showUnsupportLayout(holder, chatMsg, unSupportNormalMsg);
            return;
        }

        //正常消息展示
        showNormalLayout(holder, chatMsg.getMsgType());

        // Any of these lookups can return null for layouts that lack the id. bindSendState checks
        // its view, while bindDateView and bindMemberInfo assume the views exist.
        TextView dateTv = (TextView) holder.getView(R.id.tv_chat_msg_item_date);
        SimpleDraweeView headIv = (SimpleDraweeView) holder.getView(R.id.chat_msg_item_header);
        TextView nameTv = (TextView) holder.getView(R.id.tv_chat_msg_item_name);
        ImageView stateView = (ImageView) holder.getView(R.id.iv_chat_msg_item_state);

        bindDateView(holder, chatMsg, dateTv, position);
        bindMemberInfo(chatMember, headIv, nameTv, directionType);
        bindSendState(holder, stateView, chatMsg, itemViewType);

        //处理各类聊天消息
        if (chatMsg instanceof TextMsg) {
            // Dispatch is by runtime subclass. A ChatMsg of another subclass gets only the common
            // date, avatar and state views.
            bindTextMsg(holder, chatMsg, directionType);
        } else if (chatMsg instanceof EmojiMsg) {
            bindEmojiMsg(holder, chatMsg, directionType, chatMember);
        } else if (chatMsg instanceof VoiceMsg) {
            bindVoiceMsgByType(holder, chatMsg, stateView, directionType, chatMember);
        } else if (chatMsg instanceof VideoMsg) {
            bindVideoMsg(holder, chatMsg, directionType);
        } else if (chatMsg instanceof PhotoMsg) {
            bindPhotoMsg(holder, chatMsg, directionType);
        } else if (chatMsg instanceof ChatLocationMsg) {
            bindLocationMsg(holder, chatMsg, directionType);
        }

        if (history) {
            //异步更新已读
            bindReadWatchInfo(position, chatMsg, itemViewType, holder);
        }

    }

    /**
     * Binds a location row. A tap opens the location detail screen with the POI, coordinates and
     * current watch id. A long press opens the message menu. The map image comes from a local file
     * on outgoing rows and from a URL on incoming ones.
     */
    private void bindLocationMsg(BaseChatItemHolder holder, final ChatMsg chatMsg, final boolean directionType) {
        final ChatLocationMsg msg = (ChatLocationMsg) chatMsg;

        final BubbleGroupView locationGroup = (BubbleGroupView) holder.getView(R.id.bubble_group_chat_location);

        TextView textView = (TextView) holder.getView(R.id.tv_chat_msg_item_location_poi);
        SimpleDraweeView bgImgView = (SimpleDraweeView) holder.getView(R.id.chat_msg_item_location_image);

        String goalPoi = msg.getGoalPoi();
        if (TextUtils.isEmpty(goalPoi)) {
            goalPoi = "";
        }

        textView.setText(goalPoi);
        locationGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "click chat location msg.");
                Intent intent = new Intent();
                intent.putExtra("poi", msg.getGoalPoi());
                intent.putExtra("watchId", mWatchId);
                intent.putExtra("longitude", msg.getGoalLongitude());
                intent.putExtra("latitude", msg.getGoalLatitude());
                LocationApi.intentToActivity(activity, intent, "LocationDetailActivity");
            }
        });
        locationGroup.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WeichatBehaviorCollectUtil.reportChatMsgMenu(activity, chatMsg.getMsgType());
                selectItemAndShowMenu(locationGroup, findMsgPosition(chatMsg.getMsgId()), directionType);
                return true;
            }
        });

        // Drops any background left by a recycled holder before Fresco loads the new image with
        // CENTER_INSIDE scaling.
        bgImgView.setBackgroundDrawable(null);
        String chatLocationImgPath;
        if (directionType) {
            chatLocationImgPath = msg.getLocalLocationPicPath();
        } else {
            chatLocationImgPath = msg.getLocationPicUrl();
        }

        LogUtil.d(TAG, "location image Path:" + chatLocationImgPath);
        if (!TextUtils.isEmpty(chatLocationImgPath)) {
            FrescoUtil.with(bgImgView).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE).load(chatLocationImgPath);
        } else {
            LogUtil.w(TAG, "location image Path is null!");
        }

    }

    private void bindVideoMsg(BaseChatItemHolder holder, ChatMsg chatMsg, final boolean directionType) {
        VideoMsg videoMsg = (VideoMsg) chatMsg;
        if (videoMsg == null) {
            LogUtil.w(TAG, "videoMsg == null");
            return;
        }

        final BubbleSimpleDraweeView holderView = (BubbleSimpleDraweeView) holder.getView(R.id.chat_msg_item_content_image);
        holderView.setRoundRadius(8);
        holderView.setRightPop(directionType);
        holderView.resetBubble();
        // A grey loading colour is shown until loadVideoCover's callback clears it once the cover
        // arrives.
        holderView.setLoadingBackColor(R.color.chat_video_loading_bg_gray_c6);
        holderView.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT >= 21) {
            // The transition name ties this view to the media browser's shared-element animation,
            // which only exists from API 21 on.
            holderView.setTransitionName("chat_media_browse_transition_anim_name");
        }

        //点击事件
        holderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoCallApi.inVideoCall()) {
                    ToastUtil.toastNormal(R.string.chat_is_video_phone_running_tip, 2000);
                    return;
                }

                // The state is read when the tap happens, not when the row is bound, so a file
                // that became invalid later is still caught.
                int state = videoMsg.getState();
                if (state == DialogMsg.Status.VIDEO_INVALID) {
                    showErrorDialog(R.string.chat_video_load_fail_title, R.string.chat_video_load_local_video_file_is_delete_tip);
                    return;
                }
                openMediaBrowse(holder, videoMsg.getMsgId(), holderView);
            }
        });

        //长按事件
        holderView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WeichatBehaviorCollectUtil.reportChatMsgMenu(activity, videoMsg.getMsgType());
                selectItemAndShowMenu(holderView, findMsgPosition(videoMsg.getMsgId()), directionType);
                return true;
            }
        });

        holderView.setBackgroundDrawable(null);
        //加载视频封面
        String coverPath;
        if (directionType) {
            coverPath = videoMsg.getLocalCoverPath();
        } else {
            coverPath = MsgUtil.getResourceDownloadUrl(videoMsg.getIcon());
        }
        LogUtil.d(TAG, "video cover coverPath:" + coverPath);
        if (!TextUtils.isEmpty(coverPath)) {
            if (directionType) {
                coverPath = "file://" + coverPath;
            }
            loadVideoCover(holderView, coverPath, directionType);

        } else {
            LogUtil.e(TAG, "video cover coverPath is null!");
        }
    }
    /**
     * 加载视频封面
     *
     * @param holderView
     * @param path
     * @param directionType
     */
    private void loadVideoCover(final BubbleSimpleDraweeView holderView, String path, final boolean directionType) {
        ImageLoader.loadVideoCover(path, holderView, R.drawable.chat_ic_replyvacancy, new BaseControllerListener<ImageInfo>(){
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (directionType) {
                    holderView.setShowButtonImg(R.drawable.chat_ic_replys_right);
                } else {
                    holderView.setShowButtonImg(R.drawable.chat_ic_replys_left);
                }
                holderView.setLoadingBackColor(0);
                holderView.updateView();
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        ChatMsg msg = getChatMsg(position);
        return ChatMsgCommandManager.getInstance().getMsgViewType(msg);
    }

    /**
     * Fills the read-receipt row of an outgoing message. Incoming rows, where holder.isSelected is
     * false, return at once. Messages already marked all-read, and the ignore flag, are resolved
     * on the main thread without a query. Otherwise receipts are loaded on the io scheduler and
     * delivered on the main thread. The subscription is tied to ChatActivity's on_destroy event,
     * so it is released when the screen goes away.
     */
    private void bindReadWatchInfo(final int position, final ChatMsg chatMsg, final int itemViewType, final BaseChatItemHolder holder) {
        if (!holder.isSelected()) {
            return;
        }

        final TextView chatWatchType = (TextView) holder.getView(R.id.tv_chat_watch_read_type);
        final CrossGroupView rvWatchImg = (CrossGroupView) holder.getView(R.id.cgv_chat_watch_read_img);
        final ImageView chatReadArrow = (ImageView) holder.getView(R.id.iv_chat_watch_read_arrow);
        final View layout = holder.getView(R.id.ll_chat_watch_read_layout);
        final View msgLen = holder.getView(R.id.tv_chat_msg_item_length);
        // The all-read flag is cached on the message by updateReadWatchViews, so later binds skip
        // the database query.
        if (chatMsg.isWatchAllRead()) {
            if (msgLen != null) {
                updateLengthVisibility(msgLen, chatMsg.getState());
            }

            if (rvWatchImg != null) {
                rvWatchImg.setVisibility(View.INVISIBLE);
            }

            layout.setOnClickListener(null);
            chatReadArrow.setVisibility(View.GONE);
            chatWatchType.setText(R.string.chat_read_all);
            chatWatchType.setVisibility(View.VISIBLE);
            return;
        }

        //忽略设备消息回执渲染
        if (ignoreReadReceipt) {
            // Hides every receipt view and clears the toggle listener so a recycled row cannot
            // keep an earlier message's expand handler.
            chatReadArrow.setVisibility(View.GONE);
            chatWatchType.setVisibility(View.GONE);
            layout.setOnClickListener(null);
            rvWatchImg.setVisibility(View.INVISIBLE);
            bindLengthVisibility(holder, chatMsg);
            return;
        }

        // The holder is captured, so the result is applied only if the holder still shows the
        // same message when it arrives.
        Observable.just("").map(new Func1<String, List<ReadMsgReceipt>>() {
            @Override
            public List<ReadMsgReceipt> call(String chatId) {
                String msgId = chatMsg.getMsgId();
                return ReadMsgReceiptServiceImpl.getInstance(activity).queryReadMsgReceiptList(msgId);
            }
        }).compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<List<ReadMsgReceipt>>() {
              @Override
              public void call(List<ReadMsgReceipt> readMsgReceipts) {
                  // The current adapter position is re-read because rows may have been inserted or
                  // removed while the query ran. The receipts are then applied at that new
                  // position.
                  int boundPos = holder.getAdapterPosition();
                  ChatMsg boundMsg = getChatMsg(boundPos);
                  if (boundMsg == null || !boundMsg.getMsgId().equals(chatMsg.getMsgId())) {
                      return;
                  }
                  applyReadReceipts(holder, boundPos, itemViewType, readMsgReceipts);
              }
          }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                  LogUtil.e(throwable);
              }
          });
    }

    /**
     * 填充已读回执
     *
     * @param holder
     * @param position
     * @param itemViewType
     * @param readMsgReceipts
     */
    private void applyReadReceipts(BaseChatItemHolder holder, int position, int itemViewType, List<ReadMsgReceipt> readMsgReceipts) {
        // -1 is the value checked here for a type the manager could not resolve. Nothing is drawn
        // for it.
        if (itemViewType == -1) {
            LogUtil.w("unknown type ,return.!");
            return;
        }

        if (holder == null) {
            LogUtil.e("ViewHolder is null!!!");
            return;
        }

        ChatMsg msg = getChatMsg(position);
        if (msg == null) {
            LogUtil.e("item == null!!!");
            return;
        }

        // A null result still fixes the length label so it does not keep a recycled row's
        // visibility.
        if (readMsgReceipts == null) {
            LogUtil.e("readMsgReceipts is null!");
            bindLengthVisibility(holder, msg);
            return;
        }

        boolean expandRead = msg.isExpandReadWatchTypeList();   //展开状态
        TextView chatWatchType = (TextView) holder.getView(R.id.tv_chat_watch_read_type);
        CrossGroupView rvWatchImg = (CrossGroupView) holder.getView(R.id.cgv_chat_watch_read_img);
        ImageView chatReadArrow = (ImageView) holder.getView(R.id.iv_chat_watch_read_arrow);
        View layout = holder.getView(R.id.ll_chat_watch_read_layout);
        if (rvWatchImg == null) {
            LogUtil.e("rvWatchImg==null");
            return;
        }

        int msgState = msg.getState();
        // SEND_FAIL rows show no receipts at all. The state icon set by bindSendState is the only
        // status shown.
        if (msgState == DialogMsg.Status.SEND_FAIL) {
            chatWatchType.setVisibility(View.GONE);
            rvWatchImg.setVisibility(View.GONE);
            chatReadArrow.setVisibility(View.GONE);
            bindLengthVisibility(holder, msg);
            return;
        }

        chatWatchType.setVisibility(View.VISIBLE);
        rvWatchImg.setVisibility(View.VISIBLE);
        chatReadArrow.setVisibility(View.VISIBLE);

        //得到是否是展开状态
        if (expandRead) {
            // The arrow's resting angle reflects the stored expand flag: 0 degrees when expanded,
            // 180 when collapsed. bindExpandClick later rotates it by 180 per tap.
            chatReadArrow.animate().rotation(0);
        } else {
            chatReadArrow.animate().rotation(180);
        }

        int readWatchCount = readMsgReceipts.size();
        //更新已读信息布局
        boolean readStatusUpdated;
        // For view type 10000 the length view is passed along, and its visibility code is the
        // message state for voice messages and the view type otherwise. Every other type passes no
        // length view.
        if (itemViewType != 10000) {
            readStatusUpdated = updateReadWatchViews(msg, chatWatchType, rvWatchImg, chatReadArrow, layout,
                    readWatchCount, null, itemViewType);
        } else {
            View msgLen = holder.getView(R.id.tv_chat_msg_item_length);
            readStatusUpdated = updateReadWatchViews(msg, chatWatchType, rvWatchImg, chatReadArrow, layout,
                    readWatchCount, msgLen, msg.getMsgType() == ChatMsgType.MsgType.VOICE ? msg.getState() : itemViewType);
        }

        if (!readStatusUpdated && readWatchCount > 0) {
            // Builds a pool of at least five avatar views on first use, reusing them afterwards so
            // rebinding does not inflate views again.
            if (rvWatchImg.getChildCount() < 5) {
                //初次创建child
                for (int i = 0; i < 5; i++) {
                    rvWatchImg.addView((SimpleDraweeView)(LayoutInflater.from(activity).inflate(R.layout.item_chat_msg_readed, rvWatchImg, false)));
                }
            }

            int chiCount = rvWatchImg.getChildCount();
            if (readWatchCount > chiCount) {
                for (int i = 0; i < readWatchCount - chiCount; i++) {
                    rvWatchImg.addView((SimpleDraweeView) (LayoutInflater.from(activity).inflate(R.layout.item_chat_msg_readed, rvWatchImg, false)));
                }
            }

            // Shows one avatar per receipt and hides the rest. For example, 3 receipts with 5
            // children make children 0 to 2 visible with avatars and children 3 and 4 GONE.
            for (int i = 0; i < chiCount; i++) {
                if (i >= readWatchCount) {
                    rvWatchImg.getChildAt(i).setVisibility(View.GONE);
                    continue;
                }

                //更新显示
                ReadMsgReceipt readMsgReceipt = readMsgReceipts.get(i);
                rvWatchImg.getChildAt(i).setVisibility(View.VISIBLE);
                // The receipt gets the message's dialog id so that loadReceiptAvatar can resolve
                // the member. Without a dialog id it would draw the default avatar.
                readMsgReceipt.setDialogId(msg.getDialogId());
                loadReceiptAvatar(activity, readMsgReceipt, (SimpleDraweeView) rvWatchImg.getChildAt(i));
            }

            //判断布局展开状态
            if (expandRead) {
                rvWatchImg.setVisibility(View.VISIBLE);
            } else {
                rvWatchImg.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void bindLengthVisibility(BaseChatItemHolder holder, ChatMsg msg) {
        View msgLen = holder.getView(R.id.tv_chat_msg_item_length);  //显示语音消息长度
        updateLengthVisibility(msgLen, msg.getState());
    }

    /**
     * 加载已读回执头像
     *
     * @param context
     * @param readMsgReceipt
     * @param head
     */
    public void loadReceiptAvatar(Context context, ReadMsgReceipt readMsgReceipt, SimpleDraweeView head) {
        if (readMsgReceipt.getDialogId() == null || readMsgReceipt.getImAccountId() == null) {
            FrescoUtil.with(head).setAsCircle().load(R.drawable.bab_head);
            return;
        }

        //查询已读成员
        ChatMember chatMember = ChatAdapterSqlDataManager.getInstance().getChatMember2(context, readMsgReceipt.getDialogId(), readMsgReceipt.getImAccountId(), mWatchId);
        if (chatMember == null) {
            LogUtil.e(TAG, "chatMember==null");
            FrescoUtil.with(head).setAsCircle().load(R.drawable.bab_head);
            return;
        }

        String accountId = chatMember.getAccountId();
        if (chatMember.getCustomIcon() != null) {
            String path = PhoneFolderManager.getHeadImagePath(chatMember.getAccountId());
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                ImageLoader.loadImageFile(path, head);
            } else {
                // If no contact matches, file still points at the missing account image, so the
                // check below fails and the default is loaded.
                DbContact contact = ChatAdapterSqlDataManager.getInstance().getContactByMember(activity, chatMember);
                if (contact != null) {
                    path = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
                    file = new File(path);
                }
                if (file.exists() && file.isFile()) {
                    ImageLoader.loadHeaderFile(path, head);
                } else {
                    FrescoUtil.with(head).setAsCircle().load(R.drawable.bab_head);
                }
            }
        } else {
            String headDir = PhoneFolderManager.getHeadImagePath(accountId);
            File file = new File(headDir);
            if (file.exists() && file.isFile()) {
                ImageLoader.loadHeaderFile(headDir, head);
            } else {
                FrescoUtil.with(head).setAsCircle().load(R.drawable.bab_head);
            }
        }
    }


    /**
     * Chooses the read-summary state from the reader count. Example with watchCount 3: 0 readers
     * hides everything, 2 readers takes the partial branch, shows the arrow, binds the expand
     * toggle and returns false, and 3 readers shows the all-read text. Only the partial branch
     * returns false, which is the signal for the caller to populate avatars.
     */
    private boolean updateReadWatchViews(ChatMsg chatMsg, TextView chatWatchType, CrossGroupView rvWatchImg,
                                         ImageView chatReadArrow, View layoutReadToggle, int readWatchCount, View msgLen, int msgType) {
        boolean readStatusUpdated = true;
        if (readWatchCount <= 0) {        //没有设备阅读
            chatReadArrow.setVisibility(View.GONE);
            chatWatchType.setVisibility(View.GONE);
            if (msgLen != null) {
                updateLengthVisibility(msgLen, msgType);
            }
            layoutReadToggle.setOnClickListener(null);
            rvWatchImg.setVisibility(View.INVISIBLE);
        } else if (readWatchCount < watchCount) {     //从没有设备阅读到部分设备已读
            chatReadArrow.setVisibility(View.VISIBLE);
            chatWatchType.setText(R.string.chat_read_all);
            if (msgLen != null) {
                // In the partial branch a TextView length label is hidden and any other view type
                // is shown.
                if (msgLen instanceof TextView) {
                    msgLen.setVisibility(View.GONE);
                } else {
                    msgLen.setVisibility(View.VISIBLE);
                }
            }
            bindExpandClick(chatMsg, rvWatchImg, chatReadArrow, layoutReadToggle);
            readStatusUpdated = false;
        } else {        //所有设备已读
            if (msgLen != null) {
                updateLengthVisibility(msgLen, msgType);
            }
            rvWatchImg.setVisibility(View.INVISIBLE);
            layoutReadToggle.setOnClickListener(null);
            chatReadArrow.setVisibility(View.GONE);
            chatWatchType.setText(R.string.chat_read_all);
            // With watchCount 0, any positive reader count lands here, but the message is not
            // flagged all-read, so later binds still run the query.
            if (watchCount > 0) { //  更新当前子手表已读状态
                chatMsg.setWatchAllRead(true);
            }
        }
        return readStatusUpdated;
    }


    /**
     * Shows the view only when the code is 2, 6 or 7. Callers pass either a message state or an
     * item view type, so these three values must stay consistent with both sources.
     */
    private void updateLengthVisibility(View msgLen, int msgType) {
        if (msgLen == null) {
            return;
        }

        if (msgType == 2 || msgType == 6 || msgType == 7) {
            msgLen.setVisibility(View.VISIBLE);
        } else {
            msgLen.setVisibility(View.GONE);
        }
    }

    /**
     * 消息已读展开动画
     *
     * @param chatMsg
     * @param rvWatchImg
     * @param chatReadArrow
     * @param layoutReadToggle
     */
    private void bindExpandClick(final ChatMsg chatMsg, final CrossGroupView rvWatchImg, final ImageView chatReadArrow, View layoutReadToggle) {
        layoutReadToggle.setOnClickListener(new View.OnClickListener() {
            private boolean expandPending = false;      //标识用户在动画期间是否点击过组件
            private boolean clickEnabled = true;

            @Override
            public void onClick(View v) {
                if (!clickEnabled) {
                    return;
                }

                // Clears clickEnabled before the animation starts, so a second tap cannot stack
                // another rotation. Stacked rotations would leave the arrow out of step with the
                // stored flag.
                clickEnabled = false;
                expandPending = true;

                chatReadArrow.animate().rotationBy(180f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        clickEnabled = true;

                        if (chatMsg != null && expandPending) {
                            //用户在动画期间是否点击过组件
                            expandPending = false;
                            boolean expandReadWatch = chatMsg.isExpandReadWatchTypeList();
                            LogUtil.d(TAG, "展开或者折叠已阅读头像列表+expand--" + expandReadWatch);

                            if (expandReadWatch) {
                                rvWatchImg.setVisibility(View.INVISIBLE);
                            } else {
                                rvWatchImg.setVisibility(View.VISIBLE);
                            }

                            boolean expand = !expandReadWatch;  //是否展开
                            WeichatBehaviorCollectUtil.reportSee(activity, chatMsg.getMsgType(), expand);
                            chatMsg.setExpandReadWatchTypeList(expand);
                        }

                    }
                }).start();
            }
        });
    }

    /**
     * 消失PopUpWindow
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

    }

    /**
     * 显示弹出框，并且选中选择的对象
     *
     * @param positionView
     */
    private void selectItemAndShowMenu(View positionView, int itemposition, boolean directionType) {
        this.currentPos = itemposition;
        ChatMsg chatMsg = getChatMsg(itemposition);
        if (chatMsg == null) {
            return;
        }

        boolean voiceItem = false;
        int itemViewType = getItemViewType(itemposition);
        // View types 10002 and 10003 set the voice flag, which picks the menu buttons and anchors
        // below.
        switch (itemViewType) {
            case 10002:
            case 10003:
                voiceItem = true;
                break;
            default:
                break;
        }

        if (positionView == null) {
            return;
        }

        // Earlier selections are cleared, except for this message, before the old menu goes away,
        // so that only one message is highlighted.
        if (popupWindow != null) {
            clearSelection(chatMsg);   //重置已选中对象
            popupWindow.dismiss();
        }
        this.currentPos = itemposition;
        chatMsg.setSelected(true);

        selectedMsgList.add(chatMsg);
        //显示弹出框
        showPopupMenu(positionView, voiceItem, itemViewType, directionType);


    }

    /**
     * 清除选中的聊天内容
     *
     * @param chatMsg
     */
    private void clearSelection(ChatMsg chatMsg) {
        if (selectedMsgList != null && selectedMsgList.size() > 0) {
            for (ChatMsg tmpChatMsg : selectedMsgList) {
                if (tmpChatMsg.getMsgId().equals(chatMsg.getMsgId())) {
                    continue;
                }

                int position = findMsgPosition(tmpChatMsg.getMsgId());
                if (position < 0) {
                    continue;
                }

                if (tmpChatMsg.isSelected()) {
                    // The flag is cleared on the instance currently in the list, which can differ
                    // from the recorded one after an update, so the repaint shows the right state.
                    getChatMsg(position).setSelected(false);
                    refreshPopBg(position);
                }
            }
            selectedMsgList.clear();
        }
    }

    /**
     * 设置popwindow填充选项
     *
     * @param voice
     * @param itemViewType
     * @param tvCopy
     * @param tvDel
     * @param lineView
     */
    private void setPopupMenuItems(boolean voice, int itemViewType, TextView tvCopy, TextView tvDel,
                                   View lineView, TextView switchSpeakTv) {
        if (voice) {
            tvDel.setVisibility(View.VISIBLE);
            tvCopy.setBackgroundResource(R.drawable.microchat_prompt_zuo);
            lineView.setVisibility(View.VISIBLE);
            switchSpeakTv.setVisibility(View.GONE);
        } else {
            tvDel.setVisibility(View.GONE);
            switch (itemViewType) {
                case 10000:
                case 10001:
                    lineView.setVisibility(View.VISIBLE);
                    tvCopy.setBackgroundResource(R.drawable.microchat_prompt_zuo);
                    switchSpeakTv.setVisibility(View.VISIBLE);
                    break;
                default:
                    lineView.setVisibility(View.GONE);
                    tvCopy.setBackgroundResource(R.drawable.microchat_prompt);
                    switchSpeakTv.setVisibility(View.GONE);
                    break;
            }
        }


    }

    /**
     * 得到view的屏幕y
     *
     * @param view
     * @return
     */
    private int getViewScreenY(View view) {
        // getLocationOnScreen fills x then y, so index 1 is the screen y used by positionPopup.
        int[] local = new int[2];
        view.getLocationOnScreen(local);
        return local[1];
    }

    /**
     * 弹出popupwindow
     *
     * @param positionView
     * @param voice
     * @param itemViewType
     * @param directionType
     */
    private void showPopupMenu(View positionView, boolean voice, int itemViewType, boolean directionType) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.include_popum_menu_layout, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
        final View lineview = contentView.findViewById(R.id.view_chat_popup_menu_line);
        TextView tvDel = (TextView) contentView.findViewById(R.id.tv_chat_popup_menu_delete_btn);
        TextView tvCopy = (TextView) contentView.findViewById(R.id.tv_chat_popup_menu_copy_btn);
        final TextView switchSpeakeTv = (TextView) contentView.findViewById(R.id.tv_chat_popup_menu_switch_voice_mode_btn);
        //删除消息
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                ChatMsg chatMsg = getChatMsg(currentPos);
                if (chatMsg == null) {
                    return;
                }
                WeichatBehaviorCollectUtil.reportChatMsgDelete(activity, chatMsg.getMsgType());
                // Deletion only hides the message in storage. The row is expected to leave the
                // list through a later data update, not through this adapter. Playback is stopped
                // on success so a hidden voice message does not keep playing.
                boolean result = DialogMsgServiceImpl.getInstance(activity).hideDialogMsg(chatMsg.getMsgId());
                if (result) {
                    PlayControlManager.getInstance().stop();
                }
                else {
                    ToastUtil.toastNormal(R.string.chat_delete_msg_failed, ToastUtil.LENGTH_SHORT);
                }
            }
        });

        //拷贝文本消息
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                ChatMsg chatMsg = getChatMsg(currentPos);
                if (chatMsg == null) {
                    return;
                }
                WeichatBehaviorCollectUtil.reportChatMsgCopy(activity, chatMsg.getMsgType());
                // The copy button reports analytics for any type but copies only TextMsg content
                // to the clipboard, as plain text with no label.
                if (!(chatMsg instanceof TextMsg)) {
                    return;
                }
                //文本消息复制
                TextMsg textMsg = (TextMsg) chatMsg;
                ClipboardManager clipboardManager = (ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, textMsg.getContent()));
                }
            }
        });

        //默认外放模式
        updateSwitchModeText(switchSpeakeTv, SharedTool.getInstance(activity).getBoolean("weichat_switch_mode_is_loudspeaker_play", true));
        //切换为听筒（耳机模式）
        switchSpeakeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                if (switchModeListener != null) {
                    SharedTool sharedTool = SharedTool.getInstance(activity);
                    // Flips the stored mode, updates the label, then notifies the listener.
                    // Nothing happens at all when no listener is set, not even the preference
                    // change.
                    boolean nextRefreshMode = !sharedTool.getBoolean("weichat_switch_mode_is_loudspeaker_play", true);
                    SharedTool.getInstance(activity).saveBoolean("weichat_switch_mode_is_loudspeaker_play", nextRefreshMode);
                    updateSwitchModeText(switchSpeakeTv, nextRefreshMode);

                    //点击触发
                    switchModeListener.click(nextRefreshMode);

                    if (nextRefreshMode) {
                        BehaviorUtil.clickEvent(activity, "Chat_DischargeModel", "weichat", null);
                        ToastUtil.toastNormal(R.string.chat_popup_loudspeaker_mode_toast_msg,ToastUtil.LENGTH_SHORT);
                    } else {
                        BehaviorUtil.clickEvent(activity, "Chat_EarphoneMode", "weichat", null);
                        ToastUtil.toastNormal(R.string.chat_popup_telephone_mode_toast_msg,ToastUtil.LENGTH_SHORT);
                    }

                }
            }
        });

        setPopupMenuItems(voice, itemViewType, tvDel, tvCopy, lineview, switchSpeakeTv);

        // 这里肯定取不到宽和高，需要手动测量。
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable is set on the popup so that only the inflated menu
        // layout is visible.
        popupWindow.setBackgroundDrawable(getDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ChatMsg chatMsg = getChatMsg(currentPos);
                if (chatMsg == null) {
                    return;
                }
                chatMsg.setSelected(false);
                //刷新item
                refreshPopBg(currentPos);
            }
        });


        // Measuring with 0,0 is an UNSPECIFIED measure, which gives positionPopup the menu's
        // natural width and height before it is shown.
        contentView.measure(0, 0);
        positionPopup(contentView, tvDel, positionView, directionType, itemViewType);

    }


    /**
     * 初始化切换模式文本
     * @param switchSpeakeTv
     * @param modeIsLoudspeakerPlay 是否是外放模式
     */
    private void updateSwitchModeText(TextView switchSpeakeTv, boolean modeIsLoudspeakerPlay) {
        if (modeIsLoudspeakerPlay) {
            switchSpeakeTv.setText(activity.getText(R.string.chat_popup_telephone_mode_tip));
        } else {
            switchSpeakeTv.setText(activity.getText(R.string.chat_popup_loudspeaker_mode_tip));
        }
    }

    /**
     * 定位Popup
     *
     * @param contentView   变气泡的视图
     * @param tvLeftClick   最左边的控件
     * @param positionView  定位的控件
     * @param directionType 是否显示在右边
     */
    private void positionPopup(View contentView, TextView tvLeftClick, View positionView, boolean directionType, int itemViewType) {
        //适配popupwindow
        RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) tvLeftClick.getLayoutParams();
        ImageView centetAnchor = (ImageView) contentView.findViewById(R.id.iv_chat_popup_menu_anchor_center);
        ImageView llAnchor = (ImageView) contentView.findViewById(R.id.iv_chat_popup_menu_anchor_left);
        ImageView rlAnchor = (ImageView) contentView.findViewById(R.id.iv_chat_popup_menu_anchor_right);
        // View types 10000 to 10003 use a side anchor matching the bubble's side. All others use
        // the centred anchor.
        switch (itemViewType) {
            case 10000:
            case 10001:
            case 10002:
            case 10003: {
                if (directionType) {
                    centetAnchor.setVisibility(View.GONE);
                    llAnchor.setVisibility(View.GONE);
                    rlAnchor.setVisibility(View.VISIBLE);
                    centetAnchor = rlAnchor;
                } else {
                    centetAnchor.setVisibility(View.GONE);
                    llAnchor.setVisibility(View.VISIBLE);
                    rlAnchor.setVisibility(View.GONE);
                    centetAnchor = llAnchor;
                }
                break;
            }
            default: {
                centetAnchor.setVisibility(View.VISIBLE);
                llAnchor.setVisibility(View.GONE);
                rlAnchor.setVisibility(View.GONE);
            }
        }

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) centetAnchor.getLayoutParams();

        //适配显示位置
        int availableHeight;
        // If the item's top is below the list's top, its visible height is capped by the space
        // left above a 50dp bottom margin. If it is scrolled partly out of the top, the height is
        // worked out from how far it sticks out.
        int positionViewY = getViewScreenY(positionView);
        int recyclerViewY = getViewScreenY(mRecyclerView);
        if (positionViewY > recyclerViewY) { //itemView没有被recyclerView滚出去了
            availableHeight = ScreenUtil.getPxHeight(activity) - Math.abs(getViewScreenY(positionView)) - DensityUtil.dip2px(activity, 50);
            if (positionView.getHeight() < availableHeight)
                availableHeight = positionView.getHeight();
        } else {
            availableHeight = positionView.getHeight() - Math.abs(getViewScreenY(positionView)) - getViewScreenY(mRecyclerView);
        }

        // Example: with a 1200px list, a 1000px visible item and a 250px menu, the sum is 1250,
        // which is at least 1200, so the menu is centred on the item with the arrow above the
        // buttons.
        if (availableHeight + contentView.getMeasuredHeight() >= mRecyclerView.getHeight()) {
            centetAnchor.setBackgroundResource(R.drawable.jianjiao1);
            params0.addRule(RelativeLayout.BELOW, centetAnchor.getId());
            params1.addRule(RelativeLayout.BELOW, 0);
            popupWindow.showAtLocation(positionView, Gravity.CENTER, 0, 0);

        } else {
            // When the item's top is closer to the list's top than the menu's height, showing it
            // above would be clipped, so it drops below. The x offset centres it: a 600px item and
            // a 300px menu give 150.
            if (getViewScreenY(positionView) - getViewScreenY(mRecyclerView) < contentView.getMeasuredHeight()) {
                centetAnchor.setBackgroundResource(R.drawable.jianjiao1);
                params0.addRule(RelativeLayout.BELOW, centetAnchor.getId());
                params1.addRule(RelativeLayout.BELOW, 0);
                int offsetX = (positionView.getWidth() - contentView.getMeasuredWidth()) / 2;
                popupWindow.showAsDropDown(positionView, offsetX, 0);
            } else {
                centetAnchor.setBackgroundResource(R.drawable.jianjiao);
                params0.addRule(RelativeLayout.BELOW, 0);
                params1.addRule(RelativeLayout.BELOW, tvLeftClick.getId());
                int offsetX = (positionView.getWidth() - contentView.getMeasuredWidth()) / 2;
                // Shifting up by the item's height plus the menu's height moves the menu from
                // below the item to just above it. For example, a 200px item and a 120px menu give
                // an offset of -320.
                popupWindow.showAsDropDown(positionView, offsetX, -positionView.getHeight() - contentView.getMeasuredHeight());
            }
        }
    }

    private Drawable getDrawable() {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(activity.getResources().getColor(android.R.color.transparent));
        return drawable;
    }

    /**
     * 填充头像布局
     *
     * @param chatMember
     * @param headIv
     * @param nameTv
     * @param directionType
     */
    private void bindMemberInfo(ChatMember chatMember, SimpleDraweeView headIv, TextView nameTv, boolean directionType) {
        if (directionType) {
            nameTv.setVisibility(View.GONE);
        } else {
            //单聊不显示名字
            if (singleChatMode) {
                nameTv.setVisibility(View.GONE);
            } else {
                //群聊显示群成员名字
                nameTv.setVisibility(View.VISIBLE);
            }

        }

        //成员数据异常，界面设置默认
        if (chatMember == null) {
            nameTv.setText(ResUtil.getString(activity, R.string.user_default_name));
            if(headIv != null){
                FrescoUtil.with(headIv).setAsCircle().load(R.drawable.avatar_img_defined_default);
            }
            LogUtil.d(TAG, "chatMember == null,设置默认的头像布局");
            return;
        }

        //展示成员信息
        if (chatMember.getAccountType() == 1) {
            loadMemberAvatar(chatMember, headIv);
            if (TextUtils.isEmpty(chatMember.getName())) {
                nameTv.setText(ResUtil.getString(activity, R.string.watch_default_name));
            } else {
                nameTv.setText(chatMember.getName());
            }
        } else if (chatMember.getAccountType() == 0) {
            if (chatMember.getCustomIcon() != null) {
                loadCustomAvatar(chatMember, headIv);
            } else {
                // A null role is treated as 0 before asking for the role image.
                int role = chatMember.getRole() == null ? 0 : chatMember.getRole();
                int resId = biSpRelationImgsUtil.getImgIdByRole(headIv.getContext(), role);
                FrescoUtil.with(headIv).setAsCircle().load(resId);
            }

            if (TextUtils.isEmpty(chatMember.getName())) {
                nameTv.setText(ResUtil.getString(activity, R.string.user_default_name));
            } else {
                nameTv.setText(chatMember.getName());
            }

        } else {
            FrescoUtil.with(headIv).setAsCircle().load(R.drawable.avatar_img_defined_default);
            nameTv.setText(ResUtil.getString(activity, R.string.user_default_name));
            LogUtil.w(TAG, "account type error");
        }
    }


   /**
     * 加载成员头像
     *
     * @param chatMember
     * @param headIv
     */
    private void loadMemberAvatar(ChatMember chatMember, SimpleDraweeView headIv) {
        String contactId = chatMember.getAccountId();

        String headPath = ChatAdapterSqlDataManager.getInstance().getHeadPath(contactId, false);
        if (chatMember.getCustomIcon() != null) {
            loadLocalAvatar(headPath, chatMember, headIv);
        } else {
            File file = new File(headPath);
            if (file.exists() && file.isFile()) {
                FrescoUtil.with(headIv).setAsCircle().
                        setFailureImage(ContextCompat.getDrawable(activity, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP).
                        setPlaceHolderImage(ContextCompat.getDrawable(activity, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP).load(headPath);
                avatarPathCache.put(chatMember.getAccountId(), headPath);
            } else {
                FrescoUtil.with(headIv).setAsCircle().load(R.drawable.bab_head);
            }
        }


    }

    /**
     * 加载头像文件
     * @param headPath
     * @param chatMember
     * @param headIv
     */
    private void loadLocalAvatar(String headPath, ChatMember chatMember, SimpleDraweeView headIv) {
        File file = new File(headPath);
        DbContact contact = null;
        if (!(file.exists() && file.isFile())) {
            //到联系人下去查找
            contact = ChatAdapterSqlDataManager.getInstance().getContactByMember(activity, chatMember);
            if (contact != null) {
                headPath = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
                file = new File(headPath);
            }
        }

        if (file.exists() && file.isFile()) {
            FrescoUtil.with(headIv).setAsCircle().
                    setFailureImage(ContextCompat.getDrawable(activity, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP).
                    setPlaceHolderImage(ContextCompat.getDrawable(activity, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP).load(headPath);
            avatarPathCache.put(chatMember.getAccountId(), headPath);
        } else {
            if (contact != null) {
                ContactApi.isNeedDownloadLittleHeadImage(activity, contact, 0, false);
            }
            FrescoUtil.with(headIv).setAsCircle().load(R.drawable.bab_head);
        }
    }

    /***
     * 加载自定义头像
     * @param chatMember
     * @param accountIcon
     */
    private void loadCustomAvatar(ChatMember chatMember, SimpleDraweeView accountIcon) {
        String headPath = ChatAdapterSqlDataManager.getInstance().getHeadPath(chatMember.getCustomIcon(), true);
        File file = new File(headPath);
        if (file.exists() && file.isFile()) {
            FrescoUtil.with(accountIcon).setAsCircle().
                    setFailureImage(ContextCompat.getDrawable(activity, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP).
                    setPlaceHolderImage(ContextCompat.getDrawable(activity, R.drawable.avatar_img_friend_default), ScalingUtils.ScaleType.CENTER_CROP).load(headPath);
            avatarPathCache.put(chatMember.getAccountId(), headPath);
        } else {
            int role = chatMember.getRole() == null ? 0 : chatMember.getRole();
            int resId = biSpRelationImgsUtil.getImgIdByRole(activity, role);
            FrescoUtil.with(accountIcon).setAsCircle().load(resId);
        }
    }

    /**
     * 禁止点击头像
     * @param avatarView
     * @param chatMember
     */
    private void disableAvatarClick(SimpleDraweeView avatarView, ChatMember chatMember) {
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 填充日期布局
     * @param holder
     * @param chatMsg
     * @param tvDate
     * @param position
     */
    private void bindDateView(BaseChatItemHolder holder, ChatMsg chatMsg, TextView tvDate, int position) {
        //日期处理
        Long creationTime = chatMsg.getCreateTime();
        if (creationTime == null) {
            tvDate.setVisibility(View.GONE);
            return;
        }
        tvDate.setText(DateUtil.formatChatMsgTime(activity, creationTime));
        if (position != 0) {
            ChatMsg previousChatMsg = getChatMsg(position - 1);
            if (previousChatMsg != null) {
                //获取上一条消息的创建时间，与当前消息进行比较，若间隔超过5分钟，则显示消息创建时间
                Long cinfo = previousChatMsg.getCreateTime();
                // 5 * 60 * 1000 is 300000 ms. For example, a previous message at 1000000 and this
                // one at 1300001 differ by 300001, so the date shows. A gap of exactly 300000
                // hides it.
                if (cinfo != null && creationTime - cinfo > 5 * 60 * 1000) {
                    tvDate.setVisibility(View.VISIBLE);
                } else {
                    //不显示消息创建时间
                    tvDate.setVisibility(View.GONE);
                }
            }
        } else {
            //显示消息创建时间
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvDate.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, layoutParams.bottomMargin);
            tvDate.setLayoutParams(layoutParams);
            tvDate.setVisibility(View.VISIBLE);
        }
        View topTipsLayout = holder.getView(R.id.ll_chat_top_layout);
        if (topTipsLayout != null) {
            topTipsLayout.setVisibility(tvDate.getVisibility());
        }
    }

    /**
     * 绑定消息发送状态
     * @param holder
     * @param stateView
     * @param chatMsg
     * @param itemViewType
     */
    private void bindSendState(final BaseChatItemHolder holder, final ImageView stateView, final ChatMsg chatMsg, final int itemViewType) {
        if (stateView == null) {
            LogUtil.e("stateView is null");
            return;
        }
        CircleDotView unreadView = (CircleDotView) holder.getView(R.id.chat_msg_item_unread);	//未播放消息显示圆点
        switch (chatMsg.getState()) {
            case DialogMsg.Status.SENDING: //发送中
                stateView.setVisibility(View.VISIBLE);
                startLoadingAnim(stateView);
                break;
            case DialogMsg.Status.SENDED:   //发送成功
                stopLoadingAnim(stateView);
                stateView.setVisibility(View.GONE);
                stateView.setImageResource(R.drawable.chat_state_sended);
                break;
            case DialogMsg.Status.SEND_FAIL:   //发送失败
                stopLoadingAnim(stateView);
                stateView.setVisibility(View.VISIBLE);
                stateView.setImageResource(R.drawable.chat_send_fail);
                break;
            case DialogMsg.Status.RECEIVING:
                stateView.setVisibility(View.VISIBLE);
                startLoadingAnim(stateView);

                //隐藏圆点
                if (unreadView != null) {
                    unreadView.setVisibility(View.GONE);
                }
                break;
            case DialogMsg.Status.RECEIVE_FAIL:
                stopLoadingAnim(stateView);
                stateView.setVisibility(View.VISIBLE);
                stateView.setImageResource(R.drawable.chat_send_fail);

                //隐藏圆点
                if (unreadView != null) {
                    unreadView.setVisibility(View.GONE);
                }
                break;
            case DialogMsg.Status.RECEIVED:
                //停止loading
                stopLoadingAnim(stateView);
                // Only view type 10001 manages the unread dot in this state. Other types just hide
                // the state icon.
                if (itemViewType == 10001) {
                    stateView.setVisibility(View.GONE);
                    if (unreadView != null) {
                        if (chatMsg instanceof VoiceMsg) {
                            if (((VoiceMsg) chatMsg).isReading()) {
                                unreadView.setVisibility(View.GONE);
                            } else {
                                unreadView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            unreadView.setVisibility(View.GONE);
                        }
                    }
                }
                else {
                    stateView.setVisibility(View.GONE);
                }
                break;
            case DialogMsg.Status.READED:
                stopLoadingAnim(stateView);
                stateView.setVisibility(View.GONE);
                CircleDotView circleDotView = (CircleDotView) holder.getView(R.id.chat_msg_item_unread);
                if (circleDotView != null) {
                    circleDotView.setVisibility(View.GONE);
                }
                break;
            case DialogMsg.Status.RESEND:
                stateView.setVisibility(View.VISIBLE);
                //停止loading
                stopLoadingAnim(stateView);
                break;
            case DialogMsg.Status.VIDEO_INVALID:
                stopLoadingAnim(stateView);
                stateView.setVisibility(View.VISIBLE);
                stateView.setImageResource(R.drawable.chat_send_fail);
                break;
            default:
                //停止loading
                stopLoadingAnim(stateView);
                stateView.setVisibility(View.GONE);
                break;
        }
        bindStateClick(stateView, chatMsg);
    }

    /**
     * Reuses an AnimationDrawable already on the view and starts it only if stopped, so repeated
     * binds do not restart the frames. Otherwise the loading animation resource is loaded and
     * started, and that resource must be an AnimationDrawable or the cast fails.
     */
    private void startLoadingAnim(ImageView stateView) {
        if (stateView == null) {
            LogUtil.e("stateView is null");
            return;
        }

        Drawable drawable = stateView.getDrawable();

        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if(!animationDrawable.isRunning()){
                animationDrawable.start();
            }
        }else{
            stateView.setImageResource(R.drawable.chat_msg_loading_bg);
            ((AnimationDrawable) stateView.getDrawable()).start();
        }
    }

    /**
     * Stops the frames when the current drawable is an AnimationDrawable. A static icon or a null
     * drawable is left alone.
     */
    private void stopLoadingAnim(ImageView stateView) {
        if (stateView == null) {
            LogUtil.e("stateView is null");
            return;
        }

        Drawable drawable = stateView.getDrawable();
        if (drawable == null) {
            return;
        }

        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }


    /**
     * The tap action is chosen from the state when the icon is tapped. A failed send opens a
     * resend confirmation, an invalid video shows an error, and a failed receive switches to
     * RECEIVING, repaints the spinner, closes any menu and asks the manager to fetch again. Other
     * states do nothing.
     */
    private void bindStateClick(ImageView stateView, final ChatMsg chatMsg) {
        if (stateView == null) {
            LogUtil.e("stateView is null, click event invalid!!!!");
            return;
        }

        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatMsg.getState() == DialogMsg.Status.SEND_FAIL) {
                    showResendDialog(chatMsg);
                } else if (chatMsg.getState() == DialogMsg.Status.VIDEO_INVALID) {
                    showErrorDialog(R.string.chat_video_load_fail_title, R.string.chat_video_load_local_video_file_is_delete_tip);
                } else if (chatMsg.getState() == DialogMsg.Status.RECEIVE_FAIL) {
                    // The state is changed in the model before the payload refresh so the spinner
                    // appears at once, before the retry finishes.
                    chatMsg.setState(DialogMsg.Status.RECEIVING);
                    //发送刷新，更新界面效果
                    refreshSendState(chatMsg.getMsgId());
                    dismissAndRefresh();
                    reReceiveMsg(chatMsg);
                }

            }
        });
    }

    /**
     * 初始化提示内容，显示提示框
     * @param titleId
     * @param contentId
     */
    private void showErrorDialog(int titleId, int contentId) {
        String title = ResUtil.getString(activity, titleId);
        String content = ResUtil.getString(activity, contentId);
        String buttonName = activity.getString(R.string.app_setting_ensure);
        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(title, content, buttonName);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(activity, singleBtnConfirmBean, false));
    }

    /**
     * Asks before resending. Confirming marks the message SENDING, repaints its state icon, closes
     * the menu, hands the message to ChatMsgCommandManager with the presenter, then dismisses the
     * dialog. Cancel only dismisses.
     */
    private void showResendDialog(final ChatMsg chatMsg) {
        //显示重发提示框
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(activity.getString(R.string.msg_send_title),
                activity.getString(R.string.msg_send_content),
                activity.getString(R.string.cancel),
                activity.getString(R.string.sure));
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                chatMsg.setState(DialogMsg.Status.SENDING);
                //发送刷新，更新界面效果
                refreshSendState(chatMsg.getMsgId());
                dismissAndRefresh();
                resendMsg(chatMsg);
                DialogUtil.dismissDialog(dialog);
            }
        });
        doubleBtnConfirmBean.setContentTextGravity(Gravity.CENTER);
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(activity, doubleBtnConfirmBean, false));
    }

    /**
     * 重发消息
     *
     * @param chatMsg
     */
    private void resendMsg(ChatMsg chatMsg) {
        ChatMsgCommandManager.getInstance().resendMsg2(chatMsg, activity.getApplicationContext(), sendTextMsgPresenter);
    }

    /**
     * 重新接收消息
     *
     * @param chatMsg
     */
    private void reReceiveMsg(ChatMsg chatMsg) {
        ChatMsgCommandManager.getInstance().reReceiveMsg(chatMsg, activity.getApplicationContext());
    }

    /**
     * Undoes what showUnsupportLayout hides. This is needed because a recycled holder may have
     * shown the unsupported tip for an earlier message.
     */
    private void showNormalLayout(BaseChatItemHolder holder, int msgType) {
        View unSupporRootView = holder.getView(R.id.ll_chat_msg_un_support_root_layout);
        if (unSupporRootView != null) {
            unSupporRootView.setVisibility(View.GONE);
        }
        View contentView = holder.getView(R.id.ll_chat_msg_content_layout);
        View topTipsLayout = holder.getView(R.id.ll_chat_top_layout);
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }

        if (topTipsLayout != null) {
            topTipsLayout.setVisibility(View.VISIBLE);
        }
        ChatMsgCommandManager.getInstance().displayUnsupportedMsg(holder, msgType, true);
    }

    /**
     * 初始定制布局
     *
     * @param holder
     * @param chatMsg
     * @param memberName
     */
    private void showUnsupportLayout(BaseChatItemHolder holder, ChatMsg chatMsg, String memberName) {
        View contentView = holder.getView(R.id.ll_chat_msg_content_layout);
        View topLayout = holder.getView(R.id.ll_chat_top_layout);
        View unsuportRootView = holder.getView(R.id.ll_chat_msg_un_support_root_layout);
        TextView unsupportTipsTime = (TextView) holder.getView(R.id.tv_chat_msg_unsupport_item_date);
        TextView unsupportTipsTv = (TextView) holder.getView(R.id.tv_un_support_msg_tip);
        TextView unsupportReason = (TextView) holder.getView(R.id.tv_chat_msg_item_un_support_tip);
        View nameView = holder.getView(R.id.tv_chat_msg_item_name);

        if (nameView != null) {
            nameView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }

        if (topLayout != null) {
            topLayout.setVisibility(View.GONE);
        }

        ChatMsgCommandManager.getInstance().displayUnsupportedMsg(holder, chatMsg.getMsgType(), false);
        if (unsuportRootView == null) {
            LogUtil.w(TAG, "unknownMsg layout is null");
            return;
        }
        unsuportRootView.setVisibility(View.VISIBLE);
        Long creationTime = chatMsg.getCreateTime();
        if (creationTime == null) {
            unsupportTipsTime.setVisibility(View.GONE);
            return;
        }
        unsupportTipsTime.setVisibility(View.VISIBLE);
        unsupportTipsTime.setText(DateUtil.formatChatMsgTime(activity, creationTime));
        unsupportReason.setText(memberName);
        unsupportTipsTv.setText(activity.getResources().getString(R.string.un_support_version_msg_tip));
    }

    /**
     * 填充文本布局
     * @param holder
     * @param chatMsg
     * @param directionType
     */
    private void bindTextMsg(BaseChatItemHolder holder, final ChatMsg chatMsg, final boolean directionType) {
        final BubbleTextView contentView = (BubbleTextView) holder.getView(R.id.tv_chat_msg_item_content);
        if (contentView == null) {
            return;
        }

        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WeichatBehaviorCollectUtil.reportChatMsgMenu(activity, chatMsg.getMsgType());
                selectItemAndShowMenu(contentView, findMsgPosition(chatMsg.getMsgId()), directionType);
                // The selected colour is applied here right away. The popup has just marked the
                // message selected, and waiting for a payload repaint would leave the old colour
                // for a frame.
                updateTextBubbleColor(chatMsg, directionType,  contentView);
                contentView.updateView();
                return true;
            }
        });

        String content = ((TextMsg) chatMsg).getContent();
        if (content == null) {
            contentView.setText("");
        } else {
            contentView.setText(content);
        }
        int maxWidth = contentView.getMaxWidth();
        int bubbleExtraWidth = getBubbleExtraWidth();
        // Example at density 3 with two watches: the extra width is 2 * 78 + 120 = 276px. A 900px
        // max width on a 1080px screen sums to 1176, so the max width becomes 804.
        if(screenWidth < maxWidth + bubbleExtraWidth){
            contentView.setMaxWidth(screenWidth - bubbleExtraWidth);
        }

        contentView.setRightPop(directionType);
        //气泡不同状态下的背景切换
        updateTextBubbleColor(chatMsg, directionType,  contentView);
        contentView.refreshBubble();
    }

    private void updateTextBubbleColor(ChatMsg chatMsg, boolean directionType,  BubbleTextView contentView) {
        if (chatMsg.isSelected()) {
            setTextBubbleSelected(contentView, directionType);
        } else {
            setTextBubbleNormal(contentView, directionType);
        }
    }

    private void setTextBubbleNormal(BubbleTextView contentView, boolean directionType) {
        contentView.setLoadingBackColor(directionType ? R.color.orange_ffaa22 : R.color.white);
    }

    private void setTextBubbleSelected(BubbleTextView textView, boolean directionType) {
        textView.setLoadingBackColor(directionType ? R.color.orange_ef9f20 : R.color.color_f5f5f5);
    }


    /**
     * 根据语音类型进行绑定
     * @param holder
     * @param chatMsg
     * @param stateView
     * @param directionType
     * @param chatMember
     */
    private void bindVoiceMsgByType(BaseChatItemHolder holder, ChatMsg chatMsg, ImageView stateView, boolean directionType, ChatMember chatMember) {
        // Audio types 0 and 1 get the normal voice bubble. Any other type is shown with the
        // unsupported-voice tip, prefixed with the sender's name when known.
        VoiceMsg voiceMsg = (VoiceMsg) chatMsg;
        switch (voiceMsg.getAudioType()) {
            case 0:
            case 1:
                bindVoiceMsg(holder, chatMsg, stateView, directionType);
                break;
            default: {
                LogUtil.d(TAG, "receive unsupport voice type");
                String voiceUnSupportMsgStr = activity.getResources().getString(R.string.un_support_voice_type_msg);
                String displayMsg;
                if (chatMember != null) {
                    displayMsg = chatMember.getName() + voiceUnSupportMsgStr;
                } else {
                    displayMsg = voiceUnSupportMsgStr;
                }
                showUnsupportLayout(holder, chatMsg, displayMsg);
                break;
            }
        }
    }

    /**
     * Binds a voice bubble: touch feedback, long-press menu, tap-to-play through
     * VoiceClickListener, length label, width and colour. A layout without the voice view is
     * logged with the message JSON and skipped.
     */
    private void bindVoiceMsg(BaseChatItemHolder holder, final ChatMsg chatMsg, ImageView stateView, final boolean directionType) {
        final BubbleImageView voiceView = (BubbleImageView) holder.getView(R.id.iv_chat_msg_item_voice);
        if (voiceView == null) {
            LogUtil.w(TAG, "ChatMsg:" + JSONUtil.toJSON(chatMsg));
            return;
        }

        voiceView.setOnTouchListener(new View.OnTouchListener() {
            private long time;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    time = System.currentTimeMillis();
                }

                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    setVoiceBubbleSelected(voiceView, directionType);
                    voiceView.updateView();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // A press held over 700 ms stays highlighted because the long-press menu is
                    // opening. A shorter tap reverts to the normal colour.
                    if (System.currentTimeMillis() - time > 700) {
                        setVoiceBubbleSelected(voiceView, directionType);
                    } else {
                        setVoiceBubbleNormal(voiceView, directionType);
                    }
                    voiceView.updateView();
                }

                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners still fire.
                return false;
            }
        });

        voiceView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WeichatBehaviorCollectUtil.reportChatMsgMenu(activity, chatMsg.getMsgType());
                selectItemAndShowMenu(voiceView, findMsgPosition(chatMsg.getMsgId()), directionType);
                return true;
            }
        });

        TextView msgLen = (TextView) holder.getView(R.id.tv_chat_msg_item_length);
        VoiceMsg voiceMsg = (VoiceMsg) chatMsg;
        bindVoiceClick(voiceMsg, voiceView, stateView, directionType);
        bindVoiceLength(voiceMsg, msgLen, directionType);

        voiceView.setLength(voiceMsg.getLength());
        voiceView.setRightPop(directionType);
        //气泡不同状态下的背景切换
        updateVoiceBubbleColor(chatMsg, directionType, voiceView);
        voiceView.refreshBubble();
    }

    private void updateVoiceBubbleColor(ChatMsg chatMsg, boolean directionType, BubbleImageView voiceView) {
        if (chatMsg.isSelected()) {
            setVoiceBubbleSelected(voiceView, directionType);
        } else {
            setVoiceBubbleNormal(voiceView, directionType);
        }
    }

    private void setVoiceBubbleNormal(BubbleImageView voiceView, boolean directionType) {
        voiceView.setLoadingBackColor(directionType ? R.color.orange_ffaa22 : R.color.white);
    }

    private void setVoiceBubbleSelected(BubbleImageView bubbleImageView, boolean directionType) {
        bubbleImageView.setLoadingBackColor(directionType ? R.color.orange_ef9f20 : R.color.color_f5f5f5);
    }

    /**
     * 查找下一条语音
     *
     * @param previousVoiceMsg
     * @return
     */
    private int findNextUnreadVoiceIndex(VoiceMsg previousVoiceMsg) {
        if (previousVoiceMsg == null) {
            LogUtil.d(TAG, "previousVoiceMsg==null");
            return -1;
        }

        int previousIndex = findMsgPosition(previousVoiceMsg.getMsgId());

        if (previousIndex == -1 || previousIndex >= getItemCount()) {
            LogUtil.d(TAG, "previousIndex == -1 || previousIndex >= getItemCount()");
            return -1;
        }

        int index = -1;
        for (int i = previousIndex + 1; i < getItemCount(); i++) {
            ChatMsg msgAt = msgList.get(i);

            if (!(msgAt instanceof VoiceMsg)) {
                continue;
            }

            if (((VoiceMsg) msgAt).getState() == DialogMsg.Status.RECEIVED) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * 停止语音播放
     */
    public void stopVoice() {
        if (currentVoiceMsg == null) {
            LogUtil.w(TAG, "current msg is null");
            return;
        }
        LogUtil.d(TAG, "stop voice msgid:" + currentVoiceMsg.getMsgId());
        refreshPlayVoice(currentVoiceMsg.getMsgId(), false);
    }

    /**
     * 刷新连续播放语音的状态
     *
     */
    private void playNextVoice(final VoiceMsg previousVoiceMsg) {
        LogUtil.d("playNextVoice");
        if (VideoCallApi.inVideoCall()) {
            ToastUtil.toastNormal(R.string.chat_is_video_phone_running_tip, 2000);
            return;
        }

        int nextIndex = findNextUnreadVoiceIndex(previousVoiceMsg);
        PlayControlManager manager = PlayControlManager.getInstance();
        if (nextIndex == -1) {
            LogUtil.d(TAG, "未读语音播放完了....");
            //恢复听筒模式播放
            manager.restoreAudioMode();
            return;
        }

        // currentVoiceMsg is updated before playback, so stopVoice and the callbacks refer to the
        // message now playing.
        this.currentVoiceMsg = (VoiceMsg) msgList.get(nextIndex);
        manager.playVoice(this.currentVoiceMsg.getLocalPath(), new PlayControlManager.PlayCallback() {
            @Override
            public void onStart() {
                LogUtil.d("playNextVoice onStart");
                ChatAdapter.this.currentVoiceMsg.setReading(true);
                //刷新界面为正在播放状态
                refreshPlayVoice(ChatAdapter.this.currentVoiceMsg.getMsgId(), true);
            }

            @Override
            public void onComplete() {
                LogUtil.d("playNextVoice onComplete");
                currentVoiceMsg.setReading(false);
                //刷新消息状态
                if (currentVoiceMsg.getState() == DialogMsg.Status.RECEIVED) {
                    // Marks the message READED locally and through the dialog service, so
                    // findNextUnreadVoiceIndex will not pick it again and the chain moves forward.
                    currentVoiceMsg.setState(DialogMsg.Status.READED);
                    //语音消息重新设置已读回执
                    DialogMsgServiceImpl.getInstance(activity).readWeiChatMsg(currentVoiceMsg.getMsgId());
                }

                refreshPlayVoice(currentVoiceMsg.getMsgId(), false);
                playNextVoice(currentVoiceMsg);
            }

            @Override
            public void onStop() {
                LogUtil.d("playNextVoice onStop");
                currentVoiceMsg.setReading(false);
                //刷新消息状态
                if (currentVoiceMsg.getState() == DialogMsg.Status.RECEIVED) {
                    currentVoiceMsg.setState(DialogMsg.Status.READED);
                    //语音消息重新设置已读回执
                    DialogMsgServiceImpl.getInstance(activity).readWeiChatMsg(currentVoiceMsg.getMsgId());
                }

                refreshPlayVoice(currentVoiceMsg.getMsgId(), false);
            }
        });
    }

    /**
     * 录音区域动画
     *
     * @param contentView
     */
    private void startRecordingAnim(final View contentView) {
        ObjectAnimator recordingAnim;
        Object tag = contentView.getTag();
        if(tag == null) {
            recordingAnim = ObjectAnimator.ofFloat(contentView, "alpha", 1, 0.8f, 0.6f, 0.4f, 0.2f);
            recordingAnim.setDuration(1000);
            recordingAnim.setRepeatCount(ValueAnimator.INFINITE);
            recordingAnim.setRepeatMode(ValueAnimator.REVERSE);
            recordingAnim.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    contentView.setAlpha(1f);
                }
            });
            contentView.setTag(recordingAnim);
        } else {
            recordingAnim = (ObjectAnimator) tag;
        }
        if(!recordingAnim.isRunning()){
            recordingAnim.start();
        }

    }

    /**
     * Settles a voice bubble's width once recording is over. Any pulsing animator cached in the
     * plain tag is cancelled first. A message flagged for the send animation grows its width over
     * 200 ms once, and the flag is cleared so later binds do not replay it. Otherwise the width is
     * set directly, but only in the SENDED, RECEIVED or READED states.
     */
    private void animateBubbleWidth(VoiceMsg voiceMsg, View contentView, ViewGroup.LayoutParams layoutParams, int newWidth) {
        Object tag = contentView.getTag();
        if(tag != null && (tag instanceof ObjectAnimator)){
            ObjectAnimator anim = (ObjectAnimator) tag;
            if(anim.isRunning()){
                anim.cancel();
            }
        }

        if(voiceMsg.isSendedAnimation()) {
            voiceMsg.setSendedAnimation(false);
            // The width animator and its holder are cached under their own tag ids so they do not
            // clash with the recording animator kept in the plain tag.
            LayoutParamsHolder layoutParamsHolder = (LayoutParamsHolder) contentView.getTag(R.id.layout_params_holder_tag);
            ObjectAnimator objectAnimator = (ObjectAnimator) contentView.getTag(R.id.object_animator_tag);
            if(layoutParamsHolder == null){
                layoutParamsHolder = new LayoutParamsHolder(contentView);
                contentView.setTag(R.id.layout_params_holder_tag, layoutParamsHolder);
            }

            if (objectAnimator == null) {
                objectAnimator = ObjectAnimator.ofInt(layoutParamsHolder, "width", layoutParams.width, newWidth);
                objectAnimator.setDuration(200);
                contentView.setTag(R.id.object_animator_tag, objectAnimator);
            } else {
                objectAnimator.setIntValues(layoutParams.width, newWidth);
            }
            if(!objectAnimator.isRunning()){
                objectAnimator.start();
            }
        } else {
            int msgState = voiceMsg.getState();
            if ((msgState == DialogMsg.Status.SENDED || msgState == DialogMsg.Status.RECEIVED || msgState == DialogMsg.Status.READED)
                    && layoutParams != null) {
                layoutParams.width = newWidth;
            }

        }
    }

    /**
     * Takes effect on the next bind or receipt payload. Rows already on screen keep what they
     * show.
     */
    public void setIgnoreReadReceipt(boolean ignoreReadReceipt) {
        this.ignoreReadReceipt = ignoreReadReceipt;
    }

    @Override
    public Long getDialogIdWhenSendMsg() {
        return singleChatMode ? singleDialogId : familyDialogId;
    }

    @Override
    public boolean isSingleChatMode() {
        return singleChatMode;
    }

    /**
     * 填充语音顺序等控件
     * @param voiceMsg
     * @param view
     * @param stateView
     * @param directionType
     */
    private void bindVoiceClick(VoiceMsg voiceMsg, BubbleImageView view, ImageView stateView, final boolean directionType) {
        if (view == null) {
            LogUtil.w(TAG, "ChatMsg:" + voiceMsg);
            return;
        }

        bindVoiceBubble(voiceMsg, view, stateView);
        view.setOnClickListener(new VoiceClickListener(activity, voiceMsg, new VoiceClickListener.OnNextListener() {

            @Override
            public void onNext(VoiceMsg chatMsg) {
                if (chatMsg.getState() == DialogMsg.Status.RECEIVED)  {
                    //继续播放下一条
                    playNextVoice(chatMsg);
                } else {
                    //语音播放完成,恢复系统设置的音频模式
                    PlayControlManager.getInstance().restoreAudioMode();
                }
            }

            @Override
            public void beforeClickPlayVoice(VoiceMsg voiceMsg) {
                currentVoiceMsg = voiceMsg;
                if (switchModeListener != null) {
                    switchModeListener.showTodayTopChangeModeTip();
                }
            }

            @Override
            public void onNotifyItemChange(String msgId, boolean isPlay) {
                refreshPlayVoice(msgId, isPlay);
            }
        }));


        updateVoiceIcon(voiceMsg, directionType, view);
    }

    /**
     * Space kept beside a bubble: 26dp for each watch's read avatar plus a fixed 40dp. With two
     * watches this is 92dp.
     */
    private int getBubbleExtraWidth() {
        return watchCount * DensityUtil.dip2px(activity, 26) + DensityUtil.dip2px(activity, 40);
    }

    /**
     * 填充语音气泡布局
     *
     * @param voiceMsg
     * @param voiceView
     * @param stateView
     */
    private void bindVoiceBubble(VoiceMsg voiceMsg, BubbleImageView voiceView, ImageView stateView) {
        long voiceLen = voiceMsg.getLength();
        ViewGroup.LayoutParams layoutParams = voiceView.getLayoutParams();
        int effectiveVoiceLen = voiceLen > 15 ? 15 : (int) voiceLen;
        int newWidth = (int) ImageUtil.getLevelDimension(activity, effectiveVoiceLen);
        int extraWidth = getBubbleExtraWidth();
        if(screenWidth < newWidth + extraWidth) {
            newWidth = screenWidth - extraWidth;
        }
        int msgState = voiceMsg.getState();
        if (msgState != DialogMsg.Status.SENDED && msgState != DialogMsg.Status.RECEIVED && msgState != DialogMsg.Status.READED) {
            layoutParams.width = (int) ImageUtil.getLevelDimension(activity, 1);
        }

        if (voiceMsg.isRecording()) {
            stateView.setVisibility(View.GONE);
            startRecordingAnim(voiceView);
        } else {
            // Messages read on every watch skip the grow animation and take their final width at
            // once.
            if(voiceMsg.isWatchAllRead()) {//手表消息全部已读
                voiceMsg.setSendedAnimation(false);
            }
            animateBubbleWidth(voiceMsg, voiceView, layoutParams, newWidth);
        }
    }

    /**
     * 语音播放时,更新语音ICON
     *
     * @param voiceMsg
     * @param directionType
     * @param voiceView
     */
    private void updateVoiceIcon(VoiceMsg voiceMsg, boolean directionType, BubbleImageView voiceView) {
        if (voiceView == null) {
            LogUtil.d(TAG, "ChatMsg:" + voiceMsg);
            return;
        }
        int voiceLen = voiceMsg.getLength();
        if (voiceLen <= 1) {
            voiceView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            if (directionType) {
                voiceView.setScaleType(ImageView.ScaleType.FIT_END);
            } else {
                voiceView.setScaleType(ImageView.ScaleType.FIT_START);
            }
        }
        if (voiceMsg.isReading()) {
            if (directionType) {
                voiceView.setImageResource(R.drawable.chat_voice_play_wave_right);
            } else {
                if (voiceMsg.getVoiceType() == 1) {
                    voiceView.setImageResource(R.drawable.changed_voice_playing_bg);
                }  else {
                    voiceView.setImageResource(R.drawable.chat_voice_play_wave_left);
                }
            }
            // The playing drawables are used as AnimationDrawable. A null drawable is logged and
            // the start is skipped.
            AnimationDrawable anim = (AnimationDrawable) voiceView.getDrawable();
            if (anim == null) {
                LogUtil.w(TAG, "drawable==null");
                return;
            }
            anim.start();
        } else {
            voiceView.clearAnimation();
            if (directionType) {
                voiceView.setImageResource(R.drawable.chat_yellow_sound_wave_default);
            } else {
                if(voiceMsg.getVoiceType() == 1) {
                    voiceView.setImageResource(R.drawable.chat_white_sound_wave_voice_default);
                } else {
                    voiceView.setImageResource(R.drawable.chat_white_sound_wave_default);
                }
            }
        }
    }

    /**
     * 填充语音图显示
     * @param voiceMsg
     * @param msgLen
     * @param directionType
     */
    private void bindVoiceLength(VoiceMsg voiceMsg, TextView msgLen, boolean directionType) {
        long voiceLen = voiceMsg.getLength();
        int effectiveVoiceLen = voiceLen > 15 ? 15 : (int) voiceLen;
        // Shows the length in seconds capped at 15. For example, 7 becomes 7'' and 40 becomes
        // 15''.
        msgLen.setText(String.format(Locale.getDefault(), "%d''", effectiveVoiceLen));
        // On outgoing rows the label's visibility is left to the read-receipt code, so only the
        // text is set here.
        if (directionType) {
            return;
        }
        //语音正在上传或者没有读取，无需显示长度
        if (voiceMsg.getState() == DialogMsg.Status.SENDED || voiceMsg.getState() == DialogMsg.Status.RECEIVED || voiceMsg.getState() == DialogMsg.Status.READED) {
            msgLen.setVisibility(View.VISIBLE);
        } else {
            msgLen.setVisibility(View.GONE);
        }
    }

    /**
     * 查看图片
     * @param holder
     * @param chatMsg
     */
    private void bindPhotoMsg(BaseChatItemHolder holder, final ChatMsg chatMsg, final boolean directionType) {
        final PhotoMsg photoMsg = (PhotoMsg) chatMsg;
        final SimpleDraweeView contentIv = (SimpleDraweeView) holder.getView(R.id.chat_msg_item_content_image);

        String contentUrl;
        if (directionType) {
            contentUrl = "file://" + photoMsg.getLocalSmallPhotoPath();
        } else {
            contentUrl = MsgUtil.getResourceDownloadUrl(photoMsg.getSource());
        }
        CloudFileResource source = photoMsg.getSource();
        if(!TextUtils.isEmpty(contentUrl)){
            ImageUtil.setSelfAdaptHeightView(activity, contentIv,source.getWidth(), source.getHeight(), contentUrl, DensityUtil.dip2px(activity, 101));
        }

        RoundingParams roundingParams = RoundingParams.fromCornersRadius((float) AndroidUtil.dp2px(activity, 8));
        contentIv.getHierarchy().setRoundingParams(roundingParams);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            contentIv.setTransitionName("chat_media_browse_transition_anim_name");
        }
        contentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMediaBrowse(holder, photoMsg.getMsgId(), contentIv);
            }
        });


        //长按事件
        contentIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WeichatBehaviorCollectUtil.reportChatMsgMenu(activity, chatMsg.getMsgType());
                selectItemAndShowMenu(contentIv, findMsgPosition(chatMsg.getMsgId()), directionType);
                return true;
            }
        });
    }

    /**
     * 加载emoji表情图标
     *
     * @param holder
     * @param chatMsg
     * @param directionType
     */
    private void bindEmojiMsg(BaseChatItemHolder holder, final ChatMsg chatMsg, boolean directionType, ChatMember chatMember) {
        EmojiMsg emojiMsg = (EmojiMsg) chatMsg;
        final SimpleDraweeView contentIv = (SimpleDraweeView) holder.getView(R.id.chat_msg_item_content_image);
        //长按事件
        bindImageLongClick(chatMsg, directionType, contentIv);

        contentIv.setVisibility(View.VISIBLE);
        switch (emojiMsg.getEmojiType()) {
            case 0:
                loadEmoji(holder.getAdapterPosition(), contentIv, emojiMsg);
                bindFastReply(emojiMsg, holder, directionType, contentIv);
                break;
            case 1:
                loadGifEmoji(holder.getAdapterPosition(), emojiMsg, contentIv);
                bindFastReply(emojiMsg, holder, directionType, contentIv);
                break;
            default: {
                String unsupportedMsg = activity.getResources().getString(R.string.un_support_emoji_msg);
                String unSupportEmojiMsgStr;
                if (chatMember != null) {
                    unSupportEmojiMsgStr = chatMember.getName() + unsupportedMsg;
                } else {
                    unSupportEmojiMsgStr = unsupportedMsg;
                }
                showUnsupportLayout(holder, chatMsg, unSupportEmojiMsgStr);
                break;
            }
        }
    }

    /**
     * Fast reply shows only on incoming emoji with extend type 1 while fastReplyEnabled. Both the
     * button and the emoji then open video recording, unless a video call is active. When
     * disabled, both listeners are removed so a recycled row cannot keep them.
     */
    private void bindFastReply(EmojiMsg emojiMsg, BaseViewHolder holder, boolean directionType, View container) {
        View fastReply = holder.getView(R.id.ll_chat_item_fast_reply_video);
        if(fastReply == null) {
            return;
        }
        if(!directionType && emojiMsg.getExtendType() == 1) {
            if (fastReplyEnabled) {
                fastReply.setVisibility(View.VISIBLE);
                fastReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (VideoCallApi.inVideoCall()) {
                            ToastUtil.toastNormal(R.string.chat_is_video_phone_running_tip, 2000);
                            return;
                        }
                        ChatVideoRecordActivity.open(activity, null);
                    }
                });

                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (VideoCallApi.inVideoCall()) {
                            ToastUtil.toastNormal(R.string.chat_is_video_phone_running_tip, 2000);
                            return;
                        }
                        ChatVideoRecordActivity.open(activity, null);
                    }
                });
            } else {
                container.setOnClickListener(null);
                fastReply.setOnClickListener(null);
                fastReply.setVisibility(View.GONE);
            }
        } else {
            fastReply.setVisibility(View.GONE);
        }
    }

    /**
     * 加载gifEmoji
     *
     * @param emojiPosition
     * @param emojiMsg
     * @param emojiView
     */
    private void loadGifEmoji(final int emojiPosition, EmojiMsg emojiMsg, SimpleDraweeView emojiView) {
        if (!TextUtils.isEmpty(emojiMsg.getWholeUrl())) {
            LogUtil.d("emoji gif url:" + emojiMsg.getWholeUrl());
            ImageLoader.loadNetImage(emojiMsg.getWholeUrl(), emojiView);
            bindEmojiSourceClick(emojiPosition, emojiMsg, emojiMsg.getWholeUrl(), emojiView);
        }
    }

    /**
     * @param pos
     * @param emojiIv
     * @param emojiMsg
     */
    private void loadEmoji(int pos, final SimpleDraweeView emojiIv, final EmojiMsg emojiMsg) {
        if (emojiIv == null) {
            return;
        }
        // Path resolution in order: package "base" uses the inland built-in directory, "baseN" the
        // traditional one, the app package name the server download directory, extend type 1 a
        // bundled animated drawable, then the message's own app path, and finally a path derived
        // from URL, code and watch model.
        String emojiPath;
        //统一表情加载：内置国内、国外表情包以及app表情包，服务端表情包加载
        if ("base".equals(emojiMsg.getPackageName())) {
            emojiPath = ImageLoader.getLocalFileLoadPath(internalInlandChinaEmojiDir + emojiMsg.getCode());
        } else if ("baseN".equals(emojiMsg.getPackageName())) {
            emojiPath = ImageLoader.getLocalFileLoadPath(internalTraditionalEmojiDir + emojiMsg.getCode());
        } else if (appEmojiDir.equals(emojiMsg.getPackageName())) {
            emojiPath = ImageLoader.getLocalFileLoadPath(serverEmojiLoadDir + emojiMsg.getCode());
        } else if(emojiMsg.getExtendType() == 1) {
            emojiPath = ImageLoader.getImageResLoadPath(R.drawable.chat_emoji_video_gif);
        } else if(!TextUtils.isEmpty(emojiMsg.getAppPath())){
            emojiPath = emojiMsg.getAppPath();
        } else {
            emojiPath = WeiChatHandler.getEmojiLoadPath(emojiMsg.getUrl(), emojiMsg.getCode(), watchInnerModel);
        }

        loadEmojiImage(emojiIv, emojiPath);

        //发送表情点击事件
        bindEmojiSourceClick(pos, emojiMsg, emojiPath, emojiIv);
    }

    /**
     * 绑定EmojiSource的点击事件
     * @param pos
     * @param emojiMsg
     * @param emojiPath
     * @param emojiIv
     */
    private void bindEmojiSourceClick(final int pos, final EmojiMsg emojiMsg, final String emojiPath, final SimpleDraweeView emojiIv) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            emojiIv.setTransitionName(emojiPath);
        }

        final EmojiSourceDetail sourceDetail = emojiMsg.getEmojiSource();

        emojiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedEmojiPosition = pos;

                String logo = "";
                String name = "";

                if(sourceDetail != null) {
                    logo = sourceDetail.getAppLogoPath();
                    name = sourceDetail.getName();
                }

                EmojiSourceActivity.start(activity, emojiPath, logo, name, emojiIv);
            }
        });
    }

    /**
     * 根据消息类型，动态更新气泡颜色
     * @param chatMsg
     * @param itemViewType
     * @param holder
     */
    private void updateBubbleByType(ChatMsg chatMsg, int itemViewType, BaseChatItemHolder holder) {
        // Repaints only the bubble colour after a selection change. View types 10002 and 10003 are
        // treated as text bubbles and 10000 and 10001 as voice bubbles. Other types have no
        // recoloured bubble.
        LogUtil.d(TAG, "itemViewType:" + itemViewType + "  pos:" + holder.getAdapterPosition());
        switch (itemViewType) {
            case 10002:
            case 10003:{
                BubbleTextView contentView = (BubbleTextView) holder.getView(R.id.tv_chat_msg_item_content);
                updateTextBubbleColor(chatMsg, holder.isSelected(), contentView);
                contentView.updateView();
                break;
            }

            case 10000:
            case 10001:{
                BubbleImageView voiceView = (BubbleImageView) holder.getView(R.id.iv_chat_msg_item_voice);
                updateVoiceBubbleColor(chatMsg, holder.isSelected(), voiceView);
                voiceView.updateView();
                break;
            }
            default:
                break;
        }


    }

    /**
     * 恢复内容视图显示
     * @param itemViewType
     * @param holder
     */
    private void showContentByType(int itemViewType, BaseChatItemHolder holder) {
        // Makes the content image visible again for the listed media view types, so that it
        // reappears after the browser's shared-element transition. Other types are left unchanged.
        LogUtil.d(TAG, "itemViewType:" + itemViewType + "  pos:" + holder.getAdapterPosition());
        switch (itemViewType) {
            case 10004:
            case 10005:{
                SimpleDraweeView photoContent = (SimpleDraweeView) holder.getView(R.id.chat_msg_item_content_image);
                if (photoContent != null) {
                    photoContent.setVisibility(View.VISIBLE);
                }
                break;
            }

            case 10009:
            case 100010:{
                SimpleDraweeView locationContent = (SimpleDraweeView) holder.getView(R.id.chat_msg_item_content_image);
                if (locationContent != null) {
                    locationContent.setVisibility(View.VISIBLE);
                }
                break;
            }

            case 10007:
            case 10008:{
                BubbleSimpleDraweeView videoContent = (BubbleSimpleDraweeView) holder.getView(R.id.chat_msg_item_content_image);
                if (videoContent != null) {
                    videoContent.setVisibility(View.VISIBLE);
                }
                break;
            }
            default:
                break;

        }

    }

    /**
     * 绑定长按事件
     *
     * @param chatMsg
     * @param directionType
     * @param emojiIv
     */
    private void bindImageLongClick(final ChatMsg chatMsg, final boolean directionType, final SimpleDraweeView emojiIv) {
        if (emojiIv == null) {
            return;
        }

        //长按事件
        emojiIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WeichatBehaviorCollectUtil.reportChatMsgMenu(activity, chatMsg.getMsgType());
                selectItemAndShowMenu(emojiIv, findMsgPosition(chatMsg.getMsgId()), directionType);
                return true;
            }
        });
    }

    /**
     * 加载表情资源
     * @param emojiIv
     * @param emojiPath
     */
    private void loadEmojiImage(SimpleDraweeView emojiIv, String emojiPath) {
        // The background is removed first so a recycled view's placeholder does not show behind a
        // transparent emoji.
        LogUtil.d(TAG, "msg emoji path:" + emojiPath);
        emojiIv.setBackgroundDrawable(null);
        ImageLoader.loadNetImage(emojiPath, emojiIv);
    }

    public void setRecyclerView(RecyclerView recyclerView){
        mRecyclerView = recyclerView;
    }


    /**
     * 替换数据
     * 具体逻辑：遍历新的list,查找原始msgList中是否存在，若存在则更新原始msgList，不存在则插入
     * 刷新用户界面
     *
     * @param chatMessageList
     */
    public int replaceList(List<ChatMsg> chatMessageList) {
        if (chatMessageList == null || chatMessageList.isEmpty()) {
            LogUtil.d(ChatActivity.TAG, "replaceList:refresh adapter---list is null");
            return 0;
        }
        if(getItemCount() <= 0){
            int newMsgCount = 0;
            for(ChatMsg chatMsg:chatMessageList){
                if(!chatMsg.isDelete()){
                    msgList.add(chatMsg);
                    newMsgCount ++;
                }
            }
            return newMsgCount;
        }

        int newMsgCount = 0;
        for (ChatMsg msg : chatMessageList) {
            ChatMsg oldMsg = null;

            // The search starts from the end, where recent messages usually are, so most lookups
            // stop early. Each lookup is still linear in list size.
            for (int i = getItemCount() - 1; i >= 0; i--) {
                if (msgList.get(i).getMsgId().equals(msg.getMsgId())) {
                    oldMsg = msgList.get(i);
                    break;
                }
            }

            if (oldMsg != null) {
                if (msg.isDelete()) {
                    msgList.remove(oldMsg);
                } else {
                    msgList.updateItemAt(findMsgPosition(oldMsg.getMsgId()), msg);
                }
            } else {
                if (!msg.isDelete()) {
                    msgList.add(msg);
                    newMsgCount ++;
                }
            }
        }

        LogUtil.i(ChatActivity.TAG, "replaceList:refresh adapter newCount:" + newMsgCount);
        return newMsgCount;
    }

    /**
     * Collects every photo and video message in list order and opens the media browser at the
     * tapped one. The dialog id depends on the chat mode. The holder's position is stored so the
     * share refresh can find the row on return.
     */
    private void openMediaBrowse(BaseChatItemHolder holder, String msgId, View view) {
        clickedEmojiPosition = holder.getAdapterPosition();
        ArrayList<ChatMsg> imageMsgs = new ArrayList<>();
        int listSize = getItemCount();
        for(int i = 0 ; i < listSize ; i++){
            ChatMsg msg = msgList.get(i);
            if(msg == null)
                continue;

            if(msg.getMsgType() == ChatMsgType.MsgType.PHOTO){
                imageMsgs.add(msg);
            } else if(msg.getMsgType() == ChatMsgType.MsgType.VIDEO){
                imageMsgs.add(msg);
            }
        }

        ChatMediaBrowseActivity.start(activity, msgId, view,  imageMsgs, getDialogIdWhenSendMsg());
    }

    /**
     * 添加或刷新聊天数据
     *
     * @param message
     */
    public void addOrRefreshMsg(ChatMsg message) {
        LogUtil.d("addOrRefresh," + "message:" + message);
        if (msgList == null || message == null) {
            LogUtil.e("msgList == null || message == null");
            return;
        }

        ChatMsg oldMessage = null;
        for (int i = getItemCount() - 1; i >= 0; i--) {
            ChatMsg temp = msgList.get(i);
            if (temp.getMsgId().equals(message.getMsgId())) {
                oldMessage = msgList.get(i);
                break;
            }
        }

        //新消息处理
        if(oldMessage == null){
            if(!message.isDelete()){
                msgList.add(message);
            }
            return;
        }

        //旧消息删除
        if(message.isDelete()){
            msgList.remove(oldMessage);
            // After a removal leaves one message, the whole list is redrawn so the remaining row
            // rebinds as position 0 with its top padding and date.
            if(getItemCount() == 1){
                notifyDataSetChanged();
            }
            return;
        }

        msgList.add(message);
    }

    /**
     * Sets the recording flag on the matching voice message and schedules a recording payload one
     * second later on the main thread. The delay is tied to ChatActivity's on_destroy event.
     * Nothing is scheduled when the flag already has that value.
     */
    public void setMsgRecording(String msgId, boolean isRecording) {
        for (int i = getItemCount() - 1; i >= 0; i--) {
            ChatMsg chatMsg = getChatMsg(i);
            if (!msgId.equals(chatMsg.getMsgId())) {
                continue;
            }

            if (chatMsg.getMsgType() != ChatMsgType.MsgType.VOICE) {
                continue;
            }

            VoiceMsg voiceMsg = (VoiceMsg) chatMsg;

            LogUtil.d(TAG,  i + "-----setRecording:  msgId=chatMsg.getMsgId()-------" + voiceMsg.getMsgId());

            if (voiceMsg.isRecording() == isRecording) {
                break;
            }
            voiceMsg.setRecording(isRecording);
            Observable.timer(1, TimeUnit.SECONDS)
                    .compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            refreshRecording(msgId, isRecording);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtil.e(throwable);
                        }
                    });

            break;
        }

    }

    /**
     * Only closes the menu. The visible rows are redrawn by the payload refreshes that callers
     * post.
     */
    private void dismissAndRefresh() {
        LogUtil.d(TAG, "-----refreshAndSetSelection ----- ");
        dismissPopup();
    }

    /**
     * 移除一条消息
     *
     * @param chatMsg
     */
    public void removeMsg(ChatMsg chatMsg) {
        if (msgList == null) {
            return;
        }

        ChatMsg tempChatMsg = null;
        for (int i = getItemCount() - 1; i >= 0; i--) {
            tempChatMsg = getChatMsg(i);
            if (tempChatMsg.getMsgId().equals(chatMsg.getMsgId())) {
                msgList.remove(tempChatMsg);
                break;
            }
        }
    }

    public void setSwitchModeListener(OnSwitchModeClickListener switchModeListener) {
        this.switchModeListener = switchModeListener;
    }

    /**
     * 更新正在分享的图片或者视频信息
     *
     *
     */
    public void refreshShareAnimLayout(final String msgId){
        int position = findMsgPosition(msgId);
        if((position >= getItemCount()) || (position <= -1))
            position = clickedEmojiPosition;

        if((position >= getItemCount()) || (position <= -1))
            return;

        Bundle noneBundle = new Bundle();
        noneBundle.putString(KEY_PAYLOAD_SHARE_ANIM_LAYOUT_REFRESH, "");
        notifyItemChanged(position, noneBundle);
    }

    /**
     * 获取图片展示view
     *
     * @param msgId
     * @return
     */
    public View getContentImageView(String msgId) {
        int itemPosition = findMsgPosition(msgId);

        if(itemPosition == -1)
            return null;

        BaseViewHolder holder = (BaseViewHolder) mRecyclerView
                .findViewHolderForAdapterPosition(itemPosition);
        if (holder == null)
            return null;

        ChatMsg msg = getChatMsg(itemPosition);

        if (msg.getMsgType() == ChatMsgType.MsgType.PHOTO || msg.getMsgType() == ChatMsgType.MsgType.VIDEO) {
            return holder.getView(R.id.chat_msg_item_content_image);
        }

        return null;
    }


    public void refreshItemById(String msgId) {
        int itemPosition = findMsgPosition(msgId);
        if (itemPosition <= -1) {
            LogUtil.w(TAG, "current itemPosition is " + itemPosition);
            return;
        }
        refreshItem(itemPosition);
    }

    /**
     * 通过消息id获取数据源中的position
     * @param  msgId
     * @return
     */
    private int findMsgPosition(String msgId) {
        if (msgId == null)
            return -1;

        if (msgList == null) {
            return -1;
        }

        int index = -1;
        for (int i = getItemCount() - 1; i >= 0; i--) {
            ChatMsg item = msgList.get(i);
            if (item.getMsgId().equals(msgId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * 刷新语音播放状态
     */
    private void refreshPlayVoice(String msgId, boolean isPlay) {
        LogUtil.d(TAG, "refresh play voice  msgId:" + msgId + "  isReading:" + isPlay);
        if(TextUtils.isEmpty(msgId)){
            return;
        }
        int itemPosition = findMsgPosition(msgId);
        if (itemPosition <= -1) {
            LogUtil.w(TAG, "refresh play voice current itemPosition is " + itemPosition);
            return;
        }

        Bundle playBundle = new Bundle();
        playBundle.putBoolean(KEY_PAYLOAD_VOICE_PLAY, isPlay);
        notifyItemChanged(itemPosition, playBundle);
    }

    /**
     * Posts the recording payload. bindItemPayloads redraws the state icon and the bubble, which
     * pulses or settles its width.
     */
    private void refreshRecording(String msgId, boolean isRecording) {
        int itemPosition = findMsgPosition(msgId);
        if (itemPosition <= -1) {
            LogUtil.w(TAG, "itemPosition is " + itemPosition);
            return;
        }

        Bundle recordBundle = new Bundle();
        recordBundle.putBoolean(KEY_PAYLOAD_VOICE_RECORDING, isRecording);
        notifyItemChanged(itemPosition, recordBundle);
    }

    /***
     * 刷新设备已读列表
     * @param msgId
     */
    public void refreshReadWatchImg(String msgId) {
        int itemPosition =  findMsgPosition(msgId);
        if (itemPosition <= -1) {
            LogUtil.w(TAG, "current itemPosition is " + itemPosition);
            return;
        }

        Bundle readBundle = new Bundle();
        readBundle.putInt(KEY_PAYLOAD_READ_WATCH_IMG_LIST, 1);
        notifyItemChanged(itemPosition, readBundle);
    }

    /***
     * 更新消息发送状态
     * @param msgId
     */
    private void refreshSendState(String msgId) {
        int itemPosition = findMsgPosition(msgId);
        if (itemPosition <= -1) {
            LogUtil.w(TAG, "current itemPosition is " + itemPosition);
            return;
        }

        Bundle stateBundle = new Bundle();
        stateBundle.putInt(KEY_PAYLOAD_MSG_SEND_STATE, 1);
        notifyItemChanged(itemPosition, stateBundle);
    }

    /***
     * 更新气泡
     * @param position
     */
    private void refreshPopBg(int position) {
        Bundle popBundle = new Bundle();
        popBundle.putInt(KEY_PAYLOAD_REFRESH_POP_BG, 1);
        notifyItemChanged(position, popBundle);
    }

    /**
     * Cancels a pending debounced emoji reload under KEY_DELAY_RELOAD_EMOJI, so it cannot run
     * after the screen is torn down.
     */
    public void destroy() {
        RxDebounceUtil.getInstance().remove(KEY_DELAY_RELOAD_EMOJI);
    }

    /***
     * 判断消息是否是由个人账号发送的
     * @param chatMsg
     * @return
     */
    public boolean isMineMsg(ChatMsg chatMsg) {
        return MsgUtil.isMsgOfAccount(chatMsg, currentImAccountId);
    }

    //---------------------------------ISendMessageView---------------------------------------

    @Override
    public String getInputText() {
        // The adapter has no input field, so it returns null and the next two input methods are
        // empty. The presenter uses this view only through the resend path.
        return null;
    }

    @Override
    public void resetInput() {

    }

    @Override
    public void refreshInputText(String content, boolean clearHasFocus) {

    }

    /**
     * Host callback for the speaker/earpiece switch. click receives the mode just saved, and
     * showTodayTopChangeModeTip is called before a voice message starts playing.
     */
    public interface OnSwitchModeClickListener {
        void click(boolean isOpenLoudspeakerModel);
        void showTodayTopChangeModeTip();
    }


}
