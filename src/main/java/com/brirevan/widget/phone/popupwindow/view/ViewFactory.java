/*
 * Builds the content views for popups: a guide bubble with an arrow, and several single-column
 * list popups. Each static method inflates a layout and configures it from a bean or a list. It
 * then wires click forwarding from the adapter to the caller's listener. Finally it calls
 * measure(0, 0) so the view has a measured size while still detached. The list builders share one
 * container layout holding a LimitSizeRecycleView and differ in adapter type and size limits. No
 * state is kept between calls.
 */
package com.brirevan.widget.phone.popupwindow.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popupwindow.adapter.IconTextListAdapter;
import com.brirevan.widget.phone.popupwindow.adapter.RadioHeadTextListAdapter;
import com.brirevan.widget.phone.popupwindow.adapter.RadioTextHintListAdapter;
import com.brirevan.widget.phone.popupwindow.adapter.RadioTextListAdapter;
import com.brirevan.widget.phone.popupwindow.adapter.TextListAdapter;
import com.brirevan.widget.phone.popupwindow.bean.GuideArrowBean;
import com.brirevan.widget.phone.popupwindow.bean.IconTextListBean;
import com.brirevan.widget.phone.popupwindow.bean.RadioHeadTextListBean;
import com.brirevan.widget.phone.popupwindow.bean.RadioTextHintListBean;
import com.brirevan.widget.phone.popupwindow.bean.RadioTextListBean;
import com.brirevan.widget.phone.popupwindow.bean.TextListItemBean;
import com.brirevan.widget.phone.view.LimitSizeRecycleView;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.List;

/**
 * 创建统一的弹窗 view,便于集中管理
 */

public class ViewFactory {


