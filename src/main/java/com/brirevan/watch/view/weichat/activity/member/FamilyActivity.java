/*
 * Shows the members of the current family chat grouped by watch, and lets the user remove watches
 * from a merged chat, merge more watches or clear the chat records. The dialog id starts from
 * ChattingCacheManager and is replaced after a removal or a merge. Every onResume calls loadData,
 * which counts the dialog's watches to choose between a per-watch list with edit mode and one flat
 * member list, and separately decides which footer entries show. Edit mode is held by
 * FamilyAdapter; the title bar's right text mirrors it.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.api.ContactApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.weichat.RemoveResult;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.WatchFamily;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.manager.WeiChatDataClearManager;
import com.brirevan.watch.view.weichat.observe.ChatModuleObserverManager;
import com.brirevan.watch.view.weichat.view.FamilyMemberView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.Observer;
import rx.Subscriber;

/**
 * 家庭群聊的成员：按手表分组显示成员头像。合并了多只手表的群聊可编辑，移出其中的手表；
 * 底部可以合并更多手表（进入合并界面）和清空聊天记录
 */
public class FamilyActivity extends BaseActivity implements FamilyFooterView.OnFooterClickListener {

    public static final String TAG = "FamilyActivity";

    /**
     * Request code for MergerActivity, checked again in onActivityResult.
     */
    private static final int REQUEST_MERGE = 1;

