/*
 * Stacks a full-size StickyHeaderListView under an inflated header panel inside a FrameLayout, and
 * links the two through the list's scroll listener. The constructor reads the XML attributes
 * first, then builds the views, then applies texts, colours and backgrounds, and each step relies
 * on the one before it. On every scroll event the scrolled distance is estimated and the header
 * slides up by at most the configured shrink distance. The fraction of that distance travelled,
 * eased by an accelerate-decelerate curve, moves, fades and resizes the header's text and number
 * views toward a target image inside the header.
 */
package com.brirevan.widget.phone.stickyHeaderList;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.stickyHeaderList.view.HeaderNumberView;
import com.brirevan.widget.phone.stickyHeaderList.view.HeaderRollNumberView;
import com.brirevan.widget.phone.stickyHeaderList.view.HeaderTextView;
import com.brirevan.widget.phone.stickyHeaderList.view.StickyHeaderListView;

public class StickyHeaderList extends FrameLayout {
    private String TAG = "mStickyHeaderList";
    private Context context;
    private StickyHeaderListView stickyHeaderListView;
    private RelativeLayout mHeader;
    /**
     * Scratch rectangles reused by each animation method. mRect1 holds the animated view's bounds
     * and mRect2 the target's, and both are refilled on every call.
     */
    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();
    private AccelerateDecelerateInterpolator mSmoothInterpolator;// 对速度进行控制
    /**
     * The most negative translation the header may take. It is set to the negated maxShrinkDis
     * attribute, so it is zero or below.
     */
    private int mMinHeaderTranslation;
    private int scrollY;
    private float myMaxShrinkDis;
    private String mainText;
    private int mainTextColor;
    private String mainNumber;
    private int mainNumberColor;
    private float stickyViewHeight;
    private Drawable stickyViewBackground;
    private RelativeLayout headerPicture;
    private Drawable circleviewBackground;
    private HeaderTextView headerTextView;
    private String bottomText;
    private ImageView ivStictyBottom;
    private TextView tvStickyBottom;
    private HeaderNumberView numberView;
    private HeaderRollNumberView rollNumberView;
    private float circleviewRadius;

    public StickyHeaderList(Context context) {
        this(context, null);
    }

