/*
 * Builds a list row from one inflated layout that holds a title, two content lines, left, right,
 * arrow and round head images, a divider line and a read reminder spot, each of them optional. The
 * parent constructor runs these steps in order: initAttr reads styled attributes into the fields,
 * the subclass inflates the layout, bindView finds the widgets, bindData pushes the attribute
 * values onto them, and initListener runs last. Each step ends in an abstract add hook, so a
 * subclass can read, find, bind and listen to its own extras. After construction the public
 * setters and getters work on the widgets directly. Every helper returns quietly when a widget is
 * absent, so a missing id turns the matching setter into a no-op.
 */
package com.brirevan.widget.phone.listitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.widget.common.readremind.ReadRemindView;
import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.view.CircleImageView;

/**
 * 列表item的基础基类
 */
public abstract class BaseListItem extends BaseListItemStructure {
    /*核心界面*/
    protected View view;

    /*设置和获取item*/
    protected TextView title;
    /**
     * Widget references are found in bindView. Each one stays null if the inflated layout lacks
     * its id, and every accessor below checks for that.
     */
    protected TextView content1;
    protected TextView content2;
    protected ConstraintLayout content;
    protected ConstraintLayout item;
    protected ImageView leftImage;
    protected ImageView rightImage;
    protected ImageView arrowImage;
    protected CircleImageView headImage;
    protected View line;
    protected ReadRemindView readSpot;
    protected RelativeLayout.LayoutParams contentParams;

    /**
     * Attribute values are read once in initAttr and applied once in bindData. The public setters
     * change the widgets but never write back here, so these fields keep the XML values.
     */
    protected String titleText;
    protected int titleTextColor;
    protected float titleTextSize;

    protected String content1Text;
    protected float content1TextSize;
    protected int content1TextColor;

    protected String content2Text;
    protected float content2TextSize;
    protected int content2TextColor;

    /**
     * Drawables and flags taken from the attributes. arrowImageDrawable falls back to a built-in
     * arrow when the attribute is absent.
     */
    private Drawable arrowImageDrawable;
    private Drawable leftImageDrawable;
    private Drawable rightImageDrawable;
    private Drawable headImageDrawable;

    private boolean isShowArrowImage;
    private boolean isShowLine;
    private boolean isShowRedSpot;

    /*item触发的点击事件*/
    protected OnClickListener itemClickListener;
    /**
     * Each listener is attached by its setter as soon as it is set. A null passed in is stored,
     * but any listener already on the view stays, because initViewClickListener skips nulls.
     */
    protected OnClickListener leftImageClickListener;
    protected OnClickListener rightImageClickListener;

    /*获取和设置点击监听*/
    public OnClickListener getLeftImageClickListener() {
        return leftImageClickListener;
    }

    public void setLeftImageClickListener(OnClickListener leftImageClickListener) {
        this.leftImageClickListener = leftImageClickListener;
        initViewClickListener(leftImage,leftImageClickListener);
    }

    public OnClickListener getRightImageClickListener() {
        return rightImageClickListener;
    }

    public void setRightImageClickListener(OnClickListener rightImageClickListener) {
        this.rightImageClickListener = rightImageClickListener;
        initViewClickListener(rightImage,rightImageClickListener);
    }

