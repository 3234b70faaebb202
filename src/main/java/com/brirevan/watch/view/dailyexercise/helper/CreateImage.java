/*
 * Renders a daily-exercise share picture for the current watch and saves it as a JPEG file under
 * the phone root folder. generateShareImage first loads the watch id, account, local step count
 * and daily goal into fields, then draws from those fields, so drawing depends on that load having
 * run first. Drawing inflates a layout as the background and paints onto an RGB_565 canvas a
 * circular avatar with a border, the watch name, a status headline, a step line and a footer. It
 * then compresses the result to a file and recycles the bitmaps. Helpers crop the avatar into a
 * circle and convert dp and sp to pixels.
 */
package com.brirevan.watch.view.dailyexercise.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.dailyexercise.DailyExerciseService;
import com.brirevan.watch.service.dailyexercise.impl.DailyExerciseServiceImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把伪view生成图片
 *
 */
public class CreateImage {
    /**
     默认的宽高
    */
    private static final int DEFAULT_WIDTH = 1080;
    /**
     * Minimum canvas size: if either screen dimension is below its default, both are replaced by
     * these defaults.
     */
    private static final int DEFAULT_HEIGHT = 1920;
    private Bitmap mBitmap;
    private Paint bitmapPaint = new Paint();
    private Paint titlePaint = new Paint();
    private Paint stepPaint = new Paint();
    private Paint footerPaint = new Paint();
    private Context context;
    private DailyExerciseHelper dailyExerciseHelper;
    private int curStep;
    private int dayGoal;
    private String watchId;
    private WatchAccount watchAccount;
    /**
     * Set once the drawing cache is unavailable, and it selects smaller text sizes. Nothing resets
     * it, so later calls on the same instance keep the smaller sizes.
     */
    private boolean usedViewFallback = false;

    /**
     * Only the application context is kept, and every resource, asset and system service below is
     * resolved through it.
     */
    public CreateImage(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 读取数据并生成分享图片
     */
    public void generateShareImage(){
        // initData must run before drawShareImage, which reads watchId, watchAccount, curStep,
        // dayGoal and dailyExerciseHelper from fields.
        initData();
        drawShareImage();
    }


    private void initData() {
        watchId= StateManager.getInstance().getCurrentWatchId(context);
        watchAccount=StateManager.getInstance().getCurrentWatch(context);
        DailyExerciseService service = DailyExerciseServiceImpl.getInstance(context.getApplicationContext());
        dailyExerciseHelper=new DailyExerciseHelper(context);
        // Both values come from locally stored data for this watch. Their comparison later picks
        // the success background and the headline text.
        curStep=service.getLocalCurStep(watchId).getCurStep();
        dayGoal=service.getLocalGoal(watchId).getDayGoal();
    }

    /**
     * 画出图片
     */
    private void drawShareImage() {
        /**
         手机的宽高，用来动态撑开图片
        */
        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();
        // Example: a 720x1280 screen becomes 1080x1920, a 1080x1800 screen also becomes 1080x1920,
        // and a 1440x2560 screen is kept as it is.
        if (screenHeight<DEFAULT_HEIGHT||screenWidth<DEFAULT_WIDTH){
            screenWidth = DEFAULT_WIDTH;
            screenHeight = DEFAULT_HEIGHT;
        }

        // Worked at height 1920: head_y is 704 and text1_y is 1216. name_y sits 80dp below head_y,
        // which is the 60dp avatar plus a 20dp gap. The step line is 30dp below the headline and
        // the footer 22dp below that.
        int head_y= (int) (1.1 * screenHeight /3);
        int text1_y= (int) (1.9 * screenHeight /3);
        int name_y=head_y+dpToPx(60)+dpToPx(20);
        int step_y=text1_y+dpToPx(30);
        int text2_y=step_y+dpToPx(22);

        LayoutInflater factory=LayoutInflater.from(context);
        // Inflated without a parent, then measured and laid out exactly at canvas size, so its
        // drawing cache matches the output bitmap.
        View shareView=factory.inflate(R.layout.view_daily_exercise_share_image, null);
        /** 运动达标则背景成功背景ui*/
        if (curStep >= dayGoal) {
            shareView.setBackgroundResource(R.drawable.exercise_bg_share_success);
        }
        shareView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY));
        shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
        shareView.buildDrawingCache();
        Bitmap shareBmp = shareView.getDrawingCache();

