/*
 * Shows a swipeable guide popup built from a CustomBean9 that PopupActivityManager holds under the
 * "commandIndex" intent extra. getInitInfo binds the views and stores the bean's map, then, if
 * pages exist, builds one gray dot per page and a page view per item. It also sets up the bottom
 * button and listener. A one-time layout pass measures the dot spacing into distance. The
 * page-scroll callback then uses it to slide the selected dot, and reaching the last page swaps
 * the dots for the bottom button. The listener receives close and bottom clicks, onCreate and back
 * presses.
 */
package com.brirevan.widget.phone.popup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.adapter.Custom5PagerAdapter;
import com.brirevan.widget.phone.popup.bean.Custom9PagerItem;
import com.brirevan.widget.phone.popup.bean.CustomBean9;
import com.brirevan.widget.utils.log.WidgetLog;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Tips弹框(引导页)
 *
 */
public class CustomActivity9 extends PopupBaseActivity {

    private ImageView ivClose;
    private TextView tvClose;

    private ImageView ivClose2;

    public TextView btnButtom;

    private RelativeLayout rlIndicator;

    private LinearLayout llBg;

    /**
     * The highlighted dot; it is moved over the gray dots by changing its left margin inside a
     * RelativeLayout.
     */
    private View indicator;

    private ViewPager vp;

    /**
     * Pixel gap between the left edges of the first two dots, measured once after layout; it stays
     * 0 before that and when there is only one dot.
     */
    private int distance;

    private List<View> childs;

    private Custom5PagerAdapter adapter;

