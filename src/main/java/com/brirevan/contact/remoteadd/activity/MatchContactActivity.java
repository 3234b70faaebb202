/*
 * Lists the phone contacts whose numbers matched at least one watch, and lets the user search for
 * a single number. onCreate first shows the result list cached for the current watch. Once contact
 * permission is granted, it reads the address book, sends the numbers to the service, shows the
 * contacts that matched and saves them. Both sources write, through showResults, into the one
 * matchResults list the adapter draws from. The number search and the apply calls share one
 * loading dialog, and a found watch opens SendApplyActivity with the number and the raw search
 * JSON.
 */
package com.brirevan.contact.remoteadd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.contact.R;
import com.brirevan.contact.remoteadd.bean.MatchResult;
import com.brirevan.contact.remoteadd.bean.SearchParams;
import com.brirevan.contact.remoteadd.bean.SearchResult;
import com.brirevan.contact.remoteadd.service.RemoteAddService;
import com.brirevan.contact.remoteadd.service.RemoteAddServiceImpl;
import com.brirevan.contact.remoteadd.util.ContactHelper;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 添加手表好友：用手机通讯录的号码匹配手表（每个号码下列出匹配到的手表，可申请加好友），
 * 或输入号码搜索一块手表，进入发送申请页。
 */
public class MatchContactActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MatchContactActivity";

    TitleBarView titleBarView;
    EditText searchEdit;
    ExpandableListView matchListView;
    TextView emptyText;
    private MatchContactAdapter adapter;
    /**
     * This is the same list instance handed to the adapter in onCreate, so it is only cleared and
     * refilled, never reassigned; a new list would leave the adapter drawing old rows.
     */
    private final List<MatchResult> matchResults = new ArrayList<>();
    private RemoteAddService remoteAddService;
    private LoadingDialog loadingDialog;
    /**
     * Read once in onCreate and sent with every match, save and search request made from this
     * screen.
     */
    private String watchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_contact);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_match_contact_top);
        searchEdit = (EditText) findViewById(R.id.et_match_search_number);
        matchListView = (ExpandableListView) findViewById(R.id.elv_match_contact);
        emptyText = (TextView) findViewById(R.id.tv_match_contact_empty);
        titleBarView.setTitleBarViewTitle(getString(R.string.contact_add_watch_friend));
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.btn_match_search).setOnClickListener(this);
        // Built once and reused by search, onApplyStart, onApplyFinish and releaseDialogs.
        loadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.remote_add_wait_hint)), false);

        watchId = AccountInfoApi.getCurrentWatchId(this);
        remoteAddService = RemoteAddServiceImpl.getInstance(this);
        adapter = new MatchContactAdapter(this, matchResults);
        adapter.setExpandableListView(matchListView);
        matchListView.setAdapter(adapter);

        // Cached results are observed on the main thread and shown only while matchResults is
        // still empty, so a network match that finished first is not overwritten by older cached
        // rows.
        remoteAddService.readMatchResultAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MatchResult>>() {
                    @Override
                    public void call(List<MatchResult> results) {
                        if (matchResults.isEmpty()) {
                            showResults(results);
                        }
                    }
                });
        // The fresh match runs only with contact permission; when it is refused, the permission
        // dialog is shown and the screen keeps whatever the cache produced.
        PermissionUtil.requestContactPermission(this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean granted) {
                if (granted) {
                    matchPhoneContacts();
                } else {
                    DialogUtil.showDialog(PermissionDialog.showContactPermissionDialog(MatchContactActivity.this));
                }
            }
        });
    }

    /**
     * Every number of the phone's address book is matched; the numbers with watches are shown and
     * kept for the next visit.
     */
    private void matchPhoneContacts() {
        // Empty numbers are dropped and repeats removed in first-seen order, e.g. ["123", "",
        // "123", "456"] becomes ["123", "456"].
        final List<String> numbers = new ArrayList<>();
        for (String number : ContactHelper.getPhoneContacts(this)) {
            if (!TextUtils.isEmpty(number) && !numbers.contains(number)) {
                numbers.add(number);
            }
        }
        // With no usable number nothing is sent; re-showing matchResults only refreshes the
        // empty-text visibility for whatever the cache filled in.
        if (numbers.isEmpty()) {
            showResults(matchResults);
            return;
        }
        remoteAddService.matchContact(watchId, numbers)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<MatchResult>>() {
                    @Override
                    public void onNext(List<MatchResult> results) {
                        super.onNext(results);
                        // Contacts whose watchList is null or empty are dropped, so only numbers
                        // with at least one watch are shown and saved.
                        List<MatchResult> matched = new ArrayList<>();
                        for (MatchResult result : results) {
                            if (result.getWatchList() != null && !result.getWatchList().isEmpty()) {
                                matched.add(result);
                            }
                        }
                        showResults(matched);
                        // The full number list is saved together with the matched subset, and the
                        // save's outcome is not observed.
                        remoteAddService.saveToDatabaseAsync(watchId, numbers, matched).subscribe();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.w(TAG, "match contact fail: " + codeWapper.code);
                        // On failure the list already on screen, cached or empty, is kept and
                        // re-shown so the empty text is set.
                        showResults(matchResults);
                    }
                });
    }

    private void showResults(List<MatchResult> results) {
        // The input is copied before clearing because callers pass matchResults itself; clearing
        // first would empty the source and addAll would add nothing. A null input counts as empty.
        List<MatchResult> copy = new ArrayList<>(results == null ? new ArrayList<MatchResult>() : results);
        matchResults.clear();
        matchResults.addAll(copy);
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(matchResults.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.btn_match_search) {
            // Only space characters are removed, so "138 0013" is searched as "1380013"; other
            // whitespace stays.
            search(searchEdit.getText().toString().replaceAll(" ", ""));
        }
    }

    private void search(final String number) {
        // Input that is empty after stripping gives a hint toast and sends no request.
        if (TextUtils.isEmpty(number)) {
            ToastUtil.toastNormal(R.string.please_input_number, Toast.LENGTH_SHORT);
            return;
        }
        SearchParams params = new SearchParams();
        params.setWatchId(watchId);
        params.setNumber(number);
        // Shown before the request and dismissed first in both callbacks, whatever the outcome.
        DialogUtil.showDialog(loadingDialog);
        remoteAddService.searchFriend(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        DialogUtil.dismissDialog(loadingDialog);
                        // The untyped response is serialised again and parsed as SearchResult; the
                        // same JSON string, not the parsed object, is what SendApplyActivity
                        // receives.
                        String json = JSONUtil.toJSON(o);
                        SearchResult result = JSONUtil.fromJSON(json, SearchResult.class);
                        // A missing result or an empty watchId counts as not found.
                        if (result == null || TextUtils.isEmpty(result.getWatchId())) {
                            ToastUtil.toastNormal(R.string.remote_add_search_not_found, Toast.LENGTH_SHORT);
                            return;
                        }
                        Intent intent = new Intent(MatchContactActivity.this, SendApplyActivity.class);
                        intent.putExtra("number", number);
                        intent.putExtra("searchResult", json);
                        startActivity(intent);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(loadingDialog);
                        // Code 1104 gives the same not-found message as an empty result, and 1105
                        // the already-friend message. Any other code is appended to the generic
                        // failure text, e.g. 500 shows the operation_fail string followed by 500.
                        switch (codeWapper.code) {
                            case ErrorCode.NETWORK_ERROR:
                                ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                                break;
                            case 1104:
                                ToastUtil.toastNormal(R.string.remote_add_search_not_found, Toast.LENGTH_SHORT);
                                break;
                            case 1105:
                                ToastUtil.toastNormal(R.string.remote_add_search_already_friend, Toast.LENGTH_SHORT);
                                break;
                            default:
                                ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                                break;
                        }
                    }
                });
    }

    /**
     * 列表中点了"添加"，等待申请结果
     */
    public void onApplyStart() {
        DialogUtil.showDialog(loadingDialog);
    }

    /**
     * Closes the dialog opened by onApplyStart; search uses the same dialog, so a search and an
     * apply running at once share one indicator.
     */
    public void onApplyFinish() {
        DialogUtil.dismissDialog(loadingDialog);
    }

    /**
     * Dismisses the shared loading dialog when BaseActivity releases its dialogs.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(loadingDialog);
    }
}
