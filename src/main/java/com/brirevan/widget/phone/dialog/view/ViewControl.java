/*
 * Builds the content views for a family of dialogs. Each static factory inflates one layout, fills
 * its text views from a bean, and wires click handlers that forward to the bean's listener
 * together with the caller-supplied Dialog. The methods share no state between calls. Per-view
 * state, such as a checkbox flag or wheel positions, lives in small final arrays captured by the
 * anonymous handlers. Callers must pass the dialog that will host the returned view, because that
 * reference is what each listener callback receives. Several confirm-style builders cap their
 * scrollable content area at 195 dp.
 */
package com.brirevan.widget.phone.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.widget.common.dateselectview.view.DateSelectView;
import com.brirevan.widget.common.numberpicker.interfaces.IValueChangeListener;
import com.brirevan.widget.common.numberpicker.view.NumberPickerView;
import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.adapter.BottomCardListAdapter;
import com.brirevan.widget.phone.dialog.adapter.ButtonCheckListAdapter;
import com.brirevan.widget.phone.dialog.adapter.ButtonListAdapter;
import com.brirevan.widget.phone.dialog.adapter.SimpleButtonListAdapter;
import com.brirevan.widget.phone.dialog.bean.BottomConfirmBean;
import com.brirevan.widget.phone.dialog.bean.ButtonCheckListBean;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DateSelectBean;
import com.brirevan.widget.phone.dialog.bean.DialogBottomCardListBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnDoubleWheelBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnHintConfirmBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnMultipleChoiceBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnSingleWheelBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnThreeWheelBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnTipConfirmBean;
import com.brirevan.widget.phone.dialog.bean.ListBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnItemsConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnMultipleChoiceBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnTipConfirmBean;
import com.brirevan.widget.phone.popup.adapter.ListMultipleChoiceAdapter;
import com.brirevan.widget.phone.view.LimitedSizeScrollView;
import com.brirevan.widget.utils.log.WidgetLog;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.Arrays;
import java.util.Calendar;

/**
 * 视图构建处理
 */
public class ViewControl {

    /**
     * Tag for the debug and warning logs written by these builders.
     */
    public static final String TAG = "ViewControl";

    /**
     * 创建 日期选择 dialog
     */
    public static View makeDateSelectView(Context context, DateSelectBean dateSelectBean, final Dialog dialog){
        // The three starting values go straight to DateSelectView.init with no range checks here,
        // so how out-of-range values behave is decided by that view.
        int currentYear = dateSelectBean.getCurrentYear();
        int currentMonth = dateSelectBean.getCurrentMonth();
        int currentDay = dateSelectBean.getCurrentDay();
        WidgetLog.d(TAG,"year and month and day--->>"+currentYear+","+currentMonth+","+
                currentDay);
        View convertView = View.inflate(context, R.layout.dialog_date_select, null);
        final DateSelectView dateSelectView = (DateSelectView) convertView.findViewById(
                R.id.date_select_view);
        TextView btnCancel = (TextView) convertView.findViewById(R.id.btn_cancel);
        TextView btnSure = (TextView) convertView.findViewById(R.id.btn_sure);
        dateSelectView.init(currentYear, currentMonth, currentDay);

        // The listener is captured once when the view is built. Replacing the bean's listener
        // afterwards does not change what these buttons call, and a null listener makes both
        // buttons do nothing.
        final DateSelectBean.OnClickListener listener = dateSelectBean.getClickListener();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick(dialog, v);
                }
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is read from the picker at the moment of the tap rather than tracked
                // through change events, so whatever the picker shows then is what gets reported.
                Calendar calendar = dateSelectView.getCalendarData().getGregorianCalendar();
                if (listener != null) {
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, so a date in March reaches the listener as
                    // month 2, while Calendar.DATE is the plain day of the month, for example 15.
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DATE);
                    WidgetLog.d(TAG,"year month day---->>"+year+","+month+","+day);

