/*
 * Builds ready-to-show PopupWindow objects for several popup layouts. Each public make method
 * passes its bean to ViewFactory to get the content view, then hands that view to
 * configPopupWindow, which applies the sizing and dismiss settings shared by all of them. Only the
 * guide-text builder changes the window after that, by adding an animation style. makeTextList
 * unpacks the bean's items and click listener itself, while the other builders pass the whole bean
 * through. The window is returned without being shown, so callers position and display it
 * themselves.
 */
package com.brirevan.widget.phone.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brirevan.widget.phone.popupwindow.bean.GuideArrowBean;
import com.brirevan.widget.phone.popupwindow.bean.IconTextListBean;
import com.brirevan.widget.phone.popupwindow.bean.RadioHeadTextListBean;
import com.brirevan.widget.phone.popupwindow.bean.RadioTextHintListBean;
import com.brirevan.widget.phone.popupwindow.bean.RadioTextListBean;
import com.brirevan.widget.phone.popupwindow.bean.TextListBean;
import com.brirevan.widget.phone.popupwindow.view.ViewFactory;
import com.brirevan.widget.utils.log.WidgetLog;

public class PopupWindowUtil {

    /**
     * 构造文字提示窗口
     */
    public static PopupWindow makeGuideText(Context context, GuideArrowBean guideArrowBean) {
        WidgetLog.i("makeGuideText");
        //创建布局
        View layoutView = ViewFactory.buildGuideTextView(context, guideArrowBean);
        //构造popupwindow
        PopupWindow popupWindow = configPopupWindow(layoutView);
        //动画效果
        if (guideArrowBean.getAnimaResId() > 0) {
            // This runs after configPopupWindow, so the style is set on the finished window.
            // Resource ids are positive, so an id of 0 or below is read as "no animation" and the
            // platform default style stays.
            popupWindow.setAnimationStyle(guideArrowBean.getAnimaResId());
        }
        return popupWindow;
    }

    /**
     * 带头像的单选列表
     */
    public static PopupWindow makeRadioHeadTextList(Context context,
        RadioHeadTextListBean radioHeadTextListBean) {
        WidgetLog.i("makeRadioHeadTextList");
        //创建布局
        View layoutView = ViewFactory.buildRadioHeadTextListView(context, radioHeadTextListBean);
        //构造popupwindow
        return configPopupWindow(layoutView);
    }

    /**
     * 图片，文字列表
     */
    public static PopupWindow makeIconTextList(Context context,
        IconTextListBean iconTextListBean) {
        WidgetLog.i("makeIconTextList");
        //创建布局
        View layoutView = ViewFactory.buildIconTextListView(context, iconTextListBean);
        //构造popupwindow
        return configPopupWindow(layoutView);
    }

    /**
     * 单选的两行文字列表
     */
    public static PopupWindow makeRadioTextTextList(Context context,
        RadioTextHintListBean radioTextHintListBean) {
        WidgetLog.i("makeRadioTextTextList");
        //创建布局
        View layoutView = ViewFactory.buildRadioTextTextView(context, radioTextHintListBean);
        //构造popupwindow
        return configPopupWindow(layoutView);
    }

    /**
     * 文本列表
     */
    public static PopupWindow makeTextList(Context context, TextListBean textListBean) {
        // The items and the click listener are read from the bean below, so a null textListBean
        // throws here.
        WidgetLog.i("makeTextList");
        //创建布局
        View layoutView = ViewFactory
            .buildTextListView(context, textListBean.getListItemBeans(),
                textListBean.getItemClickListener());
        //构造popupwindow
        return configPopupWindow(layoutView);
    }

    /**
     * 文字单选列表
     */
    public static PopupWindow makeRadioTextList(Context context, RadioTextListBean radioTextListBean) {
        //创建布局
        View layoutView = ViewFactory.buildRadioTextListView(context, radioTextListBean);
        //构造popupwindow
        return configPopupWindow(layoutView);
    }


    /**
     * Shared setup for every builder. It wraps the built view in a new window, sizes the window to
     * that view and makes the window both focusable and outside-touchable.
     */
    private static PopupWindow configPopupWindow(View layoutView) {
        //构造popupwindow
        PopupWindow popupWindow = new PopupWindow(layoutView);
        // WRAP_CONTENT is passed as a size value, so the window takes the measured size of
        // layoutView when shown, as large as the built list or guide view.
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // When focusable, the window takes key events such as Back. Together with
        // outside-touchable and the background set below, a touch beyond its bounds or Back closes
        // it.
        popupWindow.setFocusable(true);
        //点击外部popueWindow消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }
}