        // RGB_565 has no alpha and uses 2 bytes per pixel. On OutOfMemoryError the allocation is
        // retried after forcing garbage collection and finalization, looping until a bitmap is
        // obtained.
        try{
            mBitmap= Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        }catch (OutOfMemoryError e){
            try{
                while (mBitmap == null) {
                    System.gc();
                    System.runFinalization();
                    mBitmap= Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
                }
            }catch (Exception e1){
                LogUtil.e(e1);
            }
        }
        Canvas mCanvas = new Canvas(mBitmap);

        // Without a usable drawing cache, the view is drawn by hand into a new bitmap of its own
        // size, offset by its scroll position. This path also sets the fallback flag.
        if (shareBmp == null || shareBmp.isRecycled()) {
            shareBmp = null;
            try {
                shareBmp = Bitmap.createBitmap(shareView.getWidth(), shareView.getHeight(), Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                while (shareBmp == null) {
                    System.gc();
                    System.runFinalization();
                    shareBmp = Bitmap.createBitmap(shareView.getWidth(), shareView.getHeight(), Bitmap.Config.RGB_565);
                }
            }
            Canvas c = new Canvas(shareBmp);
            c.translate(-shareView.getScrollX(), -shareView.getScrollY());
            shareView.draw(c);
            usedViewFallback = true;
        }

        // The background goes down first at the origin so the avatar and text painted afterwards
        // appear on top of it.
        mCanvas.drawBitmap(shareBmp,0f,0f,bitmapPaint);
        // The avatar is looked up by watch id with a default drawable. It is cropped to a circle,
        // and loading and cropping are repeated once if the result is null or recycled.
        Bitmap head= WatchHeadUtils.getHeadBitMapByWatchId(context,watchId,R.drawable.bab_head_30k);
        head=toCircleBitmap(head);
        if (null==head||head.isRecycled()){
            head= WatchHeadUtils.getHeadBitMapByWatchId(context,watchId,R.drawable.bab_head_30k);
            head=toCircleBitmap(head);
        }
        // The 2dp border is painted onto the circular bitmap itself, which is then centred
        // horizontally at head_y.
        Bitmap outLineHead =drawCircleBorder(head, dpToPx(2),Color.parseColor("#e7e9ff"));
        mCanvas.drawBitmap(outLineHead,(screenWidth -outLineHead.getWidth())/2,head_y,bitmapPaint);

        titlePaint.setColor(Color.parseColor("#333333"));
        titlePaint.setDither(true);
        titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        if (usedViewFallback) {
            titlePaint.setTextSize(spToPx(11));
        } else {
            titlePaint.setTextSize(spToPx(13));
        }
        // With no account the name is empty. Each text is centred as x = (width - measured width)
        // / 2.
        String text = "";
        if(null!=watchAccount){
            text=watchAccount.getName();
        }
        float text_width=titlePaint.measureText(text,0,text.length());
        mCanvas.drawText(text,(screenWidth -text_width)/2,name_y,titlePaint);


        // titlePaint is reused for the headline after the name has been drawn, so only the
        // headline gets this asset typeface, the 50sp size and the orange or blue colour.
        Typeface typeface=Typeface.createFromAsset(context.getAssets(),"fonts/HK_W5.TTF");
        titlePaint.setTypeface(typeface);
        titlePaint.setColor(Color.parseColor("#ff7700"));
        titlePaint.setTextSize(spToPx(50));
        String text_num=context.getResources().getString(R.string.daily_exercise_share_step_hint3);
        if (curStep >= dayGoal) {
            titlePaint.setColor(Color.parseColor("#5367fe"));
            text_num=context.getResources().getString(R.string.daily_exercise_share_step_hint4);
        }
        float text_num_width=titlePaint.measureText(text_num,0,text_num.length());
        mCanvas.drawText(text_num,(screenWidth -text_num_width)/2.0f,text1_y,titlePaint);


        stepPaint.setColor(Color.parseColor("#888888"));
        stepPaint.setDither(true);
        stepPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        if (usedViewFallback) {
            stepPaint.setTextSize(spToPx(12));
        } else {
            stepPaint.setTextSize(spToPx(15));
        }
        // The step line is the hint1 string, then the step number, then the hint2 string, so 6500
        // steps gives hint1 + "6500" + hint2.
        String text_step=context.getResources().getString(R.string.daily_exercise_share_step_hint1)+curStep+context.getResources().getString(R.string.daily_exercise_share_step_hint2);
        float text_step_width=stepPaint.measureText(text_step,0,text_step.length());
        mCanvas.drawText(text_step,(screenWidth -text_step_width)/2,step_y,stepPaint);


        footerPaint.setColor(Color.parseColor("#333333"));
        footerPaint.setTextSize(spToPx(14));
        footerPaint.setDither(true);
        footerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        footerPaint.setFakeBoldText(true);
        String text_footer=dailyExerciseHelper.getShareFooterText();

        float text_footer_width=footerPaint.measureText(text_footer,0,text_footer.length());
        mCanvas.drawText(text_footer,(screenWidth -text_footer_width)/2,text2_y,footerPaint);


        mCanvas.save();
        mCanvas.restore();
        // The same path is written on every call, so each new image replaces the previous file.
        // The content is a JPEG at quality 100.
        File jpgFile=new File(PhoneFolderManager.getRootDir() + "/share_image" + FileConstants.IFileName.SAVED_PNG_EXTENSION);
        FileOutputStream outStream=null;
        try {
            // If the file cannot be opened, the error is logged, nothing is written, and the
            // stream stays null for the close step.
            outStream=new FileOutputStream(jpgFile);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        } catch (FileNotFoundException e) {
            LogUtil.e(e);
        }
        try {
            if (null!=outStream){
                outStream.close();
            }
        } catch (IOException e) {
            LogUtil.e(e);
        }
        // After saving, the output, bordered avatar and background bitmaps are recycled, so the
        // instance holds no live image data.
        if (mBitmap!=null){
            mBitmap.recycle();
        }
        outLineHead.recycle();
        shareBmp.recycle();
    }

