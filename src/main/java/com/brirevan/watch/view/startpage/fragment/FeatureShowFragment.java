/*
 * Builds a ViewPager of full-screen pictures, one per drawable in PAGES, and keeps a start button
 * hidden until the last page is selected. The click goes through the IMainCallInterface set by the
 * host, which opens the welcome screen and then finishes the host. Without that interface the
 * click only logs. The interface has to be set before the button is pressed, not necessarily
 * before the view is built.
 */
package com.brirevan.watch.view.startpage.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.account.login.activity.WelcomeActivity;
import com.brirevan.watch.view.startpage.helper.IMainCallInterface;

/**
 * 特色功能展示页：首次启动时展示，最后一页的按钮进入欢迎页。
 * Feature intro shown on the first start: pages of pictures; the start button (shown on the
 * last page) opens the welcome page and closes the start page.
 */
public class FeatureShowFragment extends Fragment {

    private static final String TAG = "FeatureShowFragment";
    /**
     * Array order is page order; the start button is tied to the last index, so adding or removing
     * entries changes which page shows it.
     */
    private static final int[] PAGES = {R.drawable.feature_show_1, R.drawable.feature_show_2,
            R.drawable.feature_show_3};

    private IMainCallInterface mainCallInterface;
    private View startButton;

    public void setMainCallInterface(IMainCallInterface mainCallInterface) {
        this.mainCallInterface = mainCallInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feature_show, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_feature_show);
        startButton = view.findViewById(R.id.tv_feature_show_start);
        viewPager.setAdapter(new FeaturePagerAdapter());
        // This fires only on a page change, so the state of the first page is set separately
        // below; with three pages, only position 2 shows the button.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                startButton.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // Sets the state for page 0: the button is visible only when there is a single page, since
        // no page change would ever fire to show it.
        startButton.setVisibility(PAGES.length == 1 ? View.VISIBLE : View.GONE);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "feature show done");
                // Null when the host never set it; in that case the tap does nothing beyond the
                // log line.
                if (mainCallInterface != null) {
                    mainCallInterface.startToActivity(WelcomeActivity.class);
                    mainCallInterface.finishActivity();
                }
            }
        });
        return view;
    }

    /**
     * Static and stateless: it reads only PAGES, so it holds no reference to the fragment.
     */
    private static class FeaturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own ImageView, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Creates a fresh image for each page; ViewPager keeps only nearby pages alive, and
            // destroyItem removes the rest from the container.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(PAGES[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