    /**
     * Stays null when the page list is empty or the bean has no listener, which leaves close and
     * bottom clicks unhandled and back at its default.
     */
    private CustomBean9.OnClickListener listener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_custom_9);
        TAG = "CustomActivity9";
        WidgetLog.d(TAG, "onCreate!");
        initView(getIntent());
    }

    private void initView(Intent intent) {
        try {
            getInitInfo(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            wrongFinish(throwable.toString());
        }
    }

    @SuppressWarnings({"unchecked"})
    private void getInitInfo(Intent intent) {
        // -1 is also the fallback when the extra is missing, so both cases end in wrongFinish.
        mCommandIndex = intent.getIntExtra("commandIndex", -1);
        if (mCommandIndex == -1) {
            wrongFinish("传入的commandIndex 为 -1，finish！");
            return;
        }
        // A bean of another type makes the cast throw, which initView catches and passes to
        // wrongFinish.
        CustomBean9 bean = (CustomBean9) PopupActivityManager.getInfo(mCommandIndex);
        if (bean == null) {
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }
        ivClose = (ImageView) findViewById(R.id.iv_custom_9_close);
        tvClose = (TextView) findViewById(R.id.tv_custom_9_close);
        ivClose2 = (ImageView) findViewById(R.id.iv_custom_9_close_2);
        vp = (ViewPager) findViewById(R.id.vp_custom_9);
        llBg = (LinearLayout) findViewById(R.id.ll_custom_9_indicator_bg);
        indicator = findViewById(R.id.v_custom_9_selected);
        btnButtom = (TextView) findViewById(R.id.btn_custom_9_bottom);
        rlIndicator = (RelativeLayout) findViewById(R.id.rl_custom_9_indicator);
        HashMap map = bean.getMap();
        WidgetLog.i(TAG, "携带的map为： " + map);
        this.map = map;
        // A null list throws here and is caught by initView. An empty list returns before the
        // dots, pager and bottom button are set up, so listener and onDestroyListener are never
        // assigned by this class.
        List<Custom9PagerItem> pagerItems = bean.getPagerItems();
        if (pagerItems.size() == 0) {
            WidgetLog.w(TAG, "传入的pager数据个数为0，不显示vp等！");
            return;
        }
        // Builds one dot per page. With 3 pages, 3 dots are added.
        initIndicator(pagerItems.size());
        initPager(pagerItems);
        initBottomButton(bean);

    }

    /**
     * Every dot is 5 dp square, and each dot after the first gets a 6 dp left margin.
     */
    private void initIndicator(int size) {
        for (int i = 0; i < size; i++) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.shape_custom_9_normal);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtil.dp2Px(this, 5), DimenUtil.
                    dp2Px(this, 5));
            if (i > 0) {
                lp.leftMargin = DimenUtil.dp2Px(this, 6);
            }
            view.setLayoutParams(lp);

            llBg.addView(view);
        }

        // Child positions exist only after layout, so the spacing is read in a global layout
        // callback that removes itself first, measuring once. In a horizontal row the gap would be
        // 5 dp + 6 dp = 11 dp.
        llBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                distance = llBg.getChildCount() > 1
                        ? llBg.getChildAt(1).getLeft() - llBg.getChildAt(0).getLeft() : 0;
                WidgetLog.d(TAG, "indicator bg layout 结束... " +
                        "两灰点的距离：" + distance);
            }
        });
    }

    /**
     * Builds one page view per item in list order, and the adapter gets that list.
     */
    private void initPager(List<Custom9PagerItem> pagerItems) {
        childs = new ArrayList<>();
        for (Custom9PagerItem item : pagerItems) {
            childs.add(getChildView(item));
        }
        adapter = new Custom5PagerAdapter(childs);
        vp.setAdapter(adapter);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffSet, int positionOffSetPx) {
                // position plus the 0-to-1 swipe offset makes the dot slide smoothly. With
                // distance 30 px, position 1 and offset 0.5, the margin is 45; the int cast
                // truncates fractions.
                int margin = (int) (distance * (position + positionOffSet));
                RelativeLayout.LayoutParams lp = (RelativeLayout
                        .LayoutParams) indicator.getLayoutParams();
                lp.leftMargin = margin;
                indicator.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                WidgetLog.d(TAG, "滑动结束，index = " + position);
                // Only the last page shows the bottom button and hides the dots with INVISIBLE,
                // which keeps their space. This runs only on page changes, so the starting state
                // comes from the layout.
                if (position == (pagerItems.size() - 1)) {
                    btnButtom.setVisibility(View.VISIBLE);
                    rlIndicator.setVisibility(View.INVISIBLE);
                } else {
                    btnButtom.setVisibility(View.INVISIBLE);
                    rlIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                WidgetLog.d(TAG, "onPageScrollStateChanged --> " + state);
            }
        });
    }

    /**
     * Inflates the item layout named for custom 5. Empty lines are GONE, and gravity is set only
     * on the second and third lines, so the title keeps its layout gravity.
     */
    private View getChildView(Custom9PagerItem item) {
        View view = View.inflate(this, R.layout.item_popup_custom_5_vp, null);
        ImageView ivItem = (ImageView) view.findViewById(R.id.iv_custom_5_item);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_custom_5_title_text);
        TextView tvCenter = (TextView) view.findViewById(R.id.tv_custom_5_center_text);
        TextView tvBottom = (TextView) view.findViewById(R.id.tv_custom_5_bottom_text);
        // Unlike the other views, the page image comes from a resource id rather than a bitmap.
        ivItem.setImageResource(item.getBannerResourceId());
        CharSequence firstText = item.getFirstLineText();
        if (TextUtils.isEmpty(firstText)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(firstText);
        }
        CharSequence secondText = item.getSecondLineText();
        if (TextUtils.isEmpty(secondText)) {
            tvCenter.setVisibility(View.GONE);
        } else {
            tvCenter.setText(secondText);
            tvCenter.setGravity(item.getSecondGravity());
        }
        CharSequence thirdText = item.getThirdLineText();
        if (TextUtils.isEmpty(thirdText)) {
            tvBottom.setVisibility(View.GONE);
        } else {
            tvBottom.setText(thirdText);
            tvBottom.setGravity(item.getThirdGravity());
        }
        return view;
    }

    private void initBottomButton(CustomBean9 bean) {
        // The button text is set before the listener check, so it still shows without a listener.
        btnButtom.setText(bean.getButtonText());
        listener = bean.getClickListener();
        onDestroyListener = listener;
        if (listener == null) {
            WidgetLog.w(TAG, "传入的 点击listener 为空，不设置点击监听！");
            return;
        }
        // Only ivClose and the bottom button get handlers; tvClose and ivClose2 have no click
        // handling here.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseButtonClick(CustomActivity9.this, v);
            }
        });
        btnButtom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBottomClick(CustomActivity9.this, v);
            }
        });
        // Called after both handlers are attached, with the map stored during setup.
        listener.onCreate(this, map);
    }

    @Override
    public void onBackPressed() {
        // A true return from the listener consumes back; otherwise the default back handling runs.
        if (listener != null && listener.onBackPressed(this)) {
            WidgetLog.w(TAG, "listener不为null，并且 拦截了back操作！");
            return;
        }
        super.onBackPressed();
    }

    /**
     * 设置 关闭按钮 是否可见
     *
     * @param b true：可见 ； false：不可见
     */
    public void setCloseBtnVisible(boolean b) {
        // The view fields are set only by getInitInfo, so calling this before setup, or after
        // setup ended early on a bad index or missing bean, meets null fields. Showing leaves
        // ivClose2 INVISIBLE so it keeps its space, while hiding makes all three GONE.
        if (b) {
            ivClose.setVisibility(View.VISIBLE);
            tvClose.setVisibility(View.VISIBLE);
            ivClose2.setVisibility(View.INVISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
            tvClose.setVisibility(View.GONE);
            ivClose2.setVisibility(View.GONE);
        }
    }

}
