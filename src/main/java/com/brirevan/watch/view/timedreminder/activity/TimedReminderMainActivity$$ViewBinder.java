/*
 * Binds TimedReminderMainActivity's view fields and click handling to a layout through
 * ButterKnife. bind looks up each id in the source with the Finder, casts the view to the field's
 * declared type and stores it on the target. For clickable ids it also attaches a debouncing
 * listener that forwards to target.onClick. Every id is looked up as required, so a layout that
 * lacks any of them fails during binding instead of leaving a null field. unbind clears only the
 * field references, and bind must run after the activity's content view is set because the lookups
 * read that view tree.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.watch.R;

/**
 * The type parameter lets one binder serve TimedReminderMainActivity or any subclass, because
 * every assignment goes through T's inherited, non-private fields.
 */
public class TimedReminderMainActivity$$ViewBinder<T extends TimedReminderMainActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Runs all lookups in one fixed pass. Each quoted description, such as "field 'lvLeft'", is used
   * only in the error raised when that id is missing or has the wrong type. The local view is
   * reused for every id, so for clickable ids the lookup, cast and setOnClickListener stay
   * together while view still holds that id's view.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so after a
    // successful bind every field assigned here is non-null.
    view = finder.findRequiredView(source, R.id.lv_timed_reminder_left_list, "field 'lvLeft'");
    // castView converts the found View to ListView, the declared type of lvLeft. A layout that
    // uses another widget type for this id fails here, with the description in the message.
    target.lvLeft = finder.castView(view, R.id.lv_timed_reminder_left_list, "field 'lvLeft'");
    view = finder.findRequiredView(source, R.id.lv_timed_reminder_right_list, "field 'lvRight'");
    target.lvRight = finder.castView(view, R.id.lv_timed_reminder_right_list, "field 'lvRight'");
    // The description names both the field and the onClick method because this one view serves
    // both bindings.
    view = finder.findRequiredView(source, R.id.iv_add_btn_in_main, "field 'ivAddBtn' and method 'onClick'");
    target.ivAddBtn = finder.castView(view, R.id.iv_add_btn_in_main, "field 'ivAddBtn'");
    // DebouncingOnClickListener drops clicks that arrive before the previous debounced click has
    // finished on the main thread, so a double tap does not run onClick twice.
    // TimedReminderMainActivity.initView later calls setOnClickListener on ivAddBtn again, which
    // replaces this listener for the main add button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All clickable ids forward to the single target.onClick, which tells them apart by view
        // id.
        target.onClick(p0);
      }
    });
    // contentLayer, emptyLayout and topViewInNoData are declared as plain View, so they are
    // assigned straight from findRequiredView without a cast.
    target.contentLayer = finder.findRequiredView(source, R.id.rl_timed_reminder_content, "field 'contentLayer'");
    target.emptyLayout = finder.findRequiredView(source, R.id.v_empty_data, "field 'emptyLayout'");
    target.topViewInNoData = finder.findRequiredView(source, R.id.v_integral_record_default_top, "field 'topViewInNoData'");
    view = finder.findRequiredView(source, R.id.tv_integral_record_default_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_integral_record_default_empty, "field 'tvEmpty'");
    // One label is bound per weekday so the activity's highlightToday can restyle the one that
    // matches the current day.
    view = finder.findRequiredView(source, R.id.tv_mon, "field 'monTextView'");
    target.monTextView = finder.castView(view, R.id.tv_mon, "field 'monTextView'");
    view = finder.findRequiredView(source, R.id.tv_tue, "field 'tueTextView'");
    target.tueTextView = finder.castView(view, R.id.tv_tue, "field 'tueTextView'");
    view = finder.findRequiredView(source, R.id.tv_wed, "field 'wedTextView'");
    target.wedTextView = finder.castView(view, R.id.tv_wed, "field 'wedTextView'");
    view = finder.findRequiredView(source, R.id.tv_thu, "field 'thuTextView'");
    target.thuTextView = finder.castView(view, R.id.tv_thu, "field 'thuTextView'");
    view = finder.findRequiredView(source, R.id.tv_fri, "field 'friTextView'");
    target.friTextView = finder.castView(view, R.id.tv_fri, "field 'friTextView'");
    view = finder.findRequiredView(source, R.id.tv_sat, "field 'satTextView'");
    target.satTextView = finder.castView(view, R.id.tv_sat, "field 'satTextView'");
    view = finder.findRequiredView(source, R.id.tv_sun, "field 'sunTextView'");
    target.sunTextView = finder.castView(view, R.id.tv_sun, "field 'sunTextView'");
    // rl_add_icon_layout is the popup container; a click on it reaches onClick, which hides the
    // popup.
    view = finder.findRequiredView(source, R.id.rl_add_icon_layout, "field 'rlPopupedUp' and method 'onClick'");
    target.rlPopupedUp = finder.castView(view, R.id.rl_add_icon_layout, "field 'rlPopupedUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlOne through rlNine are the popup's theme tiles. In onClick each id maps to theme index 0
    // through 8, so this order must match the theme lists.
    view = finder.findRequiredView(source, R.id.rl_one, "field 'rlOne' and method 'onClick'");
    target.rlOne = finder.castView(view, R.id.rl_one, "field 'rlOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_two, "field 'rlTwo' and method 'onClick'");
    target.rlTwo = finder.castView(view, R.id.rl_two, "field 'rlTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_three, "field 'rlThree' and method 'onClick'");
    target.rlThree = finder.castView(view, R.id.rl_three, "field 'rlThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_four, "field 'rlFour' and method 'onClick'");
    target.rlFour = finder.castView(view, R.id.rl_four, "field 'rlFour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_five, "field 'rlFive' and method 'onClick'");
    target.rlFive = finder.castView(view, R.id.rl_five, "field 'rlFive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_six, "field 'rlSix' and method 'onClick'");
    target.rlSix = finder.castView(view, R.id.rl_six, "field 'rlSix'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_seven, "field 'rlSeven' and method 'onClick'");
    target.rlSeven = finder.castView(view, R.id.rl_seven, "field 'rlSeven'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_eight, "field 'rlEight' and method 'onClick'");
    target.rlEight = finder.castView(view, R.id.rl_eight, "field 'rlEight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_nine, "field 'rlNine' and method 'onClick'");
    target.rlNine = finder.castView(view, R.id.rl_nine, "field 'rlNine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The icons imgOne to imgNine and the labels tvOne to tvNine are filled by the activity from
    // the theme list, in the same order as the tiles rlOne to rlNine.
    view = finder.findRequiredView(source, R.id.img_one, "field 'imgOne'");
    target.imgOne = finder.castView(view, R.id.img_one, "field 'imgOne'");
    view = finder.findRequiredView(source, R.id.img_two, "field 'imgTwo'");
    target.imgTwo = finder.castView(view, R.id.img_two, "field 'imgTwo'");
    view = finder.findRequiredView(source, R.id.img_three, "field 'imgThree'");
    target.imgThree = finder.castView(view, R.id.img_three, "field 'imgThree'");
    view = finder.findRequiredView(source, R.id.img_four, "field 'imgFour'");
    target.imgFour = finder.castView(view, R.id.img_four, "field 'imgFour'");
    view = finder.findRequiredView(source, R.id.img_five, "field 'imgFive'");
    target.imgFive = finder.castView(view, R.id.img_five, "field 'imgFive'");
    view = finder.findRequiredView(source, R.id.img_six, "field 'imgSix'");
    target.imgSix = finder.castView(view, R.id.img_six, "field 'imgSix'");
    view = finder.findRequiredView(source, R.id.img_seven, "field 'imgSeven'");
    target.imgSeven = finder.castView(view, R.id.img_seven, "field 'imgSeven'");
    view = finder.findRequiredView(source, R.id.img_eight, "field 'imgEight'");
    target.imgEight = finder.castView(view, R.id.img_eight, "field 'imgEight'");
    view = finder.findRequiredView(source, R.id.img_nine, "field 'imgNine'");
    target.imgNine = finder.castView(view, R.id.img_nine, "field 'imgNine'");
    view = finder.findRequiredView(source, R.id.tv_one, "field 'tvOne'");
    target.tvOne = finder.castView(view, R.id.tv_one, "field 'tvOne'");
    view = finder.findRequiredView(source, R.id.tv_two, "field 'tvTwo'");
    target.tvTwo = finder.castView(view, R.id.tv_two, "field 'tvTwo'");
    view = finder.findRequiredView(source, R.id.tv_three, "field 'tvThree'");
    target.tvThree = finder.castView(view, R.id.tv_three, "field 'tvThree'");
    view = finder.findRequiredView(source, R.id.tv_four, "field 'tvFour'");
    target.tvFour = finder.castView(view, R.id.tv_four, "field 'tvFour'");
    view = finder.findRequiredView(source, R.id.tv_five, "field 'tvFive'");
    target.tvFive = finder.castView(view, R.id.tv_five, "field 'tvFive'");
    view = finder.findRequiredView(source, R.id.tv_six, "field 'tvSix'");
    target.tvSix = finder.castView(view, R.id.tv_six, "field 'tvSix'");
    view = finder.findRequiredView(source, R.id.tv_seven, "field 'tvSeven'");
    target.tvSeven = finder.castView(view, R.id.tv_seven, "field 'tvSeven'");
    view = finder.findRequiredView(source, R.id.tv_eight, "field 'tvEight'");
    target.tvEight = finder.castView(view, R.id.tv_eight, "field 'tvEight'");
    view = finder.findRequiredView(source, R.id.tv_nine, "field 'tvNine'");
    target.tvNine = finder.castView(view, R.id.tv_nine, "field 'tvNine'");
    view = finder.findRequiredView(source, R.id.iv_add_btn_in_popup, "field 'ivAddBtnInPop'");
    target.ivAddBtnInPop = finder.castView(view, R.id.iv_add_btn_in_popup, "field 'ivAddBtnInPop'");
    // newThemeTip is a plain View, so no cast is needed.
    target.newThemeTip = finder.findRequiredView(source, R.id.v_new_theme_tip, "field 'newThemeTip'");
    view = finder.findRequiredView(source, R.id.rl_layout_watch_close_alert, "field 'rlWatchCloseAlert'");
    target.rlWatchCloseAlert = finder.castView(view, R.id.rl_layout_watch_close_alert, "field 'rlWatchCloseAlert'");
    // The online state displayer is cast to NetStaView so the activity can register it with its
    // online status controller.
    view = finder.findRequiredView(source, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    target.mOnlineStaDisplayer = finder.castView(view, R.id.osv_watch_app_state, "field 'mOnlineStaDisplayer'");
    // bottomStatusView is both a field and a click target; onClick hides it with its own
    // animation.
    view = finder.findRequiredView(source, R.id.rl_normal_hint, "field 'bottomStatusView' and method 'onClick'");
    target.bottomStatusView = finder.castView(view, R.id.rl_normal_hint, "field 'bottomStatusView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title bar back button and the close alert button are bound for clicks only, with no
    // field, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close_alert, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that bind assigned so the activity no longer holds references into the view
   * tree. The click listeners stay on the views, and bind must run again before any of these
   * fields are used.
   */
  @Override
  public void unbind(T target) {
    target.lvLeft = null;
    target.lvRight = null;
    target.ivAddBtn = null;
    target.contentLayer = null;
    target.emptyLayout = null;
    target.topViewInNoData = null;
    target.tvEmpty = null;
    target.monTextView = null;
    target.tueTextView = null;
    target.wedTextView = null;
    target.thuTextView = null;
    target.friTextView = null;
    target.satTextView = null;
    target.sunTextView = null;
    target.rlPopupedUp = null;
    target.rlOne = null;
    target.rlTwo = null;
    target.rlThree = null;
    target.rlFour = null;
    target.rlFive = null;
    target.rlSix = null;
    target.rlSeven = null;
    target.rlEight = null;
    target.rlNine = null;
    target.imgOne = null;
    target.imgTwo = null;
    target.imgThree = null;
    target.imgFour = null;
    target.imgFive = null;
    target.imgSix = null;
    target.imgSeven = null;
    target.imgEight = null;
    target.imgNine = null;
    target.tvOne = null;
    target.tvTwo = null;
    target.tvThree = null;
    target.tvFour = null;
    target.tvFive = null;
    target.tvSix = null;
    target.tvSeven = null;
    target.tvEight = null;
    target.tvNine = null;
    target.ivAddBtnInPop = null;
    target.newThemeTip = null;
    target.rlWatchCloseAlert = null;
    target.mOnlineStaDisplayer = null;
    target.bottomStatusView = null;
  }
}
