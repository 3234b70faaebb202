/*
 * The constructor runs three steps in order: initAttr copies the XML attributes into fields and
 * recycles them, initView inflates the bar's layout, finds its views and styles the title and side
 * texts, and initData turns the fields into visibility, text and backgrounds. After that the
 * screen drives the bar through setters, and the isFirstSet flags let the first text or picture
 * given in code reveal a view that the layout left hidden. onMeasure adds the status height to the
 * bar. The loading animation is made lazily, and the message button needs initLeftMessageView
 * before its status applies.
 */
package com.brirevan.common.titlebarview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.R;

/**
 * Title bar of the screens: a back image or text on the left, the title (or a picture) in the
 * middle with an optional loading animation, an image or text on the right, a message button and
 * a split line. It reserves the status bar height above itself, since the screens draw under a
 * transparent status bar. Where a side has both an image and a text, the image shows.
 */
public class TitleBarView extends RelativeLayout {

    /**
     * Kept for inflating the layout and reading the status bar height.
     */
    private Context context;
    private View rootView;
    private View statusView;
    private View contentLayout;
    private View splitLine;
    private TextView titleTextView;
    private ImageView centerTitleImg;
    private ImageView loadingView;
    private TextView leftTextView;
    private ImageView leftImageView;
    private TextView rightTextView;
    private ImageView rightImageView;
    private MessageView leftMessageView;
    /**
     * Null until the first startLoadingAnimation, and null again after recycleLoadingAnimation.
     */
    private FrameAnimation loadingAnimation;

    private Drawable titleBarViewBackground;
    private Drawable statusDrawable;
    private String titleText;
    /**
     * Sizes are in pixels, as getDimension returns them, so they are applied with COMPLEX_UNIT_PX.
     */
    private float titleTextSize;
    private int titleTextColor;
    private Drawable leftIvDrawable;
    private String leftText;
    private float leftTextSize;
    /**
     * Null when the layout gives no color; setSideText then uses the default color list.
     */
    private ColorStateList leftTextColor;
    private Drawable rightIvDrawable;
    /** The word on the right picture, shown and hidden with it. */
    private String rightIvText;
    private TextView rightIvWord;
    private String rightText;
    private float rightTextSize;
    private ColorStateList rightTextColor;
    private boolean isNeedSplitLine;
    /**
     * Stays 0 below KitKat, where the status strip is not sized, so onMeasure adds nothing there.
     */
    private int statusHeight;

