/*
 * Draws a seven-cell week strip for a timed reminder, one cell per character of days, where '1' is
 * an on day and '0' an off day. Each onDraw recomputes the cell size from the view bounds. It then
 * paints every cell as the test-line bitmap, a back-colour fill or a gray fill, may add a weather
 * icon, and centres the time and title over each run of consecutive on days. Only setDays calls
 * invalidate, so the other setters show up on the next redraw, such as the one setDays triggers.
 * Touches are recorded so isTouchedDayOn can map the last touch to a day.
 */
package com.brirevan.watch.view.timedreminder.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brirevan.watch.R;
import com.brirevan.watch.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * [定时提醒 星期格子View]
 * 
 */
public  class  TimedReminderView extends View {

    private static final String TAG = "TrView";
    
    private Context mContext;
    private Paint cellPaint;
    private Bitmap weatherBitmap; // 天气
    private Bitmap testLineBitmap; // 定时提醒测试桩
    /**
     * Drawn only by drawRemindLine.
     */
    private Bitmap remindLineBitmap;
    
    /**
     * Recomputed in every onDraw as getWidth() / 7 with integer division, so remainder pixels at
     * the right stay unpainted: a width of 705 gives 100 px cells and leaves 5 px. isTouchedDayOn
     * also divides by it.
     */
    private int cellWidth; // 格子宽度
    private int viewHeight;
    
    /**
     * Drawing reads indices 0 to 6, so this must hold at least seven '0'/'1' characters. Null
     * draws seven empty cells and no text.
     */
    private String days; // 日期
    
    /** 闹钟是否开关. */
    private int status;
    
    /** 天气闹钟是否开关 */
    private int weatherAlarmSwitch;
    
    /**
     * Fill for on cells when status is 1. It defaults to fully transparent, so those cells show
     * whatever is behind the view until setBackColor is called.
     */
    private int backColor = 0x00000000;
    private int closedGrayColor;
    private int closedWordColor;
    private Paint textPaint;
    
    private String hintTitle; //标题
    private String hintTime; //时间
    
    /**
     * Rebuilt in each drawText. onRuns holds each run of consecutive '1' characters in order, and
     * offRuns holds the runs of '0' that follow them. drawRunText uses both to find where each
     * run's text starts.
     */
    private List<String> onRuns = new ArrayList<>();
    private List<String> offRuns = new ArrayList<>();
    
    /**
     * Cell index where the most recently drawn run of text starts; drawRunText overwrites it for
     * each run.
     */
    public int start;
    /**
     * Decodes the three bitmaps and the closed-state colours once, so onDraw only scales and
     * paints them.
     */
    public TimedReminderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        
        Resources res = getResources();
        weatherBitmap = BitmapFactory.decodeResource(res, R.drawable.timed_reminder_weather_bg);
        testLineBitmap = BitmapFactory.decodeResource(res, R.drawable.timed_reminder_test_line);
        remindLineBitmap = BitmapFactory.decodeResource(res, R.drawable.remind_line_f);
        
