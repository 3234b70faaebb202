/*
 * Shows the current watch's baby head image and name, and lets the user replace the image through
 * the camera or gallery and then a crop screen, or change the name in a separate screen. The image
 * path runs picker dialog, then camera (request 100) or gallery (101), then CutImageActivity
 * (102), then an io-thread save that writes the file, reloads the view and uploads it. The name
 * path runs through SetBabyNameActivity (3), whose result is written into currentWatchAccount; the
 * next onResume calls save, which sends only fields that differ from the stored account. Listeners
 * registered in onCreate and removed in onDestroy reload the image or re-sync the name when the
 * same watch changes elsewhere.
 */
package com.brirevan.watch.view.baby.activity.babyinfo;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.baby.activity.CutImageActivity;
import com.brirevan.watch.view.baby.controller.BabyHeadManager;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.baby.utils.BabyUpdateUtils;
import com.brirevan.watch.view.widget.CircleImageView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 宝贝基本信息界面
 * 包含头像 名字
 *
 */
public class BabyNameHeadActivity extends BaseActivity {
    private static final String TAG = "BabyNameHeadActivity";

    @Bind(R.id.baby_info_basic_head)
    CircleImageView headImageView;//宝贝头像
    @Bind(R.id.tv_baby_name)
    TextView tvBabyName;//宝贝名字
    private String currentWatchId;//当前手表编号
    private WatchAccount currentWatchAccount;//当前手表信息
    /**
     * Difference between the stored account and currentWatchAccount, built by prepareBabyInfo;
     * handleAccountChanged keeps its name and icon in step with incoming data.
     */
    private WatchAccount updateWatchAccount;//待更新的手表信息
    private String name;//宝贝名字
    /**
     * The name shown on screen and returned to the caller as "updatedName"; the name field above
     * only holds the account's name as read by initView.
     */
    private String babyName;//宝贝名字
    private Context context;
    private Dialog headPickerDialog;
    /**
     * File URI the crop screen saves into, set by startPhotoZoom and preferred over the returned
     * data URI when request 102 comes back.
     */
    private Uri cropImageUri;

    //手表事件监听
    private EventListener watchEventListener = new EventListener() {
        @Override
        public void onEventDispense(int type, Object data) {
            super.onEventDispense(type, data);

            // Event data is expected to be a watch id string; events for any other watch are
            // ignored.
            String watchId = (String) data;

            if (!currentWatchId.equals(watchId)) {
                return;
            }

            // Both a finished download and a failed upload lead to re-reading the head file for
            // this watch from disk.
            if (EventType.DOWNLOAD_HEAD_SUCCESS == type || EventType.UPLOAD_HEAD_FAIL == type) {
                loadHeadBitmap(0);
            }
        }
    };

