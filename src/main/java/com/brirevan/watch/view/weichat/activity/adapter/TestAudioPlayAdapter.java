/*
 * Lists audio file paths with one row type. Each row shows its position and path on alternating
 * gray backgrounds. Tapping a row passes its path to the PlayControlManager singleton to play,
 * with callbacks that only write log lines for start, complete and stop.
 */
package com.brirevan.watch.view.weichat.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.manager.voiceplay.PlayControlManager;
import com.brirevan.watch.view.widget.recycler.BaseAdapter;
import com.brirevan.watch.view.widget.recycler.BaseHolder;

import java.util.List;

/**
 * 临时用的测试语音播放, 内部测试使用
 */

public class TestAudioPlayAdapter extends BaseAdapter<String, BaseHolder> {

    public TestAudioPlayAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    public int getCustomViewType(int position) {
        // There is only one row type, so every position maps to 0.
        return 0;
    }

    @Override
    public BaseHolder onCreateCustomViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(parent, R.layout.item_test_audio_play);
    }

    @Override
    public void onBindCustomViewHolder(BaseHolder holder, int position) {
        // Final so the click listener can capture the path.
        final String path = getItem(position);
        // Rows with a null or empty path are left without text or a listener.
        if (TextUtils.isEmpty(path)){
            return;
        }
        TextView textView = (TextView) holder.getView(R.id.tv_test_audio_play_path);
        // Even positions get GRAY and odd positions LTGRAY; for example, position 3 is light gray.
        if (position % 2 == 0) {
            textView.setBackgroundColor(Color.GRAY);
        } else {
            textView.setBackgroundColor(Color.LTGRAY);
        }
        textView.setText("NO." + position + "\n" + path);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayControlManager.getInstance().playVoice(path, new PlayControlManager.PlayCallback() {
                    @Override
                    public void onStart() {
                        LogUtil.d("start");
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.d("onComplete");
                    }

                    @Override
                    public void onStop() {
                        LogUtil.d("onStop");
                    }
                });
            }
        });
    }
}
