/*
 * Shows styled toasts built from the library's own layouts, with an optional success or failure
 * icon beside the message. There are two groups of entry points. The int-duration methods go
 * through toast(msg, gravity, duration, imgResId) to one cached ToastCompat, while the
 * boolean-duration methods go through toast(context, ...) and toastOnUiThread to one cached Toast.
 * In both paths a call from another thread is posted to the main looper, and the cached instance
 * is held only through a WeakReference and rebuilt when collected; showToast then fills the icon
 * and text views of that instance. init must run before any call that takes a resource id or no
 * Context, since those read mApplicationContext.
 */
package com.brirevan.widget.phone.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.R;
import com.brirevan.widget.utils.log.WidgetLog;

import java.lang.ref.WeakReference;

/**
 * 实用工具之Toast工具类
 *  <br> 使得Toast的样式化
 */

public class ToastUtil {

    /**
     * 短时显示Toast
     */
    public static final int LENGTH_SHORT = 0;
    /**
     * 长时显示Toast
     */
    public static final int LENGTH_LONG = 1;

    /**
     * Set only by init and read by every overload that takes no Context; it stays null until init
     * runs.
     */
    private static Context  mApplicationContext;

    private static final String TAG = "ToastUtil";
    
    /**
     * Each cache below holds its object weakly, so it can be collected between calls; every reader
     * checks get() for null and rebuilds.
     */
    private static WeakReference<Handler> weakHandler;
    private static WeakReference<Toast>   weakToast;
    private static WeakReference<ToastCompat> weakNormalToastCompat;
    
    /**
     * Created when the class loads and bound to the main looper, so it can post to the UI thread
     * whichever thread first touches this class.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * 初始化，在{@link android.app.Application#onCreate()}中调用
     *
     * @param context 应用上下文
     */
    public static void init(Context context) {
        // The context is kept in a static field for the life of the process.
        mApplicationContext = context;
    }

    /**
     * 普通Toast，默认居中显示
     *
     * @param msg 显示内容
     * @param duration 显示时长
     */
    public static void toastNormal(String msg, int duration) {
        toastNormal(msg, Gravity.CENTER, duration);
    }

    /**
     * 普通ToastCompat，默认居中显示
     *
     * @param msgId 显示内容资源Id
     * @param duration 显示时长常量 {@link #LENGTH_LONG} 或 {@link #LENGTH_SHORT}
     */
    public static void toastNormal(int msgId, int duration) {
        // Throws a NullPointerException if init has not been called, because mApplicationContext
        // is still null.
        toastNormal(mApplicationContext.getResources().getString(msgId), Gravity.CENTER, duration);
    }

    /**
     * 普通ToastCompat，居中显示
     *
     * @param msg        显示内容
     * @param msgGravity 文字对齐方式常量 参考{@link Gravity}
     * @param duration   显示时长
     */
    public static void toastNormal(CharSequence msg, int msgGravity, int duration) {
        // An icon id of 0 tells showToast to hide the icon view.
        toast(msg, msgGravity, duration, 0);
    }

    /**
     * 警告Toast，默认居中显示
     *
     * @param msg 显示内容
     * @param duration 显示时长常量 {@link #LENGTH_LONG} 或 {@link #LENGTH_SHORT}
     */
    public static void toastFail(String msg, int duration) {
        toastFail(msg, Gravity.CENTER, duration);
    }

    /**
     * 警告Toast，默认居中显示
     *
     * @param msgId 显示内容资源Id
     * @param duration 显示时长
     */
    public static void toastFail(int msgId, int duration) {
        toastFail(mApplicationContext.getResources().getString(msgId), Gravity.CENTER, duration);
    }

    /**
     * 警告ToastCompat，居中显示
     *
     * @param msg        显示内容
     * @param msgGravity 文字对齐方式常量 参考{@link Gravity}
     * @param duration   显示时长常量 {@link #LENGTH_LONG} 或 {@link #LENGTH_SHORT}
     */
    public static void toastFail(CharSequence msg, int msgGravity, int duration) {
        // Same path as toastNormal, with the failure icon shown.
        toast(msg, msgGravity, duration, R.drawable.ic_toast_loading_fail);
    }

