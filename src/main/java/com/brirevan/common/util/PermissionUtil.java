/*
 * Wraps Android runtime-permission checks and requests around the project's RxPermissions class,
 * and adds a few location, notification and file-URI helpers. A permission counts as granted only
 * when both the package-manager check and its matching app-op allow it, and every check and
 * request path goes through the single-permission isGranted. Requests come in three forms. One
 * returns the raw RxPermissions Observable. One returns an Observable of the names still denied
 * after asking. One reports to a listener: it skips the request when the permission is already
 * held and drops it when the activity is finishing or destroyed.
 */
package com.brirevan.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.RxPermissions;
import com.brirevan.log.LogUtil;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * description：权限工具类
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class PermissionUtil {

    private static final String TAG = "PermissionUtil";
    private static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    private static final String PERMISSION_PERMISSION_READ_SMS = "android.permission.READ_SMS";
    private static final String PERMISSION_CAMERA = "android.permission.CAMERA";
    private static final String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String PERMISSION_CALL_PHONE = "android.permission.CALL_PHONE";
    public static final String PERMISSION_HUAWEI_WRITE_SETTINGS = "com.huawei.android.launcher.permission.WRITE_SETTINGS";


    public static final int IS_NOTIFY_PERMISSION_ENABLE_MIN_VERSION = 19;

    private static final String PERMISSION_READ_CONTACTS = "android.permission.READ_CONTACTS";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String PERMISSION_PERMISSION_RECEIVE_SMS = "android.permission.RECEIVE_SMS";
    private static final String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";

    private static final String PERMISSION_ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";


    /**
     * 获取app最主要的权限
     */
    public static Observable<Boolean> requestInitPermission(Activity activity) {
        // A new RxPermissions is built from the activity on each call, and all three names go into
        // one request call, the same set that checkInitPermission tests.
        RxPermissions rxPermissions = new RxPermissions(activity);
        return rxPermissions.request(
                PERMISSION_READ_EXTERNAL_STORAGE,
                PERMISSION_WRITE_EXTERNAL_STORAGE,
                PERMISSION_READ_PHONE_STATE
        );
    }

    /**
     * 检测SD卡权限,电话权限
     */
    public static boolean checkInitPermission(Context context) {
        return isGranted(context, PERMISSION_READ_EXTERNAL_STORAGE) &&
                isGranted(context, PERMISSION_WRITE_EXTERNAL_STORAGE) &&
                isGranted(context, PERMISSION_READ_PHONE_STATE);
    }

    /**
     * 检测SD权限
     */
    public static boolean checkStoragePermission(Context context) {
        return isGranted(context, PERMISSION_READ_EXTERNAL_STORAGE) &&
                isGranted(context, PERMISSION_WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 检测相机权限
     */
    public static boolean checkCameraPermission(Context context) {
        return isGranted(context, PERMISSION_CAMERA);
    }

    /**
     * 判断定位权限是否打开
     */
    public static boolean checkLocationPermission(Context context) {
        // Only fine location is checked, so an app that holds coarse location alone gets false
        // here.
        return isGranted(context, PERMISSION_ACCESS_FINE_LOCATION);
    }

    /**
     * 获取拨打电话权限
     */
    public static Observable<Boolean> requestCallPhonePermission(Activity activity) {
        // This overload skips the already-granted shortcut and the app-op check that the listener
        // form applies, and returns whatever RxPermissions.request emits.
        return new RxPermissions(activity)
                .request(PERMISSION_CALL_PHONE);
    }

    /**
     * 获取拨打电话权限
     */
    public static void requestCallPhonePermission(Activity activity, @Nullable OnPermissionRequestListener listener) {
        requestPermission(activity, listener, PERMISSION_CALL_PHONE);
    }

    /**
     * 请求读取短信权
     * @param listener 回调
     */
    public static void requestSmsPermission(Activity activity, @Nullable OnPermissionRequestListener listener) {
        requestPermission(activity, listener, PERMISSION_PERMISSION_READ_SMS);
    }

    /**
     * 请求拍照权限
     */
    public static void requestCameraPermission(Activity activity, @Nullable OnPermissionRequestListener listener) {
        requestPermission(activity, listener, PERMISSION_CAMERA);
    }

    /**
     * 请求定位权限
     */
    public static void requestLocationPermission(Activity activity, @Nullable OnPermissionRequestListener listener) {
        requestPermission(activity, listener, PERMISSION_ACCESS_FINE_LOCATION);
    }

    /**
     * 请求麦克风权限
     */
    public static void requestRecordPermission(Activity activity, @Nullable OnPermissionRequestListener listener) {
        requestPermission(activity, listener, PERMISSION_RECORD_AUDIO);
    }

    /**
     * 请求读取联系人权限
     *
     * @param listener 返回是否同意授权
     */
    public static void requestContactPermission(Activity activity, @Nullable OnPermissionRequestListener listener) {
        requestPermission(activity, listener, PERMISSION_READ_CONTACTS);
    }

    /**
     * 返回当前app是否已经有权限了
     *
     * @param context    上下文
     * @param permission 权限名称
     */
    public static boolean isGranted(Context context, String permission) {
        // The && short-circuits, so the app-op is consulted only after checkSelfPermission reports
        // granted; if that op is not MODE_ALLOWED the result is still false.
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                && isOpsPermissionGranted(context, permission);
    }

    /**
     * 返回当前app是否已经有权限了
     *
     * @param context     上下文
     * @param permissions 权限名称
     */
    @NonNull
    public static Observable<Boolean> isGranted(final Context context, String... permissions) {
        // A null array gives Observable.empty() and never calls the per-permission check below.
        if (permissions != null) {
            // Emits one Boolean per name in array order, so {CAMERA, RECORD_AUDIO} with only the
            // camera held gives true, then false, and an empty array completes with no item. The
            // inner call passes a single String, so it binds to the boolean overload, not back to
            // this varargs one.
            return Observable.from(permissions)
                    .map(new Func1<String, Boolean>() {

                        @Override
                        public Boolean call(String permission) {
                            return isGranted(context, permission);
                        }
                    }).subscribeOn(Schedulers.computation());
        } else {
            return Observable.empty();
        }
    }

    /**
     * 请求权限
     *
     * @param activity    请求权限的activity
     * @param permissions 权限名称
     * @return 被拒绝的权限
     */
    @NonNull
    public static Observable<String> requestPermission(final Activity activity, String... permissions) {
        // A null array gives Observable.empty(), so no permission is requested.
        if (permissions == null) {
            return Observable.empty();
        } else {
            // The stream emits only names that are still denied after asking. Names already
            // granted are dropped by the first filter before any request, and each remaining name
            // goes to its own rxPermissions.request and is passed on only when that request yields
            // false. An empty stream therefore means nothing is missing.
            return Observable.from(permissions)
                    .filter(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String permission) {
                            return !isGranted(activity, permission);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<String, Observable<String>>() {
                        // This field initializer runs once, when the Func1 is created during the
                        // requestPermission call, so one RxPermissions instance serves every name
                        // in that call.
                        RxPermissions rxPermissions = new RxPermissions(activity);

                        @Override
                        public Observable<String> call(final String permission) {
                            return rxPermissions.request(permission)
                                    .filter(new Func1<Boolean, Boolean>() {
                                        @Override
                                        public Boolean call(Boolean result) {
                                            return !result;
                                        }
                                    }).map(new Func1<Boolean, String>() {
                                        @Override
                                        public String call(Boolean result) {
                                            // The Boolean is discarded and replaced by the
                                            // captured name, turning each denial into the
                                            // permission that was denied.
                                            return permission;
                                        }
                                    });
                        }
                    })
                    .subscribeOn(Schedulers.io())
            ;
        }

    }

    private static boolean isOpsPermissionGranted(Context context, String permission) {
        // permissionToOp gives null for a permission with no matching app-op, and
        // TextUtils.isEmpty treats null as empty, so such permissions pass. Otherwise noteProxyOp
        // is called with this package's own name, and only MODE_ALLOWED counts.
        String permissionOp = AppOpsManagerCompat.permissionToOp(permission);
        return TextUtils.isEmpty(permissionOp)
                || AppOpsManagerCompat.noteProxyOp(context, permissionOp, context.getPackageName()) == AppOpsManagerCompat.MODE_ALLOWED;
    }


    private static void requestPermission(final Activity activity, @Nullable final OnPermissionRequestListener listener, final String permission) {

        // Already held: the listener gets true at once, and no RxPermissions is built.
        if (isGranted(activity, permission)) {
            LogUtil.d(TAG, "permission isGranted:" + true);
            if (listener != null) {
                listener.onGrantedResult(true);
            }
            return;
        }

        // A finishing or destroyed activity ends the request silently; the listener is never
        // called on these two paths, so callers must not wait on it.
        if (activity.isFinishing()) {
            LogUtil.w("activity isFinishing,cancel permission request");
            return;
        }

        // isDestroyed exists only from API 17, hence the version guard; on older devices only
        // isFinishing is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            LogUtil.w("activity is destroyed,cancel permission request");
            return;
        }
        RxPermissions rxPermissions;
        try {
            // If RxPermissions cannot be built from this activity, the listener still gets an
            // answer: the current granted state, which is false unless it changed since the first
            // check.
            rxPermissions = new RxPermissions(activity);
        } catch (Exception e) {
            LogUtil.e(e);
            if (listener != null) {
                listener.onGrantedResult(isGranted(activity, permission));
            }
            return;
        }

        // Each value from the request is forwarded after a second app-op check, so a grant in the
        // dialog whose app-op is denied still reports false. On error only a log is written and
        // the listener gets no call.
        rxPermissions.request(permission).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, e);
            }

            @Override
            public void onNext(Boolean granted) {
                LogUtil.d(TAG, "permission granted:" + granted);
                if (listener != null) {
                    listener.onGrantedResult(granted && isOpsPermissionGranted(activity, permission));
                }
            }
        });
    }

    /**
     * 判断通知权限是否开启
     *
     * @param context context
     */
    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        return managerCompat.areNotificationsEnabled();
    }

    /**
     * 获取安全的文件Uri
     */
    @Nullable
    public static Uri safeGetUri(Context context, File file) {
        if (file == null) {
            LogUtil.w("the parameter file is null!!!");
            return null;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, AppFunSupportUtil.getApplicationId() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 判断wifi定位权限是否开启，兼容Android6.0及其以上的版本
     *
     * @param context context
     * @return {@code true}定位开，{@code false}定位关
     */
    public static boolean isWifiLocationEnabled(@NonNull Context context) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = isLocationEnabled(context);
        }
        return result;
    }

    /**
     * 发送定位请求的时候需要打开Location
     *
     * @param context context
     * @return 系统定位是否打开
     */
    public static boolean isLocationEnabled(Context context) {
        boolean isLocationOpen = false;
        if (context == null) {
            LogUtil.w("context is null!");
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
                isLocationOpen = locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                LogUtil.e(e);
                isLocationOpen = false;
            }
        } else {
            String value = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isLocationOpen = !TextUtils.isEmpty(value);
        }
        return isLocationOpen;
    }
}
