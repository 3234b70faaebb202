/*
 * Builds the footer of the family member list: an add-watch row, a clear-chat-history button, and
 * up to four round head images of other watches. Clicks on the two buttons go to one
 * OnFooterClickListener. Head images come from an Rx pipeline in which getMemberHeads maps the
 * account's watches to local head file paths and showMemberHeads fills the head slots on the main
 * thread. The slots start as ViewStubs and are inflated on first use, and loadMemberHeads hides
 * the previous heads before each load.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.common.util.ObjectUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.dialog.DialogAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 微聊家人详情页尾部，包含添加设备相关子部件
 *
 */

public class FamilyFooterView extends LinearLayout {

    private static final String TAG = "FamilyFooterView";

    /**
     * Matches the number of slots added in initHeadViews; showMemberHeads uses it to fill slots
     * from the end.
     */
    private final static int MAX_HEAD_COUNT = 4;

    private ViewGroup container;

    /**
     * 保存头像的控件，最多4个
     */
    @NonNull
    private List<View> headViews = new ArrayList<>(MAX_HEAD_COUNT);

    /**
     * 添加设备布局
     */
    private View addWatchLayout;

    /**
     * 添加设备下划线
     */
    private View addWatchUnderline;

    /**
     * Null until setOnClickListener is called; clicks before then are ignored.
     */
    private OnFooterClickListener footerClickListener;

    interface OnFooterClickListener {
        /**
         * 添加设备被点击
         */
        void onAddWatchClicked();

        /**
         * 清除聊天记录被点击
         */
        void onClearCacheClicked();
    }

    public FamilyFooterView(Context context) {
        super(context);

        initView();
    }

    public FamilyFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        // The layout is attached to this view, so the findViewById calls in initHeadViews can find
        // the stubs; initHeadViews must therefore run after this inflate.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_family_member_footer, this, true);

        initHeadViews();

        addWatchLayout = contentView.findViewById(R.id.rl_add_watch_rl);
        addWatchUnderline = contentView.findViewById(R.id.view_add_watch_underline);
        View clearCacheBtn = contentView.findViewById(R.id.tv_clear_cache_tv);

