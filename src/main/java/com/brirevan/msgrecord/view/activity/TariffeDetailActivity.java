/*
 * Shows the title and content taken from the JSON in the "tariffeInfo" extra, or an empty-notice
 * text when there is no content.
 */
package com.brirevan.msgrecord.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.p_msgrecord.R;

/**
 * 资费详情: the watch SIM's tariff notice a message record carries (extra "tariffeInfo", the push
 * notice JSON).
 */
public class TariffeDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tariffe_detail);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar_tariffe_detail);
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.tv_tariffe_title);
        TextView contentView = (TextView) findViewById(R.id.tv_tariffe_content);
        String tariffeInfo = getIntent().getStringExtra("tariffeInfo");
        // Both a missing extra and JSON without a content value lead to the empty text. In that
        // case the title view is left as the layout set it.
        Object content = tariffeInfo == null ? null : JSONUtil.get(tariffeInfo, "content");
        if (content == null) {
            contentView.setText(R.string.tariffe_detail_empty);
            return;
        }
        Object title = JSONUtil.get(tariffeInfo, "title");
        // A missing title shows as an empty string, while the content is still shown.
        titleView.setText(title == null ? "" : String.valueOf(title));
        contentView.setText(String.valueOf(content));
    }

    @Override
    protected void releaseDialogs() {
    }
}