    private TitleBarView titleBarView;
    private RecyclerView familyRv;
    private FamilyAdapter familyAdapter;
    private FamilyFooterView footerView;
    private TextView headerTitle;
    private MemberPresenter presenter;
    /**
     * Null when no dialog is current; loadData then only logs and returns.
     */
    private Long dialogId;
    /**
     * Set by showFamilies; toggleEditMode acts only when this is true.
     */
    private boolean mergedFamily;
    private Dialog clearDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_family);
        presenter = new MemberPresenter();
        // Read once here; afterwards only removeWatch and onActivityResult change it.
        dialogId = ChattingCacheManager.getInstance().getCurrentDialogId();
        initTitleBar();
        initList();
        footerView = (FamilyFooterView) findViewById(R.id.fv_chat_family_footer);
        footerView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also picks up a dialog id set in onActivityResult, which
        // Android runs before onResume when MergerActivity returns.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the click support attached to the list in initList.
        FamilyItemClickSupport.removeFrom(familyRv);
        // Cancels the subscriptions registered under TAG with RxLifeManager.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(clearDialog);
    }

    private void initTitleBar() {
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_chat_family_top);
        titleBarView.setTitleBarViewTitle(getString(R.string.chat_family_title));
        titleBarView.setRightTextViewText(getString(R.string.chat_family_edit));
        // Hidden until showFamilies finds that the chat merges more than one watch.
        titleBarView.setRightTvVisibleOrInvisible(false);
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });
    }

    private void initList() {
        familyRv = (RecyclerView) findViewById(R.id.rv_chat_family);
        familyRv.setLayoutManager(new LinearLayoutManager(this));
        familyAdapter = new FamilyAdapter(this);
        View header = View.inflate(this, R.layout.item_chat_family_header, null);
        headerTitle = (TextView) header.findViewById(R.id.tv_chat_family_header);
        familyAdapter.addHeaderView(header);
        familyAdapter.setOnHeadClickedListener(new FamilyMemberView.OnHeadClickedListener() {
            @Override
            public void onHeadClicked(WatchFamily family, ChatMember member) {
                // the "+" entry adds a family member to the watch's contacts
                if (member != null && member.getAccountType() == 2) {
                    startActivity(ContactApi.getContactNewActivityIntent(FamilyActivity.this));
                }
            }
        });
        familyRv.setAdapter(familyAdapter);
        FamilyItemClickSupport.getOrCreate(familyRv).setOnItemClickListener(new FamilyItemClickSupport.OnItemClickListener() {
            @Override
            public void onDeleteClicked(RecyclerView parent, int position, View v) {
                // Delete clicks outside edit mode are ignored.
                if (!familyAdapter.isInEditMode()) {
                    return;
                }
                WatchFamily family = familyAdapter.getItem(position);
                // getItem may give null; nothing is removed then.
                if (family != null) {
                    removeWatch(family.getWatchId());
                }
            }
        });
    }

    /**
     * A chat that merged several watches lists them one group each and can be edited; otherwise
     * all members are one group.
     */
    private void loadData() {
        if (dialogId == null) {
            LogUtil.w(TAG, "no dialog of the chat");
            return;
        }
        headerTitle.setText(WeiChatHandler.getDialogTitle(this, dialogId));
        presenter.countDialogMembers(dialogId, new Observer<Integer>() {
            // Records whether onNext ran, so that a count completing with no value still shows the
            // members as a chat that is not merged. An error only logs and shows nothing.
            boolean counted;

            @Override
            public void onCompleted() {
                if (!counted) {
                    showFamilies(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, e);
            }

            @Override
            public void onNext(Integer watchCount) {
                counted = true;
                // A count of 2 shows one group per watch with editing offered; a count of 1 shows
                // a single member list.
                showFamilies(watchCount > 1);
            }
        });
        presenter.hasMergeableWatch(dialogId, new Observer<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, e);
            }

            @Override
            public void onNext(Boolean hasMergeableWatch) {
                // With a mergeable watch the whole footer shows; otherwise only the add-watch
                // entry is hidden.
                if (hasMergeableWatch) {
                    footerView.showFooter();
                } else {
                    footerView.hideAddWatch();
                }
            }
        });
    }

    private void showFamilies(boolean merged) {
        mergedFamily = merged;
        titleBarView.setRightTvVisibleOrInvisible(merged);
        Subscriber<List<WatchFamily>> subscriber = new Subscriber<List<WatchFamily>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, e);
            }

            @Override
            public void onNext(List<WatchFamily> families) {
                // A freshly loaded list always starts outside edit mode, and the right text is
                // reset to match.
                familyAdapter.setEditMode(false);
                titleBarView.setRightTextViewText(getString(R.string.chat_family_edit));
                familyAdapter.fillList(families);
            }
        };
        // Both loads feed the same subscriber, so the adapter is filled the same way either way.
        if (merged) {
            presenter.getWatchFamilyList(this, dialogId, subscriber);
        } else {
            presenter.getFamilyChatMembers(this, dialogId, subscriber);
        }
    }

    private void toggleEditMode() {
        if (!mergedFamily) {
            return;
        }
        // In edit mode a tap sets edit to false, calls exitEditMode and restores the edit label;
        // outside it, the reverse, with the done label.
        boolean edit = !familyAdapter.isInEditMode();
        familyAdapter.setEditMode(edit);
        if (edit) {
            familyAdapter.enterEditMode();
            titleBarView.setRightTextViewText(getString(R.string.chat_family_done));
        } else {
            familyAdapter.exitEditMode();
            titleBarView.setRightTextViewText(getString(R.string.chat_family_edit));
        }
    }

    /**
     * Takes the watch out of the merged chat; the chat screen then shows the family dialog the
     * current watch is in.
     */
    private void removeWatch(final String watchId) {
        presenter.removeWatchFromDialog(watchId, new MemberPresenter.RemoveCallback() {
            @Override
            public void onSuccess(RemoveResult result) {
                String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
                // The screen follows the current watch: if that watch has a dialog, it becomes
                // this screen's dialog; otherwise the old id is kept.
                Long currentDialogId = WeiChatHandler.getDialogIdByWatchId(FamilyActivity.this, currentWatchId);
                if (currentDialogId != null) {
                    dialogId = currentDialogId;
                }
                // Observers get the possibly new dialog id before the list reloads with it.
                ChatModuleObserverManager.getInstance().notifyObservers(dialogId, 4);
                loadData();
            }

            @Override
            public void onFailure(int code) {
                // On failure only a toast shows; the list and dialog id stay as they were.
                ToastUtil.toastNormal(R.string.chat_family_remove_fail, ToastUtil.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onAddWatchClicked() {
        // The merged dialog id comes back in onActivityResult.
        startActivityForResult(new Intent(this, MergerActivity.class), REQUEST_MERGE);
    }

    /**
     * Clears the chat records of the current watch after the user confirms.
     */
    @Override
    public void onClearCacheClicked() {
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(getString(R.string.chat_family_clear_records),
                getString(R.string.chat_family_clear_records_tip), getString(R.string.cancel), getString(R.string.sure));
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // Clears by the current watch id from ChattingCacheManager, not by dialogId.
                WeiChatDataClearManager.clearWatchDialog(getApplicationContext(),
                        ChattingCacheManager.getInstance().getWatchId());
                ChatModuleObserverManager.getInstance().notifyObservers("", 7);
                ToastUtil.toastNormal(R.string.chat_family_clear_records_done, ToastUtil.LENGTH_SHORT);
            }
        });
        // Stored in clearDialog so releaseDialogs can dismiss it later.
        clearDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false);
        DialogUtil.showDialog(clearDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MERGE && resultCode == Activity.RESULT_OK && data != null) {
            long mergedDialogId = data.getLongExtra(MergerActivity.familyDialogIdKey, 0L);
            // 0 means the result carried no id, and the old dialogId is kept; onResume then
            // reloads with whichever id stands.
            if (mergedDialogId != 0L) {
                dialogId = mergedDialogId;
            }
        }
    }
}
