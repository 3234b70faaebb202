/*
 * Switch list item whose subtitle layout also holds a ConstraintLayout wrapping the head and left
 * images. After the base finds the switch, addBindView looks up that wrapper. addBindData first
 * calls setOneViewShow on the two images. It then shows the wrapper only when at least one image
 * is present and passes checkViewShow, and hides it otherwise.
 */
package com.brirevan.widget.phone.listitem.switchs;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.brirevan.widget.phone.R;

/**
 * Description：带副标题的开关item
 */
public class SubtitleSwitchListItem extends BaseSwitchListItem {

    //标题工具包裹
    protected ConstraintLayout rlImageContent;

    public SubtitleSwitchListItem(Context context) {
        super(context);
    }

    public SubtitleSwitchListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleSwitchListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setInflateView(Context context) {
        view = inflate(getContext(), R.layout.item_subtitle_switch_list, this);
    }


    /**
     * 依次绑定控件view
     */
    @Override
    protected void addBindView(final Context context) {
        // super runs first so that switchButton is bound. Both lookups depend on view having been
        // set by setInflateView.
        super.addBindView(context);
        rlImageContent = (ConstraintLayout) view.findViewById(R.id.rl_image_content);

    }

    /**
     * 绑定控件逻辑
     */
    @Override
    protected void addBindData() {
        // Runs before the wrapper check, so that check sees the images as this call leaves them.
        setOneViewShow(this.leftImage,this.headImage);
        setRlImageContentShow();
        super.addBindData();
    }

    /**
     * 设置rlImageContent显隐
     */
    private void setRlImageContentShow() {
        // For example, a null headImage and a non-null leftImage for which checkViewShow returns
        // true give VISIBLE. When both images are null, the wrapper becomes GONE and checkViewShow
        // is never called.
        if (headImage != null || leftImage != null) {//需要显示
            if (checkViewShow(headImage) || checkViewShow(leftImage)) {
                rlImageContent.setVisibility(VISIBLE);
            } else {
                rlImageContent.setVisibility(GONE);
            }
        } else {//不需要显示
            rlImageContent.setVisibility(GONE);
        }
    }


    @Override
    protected TypedArray addInitAttrs(TypedArray typedArray) {
        //如果item没有特殊的属性就不需要复写这个方法
        return typedArray;
    }
}
