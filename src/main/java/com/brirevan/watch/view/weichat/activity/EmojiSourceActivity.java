/*
 * Full-screen view of one emoji with an optional source icon and source name. It is opened through
 * start, which packs the three strings into the intent under the KEY_ constants that initData
 * reads back. On API 21 and up, a shared-element transition runs from the caller's emoji view into
 * this screen's emoji view. Tapping anywhere on the root layout plays that transition in reverse,
 * or simply finishes on older versions. The emoji image is always requested, while the icon and
 * the name are filled in only when they are non-empty.
 */
package com.brirevan.watch.view.weichat.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.util.ImageLoader;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

public class EmojiSourceActivity extends BaseActivity {

    private static final String TAG = "EmojiSourceActivity";
    private static final String KEY_EMOJI_URL = "key_emoji_url";
    private static final String KEY_SOURCE_ICON_URL = "key_source_icon_url";
    private static final String KEY_SOURCE_NAME = "key_source_name";

    /**
     * initData names the target view after emojiUrl, so the framework can pair the two views only
     * when emojiView carries that same URL as its transition name. A null name is passed as an
     * empty string.
     */
    public static void start(final Activity activity, final String emojiUrl,
                             final String sourceIconUrl,
                             final String sourceName,
                             final View emojiView) {
        Intent starter = new Intent(activity, EmojiSourceActivity.class);
        starter.putExtra(KEY_EMOJI_URL, emojiUrl);
        starter.putExtra(KEY_SOURCE_ICON_URL, sourceIconUrl);
        starter.putExtra(KEY_SOURCE_NAME, sourceName);

        // 设置共享动画时，Android 5.0 以上 才使用 ActivityOptions
        if (Build.VERSION.SDK_INT >= 21) {
            String transitionName = "";
            if (emojiView.getTransitionName() != null) {
                transitionName = emojiView.getTransitionName();
            }
            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(
                    activity, emojiView, transitionName);
            activity.startActivity(starter, activityOptions.toBundle());
        } else {
            activity.startActivity(starter);
        }
    }

    private RelativeLayout rootLayout; // 布局最外层root
    private SimpleDraweeView emojiView;//表情view
    private SimpleDraweeView sourceIconView; // 表情来源icon
    private TextView sourceNameView; // 表情来源名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestFeature must run before any content is added, so it comes ahead of super.onCreate
        // and setContentView.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji_source);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {

    }

    private void init() {
        initView();
        initData();
    }


    /**
     * 初始化View
     */
    private void initView() {
        emojiView = (SimpleDraweeView) findViewById(R.id.sdv_source_emoji);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_emoji_source_root);
        sourceIconView = (SimpleDraweeView) findViewById(R.id.sdv_emoji_source_icon);
        sourceNameView = (TextView) findViewById(R.id.tv_emoji_source_name);
    }

    /**
     * 加载图片信息
     */
    private void initData() {
        Intent intent = getIntent();
        // Without an intent there is nothing to show, so the screen closes at once.
        if (intent == null) {
            finish();
            return;
        }

        String emojiUrl = intent.getStringExtra(KEY_EMOJI_URL);
        String sourceIconUrl = intent.getStringExtra(KEY_SOURCE_ICON_URL);
        String sourceName = intent.getStringExtra(KEY_SOURCE_NAME);

        LogUtil.d(TAG, String.format("emojiUrl:%s sourceIconUrl:%s sourceName:%s", emojiUrl, sourceIconUrl,
                sourceName));

        if (Build.VERSION.SDK_INT >= 21) {
            // Gives the target view the URL as its transition name, matching what start expects on
            // the source view.
            emojiView.setTransitionName(emojiUrl);
        }

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 21) {
                    // finishAfterTransition plays the shared-element transition back to the caller
                    // before the activity ends.
                    finishAfterTransition();
                } else {
                    finish();
                }
            }
        });

        ImageLoader.loadNetImage(emojiUrl, emojiView);
        // When the icon URL or the name is empty, those views keep whatever the layout defines.
        if (!TextUtils.isEmpty(sourceIconUrl)) {
            ImageLoader.loadNetImage(sourceIconUrl, sourceIconView);
        }
        if (!TextUtils.isEmpty(sourceName)) {
            String tipPrefix = getString(R.string.emoji_source_tip_prefix);
            // The name is placed directly after the emoji_source_tip_prefix string, with no
            // separator added.
            sourceNameView.setText(String.format("%s%s", tipPrefix, sourceName));
        }

    }
}
