/*
 * Deletes one talent account whose id arrives in the intent, passing the work to
 * TalentAccountDeletePresenter and getting the result through the ITalentAccountDeleteView
 * callbacks. A tap on the delete text records a behavior event and asks the presenter to delete
 * geniusId. On success it posts an EventBus event of type 1, shows a toast and closes; on error it
 * only logs.
 */
package com.brirevan.watch.view.account.talent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.account.talent.event.TalentAccountEventBusData;
import com.brirevan.watch.view.account.talent.presenter.TalentAccountDeletePresenter;
import com.brirevan.watch.view.account.talent.utils.NoDoubleClickListener;
import com.brirevan.watch.view.account.talent.utils.TalentAccountChangeWatchBehavior;
import com.brirevan.watch.view.account.talent.view.ITalentAccountDeleteView;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 天才号删除界面
 */

public class TalentAccountDeleteActivity extends BaseActivity implements ITalentAccountDeleteView{
    private static final String TAG = TalentAccountDeleteActivity.class.getSimpleName();
    private String geniusId;
    private TalentAccountDeletePresenter presenter;
    private TextView deleteTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_account_delete);

        Intent intent = getIntent();
        if(intent != null){
            // geniusId stays null without an intent and is still passed to the presenter
            // unchanged.
            geniusId = intent.getStringExtra("action_key_intent_param_genius_id");
        }
        // The presenter gets this activity as its view so it can call onDeleteSuccess or onError.
        presenter = new TalentAccountDeletePresenter(this);
        deleteTextView = (TextView) findView(R.id.tv_talent_account_delete);
        deleteTextView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                LogUtil.d(TAG, "删除天才号：" + geniusId);
                // The behavior is recorded before the request, so it is logged even when the
                // delete fails.
                TalentAccountChangeWatchBehavior.sendSimpleBehavior(TalentAccountDeleteActivity.this,
                        "ChangeAssistant_Extra_GeniusIdDelete_Sure");
                presenter.deleteTalentAccount(TalentAccountDeleteActivity.this, geniusId);
            }
        });
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    public void onDeleteSuccess(Object result) {
        LogUtil.d("onDeleteSuccess() --> 删除成功");
        // Type 1 reaches every subscriber; in TalentAccountChangeWatchListActivity it falls to the
        // default branch.
        EventBus.getDefault().post(new TalentAccountEventBusData(1));
        ToastUtil.toastNormal(R.string.talent_account_delete_success, Toast.LENGTH_LONG);
        finish();
    }

    @Override
    public void onError(CodeWapper codeWapper) {
        // The screen stays open, so the user can tap delete again.
        LogUtil.e("onError() --> codeWapper = " + codeWapper);
    }
}
