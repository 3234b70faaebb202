/*
 * Backs the browser's pages with a SortedList of chat messages, using the video layout for the
 * VIDEO type and the photo layout for every other type. Each bound video page gets a
 * VideoItemController stored by message id and reused on rebinding, so the activity's dispatch
 * calls reach a player by message id; a dispatch for an id without a controller, such as a photo,
 * returns silently. Photo pages load the image into a zoomable view that resets its zoom on tap
 * and then tells the listener. The sorted list must be set, through the constructor or
 * setSortedList, before items are added.
 */
package com.brirevan.watch.view.weichat.activity.mediabrowse;

import android.app.Activity;
import android.os.Build;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.common.widget.photoview.OnViewTapListener;
import com.brirevan.common.widget.photoview.PhotoDraweeView;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.activity.adapter.BaseViewHolder;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.PhotoMsg;
import com.brirevan.watch.view.weichat.bean.VideoMsg;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ChatMediaBrowseAdapter extends RecyclerView.Adapter {

    private static final String TAG = "ChatMediaBrowseAdapter";

    private Activity activity;
    private SortedList<ChatMsg> sortedList;

    /**
     * Message id to controller. Entries are added in bindVideo and removed only by destroy, so a
     * controller outlives its recycled view.
     */
    private ConcurrentHashMap<String, VideoItemController> viewControllers;

    private ItemCommandListener itemCommandListener;

    @Override
    public int getItemViewType(int position) {
        // The view type is the message type, so createHolder switches on the same constants.
        return getItem(position).getMsgType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    public void setItemCommandListener(ItemCommandListener itemCommandListener) {
        this.itemCommandListener = itemCommandListener;
    }

    public interface ItemCommandListener {
        void onClickPhoto(String msgId);

        void onClickVideo(String msgId);
    }

    public ChatMediaBrowseAdapter(Activity activity, SortedList<ChatMsg> sortedList) {
        this.activity = activity;
        this.sortedList = sortedList;
        viewControllers = new ConcurrentHashMap<>(10);
    }

    public void setSortedList(SortedList<ChatMsg> sortedList) {
        this.sortedList = sortedList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so counting works before setSortedList.
        if (sortedList == null || sortedList.size() <= 0) {
            return 0;
        }
        return sortedList.size();
    }

    public ChatMsg getItem(int position) {
        // Out-of-range positions, including -1, give null instead of throwing.
        if (getItemCount() == 0 || position >= getItemCount() || position < 0) {
            return null;
        }
        return sortedList.get(position);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case ChatMsgType.MsgType.VIDEO: // video
                holder = new BaseViewHolder(parent, R.layout.item_chat_media_browse_video);
                break;
            case ChatMsgType.MsgType.PHOTO: // photo
            // Any type other than VIDEO, known or not, gets the photo layout.
            default:
                holder = new BaseViewHolder(parent, R.layout.item_chat_media_browse_photo);

        }
        return holder;
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        if (holder == null) {
            LogUtil.w(TAG, "holder==null");
            return;
        }
        // The item is looked up by the holder's adapter position; if that is -1 getItem returns
        // null and binding is skipped.
        int adapterPosition = holder.getAdapterPosition();
        ChatMsg item = getItem(adapterPosition);
        if (item == null) {
            return;
        }
        LogUtil.d(TAG, String.format(Locale.getDefault(), "video play onBindViewHolder position:%d  item:%s  type:%d",
                adapterPosition, item.getMsgId(), item.getMsgType()));

        switch (item.getMsgType()) {
            case ChatMsgType.MsgType.VIDEO: // video
                bindVideo(item, holder);
                break;
            case ChatMsgType.MsgType.PHOTO: // photo
                bindPhoto(item, holder);
                break;
            // Types other than VIDEO and PHOTO keep the photo layout but are left unbound.
            default:

        }
    }

    public void addItem(ChatMsg chatMsg) {
        sortedList.add(chatMsg);
    }

    private void bindVideo(ChatMsg chatMsg, BaseViewHolder holder) {
        // A VIDEO-type message must be a VideoMsg, or this cast throws ClassCastException.
        VideoMsg videoMsg = (VideoMsg) chatMsg;
        String msgId = videoMsg.getMsgId();
        // Reusing the stored controller keeps one controller per message across rebinds, and put
        // replaces the entry with the same object.
        VideoItemController videoItemController = viewControllers.get(msgId);
        if (videoItemController == null) {
            videoItemController = new VideoItemController();
        }
        videoItemController.bind(holder, activity, itemCommandListener, videoMsg);
        viewControllers.put(msgId, videoItemController);
    }

    private void bindPhoto(ChatMsg chatMsg, BaseViewHolder holder) {
        final PhotoMsg photoMsg = (PhotoMsg) chatMsg;
        final PhotoDraweeView photoView = (PhotoDraweeView) holder.getView(R.id.pdv_img_browse);

        String url = WeiChatHandler.getPhotoUrl(photoMsg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Every photo view gets the same transition name, which the activity returns for the
            // shared-element return.
            photoView.setTransitionName(ChatMediaBrowseActivity.CHAT_MEDIA_BROWSE_TRANSITION_ANIM_NAME);
        }
        WeiChatHandler.bindPhotoDraweeView(activity, url, photoView);
        photoView.setOnViewTapListener(new OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                // Animates the zoom back to scale 1 around the tap point before the listener is
                // told.
                photoView.setScale(1, x, y, true);
                if (itemCommandListener != null) {
                    itemCommandListener.onClickPhoto(photoMsg.getMsgId());
                }
            }
        });
    }


    public void dispatchBackPressed(String msgId) {
        VideoItemController viewBinder = viewControllers.get(msgId);
        if (viewBinder == null) {
            return;
        }
        viewBinder.onBackPressed();
    }

    public void dispatchStop(String msgId) {
        VideoItemController viewBinder = viewControllers.get(msgId);
        if (viewBinder == null) {
            return;
        }
        viewBinder.onStop();
    }

    public void dispatchResume(String msgId) {
        VideoItemController viewBinder = viewControllers.get(msgId);
        if (viewBinder == null) {
            return;
        }
        viewBinder.onResume();
    }

    public void dispatchPause(String msgId) {
        VideoItemController viewBinder = viewControllers.get(msgId);
        if (viewBinder == null) {
            return;
        }
        viewBinder.onPause();
    }

    protected void dispatchTogglePlay(String msgId) {
        VideoItemController viewBinder = viewControllers.get(msgId);
        if (viewBinder == null) {
            return;
        }
        viewBinder.togglePlay();
    }

    protected void dispatchStartPlayback(String msgId) {
        VideoItemController viewBinder = viewControllers.get(msgId);
        if (viewBinder == null) {
            return;
        }
        viewBinder.autoPlay();
    }

    protected void dispatchDestroy(String msgId) {
        VideoItemController viewBinder = viewControllers.get(msgId);
        if (viewBinder == null) {
            return;
        }
        viewBinder.onDestroy();
    }

    /**
     * Calls onDestroy on every stored controller, then clears the map so later dispatches find
     * nothing.
     */
    public void destroy() {
        Set<String> keySet = viewControllers.keySet();
        for (String key : keySet) {
            VideoItemController viewBinder = viewControllers.get(key);
            if (viewBinder == null) {
                continue;
            }
            viewBinder.onDestroy();
        }
        viewControllers.clear();
    }

    public void dispatchSaveVideo(ChatMsg item) {
        // A save request for a video is carried out as shareVideo on its controller.
        VideoItemController viewBinder = viewControllers.get(item.getMsgId());
        if (viewBinder == null) {
            return;
        }
        viewBinder.shareVideo();
    }

    public void addItems(List<ChatMsg> chatMsgs) {
        // SortedList places each item according to ChatSortedListCallBack, not by list order.
        sortedList.addAll(chatMsgs);
    }

    /**
     * Returns 0 for an empty or one-item list and for an id not found; for example, in a list of
     * A, B, C the id C gives 2.
     */
    public int findPositionOf(String currentMsgId) {
        if (getItemCount() <= 1) {
            return 0;
        }

        int chatMsgSize = getItemCount();
        for (int i = 0; i < chatMsgSize; i++) {
            if (getItem(i).getMsgId().equals(currentMsgId)) {
                return i;
            }
        }
        return 0;
    }
}
