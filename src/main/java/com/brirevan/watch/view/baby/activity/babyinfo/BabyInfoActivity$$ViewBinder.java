/*
 * Connects BabyInfoActivity's layout to the activity's view fields and to its single click handler
 * through ButterKnife. bind looks up each view in source by resource id, casts it to the field's
 * declared type and stores it on the target. Clickable views also get a debouncing listener that
 * passes the tapped view to target.onClick, where the view id picks the action. unbind clears the
 * same fourteen fields again. Every lookup is required, so bind must run after the layout is in
 * place or it fails.
 */
package com.brirevan.watch.view.baby.activity.babyinfo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.CircleImageView;
import com.brirevan.widget.phone.listitem.normal.SingleNormalDetailListItem;

/**
 * T is bounded to BabyInfoActivity, so the binder, sitting in the same package, can write the
 * activity's package-visible fields and call its protected onClick.
 */
public class BabyInfoActivity$$ViewBinder<T extends BabyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reusable local holds each looked-up view long enough to store it in a field and then
    // attach a listener to that same instance.
    View view;
    // findRequiredView fails with the given description in its message when source has no view
    // with this id. A layout change that drops a bound view therefore stops the bind here instead
    // of leaving a null field. castView then checks that the view fits the field's declared type.
    target.babyInfoNameText = finder.castView((View) finder.findRequiredView(source, R.id.baby_info_name, "field 'babyInfoNameText'"), R.id.baby_info_name, "field 'babyInfoNameText'");
    target.relationshipText = finder.castView((View) finder.findRequiredView(source, R.id.baby_info_relationship_txt, "field 'relationshipText'"), R.id.baby_info_relationship_txt, "field 'relationshipText'");
    view = (View) finder.findRequiredView(source, R.id.rl_phone_number, "field 'rlPhoneNumber' and method 'onClick'");
    target.rlPhoneNumber = finder.castView(view, R.id.rl_phone_number, "field 'rlPhoneNumber'");
    // The debouncing listener suppresses a tap that follows another too quickly, then passes the
    // tapped view on so target.onClick can switch on its id. Every listener in this method is this
    // same forwarder, so all click behaviour lives in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_baby_info_talent, "field 'rlBabyInfoTalent' and method 'onClick'");
    target.rlBabyInfoTalent = finder.castView(view, R.id.rl_baby_info_talent, "field 'rlBabyInfoTalent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.baby_info_birthday, "field 'rlBirthday' and method 'onClick'");
    target.rlBirthday = finder.castView(view, R.id.baby_info_birthday, "field 'rlBirthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.baby_info_grade, "field 'mGradeRl' and method 'onClick'");
    target.mGradeRl = finder.castView(view, R.id.baby_info_grade, "field 'mGradeRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three text views only display values and get no click listener.
    target.schoolText = finder.castView((View) finder.findRequiredView(source, R.id.baby_info_school_text, "field 'schoolText'"), R.id.baby_info_school_text, "field 'schoolText'");
    target.homeText = finder.castView((View) finder.findRequiredView(source, R.id.baby_info_home_text, "field 'homeText'"), R.id.baby_info_home_text, "field 'homeText'");
    target.wifiText = finder.castView((View) finder.findRequiredView(source, R.id.baby_info_wifi_text, "field 'wifiText'"), R.id.baby_info_wifi_text, "field 'wifiText'");
    view = (View) finder.findRequiredView(source, R.id.baby_info_basic_head, "field 'headImageView' and method 'onClick'");
    target.headImageView = finder.castView(view, R.id.baby_info_basic_head, "field 'headImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.baby_info_sex, "field 'rlBabySex' and method 'onClick'");
    target.rlBabySex = finder.castView(view, R.id.baby_info_sex, "field 'rlBabySex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_baby_level, "field 'rlBabyLevel' and method 'onClick'");
    target.rlBabyLevel = finder.castView(view, R.id.rl_baby_level, "field 'rlBabyLevel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.baby_info_school, "field 'babyInfoSchool' and method 'onClick'");
    target.babyInfoSchool = finder.castView(view, R.id.baby_info_school, "field 'babyInfoSchool'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_baby_info_class, "field 'rlBabyInfoClass' and method 'onClick'");
    target.rlBabyInfoClass = finder.castView(view, R.id.rl_baby_info_class, "field 'rlBabyInfoClass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These last four ids are click-only. No field keeps them, so the activity reaches them only
    // through the view passed to onClick.
    view = (View) finder.findRequiredView(source, R.id.iv_titleBarView_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.baby_info_home, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.baby_info_wifi, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_name_and_head, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the fourteen fields. The listeners attached in bind stay on their views and keep
   * their reference to target.
   */
  @Override
  public void unbind(T target) {
    target.babyInfoNameText = null;
    target.relationshipText = null;
    target.rlPhoneNumber = null;
    target.rlBabyInfoTalent = null;
    target.rlBirthday = null;
    target.mGradeRl = null;
    target.schoolText = null;
    target.homeText = null;
    target.wifiText = null;
    target.headImageView = null;
    target.rlBabySex = null;
    target.rlBabyLevel = null;
    target.babyInfoSchool = null;
    target.rlBabyInfoClass = null;
  }
}
