package com.brirevan.watch.view.weichat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.api.VideoCallApi;
import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.dialog.ChatDialogInfo;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.activity.ChatActivity;
import com.brirevan.watch.view.weichat.activity.adapter.HomeChatDialogAdapter;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.iview.IHomeWeiChatDialogList;
import com.brirevan.watch.view.weichat.observe.ChatModuleObserverManager;
import com.brirevan.watch.view.weichat.observe.IChatModuleObserve;
import com.brirevan.watch.view.weichat.observe.evententity.WeiChatCountEvent;
import com.brirevan.watch.view.weichat.presenter.HomeWeichatDialogPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 首页聊天标签：所有手表的家庭群聊和单聊会话列表。
 * The rows come from the local dialogs first, then from the server (HomeWeichatDialogPresenter);
 * database changes of a dialog update its row, and a change of the unread counts (WeiChatCountEvent)
 * shows the rows again. Tapping a row opens ChatActivity on that dialog
 * (chatMode 3 for a single chat, 4 for a family chat). Above the rows, a 'Video call' entrance for each
 * watch whose video chat module (73) shows calls that watch.
 */
public class HomeWeiChatDialogFragment extends HomeBaseFragment implements IHomeWeiChatDialogList,
        HomeChatDialogAdapter.OnItemClickListener, IChatModuleObserve {

    private static final String TAG = "HomeWeiChatDialogFragment";

    private HomeWeichatDialogPresenter presenter;
    private HomeChatDialogAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    private LinearLayout videoCallLayout;
    private List<WatchAccount> videoCallWatchs;

    @Override
    public View createView(Context context, ViewGroup viewGroup, Bundle bundle) {
        return LayoutInflater.from(context).inflate(R.layout.fragment_home_weichat, viewGroup, false);
    }

    @Override
    public void bindView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_home_chat_dialog);
        emptyView = view.findViewById(R.id.tv_home_chat_dialog_empty);
        videoCallLayout = (LinearLayout) view.findViewById(R.id.ll_home_video_call);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_home_chat_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeChatDialogAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadServerDialogs(DialogAccountServiceImpl.DialogAccountUpdateType.NORMAL_INIT_DATA);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // a view kept by ViewCacheManager from an earlier home is not bound again by HomeBaseFragment
        if (adapter == null) {
            bindView(view);
        }
    }

    @Override
    public void loadData() {
        if (presenter == null) {
            presenter = new HomeWeichatDialogPresenter(this);
            EventBus.getDefault().register(this);
            ChatModuleObserverManager.getInstance().registerObserve(this, 10, 12);
        }
        // the local dialogs show at once; the presenter then builds them anew from the server
        presenter.loadLocalChatDialogs();
        presenter.loadSupportVideoCallWatchs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from a chat: its last message and unread count changed
        if (presenter != null && !isHidden()) {
            presenter.refreshChatDialogList();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && presenter != null) {
            presenter.refreshChatDialogList();
        }
    }

    /**
     * 未读数有变化（如聊天界面关闭时清除）：各行重新显示未读数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeiChatCountEvent(WeiChatCountEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 微聊观察者：10 刷新会话列表（群头像已更新），12 删除一个会话
     */
    @Override
    public void onEventDispense(Object object, int type) {
        if (type == 10 && presenter != null) {
            presenter.refreshChatDialogList();
        } else if (type == 12 && object instanceof ChatDialogInfo) {
            updateMsg((ChatDialogInfo) object);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ChatModuleObserverManager.getInstance().unregisterObserve(this, 10, 12);
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void refreshBindWatch() {
        // a watch was bound: its dialogs come from the server
        if (presenter != null) {
            presenter.refreshAllDialogEntrances();
            presenter.loadServerDialogs(DialogAccountServiceImpl.DialogAccountUpdateType.NORMAL_INIT_DATA);
            presenter.loadSupportVideoCallWatchs();
        }
    }

    @Override
    public void moduleSwitchRefresh(String watchId) {
        refreshVideoPhoneLayout(watchId);
    }

    @Override
    public void onItemClick(ChatDialogInfo info, String watchId) {
        // the feedback entrance (chat type 2) opens the help and feedback page, as the more page's feedback item does
        if (info.getChatType() != DialogMsg.ChatType.GROUP_CHAT && info.getChatType() != DialogMsg.ChatType.SINGLE_CHAT) {
            ActivityStarter.startHelpH5(getContext());
            return;
        }
        Intent intent = new Intent(getContext(), ChatActivity.class);
        intent.putExtra("dialogId", info.getDialogId());
        intent.putExtra("watchId", watchId);
        intent.putExtra("chatMode", info.getChatType() == DialogMsg.ChatType.SINGLE_CHAT ? ChatMsgType.ImChatMode.SINGLE_CHAT : ChatMsgType.ImChatMode.GROUP_CHAT);
        startActivity(intent);
    }

    @Override
    public void loadSuccess(List<ChatDialogInfo> chatDialogInfoList) {
        adapter.replaceAll(chatDialogInfoList);
        // the feedback entrance is not kept in the local dialogs: it ends every list, as the server load builds it
        adapter.addOrUpdate(WeiChatHandler.initFeedbackEntranceDialog(getContext()));
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadFailure() {
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateMsg(ChatDialogInfo chatDialogInfo) {
        adapter.addOrUpdate(chatDialogInfo);
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void insertMsg(ChatDialogInfo chatDialogInfo) {
        adapter.addOrUpdate(chatDialogInfo);
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideRefreshLayout() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void refreshSomeChatDialogEntrance(List<ChatDialogInfo> list) {
        for (ChatDialogInfo chatDialogInfo : list) {
            adapter.addOrUpdate(chatDialogInfo);
        }
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshVideoPhoneLayout(String watchId) {
        // the watch's module switches came anew from the server
        if (presenter != null) {
            presenter.loadSupportVideoCallWatchs();
        }
    }

    /**
     * One entrance per watch whose switch shows (display 0 calls it, 2 gives the module's tip), in
     * the order of the watches; with several watches each names its watch.
     */
    @Override
    public void setVideoPhoneModuleSwitch(int homeWeichat, List<ModuleSwitch> moduleSwitchList) {
        if (homeWeichat != videoCallWatchs.size()) {
            // the answer of an earlier load, for a watch list since changed: the later load's answer follows
            return;
        }
        // the entrances shown take the new switches, so a tap on one as they come again still reaches it
        int shown = 0;
        for (int i = 0; i < moduleSwitchList.size(); i++) {
            final ModuleSwitch moduleSwitch = moduleSwitchList.get(i);
            final WatchAccount watch = videoCallWatchs.get(i);
            if (moduleSwitch == null || moduleSwitch.getDisplay() == null
                    || moduleSwitch.getDisplay() != ModuleSwitchConstant.State.ModuleSwitch_Visible && moduleSwitch.getDisplay() != ModuleSwitchConstant.State.ModuleSwitch_VisibleButUseless) {
                continue;
            }
            TextView entrance = (TextView) videoCallLayout.getChildAt(shown++);
            if (entrance == null) {
                entrance = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.item_home_video_call, videoCallLayout, false);
                videoCallLayout.addView(entrance);
            }
            entrance.setText(homeWeichat == 1 ? getString(R.string.chat_home_video_call)
                    : getString(R.string.chat_home_video_call_watch, watch.getName()));
            entrance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moduleSwitch.getDisplay() == ModuleSwitchConstant.State.ModuleSwitch_Visible) {
                        VideoCallApi.checkClassModeAndStartVideoCalls(getContext(), watch.getWatchId());
                    } else {
                        ModuleSwitchApi.showModuleUselessTipDialog(getActivity(), moduleSwitch);
                    }
                }
            });
        }
        videoCallLayout.removeViews(shown, videoCallLayout.getChildCount() - shown);
    }

    @Override
    public void setSupportVideoCallWatchs(List<WatchAccount> watchAccounts) {
        videoCallWatchs = watchAccounts;
        presenter.loadVideoPhoneModuleSwitch(watchAccounts);
    }
}
