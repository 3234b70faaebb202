/*
 * Full-screen viewer that pages through the image URLs passed in the intent and shows a
 * "current/total" counter; a click on the pager closes it. onCreate binds the views before
 * intiData, because intiData uses viewPager and pagerPositionTv. intiData hands the URL list and
 * screen size to BrowseImageAdapter and updates the counter on each page selection.
 */
package com.brirevan.watch.view.h5.browseimage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:浏览图片
 *
 */

public class BrowseImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra read with getStringArrayListExtra, so callers must put a String ArrayList under
     * this key.
     */
    public static final String INTENT_IMAGE_URL = "imageUrls";

    private ViewPager viewPager;
    private TextView  pagerPositionTv;

    private List<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_image);
        ScreenUtil.fullScreen(this);
        findViewsAndSetListener();
        intiData();
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * 初始化数据
     */
    private void intiData() {
        imageUrls = getIntent().getStringArrayListExtra(INTENT_IMAGE_URL);
        // A missing extra becomes an empty list so the adapter is never given null; the counter
        // then reads "1/0".
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        final BrowseImageAdapter browseImageAdapter = new BrowseImageAdapter(imageUrls, AndroidUtil.getScreenWidth(this),
                AndroidUtil.getScreenHeight(this));
        viewPager.setAdapter(browseImageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, e.g. position 2 of 5 images shows "3/5".
                String pageText = (position + 1) + "/" + browseImageAdapter.getCount();
                pagerPositionTv.setText(pageText);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Sets the counter for the first page, which is shown before any page change is reported.
        String pageText = "1" + "/" + browseImageAdapter.getCount();
        pagerPositionTv.setText(pageText);
    }

    /**
     * 初始化控件
     */
    private void findViewsAndSetListener() {
        viewPager = findView(R.id.pager);
        pagerPositionTv = findView(R.id.pager_position);

        // Taps on a page are forwarded by the adapter as a pager click, so tapping any image
        // reaches this listener and closes the screen.
        viewPager.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titleBarView_left: {
                finish();
                break;
            }
            case R.id.pager: {
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }
}
