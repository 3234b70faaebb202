/*
 * Extends the platform EditText with optional decorations that are drawn on each onDraw pass: a
 * bottom line, a tip text at the original left padding, and a "length/max" counter at the bottom
 * right. It also adds a touch zone at the right edge. XML attributes are read once in the
 * constructor and fill the shared fields, and onMeasure then widens the left padding so typed text
 * starts after the tip area. Each onDraw caches the width and height, recomputes the touch
 * rectangle and the right drawable's padding, draws the decorations with a copy of the text paint,
 * and then lets the parent draw text over them. onTextChanged redraws the counter and cuts text
 * beyond the maximum, and onTouchEvent sends finger-up events inside the touch zone to the
 * registered listener.
 */
package com.brirevan.widget.phone.editText;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.brirevan.widget.phone.R;

/**
 * 功能描述：继承Edittext，增加多项个性化功能，正则、输入文字计数、右侧增加按钮
 */

public class BaseEditText extends EditText {

    // 构建对象和屏幕信息
    private Context context;
    /**
     * Cached from getWidth and getHeight at the start of every onDraw, and read by the draw
     * helpers and the touch rectangle, so all of them stay zero until the first draw.
     */
    private int width;
    private int height;

    // 底部粗体划线属性，默认不需要
    private String regularExp;  // 正则filter
    /**
     * showBottomLine and showCount are boxed and stay null when the view is built without
     * attributes, which is why every read checks for null first.
     */
    private Boolean showBottomLine;   // 是否需要底线
    private int bottomLineColor;  // 底线颜色
    private int bottomLineWidth;

    // 左侧文字提示属性
    private String tipText; // 提示语
    /**
     * Becomes the left padding in onMeasure, so typed text starts after the tip area.
     */
    private int leftTipTextWidth; // 左侧提示区宽度
    /**
     * Left padding that was in place before onMeasure replaced it; the tip text and the bottom
     * line start here.
     */
    private int realPaddingLeft; // 真实Paddingleft

    // 右侧drawableRight隐藏按钮，点击回调外部
    private int rightIconWidth; // 右侧Icon位置宽度

    //右侧count文字显示
    private Boolean showCount;   // 是否需要显示计数，默认不需要
    /**
     * Used both as the counter's denominator and as the truncation limit; XML defaults it to 400,
     * but it stays 0 when no attributes are given.
     */
    private int maxTextCount;   // 计数总数
    private int countTextDimen;
    private int countTextColor;

    // 触发区域设置值
    private int touchLeft;
    /**
     * With touchLeft, these bound in view pixels the rectangle where a finger-up goes to the
     * right-icon listener; initRightIconTouchSize refills them on every draw.
     */
    private int touchTop;
    private int touchRight;
    private int touchBottom;

    /**
     * Dp values are converted with dp2px at use, so the zone is 44 dp wide, 4 dp in from the right
     * edge, and inset 3 dp from the top and bottom.
     */
    private static final int TOUCH_WIDTH_HEIGHT_DP = 44; // dp
    private static final int TOUCH_MARGIN_TOP_BOTTOM_DP = 3; //dp
    private static final int TOUCH_MARGIN_RIGHT_DP = 4;   //dp
    private static final int DEFAULT_MAX_TEXT_COUNT = 400;
    private static final int DEFAULT_BOTTOM_LINE_COLOR = 0xFFDFDFDF;
    private static final int DEFAULT_MARGIN_LEFT_TIP_TEXT = 109; //dp
    private static final int DEFAULT_MARGINT_RIGHT_ICON = 58; //dp
    private static final int DEFAULT_TEXT_COUNT_COLOR = 0xFF666666;
    private static final int DEFAULT_TEXT_COUNT_DIMEN = 14;
    /**
     * At density 2 this gives 0.5*2+0.5 = 1.5, truncated to 1 px; at density 1 it also gives 1 px.
     */
    private static final double DEFAULT_BOTTOM_LINE_WIDTH = 0.5f;

    public BaseEditText(Context context) {
        super(context);
        this.context = context;
        initTypedArray(context, null);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initTypedArray(context, attrs);
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initTypedArray(context, attrs);
    }

