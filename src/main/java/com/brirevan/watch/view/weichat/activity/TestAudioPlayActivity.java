/*
 * Builds the list of absolute paths of every entry in the chat voice directory, creating the
 * directory first if needed, and hands the list to TestAudioPlayAdapter in a vertical
 * RecyclerView.
 */
package com.brirevan.watch.view.weichat.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.activity.adapter.TestAudioPlayAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * description：测试用，列出微聊语音目录中的音频文件以供播放
 */
public class TestAudioPlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_audio_play);
        String path = PhoneFolderManager.getWeiChatVoiceDir();
        File audioFileRoot = new File(path);
        FileUtils.createOrExistsDir(audioFileRoot);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_audio_play_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // listFiles returns null on an I/O error or when the path is not a directory, and it
        // includes subdirectories. In the null or empty case no adapter is set and the list stays
        // blank. Entries come in whatever order the file system returns.
        File[] fileList = audioFileRoot.listFiles();
        if (fileList != null && fileList.length > 0) {
            ArrayList<String> pathList = new ArrayList<>();
            for (File file : fileList) {
                pathList.add(file.getAbsolutePath());
            }
            recyclerView.setAdapter(new TestAudioPlayAdapter(this, pathList));
            LogUtil.d("pathList:" + pathList.size());
        }


    }

    @Override
    protected void releaseDialogs() {

    }
}