    /**
     * 正确Toast，默认居中显示
     *
     * @param msg 显示内容
     * @param duration 显示时长常量 {@link #LENGTH_LONG} 或 {@link #LENGTH_SHORT}
     */
    public static void toastSuccess(String msg, int duration) {
        toastSuccess(msg, Gravity.CENTER, duration);
    }

    /**
     * 正确Toast，默认居中显示
     *
     * @param msgId 显示内容资源Id
     * @param duration 显示时长常量 {@link #LENGTH_LONG} 或 {@link #LENGTH_SHORT}
     */
    public static void toastSuccess(int msgId, int duration) {
        toastSuccess(mApplicationContext.getResources().getString(msgId), Gravity.CENTER, duration);
    }

    /**
     * 正确Toast，居中显示
     *
     * @param msg        显示内容
     * @param msgGravity 文字对齐方式常量 参考{@link Gravity}
     * @param duration   显示时长
     */
    public static void toastSuccess(CharSequence msg, int msgGravity, int duration) {
        // Same path as toastNormal, with the success icon shown.
        toast(msg, msgGravity, duration, R.drawable.ic_toast_loading_success);
    }

    /**
     * 显示自定义样式Toast
     *
     * @param msg        显示内容
     * @param msgGravity 文字对齐方式常量 参考{@link Gravity}
     * @param duration   显示时长常量 {@link #LENGTH_LONG} 或 {@link #LENGTH_SHORT}
     * @param imgResId 显示图标，0表示不显示
     */
    private static void toast(final CharSequence msg, final int msgGravity, final int duration, final int imgResId) {
        // Looper.myLooper() is null on a thread without a looper, which also fails this test and
        // takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            WidgetLog.d(TAG, "toast be running in UiThread");
            showToast(createToastCompat(), imgResId, msg, msgGravity, duration);
        } else {
            // Building and showing the toast is deferred to the main thread; the final parameters
            // are captured by the Runnable.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    WidgetLog.d(TAG, "toast be running in handlerThread");
                    showToast(createToastCompat(), imgResId, msg, msgGravity, duration);
                }
            });
        }
    }

    /**
     * Returns the cached ToastCompat while its weak reference still holds it, otherwise builds one
     * with the normal layout and caches it. The same instance serves every call in this group, so
     * a new message rewrites the view of the one shown last instead of creating a second toast.
     */
    private static ToastCompat createToastCompat(){
        Context application =mApplicationContext;
        ToastCompat toast;
        if (weakNormalToastCompat != null) {
            toast = weakNormalToastCompat.get();
            if (toast != null) {
                return toast;
            }
        }
        toast = new ToastCompat(application);
        // Always the normal layout; the icon is shown or hidden per call in showToast, so this
        // layout must contain both the icon and the text ids.
        final View view = LayoutInflater.from(application).inflate(R.layout.layout_toast_normal, null);
        toast.setView(view);
        weakNormalToastCompat = new WeakReference<>(toast);
        return toast;
    }

    /**
     * Fills the shared view for one call and shows it. The duration is passed through unchanged,
     * so it is expected to be LENGTH_SHORT or LENGTH_LONG, whose values 0 and 1 match Toast's own.
     */
    private static void showToast(ToastCompat toast,int imgResId,CharSequence msg,int msgGravity,int duration){
       //展示Toast
       View rootView = toast.getView();
       ImageView bannerImg = (ImageView) rootView.findViewById(R.id.iv_toast_drawer_banner);
        // Visibility is set in both branches because the view is reused; an icon shown by a
        // previous call would otherwise remain.
        if (imgResId == 0) {
            bannerImg.setVisibility(View.GONE);
        } else {
            bannerImg.setImageResource(imgResId);
            bannerImg.setVisibility(View.VISIBLE);
        }
       TextView text = (TextView) rootView.findViewById(R.id.tv_toast_drawer_content);
       text.setGravity(msgGravity);
       text.setText(msg);
       toast.setDuration(duration);
       // msgGravity only aligns the text inside the TextView; the toast itself is always centred
       // with no offset.
       toast.setGravity(Gravity.CENTER, 0, 0);
       toast.show();
   }

    //--------------------------------------------------------

    /**
     * 普通Toast，需要手动指定文字对齐方式以及长短时间
     *
     * @param context 上下文
     * @param msg 显示内容
     * @param msgGravity 文字对齐方式常量 参考{@link Gravity}
     * @param shortDuartion true为短时显示，false为长时显示
     */
    @Deprecated
    public static void toastSimpleMsg(Context context, CharSequence msg, int msgGravity, boolean shortDuartion) {
        // The deprecated overloads take a Context but use it only through getApplicationContext in
        // toastOnUiThread, and only when a new Toast is built.
        toast(context, msg, msgGravity, shortDuartion, 0);
    }

    /**
     * 显示普通、居中的Toast
     *
     * @param msgId  显示内容资源Id
     * @param shortDuartion true为短时显示，false为长时显示
     */
    public static void toastSimpleMsg(int msgId, boolean shortDuartion) {
        // Resolved on the calling thread before any posting, so this needs init but not the main
        // thread.
        String msg = mApplicationContext.getResources().getString(msgId);
        toast(mApplicationContext, msg, Gravity.CENTER, shortDuartion, 0);
    }

    /**
     * 显示普通、居中的Toast
     *
     * @param msg 显示内容
     * @param shortDuartion true为短时显示，false为长时显示
     */
    public static void toastSimpleMsg(String msg, boolean shortDuartion) {
        toast(mApplicationContext, msg, Gravity.CENTER, shortDuartion, 0);
    }

    /**
     * 警告Toast，需要手动指定文字对齐方式以及长短时间。定制UI基础上增加个显示警告图标的功能
     *
     * @param context 上下文
     * @param msg 显示内容
     * @param msgGravity 文字对齐方式常量 参考{@link Gravity}
     * @param shortDuartion true为短时显示，false为长时显示
     */
    @Deprecated
    public static void toastWaring(Context context, CharSequence msg, int msgGravity, boolean shortDuartion) {
        toast(context, msg, msgGravity, shortDuartion, R.drawable.ic_toast_loading_fail);
    }

    /**
     * 显示警告、且居中的Toast
     *
     * @param msgId  显示内容资源Id
     * @param shortDuartion true为短时显示，false为长时显示
     */
    public static void toastWaring(int msgId, boolean shortDuartion) {
        String msg = mApplicationContext.getResources().getString(msgId);
        toast(mApplicationContext, msg, Gravity.CENTER, shortDuartion, R.drawable.ic_toast_loading_fail);
    }

    /**
     * 显示警告、且居中的Toast
     *
     * @param msg    显示内容
     * @param shortDuartion true为短时显示，false为长时显示
     */
    public static void toastWaring(String msg, boolean shortDuartion) {
        toast(mApplicationContext, msg, Gravity.CENTER, shortDuartion, R.drawable.ic_toast_loading_fail);
    }

    /**
     * 正确Toast，需要手动指定文字对齐方式以及长短时间
     *
     * @param context 上下文
     * @param msg 显示内容
     * @param msgGravity 文字对齐方式常量 参考{@link Gravity}
     * @param shortDuartion true为短时显示，false为长时显示
     */
    @Deprecated
    public static void toastCorrect(Context context, CharSequence msg, int msgGravity, boolean shortDuartion) {
        toast(context, msg, msgGravity, shortDuartion, R.drawable.ic_toast_loading_success);
    }

    /**
     * 显示成功、且居中的Toast
     *
     * @param msgId  显示内容资源Id
     * @param shortDuartion true为短时显示，false为长时显示
     */
    public static void toastCorrect(int msgId, boolean shortDuartion) {
        String msg = mApplicationContext.getResources().getString(msgId);
        toast(mApplicationContext, msg, Gravity.CENTER, shortDuartion, R.drawable.ic_toast_loading_success);
    }

    /**
     * 显示成功、且居中的Toast
     *
     * @param msg   显示内容
     * @param shortDuartion true为短时显示，false为长时显示
     */
    public static void toastCorrect(String msg, boolean shortDuartion) {
        toast(mApplicationContext, msg, Gravity.CENTER, shortDuartion, R.drawable.ic_toast_loading_success);
    }

    //--------------------------------------------------------

    /**
     * 显示自定义样式Toast，非主线程时切换到主线程显示
     *
     * @param shortDuartion true为短时显示，false为长时显示
     * @param imgResId 显示图标，0表示不显示
     */
    private static void toast(final Context context, final CharSequence msg, final int msgGravity,final boolean shortDuartion, final int imgResId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toastOnUiThread(context, msg, msgGravity, shortDuartion, imgResId);
        } else {
            // The Handler is created lazily on first off-thread use and rebuilt below if the weak
            // reference was cleared.
            if(weakHandler == null){
                Handler handler = new Handler(Looper.getMainLooper());
                weakHandler = new WeakReference<Handler>(handler);
            }
            // Read into a local so the Handler stays strongly reachable while post is called.
            Handler handler = weakHandler.get();
            if (handler == null) {
                LogUtil.w(TAG, "weakHandler 弱引用被回收了！！！");
                handler = new Handler(Looper.getMainLooper());
                weakHandler = new WeakReference<Handler>(handler);
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    toastOnUiThread(context, msg, msgGravity, shortDuartion, imgResId);
                }
            });

        }
    }
    
    /**
     * Gets the cached Toast or builds one, then fills it through showToast. imgResId picks the
     * layout only when a Toast is built. If the first call has no icon, later icon calls reuse the
     * normal layout, and the reverse also holds. Both layouts must therefore have the icon and
     * text ids that showToast looks up.
     */
    private static void toastOnUiThread(Context context, final CharSequence msg, final int msgGravity,final boolean shortDuartion, final int imgResId){
        // The application context is used, so the cached Toast does not keep the caller's Activity
        // reachable.
        Context application =context.getApplicationContext();
        Toast toast;
        if(weakToast == null){
            toast = new Toast(application);
            if (imgResId == 0) {
                toast.setView(LayoutInflater.from(application).inflate(R.layout.layout_toast_normal, null));
            } else {
                toast.setView(LayoutInflater.from(application).inflate(R.layout.layout_toast_drawer, null));
            }
            weakToast = new WeakReference<Toast>(toast);
        }

        // Checked again even right after building, because the object can be collected at any
        // time. For example, a first call creates the Toast; a later call finds the reference
        // cleared, logs a warning and builds a fresh one.
        toast = weakToast.get();
        if (toast == null) {
            LogUtil.w(TAG, "weakToast 弱引用被回收了！！！");
            toast = new Toast(application);
            if (imgResId == 0) {
                toast.setView(LayoutInflater.from(application).inflate(R.layout.layout_toast_normal, null));
            } else {
                toast.setView(LayoutInflater.from(application).inflate(R.layout.layout_toast_drawer, null));
            }
            weakToast = new WeakReference<Toast>(toast);
        }
        
        showToast(toast, msg, msgGravity, shortDuartion, imgResId);
    }
    
    /**
     * Same steps as the ToastCompat variant, except the boolean is mapped: true gives
     * Toast.LENGTH_SHORT and false gives Toast.LENGTH_LONG.
     */
    private static void showToast(Toast toast,final CharSequence msg, final int msgGravity,final boolean shortDuartion, final int imgResId){
        //展示Toast
        View rootView = toast.getView();
        ImageView bannerImg = (ImageView) rootView.findViewById(R.id.iv_toast_drawer_banner);
        if (imgResId == 0) {
            bannerImg.setVisibility(View.GONE);
        } else {
            bannerImg.setImageResource(imgResId);
            bannerImg.setVisibility(View.VISIBLE);
        }
        TextView text = (TextView) rootView.findViewById(R.id.tv_toast_drawer_content);
        text.setGravity(msgGravity);
        text.setText(msg);
        if (shortDuartion) {
            toast.setDuration(Toast.LENGTH_SHORT);
        }else{
            toast.setDuration(Toast.LENGTH_LONG);
        }
        // Fixed centre position; msgGravity applies only to the text.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
