package com.brirevan.watch.view.weichat.view;

public class ViewPagerIndicator implements android.support.v4.view.ViewPager.OnPageChangeListener {
}