    //数据库监听
    private DaoListener accountDaoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object object) {
            // Only WatchAccount changes are handled; any other changed object is just logged.
            if (object instanceof WatchAccount) {
                handleAccountChanged(object);
            } else {
                LogUtil.v(TAG, "未知数据库变更类型...");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_name_head);
        // Binding comes first so the listeners and initView below find the view fields set.
        ButterKnife.bind(this);
        //注册事件
        EventObserver.register(watchEventListener, EventType.DOWNLOAD_HEAD_SUCCESS, EventType.UPLOAD_HEAD_FAIL);
        DaoObserver.regist(accountDaoListener);
        //初始化数据
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        // save runs on every resume: on first display and again after each started screen returns,
        // since onActivityResult is delivered before onResume, so a name from request 3 is already
        // in currentWatchAccount here.
        save();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //取消注册事件
        EventObserver.unRegister(watchEventListener, EventType.DOWNLOAD_HEAD_SUCCESS, EventType.UPLOAD_HEAD_FAIL);
        DaoObserver.unRegist(accountDaoListener);
        super.onDestroy();
    }


    @Override
    protected void releaseDialogs() {
        // Hook from BaseActivity used to dismiss the picker dialog if it is still open.
        DialogUtil.dismissDialog(headPickerDialog);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        context = this;
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The id and account are read again on every call, including the calls from
        // handleAccountChanged.
        currentWatchId = AccountUtil.getCurrentWatchId();
        currentWatchAccount = StateManager.getInstance().getCurrentWatch(this);
        // Without an account, babyName stays as it was and no head image is loaded.
        if (currentWatchAccount == null) {
            return;
        }
        name = currentWatchAccount.getName();

        // Name priority: an already set babyName, then the account's name, then the default string
        // resource.
        if (!TextUtils.isEmpty(babyName) && tvBabyName != null) {
            tvBabyName.setText(babyName);
        } else if (!TextUtils.isEmpty(name)) {
            babyName = name;
            if (tvBabyName != null) {
                tvBabyName.setText(babyName);
            }
        } else {
            babyName = getResources().getString(R.string.baby_info_defaut_name);
            if (tvBabyName != null) {
                tvBabyName.setText(babyName);
            }

        }
        //加载头像
        loadHeadBitmap(0);
    }

    /**
     * 加载头像
     *
     * @param count 重试次数
     */
    private void loadHeadBitmap(int count) {
        // count is the number of retries done, so calls with count 0 through 5 give at most six
        // attempts; the seventh call returns at once.
        if (count > 5) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(currentWatchId)) {
                // Decoding happens on the calling thread, which is the io thread when reached from
                // saveHeadBitmap, so the view update is posted to the UI thread.
                final Bitmap bitmap = WatchHeadUtils.getHeadBitMapByWatchId(this, currentWatchId, R.drawable.bab_head_30k);
                //设置头像
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (headImageView != null) {
                            headImageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        } catch (OutOfMemoryError e) {
            // On running out of memory the error is logged, garbage collection and finalization
            // are requested, and the load is retried with count + 1.
            LogUtil.e(e);
            System.gc();
            System.runFinalization();
            loadHeadBitmap(count + 1);
        }
    }

    @OnClick({R.id.rl_baby_head_back, R.id.layout_baby_name, R.id.iv_titleBarView_left})
    void onClick(View view) {
        //行为统计
        BabyInfoBeh.reportBabyInfoClick(this, view.getId());

        // The click is reported for statistics before the switch, so all three views are counted.
        switch (view.getId()) {
            //左上角返回
            case R.id.iv_titleBarView_left:
                returnUpdatedName();
                break;
            //修改头像
            case R.id.rl_baby_head_back:
                showHeadPickerDialog();
                break;
            //修改宝贝名字
            case R.id.layout_baby_name:
                openSetNameActivity();
                break;
        }
    }

    /**
     * 将修改过的宝贝名称返回上层
     */
    private void returnUpdatedName() {
        // Result code 3 with the "updatedName" extra hands the shown name back to the calling
        // screen, which then closes.
        Intent intent = new Intent();
        intent.putExtra("updatedName", babyName);
        setResult(3, intent);
        finish();
    }

    /**
     * 打开设置名字界面
     */
    private void openSetNameActivity() {
        // Request code 3 is handled in onActivityResult; the current name and watch id are passed
        // to the name screen.
        Intent intent = new Intent(this, SetBabyNameActivity.class);
        intent.putExtra("babyName", babyName);
        intent.putExtra("currentWatchId", currentWatchId);
        startActivityForResult(intent, 3);
    }

    /**
     * 点击系统返回键
     */
    @Override
    public void onBackPressed() {
        //将更新的宝贝名称返回上层
        returnUpdatedName();
        // returnUpdatedName has already set the result and called finish before the default back
        // handling runs.
        super.onBackPressed();
    }

    /**
     * 展示头像选择对话框显示
     */
    private void showHeadPickerDialog() {
        // Item order matters: position 0 takes a photo and any other position opens the album.
        String[] items = new String[]{getResources().getString(R.string.baby_take_photo),
                getResources().getString(R.string.baby_take_album)};

        // Empty title, centred items, and a cancel button at the bottom that only dismisses the
        // dialog.
        ButtonListBean buttonListBean = new ButtonListBean("", items, Gravity.CENTER, getString(R.string.cancel));
        buttonListBean.setClickListener(new ButtonListBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int position, View view) {
                if (position == 0) {
                    checkCameraPermission();//拍照
                } else {
                    pickFromAlbum();//从相册选取
                }
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View view) {
                LogUtil.v(TAG, "底部按钮被点击了！");
                DialogUtil.dismissDialog(dialog);
            }
        });

        headPickerDialog = DialogUtil.makeButtonListDialog(this, buttonListBean, false);
        DialogUtil.showDialog(headPickerDialog);
    }

    protected void checkCameraPermission() {
        PermissionUtil.requestCameraPermission(this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean isAllGranted) {
                // The camera is opened only when every requested permission is granted; otherwise
                // the camera permission dialog is shown.
                if (isAllGranted) {
                    takePhoto();
                } else {
                    DialogUtil.showDialog(PermissionDialog.getCameraPermissionDialog(BabyNameHeadActivity.this));
                }
            }
        });
    }

    /**
     * 拍照获取头像
     */
    protected void takePhoto() {
        //行为统计
        BabyInfoBeh.reportBabyInfoClick(this, BabyInfoBeh.ACTION_HEAD_CAMERA);
        String status = Environment.getExternalStorageState();
        // The photo is written to a file path, so without mounted external storage only a toast is
        // shown.
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                // Replaces the VM policy with an empty one, so no VM-level StrictMode checks such
                // as file URI exposure apply afterwards.
                StrictMode.setVmPolicy(builder.build());
            }

            File file = new File(PhoneFolderManager.getHeadPhotoGraphPath());
            Uri uri;
            // On Android 7.0 and later the camera gets a content URI from FileProvider for the
            // same file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 如果在Android7.0以上,使用FileProvider获取Uri
                uri = FileProvider.getUriForFile(this, "com.imoo.watch.global.fileprovider", file);
            } else {
                // 否则使用Uri.fromFile(file)方法获取Uri
                uri = Uri.fromFile(file);
            }

            Intent intent = new Intent();
            // Lets the camera app write the photo through the passed URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            // The camera returns no image data here; request 100 re-reads the file at the same
            // path.
            startActivityForResult(intent, 100);
        } else {
            ToastUtil.toastNormal(R.string.baby_dialog_modifyhead_not_memory, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 从相册获取头像
     */
    private void pickFromAlbum() {
        //行为统计
        BabyInfoBeh.reportBabyInfoClick(this, BabyInfoBeh.ACTION_HEAD_ALBUM);
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        // Request code 101 is resolved to a file or content URI in onActivityResult.
        startActivityForResult(intentFromGallery, 101);
    }

    /**
     * 选择照片或修改完名字后的返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // The photo taken is read back from the fixed photo path and sent to the crop
                    // screen.
                    Uri originalUri = Uri.fromFile(new File(PhoneFolderManager.getHeadPhotoGraphPath()));
                    startPhotoZoom(originalUri, 350);
                } else {
                    LogUtil.e("resultCode=" + resultCode);
                }
                break;
            case 101:
                // Only null data is checked here, not resultCode; resolveImageUri may still return
                // null, which startPhotoZoom ignores.
                if (data != null) {
                    Uri originalUri = resolveImageUri(data);
                    startPhotoZoom(originalUri, 350);
                } else {
                    LogUtil.e("data == null");
                }
                break;

            case 102:
                if (resultCode != RESULT_OK) {
                    return;
                }

                if (data == null) {
                    LogUtil.e("data == null");
                    return;
                }

                Uri uri = data.getData();
                Bundle extras = data.getExtras();

                // The URI remembered by startPhotoZoom replaces any URI returned in data.
                if (cropImageUri != null) {
                    uri = cropImageUri;
                }

                if (extras == null && uri == null) {
                    return;
                }

                Bitmap photo = null;
                if (uri != null) {
                    try {
                        photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    } catch (Exception e) {
                    }
                }

                // A bitmap in the "data" extra, if present, replaces the one decoded from the URI.
                if (extras != null) {
                    Bitmap extraBitmap = extras.getParcelable("data");
                    if (extraBitmap != null) {
                        photo = extraBitmap;
                    }
                }

                if (photo == null) {
                    LogUtil.e("photo == null");
                    return;
                }

                processHeadBitmap(photo);
                break;

            case 3:
                if (data != null) {
                    // The new name is also written into currentWatchAccount so that save in the
                    // following onResume finds it in the diff.
                    babyName = data.getStringExtra("updatedName");
                    currentWatchAccount.setName(babyName);
                } else {
                    // With no data the shown name falls back to the account's current name.
                    babyName = currentWatchAccount.getName();
                }

                if (tvBabyName != null) {
                    tvBabyName.setText(babyName);
                }

                break;

            default:
                LogUtil.i("onActivityResult undefined");
                break;
        }
    }

    /**
     * 实现界面跳转剪切头像
     *
     * @param uri  待剪切图片的uri
     * @param size 输出尺寸
     */
    private void startPhotoZoom(Uri uri, int size) {
        // A null URI, for example from resolveImageUri, means no crop screen is started.
        if (uri == null) {
            return;
        }
        String headImagePath = PhoneFolderManager.getHeadImagePath(currentWatchId);
        // The current head image is copied to the temp path before the crop screen can overwrite
        // anything.
        HeadFileUtils.copyFile(headImagePath, PhoneFolderManager.getHeadTempFilePath());
        Uri ImageUri = Uri.fromFile(new File(PhoneFolderManager.getHeadCropCachePath(currentWatchId)));
        Intent intent = new Intent();
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("SourceUri", uri.toString());
        intent.putExtra("SaveUri", ImageUri.toString());
        intent.setClass(this, CutImageActivity.class);
        startActivityForResult(intent, 102);
        LogUtil.d("startPhotoZoom saveUri = " + ImageUri);
        // Remembered so that request 102 reads the cropped file from this URI.
        cropImageUri = ImageUri;
    }

    private Intent buildCropIntent(Uri uriIn, Uri uriOut, String action, int size) {
        return new Intent(action)
                .setDataAndType(uriIn, "image/*")
                .putExtra("crop", "true")
                .putExtra("scale", true)
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra("outputX", size)
                .putExtra("outputY", size)
                .putExtra("return-data", true)
                .putExtra("outputFormat", true)
                .putExtra("noFaceDetection", true) // no face detection
                .putExtra("scaleUpIfNeeded", true)
                .putExtra("output", uriOut);
    }

    private void saveHeadBitmap(Bitmap photo) {
        // Runs on the io thread via processHeadBitmap; the order is write file, delete the camera
        // photo, reload the view, upload, then evict the path from the Fresco cache so later loads
        // don't return the old image.
        LogUtil.i("开始处理宝贝中心头像");

        String headImagePath = PhoneFolderManager.getHeadImagePath(currentWatchId);

        HeadFileUtils.saveBitmap(photo, headImagePath);
        File photoGraphFile = new File(PhoneFolderManager.getHeadPhotoGraphPath());
        //删除拍照的图片
        photoGraphFile.delete();
        //加载头像
        loadHeadBitmap(0);
        //更新头像信息
        BabyHeadManager babyHeadManager = new BabyHeadManager(context);
        babyHeadManager.uploadBabyHead(currentWatchAccount);
        FrescoUtil.evictFromCache(headImagePath);

        LogUtil.i("处理宝贝中心头像结束");
    }

    private String getUploadHeadPath(String watchId) {
        return PhoneFolderManager.getHeadImageDir() + "babyhead_" + watchId + "_upload" + FileConstants.IFileName.SAVED_JPG_EXTENSION;
    }

    //过滤空图片后保存头像
    private void processHeadBitmap(Bitmap photo) {
        // Null bitmaps are filtered out; with subscribeOn(io) and no observeOn, saveHeadBitmap
        // runs on an io thread.
        Observable.just(photo)
                .filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        return bitmap != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        saveHeadBitmap(bitmap);
                    }
                });
    }

    private Uri resolveImageUri(Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }

        // Before KitKat the gallery URI is returned unchanged.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            String path = null;
            // 4.4及以上系统使用这个方法处理图片
            if (DocumentsContract.isDocumentUri(this, uri)) {
                // 如果是document类型的Uri，则通过document id处理
                String documentId = DocumentsContract.getDocumentId(uri);   // 获取document id
                // Media document ids have the form type:number; for example "image:42" gives id
                // "42" and selection "_id=42" on the external images table.
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // 解析出数字格式的id
                    String id = documentId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    path = queryDataPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // Download document ids that are not numeric leave path null, so the URI is
                    // read through the resolver.
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                        path = queryDataPath(contentUri, null);
                    } catch (NumberFormatException e) {
                        LogUtil.e(TAG, e);
                    }
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                path = queryDataPath(uri, null);
            } else {
                path = queryDataPath(uri, null);
            }

            // When no file path was found the original URI is returned, so the crop screen reads
            // it through the content resolver.
            if (path == null) {
                return uri;
            } else {
                return Uri.fromFile(new File(path));
            }
        } else {
            // 4.4以下系统使用该方法处理图片
            return uri;
        }
    }

    /**
     * 从content provider中查询实际数据，即查询系统中对应的绝对地址
     */
    private String queryDataPath(Uri uri, String selection) {
        String path = null;
        try {
            // Only the first row's DATA column is read; any exception, such as an unknown URI or
            // missing column, is logged and null is returned.
            Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
                cursor.close();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }

        return path;
    }

    /**
     * 保存设置
     */
    private void save() {
        // Nothing is sent when there is no stored account, no current account or no difference.
        if (!prepareBabyInfo()) {
            return;
        }
        LogUtil.d("保存设置");
        UpdateBabyManager.updateBabyInfo(this, updateWatchAccount, 1, new UpdateBabyManager.OnUpdateBabyInfoListener() {
            @Override
            public void onSuccess(WatchAccount watchAccount) {
                // On success the baby info status is refreshed; failures are ignored.
                BabyUpdateUtils.updateBabyInfoStatus(context);
            }

            @Override
            public void onFail(CodeWapper errorInfo) {
            }
        });
    }

    /**
     * 获取待更新的手表信息
     *
     * @return 是否有待更新的信息
     */
    private boolean prepareBabyInfo() {
        // The account as held by the watch service; without it nothing can be compared.
        WatchAccount watchAccount = WatchServiceImpl.getInstance(context).getByWatchId(currentWatchId);
        if (watchAccount == null) {
            return false;
        }

        if (currentWatchAccount == null) {
            return false;
        }

        // The service account is merged with the copy in SharedTool, and the result is diffed
        // against the on-screen account; a null diff means there is nothing to update.
        updateWatchAccount = BabyInfoDataConvertUtils.mergeAccount(watchAccount, SharedTool.getInstance(this).getWatchAccount(currentWatchId));
        updateWatchAccount = BabyInfoDataConvertUtils.diffAccounts(updateWatchAccount, currentWatchAccount);

        if (updateWatchAccount == null) {
            return false;
        }
        return true;
    }

    /**
     * 观察者回调
     *
     * @param object 变更的数据
     */
    private void handleAccountChanged(Object object) {
        LogUtil.d("收到数据变更通知");
        WatchAccount watchAccount = (WatchAccount) object;
        // Changes without a watch id or for another watch are ignored.
        String watchId = watchAccount.getWatchId();

        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        if (!watchId.equals(currentWatchId)) {
            return;
        }

        LogUtil.d("updatedName:" + babyName);
        LogUtil.d("watchAccount.getName():" + watchAccount.getName());
        // babyName is null when initView returned early for a missing account.
        if (TextUtils.equals(babyName, watchAccount.getName())) {
            //名字一致，不进行相关操作
        } else if (currentWatchAccount != null) {
            // When the names differ, babyName is reset to the previous account's name before the
            // new account replaces it.
            babyName = currentWatchAccount.getName();
        }

        // The incoming account's name and icon are copied into the pending diff so the next save
        // does not send values older than this change.
        currentWatchAccount = watchAccount;
        if (updateWatchAccount != null) {
            updateWatchAccount.setName(currentWatchAccount.getName());
            updateWatchAccount.setIcon(currentWatchAccount.getIcon());
        }
        // initView reads the id and account again and shows babyName, which is non-empty by now
        // unless no account was ever found.
        initView();
    }
}
