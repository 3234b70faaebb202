/*
 * Lists the languages the current watch supports and saves a new choice right away. onCreate loads
 * the list for the current watch, attaches the adapter and the row listener, then takes the
 * watch's stored language as both oldLanguage and currentLanguage. Tapping a different row updates
 * currentLanguage and its highlight. markLanguageChanged then requests an update with
 * changeBabyInfo(18) whenever currentLanguage differs from oldLanguage, and getWatchAccount writes
 * currentLanguage into the account. Both a successful and a failed save set a result and close the
 * screen.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.view.baby.activity.BabySetBaseActivity;
import com.brirevan.watch.view.watchsetting.adapter.WatchLanguageAdapter;
import com.brirevan.watch.view.watchsetting.bean.WatchLanguageBean;
import com.brirevan.watch.view.watchsetting.controller.WatchLanguageZoneUtil;

import java.util.List;

/**
 * 语言设置界面
 */
public class WatchLanguageActivity extends BabySetBaseActivity {

    @Bind(R.id.watch_language_list)
    ListView languageListView;

    @Bind(R.id.titleBar_watch_language_top)
    TitleBarView titleBarView;

    private List<WatchLanguageBean> languageList;
    private WatchLanguageAdapter languageAdapter;

    /**
     * 表语言
     */
    private String oldLanguage = "";
    /**
     * Both fields start as "", so the first initCurrentLanguage call takes the branch that copies
     * the stored language into both of them.
     */
    private String currentLanguage = "";
    private String currentWatchId;
    private WatchAccount currentWatchAccount;

    /**
     * 点击语言后进行切换
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the row that is already selected does nothing, and a null currentLanguage
            // blocks any change.
            if (currentLanguage != null && !currentLanguage.equals(languageList.get(position).getLanguageId())) {
                currentLanguage = languageList.get(position).getLanguageId();
                LogUtil.i("mCurrentLanguage=" + currentLanguage);
                languageAdapter.setSelectedLanguageId(currentLanguage);
                languageAdapter.notifyDataSetChanged();
                // There is no confirm step: each switch to a new row sends an update at once.
                markLanguageChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_language);
        ButterKnife.bind(this);

        // The order matters. languageList must exist before initView builds the adapter, and the
        // adapter must exist before initCurrentLanguage selects a row in it.
        loadLanguageList();
        initView();
        initCurrentLanguage();

    }

    private void loadLanguageList() {
        languageList = WatchLanguageZoneUtil.getWatchLanguageList(this, AccountInfoApi.getCurrentWatch(this));
    }

    private void initView(){

        languageAdapter = new WatchLanguageAdapter(this,languageList);
        languageListView.setOnItemClickListener(mItemClickListener);
        languageListView.setAdapter(languageAdapter);
    }

    /**
     * 初始化语言
     */
    private void initCurrentLanguage() {
        currentWatchAccount = AccountInfoApi.getCurrentWatch(this);
        if (null != currentWatchAccount) {
            currentWatchId = currentWatchAccount.getWatchId();
            // 如果旧语言和当前选中的语言不一致,且手表账号的语言不为空，则以手表账号的语言作为旧语言
            if (!oldLanguage.equals(currentLanguage)
                    && currentWatchAccount.getLanguage() != null) {
                oldLanguage = currentWatchAccount.getLanguage();
            } else if (currentWatchAccount.getLanguage() != null) {
                currentLanguage = currentWatchAccount.getLanguage();
                oldLanguage = currentLanguage;
            }
            LogUtil.i("currentWatchId = " + currentWatchId + "---mCurrentLanguage = "
                    + currentLanguage + "----mOldLanguage----" + oldLanguage);
        } else {
            LogUtil.e("数据初始化失败");
        }

        // On first load oldLanguage equals currentLanguage, so no request is sent. A request is
        // sent only if they still differ after a refresh.
        markLanguageChanged();

        // 通知界面更新索引
        languageAdapter.setSelectedLanguageId(currentLanguage);
    }

    @OnClick(R.id.iv_titleBarView_left)
    void onClick(View v) {
        WatchSetBeh.reportWatchSettingClick(this, v.getId());
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                back(v);
                break;
            default:
                LogUtil.i("invalid click");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * 标记语言变化
     */
    private void markLanguageChanged() {
        if (currentWatchAccount != null && currentLanguage != null && !currentLanguage.equals(oldLanguage)) {
            changeBabyInfo(18);
        }
    }

    @Override
    protected void onWatchAccountChanged(WatchAccount info) {
        LogUtil.d("watchAccount change");
        if (info.getWatchId() == null) {
            LogUtil.d("watchId is null");
            return;
        }

        if (!info.getWatchId().equals(currentWatchId)) {
            LogUtil.i("非当前表的数据变化");
            return;
        }

        // Refreshes without a language are ignored, so the selection is not reset from them.
        if (info.getLanguage() == null) {
            return;
        }

        initCurrentLanguage();
    }

    @Override
    protected WatchAccount getWatchAccount() {
        LogUtil.d("----mCurrentLanguage----"+currentLanguage);
        // The cached account object itself is changed, so currentWatchAccount keeps the selected
        // language.
        currentWatchAccount.setLanguage(currentLanguage);
        return currentWatchAccount;
    }

    @Override
    protected void onBabyInfoUpdated() {
        // Unlike TimeAspectActivity, this calls the base handler first, and the failure path below
        // keeps the new selection rather than reverting it.
        super.onBabyInfoUpdated();
        LogUtil.d("saveSuccess");
        setResultAndFinish(true);
    }

    @Override
    protected void onBabyInfoUpdateFailed(CodeWapper codeWapper) {
        super.onBabyInfoUpdateFailed(codeWapper);
        LogUtil.d("saveFail");
        setResultAndFinish(false);
    }

    /**
     * 设置返回结果并关闭Activity
     * @param isShow 父界面更新是否显示头像
     */
    private void setResultAndFinish(boolean isShow) {
        // The result code is always RESULT_OK. Success or failure is carried only by the isShow
        // extra.
        Intent intent = new Intent();
        intent.putExtra("isShow", isShow);
        setResult(RESULT_OK, intent);
        finish();
    }
}
