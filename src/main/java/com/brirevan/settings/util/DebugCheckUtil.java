/*
 * Runs runtime checks on the app's own process and shuts the app down when some of them fire.
 * checkRuntimeEnvironment first reads the TracerPid line of the process status file, then asks the
 * platform whether a debugger is attached. A nonzero tracer or an attached debugger is reported
 * through AppSafeCheckBeh with code 4, after which exitApplication logs the account out, calls the
 * activity manager's finishAll and kills the process. The emulator probe reads system properties
 * through reflection and only has its result logged here. Both dialog helpers store into the
 * shared illegalDialog field and lead to the same exit path when their button is tapped.
 */
package com.brirevan.settings.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.system.Os;
import android.view.View;

import com.brirevan.common.api.AccountApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.behavior.AppSafeCheckBeh;
import com.brirevan.watch.util.CloseableUtils;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class DebugCheckUtil {

    public static final String TAG = "DebugCheckUtil";
    /**
     * Holds the last dialog built by either show method; each call overwrites the previous
     * reference.
     */
    private static Dialog illegalDialog;

    /**
     * 彻底退出应用程序
     */
    public static void exitApplication() {
        LogUtil.e(TAG, "finishApplication");
        try {
            // Blocks the calling thread for 1000 ms before tearing down; an interrupt is only
            // logged and the exit continues.
            Thread.sleep(1 * 1000);
        } catch (InterruptedException e) {
            LogUtil.e(e);
        }
        Context context = BuildConfigApi.getApplicationContext();
        // Logout runs before the activities close and the process is killed, so it happens while
        // the app is still alive.
        AccountApi.loginOut(context);
        // 关闭所有Activity
        AppActivityManager.getInstance().finishAll();
        // 杀死该应用进程
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
        System.gc();
    }

    /**
     * 弹出非法应用提示框，点击确认后退出应用
     */
    public static void showIllegalAppDialog(Activity activity) {
        // Text comes from the application context, while the activity is used only to host the
        // dialog.
        String messages = BuildConfigApi.getApplicationContext().getString(R.string.app_illegal_remind);
        String confirm = BuildConfigApi.getApplicationContext().getString(R.string.i_known);
        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(messages, BuildConfigApi.getApplicationContext().getString(R.string.illegal_app), confirm);
        // Tapping the single button dismisses the dialog and then runs exitApplication, which
        // sleeps one second on the thread that delivered the click.
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                exitApplication();
            }
        });
        illegalDialog = DialogUtil.makeSingleBtnConfirmDialog(activity, singleBtnConfirmBean,false);
        DialogUtil.showDialog(illegalDialog);
    }

    /**
     * 弹出非法应用提示框，点击确认后退出应用
     */
    public static void showIllegalAppDialogWithContext(Context context) {
        // Builds the same dialog as showIllegalAppDialog, but resolves strings and creates the
        // dialog from the given context, which need not be an Activity.
        String messages = context.getString(R.string.app_illegal_remind);
        String confirm = context.getString(R.string.i_known);
        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(messages, context.getString(R.string.illegal_app), confirm);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                exitApplication();
            }
        });
        illegalDialog = DialogUtil.makeSingleBtnConfirmDialog(context, singleBtnConfirmBean,false);
        DialogUtil.showDialog(illegalDialog);

    }
    /**
     * 直接检测的环境
     */
    public static void checkRuntimeEnvironment() {
        // 检测内存的TracerPid 代表是否在收到调式
        checkTracerPid();
        // 判断app是否设置了可调试
        isDebuggable();
        // 判断app是否在接受调试
        if (isDebuggerConnected()) {
            // Reports with its own tag under the same code 4 that the TracerPid check uses, then
            // exits.
            LogUtil.e(TAG, "app debuging, exit xtcWatch application");
            AppSafeCheckBeh.reportSafeCheckResult(4, "Release_App_isDebuggerConnected");
            exitApplication();
        }
        // isEmulator runs twice, once for this log and once for the branch, and each call reads
        // the system properties again.
        LogUtil.d(TAG, "isEmulator():" + isEmulator());
        //是否是在模拟器环境运行的
        if (isEmulator()) {
            // An emulator is only logged; nothing is reported and the app keeps running.
            LogUtil.e(TAG, "isEmulator, exit xtcWatch application");
        }
    }

    /**
     * Debuggable属性是定义在AndroidManifest.xml里面的一个属性,是boolean类型的.
     * 当Debuggable这个属性设置为true时，可调试，否则不可调试。
     * Manifest.xml的application设置了Debuggabel属性
     */
    private static boolean isDebuggable() {
        // Masks the manifest flags with FLAG_DEBUGGABLE; any nonzero result means the debuggable
        // bit is set.
        boolean debuggable = (BuildConfigApi.getApplicationContext().getApplicationInfo().flags &ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        LogUtil.d(TAG, "ApplicationInfo.FLAG_DEBUGGABLE:" + ApplicationInfo.FLAG_DEBUGGABLE);
        LogUtil.d(TAG, "isDebuggable:" + debuggable);
        return debuggable;
    }

    /**
     * 判断当前是否处于debug状态
     * 就是说，当前处于调试或者已经连接上了调试器
     */
    private static boolean isDebuggerConnected() {
        // 判断当前是否处于debug状态
        boolean isDebuggerConnected = Debug.isDebuggerConnected();
        LogUtil.d(TAG, "isDebuggerConnected:" + isDebuggerConnected);
        // Os.getpid needs API 21, so the pid is logged only on Lollipop and later; the returned
        // flag does not depend on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.d(TAG, "pid:" + Os.getpid());
        }
        return isDebuggerConnected;
    }

    /**
     * 检测内存的TracerPid 代表是否在收到调式
     * 原理很简单，我们的进程一旦处于被调试状态，TracerPid这个字段对应的值就不再是0，而是指向调试进程的进程。
     */
    private static void checkTracerPid() {
        int pid = android.os.Process.myPid();
        LogUtil.d(TAG, "pid:" + pid);
        // For pid 1234 this is /proc/1234/status, a text file of "Name:<tab>value" lines
        // describing the process.
        File statusFile = new File("/proc/" + pid
                + "/status");
        FileInputStream statusFileStream = null;
        InputStreamReader statusFileInputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            statusFileStream = new FileInputStream(statusFile);
            statusFileInputStreamReader = new InputStreamReader(
                    statusFileStream);
            bufferedReader = new BufferedReader(
                    statusFileInputStreamReader);
            String statusLine = null;
            while ((statusLine = bufferedReader.readLine()) != null) {
                LogUtil.d(TAG, "process info:" + statusLine);
                if (statusLine.contains("TracerPid")) {
                    // Stripping the label and then every tab turns "TracerPid:<tab>0" into "0"; a
                    // value such as "812" means another process is tracing this one.
                    String tracerPid = statusLine.replace("TracerPid:", "");
                    LogUtil.d(TAG, "tracerPid first:" + tracerPid);
                    tracerPid = tracerPid.replace("\t", "");
                    LogUtil.d(TAG, "tracerPid second:" + tracerPid);
                    if (Integer.parseInt(tracerPid) != 0) {
                        LogUtil.e(TAG, "application be debug, exit xtcWatch application");
                        // The result is reported before exiting, because exitApplication ends the
                        // process.
                        AppSafeCheckBeh.reportSafeCheckResult(4, "Release_App_TracerPid_!0");
                        exitApplication();
                    } else {
                        LogUtil.d(TAG, "Integer.parseInt(tracerPid):" + Integer.parseInt(tracerPid));
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // A missing status file or a read error is only logged, and the check ends without
            // exiting.
            LogUtil.e(TAG, e);
        } catch (IOException e) {
            LogUtil.e(TAG, e);
        } finally {
            // Passes the reader, its wrapper and the stream, outermost first, so they are closed
            // even when the loop stops early.
            CloseableUtils.closeAllQuietly(bufferedReader, statusFileInputStreamReader, statusFileStream);
        }
    }

    /**
     * 判断该程序是否是运行在模拟器环境上
     *
     * @return true：运行在模拟器上
     */
    public static boolean isEmulator() {
        try {
            // SystemProperties is a hidden platform class, so it is found by name and its static
            // get(String) method is called through reflection.
            Class<?> c = Class.forName("android.os.SystemProperties");
            String kernelQemu = getSystemProperty(c, "ro.kernel.qemu");
            // A non-empty ro.kernel.qemu, goldfish hardware or an sdk product model each count as
            // an emulator, and any single match is enough.
            boolean qemu = kernelQemu.length() > 0;
            boolean drivers = "goldfish".equals(getSystemProperty(c, "ro.hardware"));
            boolean pipes = "sdk".equals(getSystemProperty(c, "ro.product.model"));
            if (qemu || drivers || pipes) {
                return true;
            }
        } catch (Exception e) {
            // Any exception from the lookup is logged, and the method falls through to false.
            LogUtil.e(TAG, e);
        }
        return false;
    }

    /**
     * 获取属性值
     *
     * @return 属性值
     */
    private static String getSystemProperty(Class<?> c, String key)
            throws Exception {
        Method method = c.getMethod("get", String.class);
        // The class is passed as the target, which invoke ignores for a static method.
        return (String) method.invoke(c, key);
    }

    /**
     * 获取应用程序的uid
     */
    public static String getUid() {
       // Stays empty when the package lookup fails, so callers get "" rather than null.
       String uid = "";
        try {
            // Looks up the package named by getApplicationId and turns its uid into a decimal
            // string, so 10123 becomes "10123".
            uid = String.valueOf(BuildConfigApi.getApplicationContext().getPackageManager().getApplicationInfo(AppFunSupportUtil.getApplicationId(), PackageManager.GET_META_DATA).uid);
            LogUtil.d(TAG, "uid:" + uid);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, e);
        }
        return uid;
    }


}
