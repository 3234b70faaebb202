/*
 * Shows the seven weekdays as a list whose checked state starts from an integer week value passed
 * in the launching intent under "put_week", which HandleWeekUtils turns into a boolean array. The
 * adapter keeps the user's choices while the page is open. Leaving through the title-bar back icon
 * or the back key puts the adapter's week result into the returned intent with RESULT_CODE and
 * closes the page.
 */
package com.brirevan.watchappmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watchappmanager.adapter.AppManagerRepeatWeekAdapter;

/**
 * 重复星期选择页面
 */
public class AppManagerRepeatWeekActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回结果中选中星期的键
     */
    public static final String WEEK_RESULT_KEY = "weekResult";

    /**
     * Result code set in back(); a caller must test for this value, not RESULT_OK, before reading
     * WEEK_RESULT_KEY.
     */
    public static final int RESULT_CODE = 0xD;

    private RecyclerView recyclerView;
    private TitleBarView titleBarView;

    private AppManagerRepeatWeekAdapter weekAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager_repeat_week);
        initViews();
        initData();
        setListeners();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_app_manager_repeat_list);
        titleBarView = (TitleBarView) findViewById(R.id.tbv_repeat_title);
        //设置列表的样式
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {

        // A missing extra falls back to 0, which still goes through weekToBoolean.
        int weektime = getIntent().getIntExtra("put_week", 0);
        // Labels run Monday to Sunday and go to the adapter with the boolean array from
        // weekToBoolean, so this order must match the order of that array.
        String[] weekData = new String[]{getString(R.string.monday), getString(R.string.tuesday), getString(R.string.wednesday), getString
                (R.string.thursday), getString(R.string.friday),
                getString(R.string.saturday), getString(R.string.sunday)};
        boolean[] result = HandleWeekUtils.weekToBoolean(weektime);
        weekAdapter = new AppManagerRepeatWeekAdapter(weekData, result);
        recyclerView.setAdapter(weekAdapter);

    }

    private void setListeners() {
        titleBarView.setLeftOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            back();

        } else {
            LogUtil.w("other click");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getKeyCode();
        // back() sets the result before the default key handling runs, so the result is in place
        // when the page closes.
        if (action == KeyEvent.KEYCODE_BACK) {//back
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        //设置返回值
        if (weekAdapter != null) {
            Intent intent = new Intent();
            intent.putExtra(WEEK_RESULT_KEY, weekAdapter.getWeekResult());
            setResult(RESULT_CODE, intent);
        }
        finish();//关闭此页面

    }

    @Override
    protected void releaseDialogs() {

    }

}
