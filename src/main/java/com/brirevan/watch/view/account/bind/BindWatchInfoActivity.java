/*
 * Shows which carriers a watch supports, along with its picture, model and bind number, then moves
 * on to choosing a relation. initData reads a JSON string from the EXTRA_WATCH_ID extra into a
 * WatchAccount. initView sets default texts and a default image, then overrides them according to
 * the watch's model. The title bar's right button opens SelectApplyRelationActivity with the watch
 * id and model. If the extra is missing, empty or yields no account, only the defaults show and
 * the next screen gets null for both values.
 */
package com.brirevan.watch.view.account.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.R;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.watch.util.JSONUtil;

/**
 * 手表信息
 */
public class BindWatchInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The value read under this key is the whole WatchAccount as JSON, not a bare id.
     */
    public static final String EXTRA_WATCH_ID = "extra.watchId";

    @Bind(R.id.title_bar)
    TitleBarView titleBar;

    @Bind(R.id.tv_watch_info_title)
    TextView mTitleTextView;

    @Bind(R.id.tv_watch_info_subtitle)
    TextView mSubtitleTextView;

    @Bind(R.id.iv_watch_info)
    ImageView mWatchImageView;

    @Bind(R.id.tv_watch_model)
    TextView mModelTextView;

    @Bind(R.id.tv_watch_bind_number)
    TextView mBindNumberTextView;

    /**
     * Copied from watchAccount in initData, and stays null whenever watchAccount does.
     */
    private String mWatchId;
    private WatchAccount watchAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_watch_info);
        ButterKnife.bind(this);
        // initData must run first, since initView reads watchAccount.
        initData();
        initView();
        // Only the title bar's right button is wired to onClick.
        titleBar.setRightOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String watchJsonStr = intent.getStringExtra(EXTRA_WATCH_ID);
            if (!TextUtils.isEmpty(watchJsonStr)) {
                // A null result from fromJSON leaves both watchAccount and mWatchId null.
                watchAccount = JSONUtil.fromJSON(watchJsonStr, WatchAccount.class);
                if (watchAccount != null){
                    mWatchId = watchAccount.getWatchId();
                }
            }
        }
    }


    private void initView() {
        // These are the defaults for every watch. The model branches below replace some of them,
        // and when there is no account these are all that is shown.
        mTitleTextView.setText(R.string.only_support_union_and_mobile);
        mSubtitleTextView.setText(R.string.tip_y_series_caller_id_display_were_needed);
        mWatchImageView.setImageResource(R.drawable.register_binding_other);
        if (watchAccount != null) {
            String innerModel = watchAccount.getInnerModel();
            // 根据机型设置i手表图片
            if (FunSupportUtil.isY01ByInnerModel(innerModel)) {
                mWatchImageView.setImageResource(R.drawable.register_binding_y01);
            } else if (FunSupportUtil.isI2CByInnerModel(innerModel)) {
                mWatchImageView.setImageResource(R.drawable.register_binding_y01s);
                mTitleTextView.setText(R.string.support_china_mobile_only);
            } else if (FunSupportUtil.isY1AByInnerModel(innerModel)) {
                mWatchImageView.setImageResource(R.drawable.register_binding_y01a);
                mTitleTextView.setText(R.string.support_china_mobile_only);
            } else if (FunSupportUtil.isY02ByInnerModel(innerModel)) {
                mWatchImageView.setImageResource(R.drawable.register_binding_y02);
            } else if(FunSupportUtil.isY03ByInnerModel(innerModel)){
                mWatchImageView.setImageResource(R.drawable.register_binding_y03);
            } else if (FunSupportUtil.isI12ByInnerModel(innerModel)) {
                mWatchImageView.setImageResource(R.drawable.register_binding_z2);
                mTitleTextView.setText(R.string.support_china_mobile_only);
            } else if (FunSupportUtil.isI11ByInnerModel(innerModel)) {
                // The isI11 and isI13 branches differ only in picture. Both set the z3 title and
                // the z-series subtitle, and force the subtitle visible.
                mWatchImageView.setImageResource(R.drawable.register_binding_z3);
                mTitleTextView.setText(R.string.tip_z3_caller_id_display_were_needed);
                mSubtitleTextView.setText(R.string.tip_z_series_caller_id_display_were_needed);
                mSubtitleTextView.setVisibility(View.VISIBLE);
            } else if (FunSupportUtil.isI13ByInnerModel(innerModel)) {
                mWatchImageView.setImageResource(R.drawable.register_binding_z5);
                mTitleTextView.setText(R.string.tip_z3_caller_id_display_were_needed);
                mSubtitleTextView.setText(R.string.tip_z_series_caller_id_display_were_needed);
                mSubtitleTextView.setVisibility(View.VISIBLE);
            } else if (FunSupportUtil.isI16ByInnerModel(innerModel)) {
                mWatchImageView.setImageResource(R.drawable.register_binding_z1);
            } else if (FunSupportUtil.isI17ByInnerModel(innerModel)) {
                mWatchImageView.setImageResource(R.drawable.register_binding_z1s);
            } else if(FunSupportUtil.isFSeriesWatch(watchAccount)){
                initFSeriesView();
            } else if(FunSupportUtil.isIDISeriesWatch(watchAccount)){
                initIdiSeriesView();
            } else {
                mTitleTextView.setText(R.string.tip_other_caller_id_display_were_needed);
                // Only this fallback hides the subtitle. Branches that don't set visibility leave
                // it as the layout defines it.
                mSubtitleTextView.setVisibility(View.GONE);
            }
            // Model and bind number are filled in for every non-null account, whichever branch ran
            // above.
            mModelTextView.setText(getString(R.string.watch_model,watchAccount.getShortModel()));
            mBindNumberTextView.setText(getString(R.string.bind_number, watchAccount.getBindNumber()));
        }
    }

    private void initIdiSeriesView() {
        // Sets the Indonesia-operator title and a visible z-series subtitle first. After that only
        // the picture depends on the sub-model, with the default picture for an unmatched one.
        mTitleTextView.setText(R.string.support_indonesia_operator);
        mSubtitleTextView.setText(R.string.tip_z_series_caller_id_display_were_needed);
        mSubtitleTextView.setVisibility(View.VISIBLE);
        if (FunSupportUtil.isIDI6C(watchAccount)) {
            mWatchImageView.setImageResource(R.drawable.register_binding_y01a);
        } else if(FunSupportUtil.isIDI13(watchAccount)){
            mWatchImageView.setImageResource(R.drawable.register_binding_z5);
        } else if(FunSupportUtil.isIDI17(watchAccount)){
            mWatchImageView.setImageResource(R.drawable.register_binding_z1);
        } else {
            mWatchImageView.setImageResource(R.drawable.register_binding_other);
        }

    }

    private void initFSeriesView() {
        // Follows the same pattern as initIdiSeriesView, except that an isF4 watch also swaps the
        // title to the Hong Kong operator text.
        mTitleTextView.setText(R.string.support_thailand_operator);
        mSubtitleTextView.setText(R.string.tip_z_series_caller_id_display_were_needed);
        mSubtitleTextView.setVisibility(View.VISIBLE);
        if(FunSupportUtil.isF1(watchAccount)){
            mWatchImageView.setImageResource(R.drawable.register_binding_y01);
        }else if(FunSupportUtil.isF2(watchAccount)){
            mWatchImageView.setImageResource(R.drawable.register_binding_y02);
        }else if(FunSupportUtil.isF3(watchAccount)){
            mWatchImageView.setImageResource(R.drawable.register_binding_z3);
        }else if (FunSupportUtil.isF4(watchAccount)){
            mTitleTextView.setText(R.string.support_hongkong_operator);
            mWatchImageView.setImageResource(R.drawable.register_binding_z3);
        }else {
            mWatchImageView.setImageResource(R.drawable.register_binding_other);
        }
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // model stays null when no account was parsed, and is then sent as null in both the report
        // and the intent.
        String model = null;
        if (watchAccount != null) {
            model = watchAccount.getModel();
        }
        LoginBeh.reportBindClick(this, LoginBeh.ACTION_BIND_BINDHINTS_NEXT, model, null);
        Intent intent = new Intent(this, SelectApplyRelationActivity.class);
        // from_where 0, the watch id and the model are the extras this screen passes to
        // SelectApplyRelationActivity.
        intent.putExtra("from_where", 0);
        intent.putExtra("apply_watch_id", mWatchId);
        intent.putExtra("apply_watch_model", model);
        startActivity(intent);
    }

}
