/*
 * Hosts two swipeable pages of points records, obtained at index 0 and spent at index 1, under two
 * tab labels and a sliding cursor image. onCreate binds views, reads the watch id, starting page
 * and score from the intent plus the account's mobile id, then sizes the cursor step, wires the
 * tabs and fills the pager with one fragment per page, each given the watch id. A tab click
 * reports an event and moves the pager; the pager's page-change listener then recolours the labels
 * and slides the cursor, using selectedPage to know where it came from.
 */
package com.brirevan.watch.view.paradise.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.base.BaseFragmentActivity;
import com.brirevan.common.util.ResUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.behavior.paradise.IntegralBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.paradise.fragment.IntegralConsumerFragment;
import com.brirevan.watch.view.paradise.fragment.IntegralObtainFragment;
import com.brirevan.watch.view.paradise.fragment.MainFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 *   积分明细。
 * </p>
 *
 */
public class IntegralRecordActivity extends BaseFragmentActivity implements View.OnClickListener{

    @Bind(R.id.iv_integral_record_cursor)
    ImageView cursorSelected;

    @Bind(R.id.integral_record_tv_obtain)
    TextView tvObtain;

    @Bind(R.id.integral_record_tv_consumer)
    TextView tvConsumer;

    @Bind(R.id.vp_integral_record)
    ViewPager mPager;

    /**
     * Horizontal distance in pixels the cursor travels between the two tabs, set in initCursor to
     * half the screen width, e.g. 540 on a 1080-pixel-wide display.
     */
    private int offset = 0;

    /**
     * Page that was selected before the current change; onPageSelected compares against it to
     * choose the slide direction and label colours, then overwrites it.
     */
    private int selectedPage = 0;

    /**
     * True until the first page-selection animation runs; that first animation gets zero duration
     * so the cursor jumps to its place instead of sliding.
     */
    private boolean isFirst = true;

    private ArrayList<Fragment> fragments; //用于承载Fragment页面
    private IntegralObtainFragment obtainFragment;   //积分获得记录Fragment
    private IntegralConsumerFragment consumerFragment; //积分消费记录Fragment

    private String mWatchId; //手表ID.
    private int integralScore; //积分总值, 未传入时为0
    private int position = 0; //默认显示的界面 , 0 = 获得记录, 1 = 消费记录
    private String mobileId; //绑定用户的mobileId

    /**
     * Handles only the title bar's left button, which closes the screen; the generated binder
     * routes that click here.
     */
    @OnClick({R.id.iv_titleBarView_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_titleBarView_left:
                finish();
                break;
        }
    }




    /**
     * Listener for one tab label: it reports a points event keyed by the clicked view's id with
     * the watch and mobile ids, then moves the pager to its tab, and the page-change listener does
     * the visual update.
     */
    public class MyOnClickListener implements View.OnClickListener{

        // 标识tab索引.
        private int index = 0;

        public MyOnClickListener(int i){
            index = i;
        }

        public void onClick(View v) {
            HashMap<String,String> mapParams = new HashMap<>();
            mapParams.put("watchId",mWatchId);
            mapParams.put("mobileId",mobileId);
            IntegralBeh.reportIntegralEvent(IntegralRecordActivity.this,v.getId(),mapParams);
            mPager.setCurrentItem(index);
        }
    }





    /**
     * ViewPager的状态监听事件
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Only a move between pages 0 and 1 builds an animation: going to 1 from 0 slides the
         * cursor from 0 to offset and highlights the spent tab, going to 0 from 1 slides it back
         * and highlights the obtained tab.
         */
        public void onPageSelected(int arg0) {
            Animation animation = null;
            switch (arg0){
                case 0:
                    if(selectedPage == 1){
                        animation = new TranslateAnimation(offset, 0, 0, 0);
                        tvObtain.setTextColor(ResUtil.getColor(IntegralRecordActivity.this, R.color.color_ffaa22));
                        tvConsumer.setTextColor(ResUtil.getColor(IntegralRecordActivity.this , R.color.gray_666666));
                    }
                    break;
                case 1:
                    if(selectedPage == 0){
                        animation = new TranslateAnimation(0, offset, 0, 0);
                        tvObtain.setTextColor(ResUtil.getColor(IntegralRecordActivity.this, R.color.gray_666666));
                        tvConsumer.setTextColor(ResUtil.getColor(IntegralRecordActivity.this , R.color.color_ffaa22));

                    }
                    break;

            }
            // Stored before the animation starts so the next selection is compared with this page.
            selectedPage = arg0;
            // Fill-after keeps the cursor at its end position instead of snapping back when the
            // animation finishes.
            animation.setFillAfter(true);
            if(isFirst) {
                animation.setDuration(0);
                isFirst = false;
            }else{
                animation.setDuration(100);
            }
            cursorSelected.startAnimation(animation);
        }

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_record);
        // Views must be bound before initView, which reads the cursor, the tab labels and the
        // pager.
        ButterKnife.bind(this);
        // initData runs before initView because initViewPager passes mWatchId to both fragments
        // and uses position as the first page.
        initData();
        initView();
    }

    private void initData() {
        mobileId = AccountUtil.getMobileId(IntegralRecordActivity.this);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to 0 for score and page, while a missing watchId yields
            // null here rather than the empty string used when there is no intent at all.
            integralScore = intent.getIntExtra("integralScore", 0);
            position = intent.getIntExtra("position", 0);
            mWatchId = intent.getStringExtra("watchId");
        } else {
            LogUtil.e("打开IntegralRecordActivity的intent为空,积分,位置，watchId 全部使用默认值");
            integralScore = 0;
            position = 0;
            mWatchId = "";
        }

    }

    private void initView(){
        initCursor();
        bindTabClicks();
        initViewPager();
    }

    /**
     * 初始化ViewPager中的图标位置
     */
    private void initCursor(){
        DisplayMetrics dm = new DisplayMetrics();
        //设置整个宽度的1/2
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        offset = dm.widthPixels / 2 ;
        Matrix matrix = new Matrix();
        // Translating by (0, 0) leaves the matrix at identity; the cursor's horizontal position
        // then changes only through the translate animations.
        matrix.postTranslate(0, 0);
        cursorSelected.setImageMatrix(matrix);
    }


    private void bindTabClicks(){

        tvObtain.setOnClickListener(new MyOnClickListener(0));
        tvConsumer.setOnClickListener(new MyOnClickListener(1));
    }

    /**
     * The order fragments are added fixes the page indexes used everywhere else: 0 is the obtained
     * list and 1 the spent list, matching the tab listeners and the position extra.
     */
    private void initViewPager(){
        fragments = new ArrayList<>();
        obtainFragment = IntegralObtainFragment.newInstance(mWatchId);
        consumerFragment = IntegralConsumerFragment.newInstance(mWatchId);
        fragments.add(obtainFragment);
        fragments.add(consumerFragment);
        FragmentManager manager = getSupportFragmentManager();

        mPager.setAdapter(new MainFragmentPagerAdapter(manager,fragments));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The page-change listener is attached first, so starting on page 1 fires onPageSelected
        // and moves the cursor and label colours to that tab.
        mPager.setCurrentItem(position);

    }

    /**
     * This screen opens no dialogs, so there is nothing to release.
     */
    @Override
    protected void releaseDialogs() {

    }
}
