/*
 * Shows a contact's head picture large and replaces it with a camera shot or an album picture. A
 * tap goes through the camera permission or the picker, onActivityResult passes the picture to
 * startCrop, and the cropped result comes back under CROP_PHOTO. saveAndUpload then writes it as
 * the contact's head file, redraws it and hands the contact to the friend or contact head manager.
 * The outcome comes back through onContactEventBusData, which closes the loading dialog opened for
 * the upload. When no parcelable was passed, contact stays null and every picture action stops
 * with a failure toast.
 */
package com.brirevan.contact.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.BabyApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BiSpRelationImgsUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.R;
import com.brirevan.contact.bussiness.Contact2ParcelableUtil;
import com.brirevan.contact.bussiness.ContactParcelable;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.contact.helper.ContactHeadManager;
import com.brirevan.contact.helper.LittleFriendHeadManager;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.contact.ContactFileUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * 联系人头像：大图显示，拍照或从相册选图、裁剪后上传为联系人的新头像。
 * 上传结果由头像管理类以EventBus类型11（成功）、12（失败）通知。
 */
public class ContactHeadImageZoomActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ContactHeadImageZoomActivity";
    public static final String SELECT_CONTACT_EXTRA = "intent_selete_contact";
    /**
     * Request codes that let onActivityResult tell the camera, album and crop returns apart.
     */
    private static final int TAKE_PHOTO = 601;
    private static final int ALBUM = 602;
    private static final int CROP_PHOTO = 603;

    TitleBarView titleBarView;
    SimpleDraweeView headImage;
    TextView nameText;
    private DbContact contact;
    /**
     * Set by startCrop to the per-contact crop cache file, and used when the crop result carries
     * no Uri.
     */
    private Uri cropSaveUri;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_head_image_zoom);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_head_zoom_top);
        headImage = (SimpleDraweeView) findViewById(R.id.iv_contact_head_zoom);
        nameText = (TextView) findViewById(R.id.tv_contact_head_zoom_name);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.tv_head_zoom_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_head_zoom_album).setOnClickListener(this);
        titleBarView.setTitleBarViewTitle(getString(R.string.contact_head));
        loadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.operating)), false);
        // Registered before the early return below, so the unregister in onDestroy always has a
        // matching register.
        EventBus.getDefault().register(this);

        ContactParcelable parcelable = getIntent().getParcelableExtra(SELECT_CONTACT_EXTRA);
        if (parcelable == null) {
            return;
        }
        contact = Contact2ParcelableUtil.toDbContact(parcelable);
        nameText.setText(contact.getSalutation());
        showHead();
    }

    private void showHead() {
        if (contact == null) {
            return;
        }
        // A stored head file for the contact id wins; setContactHeadFile returning true means it
        // loaded one.
        if (!TextUtils.isEmpty(contact.getContactId()) && ContactFileUtil.setContactHeadFile(contact.getContactId(), headImage)) {
            return;
        }
        // Without a file, friends get the default friend avatar and other contacts get the picture
        // for their role, with a null role read as 0.
        if (contact.getFriendServerId() != null) {
            FrescoUtil.with(headImage).setAsCircle().load(R.drawable.avatar_img_friend_default);
        } else {
            int role = contact.getRole() == null ? 0 : contact.getRole();
            FrescoUtil.with(headImage).setAsCircle().load(new BiSpRelationImgsUtil().getImgIdByRole(this, role));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
            return;
        }
        // Only a stored contact (one with an id) can carry a head.
        if (contact == null || TextUtils.isEmpty(contact.getContactId())) {
            ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
            return;
        }
        // The camera needs permission first; a refusal shows the permission dialog instead of
        // opening the camera.
        if (id == R.id.tv_head_zoom_take_photo) {
            PermissionUtil.requestCameraPermission(this, new OnPermissionRequestListener() {
                @Override
                public void onGrantedResult(boolean granted) {
                    if (granted) {
                        takePhoto();
                    } else {
                        DialogUtil.showDialog(PermissionDialog.getCameraPermissionDialog(ContactHeadImageZoomActivity.this));
                    }
                }
            });
        } else if (id == R.id.tv_head_zoom_album) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, ALBUM);
        }
    }

    private void takePhoto() {
        // The photo is written under the contact head directory, so without mounted external
        // storage it stops with a toast.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtil.toastNormal(R.string.baby_dialog_modifyhead_not_memory, Toast.LENGTH_SHORT);
            return;
        }
        FileUtils.createOrExistsDir(PhoneFolderManager.getContactHeadImageDir());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The camera writes to this fixed path, which the TAKE_PHOTO branch reads back instead of
        // using the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, PermissionUtil.safeGetUri(this, new File(PhoneFolderManager.getContactHeadPhotoPath())));
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, picker or crop screen returns without touching the head.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TAKE_PHOTO:
                startCrop(Uri.fromFile(new File(PhoneFolderManager.getContactHeadPhotoPath())));
                break;
            case ALBUM:
                if (data != null) {
                    startCrop(data.getData());
                }
                break;
            case CROP_PHOTO:
                // The crop screen's returned Uri is preferred; otherwise the picture is read from
                // the SaveUri it was given.
                Uri cropped = data != null && data.getData() != null ? data.getData() : cropSaveUri;
                saveAndUpload(decode(cropped));
                break;
            default:
                break;
        }
    }

    /**
     * Crops with the app's crop screen; without one the picked picture is used as it is.
     */
    private void startCrop(Uri uri) {
        if (uri == null) {
            return;
        }
        FileUtils.createOrExistsDir(PhoneFolderManager.getContactHeadImageDir());
        // Set before the crop screen check so CROP_PHOTO has a fallback Uri; the cache file name
        // comes from the contact id, which onClick ensured is non-empty.
        cropSaveUri = Uri.fromFile(new File(PhoneFolderManager.getContactHeadCropCachePath(contact.getContactId())));
        Intent intent = BabyApi.getCutImageActivityIntent(this);
        if (intent == null) {
            saveAndUpload(decode(uri));
            return;
        }
        intent.setDataAndType(uri, "image/*");
        // Both Uris travel as strings under these keys for the crop screen.
        intent.putExtra("SourceUri", uri.toString());
        intent.putExtra("SaveUri", cropSaveUri.toString());
        startActivityForResult(intent, CROP_PHOTO);
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (Exception e) {
            LogUtil.w(TAG, "decode head fail: " + e.getMessage());
            return null;
        }
    }

    /**
     * The old head is kept as the backup the head managers restore when the upload fails.
     */
    private void saveAndUpload(Bitmap photo) {
        if (photo == null) {
            ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
            return;
        }
        String headPath = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
        if (FileUtils.isFileExists(headPath)) {
            FileUtils.copyFile(headPath, PhoneFolderManager.getBackupUploadBeforeFilePath());
        }
        // Saving overwrites the head file as a PNG; the Fresco cache entry for that path is
        // evicted so showHead loads the new file instead of the cached old picture.
        ImageUtils.save(photo, headPath, Bitmap.CompressFormat.PNG);
        FrescoUtil.evictFromCache(headPath);
        showHead();
        DialogUtil.showDialog(loadingDialog);
        // A contact with a friend server id is uploaded by LittleFriendHeadManager and any other
        // contact by ContactHeadManager; the loading dialog stays up until one of them posts an
        // event.
        if (contact.getFriendServerId() != null) {
            new LittleFriendHeadManager(getApplicationContext()).uploadHead(contact);
        } else {
            new ContactHeadManager(getApplicationContext()).uploadContactHead(contact);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactEventBusData(ContactEventBusData busData) {
        if (busData == null || contact == null) {
            return;
        }
        Object data = busData.getData();
        // Events carrying other data, or a contact with a different contact id, are ignored.
        if (!(data instanceof DbContact) || !TextUtils.equals(((DbContact) data).getContactId(), contact.getContactId())) {
            return;
        }
        // Type 11 closes the dialog, keeps the new custom icon and sets RESULT_OK so the caller
        // learns the head changed; type 12 redraws from the head file and reports failure. Any
        // other type leaves the dialog open.
        if (busData.getType() == 11) {
            DialogUtil.dismissDialog(loadingDialog);
            contact.setCustomIcon(((DbContact) data).getCustomIcon());
            setResult(RESULT_OK);
            ToastUtil.toastSuccess(getString(R.string.contact_head_upload_success), Toast.LENGTH_SHORT);
        } else if (busData.getType() == 12) {
            DialogUtil.dismissDialog(loadingDialog);
            showHead();
            ToastUtil.toastNormal(R.string.contact_head_upload_fail, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register in onCreate, so the bus stops delivering to a
        // destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void releaseDialogs() {
        // Hook from BaseActivity; closes the upload loading dialog.
        DialogUtil.dismissDialog(loadingDialog);
    }
}