    /**
     * Builds a text view with an arrow from guide_text_arrow and nests it inside the guide_wrapper
     * view. The arrow's position relative to the text is set by adding rules to the existing
     * RelativeLayout params of both children.
     */
    public static View buildGuideTextView(final Context context, GuideArrowBean bean) {

        ViewGroup contentView1 = (ViewGroup) View.inflate(context, R.layout.guide_wrapper, null);
        final ViewGroup contentView = (ViewGroup) View.inflate(context, R.layout.guide_text_arrow, null);

        final TextView textView = (TextView) contentView.findViewById(R.id.guide_text);
        textView.setText(bean.getText());
        // The width is given in dp and converted to px. With width 0, the width from the
        // guide_text_arrow layout is kept.
        if (bean.getWidth() > 0) {
            textView.setWidth(DimenUtil.dp2Px(context, bean.getWidth()));
        }
        textView.setGravity(bean.getGravity());
        // This step is deferred until after layout, because textView.getWidth() returns 0 before
        // the view has been laid out. The inner container is then sized to exactly the text's
        // width, with wrap-content height.
        textView.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(textView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                contentView.setLayoutParams(layoutParams);
            }
        });


        ImageView arrow = (ImageView) contentView.findViewById(R.id.iv_arrow);

        RelativeLayout.LayoutParams arrowlayoutParams = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        RelativeLayout.LayoutParams tvparams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // For ARROW_UP, the text is placed below the arrow. For every other direction, the arrow
        // is placed below the text, so the arrow ends up on the side the direction names.
        if (bean.getArrowDirection() == GuideArrowBean.ARROW_UP) {
            arrow.setImageResource(R.drawable.up);
            tvparams.addRule(RelativeLayout.BELOW, R.id.iv_arrow);
        } else {
            arrow.setImageResource(R.drawable.down);
            arrowlayoutParams.addRule(RelativeLayout.BELOW, R.id.guide_text);
        }

        // A centered arrow ignores arrowMargin. Left and right alignment pin the arrow to that
        // parent edge and offset it by the margin, which GuideArrowBean keeps at least 14 dp.
        if (bean.getArrowAlign() == GuideArrowBean.ALIGN_CENTER) {
            arrowlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (bean.getArrowAlign() == GuideArrowBean.ALIGN_RIGHT) {
            arrowlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The -1 px top margin shifts the arrow up by one pixel; the same holds for the
            // left-aligned branch.
            arrowlayoutParams.setMargins(0, -1, DimenUtil.dp2Px(context, bean.getArrowMargin()), 0);
        } else {
            arrowlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            arrowlayoutParams.setMargins(DimenUtil.dp2Px(context, bean.getArrowMargin()), -1, 0, 0);
        }
        // The params were changed in place; setting them again makes the view re-read the added
        // rules on its next layout.
        arrow.setLayoutParams(arrowlayoutParams);
        textView.setLayoutParams(tvparams);
        contentView1.addView(contentView);
        contentView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A spec of 0 equals MeasureSpec.UNSPECIFIED with size 0, so the whole tree is measured at
        // its natural size. This fills getMeasuredWidth and getMeasuredHeight before the view is
        // attached anywhere.
        contentView1.measure(0, 0);
        return contentView1;
    }

    /**
     * Builds a radio list whose adapter receives the items and the preselected position; its
     * minimum width comes from the 180 dp dimension.
     */
    public static View buildRadioHeadTextListView(final Context context, final RadioHeadTextListBean bean) {
        View dialogContainer = View.inflate(context, R.layout.layout_popup_list_contianer, null);
        final LimitSizeRecycleView dialog_recycle_view = (LimitSizeRecycleView) dialogContainer.findViewById(R.id.rcv_dialog_radio);

        LinearLayoutManager tmpManager1 = new LinearLayoutManager(context);
        dialog_recycle_view.setLayoutManager(tmpManager1);
        // Dimensions are read in px and truncated to int. The second and fourth arguments are 0
        // here, whereas buildRadioTextTextView passes height bounds in those places.
        dialog_recycle_view.setLimitSize((int) context.getResources().getDimension(R.dimen.item_dialog_max_width), 0,
                (int) context.getResources().getDimension(R.dimen.item_dialog_min_width_180dp), 0);
        RadioHeadTextListAdapter linearAdapter = new RadioHeadTextListAdapter(context, bean.getListData(), bean.getCurrentSelectPosition());

        dialog_recycle_view.setAdapter(linearAdapter);
        // The forwarding listener calls bean.getListener() again on each click, so the listener
        // the bean holds at click time receives the view and position.
        if (bean != null && bean.getListener() != null) {
            linearAdapter.setOnItemClickListener(new RadioHeadTextListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    bean.getListener().onItemClick(view, position);
                }
            });
        }
        dialogContainer.measure(0, 0);
        return dialogContainer;

    }

    /**
     * Builds an icon-and-text list. No selected position is passed to the adapter, and the minimum
     * width comes from the 155 dp dimension.
     */
    public static View buildIconTextListView(final Context context, final IconTextListBean bean) {
        View dialogContainer = View.inflate(context, R.layout.layout_popup_list_contianer, null);
        final LimitSizeRecycleView dialog_recycle_view = (LimitSizeRecycleView) dialogContainer.findViewById(R.id.rcv_dialog_radio);
        LinearLayoutManager tmpManager1 = new LinearLayoutManager(context);
        dialog_recycle_view.setLayoutManager(tmpManager1);
        dialog_recycle_view.setLimitSize((int) context.getResources().getDimension(R.dimen.item_dialog_max_width), 0,
                (int) context.getResources().getDimension(R.dimen.item_dialog_min_width_155dp), 0);
        IconTextListAdapter linearAdapter = new IconTextListAdapter(context, bean.getListData());
        dialog_recycle_view.setAdapter(linearAdapter);
        // Click forwarding works as in buildRadioHeadTextListView, reading the bean's listener at
        // click time.
        if (bean != null && bean.getListener() != null) {
            linearAdapter.setOnItemClickListener(new IconTextListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    bean.getListener().onItemClick(view, position);
                }
            });
        }
        dialogContainer.measure(0, 0);
        return dialogContainer;

    }

    /**
     * This is the only list builder that also bounds height, using the 350 dp maximum and a
     * minimum height dimension. Its adapter receives the whole bean rather than only the bean's
     * list.
     */
    public static View buildRadioTextTextView(final Context context, final RadioTextHintListBean bean) {
        View dialogContainer = View.inflate(context, R.layout.layout_popup_list_contianer, null);
        final LimitSizeRecycleView dialog_recycle_view = (LimitSizeRecycleView) dialogContainer.findViewById(R.id.rcv_dialog_radio);

        int width = (int) context.getResources().getDimension(R.dimen.item_dialog_max_width);
        int minWidth = (int) context.getResources().getDimension(R.dimen.item_dialog_min_width_120dp);

        int height = (int) context.getResources().getDimension(R.dimen.item_dialog_max_height_350dp);
        int minHeight = (int) context.getResources().getDimension(R.dimen.item_dialog_min_height);

        // Arguments are passed in the order maximum width, maximum height, minimum width, minimum
        // height, all in px.
        dialog_recycle_view.setLimitSize(width, height, minWidth, minHeight);
        LinearLayoutManager tmpManager1 = new LinearLayoutManager(context);
        dialog_recycle_view.setLayoutManager(tmpManager1);

        RadioTextHintListAdapter dialogAdapter = new RadioTextHintListAdapter(context, bean, bean.getCurrentSelectPosition());
        dialog_recycle_view.setAdapter(dialogAdapter);
        if (bean != null && bean.getListener() != null) {
            dialogAdapter.setOnItemClickListener(new RadioTextHintListAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    bean.getListener().onItemClick(view, position);
                }
            });
        }

        dialogContainer.measure(0, 0);
        return dialogContainer;
    }

    /**
     * Builds a plain radio list with the same minimum width and wiring as
     * buildRadioHeadTextListView, but it uses RadioTextListAdapter.
     */
    public static View buildRadioTextListView(final Context context, final RadioTextListBean listBean) {
        View dialogContainer = View.inflate(context, R.layout.layout_popup_list_contianer, null);
        final LimitSizeRecycleView dialog_recycle_view = (LimitSizeRecycleView) dialogContainer.findViewById(R.id.rcv_dialog_radio);

        dialog_recycle_view.setLimitSize((int) context.getResources().getDimension(R.dimen.item_dialog_max_width), 0,
                (int) context.getResources().getDimension(R.dimen.item_dialog_min_width_180dp), 0);
        LinearLayoutManager tmpManager1 = new LinearLayoutManager(context);
        dialog_recycle_view.setLayoutManager(tmpManager1);
        RadioTextListAdapter dialogAdapter = new RadioTextListAdapter(context, listBean.getListData(), listBean.getCurrentSelectPosition());
        dialog_recycle_view.setAdapter(dialogAdapter);
        if (listBean != null && listBean.getListener() != null) {
            dialogAdapter.setOnItemClickListener(new RadioTextListAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    listBean.getListener().onItemClick(view, position);
                }
            });
        }
        dialogContainer.measure(0, 0);
        return dialogContainer;

    }

    /**
     * Takes the items and the listener directly instead of a bean; the minimum width comes from
     * the 120 dp dimension.
     */
    public static View buildTextListView(Context context, List<TextListItemBean> list, final TextListAdapter.OnItemClickListener listener) {
        View dialogContainer = View.inflate(context, R.layout.layout_popup_list_contianer, null);
        final LimitSizeRecycleView dialog_recycle_view = (LimitSizeRecycleView) dialogContainer.findViewById(R.id.rcv_dialog_radio);

        dialog_recycle_view.setLimitSize((int) context.getResources().getDimension(R.dimen.item_dialog_max_width), 0,
                (int) context.getResources().getDimension(R.dimen.item_dialog_min_width_120dp), 0);
        LinearLayoutManager tmpManager1 = new LinearLayoutManager(context);
        dialog_recycle_view.setLayoutManager(tmpManager1);
        TextListAdapter dialogAdapter = new TextListAdapter(context, list);
        dialog_recycle_view.setAdapter(dialogAdapter);
        // With a null listener, no click listener is set on the adapter. Otherwise the listener
        // passed in at build time receives each click's view and position.
        if (listener != null) {
            dialogAdapter.setOnItemClickListener(new TextListAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    listener.onItemClick(view, position);
                }
            });
        }
        dialogContainer.measure(0, 0);
        return dialogContainer;

    }

}