    /**
     * With null attrs this returns at once, leaving every field zero or null. The defaults need
     * dp2px and therefore the context field, so each constructor assigns context before calling
     * here.
     */
    private void initTypedArray(Context context, AttributeSet attrs){
        if(attrs == null){
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseEditText);
        regularExp = ta.getString(R.styleable.BaseEditText_regular_exp);
        showBottomLine = ta.getBoolean(R.styleable.BaseEditText_show_bottom_line,false);
        bottomLineColor = ta.getColor(R.styleable.BaseEditText_bottom_line_color, DEFAULT_BOTTOM_LINE_COLOR);
        bottomLineWidth = ta.getDimensionPixelSize(R.styleable.BaseEditText_bottom_line_width, dp2px(DEFAULT_BOTTOM_LINE_WIDTH));

        leftTipTextWidth = ta.getDimensionPixelSize(R.styleable.BaseEditText_left_tip_text_width, dp2px(DEFAULT_MARGIN_LEFT_TIP_TEXT));
        tipText = ta.getString(R.styleable.BaseEditText_tip_text);
        rightIconWidth = ta.getDimensionPixelOffset(R.styleable.BaseEditText_right_icon_width,dp2px(DEFAULT_MARGINT_RIGHT_ICON));
        showCount = ta.getBoolean(R.styleable.BaseEditText_show_count, false);
        maxTextCount = ta.getInt(R.styleable.BaseEditText_max_text_count, DEFAULT_MAX_TEXT_COUNT);

        countTextDimen = ta.getDimensionPixelSize(R.styleable.BaseEditText_count_text_dimen,dp2px(DEFAULT_TEXT_COUNT_DIMEN));
        countTextColor = ta.getColor(R.styleable.BaseEditText_count_text_color,DEFAULT_TEXT_COUNT_COLOR);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super runs first so the measured size exists. Then, while realPaddingLeft is still zero
        // and a tip is set, the current left padding is saved and replaced. Example: a padding of
        // 16 px and a leftTipTextWidth of 327 px (109 dp at density 3) put the typed text at 327
        // and the tip at 16.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 第一次设置左侧缩进
        if(realPaddingLeft == 0
                && tipText != null
                && !TextUtils.isEmpty(tipText)){
            realPaddingLeft = getPaddingLeft();
            setPadding(leftTipTextWidth,getPaddingTop(),getPaddingRight(),getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Re-read on every draw so the decorations and the touch zone follow size changes.
        width = getWidth();
        height = getHeight();
        // 初始化event事件截取范围
        initRightIconTouchSize();

        // The draw helpers change a copy of the view's text paint, so super.onDraw, which runs
        // last, still uses the original text paint settings.
        Paint paint = new Paint(getPaint());
        paint.setAntiAlias(true);
        // 设置 提示图标的paddingleft
        setRightIconWidth();

        // 画底部粗体线
        drawBottomLine(canvas,paint);
        // 画提示语
        drawTipText(canvas,paint);
        //画count提示
        drawTextCount(canvas, paint);

        // Called last so the text, hint, cursor and compound drawables paint over the decorations.
        super.onDraw(canvas);
    }

    /**
     * The label reads current length over the maximum, e.g. "12/400", with its right edge at width
     * - paddingRight because its measured width is subtracted. Baseline example: height 150,
     * paddingBottom 40, font height 40, density 3 gives 150-20+20-9 = 141. scrollY offsets the
     * canvas scroll so the label stays in view.
     */
    private void drawTextCount(Canvas canvas, Paint paint) {
        if(showCount != null && showCount){
            int scrollY = getScrollY();
            String textCount = "" + getText().length() + "/" + maxTextCount;
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(countTextColor);
            paint.setStrokeWidth(0);
            paint.setTextSize(countTextDimen);
            int fontHeight = (int) (paint.getFontMetrics().descent -paint.getFontMetrics().ascent);
            int mar = (int) (paint.measureText(textCount));
            int realY = height - getPaddingBottom()/2 + fontHeight / 2 - dp2px(TOUCH_MARGIN_TOP_BOTTOM_DP) + scrollY;
            canvas.drawText(textCount, width - getPaddingRight() - mar, realY, paint);
        }
    }

    /**
     * The right drawable is index 2. This padding makes the text area end rightIconWidth from the
     * view's right edge. Example: rightIconWidth 116, an intrinsic width of 48 and a paddingRight
     * of 20 give a padding of 48, so text ends at width - 116.
     */
    private void setRightIconWidth() {
        // 保持左右相对位置一致性
        // 确定drawableRight在左右viewpadding之间，那就再减去getPaddingRight()得到右侧真正的paddingLeft
        Drawable drawableRight = this.getCompoundDrawables()[2];
        if(drawableRight != null){
            int widthDrawbleRight = drawableRight.getIntrinsicWidth();
            setCompoundDrawablePadding(rightIconWidth - widthDrawbleRight - getPaddingRight());
        }
    }

    /**
     * Uses the current text colour and size so the tip matches the typed text. Baseline example:
     * height 150, font height 50, density 3 gives (150+50)/2 - 9 = 91. scrollX keeps the tip fixed
     * while the text scrolls sideways.
     */
    private void drawTipText(Canvas canvas, Paint paint) {
        if(tipText != null && !TextUtils.isEmpty(tipText)){
            int scrollX = getScrollX();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(getCurrentTextColor());
            paint.setStrokeWidth(0);
            paint.setTextSize(getTextSize());
            float mFontHeight = paint.getFontMetrics().descent -paint.getFontMetrics().ascent;
            float realX = realPaddingLeft + scrollX;
            float realY = (height + mFontHeight) / 2 - dp2px(TOUCH_MARGIN_TOP_BOTTOM_DP);
            canvas.drawText(tipText, realX, realY, paint);
        }
    }

    /**
     * Example at density 3 with width 1080: touchLeft = 1080-144 = 936, touchRight = 1080-12 =
     * 1068, touchTop = 9 and touchBottom = height-9.
     */
    private void initRightIconTouchSize() {
        touchLeft = width - dp2px(TOUCH_WIDTH_HEIGHT_DP + TOUCH_MARGIN_RIGHT_DP);
        touchTop = dp2px(TOUCH_MARGIN_TOP_BOTTOM_DP);
        touchRight = width - dp2px(TOUCH_MARGIN_RIGHT_DP);
        touchBottom = height - dp2px(TOUCH_MARGIN_TOP_BOTTOM_DP);
    }

    /**
     * Runs from realPaddingLeft to the right edge at y = height, shifted by scrollX so it stays
     * under the visible area.
     */
    private void drawBottomLine(Canvas canvas, Paint paint) {
        if(showBottomLine != null && showBottomLine){
            int scrollX = getScrollX();
            paint.setColor(bottomLineColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(bottomLineWidth);
            Path path = new Path();
            path.moveTo(realPaddingLeft + scrollX, height);
            path.lineTo(width + scrollX, height);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP inside the zone goes to the listener, so down and move events still reach
        // the EditText. The listener's answer becomes this method's result. The bounds are strict,
        // and before the first draw they are all zero, so no point matches.
        if(rightIconClickListener != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > touchLeft && event.getX() < touchRight
                && event.getY() > touchTop && event.getY() < touchBottom){

          return rightIconClickListener.onRightIconClick();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Holds a single listener; each set replaces it, and null turns the right-icon zone off.
     */
    private RightIconClickListener rightIconClickListener;

    public void setOnRightIconClickListener(RightIconClickListener onRightIconClickListener) {
        this.rightIconClickListener = onRightIconClickListener;
    }

    public interface RightIconClickListener{

        /**
        * true 代表事件已处理，不需要系统自行处理
        * false 代表事件回调后，需要通知系统进行处理后续事件
        */

        Boolean onRightIconClick();
    }

    /**
     * Rounds to the nearest pixel, e.g. 109 dp at density 2 gives 218+0.5 = 218.5, which becomes
     * 218.
     */
    private int dp2px(double dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses scaledDensity, so the result follows the user's font-size setting as well as screen
     * density.
     */
    private int sp2px(double spVal)
    {
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The counter is refreshed before the parent handles the change.
        updataCurrentCount(text);
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    // 动态计算文字count，超出上限时截断
    private void updataCurrentCount(CharSequence text) {

        // The cap applies only while the counter is shown. setText re-enters onTextChanged with
        // exactly maxTextCount characters, so truncation stops there, and the cursor moves to the
        // end. Example: pasting text to reach 405 with a cap of 400 keeps the first 400.
        if (null != showCount && showCount) {
            invalidate();
            if (getText().length() > maxTextCount) {
                String subText = text.subSequence(0, maxTextCount).toString();
                setText(subText);
                Selection.setSelection(getText(), subText.length());
            }
        }

    }

    /**
    * 正则过滤,子类重写
    */

    public String regularExpFilter(){return null;}

    public String getRegularExp() {
        return regularExp;
    }

    /**
     * Setters here only store the value; draws and checks read it on their next run, with no
     * redraw or layout requested.
     */
    public void setRegularExp(String regularExp) {
        this.regularExp = regularExp;
    }

    public Boolean getShowBottomLine() {
        return showBottomLine;
    }

    public void setShowBottomLine(Boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    public int getBottomLineColor() {
        return bottomLineColor;
    }

    public void setBottomLineColor(int bottomLineColor) {
        this.bottomLineColor = bottomLineColor;
    }

    public int getBottomLineWidth() {
        return bottomLineWidth;
    }

    public void setBottomLineWidth(int bottomLineWidth) {
        this.bottomLineWidth = bottomLineWidth;
    }

    public String getTipText() {
        return tipText;
    }

    /**
     * Padding for the tip is applied in onMeasure only while realPaddingLeft is still zero.
     */
    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public int getLeftTipTextWidth() {
        return leftTipTextWidth;
    }

    public void setLeftTipTextWidth(int leftTipTextWidth) {
        this.leftTipTextWidth = leftTipTextWidth;
    }

    public int getRightIconWidth() {
        return rightIconWidth;
    }

    /**
     * Only stores the width; the no-argument overload applies it as drawable padding on each draw.
     */
    public void setRightIconWidth(int rightIconWidth) {
        this.rightIconWidth = rightIconWidth;
    }

    public Boolean getShowCount() {
        return showCount;
    }

    public void setShowCount(Boolean showCount) {
        this.showCount = showCount;
    }

    public int getMaxTextCount() {
        return maxTextCount;
    }

    public void setMaxTextCount(int maxTextCount) {
        this.maxTextCount = maxTextCount;
    }

    public int getCountTextDimen() {
        return countTextDimen;
    }

    public void setCountTextDimen(int countTextDimen) {
        this.countTextDimen = countTextDimen;
    }

    public int getCountTextColor() {
        return countTextColor;
    }

    public void setCountTextColor(int countTextColor) {
        this.countTextColor = countTextColor;
    }
}