    public StickyHeaderList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyHeaderList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttrs(attrs);
        initView();
        initData();
    }

    private void initAttrs(AttributeSet attrs) {
        // Each missing colour or dimension attribute falls back to a resource value. The two
        // drawables and the two strings stay null when absent.
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.StickyHeaderList);
        mainText = typedArray.getString(R.styleable.StickyHeaderList_sticky_mainText);
        mainTextColor = typedArray.getColor(R.styleable.StickyHeaderList_sticky_mainTextColor, getResources().getColor(R.color.color_black_000));
        mainNumber = typedArray.getString(R.styleable.StickyHeaderList_sticky_mainNumber);
        mainNumberColor = typedArray.getColor(R.styleable.StickyHeaderList_sticky_mainNumberColor, getResources().getColor(R.color.color_black_000));
        stickyViewHeight = typedArray.getDimension(R.styleable.StickyHeaderList_sticky_allHeight, getResources().getDimension(R.dimen.sticky_header_allheight));
        stickyViewBackground = typedArray.getDrawable(R.styleable.StickyHeaderList_sticky_allBackground);
        myMaxShrinkDis = typedArray.getDimension(R.styleable.StickyHeaderList_sticky_maxShrinkDis, getResources().getDimension(R.dimen.sticky_maxShrinkDis));
        circleviewBackground = typedArray.getDrawable(R.styleable.StickyHeaderList_sticky_circleview_Background);
        bottomText = typedArray.getString(R.styleable.StickyHeaderList_sticky_bottomText);
        circleviewRadius = typedArray.getDimension(R.styleable.StickyHeaderList_sticky_circleviewRadius, getResources().getDimension(R.dimen.sticky_cirleView_radius));
    }

    private void initView() {
        mSmoothInterpolator = new AccelerateDecelerateInterpolator();
        LayoutParams listViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        stickyHeaderListView = new StickyHeaderListView(context);
        stickyHeaderListView.setListViewHeaderHeight((int) stickyViewHeight);
        stickyHeaderListView.setLayoutParams(listViewParams);
        // The list is added first and the header second, so the header is drawn over the top of
        // the list.
        addView(stickyHeaderListView);
        // The header's height is the sticky_allHeight value, the same value passed to the list
        // just above.
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) stickyViewHeight);
        mHeader = (RelativeLayout) View.inflate(context, R.layout.sticky_headershow, null);
        mHeader.setLayoutParams(headerParams);
        addView(mHeader);
        initChildView();
    }

    private void initChildView() {
        headerPicture = (RelativeLayout) mHeader.findViewById(R.id.header_picture);
        numberView = (HeaderNumberView) mHeader.findViewById(R.id.numberView_sticky);
        headerTextView = (HeaderTextView) mHeader.findViewById(R.id.headerTextView_sticky);
        rollNumberView = (HeaderRollNumberView) mHeader.findViewById(R.id.rollNumberView_sticky);
        ivStictyBottom = (ImageView) mHeader.findViewById(R.id.iv_sticty_bottom);
        tvStickyBottom = (TextView) mHeader.findViewById(R.id.tv_sticky_bottom);
    }

    private void initData() {

        // setBackground exists only from API 16, so on older versions the header picture keeps the
        // layout's own background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            headerPicture.setBackground(stickyViewBackground);
        }
        headerTextView.setmText(mainText, mainTextColor,(int)circleviewRadius);
        rollNumberView.setIntegralText(mainNumber, mainNumberColor);

        // Without the attribute, the bottom text view keeps the visibility set in the layout.
        if (bottomText != null) {
            tvStickyBottom.setVisibility(VISIBLE);
            tvStickyBottom.setText(bottomText);
        }
        headerTextView.setCircleBackgroud(circleviewBackground);

        rollNumberView.setIntegralText(mainNumber, mainNumberColor);
        // Integer.parseInt throws on a non-numeric mainNumber, so sticky_mainNumber, when set, must
        // hold an integer in the XML.
        if (mainNumber != null) {
            numberView.setIntegralText(Integer.parseInt(mainNumber));
            numberView.setIntegralText(Integer.parseInt(mainNumber));
        }
        stickyHeaderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Each onScroll callback re-estimates the distance and repositions the header, so
                // the header follows the list continuously.
                scrollY = getHeaderScrollY();
                setScroll(scrollY);
            }
        });

        int headerHeight = getResources().getDimensionPixelSize(R.dimen.sticky_header_allheight);
        int distanceToScroll = getResources().getDimensionPixelSize(R.dimen.sticky_leave_height);
        // With a 200 px sticky_maxShrinkDis this gives -200, the limit that setScroll enforces.
        mMinHeaderTranslation = -(int) myMaxShrinkDis;
    }

    public void setListViewAdapter(ListAdapter adapter) {
        stickyHeaderListView.setAdapter(adapter);
    }

    public StickyHeaderListView getListViewObject() {
        return stickyHeaderListView;
    }

    /**
     * Both number views get the same string. As with the XML value, it must parse as an int.
     */
    public void setMainNumber(String number) {
        rollNumberView.setIntegralText(number, mainNumberColor);
        numberView.setIntegralText(Integer.parseInt(number));
    }

    public void setMainContentOnClickListener(View.OnClickListener onclick){
        headerTextView.setOnClickListener(onclick);
    }

    private int getHeaderScrollY() {
        if (stickyHeaderListView != null && stickyHeaderListView.getChildAt(0) != null) {
            View firstVisibleChild = stickyHeaderListView.getChildAt(0);
            int firstVisiblePosition = stickyHeaderListView.getFirstVisiblePosition();
            int top = firstVisibleChild.getTop();
            // Estimates the pixels scrolled by treating every row above as tall as the first
            // visible child, and adds the header's height once position 0 has left the screen. For
            // example, position 0 with top -30 gives 30. Position 2 with 100 px rows, top -20 and
            // a 300 px header gives 20 + 200 + 300 = 520. With no child laid out the result is 0.
            return -top + firstVisiblePosition * firstVisibleChild.getHeight() + (firstVisiblePosition >= 1 ? mHeader.getHeight() : 0);
        } else return 0;
    }

    private void setScroll(int scrollY) {

        // With a 200 px limit, scrollY 50 gives a translation of -50 and scrollY 520 gives -200,
        // after which the header stops rising.
        mHeader.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));
        // The fraction of the limit travelled, for example -50 / -200 = 0.25, kept within 0..1.
        // sticky_maxShrinkDis must be non-zero because it becomes the divisor here.
        float offset = clamp(mHeader.getTranslationY() / ((float) mMinHeaderTranslation), 0.0f, 1.0f);
        // All three child animations use the same eased fraction and the same target image, so
        // they start and finish together.
        setHeaderTextViweAnimation(headerTextView, getActionAlpha(), mSmoothInterpolator.getInterpolation(offset));
        setRollNumberAnimation(rollNumberView, getActionAlpha(), mSmoothInterpolator.getInterpolation(offset));
        setNumberAnimation(numberView, getActionAlpha(), mSmoothInterpolator.getInterpolation(offset));

    }

    /**
     * Applies min first, then max. The bounds must satisfy min <= max.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * 设置缩放比例；获取初始矩阵，设置初始缩放比例
     */
    private void setHeaderTextViweAnimation(View view, View targetView, float scale) {

        getOnScreenRect(mRect1, view);
        getOnScreenRect(mRect2, targetView);

        // Top plus bottom is twice the centre, so at scale 1 the view moves 0.8 of the vertical
        // distance between its centre and the target's centre.
        float yTranslation = (mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom) * scale * 0.4f;
        // Alpha falls three times as fast as the size. If the target is a quarter of the view's
        // width, the ratio term is -0.75, so alpha reaches 0 at a scale of about 0.44.
        float alpha =1+3* scale * ((mRect2.width() / mRect1.width()) - 1);
        // At scale 1 the view takes the target's width and height. At scale 0 it keeps its own
        // size.
        float scaleX = 1 + scale * ((mRect2.width() / mRect1.width()) - 1);
        float scaleY = 1 + scale * ((mRect2.height() / mRect1.height()) - 1);
        // The view is a descendant of the header, so subtracting the header's translation cancels
        // it. The view's on-screen offset from its laid-out place is then yTranslation alone.
        view.setTranslationY(yTranslation - mHeader.getTranslationY());
        view.setAlpha(alpha);
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);

    }

    private void setRollNumberAnimation(View view, View targetView, float scale) {
        getOnScreenRect(mRect1, view);
        getOnScreenRect(mRect2, targetView);

        // The 0.3 factor moves the number 0.6 of the centre distance at scale 1, less than the
        // text view above.
        float yTranslation = (mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom) * scale * 0.3f;
        // Alpha drops at twice the scale's rate. With a width ratio of 0.5 it reaches 0 exactly at
        // scale 1.
        float alpha = 1 + scale * ((mRect2.width() / mRect1.width()) - 1) * 2.0f;

        view.setTranslationY(yTranslation - mHeader.getTranslationY());
        view.setAlpha(alpha);
    }

    private void setNumberAnimation(View view, View targetView, float scale) {
        getOnScreenRect(mRect1, view);
        getOnScreenRect(mRect2, targetView);

        // Moves the view vertically only, by 0.6 of the centre distance at scale 1. Its alpha and
        // size stay unchanged.
        float yTranslation = (mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom) * scale * 0.3f;

        view.setTranslationY(yTranslation - mHeader.getTranslationY());
    }

    private void interpolateProAlpha(View view, View targetView, float scale) {
        getOnScreenRect(mRect1, view);
        getOnScreenRect(mRect2, targetView);

        // Follows the same pattern, with a 0.3 share of the centre distance and an alpha that
        // starts from 0.5 instead of 1.
        float yTranslation = (mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom) * scale * 0.15f;
        float alpha = 0.5f + scale * ((mRect2.width() / mRect1.width()) - 1) * 2.0f;

        view.setTranslationY(yTranslation - mHeader.getTranslationY());
        view.setAlpha(alpha);
    }

    /**
     * 初始矩阵。将view的上下左右位置传进去。得到rect
     */
    private RectF getOnScreenRect(RectF rect, View view) {
        // Layout bounds relative to the parent ignore translation and scale. Repeated calls during
        // a scroll therefore read the laid-out rectangle, not the already moved one.
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }

    /**
     * allitem的透明View
     */
    private ImageView getActionAlpha() {
        // The lookup runs on every call, which is three times per scroll event.
        return (ImageView) mHeader.findViewById(R.id.header_logo_Alpha);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.i(TAG, "onDraw=");
        ViewGroup.LayoutParams hpParams = headerPicture.getLayoutParams();
        Log.i(TAG, "headerPictureParams=" + hpParams.height);
        // The header picture's layout params are changed in place to the sticky_allHeight value.
        hpParams.height = (int) stickyViewHeight;
        Log.i(TAG, "stickyViewHeight=" + stickyViewHeight);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