        closedGrayColor = res.getColor(R.color.timed_reminder_closed_gray);
        closedWordColor = res.getColor(R.color.timed_reminder_closed_word);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }
    
    /**
     * Only stores the colour; it applies from the next draw.
     */
    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    /**
     * [设置周]
     * @param days
     */
    public void setDays(String days) {
        this.days = days;
        invalidate();
    }

    public void setStatus(int status) {
        this.status = status;
    }
    
    public void setHintTitle(String hintTitle) {
    	this.hintTitle = hintTitle;
    }
    
    public void setHintTime(String hintTime) {
    	this.hintTime = hintTime;
    }

    public void setWeatherAlarmSwitch(int weatherAlarmSwitch) {
        this.weatherAlarmSwitch = weatherAlarmSwitch;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Size is read on each draw, so cellWidth and viewHeight stay 0 until the first onDraw
        // after layout.
        updateCellSize();

        // With no days string nothing is marked or labelled, so only the seven test-line cells are
        // drawn.
        if (days == null) {
            drawEmptyCells(canvas);
            return;
        }
        
        // 开始绘制七个Cell内容
        drawCells(canvas);
        
        // 绘制文字
        drawText(canvas);
    }

    /**
     * 更新Cell大小
     */
    private void updateCellSize() {
        // 计算Cell size
        int width = getWidth();
        viewHeight = getHeight();
        cellWidth = width / 7;
    }

    /**
     * 画空桩
     * @param canvas
     */
    private void drawEmptyCells(Canvas canvas) {
        for (int position = 0; position < 7; position++) {
            drawTestLine(canvas, position);
        }
    }
    /**
     * 画未开启的格子
     * @param position
     */
    private void drawTestLine(Canvas canvas, int position) {
        // The left edge starts one pixel inside the previous cell, overlapping its border. A null
        // source rect scales the whole bitmap into the cell.
        Rect rect = new Rect(cellWidth * position - 1, 0,
                cellWidth * (position + 1), viewHeight);
        canvas.drawBitmap(testLineBitmap, null, rect, cellPaint);
    }

    /**
     * 绘制day cell
     * @param canvas
     */
    private void drawCells(Canvas canvas) {
        for (int position = 0; position < 7; position++) {
            drawCell(canvas, position);
        }
    }
    
    /**
     * 【画每天】
     * @param canvas
     * @param position
     */
    private void drawCell(Canvas canvas, int position) {
        // A '0' is an off day drawn as the test line. Any other character is an on day, styled by
        // status: 1 gives the back-colour look, anything else gives gray.
        if ('0' == days.charAt(position)) {
            drawTestLine(canvas, position);
        } else {
            if (status == 1) {
                drawActiveCell(canvas, position);
            } else {
                drawInactiveCell(position, canvas);
            }
        }
    }

    private void drawActiveCell(Canvas canvas, int position) {
        cellPaint.setColor(backColor);
        canvas.drawRect(new Rect(cellWidth * position, 0,
                cellWidth * (position + 1), viewHeight), cellPaint);
        // 天气闹钟打开状态并且Position为第一个开启的闹钟，需绘制天气top
        if (position == TimedReminderUtil.getWeatherIconPosition(days) && weatherAlarmSwitch == 1) {
            // The icon is drawn only on the cell TimedReminderUtil picks from days, and only when
            // the weather switch is 1. It covers the right half of the cell minus 3 px and the top
            // half of the height: cellWidth 100 at position 2 gives x 250 to 297.
            canvas.drawBitmap(weatherBitmap, null,
                    new Rect(cellWidth * position + cellWidth / 2, 0,
                            cellWidth * (position + 1) - 3, viewHeight / 2), cellPaint);
        }
    }

    private void drawInactiveCell(int position, Canvas canvas) {
        cellPaint.setColor(closedGrayColor);
        // The gray fill uses the same one-pixel left overlap as the test line.
        canvas.drawRect(new Rect(cellWidth * position - 1, 0,
                        cellWidth * (position + 1), viewHeight), cellPaint);

        // 天气闹钟打开状态并且Position为第一个开启的闹钟，需绘制天气top
        if (position == TimedReminderUtil.getWeatherIconPosition(days) && weatherAlarmSwitch == 1) {
            // Here the icon starts 10 px further left and reaches the cell edge: position 2 with
            // cellWidth 100 spans x 240 to 300.
            canvas.drawBitmap(weatherBitmap, null,
                    new Rect(cellWidth * position + cellWidth / 2 - 10, 0,
                            cellWidth * (position + 1), viewHeight / 2), cellPaint);
        }
    }
    
    private void drawText(Canvas canvas) {
        // Both time and title must be non-empty or no text is drawn. This also keeps the title's
        // substring and length use below in range.
        if(TextUtils.isEmpty(hintTime) || TextUtils.isEmpty(hintTitle))
            return;
    	if (status == 1) {
    		textPaint.setColor(Color.WHITE);
		} else {
			textPaint.setColor(closedWordColor);
		}
    	textPaint.setTextSize(AndroidUtil.spTopx(mContext,14.0F));//初始设置画笔的字体
    	
        String[] runs;
        int startPosition = 1;
        // Java split keeps a leading empty string and drops trailing ones. When days starts with
        // '0', the first piece of split("1") is the off run before any on day and is skipped, so
        // offRuns lists only gaps after on runs. For example, 0110010 gives offRuns [00, 0] and
        // onRuns [11, 1].
        if(days.charAt(0) == '0') {
            startPosition = 1;
        } else {
            startPosition = 0;
        }
        runs = days.split("1");
        offRuns.clear();
        // Empty pieces come from adjacent delimiters and are dropped.
        for(int i = startPosition; i < runs.length; i++) {
            if(!TextUtils.isEmpty(runs[i]))
                offRuns.add(runs[i]);
        }
        onRuns.clear();
        runs = days.split("0");
        for(int i = 0; i < runs.length; i++) {
            if(!TextUtils.isEmpty(runs[i]))
                onRuns.add(runs[i]);
        }
        drawOnRuns(canvas);
    }

    private void drawOnRuns(Canvas canvas) {
        for (int i = 0; i < onRuns.size(); i++) {
            drawRunText(i, canvas);
        }
    }
    
    private void drawRunText(int index, Canvas canvas) {
        // counter is the run length in cells; the text is centred over cellWidth * counter.
        int counter = onRuns.get(index).length();
        // start begins at getTextStartPosition(days). For later runs it advances past every
        // earlier on run and the off run after it: for 0110010, run 1 adds 2 + 2 = 4 cells.
        start = TimedReminderUtil.getTextStartPosition(days);
        if(index != 0 && offRuns != null && offRuns.size() != 0) {
            for (int i = 0; i < index; i++) {
                start += offRuns.get(i).length() + onRuns.get(i).length();
            }
        }
        
        String hintTitles = hintTitle;
        // A title that begins with a digit gets a leading space so it does not run into the time
        // text drawn before it.
        if (Pattern.compile("[0-9]").matcher(hintTitles.substring(0, 1)).matches()) {
			hintTitles = " " + hintTitle;
		}
        int textLine = 60;
        // Rough fit test of 60 px plus 28 px per character. Time 08:00 with a two-character title
        // needs 60 + 7 * 28 = 256, so it fits on one line over three 100 px cells (300) but not
        // over two (200).
        if ((textLine + (hintTitles.length() + hintTime.length()) * 28) < (cellWidth * counter)) {
           //文字一行可以放下
			Rect rect  = measureText(hintTime + hintTitles);
			// The single line is centred horizontally over the run, with its baseline half the
			// text height below the middle so it sits vertically centred.
			canvas.drawText(hintTime + hintTitles, cellWidth * start + (cellWidth * counter / 2) -
					rect.width() / 2, viewHeight / 2 + rect.height() / 2, textPaint);
		} else {
			//需要分行显示
			Rect rect  = measureText(hintTime);
			// diff spaces the lines apart: half the time text height, or a fixed 12 when that
			// height is under 10 px.
			int diff = rect.height();
			if (diff < 10) {
				diff = 12;
			} else {
				diff = diff / 2;
			}
            int startX = (cellWidth * counter / 2);
            // A title longer than three characters in a one-cell run is split at its midpoint into
            // two lines under the time, giving three lines. With diff 15 the baselines fall at
            // middle-22, middle+15 and middle+52.
            if(hintTitles.length() > 3 && counter <= 1) {
                canvas.drawText(hintTime, cellWidth * start + startX -
        				rect.width() / 2, viewHeight / 2 - diff - 7, textPaint);
        		
        		String substring1 = hintTitles.substring(0, hintTitles.length()/2);
        		Rect rect2  = measureText(substring1);
        		int startX2 = (cellWidth / 2 * counter);
                canvas.drawText(substring1, cellWidth * start + startX2 -
                		rect2.width() / 2, viewHeight / 2 + diff, textPaint);
                
                String substring2 = hintTitles.substring(hintTitles.length() / 2, hintTitles.length());
                Rect rect3  = measureText(substring2);
        		canvas.drawText(substring2, cellWidth * start + startX2 -
                		rect3.width() / 2, viewHeight / 2 + 3 * diff + 7, textPaint);
            } else {
                // Otherwise two lines are drawn, the time and then the whole title, each centred
                // over the run. With both text heights 30 and diff 15, the baselines fall at
                // middle-1 and middle+37.
                canvas.drawText(hintTime, cellWidth * start + startX -
                        rect.width() / 2, viewHeight / 2 + rect.height() / 2 + (diff - 7) - 24, textPaint);
    
                Rect rect2  = measureText(hintTitles);
                canvas.drawText(hintTitles, cellWidth * start + cellWidth * counter / 2 -
                        rect2.width() / 2, viewHeight / 2 + rect2.height() / 2 + diff + 7, textPaint);
            }
		}
    }
    
    /**
     * Returns the tight bounds of text at the paint's current size. Callers use its width for
     * centring and its height for baselines.
     */
    private Rect measureText(String text) {
    	Rect rect = new Rect();
    	textPaint.getTextBounds(text, 0, text.length(), rect);//新建一个矩形，记录字体占据的区域
    	return rect;
    }
    
    /**
     * 画闹钟线
     * @param canvas
     * @param position
     */
    @SuppressWarnings("unused")
    private void drawRemindLine(Canvas canvas, int position) {
        // Draws the reminder line bitmap over one cell, inset 4 px from its left edge.
        canvas.drawBitmap(remindLineBitmap, null,  new Rect(
                cellWidth * position + 4, 0, cellWidth * (position + 1),
                viewHeight), cellPaint);
    }

    /**
     * Refreshed on every touch event before the default handling runs, so click handling started
     * from super.onTouchEvent reads this tap.
     */
    private float touchX;
    private float touchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        updateTouchPosition(event);
        return super.onTouchEvent(event);
    }

    private void updateTouchPosition(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
    }

    /**
     * [返回触摸点对应的日期是否开启]
     * @return  true: 开启状态
     */
    public boolean isTouchedDayOn() {
        // Maps x to a cell index and clamps it into the days string. touchX 250 with cellWidth 100
        // gives day 2, and a touch past the last cell counts as the last day. days must already be
        // set.
        int position = (int) (touchX / cellWidth);
        int size = days.length();

        if (position < 0) {
            position = 0;
        } else if (position > size - 1) {
            position = size - 1;
        }

        return '1' == days.charAt(position);
    }

}