    /**
     * Reads the pixel width of the default display through WindowManager, the same way the height
     * getter below works.
     */
    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm=new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    private int getScreenHeight() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm=new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Returns null for null or recycled input. The avatar is scaled to a 60dp square on each axis
     * independently, so aspect ratio is not kept. Example: 120x90 at density 2 gives scales 1.0
     * and 1.33. A filled circle is drawn into an ARGB_4444 bitmap, and SRC_IN then keeps avatar
     * pixels only inside that circle.
     */
    private Bitmap toCircleBitmap(Bitmap oldBitmap) {
        if (oldBitmap==null||oldBitmap.isRecycled()){
            return null;
        }
        int h = oldBitmap.getHeight();
        int w = oldBitmap.getWidth();
        int widthPX = dpToPx(60);
        int heightPX = dpToPx(60);
        // 计算缩放比例
        float scaleWidth = (float) (widthPX) / w;
        float scaleHeight = (float) (heightPX) / h;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(oldBitmap, 0, 0, w, h, matrix,
                false);
        // 创建操作图片用的画笔
        Paint paint = new Paint();
        // 防锯齿
        paint.setAntiAlias(true);
        Bitmap output = Bitmap.createBitmap(widthPX, heightPX,
                Bitmap.Config.ARGB_4444);
        // 创建画布
        Canvas canvas = new Canvas(output);
        // 先画一个圆
        canvas.drawCircle(widthPX/ 2, heightPX / 2,
                widthPX / 2, paint);
        // 再把原来的bitmap画到现在的bitmap
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(newbmp, 0, 0, paint);
        return output;
    }


    /**
     * 头像加外圆
     * @return Bitmap 最后的图片
     */
    private Bitmap drawCircleBorder(Bitmap bitmap, int radius, int color) {

        // Draws in place on the bitmap it is given, which must be mutable, and returns that same
        // object. The argument named radius is used as the stroke width. The circle radius of
        // (width - stroke) / 2 keeps the whole stroke inside the edge.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(radius);
        float cx=bitmap.getWidth()/2;
        canvas.drawCircle(cx, bitmap.getWidth() / 2, (bitmap.getWidth()-radius)/2, paint);
        return bitmap;
    }

    private int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;

        // Rounds half away from zero. Example: 60dp at density 2.625 is 157.5, plus 0.5 gives 158.
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    private int spToPx(float sp) {
        // scaledDensity includes the user's font scale, so text sizes follow the system font-size
        // setting.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * density + (sp >= 0 ? 0.5f : -0.5f));
    }
}
