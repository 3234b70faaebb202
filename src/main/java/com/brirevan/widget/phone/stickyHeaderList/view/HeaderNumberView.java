/*
 * Draws one integer as text near the view's centre, with a paint built from the rollNumView
 * attributes. setIntegralText turns the number into a string and shrinks the paint for long
 * strings. It then re-measures the bounds that drawText uses for placement and requests a redraw.
 */
package com.brirevan.widget.phone.stickyHeaderList.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.widget.phone.R;

public class HeaderNumberView extends View {
	private Context mContext;

	private Paint mIntegralTextPaint;
	private String mIntegralText;
	private int mIntegralTextColor;
	private Rect mIntegralTextBounds;
	private int mIntegralTextStyle;
	private float mIntegralTextSize;

	public HeaderNumberView(Context context) {
		this(context, null);
	}

	public HeaderNumberView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeaderNumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		setCustomAttributes(attrs);
	}

	private void setCustomAttributes(AttributeSet attrs) {
		TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.rollNumView);
		mIntegralText = typedArray.getString(R.styleable.rollNumView_integralText);
		// Size and colour default to 0, so without these attributes the text has size 0 and a
		// fully transparent colour.
		mIntegralTextSize = typedArray.getDimensionPixelSize(R.styleable.rollNumView_integralTextSize, 0);
		mIntegralTextColor = typedArray.getColor(R.styleable.rollNumView_integralTextColor, 0);
		mIntegralTextStyle = typedArray.getInteger(R.styleable.rollNumView_integralTextStyle, 0);
		typedArray.recycle();
		initPaint();
	}

	private void initPaint() {
		mIntegralTextPaint = new Paint();
		mIntegralTextPaint.setStrokeWidth(3f);// 笔刷的粗细
		mIntegralTextPaint.setTextAlign(Paint.Align.LEFT);
		mIntegralTextPaint.setColor(mIntegralTextColor);
		mIntegralTextPaint.setTextSize(mIntegralTextSize);
		mIntegralTextPaint.setTypeface(Typeface.defaultFromStyle(mIntegralTextStyle));
		mIntegralTextBounds = new Rect();
		if (mIntegralText != null)
			mIntegralTextPaint.getTextBounds(mIntegralText, 0, mIntegralText.length(), mIntegralTextBounds);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawText(canvas);
	}

	/**
	 * The x coordinate is based on the measured width, so the text is centred horizontally.
	 */
	private void drawText(Canvas canvas){
		if (mIntegralText == null)
			return;
		// Dividing by 1.9 shifts the text a little left of centre: 100 px bounds start 52.6 px
		// before the midpoint. A 100 px tall view with 30 px text puts the baseline at 80, below
		// the middle.
		canvas.drawText(
		        mIntegralText, 
		        this
		        .getMeasuredWidth() / 2
		        - mIntegralTextBounds.width() / 1.9f,
		        this.getMeasuredHeight() / 2 
		        + mIntegralTextBounds.height(),// y坐标是baseline，原点是左上角
		        mIntegralTextPaint);
	}
	
	public void setIntegralText(int contentNumber) {
		mIntegralText = String.valueOf(contentNumber);
		// Longer strings shrink the paint in proportion: size 40 with "123456" becomes 40 * 4 / 6
		// ≈ 26.7. A minus sign counts toward the length.
		if (mIntegralText.length() > 4){
			String swapStr = String.valueOf(mIntegralText);
			float lent = swapStr.length();
			float defaSize = 4;
			mIntegralTextPaint.setTextSize(mIntegralTextSize * defaSize / lent);
		}
		mIntegralTextPaint.getTextBounds(mIntegralText, 0, mIntegralText.length(), mIntegralTextBounds);
		invalidate();
	}
}