    public OnClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // The item listener goes on the whole row (this), not on the inner item layout.
        initViewClickListener(this,itemClickListener);
    }

    public BaseListItem(Context context) {
        super(context);
    }

    public BaseListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取绑定的控件titleText
     */
    public CharSequence getTitleText() {
        // Reads from the widget, not the field, so it reflects later setter calls. Returns null
        // when the layout has no title.
        return title == null ? null : title.getText();
    }
    /**
     *
     * @param titleText 标题
     */
    public void setTitleText(String titleText) {
        // Setting null or empty text hides the title, because setTextViewShow hides any TextView
        // whose text is empty. Non-empty text shows it again.
        setTextViewText(title,titleText);
        setTextViewShow(title);
    }

    /**
     * 获取绑定控件TitleSize的属性
     */
    public float getTitleTextSize() {
        // The size is in pixels, the unit setTitleTextSize also expects, so a value read here can
        // be passed back unchanged. Returns 0 when there is no title widget.
        return title == null ? 0 : title.getTextSize();
    }

    public void setTitleTextSize(float titleTextSize) {
        setTextViewTextSize(title,titleTextSize);
    }

    /**
     * 获取绑定控件textColor的属性
     */
    public int getTitleTextColor() {
        return title == null ? 0 : title.getCurrentTextColor();
    }

    public void setTitleTextColor(int titleTextColor) {
        setTextViewTextColor(title,titleTextColor);
    }

    /**
     * 获取绑定控件Content1Text的属性
     */
    public CharSequence getContent1Text() {
        return content1 == null ? null : content1.getText();
    }

    public void setContent1Text(String content1Text) {
        setTextViewText(content1,content1Text);
        setTextViewShow(content1);
    }

    /**
     * 获取绑定控件Content1Size的属性
     */
    public float getContent1TextSize() {
        return content1 == null ? 0 : content1.getTextSize();
    }

    public void setContent1TextSize(float content1TextSize) {
        setTextViewTextSize(content1,content1TextSize);

    }

    /**
     * 获取绑定控件Content1TextColor的属性
     */
    public int getContent1TextColor() {
        return content1 == null ? 0 : content1.getCurrentTextColor();
    }

    public void setContent1TextColor(int content1TextColor) {
        setTextViewTextColor(content1,content1TextColor);
    }

    /**
     * 获取绑定控件content2Text的属性
     */
    public CharSequence getContent2Text() {
        return content2 == null ? null : content2.getText();
    }

    public void setContent2Text(String content2Text) {
        setTextViewText(content2,content2Text);
        setTextViewShow(content2);
    }

    /**
     * 获取绑定控件content2Size的属性
     */
    public float getContent2TextSize() {
        return content2 == null ? 0 : content2.getTextSize();
    }

    public void setContent2TextSize(float content2TextSize) {
        setTextViewTextSize(content2,content2TextSize);
    }

    /**
     * 获取绑定控件content2TextColor的属性
     */
    public int getContent2TextColor() {
        return content2 == null ? 0 : content2.getCurrentTextColor();
    }

    public void setContent2TextColor(int content2TextColor) {
        setTextViewTextColor(content2,content2TextColor);
    }

    /**----
     * 获取绑定控件ArrowImage的属性
     */
    public boolean isShowArrowImage() {
        // True only when the widget exists and is VISIBLE; INVISIBLE and GONE both count as
        // hidden.
        return checkViewShow(arrowImage);
    }

    public void setShowArrowImage(boolean showArrowImage) {
        setViewVisible(arrowImage,showArrowImage);
    }

    public Drawable getArrowImageDrawable() {
        return arrowImage == null ? null : arrowImage.getDrawable();
    }

    public void setArrowImageDrawable(Drawable arrowImageDrawable) {
        setImageViewDrawable(arrowImage,arrowImageDrawable);
        // A null drawable hides the arrow. The null flag means visibility follows the drawable
        // alone.
        setImageViewShow(arrowImage,arrowImageDrawable,null);
    }

    public void setArrowImageDrawableRes(@DrawableRes int arrowImageDw) {
        setImageViewDrawableRes(arrowImage,arrowImageDw);
        // Resource id 0 hides the arrow, and any other id shows it.
        setImageViewShow(arrowImage,arrowImageDw);
    }

    /**----
     * 获取绑定控件LeftImageDrawable的属性
     */
    public Drawable getLeftImageDrawable() {
        return leftImage == null ? null : leftImage.getDrawable();
    }

    public void setLeftImageDrawable(Drawable leftImageDrawable) {
        setImageViewDrawable(leftImage, leftImageDrawable);
        setImageViewShow(leftImage,leftImageDrawable,null);
    }

    public void setLeftImageDrawableRes(@DrawableRes int leftImageDw) {
        setImageViewDrawableRes(leftImage,leftImageDw);
        setImageViewShow(leftImage,leftImageDw);
    }

    /**----
     * 获取绑定控件RightImageDrawable的属性
     */
    public Drawable getRightImageDrawable() {
        return rightImage == null ? null : rightImage.getDrawable();
    }

    public void setRightImageDrawable(Drawable rightImageDrawable) {
        setImageViewDrawable(rightImage,rightImageDrawable);
        setImageViewShow(rightImage,rightImageDrawable,null);
    }

    public void setRightImageDrawableRes(@DrawableRes int rightImageDw) {
        setImageViewDrawableRes(rightImage,rightImageDw);
        setImageViewShow(rightImage,rightImageDw);
    }

    /* icon */
    public Drawable getHeadImageDrawable() {
        return headImage == null ? null : headImage.getDrawable();
    }

    public void setHeadImageDrawable(Drawable drawable) {
        setImageViewDrawable(headImage, drawable);
        setImageViewShow(headImage,drawable,null);
    }
    /**
     * Follows the same pattern as the other images: a drawable or non-zero id shows the round head
     * image, while null or id 0 hides it.
     */
    public void setHeadImageDrawableRes(@DrawableRes int iconDr) {
        setImageViewDrawableRes(headImage,iconDr);
        setImageViewShow(headImage,iconDr);
    }


    /** check line show*/

    public boolean isShowLine() {
        return checkViewShow(line);
    }

    public void setShowLine(boolean showLine) {
        setViewVisible(line,showLine);
    }

    public boolean isShowRedSpot() {
        return checkViewShow(readSpot);
    }

    public void setShowRedSpot(boolean showRedSpot) {
        setViewVisible(readSpot,showRedSpot);
    }

    /** 获取面向用户的组件视图
     */
    public ConstraintLayout getItem() {
        return item;
    }

    public View getLine() {
        return line;
    }

    public View getView() {
        return view;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getContent1() {
        return content1;
    }

    public TextView getContent2() {
        return content2;
    }

    public ConstraintLayout getContent() {
        return content;
    }

    /**
     * 获取绑定控件
     */
    public ImageView getLeftImage() {
        return leftImage;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public ImageView getArrowImage() {
        return arrowImage;
    }

    public ReadRemindView getReadSpot() {
        return readSpot;
    }

    public LayoutParams getContentParams() {
        return contentParams;
    }

    public CircleImageView getHeadImage() {
        return headImage;
    }


    /**
     * 绑定BaseListItem的View视图值
     */
    @Override
    protected void bindView(Context context) {

        // The subclass's setInflateView must have assigned view. If it has not, no widget is
        // found, addBindView is skipped and every later setter does nothing.
        if (view == null) {
            LogUtil.e("view =null!");
            return;
        }
        // Lookups go through view, which is the item itself because the subclasses inflate with
        // this as root.
        line = (View) this.view.findViewById(R.id.view_item_divider_line);
        item = (ConstraintLayout) this.view.findViewById(R.id.rl_item);//头部；
        title = (TextView) this.view.findViewById(R.id.tv_item_title);
        content1 = (TextView) this.view.findViewById(R.id.tv_item_content1);
        content2 = (TextView) this.view.findViewById(R.id.tv_item_content2);
        content = (ConstraintLayout) this.view.findViewById(R.id.rl_content);//内容
        leftImage = (ImageView) this.view.findViewById(R.id.iv_item_image);
        rightImage = (ImageView) this.view.findViewById(R.id.iv_item_right_image);
        arrowImage = (ImageView) this.view.findViewById(R.id.iv_item_arrow_icon);


        headImage = (CircleImageView) this.view.findViewById(R.id.iv_item_head);
        readSpot = (ReadRemindView) this.view.findViewById(R.id.tv_message_remind);
        // Called last, after the common widgets are set, so a subclass can find its own widgets in
        // the same inflated view.
        addBindView(context);
    }

    /**初始化视图的自定义属性，样式*/
    @Override
    protected void initAttr(AttributeSet attrs) {


        /*样式*/
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.BaseListItem);
        // Without XML attributes the array still holds the default values below, so the fields
        // and addInitAttrs are set up the same way as for an item inflated from XML.
        if (ta == null) {
            LogUtil.e("array = null!");
            return;
        }

        titleText = ta.getString(R.styleable.BaseListItem_titleText);
        // getDimension converts the dimension to pixels: 17sp at a scaled density of 2.0 gives
        // 34f. setTextViewData later applies that value with COMPLEX_UNIT_PX, so it is not scaled
        // twice.
        titleTextSize = ta.getDimension(R.styleable.BaseListItem_titleTextSize, getResources().getDimension(R.dimen.text_size_17sp));
        titleTextColor = ta.getColor(R.styleable.BaseListItem_titleTextColor, getResources().getColor(R.color.color_black));

        content1Text = ta.getString(R.styleable.BaseListItem_content1Text);
        content1TextSize = ta.getDimension(R.styleable.BaseListItem_content1TextSize, getResources().getDimension(R.dimen.text_size_14sp));
        content1TextColor = ta.getColor(R.styleable.BaseListItem_content1TextColor, getResources().getColor(R.color.color_font_4));

        content2Text = ta.getString(R.styleable.BaseListItem_content2Text);
        content2TextSize = ta.getDimension(R.styleable.BaseListItem_content2TextSize, getResources().getDimension(R.dimen.text_size_14sp));
        content2TextColor = ta.getColor(R.styleable.BaseListItem_content2TextColor, getResources().getColor(R.color.color_font_4));

        arrowImageDrawable = ta.getDrawable(R.styleable.BaseListItem_arrowImageDrawable);
        if (arrowImageDrawable == null) {
            arrowImageDrawable = getResources().getDrawable(R.drawable.list_icon_arrow);
        }
        // With no attributes given, the arrow is shown, the divider line is shown and the red spot
        // is hidden.
        isShowArrowImage = ta.getBoolean(R.styleable.BaseListItem_isShowArrowImage, true);

        leftImageDrawable = ta.getDrawable(R.styleable.BaseListItem_leftImageDrawable);
        rightImageDrawable = ta.getDrawable(R.styleable.BaseListItem_rightImageDrawable);

        isShowLine = ta.getBoolean(R.styleable.BaseListItem_isShowLine, true);
        isShowRedSpot = ta.getBoolean(R.styleable.BaseListItem_isShowRedSpot, false);

        headImageDrawable = ta.getDrawable(R.styleable.BaseListItem_headImageDrawable);
        // Runs before recycle, so the subclass can read its own attributes from the same array.
        // The subclass must not recycle the array itself.
        ta = addInitAttrs(ta);
        ta.recycle();

    }

    /**
     * Whatever array is returned is the one recycled here, so returning the argument keeps a
     * single obtain and recycle pair.
     */
    protected abstract TypedArray addInitAttrs(TypedArray array);

    /**
     * 绑定自定义属性值,根据xml中的值进行显示
     */
    @Override
    protected void bindData() {
        // Text is set only when the attribute supplied one, so text already in the layout stays.
        // Sizes and colors always come from the attributes or their defaults.
        setTextViewData(title, titleTextSize, titleTextColor, titleText);
        setTextViewData(content1, content1TextSize, content1TextColor, content1Text);
        setTextViewData(content2, content2TextSize, content2TextColor, content2Text);
        setImageViewData(leftImage, leftImageDrawable);
        setImageViewData(arrowImage, arrowImageDrawable);

        setImageViewData(rightImage, rightImageDrawable);
        setImageViewData(headImage, headImageDrawable);
        // Visibility is set after the drawables, and any image without a drawable is hidden. Only
        // the arrow, line and red spot pass a flag that overrides the drawable check.
        setImageViewShow(headImage,headImageDrawable,null);
        setImageViewShow(leftImage,leftImageDrawable,null);
        setImageViewShow(arrowImage,arrowImageDrawable,isShowArrowImage);
        setImageViewShow(rightImage,rightImageDrawable,null);
        setImageViewShow(line,null,isShowLine);
        setImageViewShow(readSpot,null,isShowRedSpot);

        // Each text view is shown only when its current text is non-empty, whether that text came
        // from the attribute or from the layout.
        setTextViewShow(title);
        setTextViewShow(content1);
        setTextViewShow(content2);

        addBindData();
    }

    /**
     * These hooks run at the end of bindData and bindView, after the common widgets are settled.
     */
    protected abstract void addBindData();
    protected abstract void addBindView(Context context);

    @Override
    protected void initListener() {
        initViewClickListener(leftImage, leftImageClickListener);//监听是使用初始化中的属性，重复
        initViewClickListener(rightImage, rightImageClickListener);
        addListener();
    }

    /**
     * Lets a subclass attach listeners to its own widgets; the footer and header rows leave it
     * empty.
     */
    protected abstract void addListener();

    /**
     * 监听
     * @param view view
     * @param onClickListener 点击监听
     */
    protected void initViewClickListener(@Nullable final View view, @Nullable final OnClickListener onClickListener) {
        // check
        if (onClickListener != null && view != null) {
            // Null listeners are ignored, so this can only add or replace a listener, never remove
            // one.
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * 绑定相应TextView组件的值；
     * @param view R.id中的组件
     * @param size 大小
     * @param color 颜色
     * @param text  名称
     */
    protected void setTextViewData(@Nullable TextView view, float size, int color, @Nullable String text) {
        // check
        if (view == null) {
            return;
        }
        // init
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);//UNIT+_PX 单位是像素px
        view.setTextColor(color);
        if (text != null) {
            view.setText(text);
        }
    }

    protected void setImageViewData(@Nullable ImageView view, @Nullable Drawable drawable) {
        // check
        if (view == null) {
            return;
        }
        // Unlike setImageViewDrawable, a null drawable here clears the image and leaves visibility
        // alone; bindData sets visibility afterwards.
        view.setImageDrawable(drawable);
    }

    /**
     * 控制显示与不显示的代码,控制上面的几个imageview是否显示的；
     * @param view 组件
     * @param drawable 图片，为空时隐藏
     * @param isShow 不为空时决定是否显示
     */
    protected void setImageViewShow(@Nullable View view, @Nullable Drawable drawable, @Nullable Boolean isShow) {
        // check
        if (view == null) {
            return;
        }
        // init
        if (drawable == null) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
        }
        if (isShow == null) {
            return;
        }
        if (isShow) {
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    protected void setImageViewShow(@Nullable View view, @DrawableRes int drawableRes) {
        // check
        if (view == null) {
            return;
        }
        // init
        if (drawableRes == 0) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
        }
    }

    private void setTextViewShow(TextView view) {
        // check
        if (view == null) {
            return;
        }
        // init
        if(TextUtils.isEmpty(view.getText())){
            view.setVisibility(GONE);
        }else {
            view.setVisibility(VISIBLE);
        }
    }

    protected boolean checkViewShow(View view) {
        if (view == null) {
            return false;
        }
        return view.getVisibility() == VISIBLE;
    }

    protected void setTextViewText(TextView view, @Nullable String text) {
        if (view == null) {
            return;
        }
        // Only sets the text; callers update visibility through setTextViewShow.
        view.setText(text);
    }

    protected void setTextViewTextSize(TextView view, float size) {
        if (view == null) {
            return;
        }
        // Takes pixels, not sp, so passing 17 gives 17 px whatever the screen density.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    protected void setTextViewTextColor(TextView view, int color) {
        if (view == null) {
            return;
        }
        view.setTextColor(color);
    }

    protected void setViewVisible(View view, boolean isShow) {
        if (view == null) {
            return;
        }
        if (isShow) {
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    protected void setImageViewDrawable(@Nullable ImageView view, @Nullable Drawable drawable) {
        // check
        if (view == null) {
            return;
        }
        // init
        if (drawable != null) {
            // A null drawable hides the view but keeps the old image on it, so showing the view
            // again with setViewVisible brings that image back.
            view.setImageDrawable(drawable);
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    protected void setImageViewDrawableRes(@Nullable ImageView view, @DrawableRes int drawableRes) {
        // check
        if (view == null) {
            return;
        }
        // Visibility is left to the caller. The Res setters follow this call with
        // setImageViewShow, which hides the view for id 0.
        view.setImageResource(drawableRes);
    }

    protected void setOneViewShow(View first, View second) {
        if (first == null || second == null) {
            return;
        }
        // The second view is hidden only when both are visible. If either is already hidden
        // nothing changes, so the first takes priority when both would show.
        if (checkViewShow(first) && checkViewShow(second)) {
            setViewVisible(first, true);
            setViewVisible(second, false);
        }
    }

}
