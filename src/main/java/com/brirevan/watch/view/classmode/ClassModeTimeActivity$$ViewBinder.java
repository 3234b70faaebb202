/*
 * Connects ClassModeTimeActivity to its inflated layout. bind works through a fixed list of
 * resource ids: it looks each one up under the given source, casts it to the type of the matching
 * activity field and stores it there. It also attaches a click listener to every row or button
 * that must react. Each listener forwards the clicked view to the activity's single onClick, which
 * tells the cases apart by view id. unbind clears the stored references. The activity calls
 * ButterKnife.bind(this) right after setContentView, so every id listed here must already exist in
 * the inflated layout when bind runs.
 */
package com.brirevan.watch.view.classmode;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;

/**
 * Typed to ClassModeTimeActivity or any subclass of it. Fields are written directly on the target,
 * which works because the activity declares them package-visible rather than private.
 */
public class ClassModeTimeActivity$$ViewBinder<T extends ClassModeTimeActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes through findRequiredView, so an id missing from the layout stops binding
     * with an error that quotes the description string, instead of leaving a null field behind.
     * The steps do not depend on each other's order; they share the local view only as a scratch
     * reference between lookup, cast and listener.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description is used only in error messages: by findRequiredView when the id
        // is absent, and by castView when the found view is not of the requested type.
        view = finder.findRequiredView(source, R.id.tv_cmt_title, "field 'modeTitle'");
        target.modeTitle = finder.<TextView>castView(view, R.id.tv_cmt_title, "field 'modeTitle'");
        view = finder.findRequiredView(source, R.id.titleBar_classmode_time_top, "field 'titleBarView'");
        target.titleBarView = finder.<TitleBarView>castView(view, R.id.titleBar_classmode_time_top, "field 'titleBarView'");
        // The morning row is both stored in amLayout and made clickable, hence the combined
        // description. The same view reference feeds the cast and the listener set just below.
        view = finder.findRequiredView(source, R.id.rl_cmt_am, "field 'amLayout' and method 'onClick'");
        target.amLayout = finder.<RelativeLayout>castView(view, R.id.rl_cmt_am, "field 'amLayout'");
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
        // main-thread pass. A fast double tap on a row therefore toggles the session once instead
        // of twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // p0 is the clicked row itself, so the activity's switch on getId sees
                        // rl_cmt_am and runs the morning toggle.
                        target.onClick(p0);
                    }
                });
        // The checkbox gets no listener of its own. Its checked state is set by the activity when
        // the morning row is clicked or when the screen is redrawn from the model.
        view = finder.findRequiredView(source, R.id.cb_cmt_am, "field 'amSwitch'");
        target.amSwitch = finder.<CheckBox>castView(view, R.id.cb_cmt_am, "field 'amSwitch'");
        view = finder.findRequiredView(source, R.id.tv_cmt_am_start_title, "field 'amStartTimeTitle'");
        target.amStartTimeTitle = finder.<TextView>castView(view, R.id.tv_cmt_am_start_title, "field 'amStartTimeTitle'");
        view = finder.findRequiredView(source, R.id.tv_cmt_am_end_title, "field 'amendTimeTitle'");
        target.amendTimeTitle = finder.<TextView>castView(view, R.id.tv_cmt_am_end_title, "field 'amendTimeTitle'");
        view = finder.findRequiredView(source, R.id.tv_cmt_am_start_time, "field 'amStartTime'");
        target.amStartTime = finder.<TextView>castView(view, R.id.tv_cmt_am_start_time, "field 'amStartTime'");
        view = finder.findRequiredView(source, R.id.tv_cmt_am_end_time, "field 'amEndTime'");
        target.amEndTime = finder.<TextView>castView(view, R.id.tv_cmt_am_end_time, "field 'amEndTime'");
        // Same pattern as the morning row: the afternoon row is stored in pmLayout and its clicks
        // reach onClick, which toggles the afternoon session.
        view = finder.findRequiredView(source, R.id.rl_cmt_pm, "field 'pmLayout' and method 'onClick'");
        target.pmLayout = finder.<RelativeLayout>castView(view, R.id.rl_cmt_pm, "field 'pmLayout'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.cb_cmt_pm, "field 'pmSwitch'");
        target.pmSwitch = finder.<CheckBox>castView(view, R.id.cb_cmt_pm, "field 'pmSwitch'");
        view = finder.findRequiredView(source, R.id.tv_cmt_pm_start_title, "field 'pmStartTimeTitle'");
        target.pmStartTimeTitle = finder.<TextView>castView(view, R.id.tv_cmt_pm_start_title, "field 'pmStartTimeTitle'");
        view = finder.findRequiredView(source, R.id.tv_cmt_pm_end_title, "field 'pmendTimeTitle'");
        target.pmendTimeTitle = finder.<TextView>castView(view, R.id.tv_cmt_pm_end_title, "field 'pmendTimeTitle'");
        view = finder.findRequiredView(source, R.id.tv_cmt_pm_start_time, "field 'pmStartTime'");
        target.pmStartTime = finder.<TextView>castView(view, R.id.tv_cmt_pm_start_time, "field 'pmStartTime'");
        view = finder.findRequiredView(source, R.id.tv_cmt_pm_end_time, "field 'pmEndTime'");
        target.pmEndTime = finder.<TextView>castView(view, R.id.tv_cmt_pm_end_time, "field 'pmEndTime'");
        // Evening row, wired like the other two session rows; its click toggles the evening switch
        // in the activity.
        view = finder.findRequiredView(source, R.id.rl_cmt_nm, "field 'nmLayout' and method 'onClick'");
        target.nmLayout = finder.<RelativeLayout>castView(view, R.id.rl_cmt_nm, "field 'nmLayout'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.cb_cmt_nm, "field 'nmSwitch'");
        target.nmSwitch = finder.<CheckBox>castView(view, R.id.cb_cmt_nm, "field 'nmSwitch'");
        view = finder.findRequiredView(source, R.id.tv_cmt_nm_start_title, "field 'nmStartTimeTitle'");
        target.nmStartTimeTitle = finder.<TextView>castView(view, R.id.tv_cmt_nm_start_title, "field 'nmStartTimeTitle'");
        view = finder.findRequiredView(source, R.id.tv_cmt_nm_end_title, "field 'nmendTimeTitle'");
        target.nmendTimeTitle = finder.<TextView>castView(view, R.id.tv_cmt_nm_end_title, "field 'nmendTimeTitle'");
        view = finder.findRequiredView(source, R.id.tv_cmt_nm_start_time, "field 'nmStartTime'");
        target.nmStartTime = finder.<TextView>castView(view, R.id.tv_cmt_nm_start_time, "field 'nmStartTime'");
        view = finder.findRequiredView(source, R.id.tv_cmt_nm_end_time, "field 'nmEndTime'");
        target.nmEndTime = finder.<TextView>castView(view, R.id.tv_cmt_nm_end_time, "field 'nmEndTime'");
        // weekText only displays the chosen repeat days. The row that opens the day picker is
        // rl_cmt_week_layout, which is bound further down without a field.
        view = finder.findRequiredView(source, R.id.tv_cmt_week, "field 'weekText'");
        target.weekText = finder.<TextView>castView(view, R.id.tv_cmt_week, "field 'weekText'");
        // These three containers and the three line views below are shown or hidden together, one
        // session at a time, by the activity's set*SectionStyle methods.
        view = finder.findRequiredView(source, R.id.ll_class_am_layout, "field 'llAmLayout'");
        target.llAmLayout = finder.<LinearLayout>castView(view, R.id.ll_class_am_layout, "field 'llAmLayout'");
        view = finder.findRequiredView(source, R.id.ll_class_pm_layout, "field 'llPmLayout'");
        target.llPmLayout = finder.<LinearLayout>castView(view, R.id.ll_class_pm_layout, "field 'llPmLayout'");
        view = finder.findRequiredView(source, R.id.ll_class_nm_layout, "field 'llNmLayout'");
        target.llNmLayout = finder.<LinearLayout>castView(view, R.id.ll_class_nm_layout, "field 'llNmLayout'");
        view = finder.findRequiredView(source, R.id.rl_evening_line, "field 'rlEveningLine'");
        target.rlEveningLine = finder.<RelativeLayout>castView(view, R.id.rl_evening_line, "field 'rlEveningLine'");
        view = finder.findRequiredView(source, R.id.rl_afternoon_line, "field 'rlAfternoonLine'");
        target.rlAfternoonLine = finder.<RelativeLayout>castView(view, R.id.rl_afternoon_line, "field 'rlAfternoonLine'");
        view = finder.findRequiredView(source, R.id.rl_morning_line, "field 'rlMorningLine'");
        target.rlMorningLine = finder.<RelativeLayout>castView(view, R.id.rl_morning_line, "field 'rlMorningLine'");
        // The save button is stored so the activity can enable or disable it after each edit. It
        // is also wired to onClick, which runs save.
        view = finder.findRequiredView(source, R.id.tv_cmt_switch_btn, "field 'saveButton' and method 'onClick'");
        target.saveButton = finder.<TextView>castView(view, R.id.tv_cmt_switch_btn, "field 'saveButton'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        // The hint text is written once by readIntentExtras, so this lookup has to finish before
        // the activity reaches that call.
        view = finder.findRequiredView(source, R.id.tv_class_mode_hint1, "field 'tvClassModeHint'");
        target.tvClassModeHint = finder.<TextView>castView(view, R.id.tv_class_mode_hint1, "field 'tvClassModeHint'");
        // Title-bar side views are found by id anywhere in the source hierarchy, so ids inside
        // TitleBarView are reachable. They get listeners but no fields. The left view leads to
        // back and the right view to the delete confirmation.
        view = finder.findRequiredView(source, R.id.tv_titleBarView_left, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        // The title row has no field. Clicking it opens CommonTitleActivity for a result through
        // onClick.
        view = finder.findRequiredView(source, R.id.rl_cmt_title_layout, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_titleBarView_right, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        // The six time rows (start and end for each of the three sessions) are only clicked, never
        // stored. onClick maps them to picker types 0 to 5.
        view = finder.findRequiredView(source, R.id.rl_cmt_am_start_layout, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_cmt_am_end_layout, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_cmt_pm_start_layout, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_cmt_pm_end_layout, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_cmt_nm_start_layout, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_cmt_nm_end_layout, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        // Last binding: the week row, which starts the repeat-day screen for a result.
        view = finder.findRequiredView(source, R.id.rl_cmt_week_layout, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Clears every field that bind assigned, so the activity stops holding the views. Listeners
     * attached in bind stay on the views themselves, and views bound without a field are not
     * touched.
     */
    @Override
    public void unbind(T target) {
        target.modeTitle = null;
        target.titleBarView = null;
        target.amLayout = null;
        target.amSwitch = null;
        target.amStartTimeTitle = null;
        target.amendTimeTitle = null;
        target.amStartTime = null;
        target.amEndTime = null;
        target.pmLayout = null;
        target.pmSwitch = null;
        target.pmStartTimeTitle = null;
        target.pmendTimeTitle = null;
        target.pmStartTime = null;
        target.pmEndTime = null;
        target.nmLayout = null;
        target.nmSwitch = null;
        target.nmStartTimeTitle = null;
        target.nmendTimeTitle = null;
        target.nmStartTime = null;
        target.nmEndTime = null;
        target.weekText = null;
        target.llAmLayout = null;
        target.llPmLayout = null;
        target.llNmLayout = null;
        target.rlEveningLine = null;
        target.rlAfternoonLine = null;
        target.rlMorningLine = null;
        target.saveButton = null;
        target.tvClassModeHint = null;
    }
}
