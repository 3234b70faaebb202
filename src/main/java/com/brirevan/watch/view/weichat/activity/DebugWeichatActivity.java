/*
 * Debug screen for a few chat settings: it reads the stored opus sample rate and bit rate into two
 * fields and, on submit, parses them back, saves them under the same preference keys and closes.
 * When it opens it also counts the messages of the chat dialog that ChattingCacheManager holds as
 * current, querying on an io thread and showing the result on the main thread. A second button
 * asks SendTextMsgPresenter to send test messages. The presenter gets this activity as its view,
 * so the dialog id, the chat mode and the message-count field's text all come from here. The count
 * query is bound to this activity's TAG and cancelled in onDestroy.
 */
package com.brirevan.watch.view.weichat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.util.URegex;
import com.brirevan.watch.view.weichat.iview.ISendMsgView;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.presenter.SendTextMsgPresenter;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DebugWeichatActivity extends BaseActivity implements ISendMsgView {

    private static final String TAG = "DebugWeichatActivity";
    private Button submitButton; // 提交选中的opus参数
    private EditText sampleRateInput; // 采样率输入框
    private EditText bitRateInput; // 码率输入框
    /**
     * Created in initData and used by the submit click handler, which writes both preference keys
     * through it.
     */
    private SharedTool sharedTool;
    private TextView msgCountTipView;


    private Button sendTestButton; // 发送测试消息
    private EditText msgCountInput; // 测试发送的消息数量
    /**
     * Built in initData with this activity as its view, and released in onDestroy.
     */
    private SendTextMsgPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_weichat);

        // initEvent runs before initData, so its listeners touch sharedTool and presenter only
        // when clicked. Both are set by then, because clicks arrive after onCreate returns.
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // Uses the same TAG and event name as the bindLifeEvent call in initData, so this cancels
        // the message-count query if it is still pending.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    @Override
    protected void releaseDialogs() {

    }

    private void initData() {

        sharedTool = SharedTool.getInstance(getApplicationContext());

        int sampleRate = sharedTool.getInt("key_opus_record_sample_rate");
        int bitRate = sharedTool.getInt("key_opus_record_bit_rate");

        LogUtil.d(TAG, "sampleRate:" + sampleRate + "   bitRate:" + bitRate);

        // Stored ints are written back as plain decimal text, so the submit handler can parse them
        // again.
        sampleRateInput.setText(String.format(Locale.getDefault(), "%d", sampleRate));
        bitRateInput.setText(String.format(Locale.getDefault(), "%d", bitRate));

        presenter = new SendTextMsgPresenter(this);

        // subscribeOn runs the query on an io thread; observeOn moves the single emitted count to
        // the main thread before the TextView is touched.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                DialogMsgService dialogMsgService = DialogMsgServiceImpl.getInstance(getApplicationContext());
                // The dialog query takes 1 for single chat and 0 otherwise, together with the
                // current dialog id.
                int type = ChattingCacheManager.getInstance().isSingleChat() ? 1 : 0;

                List<DialogMsg> dialogMsgList = dialogMsgService
                        .getAllMsgWithCurrentDialog(ChattingCacheManager.getInstance().getCurrentDialogId(), type);

                // Emits 0 when ListUtil.isEmpty reports no messages and the list size otherwise,
                // then completes.
                subscriber.onNext(ListUtil.isEmpty(dialogMsgList) ? 0 : dialogMsgList.size());
                subscriber.onCompleted();

            }
        }).subscribeOn(Schedulers.io())
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The subscriber is raw, so the emitted value arrives as Object and is
                        // cast back to Integer.
                        showCount((Integer) o);
                    }

                    public void showCount(Integer count) {
                        // MessageFormat formats the number with the default locale's grouping, so
                        // 1234 messages show as 1,234 under an English locale.
                        msgCountTipView.setText(MessageFormat.format("chat msg count is :{0}", count));
                    }
                });

    }


    private void initView() {
        submitButton = (Button) findViewById(R.id.btn_opus_submit);
        sampleRateInput = (EditText) findViewById(R.id.et_opus_sample_rate);
        bitRateInput = (EditText) findViewById(R.id.et_opus_bit_rate);
        msgCountTipView = (TextView) findViewById(R.id.tv_msg_list_count_tip);
        sendTestButton = (Button) findViewById(R.id.btn_test_send_msg_submit);
        msgCountInput = (EditText) findViewById(R.id.et_msg_send_count);


        // 语音消息，测试用跳转界面
        findViewById(R.id.btn_jump_audio_play_act).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DebugWeichatActivity.this, TestAudioPlayActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initEvent() {

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The parsed ints, not the raw text, are saved under the same keys initData reads,
                // so reopening the screen shows them in the fields.
                int sampleRate = URegex.toInt(sampleRateInput.getText().toString(), 0);
                int bitRate = URegex.toInt(bitRateInput.getText().toString(), 0);

                LogUtil.d(TAG, "mEtSampleRate.getText().toString():" + sampleRateInput.getText().toString()
                        + "   mEtBitRate.getText().toString():" + bitRateInput.getText().toString());

                LogUtil.d(TAG, "sampleRate:" + sampleRate + "   bitRate:" + bitRate);
                sharedTool.saveInt("key_opus_record_sample_rate", sampleRate);
                sharedTool.saveInt("key_opus_record_bit_rate", bitRate);
                // Closes right after saving; nothing on this screen reflects the new values until
                // it is opened again.
                DebugWeichatActivity.this.finish();

            }
        });
        sendTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter reads what it needs back through this activity's ISendMsgView
                // methods, including getInputText.
                presenter.sendTestMessages();
            }
        });

    }

    @Override
    public Long getDialogIdWhenSendMsg() {
        // Read at send time, so the dialog that is current in ChattingCacheManager when the button
        // is pressed is the one used.
        return ChattingCacheManager.getInstance().getCurrentDialogId();
    }

    @Override
    public String getInputText() {
        // Returns the text of the test message-count field; this screen has no chat text box.
        return msgCountInput.getText().toString();
    }

    @Override
    public void resetInput() {

    }

    @Override
    public void refreshInputText(String input, boolean isEnable) {

    }

    @Override
    public boolean isSingleChatMode() {
        return ChattingCacheManager.getInstance().isSingleChat();
    }
}
