/*
 * Builds a large title bar as a RelativeLayout that inflates a fixed child layout and fills in its
 * title, subtitle, tip text, tip icon, left and right text-or-image slots and split line. The
 * constructor runs three steps in a fixed order. initAttr copies the styled attributes into
 * fields, initView inflates the layout, looks up the child views and styles the text views from
 * those fields, and initData sets visibility, text, title gravity and backgrounds. On API 19 and
 * later a status-bar spacer view is sized to the status bar height, and onMeasure adds that same
 * height to the bar. Public setters change the slots at runtime, and a frame animation on a
 * loading image can be started, stopped and released.
 */
package com.brirevan.watch.view.widget.titlebarview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.titlebarview.FrameAnimation;
import com.brirevan.common.titlebarview.SearchEditTextView;
import com.brirevan.common.titlebarview.TransparentStatusBarUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Swallows every touch event that reaches it through onTouchEvent, so taps on empty parts of the
 * bar do not fall through to views behind it.
 */
public class LargeTitleBarView extends RelativeLayout {

    //style
    private final int STYLE_DEFAULT = 1;
    private final int STYLE_SEARCH = 2;
    private final int STYLE_HAVE_HEADER_TIPS = 3;

    /**
     * Values matched against the titleGravity attribute in initData; any other integer falls to
     * the default branch and centers the title.
     */
    public static final int LEFT = 0x00000;
    public static final int CENTER = 0X00001;
    public static final int RIGHT = 0x00002;

    @Retention(RetentionPolicy.SOURCE)
    public  @interface TitleGravity {

    }

    //boolean
    private boolean isFirstSetLeftText;
    private boolean isFirstSetRightText;
    private boolean isFirstSetRightIv;
    /**
     * Set only when the SDK is at least KITKAT. It drives both the status spacer in initData and
     * the extra height in onMeasure.
     */
    private boolean isVersion19;
    /**
     * Status bar height in pixels, left at 0 below API 19. onMeasure does not add it there anyway,
     * because isVersion19 is false.
     */
    private int statusHeight;

    //color
    private int titleTextColor;
    /**
     * Null when the attribute is absent; setViewAttr then falls back to the default black color
     * state list.
     */
    private ColorStateList leftTextColor;
    private ColorStateList rightTextColor;

    // drawable
    private Drawable statusDrawable;
    private Drawable leftIvDrawable;
    private Drawable rightIvDrawable;
    private Drawable titleBarViewBackground;
    private Drawable tipIconDrawable;

    // size
    private float titleTextSize;
    private float leftTextSize;
    private float rightTextSize;

    /**
     * 中间可显示图片、EditText、文字
     */
    private ImageView centerTitleImg;
    private TextView titleTextView;
    private TextView subtitleTextView;
    private TextView tipsTextView;
    /**
     * 左边可显示图片或文字
     * leftTextView 默认隐藏，当leftTextView有文字且leftImageView有图片
     * 同时存在的时候，优先显示图片
     **/
    private TextView leftTextView;
    private ImageView leftImageView;
    /**
     * 右边可显示图片或文字
     * rightTextView 默认隐藏，当rightTextView有文字且rightImageView有图片
     * 同时存在的时候，优先显示图片
     **/
    private TextView rightTextView;
    private ImageView rightImageView;
    private RelativeLayout rlRoot;
    /**
     * Root of the inflated layout and the single child added to this view; the background drawable
     * attribute is applied to it rather than to this view.
     */
    private View rlInflate;
    private RelativeLayout rlTitleBarviewContent;
    private View spliteView;
    private View tipLayout;
    private View titleLayout;
    private View viewStaus;
    private ImageView ivLoading;
    private ObjectAnimator tipRotationAnimation;
    private ImageView tipIconView;

    private int splitColor;
    private RelativeLayout.LayoutParams contentParams;
    private SearchEditTextView searchEditTextView;
    private String titleText;
    private String subtitleText;
    private String leftText;
    private String rightText;
    private Context context;
    private String tipText;
    /**
     * Holds LEFT, CENTER or RIGHT from the attribute, with CENTER as the default when the
     * attribute is missing.
     */
    private int titleGravity;
    private boolean isNeedSplitLine;

