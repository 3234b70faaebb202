/*
 * Shows a bottom popup listing watch accounts. init copies the accounts and builds the content
 * view and PopupWindow, so it must run before show. show places the popup at the bottom and adds a
 * translucent overlay that fades in over the activity's content frame. Any dismissal (an item tap,
 * a tap on the popup background, or a touch outside) fades the overlay and removes it. Tapping an
 * item passes that account to CallPhoneHepler.checkSchoolForbidden.
 */
package com.brirevan.watch.view.homepage.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.view.homepage.adapter.WatchPopupAdapter;
import com.brirevan.watch.view.homepage.helper.CallPhoneHepler;

import java.util.ArrayList;
import java.util.List;

/**
 * 多设备切换弹框管理类<br/>
 */

public class WatchPopupManager {

  private Activity activity;

  private View contentView;

  private PopupWindow popupWindow;

  private FrameLayout rootLayout;

  private View popupBackground;

  /**
   * Holds a copy of the accounts passed to init, so later changes to the caller's list do not
   * appear here.
   */
  private List<WatchAccount> watchAccounts = new ArrayList<>(5);

  public WatchPopupManager(Activity activity) {
    this.activity = activity;
  }

  public void init(List<WatchAccount> accounts) {
    // Data loads first, because initContentView and createPopupWindow both read the size of
    // watchAccounts.
    loadData(accounts);
    initViews();
  }

  private void loadData(List<WatchAccount> accounts) {
    watchAccounts.clear();
    LogUtil.d("initData: " + accounts);
    watchAccounts.addAll(accounts);
  }

  private void initViews() {
    initContentView();
    createPopupWindow();
  }

  private void createPopupWindow() {
    int height;
    // Height follows the account count: 4 or more accounts get 340dp, while 3 or fewer get 216dp.
    if (watchAccounts.size() > 3) {
      height = AndroidUtil.dp2px(activity, 340.0F);
    } else {
      height = AndroidUtil.dp2px(activity, 216.0F);
    }
    // The final true makes the popup focusable; together with the transparent background and
    // outside touch, a touch outside the popup dismisses it.
    popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT,
        height, true);
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popupWindow.setAnimationStyle(R.style.animTranslate);
    // 设置PopupWindow外部区域可触摸
    popupWindow.setOutsideTouchable(true);
    popupWindow.setTouchable(true);
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        // rootLayout and popupBackground are only set in show.
        if (rootLayout != null) {
          // 这里去除半透明layout
          startFadeOut();
          rootLayout.removeView(popupBackground);
        }
      }
    });
  }

  /**
   * popupWindow is created in init, so init must run first; each show inflates and adds a new
   * overlay view.
   */
  public void show(View anchor) {
    popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    rootLayout = (FrameLayout) activity.findViewById(android.R.id.content);
    popupBackground = View.inflate(activity, R.layout.select_watch_popup_bg, null);
    startFadeIn();
    rootLayout.addView(popupBackground);
  }

  /**
   * 初始化弹框内容布局
   */
  private void initContentView() {
    LogUtil.d("initPopupView: ");
    contentView = LayoutInflater.from(activity).inflate(R.layout.popup_list, null);
    RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_watch_list);
    View rootBackground = contentView.findViewById(R.id.rl_popup_bg);
    WatchPopupAdapter adapter = new WatchPopupAdapter(activity, watchAccounts);
    adapter.setOnItemClickListener(new WatchPopupAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        LogUtil.d("onItemClick: " + position);
        // Positions outside the list are ignored, so no account is looked up and the popup stays
        // open.
        if (position < 0 || position >= watchAccounts.size()) {
          return;
        }
        LogUtil.d("onItemClick: WatchAccount == " + watchAccounts.get(position));
        CallPhoneHepler.checkSchoolForbidden(activity, watchAccounts.get(position));
        popupWindow.dismiss();
      }
    });
    recyclerView.setAdapter(adapter);
    rootBackground.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
      }
    });
    // recyclerView Adapter 适配
    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
    linearLayoutManager.setSmoothScrollbarEnabled(false);
    // Exactly two accounts are shown as a horizontal row; any other count, for example 1 or 4,
    // uses a 3-column grid.
    if (watchAccounts.size() == 2) {
      recyclerView.setLayoutManager(linearLayoutManager);
    } else {
      recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
    }
  }

  private void startFadeIn() {
    // The overlay fades from clear to 0.9 opacity over 200 ms, and fillAfter keeps it at 0.9 once
    // the animation ends.
    AlphaAnimation alpha = new AlphaAnimation(0f, 0.9f);
    alpha.setDuration(200);
    alpha.setInterpolator(new LinearOutSlowInInterpolator());
    alpha.setFillAfter(true);
    popupBackground.startAnimation(alpha);
  }

  private void startFadeOut() {
    // This reverses the fade-in, from 0.9 down to clear over 200 ms, starting from the level the
    // fade-in left behind.
    AlphaAnimation alpha = new AlphaAnimation(0.9f, 0f);
    alpha.setDuration(200);
    alpha.setInterpolator(new FastOutLinearInInterpolator());
    alpha.setFillAfter(true);
    popupBackground.startAnimation(alpha);
  }
}