                    listener.onRightClick(dialog, v,year,month,day);
                }
            }
        });

        return convertView;
    }

    /**
     * 创建 单按钮 dialog
     */
    public static View makeSingleBtnConfirmView(Context context, final SingleBtnConfirmBean bean, final Dialog dialog) {
        View convertView = View.inflate(context, R.layout.layout_single_btn_confirm, null);
        LimitedSizeScrollView scrollView = (LimitedSizeScrollView) convertView.findViewById(R.id.sv_content);
        scrollView.setMaxHeight(DimenUtil.dp2Px(context,195)); //限制内容最大高度
        TextView singleT = (TextView) convertView.findViewById(R.id.tv_title);
        TextView singleC = (TextView) convertView.findViewById(R.id.tv_content);
        TextView singleO = (TextView) convertView.findViewById(R.id.tv_single);
        singleT.setText(bean.getTitle());
        singleC.setText(bean.getContentText());
        // The gravity from the bean applies only to the body text, not to the title or the button.
        singleC.setGravity(bean.getContentTextGravity());
        singleO.setText(bean.getConfirmText());
        singleO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean's listener is looked up again on each tap, unlike the builders that
                // cache it in a final local. A listener set on the bean after the view is built is
                // therefore still honoured.
                if (bean.getClickListener() != null) {
                    bean.getClickListener().onButtonClick(dialog,v);
                }
            }
        });
        return convertView;
    }

    /**
     * 创建 双按钮 dialog 内容
     */
    public static View makeDoubleBtnConfirmView(Context context, final DoubleBtnConfirmBean bean, final Dialog dialog) {
        View convertView = View.inflate(context, R.layout.layout_double_btn_confirm, null);
        LimitedSizeScrollView scrollView = (LimitedSizeScrollView) convertView.findViewById(R.id.sv_content);
        scrollView.setMaxHeight(DimenUtil.dp2Px(context,195)); //限制内容最大高度
        TextView singleT = (TextView) convertView.findViewById(R.id.tv_title);
        TextView singleC = (TextView) convertView.findViewById(R.id.tv_content);
        TextView singleL = (TextView) convertView.findViewById(R.id.btn_cancel);
        TextView singleR = (TextView) convertView.findViewById(R.id.btn_sure);
        singleT.setText(bean.getTitle());
        singleC.setText(bean.getContentText());
        singleC.setGravity(bean.getContentTextGravity());
        singleL.setText(bean.getLeftText());
        singleR.setText(bean.getRightText());

        // Captured once at build time, and a null listener leaves both buttons inert. Each side
        // calls its own method, so a listener can tell them apart without checking view ids.
        final DoubleBtnConfirmBean.OnClickListener listener = bean.getClickListener();
        singleL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick(dialog, v);
                }
            }
        });

        singleR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick(dialog, v);
                }
            }
        });

        return convertView;
    }

    /**
     * 创建 带内容列表按钮 dialog
     */
    public static View makeListBtnConfirmView(Context context, final ListBtnConfirmBean bean, final Dialog dialog) {
        View convertView = View.inflate(context, R.layout.layout_list_btn_confirm, null);
        LimitedSizeScrollView scrollView = (LimitedSizeScrollView) convertView.findViewById(R.id.sv_content);
        scrollView.setMaxHeight(DimenUtil.dp2Px(context,195)); //限制内容最大高度
        TextView singleT = (TextView) convertView.findViewById(R.id.tv_title);
        TextView singleC = (TextView) convertView.findViewById(R.id.tv_content);
        TextView singleH = (TextView) convertView.findViewById(R.id.tv_hint);
        ListView lvConfirm = (ListView) convertView.findViewById(R.id.lv_confirm);

        singleT.setText(bean.getTitle());
        singleC.setText(bean.getContentText());
        singleC.setGravity(bean.getContentTextGravity());
        CharSequence hint = bean.getHint();
        // A null or empty hint removes the hint row with GONE so it takes no space; otherwise the
        // hint is shown as given.
        if (TextUtils.isEmpty(hint)) {
            singleH.setVisibility(View.GONE);
        } else {
            singleH.setText(hint);
        }

        // The array is dereferenced directly, so a null array from the bean throws here; only an
        // empty array reaches the warning branch.
        CharSequence[] items = bean.getButtonTexts();
        if (items.length != 0) { //传入 items 不为空的时候
            // Each list row becomes one button, and the row position is passed through unchanged,
            // so position 0 is the first button text.
            ButtonListAdapter adapter = new ButtonListAdapter(context, items, new ButtonListAdapter.OnClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    if (bean.getClickListener() != null) {
                        // The callback receives the whole content view rather than the tapped row
                        // view.
                        bean.getClickListener().onButtonClick(dialog,position,convertView);
                    }
                }
            });
            lvConfirm.setAdapter(adapter);
        } else {
            WidgetLog.w(TAG, "传入 items 为空！");
        }
        return convertView;
    }

    /**
     * 创建 单按钮带提示信息 dialog
     */
    public static View makeSingleBtnTipConfirmView(Context context, final SingleBtnTipConfirmBean bean, final Dialog dialog) {
        // 标记 check 的状态
        final boolean[] isCheck = {false};

        View convertView = View.inflate(context, R.layout.layout_single_btn_tip_confirm, null);
        LimitedSizeScrollView scrollView = (LimitedSizeScrollView) convertView.findViewById(R.id.sv_content);
        scrollView.setMaxHeight(DimenUtil.dp2Px(context,195)); //限制内容最大高度
        TextView singleT = (TextView) convertView.findViewById(R.id.tv_title);
        TextView singleC = (TextView) convertView.findViewById(R.id.tv_content);
        TextView tipText = (TextView) convertView.findViewById(R.id.tv_tip);
        final ImageView ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
        LinearLayout llCheck = (LinearLayout) convertView.findViewById(R.id.ll_check);
        TextView singleO = (TextView) convertView.findViewById(R.id.tv_single);     //单中间按钮
        singleT.setText(bean.getTitle());
        singleC.setText(bean.getContentText());
        singleC.setGravity(bean.getContentTextGravity());
        tipText.setText(bean.getTipText());
        singleO.setText(bean.getConfirmText());
        // The confirm tap reports the checkbox state as it is at that moment. The state is read
        // from the one-element array shared with the toggle handler below, because captured locals
        // must be final in anonymous classes and an array slot can still be written.
        singleO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getClickCheckListener() != null) {
                    bean.getClickCheckListener().onButtonClick(dialog,v,isCheck[0]);
                }
            }
        });

        // Each tap on the check row flips the state. The icon is chosen from the old value first
        // and then the flag is inverted, so starting from false, one tap shows the selected icon
        // and leaves the flag true.
        llCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheck[0]) {
                    ivCheck.setImageResource(R.drawable.list_icon_multiplechoice_default);
                } else {
                    ivCheck.setImageResource(R.drawable.list_icon_multiplechoice_selected);
                }
                isCheck[0] = !isCheck[0];
            }
        });
        return convertView;
    }

    /**
     * 创建 双按钮带提示信息 dialog 内容
     */
    public static View makeDoubleBtnHintConfirmView(Context context, final DoubleBtnHintConfirmBean bean, final Dialog dialog) {
        View convertView = View.inflate(context, R.layout.layout_double_btn_hint_confirm, null);
        LimitedSizeScrollView scrollView = (LimitedSizeScrollView) convertView.findViewById(R.id.sv_content);
        scrollView.setMaxHeight(DimenUtil.dp2Px(context,195)); //限制内容最大高度
        TextView singleT = (TextView) convertView.findViewById(R.id.tv_title);
        TextView singleC = (TextView) convertView.findViewById(R.id.tv_content);
        TextView singleL = (TextView) convertView.findViewById(R.id.btn_cancel);
        TextView singleR = (TextView) convertView.findViewById(R.id.btn_sure);

        singleT.setText(bean.getTitle());
        singleC.setText(bean.getContentText());
        singleC.setGravity(bean.getContentTextGravity());
        // Unlike the list variant, the hint is set without an emptiness check, so the hint row
        // stays in the layout even when the hint is empty.
        CharSequence hintText = bean.getHint();
        TextView singleH = (TextView) convertView.findViewById(R.id.tv_hint);
        singleH.setText(hintText);
        singleL.setText(bean.getLeftText());
        singleR.setText(bean.getRightText());

        // The listener type here is DoubleBtnConfirmBean's, so one callback implementation can
        // serve both the plain and the hint double-button dialogs.
        final DoubleBtnConfirmBean.OnClickListener listener = bean.getClickListener();
        singleL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick(dialog, v);
                }
            }
        });

        singleR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick(dialog, v);
                }
            }
        });
        return convertView;
    }

    /**
     * 创建 双按钮带提示信息 dialog 内容
     */
    public static View makeDoubleBtnTipConfirmView(Context context, final DoubleBtnTipConfirmBean bean, final Dialog dialog) {
        View convertView = View.inflate(context, R.layout.layout_double_btn_tip_confirm, null);
        LimitedSizeScrollView scrollView = (LimitedSizeScrollView) convertView.findViewById(R.id.sv_content);
        scrollView.setMaxHeight(DimenUtil.dp2Px(context,195)); //限制内容最大高度
        TextView singleT = (TextView) convertView.findViewById(R.id.tv_title);
        TextView singleC = (TextView) convertView.findViewById(R.id.tv_content);
        TextView singleH = (TextView) convertView.findViewById(R.id.tv_tip);
        final ImageView ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
        LinearLayout llCheck = (LinearLayout) convertView.findViewById(R.id.ll_check);
        TextView singleL = (TextView) convertView.findViewById(R.id.btn_cancel);
        TextView singleR = (TextView) convertView.findViewById(R.id.btn_sure);

        singleT.setText(bean.getTitle());
        singleC.setText(bean.getContentText());
        singleC.setGravity(bean.getContentTextGravity());
        singleH.setText(bean.getTipText());

        // The box starts unchecked on every build; no initial check state is read from the bean.
        final boolean[] isCheck = {false};
        singleL.setText(bean.getLeftText());
        singleR.setText(bean.getRightText());

        // Both buttons pass the current check state, so a listener knows whether the box was
        // ticked no matter which side was pressed.
        final DoubleBtnTipConfirmBean.OnClickCheckListener listener = bean.getClickCheckListener();
        singleL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick(dialog, v,isCheck[0]);
                }
            }
        });

        singleR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick(dialog, v,isCheck[0]);
                }
            }
        });

        // This is the same toggle as in the single-button tip dialog. Icon and flag stay in step
        // because no other code here writes isCheck.
        llCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheck[0]) {
                    ivCheck.setImageResource(R.drawable.list_icon_multiplechoice_default);
                } else {
                    ivCheck.setImageResource(R.drawable.list_icon_multiplechoice_selected);
                }
                isCheck[0] = !isCheck[0];
            }
        });

        return convertView;
    }

    /**
     * 创建 单按钮带选择项目的 dialog
     */
    public static View makeSingleBtnItemsConfirmView(Context context, final SingleBtnItemsConfirmBean bean, final Dialog dialog) {
        View convertView = View.inflate(context, R.layout.layout_single_btn_items_confirm, null);
        LimitedSizeScrollView scrollView = (LimitedSizeScrollView) convertView.findViewById(R.id.sv_content);
        scrollView.setMaxHeight(DimenUtil.dp2Px(context,195)); //限制内容最大高度
        TextView singleT = (TextView) convertView.findViewById(R.id.tv_title);
        TextView singleC = (TextView) convertView.findViewById(R.id.tv_content);
        ListView lvComfirm = (ListView) convertView.findViewById(R.id.lv_items);

        singleT.setText(bean.getTitle());
        singleC.setText(bean.getContentText());
        singleC.setGravity(bean.getContentTextGravity());

        final SingleBtnItemsConfirmBean.OnListClickListener listener = bean.getListClickListener();

        CharSequence[] itemTexts = bean.getItemTexts();
        // A null or empty item list skips the adapter and only logs. Because the confirm action
        // lives inside the list, the dialog then has no confirm row at all.
        if (itemTexts != null && itemTexts.length > 0) { //传入 items 不为空的时候
            // The confirm text is appended as an extra last row, so n items become n + 1 rows. For
            // example, 3 items give rows 0 to 2 as choices and row 3 as the confirm button.
            final CharSequence[] newItems = Arrays.copyOf(itemTexts, itemTexts.length + 1);
            newItems[newItems.length - 1] = bean.getConfirmText();
            int[] colors = new int[newItems.length];
            // The fill end index is exclusive. With 3 items the array has length 4, so indices 0
            // and 1 receive the color and indices 2 and 3 keep 0. At least one item is required to
            // get here, so the end index is never negative.
            Arrays.fill(colors, 0, newItems.length - 2, context.getResources().getColor(R.color.normal_popup_item_black_color)); //特殊处理，设置前几项颜色

            ButtonListAdapter adapter = new ButtonListAdapter(context, newItems, new ButtonListAdapter.OnClickListener() {
                @Override
                public void onItemClick(int position,View v) {
                    if (listener != null) {
                        // The last slot goes to onButtonClick; every other index goes to
                        // onItemClick with its original item position.
                        if (position == newItems.length - 1) {
                            listener.onButtonClick(dialog, v);
                        } else {
                            listener.onItemClick(dialog, position, v);
                        }
                    }
                }
            });
            adapter.setItemsColors(colors);
            lvComfirm.setAdapter(adapter);
        } else {
            WidgetLog.w(TAG, "传入 items 为空！");
        }

        return convertView;

    }

    /**
     * 创建 单按钮带选择项目的 dialog
     */
    public static View makeSingleBtnMultipleChoiceView(Context context, final SingleBtnMultipleChoiceBean bean, final Dialog dialog) {
        View convertView = View.inflate(context, R.layout.layout_single_btn_multiple_choice, null);
        LimitedSizeScrollView scrollView = (LimitedSizeScrollView) convertView.findViewById(R.id.sv_content);
        scrollView.setMaxHeight(DimenUtil.dp2Px(context,195)); //限制内容最大高度
        TextView singleT = (TextView) convertView.findViewById(R.id.tv_title);
        TextView singleC = (TextView) convertView.findViewById(R.id.tv_content);
        TextView singleO = (TextView) convertView.findViewById(R.id.tv_single);
        ListView lvChooice = (ListView) convertView.findViewById(R.id.lv_choice);

        singleT.setText(bean.getTitle());
        CharSequence content = bean.getContent();
        // Empty content hides the body entirely, and the content gravity is applied only when
        // there is text.
        if (TextUtils.isEmpty(content)) {
            singleC.setVisibility(View.GONE);
        } else {
            singleC.setText(content);
            singleC.setGravity(bean.getContentGravity());
        }

        final SingleBtnMultipleChoiceBean.OnClickListener listener = bean.getClickListener();

        CharSequence[] items = bean.getItemTexts();
        final boolean [] isCheck = bean.getItemstatus();
        // The listener receives this copy. When the bean supplies no status array, both arrays are
        // null and the bottom button reports null.
        final boolean[] booleans = isCheck == null ? null : Arrays.copyOf(isCheck, isCheck.length);

        // The list is filled only when texts and statuses are both present, non-empty and of equal
        // length. For example, 4 texts with 3 statuses log a warning and leave the list empty, yet
        // the button still works and reports the untouched copy.
        if (items != null && items.length > 0 && isCheck != null && items.length == isCheck.length){
            // The adapter receives both the copy and the bean's own array; which of them it
            // updates on taps is decided inside the adapter.
            ListMultipleChoiceAdapter adapter = new ListMultipleChoiceAdapter(context,items,booleans,bean.getItemstatus());
            lvChooice.setAdapter(adapter);
        }else {
            WidgetLog.w(TAG, "传入 items 或者 itemStatus为空 ，或者二者不相等！");
        }
        singleO.setText(bean.getButtonText());
        singleO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The array is read at tap time, so the listener sees whatever state it holds
                    // at that moment.
                    listener.onBottomButtonClick(dialog,booleans,v);
                }
            }
        });
        return convertView;
    }

    /**
     * 创建 双按钮带选择项目的 dialog
     */
    public static View makeDoubleBtnMultipleChoiceView(Context context, final DoubleBtnMultipleChoiceBean bean, final Dialog dialog) {
        View convertView = View.inflate(context, R.layout.layout_double_btn_multiple_choice, null);
        LimitedSizeScrollView scrollView = (LimitedSizeScrollView) convertView.findViewById(R.id.sv_content);
        scrollView.setMaxHeight(DimenUtil.dp2Px(context,195)); //限制内容最大高度
        TextView singleT = (TextView) convertView.findViewById(R.id.tv_title);
        TextView singleC = (TextView) convertView.findViewById(R.id.tv_content);
        TextView singleL = (TextView) convertView.findViewById(R.id.btn_cancel);
        TextView singleR = (TextView) convertView.findViewById(R.id.btn_sure);
        ListView lvChooice = (ListView) convertView.findViewById(R.id.lv_choice);

        singleT.setText(bean.getTitle());
        CharSequence content = bean.getContent();
        if (TextUtils.isEmpty(content)) {
            singleC.setVisibility(View.GONE);
        } else {
            singleC.setText(content);
            singleC.setGravity(bean.getContentGravity());
        }

        final DoubleBtnMultipleChoiceBean.OnClickListener listener = bean.getClickListener();

        CharSequence[] items = bean.getItemTexts();
        final boolean [] isCheck = bean.getItemstatus();
        // Same copy and validation rules as the single-button multiple-choice builder. Both
        // buttons pass the same array, so a cancel tap also reports the current selections.
        final boolean[] booleans = isCheck == null ? null : Arrays.copyOf(isCheck, isCheck.length);

        if (items != null && items.length > 0 && isCheck != null && items.length == isCheck.length){
            ListMultipleChoiceAdapter adapter = new ListMultipleChoiceAdapter(context,items,booleans,bean.getItemstatus());
            lvChooice.setAdapter(adapter);
        }else {
            WidgetLog.w(TAG, "传入 items 或者 itemStatus为空 ，或者二者不相等！");
        }
        singleL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick(dialog,booleans,v);
                }
            }
        });
        singleR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick(dialog,booleans,v);
                }
            }
        });
        return convertView;
    }

    /**
     * 创建 双按钮带单个滚轮选择的 dialog
     */
    public static View makeDoubleBtnSingleWheelView(Context context, final DoubleBtnSingleWheelBean bean, final Dialog dialog) {
        // Builds a wheel picker between two buttons; only the confirm side reports the chosen
        // index.
        View convertView = View.inflate(context, R.layout.layout_double_btn_single_wheel, null);
        TextView leftView = (TextView) convertView.findViewById(R.id.btn_cancel);
        TextView rightView = (TextView) convertView.findViewById(R.id.btn_sure);
        leftView.setText(bean.getLeftText());
        rightView.setText(bean.getRightText());

        int currentPosition = bean.getCurrentPosition();
        final DoubleBtnSingleWheelBean.OnClickListener listener = bean.getClickListener();

        // A null array throws at items.length below, and an empty one gives a max value of -1.
        String[] items = bean.getShowTextStr();

        // Holds the selected index, seeded with the starting position so confirming without
        // scrolling reports that position unchanged.
        final int [] newVal = {currentPosition};

        NumberPickerView view = (NumberPickerView) convertView.findViewById(R.id.grade_picker_hour);
        view.setDisplayedValues(items);
        // Wheel values run from 0 to length - 1 and double as indices into the labels. For
        // example, 5 labels give values 0 through 4, and the reported value is the index of the
        // chosen label.
        view.setMinValue(0);
        view.setMaxValue(items.length-1);
        view.setValue(currentPosition);
        view.setOnValueChangedListener(new IValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int vl) {
                // Overwritten on every change event, so only the last value before the confirm tap
                // matters.
                newVal[0] = vl;
                WidgetLog.d(TAG,"newVal:"+vl);
            }
        });

        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick(dialog,v);
                }
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The selection travels only with the confirm callback; the cancel callback
                    // carries no value.
                    listener.onRightClick(dialog,v,newVal[0]);
                }
            }
        });

        return convertView;
    }

    /**
     * 创建 双按钮的 dialog
     */
    public static View makeDoubleBtnDoubleWheelView(Context context, final DoubleBtnDoubleWheelBean bean, final Dialog dialog) {
        // Sets up two index wheels side by side, each valued as an index into its own label array.
        View convertView = View.inflate(context, R.layout.layout_double_btn_double_wheel, null);
        //获取滚动选择控件
        NumberPickerView firstView = (NumberPickerView) convertView.findViewById(R.id.npv_first);
        NumberPickerView secondView = (NumberPickerView) convertView.findViewById(R.id.npv_second);
        TextView leftView = (TextView) convertView.findViewById(R.id.btn_cancel);
        TextView rightView = (TextView) convertView.findViewById(R.id.btn_sure);

        //初始化控件数据
        final int firstPosition = bean.getFirstPosition();
        final int secondPosition = bean.getSecondPosition();
        String[] firstItems = bean.getFirstItems();
        String[] secondItems = bean.getSecondItems();
        firstView.setDisplayedValues(firstItems);
        firstView.setMinValue(0);
        // Each wheel is configured on its own and no link between them is set up here, so moving
        // the first wheel does not change the second wheel's labels.
        firstView.setMaxValue(firstItems.length - 1);
        firstView.setValue(firstPosition);
        secondView.setDisplayedValues(secondItems);
        secondView.setMinValue(0);
        secondView.setMaxValue(secondItems.length-1);
        secondView.setValue(secondPosition);

        // Slot 0 tracks the first wheel and slot 1 the second. Each starts at its initial
        // position, so an untouched wheel reports its start value.
        final int[] newVal = {firstPosition,secondPosition};

        firstView.setOnValueChangedListener(new IValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int vl) {
                newVal[0] = vl;
            }
        });

        secondView.setOnValueChangedListener(new IValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int vl) {
                newVal[1] = vl;
            }
        });

        // The listener is read after the wheels are set up but still at build time, so later
        // changes to the bean's listener do not reach these buttons.
        final DoubleBtnDoubleWheelBean.OnClickListener listener = bean.getOnClickListener();
        //按钮初始化
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick(dialog,v);
                }
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick(dialog,v,newVal[0],newVal[1]);
                }
            }
        });

        return convertView;
    }

    /**
     * 创建 双按钮的 dialog
     */
    public static View makeDoubleBtnThreeWheelView(Context context, final DoubleBtnThreeWheelBean bean, final Dialog dialog) {
        View convertView = View.inflate(context, R.layout.layout_double_btn_three_wheel, null);
        //获取滚动选择控件
        NumberPickerView firstView = (NumberPickerView) convertView.findViewById(R.id.npv_first);
        NumberPickerView secondView = (NumberPickerView) convertView.findViewById(R.id.npv_second);
        NumberPickerView thirdView = (NumberPickerView) convertView.findViewById(R.id.npv_third);
        TextView leftView = (TextView) convertView.findViewById(R.id.btn_cancel);
        TextView rightView = (TextView) convertView.findViewById(R.id.btn_sure);

        //初始化控件数据
        int firstPosition = bean.getFirstPosition();
        int secondPosition = bean.getSecondPosition();
        int thirdPosition = bean.getThirdPosition();
        String[] firstItems = bean.getFirstItems();
        String[] secondItems = bean.getSecondItems();
        String[] thirdItems = bean.getThirdItems();
        firstView.setDisplayedValues(firstItems);
        firstView.setMinValue(0);
        firstView.setMaxValue(firstItems.length - 1);
        firstView.setValue(firstPosition);
        secondView.setDisplayedValues(secondItems);
        secondView.setMinValue(0);
        secondView.setMaxValue(secondItems.length-1);
        secondView.setValue(secondPosition);
        thirdView.setDisplayedValues(thirdItems);
        thirdView.setMinValue(0);
        thirdView.setMaxValue(thirdItems.length - 1);
        thirdView.setValue(thirdPosition);

        // Same pattern extended to three slots in wheel order. For example, starting at (1, 2, 0)
        // and scrolling only the third wheel to index 4 reports (1, 2, 4).
        final int[] newVal = {firstPosition,secondPosition,thirdPosition};

        firstView.setOnValueChangedListener(new IValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int vl) {
                newVal[0] = vl;
            }
        });

        secondView.setOnValueChangedListener(new IValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int vl) {
                newVal[1] = vl;
            }
        });

        thirdView.setOnValueChangedListener(new IValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int vl) {
                newVal[2] = vl;
            }
        });

        // Captured at build time; a null listener leaves both buttons inert.
        final DoubleBtnThreeWheelBean.OnClickListener listener = bean.getOnClickListener();
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick(dialog,v);
                }
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick(dialog,v,newVal[0],newVal[1],newVal[2]);
                }
            }
        });

        return convertView;
    }

    /**
     * 一般列表按钮 dialog
     */
    public static View makeButtonListView(final Context context, final ButtonListBean bean, final Dialog dialog) {
        // Lays out an optional title, a list of plain rows and a closing button row, and routes
        // each tap to the matching callback.
        View view = View.inflate(context, R.layout.layout_button_list, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_items);
        TextView containerTitle = (TextView) view.findViewById(R.id.tv_title);
        View divider_line = view.findViewById(R.id.divider_line);
        // An empty title hides both the title and its divider, and the same emptiness flag is also
        // handed to the adapter.
        if (TextUtils.isEmpty(bean.getTitle())) {
            divider_line.setVisibility(View.GONE);
            containerTitle.setVisibility(View.GONE);
        } else {
            containerTitle.setText(bean.getTitle());
        }

        final ButtonListBean.OnClickListener listener = bean.getClickListener();
        // Null or empty item texts leave the list without an adapter, so even the bottom button
        // row is absent; unlike the other builders, no warning is logged.
        if (bean.getItemTexts() != null && bean.getItemTexts().length > 0) { //传入 items 不为空的时候
            final CharSequence[] newItems = Arrays.copyOf(bean.getItemTexts(), bean.getItemTexts().length + 1);
            newItems[newItems.length - 1] = bean.getButtonText(); //添加最后一个，作为按钮出现

            // This is the extended size. With 2 items the length is 3, so position 2 is the bottom
            // button and positions 0 and 1 are items.
            final int length = newItems.length;
            SimpleButtonListAdapter adapter = new SimpleButtonListAdapter(context, newItems, bean.getItemGravity(), TextUtils
                    .isEmpty(bean.getTitle()), new SimpleButtonListAdapter.OnClickListener() {
                @Override
                public void onClick(final View v, final int position) {
                    if (listener != null) {
                        if (position == length - 1) { //底部按钮添加回调
                            listener.onBottomButtonClick(dialog, v);
                        } else {
                            listener.onItemClick(dialog, position, v);
                        }
                    }
                }

            });
            listView.setAdapter(adapter);
        }
        return view;
    }

    /**
     * 单选列表按钮 dialog
     */
    public static View makeButtonCheckListView(final Context context, final ButtonCheckListBean bean, final Dialog dialog) {
        View view = View.inflate(context, R.layout.layout_button_check_list, null);

        ListView listView = (ListView) view.findViewById(R.id.lv_items);
        TextView tvSingle = (TextView) view.findViewById(R.id.tv_single);
        tvSingle.setText(bean.getButtonText());
        // The bottom button's text color is set in code, overriding whatever the layout declares.
        tvSingle.setTextColor(context.getResources().getColor(R.color.normal_popup_item_black_color)); //固定为此颜色

        final ButtonCheckListBean.OnClickListener listener = bean.getListener();

        // The bottom button's click handler is attached only inside this branch, so with no items
        // the button shows its text but reacts to nothing.
        if (bean.getItemTexts() != null && bean.getItemTexts().length > 0) { //传入 items 不为空的时候
            // The bean's current position goes to the adapter along with the texts. This method
            // keeps no selection of its own and forwards each tapped position.
            ButtonCheckListAdapter adapter = new ButtonCheckListAdapter(context, bean.getItemTexts(), bean.getCurrentPosition(), new ButtonCheckListAdapter.OnClickListener() {
                @Override
                public void onItemClick(int position , View v) {
                    if (listener != null) {
                        listener.onItemClick(dialog,v, position);
                    }
                }
            });
            listView.setAdapter(adapter);

            tvSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBottomButtonClick(dialog,v);
                    }
                }
            });
        }

        return view;
    }

    /**
     * 底部弹出确认 dialog
     */
    public static View getBottomConfirmView(final Context context, final BottomConfirmBean bean, final Dialog dialog) {
        // Builds a bottom sheet with an optional title and description, a centered list of option
        // rows and a separate bottom button; the header layout depends on the bean's type.
        View view = View.inflate(context, R.layout.layout_dialog_bottom_confirm, null);

        TextView tvtitle = (TextView) view.findViewById(R.id.tv_title);
        final TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        ListView lvItems = (ListView) view.findViewById(R.id.lv_items);
        LinearLayout llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
        TextView tvBottom = (TextView) view.findViewById(R.id.tv_bottom);
        View divider_line = view.findViewById(R.id.divider_line);

        // The type checks run in order and the first match wins. A title-and-description type is
        // handled even when its description is empty, while for any other type an empty
        // description hides the whole title area.
        if (bean.getType() == BottomConfirmBean.TYPE_TITLE_DESC) { // 类型1：标题 + 垂直居中文字内容
            if (TextUtils.isEmpty(bean.getTitle())) {
                tvtitle.setVisibility(View.GONE);
                // With the title gone, the description takes a top margin from resources instead.
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) tvDesc.getLayoutParams();
                p.topMargin = (int) context.getResources().getDimension(R.dimen.margin_12dp);
                tvDesc.setLayoutParams(p);
            }
            tvtitle.setText(bean.getTitle());
            setDesc(tvDesc, bean);
        } else if (bean.getType() == BottomConfirmBean.TYPE_NO_TITLE
                || TextUtils.isEmpty(bean.getDesc())) { // 类型0 和 无描述内容时：隐藏标题区域
            llTitle.setVisibility(View.GONE);
            divider_line.setVisibility(View.GONE);
        } else if (bean.getType() == BottomConfirmBean.TYPE_DESC) {// 类型2： 顶部展示问题
            // Reached only when the description is non-empty. Here the description is styled as
            // the heading: 16 sp text, the title color, and dimen_4dp of added line spacing with a
            // multiplier of 1.
            tvtitle.setVisibility(View.GONE);
            setDesc(tvDesc, bean);
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) tvDesc.getLayoutParams();
            p.topMargin = (int) context.getResources().getDimension(R.dimen.margin_12dp);
            tvDesc.setLayoutParams(p);
            tvDesc.setLineSpacing(context.getResources().getDimension(R.dimen.dimen_4dp), 1);
            tvDesc.setTextColor(context.getResources().getColor(R.color.normal_popup_title_color));
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        tvBottom.setText(bean.getButtonText());

        final BottomConfirmBean.OnClickListener listener = bean.getListener();

        CharSequence[] items = bean.getItemTexts();
        // Only a null array reaches the warning; an empty array still gets an adapter with no
        // rows.
        if (items != null && items.length >= 0) { //传入 items 不为空的时候
            final CharSequence[] newItems = bean.getItemTexts();
           // Rows are always centered, and the title flag passed is false whether or not a title
           // is shown.
           SimpleButtonListAdapter adapter = new SimpleButtonListAdapter(context, newItems, Gravity.CENTER, false, new SimpleButtonListAdapter.OnClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if (listener != null) {
                        listener.onItemClick(dialog, v, position);
                    }
                }
            });

            lvItems.setAdapter(adapter);
        } else {
            WidgetLog.w("a", "传入 items 为空！");
        }

        // The bottom button is wired even when the item array is null, so it works independently
        // of the list.
        tvBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBottomBtnClick(dialog, view);
                }
            }
        });

        return view;
    }

    /**
     * Applies the description text and its alignment. Gravity values 0 and 1 are treated as modes
     * that depend on the laid-out line count; any other value is passed straight to setGravity.
     */
    public static void setDesc(final TextView tvDesc, BottomConfirmBean bean) {
        tvDesc.setText(bean.getDesc());
        if (bean.getDescGravity() == 0) {
            // Posting defers the check until after layout, because getLineCount reports 0 before
            // the text has been laid out.
            tvDesc.post(new Runnable() {
                @Override
                public void run() {
                    // Mode 0: text that wraps to two or more lines is left-aligned and vertically
                    // centered, and a single line is centered.
                    if (tvDesc.getLineCount() > 1) {
                        tvDesc.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    } else {
                        tvDesc.setGravity(Gravity.CENTER);
                    }
                }
            });
        } else if (bean.getDescGravity() == 1) {
            tvDesc.post(new Runnable() {
                @Override
                public void run() {
                    // Mode 1 changes alignment only when the text wraps. More than one line
                    // becomes right-aligned and vertically centered, while a single line keeps its
                    // existing gravity.
                    if (tvDesc.getLineCount() > 1) {
                        if (tvDesc.getLineCount() > 1) {
                            tvDesc.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        } else {
                            tvDesc.setGravity(Gravity.CENTER);
                        }
                    }
                }
            });
        } else {
            tvDesc.setGravity(bean.getDescGravity());
        }
    }

    /**
     * 底部卡片列表 dialog
     */
    public static View getBottomCardListView(final Context context, final DialogBottomCardListBean bean, final Dialog dialog) {
        View view = View.inflate(context, R.layout.layout_dialog_bottom_card_list, null);

        TextView titleTv = (TextView) view.findViewById(R.id.tv_bottom_card_list_title);
        RecyclerView contentListRv = (RecyclerView) view.findViewById(R.id.rcv_bottom_card_list_content);
        TextView bottomTv = (TextView) view.findViewById(R.id.tv_bottom_card_list_bottom_text);

        titleTv.setText(bean.getTitleText());
        bottomTv.setText(bean.getBottomText());
        // Texts and icon resources are handed to the adapter as two separate collections taken as
        // given from the bean.
        BottomCardListAdapter adapter = new BottomCardListAdapter(context, bean.getContentString(), bean.getContentIconRes());

        contentListRv.setAdapter(adapter);
        // Cards are laid out five per row, so 7 entries fill one full row and two cells of a
        // second.
        contentListRv.setLayoutManager(new GridLayoutManager(context, 5));

        // The bottom text and the cards get click handlers only when a listener is set at build
        // time. The listener itself is fetched again from the bean on each tap.
        if (bean != null && bean.getOnClickListener() != null) {
            bottomTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.getOnClickListener().onBottomClick(dialog, v);
                }
            });

            adapter.setOnItemClickListener(new BottomCardListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    bean.getOnClickListener().onItemClick(dialog, view,position);
                }
            });
        }

        return view;
    }
}