        // One shared listener dispatches by view id. The clear-cache click records a behavior
        // event after it notifies the listener.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footerClickListener == null) {
                    return;
                }

                if (v.getId() == R.id.rl_add_watch_rl) {
                    footerClickListener.onAddWatchClicked();
                }
                if (v.getId() == R.id.tv_clear_cache_tv) {
                    footerClickListener.onClearCacheClicked();
                    BehaviorUtil.clickEvent(getContext(),"Chat_ClearRecord", "weichat", null);
                }
            }
        };

        addWatchLayout.setOnClickListener(onClickListener);
        clearCacheBtn.setOnClickListener(onClickListener);
    }

    /**
     * 通过绑定关系信息获取该群组中成员头像的保存地址
     *
     * @return 群组成员头像
     */
    @NonNull
    private Observable<List<String>> getMemberHeads() {
        final Context context = getContext().getApplicationContext();
        // The map step runs on whatever thread the source emits on; only delivery is moved to the
        // main thread, in showMemberHeads.
        return StateManager.getInstance().getAllWatchesAsync(context)
                .map(new Func1<List<WatchAccount>, List<String>>() {
                    @Override
                    public List<String> call(List<WatchAccount> accounts) {
                        String mobileId = AccountInfoApi.getMobileId(context);
                        // Looks up the open watch's dialog and its members, so that watches
                        // already in that chat can be left out below.
                        String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
                        Long currentDialogId = WeiChatHandler.getDialogIdByWatchId(getContext(), currentWatchId);
                        List<DialogAccount> chatMembers = DialogAccountServiceImpl.getInstance(context).getDialogAccounts(currentDialogId);
                        // A null account list gives null, which onNext ignores, so the heads stay
                        // hidden.
                        if (accounts == null) {
                            return null;
                        }
                        List<String> headPaths = new ArrayList<>();

                        for (WatchAccount account : accounts) {
                            // 过滤不应在合并界面出现的手表
                            if(FunSupportUtil.needFilterOnMergeActivity(account)){
                                continue;
                            }

                            String memberWatchId = account.getWatchId();

                            MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context, mobileId,
                                    memberWatchId);

                            // Keeps a watch only if it has a binding record with a bind type and
                            // is not the current watch. The record's watch must also be either the
                            // current watch or absent from the dialog's members.
                            if (mobileWatch != null && mobileWatch.getBindType() != null
                                    && (currentWatchId.equals(mobileWatch.getWatchId())
                                    || !WeiChatHandler.isWatchInDialogAccounts(chatMembers, mobileWatch.getWatchId()))
                                    && !memberWatchId.equals(currentWatchId)) {
                                // The path is added whether or not the file exists;
                                // showMemberHeads falls back to a default image when the file is
                                // missing.
                                String localPath = PhoneFolderManager.getHeadImagePath(memberWatchId);
                                headPaths.add(localPath);
                            }
                        }
                        return headPaths;
                    }
                });
    }

    /**
     * 加载群成员的头像
     */
    public void loadMemberHeads() {
        // Hides the previously shown heads first, so slots this load does not refill stay hidden.
        hideHeadViews();
        showMemberHeads(getMemberHeads());
    }

    /**
     * 显示头像文件
     * @param observable
     */
    private void showMemberHeads(@NonNull Observable<List<String>> observable) {
        LogUtil.d(TAG, "showFamilyMemberHeadImage: ");
        ObjectUtils.requireNonNull(observable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("show familyMemberHeadImage error: " + e.getMessage());
                    }

                    @Override
                    public void onNext(@Nullable List<String> heads) {
                        LogUtil.d( "showFamilyMemberHeadImage: heads=" + heads);
                        if(heads == null){
                            return ;
                        }
                        try {
                            int startIndex;
                            {
                                // Right-aligns the heads in the slots. With 2 heads, startIndex is
                                // 2 and slots 2 and 3 are filled. With more than four heads,
                                // startIndex is negative, so the first headViews.get throws, the
                                // catch logs it and nothing is shown.
                                startIndex = MAX_HEAD_COUNT - heads.size();
                            }

                            for (String headImage : heads) {
                                View view = headViews.get(startIndex++);
                                // On first use the stub is inflated and the inflated view is
                                // stored at the same index (startIndex has already been advanced,
                                // hence the minus one), so later loads take the setVisibility
                                // branch.
                                if (view instanceof ViewStub) {
                                    view = ((ViewStub) view).inflate();
                                    headViews.set(startIndex -1, view);
                                } else {
                                    view.setVisibility(VISIBLE);
                                }

                                // The cast assumes each stub inflates to a SimpleDraweeView;
                                // hideHeadViews relies on the same type.
                                FrescoUtil.Builder builder = FrescoUtil.with((SimpleDraweeView) view).setAsCircle();

                                File file = new File(headImage);
                                // A missing path, or one that is not a regular file, falls back to
                                // the default head drawable.
                                if (file.exists() && file.isFile()) {
                                    builder.load(headImage);
                                } else {
                                    builder.load(R.drawable.bab_head);
                                }
                            }
                        } catch (IndexOutOfBoundsException e) {
                            LogUtil.e( "showFamilyMemberHeadImage: ", "获得的图片超过四张!!: " + e.getMessage());
                        }
                    }
                });
    }

    private void initHeadViews() {
        // This order sets the slot indexes 0 to 3 that showMemberHeads uses.
        headViews.add(findViewById(R.id.stub_family_head0));
        headViews.add(findViewById(R.id.stub_family_head1));
        headViews.add(findViewById(R.id.stub_family_head2));
        headViews.add(findViewById(R.id.stub_family_head3));
    }

    public void setOnClickListener(OnFooterClickListener onClickListener) {
        this.footerClickListener = onClickListener;
    }

    /**
     * Hides the add-watch row and its underline together; showFooter restores both.
     */
    public void hideAddWatch() {
        addWatchLayout.setVisibility(GONE);
        addWatchUnderline.setVisibility(GONE);
    }

    private void hideHeadViews() {
        for (View view : headViews) {
            // Stubs that were never inflated are skipped, since they take no space until inflated.
            if (view instanceof SimpleDraweeView) {
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * Reloads the heads each time the footer is shown, as well as showing the add-watch row again.
     */
    public void showFooter() {
        loadMemberHeads();
        addWatchLayout.setVisibility(VISIBLE);
        addWatchUnderline.setVisibility(VISIBLE);
    }

}