    /**
     * Created on the first startLoadingAnimation call, kept by stopLoadingAnimation and set back
     * to null by recycleLoadingAnimation.
     */
    private FrameAnimation mLoadingAnimation;

    public LargeTitleBarView(Context context) {
        this(context, null);
    }

    public LargeTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters. initView styles the text views with fields that initAttr fills, and initData
     * needs the views that initView looks up.
     */
    public LargeTitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LargeTitleBarView);
        initAttr(ta);

        initView();
        initData();

    }

    // 按 R.styleable.LargeTitleBarView 中的属性下标读取
    private void initAttr(TypedArray ta) {
        titleBarViewBackground = ta.getDrawable(13);
        titleText = ta.getString(15);
        subtitleText = ta.getString(10);
        titleTextSize = ta.getDimension(17, getResources().getDimension(R.dimen.large_title_bar_title_size));
        titleTextColor = ta.getColor(16, getResources().getColor(R.color.blank));
        leftIvDrawable = ta.getDrawable(1);
        leftText = ta.getString(2);
        leftTextSize = ta.getDimension(4, getResources().getDimension(R.dimen.titlebar_text_size_l6));
        leftTextColor = ta.getColorStateList(3);
        rightText = ta.getString(6);
        rightTextSize = ta.getDimension(8, getResources().getDimension(R.dimen.titlebar_text_size_l6));
        rightTextColor = ta.getColorStateList(7);
        rightIvDrawable = ta.getDrawable(5);
        isNeedSplitLine = ta.getBoolean(0, false);
        statusDrawable = ta.getDrawable(9);

        tipIconDrawable = ta.getDrawable(11);
        tipText = ta.getString(12);
        titleGravity = ta.getInt(14, CENTER);
        ta.recycle();
    }

    private void initView() {
        // The layout is inflated with no parent, so it is not attached here. addView below makes
        // it this view's only child.
        rlInflate = inflate(context, R.layout.large_titlebar_view, null);
        getViewById(rlInflate);
        ivLoading = (ImageView) rlInflate.findViewById(R.id.iv_titleBarView_loading);
        // The title color is a plain int and uses the int overload. The left and right colors are
        // state lists that may be null and use the ColorStateList overload with its fallback.
        setViewAttr(titleTextView, titleTextColor, titleTextSize);
        setViewAttr(leftTextView, leftTextColor, leftTextSize);
        setViewAttr(rightTextView, rightTextColor, rightTextSize);
        contentParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        viewStaus = rlInflate.findViewById(R.id.view_status);
        addView(rlInflate);
    }

    /**
     * Looks up every child view from the given root into the fields. centerTitleImg is read
     * through the rlInflate field instead of the parameter, and from initView the two are the same
     * object.
     */
    public void getViewById(View rlInflate) {
        titleTextView = (TextView) rlInflate.findViewById(R.id.tv_titleBar_title);
        subtitleTextView = (TextView) rlInflate.findViewById(R.id.tv_titleBar_subtitle);
        leftTextView = (TextView) rlInflate.findViewById(R.id.tv_titleBarView_left);
        tipsTextView = (TextView) rlInflate.findViewById(R.id.tv_tips);
        leftImageView = (ImageView) rlInflate.findViewById(R.id.iv_titleBarView_left);
        tipIconView = (ImageView) rlInflate.findViewById(R.id.iv_tips);
        rightTextView = (TextView) rlInflate.findViewById(R.id.tv_titleBarView_right);
        rightImageView = (ImageView) rlInflate.findViewById(R.id.iv_titleBarView_right);
        centerTitleImg = (ImageView) this.rlInflate.findViewById(R.id.iv_titlebar_center_img);
        spliteView=rlInflate.findViewById(R.id.view_titleBar_splitLine);
        tipLayout = rlInflate.findViewById(R.id.ll_tips);
        titleLayout = rlInflate.findViewById(R.id.rl_title);
    }

    private void initData(){
        // From API 19 the spacer is set to the status bar height and shown. The params object is
        // changed in place before the view is first laid out. Below API 19 the spacer keeps
        // whatever state the layout file gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
            isVersion19 = true;
            ViewGroup.LayoutParams layoutParam = viewStaus.getLayoutParams();
            statusHeight = TransparentStatusBarUtil.getStatusBarPxHeight(context);
            layoutParam.height = statusHeight;
            viewStaus.setVisibility(View.VISIBLE);
        }

        // The drawable goes on the inflated child, so this view's own background only shows
        // through where that drawable is transparent.
        if (titleBarViewBackground != null) {//设置titlebarview背景
            rlInflate.setBackgroundDrawable(titleBarViewBackground);
            LogUtil.i("set titlebar background");
        }

        // White is set on this view only when there is no background drawable and a split line is
        // requested. In every other case this view's background is left unchanged.
        if (titleBarViewBackground == null
                && isNeedSplitLine ) {
            setBackgroundColor(Color.WHITE);
        }else{
            LogUtil.i("titlebar use rootTag background");
        }

        if(titleText != null){//设置标题
            LogUtil.i("center is textView");
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(titleText);
        }
        // A missing subtitle is set to GONE rather than INVISIBLE, so it takes no space under the
        // title.
        if(subtitleText != null){//设置副标题
            LogUtil.i("center is textView");
            titleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setText(subtitleText);
        } else {
            subtitleTextView.setVisibility(GONE);
        }

        // The cast requires titleLayout's parent in the layout file to be a RelativeLayout.
        // addRule adds to any rules the XML already set without clearing them. For example, an
        // attribute value of 2 matches RIGHT and aligns the title to the parent's right edge,
        // while 7 falls to default and centers it.
        RelativeLayout.LayoutParams titleLayoutParams = (LayoutParams) titleLayout.getLayoutParams();
        int rule;
        switch (titleGravity) {
            case LEFT:
                rule = RelativeLayout.ALIGN_PARENT_LEFT;
                break;
            case RIGHT:
                rule = RelativeLayout.ALIGN_PARENT_RIGHT;
                break;
            case CENTER:default:
                rule = RelativeLayout.CENTER_HORIZONTAL;
                break;
        }
        titleLayoutParams.addRule(rule);
        titleLayout.setLayoutParams(titleLayoutParams);

        // The left image and the left text are each shown when set. The block at 247 then decides
        // between them when both are present.
        if(leftIvDrawable != null){//设置左边图片
            LogUtil.i("left is imageView");
            leftImageView.setVisibility(View.VISIBLE);
            leftImageView.setImageDrawable(leftIvDrawable);
        }
        if(leftText != null){//设置左边文字
            LogUtil.i("left is textView");
            leftTextView.setVisibility(View.VISIBLE);
            leftTextView.setText(leftText);
        }
        // When both are given, only the image stays: a back-arrow drawable together with a "Back"
        // label shows just the arrow. Clicks still reach both views through
        // setLeftOnClickListener.
        if(leftIvDrawable != null && leftText !=null){//既有图片又有文字，优先显示图片
            leftTextView.setVisibility(View.GONE);
            leftImageView.setVisibility(View.VISIBLE);
        }
        if(rightIvDrawable != null){//设置右边图片
            LogUtil.i("right is imageView");
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setImageDrawable(rightIvDrawable);
        }
        if(rightText != null ){//设置右边文字
            LogUtil.i("right is textView");
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(rightText);
        }
        if(rightIvDrawable != null && rightText !=null){//既有图片又有文字，优先显示图片
            rightTextView.setVisibility(View.GONE);
            rightImageView.setVisibility(View.VISIBLE);
        }

        // tip
        if (TextUtils.isEmpty(tipText)) {
            tipsTextView.setVisibility(View.GONE);
        } else {
            tipsTextView.setVisibility(View.VISIBLE);
            tipsTextView.setText(tipText);
        }

        // tip icon
        if (tipIconDrawable == null) {
            tipIconView.setVisibility(View.GONE);
        } else {
            tipIconView.setVisibility(View.VISIBLE);
            tipIconView.setImageDrawable(tipIconDrawable);
        }

        // Uses the same condition as the white background at 201, so the split line only appears
        // on the plain white bar. The null check allows layouts without that view.
        if(titleBarViewBackground == null && isNeedSplitLine && spliteView != null){
            LogUtil.i("buttom have splite");
            spliteView.setVisibility(View.VISIBLE);
        }

        // A status drawable paints the spacer and is independent of the bar background. Below API
        // 19 it is still set, even though the spacer is not resized there.
        if (statusDrawable != null) {
            viewStaus.setBackgroundDrawable(statusDrawable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rebuilds the height spec before the RelativeLayout measures its children. getDefaultSize
        // starts resultHeight from the parent's size for AT_MOST and EXACTLY.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int resultHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // With wrap_content, the parent's limit is replaced by the fixed bar height plus the
        // status height. If titlebar_height resolved to 150 px and the status bar were 72 px, the
        // spec would become AT_MOST 222.
        if (heightMode == MeasureSpec.AT_MOST) {
            // wrap_content时使用标题栏固定高度（4.4及以上再加上状态栏高度）
            resultHeight = isVersion19?getResources().getDimensionPixelOffset(R.dimen.titlebar_height)+statusHeight: getResources().getDimensionPixelOffset(R.dimen.titlebar_height);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(resultHeight, MeasureSpec.AT_MOST);
            LogUtil.i("at_most");
        } else if (heightMode == MeasureSpec.EXACTLY) {
            resultHeight = isVersion19?resultHeight +statusHeight: resultHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(resultHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    //设置TextView属性
    private void setViewAttr(TextView view, ColorStateList colorStateList, float textSize) {
        if (colorStateList == null) {
            colorStateList = getResources().getColorStateList(R.color.color_titlebar_text_black);
        }
        view.setTextColor(colorStateList);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    private void setViewAttr(TextView view, int textColor, float textSize) {
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
    /**
     * 设置左图标或者文字的监听
     **/
    public void setLeftOnClickListener(OnClickListener listener) {
        if (leftTextView != null) {
            leftTextView.setOnClickListener(listener);
        }
        if (leftImageView != null) {
            leftImageView.setOnClickListener(listener);
        }
    }

    /**
     * 设置右图标或者文字的监听
     **/
    public void setRightOnClickListener(OnClickListener listener) {
        if (rightTextView != null) {
            rightTextView.setOnClickListener(listener);
        }
        if (rightImageView != null) {
            rightImageView.setOnClickListener(listener);
        }
    }

    /**
     * 设置显示title(String)
     **/
    public void setTitleBarViewTitle(CharSequence str) {
        if (titleTextView != null) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(str);
        }
    }

    /**
     * 设置显示subtitle(String)
     **/
    public void setSubtitle(CharSequence str) {
        if (subtitleTextView != null) {
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setText(str);
        }
    }

    /**
     * 设置显示subtitle(String), 同时将其链接化
     **/
    public void setClickableSubtitle(CharSequence str) {
        if (subtitleTextView != null) {
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setText(str);
            subtitleTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Always shows the tip view, even for empty text, whereas initData hides an empty tip.
     */
    public void setTips(CharSequence str) {
        if (tipsTextView != null) {
            tipsTextView.setVisibility(View.VISIBLE);
            tipsTextView.setText(str);
        }
    }

    /**
     * 设置显示title(int)
     **/
    public void setTitleBarViewTitle(int id) {
        if (titleTextView != null) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(id);
        }
    }

    /**
     * 设置显示subtitle(int)
     **/
    public void setSubtitle(int id) {
        if (subtitleTextView != null) {
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setText(id);
        }
    }

    /**
     * 设置显示icon图标
     * @param id
     */
    public void setTipIconRes(int id) {
        if (tipIconView != null) {
            if (id > 0) {
                tipIconView.setVisibility(View.VISIBLE);
                tipIconView.setImageResource(id);
            } else {
                tipIconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置TitleBarView的背景色
     **/
    public void setTitleBarViewBackground(int color) {
        if (titleBarViewBackground == null) {
            spliteView.setVisibility(View.GONE);
        }
        setBackgroundColor(color);
    }

    /**
     * 设置TitleBarView的背景
     **/
    public void setTitleBarViewBackground(Drawable drawable) {
        if (titleBarViewBackground == null) {
            spliteView.setVisibility(View.GONE);
        }
        if (drawable != null) {
            setBackgroundDrawable(drawable);
        }
    }

    /**
     * 设置左边TextView文字（String）
     **/
    public void setLeftTextViewText(CharSequence str) {
        if (leftTextView != null) {
            if (!isFirstSetLeftText && leftText == null) {
                isFirstSetLeftText = true;
                setLeftTvVisibleOrInvisible(true);
            }
            leftTextView.setText(str);
        }
    }

    /**
     * 设置左边TextView文字 (int)
     **/
    public void setLeftTextViewText(int id) {
        if (leftTextView != null) {
            if (!isFirstSetLeftText && leftText == null) {
                isFirstSetLeftText = true;
                setLeftTvVisibleOrInvisible(true);
            }
            leftTextView.setText(id);
        }
    }

    /**
     * 设置右边TextView文字（String）
     **/
    public void setRightTextViewText(CharSequence str) {
        // Same rule as the left side. Visibility changes once, on the first call, and only when no
        // right text attribute was read.
        if (rightTextView != null) {
            if (!isFirstSetRightText && rightText == null) {
                isFirstSetRightText = true;
                setRightTvVisibleOrInvisible(true);
            }
            rightTextView.setText(str);
        }
    }

    /**
     * 设置右边TextView文字 (int)
     **/
    public void setRightTextViewText(int id) {
        if (rightTextView != null) {
            if (!isFirstSetRightText && rightText == null) {
                isFirstSetRightText = true;
                setRightTvVisibleOrInvisible(true);
            }
            rightTextView.setText(id);
        }
    }

    /**
     * 设置右边图片资源
     **/
    public void setRightIvDrawable(int id) {
        if (rightImageView != null) {
            if (!isFirstSetRightIv && rightIvDrawable == null) {
                isFirstSetRightIv = true;
                rightImageView.setVisibility(View.VISIBLE);
            }
            rightImageView.setImageResource(id);
        }
    }

    /**
     * 设置leftTextView 可不可用
     **/
    public void setLeftTextViewEnable(boolean isEnable) {
        if (leftTextView != null) {
            leftTextView.setEnabled(isEnable);
        }
    }

    /**
     * 设置rightTextView 可不可用
     **/
    public void setRightTextViewEnable(boolean isEnable) {
        if (rightTextView != null) {
            rightTextView.setEnabled(isEnable);
        }
    }

    /**
     * 设置leftTextView 可见性
     **/
    public void setLeftTvVisibleOrInvisible(boolean isHave) {
        if (leftTextView != null) {
            if (isHave) {
                leftTextView.setVisibility(View.VISIBLE);
            } else {
                leftTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置leftImageView 可见性
     **/
    public void setLeftIvVisibleOrInvisible(boolean isHave) {
        if (leftImageView != null) {
            if (isHave) {
                leftImageView.setVisibility(View.VISIBLE);
            } else {
                leftImageView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 设置rightTextView 可见性
     **/
    public void setRightTvVisibleOrInvisible(boolean isHave) {
        if (rightTextView != null) {
            if (isHave) {
                rightTextView.setVisibility(View.VISIBLE);
            } else {
                rightTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置rightImageView 可见性
     **/
    public void setRightIvVisibleOrInvisible(boolean isHave) {
        if (rightImageView != null) {
            if (isHave) {
                rightImageView.setVisibility(View.VISIBLE);
            } else {
                rightImageView.setVisibility(View.GONE);
            }
        }
    }

    public void setRightIvAlpha(float alpha) {
        if (rightImageView != null) {
            rightImageView.setAlpha(alpha);
        }
    }

    /**
     * 设置Title颜色(int)
     * @param color color
     */
    public void setTitleTvTextColor(int color) {
        if (titleTextView != null) {
            titleTextView.setTextColor(color);
        }
    }

    /**
     * 设置Title颜色
     * @param color color
     */
    public void setTitleTvTextColor(ColorStateList color) {
        if (titleTextView != null) {
            titleTextView.setTextColor(color);
        }
    }

    /**
     * 设置左键颜色(int)
     * @param color color
     */
    public void setLeftTvTextColor(int color) {
        if (leftTextView != null) {
            leftTextView.setTextColor(color);
        }
    }

    /**
     * 设置左键颜色
     * @param color color
     */
    public void setLeftTvTextColor(ColorStateList color) {
        if (leftTextView != null) {
            leftTextView.setTextColor(color);
        }
    }

    /**
     * 设置左键iv图片
     * @param id id
     */
    public void setLeftIvDrawable(int id) {
        if (leftImageView != null) {
            leftImageView.setImageResource(id);
        }
    }

    /**
     * 设置右键颜色(int)
     * @param color color
     */
    public void setRightTvTextColor(int color) {
        if (rightTextView != null) {
            rightTextView.setTextColor(color);
        }
    }

    /**
     * 设置右键颜色
     * @param color color
     */
    public void setRightTvTextColor(ColorStateList color) {
        if (rightTextView != null) {
            rightTextView.setTextColor(color);
        }
    }

    /**
     * True exactly when no background drawable attribute was read. The runtime background setters
     * do not assign that field, so they never change this result.
     */
    public boolean isWhiteBackground() {
        return titleBarViewBackground == null ? true : false;
    }

    /**
     * 设置titleBar的内容可见不可见
     **/
    public void setTitleBarViewContentVisibleOrInvisible(boolean isVisuble) {
        if (isVisuble) {
            // rlTitleBarviewContent is never assigned in this class, so while it is null only the
            // split line changes.
            if (rlTitleBarviewContent != null) {
                rlTitleBarviewContent.setVisibility(View.VISIBLE);
            }
            // The split line follows the flag here regardless of background, so passing true shows
            // it even on a bar whose attributes never asked for it.
            spliteView.setVisibility(View.VISIBLE);
        } else {
            if (rlTitleBarviewContent != null) {
                rlTitleBarviewContent.setVisibility(View.GONE);
            }
            spliteView.setVisibility(View.GONE);
        }
    }

    /**
     * 开始Loading动画
     */
    public void startLoadingAnimation(){
        // The animation is built once from the loading frame array and reused by later calls. The
        // isRunning check keeps a running animation from being restarted, and the image is shown
        // after it starts.
        if(mLoadingAnimation == null){
            mLoadingAnimation = new FrameAnimation(ivLoading,getAnimationImageRes(),100,true);
        }
        if(!mLoadingAnimation.isRunning()){
            mLoadingAnimation.startFrameAnimation();
        }
        ivLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 停止Loading动画
     * */
    public void stopLoadingAnimation(){
        ivLoading.setVisibility(View.GONE);
        if(mLoadingAnimation != null){
            this.mLoadingAnimation.stopFrameAnimation();
            ivLoading.clearAnimation();
        }
    }

    /**
     * 获取当前动画状态
     * return true 表示展示 false 停止动画
     * */
    public boolean getStateLoadingAnimation(){
        if(mLoadingAnimation != null){
            return mLoadingAnimation.isRunning();
        }
        return false;
    }

    /**
     * 回收动画
     * */
    public void recycleLoadingAnimation(){
        ivLoading.setVisibility(View.GONE);
        if(mLoadingAnimation != null){
            this.mLoadingAnimation.stopFrameAnimation();
        }
        this.mLoadingAnimation = null;
    }

    /**
     * 获取Loading图片资源，形成图片组
     * */
    private int[] getAnimationImageRes(){
        TypedArray typeArray = getResources().obtainTypedArray(R.array.array_ic_titleBar_loading);
        int len = typeArray.length();
        int[] resId = new int[len];
        for(int i = 0;i < len;i++){
            resId[i] = typeArray.getResourceId(i, -1);
        }
        typeArray.recycle();
        return resId;
    }

    public ImageView getCenterTitleImg() {
        return centerTitleImg;
    }

    /**
     * 设置搜索框监听
     **/
    public void setSearchEditTextWatcher(SearchEditTextView.SearchEditTextWatcher watcher) {
        // searchEditTextView is never assigned in this class, so while it is null this does nothing
        // and getSearchEditText returns an empty string.
        if (searchEditTextView != null) {
            searchEditTextView.setSearchEditTextWatcher(watcher);
        }
    }

    /**
     * 获取搜索框输入
     **/
    public String getSearchEditText() {
        if (searchEditTextView == null) {
            return "";
        }
        // Returns the current input with leading and trailing whitespace removed, so input of only
        // spaces gives an empty string.
        return searchEditTextView.getText().toString().trim();
    }
}