    /**
     * Each flag is set on the first reveal and never cleared, so after a side view is hidden,
     * setting its text again does not show it.
     */
    private boolean isFirstSetLeftText;
    private boolean isFirstSetRightText;
    private boolean isFirstSetRightIv;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        // The order matters: initView styles views with fields read by initAttr, and initData
        // needs both the fields and the views.
        super(context, attrs, defStyle);
        this.context = context;
        // With null attrs, as from the one-argument constructor, every attribute takes its
        // default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        initAttr(ta);
        initView();
        initData();
    }

    private void initAttr(TypedArray ta) {
        titleBarViewBackground = ta.getDrawable(R.styleable.TitleBarView_titleBarViewBackground);
        statusDrawable = ta.getDrawable(R.styleable.TitleBarView_statusDrawable);
        titleText = ta.getString(R.styleable.TitleBarView_titleText);
        titleTextSize = ta.getDimension(R.styleable.TitleBarView_titleTextSize,
                getResources().getDimension(R.dimen.titlebar_title_text_size));
        titleTextColor = ta.getColor(R.styleable.TitleBarView_titleTextColor,
                getResources().getColor(R.color.titlebar_title_color));
        leftIvDrawable = ta.getDrawable(R.styleable.TitleBarView_leftIvDrawable);
        leftText = ta.getString(R.styleable.TitleBarView_leftText);
        leftTextSize = ta.getDimension(R.styleable.TitleBarView_leftTextSize,
                getResources().getDimension(R.dimen.titlebar_side_text_size));
        leftTextColor = ta.getColorStateList(R.styleable.TitleBarView_leftTextColor);
        rightIvDrawable = ta.getDrawable(R.styleable.TitleBarView_rightIvDrawable);
        rightIvText = ta.getString(R.styleable.TitleBarView_rightIvText);
        rightText = ta.getString(R.styleable.TitleBarView_rightText);
        rightTextSize = ta.getDimension(R.styleable.TitleBarView_rightTextSize,
                getResources().getDimension(R.dimen.titlebar_side_text_size));
        rightTextColor = ta.getColorStateList(R.styleable.TitleBarView_rightTextColor);
        isNeedSplitLine = ta.getBoolean(R.styleable.TitleBarView_isNeedSplitLine, false);
        // Recycled here, so the array must not be read after this method.
        ta.recycle();
    }

    private void initView() {
        // Inflated without a parent, so the layout's own root parameters are dropped; addView
        // gives it full width and wrapped height.
        rootView = inflate(context, R.layout.layout_titlebar_view, null);
        statusView = rootView.findViewById(R.id.view_status);
        contentLayout = rootView.findViewById(R.id.rl_titlebar_content);
        splitLine = rootView.findViewById(R.id.view_titleBar_splitLine);
        titleTextView = (TextView) rootView.findViewById(R.id.tv_titleBar_title);
        centerTitleImg = (ImageView) rootView.findViewById(R.id.iv_titlebar_center_img);
        loadingView = (ImageView) rootView.findViewById(R.id.iv_titleBarView_loading);
        leftTextView = (TextView) rootView.findViewById(R.id.tv_titleBarView_left);
        leftImageView = (ImageView) rootView.findViewById(R.id.iv_titleBarView_left);
        rightTextView = (TextView) rootView.findViewById(R.id.tv_titleBarView_right);
        rightImageView = (ImageView) rootView.findViewById(R.id.iv_titleBarView_right);
        rightIvWord = (TextView) rootView.findViewById(R.id.tv_titleBarView_right_word);
        leftMessageView = (MessageView) rootView.findViewById(R.id.mv_titlebar_left_msg);

        titleTextView.setTextColor(titleTextColor);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        setSideText(leftTextView, leftTextColor, leftTextSize);
        setSideText(rightTextView, rightTextColor, rightTextSize);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void setSideText(TextView view, ColorStateList color, float size) {
        // A null color falls back to the color_titlebar_side_text list.
        if (color == null) {
            color = getResources().getColorStateList(R.color.color_titlebar_side_text);
        }
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private void initData() {
        // The status strip is sized to the status bar and shown only from KitKat on; below that,
        // it keeps what the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusHeight = TransparentStatusBarUtil.getStatusBarPxHeight(context);
            ViewGroup.LayoutParams params = statusView.getLayoutParams();
            params.height = statusHeight;
            statusView.setLayoutParams(params);
            statusView.setVisibility(View.VISIBLE);
        }
        if (statusDrawable != null) {
            statusView.setBackgroundDrawable(statusDrawable);
        }
        // An explicit background wins and leaves the split line as the layout has it; otherwise
        // isNeedSplitLine paints the whole view white and shows the line.
        if (titleBarViewBackground != null) {
            rootView.setBackgroundDrawable(titleBarViewBackground);
        } else if (isNeedSplitLine) {
            setBackgroundColor(Color.WHITE);
            splitLine.setVisibility(View.VISIBLE);
        }
        if (titleText != null) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(titleText);
        }
        // The back arrow shows unless the layout gives the left side a text only.
        if (leftIvDrawable != null) {
            leftImageView.setImageDrawable(leftIvDrawable);
        }
        if (leftText != null) {
            // With both given, the image shows and the text is hidden; with text only, the image
            // is hidden.
            leftTextView.setVisibility(View.VISIBLE);
            leftTextView.setText(leftText);
            leftImageView.setVisibility(leftIvDrawable != null ? View.VISIBLE : View.GONE);
            if (leftIvDrawable != null) {
                leftTextView.setVisibility(View.GONE);
            }
        }
        // The word of the right picture always gets its text, but it shows only when the picture
        // does.
        rightIvWord.setText(rightIvText);
        if (rightIvDrawable != null) {
            setRightIvVisibleOrInvisible(true);
            rightImageView.setImageDrawable(rightIvDrawable);
        }
        if (rightText != null) {
            // As on the left, a right picture hides the right text.
            rightTextView.setVisibility(rightIvDrawable != null ? View.GONE : View.VISIBLE);
            rightTextView.setText(rightText);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Example: if titlebar_height is 48px and statusHeight is 24px, wrap_content is capped at
        // 72px.
        if (heightMode == MeasureSpec.AT_MOST) {
            int height = getResources().getDimensionPixelOffset(R.dimen.titlebar_height) + statusHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + statusHeight,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Touches on the bar do not fall through to the views under it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        // Both views get the listener, so whichever of the text or the image shows on that side
        // reacts.
        leftTextView.setOnClickListener(listener);
        leftImageView.setOnClickListener(listener);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
        rightImageView.setOnClickListener(listener);
    }

    public void setTitleBarViewTitle(CharSequence title) {
        // Shows the title even when the layout gave none.
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(title);
    }

    public void setTitleBarViewTitle(int resId) {
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(resId);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getCenterTitleImg() {
        return centerTitleImg;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public void setTitleTvTextColor(int color) {
        titleTextView.setTextColor(color);
    }

    public void setTitleBarViewBackground(int color) {
        // Colors the inflated layout and hides the split line; a white set by initData on the bar
        // itself stays behind it.
        splitLine.setVisibility(View.GONE);
        rootView.setBackgroundColor(color);
    }

    public void setTitleBarViewContentVisibleOrInvisible(boolean visible) {
        contentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The split line follows the content only when the layout asked for it; otherwise it is
        // left alone.
        if (isNeedSplitLine) {
            splitLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The first text shows the left text view, unless the layout already gave one; later calls
     * only change the text.
     */
    public void setLeftTextViewText(CharSequence text) {
        revealLeftText();
        leftTextView.setText(text);
    }

    public void setLeftTextViewText(int resId) {
        revealLeftText();
        leftTextView.setText(resId);
    }

    private void revealLeftText() {
        // Example: with no leftText in the layout, the first call shows the view and sets the
        // flag, and the next call only changes the text. With leftText given, visibility stays as
        // initData left it, which is hidden when a left image exists.
        if (!isFirstSetLeftText && leftText == null) {
            isFirstSetLeftText = true;
            setLeftTvVisibleOrInvisible(true);
        }
    }

    public void setRightTextViewText(CharSequence text) {
        revealRightText();
        rightTextView.setText(text);
    }

    public void setRightTextViewText(int resId) {
        revealRightText();
        rightTextView.setText(resId);
    }

    private void revealRightText() {
        // Same rule as revealLeftText, using rightText and its own flag.
        if (!isFirstSetRightText && rightText == null) {
            isFirstSetRightText = true;
            setRightTvVisibleOrInvisible(true);
        }
    }

    public void setRightTextViewEnable(boolean enable) {
        rightTextView.setEnabled(enable);
    }

    public void setRightTvTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public void setRightTvTextColor(ColorStateList color) {
        rightTextView.setTextColor(color);
    }

    public void setLeftIvDrawable(int resId) {
        leftImageView.setImageResource(resId);
    }

    public void setRightIvDrawable(int resId) {
        // When the layout gave no picture, the first picture set in code shows the picture and its
        // word; the right text keeps its visibility.
        if (!isFirstSetRightIv && rightIvDrawable == null) {
            isFirstSetRightIv = true;
            setRightIvVisibleOrInvisible(true);
        }
        rightImageView.setImageResource(resId);
    }

    public void setRightIvBitMapImg(Bitmap bitmap) {
        // Unlike setRightIvDrawable, this changes no visibility.
        rightImageView.setImageBitmap(bitmap);
    }

    public void setLeftTvVisibleOrInvisible(boolean visible) {
        leftTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftIvVisibleOrInvisible(boolean visible) {
        leftImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightTvVisibleOrInvisible(boolean visible) {
        rightTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightIvVisibleOrInvisible(boolean visible) {
        rightImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        rightIvWord.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the message button beside the back image.
     */
    public void showLeftMessageView(boolean show) {
        leftMessageView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void initLeftMessageView() {
        // init does nothing if already done, so calling this again only resets the button to the
        // no-unread state.
        leftMessageView.init();
        leftMessageView.initDefaultMessageStatus();
    }

    public void destroyLeftMessageView() {
        // Empties the message view; initLeftMessageView can build it again.
        leftMessageView.destroy();
    }

    /**
     * Loading frames next to the title; started once and reused.
     */
    public void startLoadingAnimation() {
        if (loadingAnimation == null) {
            // Frames change every 100 ms and loop until stopped.
            loadingAnimation = new FrameAnimation(loadingView, getAnimationImageRes(), 100, true);
        }
        // A running animation is left as it is, not restarted.
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.startFrameAnimation();
        }
        // The view is shown even when the frame array is empty, and in that case nothing plays.
        loadingView.setVisibility(View.VISIBLE);
    }

    public void stopLoadingAnimation() {
        // The animation object is kept, so the next start reuses it from the first frame.
        loadingView.setVisibility(View.GONE);
        if (loadingAnimation != null) {
            loadingAnimation.stopFrameAnimation();
        }
    }

    /**
     * True while the loading frames play.
     */
    public boolean getStateLoadingAnimation() {
        return loadingAnimation != null && loadingAnimation.isRunning();
    }

    public void recycleLoadingAnimation() {
        loadingView.setVisibility(View.GONE);
        if (loadingAnimation != null) {
            loadingAnimation.stopFrameAnimation();
        }
        // Dropping it makes the next start read the frame array again.
        loadingAnimation = null;
    }

    private int[] getAnimationImageRes() {
        TypedArray array = getResources().obtainTypedArray(R.array.array_ic_titleBar_loading);
        int[] resIds = new int[array.length()];
        for (int i = 0; i < resIds.length; i++) {
            // An entry that is not a resource reads as -1, which FrameAnimation skips when showing
            // frames.
            resIds[i] = array.getResourceId(i, -1);
        }
        array.recycle();
        return resIds;
    }
}
