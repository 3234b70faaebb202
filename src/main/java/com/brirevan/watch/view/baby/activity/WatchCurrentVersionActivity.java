/*
 * Shows the current watch's firmware version in a title and fetches its release notes into a list.
 * onCreate binds views with ButterKnife, reads the current watch from StateManager, builds the
 * title from firmware and build time, then asks WatchSoftVer for the version detail by watch id.
 * The callback turns the JSON reply into a list of lines, with the title first, then each release
 * entry, then a blank line. That list feeds WatchUpdataDetailAdapter and sets the header margins.
 */
package com.brirevan.watch.view.baby.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.baby.controller.WatchSoftVer;
import com.brirevan.watch.view.baby.widget.WatchUpdataDetailAdapter;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchCurrentVersionActivity extends BaseActivity {

    /**
     * A build time containing this separator is not treated as an epoch value, and only the bare
     * firmware string is shown.
     */
    private  static final String VERSION_SEPARATOR = "/";
    @Bind(R.id.rcv_watch_version_show_detail)
    RecyclerView crvShowDetail;
    @Bind(R.id.tv_version_title)
    TextView tvVersionTitle;
    @Bind(R.id.rl_current_version_title)
    RelativeLayout rlCurrentVersionTitle;

    private WatchAccount watchAccount;
    private Context context;
    /**
     * Lines for the adapter; created in loadVersionDetail before the request, so the callbacks can
     * always use it.
     */
    private ArrayList<String> versionDetailList;//版本更新详情
    /**
     * Stays null when no firmware text could be built, which selects the failure title.
     */
    private String versionNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_version_detail);
        ButterKnife.bind(this);
        context = this;
        initData();
        updateVersionTitle();
        loadVersionDetail();
    }

    private void initData() {
        //获取当前手表的相关信息
        StateManager stateManager = StateManager.getInstance();
        watchAccount = stateManager.getCurrentWatch(context);
    }

    /**
     * 标题栏里添加版本号信息
     */
    private void updateVersionTitle() {

        // Without a watch the title keeps its layout text.
        if (watchAccount == null)
            return;

        String version = context.getResources().getString(R.string.watchversion_activity_version_2);
        String versionTime = watchAccount.getVersionBuildTime();

        LogUtil.e("versionTime:" + watchAccount.getVersionBuildTime());

        if (versionTime == null) {
            versionNumber = watchAccount.getFirmware();
        } else {
            // Otherwise the build time is read as epoch seconds, multiplied by 1000 to
            // milliseconds and formatted as yyMMdd. Firmware "1.0" then becomes "1.0_" followed by
            // six date digits. A non-numeric value is caught, and versionNumber stays unset.
            try {
                if (versionTime.contains(VERSION_SEPARATOR)) {
                    versionNumber = watchAccount.getFirmware();
                } else {
                    versionNumber = watchAccount.getFirmware() + "_" + DateFormatUtil.format("yyMMdd", Long.parseLong(versionTime) * 1000);
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }

        String tvTitle = null;
        if (versionNumber == null) {
            tvTitle = context.getResources().getString(R.string.watchversion_activity_version_4);//获取失败
        } else {
            // Success title is the localized version label, then "V", then the version number.
            tvTitle = version + "V" + versionNumber;//获取成功之后，显示文字
        }
        tvVersionTitle.setText(tvTitle);
        LogUtil.i("tvVersionTitle = " + tvTitle);
    }


    /**
     * 获取版本更新详情
     */
    private void loadVersionDetail() {
        // No request without a watch id; the list then has no adapter.
        if (watchAccount == null || watchAccount.getWatchId() == null) {
            return;
        }

        versionDetailList = new ArrayList<>();
        crvShowDetail.setLayoutManager(new LinearLayoutManager(context));
        WatchSoftVer.requestWatchVersionDetail(context, watchAccount.getWatchId(), new WatchSoftVer.GetWatchVersionDetailListener() {
            @Override
            public void getDetailSuccess(Object object) {
                LogUtil.e("object = " + object);
                if(object!=null){
                    String title = null;
                    JSONArray jsonArray = null;
                    try {
                        // The reply's string form must be a JSON object with a "title" string and
                        // a "release" value that is itself a JSON array text. A missing key or bad
                        // JSON throws and is only logged, leaving the list without an adapter.
                        JSONObject objectNew = new JSONObject(object.toString());
                        title = objectNew.getString("title");
                        String release = objectNew.getString("release");
                        jsonArray = new JSONArray(release);
                        if (title != null)
                            versionDetailList.add(title);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (jsonArray.get(i) != null) {
                                versionDetailList.add(jsonArray.get(i).toString());
                            }
                        }
                        // The header layout params are changed in place: 16 dp top and 8 dp bottom
                        // when notes exist, against 16 dp top only in the empty cases.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlCurrentVersionTitle.getLayoutParams();
                        params.setMargins(0, DimenUtil.dp2Px(context, 16), 0, DimenUtil.dp2Px(context, 8));
                        // Trailing empty entry appended after the release lines.
                        versionDetailList.add("");
                        crvShowDetail.setAdapter(new WatchUpdataDetailAdapter(context,versionDetailList));
                    } catch (JSONException e) {
                        LogUtil.e(e);
                    }
                }else{
                    // A null reply is treated like fail code 1: the list is shown empty.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlCurrentVersionTitle.getLayoutParams();
                    params.setMargins(0,DimenUtil.dp2Px(context,16),0,0);
                    versionDetailList.clear();
                    crvShowDetail.setAdapter(new WatchUpdataDetailAdapter(context,versionDetailList));
                }
            }
            @Override
            public void getDetailFail(int code) {
                LogUtil.e("getDetailFail = " + code);
                // Only code 1 clears and shows an empty list; any other code is just logged and
                // leaves the list as it was.
                if(code==1){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlCurrentVersionTitle.getLayoutParams();
                    params.setMargins(0,DimenUtil.dp2Px(context,16),0,0);
                    versionDetailList.clear();
                    crvShowDetail.setAdapter(new WatchUpdataDetailAdapter(context,versionDetailList));
                }else{
                    LogUtil.e("getDetailFail"+code);
                }
            }
        });

    }

    /**
     * Nothing to release; this page creates no dialogs.
     */
    @Override
    protected void releaseDialogs() {

    }

}
