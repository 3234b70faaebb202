/*
 * Keeps the dial's photos in one list that is shared with the grid adapter and written to the
 * saved instance state. onActivityResult routes camera, album and editor results into addPhoto,
 * putPhoto and removePhoto, and each of these refreshes the adapter. A photo joins the list only
 * when the editor returns it: addPhoto just copies the source into a per-photo temp folder and
 * opens the editor. sendDial builds the dial folder and zip before uploading, then the upload and
 * server calls chain through callbacks to createDial. The sending flag blocks a second send until
 * a failure clears it.
 */
package com.brirevan.photodial.manyphotodial.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ICloudApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.PhotoDialConstant;
import com.brirevan.photodial.R;
import com.brirevan.photodial.bean.AddDialToWatchBean;
import com.brirevan.photodial.dao.PhotoDialDao;
import com.brirevan.photodial.manyphotodial.adapter.ManyPhotoEditAdapter;
import com.brirevan.photodial.manyphotodial.bean.ManyPhotoBean;
import com.brirevan.photodial.photodialutils.DialZipUtils;
import com.brirevan.photodial.photodialutils.PhotoUtil;
import com.brirevan.photodial.service.impl.PhotoDialServiceImpl;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The photos of a new many-photo dial (up to 6). Each photo added (camera, extra "isTakePhoto", or
 * the album grid of PhotoDialSelectActivity) opens PhotoModifyNewActivity to cut it and place the time; tapping a photo edits it again.
 * Send packs the edited photos into the dial's zip, uploads it to the cloud, creates the dial on
 * the server, stores it (status 0, syncing) and returns to the dial list. With extra
 * "singlePhotoUri" it makes a one-photo dial of that photo (the one-photo zip) and answers RESULT_OK.
 */
public class ManyPhotoEditActivity extends BaseActivity implements View.OnClickListener,
        ManyPhotoEditAdapter.ManyPhotoItemListener {

    private static final String TAG = ManyPhotoEditActivity.class.getSimpleName();
    /**
     * Request code for PhotoModifyNewActivity; its result brings back the edited ManyPhotoBean and
     * an optional "isDelete" flag.
     */
    public static final int REQUEST_MODIFY_PHOTO = 103;
    /**
     * Limit for a many-photo dial; onAddClick uses 1 instead when a single photo was passed in.
     */
    private static final int MAX_PHOTO_COUNT = 6;

    private TitleBarView titleBarView;
    private RecyclerView photoRecyclerView;
    private TextView sendTextView;
    private ManyPhotoEditAdapter adapter;
    /**
     * The adapter holds this same list, so every change here is followed by notifyDataSetChanged.
     */
    private final List<ManyPhotoBean> photos = new ArrayList<>();
    /**
     * Set once the upload starts and cleared only by onSendFailed; on success the activity
     * finishes with it still set.
     */
    private boolean sending;
    /**
     * Non-null means one-photo mode: limit 1, its own title, a flat dial folder, the one-photo
     * zip, and RESULT_OK instead of opening the dial list.
     */
    private Uri singlePhotoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_many_photo_edit);
        titleBarView = (TitleBarView) findViewById(R.id.tbv_many_photo_edit);
        photoRecyclerView = (RecyclerView) findViewById(R.id.rv_many_photo_edit);
        sendTextView = (TextView) findViewById(R.id.tv_many_photo_send);
        titleBarView.setLeftOnClickListener(this);
        sendTextView.setOnClickListener(this);
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ManyPhotoEditAdapter(this, photos, this);
        photoRecyclerView.setAdapter(adapter);

        singlePhotoUri = getIntent().getParcelableExtra("singlePhotoUri");
        adapter.maxCount = singlePhotoUri != null ? 1 : MAX_PHOTO_COUNT;
        if (singlePhotoUri != null) {
            titleBarView.setTitleBarViewTitle(R.string.photo_dial_title);
        }
        // Only a first start opens a source. After recreation the list comes back from the saved
        // state, so the camera photo or album is not handled twice.
        if (savedInstanceState == null) {
            if (singlePhotoUri != null) {
                addPhoto(singlePhotoUri);
            } else if (getIntent().getBooleanExtra("isTakePhoto", false)) {
                addPhoto(Uri.fromFile(new File(PhotoDialConstant.TAKE_PHOTO_TEMP_PATH)));
            } else {
                PhotoUtil.selectDialPhotos(this, null, 0);
            }
        } else {
            // The adapter already holds this list, so the restored photos show without a new
            // adapter.
            photos.addAll(savedInstanceState.<ManyPhotoBean>getParcelableArrayList("photos"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because the bundle stores only ArrayList, while the field is
        // declared as List.
        outState.putParcelableArrayList("photos", new ArrayList<>(photos));
    }

    @Override
    public void onAddClick() {
        // Checks the same limit as onCreate's adapter setting, so a full list opens no picker.
        if (photos.size() < (singlePhotoUri != null ? 1 : MAX_PHOTO_COUNT)) {
            PhotoUtil.showPhotoPickDialog(this, null, PhotoUtil.TYPE_ADD_PHOTO, photos.size());
        }
    }

    @Override
    public void onPhotoClick(ManyPhotoBean bean) {
        modifyPhoto(bean);
    }

    @Override
    public void onPhotoDelete(ManyPhotoBean bean) {
        removePhoto(bean);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Either the text or the icon of the title bar's left button leaves without sending.
        if (id == R.id.tv_titleBarView_left || id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_many_photo_send) {
            sendDial();
        }
    }

    /** Copies the picked photo into the temp folder of a new photo and opens it for editing. */
    private void addPhoto(Uri uri) {
        // The 32-character id without dashes names the photo's temp folder and is the key that
        // putPhoto and removePhoto match on.
        ManyPhotoBean bean = new ManyPhotoBean(UUID.randomUUID().toString().replace("-", ""));
        String dir = PhotoDialConstant.TEMP_DIR + bean.getId() + File.separator;
        FileUtils.createOrExistsDir(dir);
        File origin = new File(dir + "origin");
        // If the source cannot be read, the user sees a toast and the photo never reaches the
        // list.
        if (!copyUri(uri, origin)) {
            LogUtil.w(TAG, "addPhoto: cannot read " + uri);
            ToastUtil.toastFail(R.string.photo_dial_photo_unreadable, ToastUtil.LENGTH_SHORT);
            return;
        }
        bean.setOriginPath(origin.getAbsolutePath());
        // Nothing is added here; the bean enters the list through putPhoto only when the editor
        // answers RESULT_OK, so a cancelled edit leaves the list unchanged.
        modifyPhoto(bean);
    }

    private void modifyPhoto(ManyPhotoBean bean) {
        Intent intent = new Intent(this, PhotoModifyNewActivity.class);
        intent.putExtra("manyPhotoBean", bean);
        startActivityForResult(intent, REQUEST_MODIFY_PHOTO);
    }

    private boolean copyUri(Uri uri, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException | SecurityException e) {
            LogUtil.e(TAG, "copyUri " + uri, e);
            return false;
        } finally {
            // Both streams are closed here on every exit, including the early returns above.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Close failures are only logged, so a copy that already returned true stays true.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtil.w(TAG, "close failed: " + e);
            }
        }
    }

    private void removePhoto(ManyPhotoBean bean) {
        for (int i = 0; i < photos.size(); i++) {
            // Matches by id, not by identity, because beans come back from the editor as new
            // parcelled objects; only the first match is removed.
            if (photos.get(i).getId().equals(bean.getId())) {
                photos.remove(i);
                break;
            }
        }
        // Notifies even when no id matched, which costs a redraw but keeps the grid in step.
        adapter.notifyDataSetChanged();
    }

    /** Puts the edited photo in place of the one with its id, or adds it at the end. */
    private void putPhoto(ManyPhotoBean bean) {
        for (int i = 0; i < photos.size(); i++) {
            // A photo edited again replaces its old entry in place, so its position and folder
            // order in the zip stay the same.
            if (photos.get(i).getId().equals(bean.getId())) {
                photos.set(i, bean);
                adapter.notifyDataSetChanged();
                return;
            }
        }
        // A new photo beyond the limit is dropped without notice; for example, a seventh edited
        // photo returns but is not listed.
        if (photos.size() < MAX_PHOTO_COUNT) {
            photos.add(bean);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (requestCode == PhotoUtil.REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The camera writes to the same temp path that the "isTakePhoto" start reads.
                addPhoto(Uri.fromFile(new File(PhotoDialConstant.TAKE_PHOTO_TEMP_PATH)));
            }
        } else if (requestCode == PhotoUtil.REQUEST_PICK_PHOTO) {
            ArrayList<String> paths = resultCode == RESULT_OK && data != null
                    ? data.getStringArrayListExtra("selectImages") : null;
            if (paths != null && !paths.isEmpty()) {
                for (String path : paths) {
                    // Each path opens its own editor, and every edited photo comes back separately
                    // through REQUEST_MODIFY_PHOTO.
                    addPhoto(Uri.fromFile(new File(path)));
                }
            } else if (photos.isEmpty()) {
                // nothing picked for a new dial: there is nothing to edit
                finish();
            }
        } else if (requestCode == REQUEST_MODIFY_PHOTO && resultCode == RESULT_OK && data != null) {
            ManyPhotoBean bean = data.getParcelableExtra("manyPhotoBean");
            if (bean == null) {
                return;
            }
            // A deletion is matched by id, so deleting a photo that was never added leaves the
            // list as it was.
            if (data.getBooleanExtra("isDelete", false)) {
                removePhoto(bean);
            } else {
                putPhoto(bean);
            }
        }
    }

    /**
     * Copies each edited photo into the dial's folder (one sub-folder per photo, in list order),
     * zips it and uploads the zip; the dial is created on the server with the uploaded key.
     */
    private void sendDial() {
        // A tap while an upload is running is ignored, so the same photos cannot create two dials.
        if (sending) {
            return;
        }
        if (photos.isEmpty()) {
            ToastUtil.toastNormal(R.string.photo_dial_add_photo_first, ToastUtil.LENGTH_SHORT);
            return;
        }
        final DbPhotoDial dial = new DbPhotoDial();
        // The dial's id names both its folder and the uploaded "<id>.zip".
        dial.setPhotoId(UUID.randomUUID().toString().replace("-", ""));
        dial.setWatchId(AccountInfoApi.getCurrentWatchId(this));
        dial.setMobileId(AccountInfoApi.getMobileId(this));
        dial.setSalution(AccountInfoApi.getCurrentRelationShip(this));
        dial.setName(getString(R.string.photo_dial_title));
        String dialDir = PhotoDialConstant.PHOTO_DIAL_FILES_DIR + dial.getPhotoId() + File.separator;
        for (int i = 0; i < photos.size(); i++) {
            ManyPhotoBean photo = photos.get(i);
            // A one-photo dial uses the dial folder itself; a many-photo dial gets one numbered
            // folder per photo, so the third photo goes to dialDir/02/.
            String photoDir = singlePhotoUri != null ? dialDir
                    : dialDir + String.format(Locale.US, "%02d", i) + File.separator;
            FileUtils.createOrExistsDir(photoDir);
            // Both the edited image and its preview must copy. A failure for any photo aborts the
            // whole send and deletes the folders written so far.
            if (!FileUtils.copyFile(photo.getModifyPath(), photoDir + "all_background")
                    || !FileUtils.copyFile(photo.getPreviewPath(), photoDir + "preview_main")) {
                LogUtil.w(TAG, "sendDial: photo not edited " + photo);
                FileUtils.deleteDir(dialDir);
                ToastUtil.toastFail(R.string.photo_dial_edit_photo_first, ToastUtil.LENGTH_SHORT);
                return;
            }
            if (i == 0) {
                // The first photo's preview becomes the dial's thumbnail.
                dial.setThumbPicPath(photoDir + "preview_main");
            }
        }
        boolean zipped = singlePhotoUri != null ? DialZipUtils.zipPhotoDial(dial) : DialZipUtils.zipManyPhotoDial(dial);
        // The zip step is expected to record its path on the dial; a false result or an empty path
        // deletes the folder and aborts the send.
        if (!zipped || dial.getZipFilePath() == null
                || dial.getZipFilePath().isEmpty()) {
            FileUtils.deleteDir(dialDir);
            ToastUtil.toastFail(R.string.photo_dial_send_fail, ToastUtil.LENGTH_SHORT);
            return;
        }
        // Set only after every local step succeeded, so those failures leave the user free to try
        // again.
        sending = true;
        ICloudApi.upLoadFile(this, 1, dial.getPhotoId() + ".zip", dial.getZipFilePath(),
                new OnUpLoadListener() {
                    @Override
                    public void onSuccess(String fileUrl) {
                        // The uploaded file's URL becomes the dial's source, which createDial
                        // sends to the server.
                        dial.setSource(fileUrl);
                        createDial(dial);
                    }

                    @Override
                    public void onFailure(String fileName, int statusCode, String errorDes) {
                        LogUtil.w(TAG, "upload " + fileName + " failed: " + statusCode + " " + errorDes);
                        onSendFailed();
                    }

                    @Override
                    public void onProgress(String fileName, double percent) {
                    }
                });
    }

    private void createDial(final DbPhotoDial dial) {
        AddDialToWatchBean bean = new AddDialToWatchBean(dial.getPhotoId(), dial.getName(),
                dial.getSource(), dial.getWatchId(), dial.getMobileId(), dial.getSalution());
        PhotoDialServiceImpl.getInstance(this).addPhotodial(bean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w(TAG, "createDiytheme failed: " + e);
                        onSendFailed();
                    }

                    @Override
                    public void onNext(String photoId) {
                        dial.setStatus(0);
                        dial.setCreateTime(System.currentTimeMillis());
                        // The dial is stored locally only after the server accepted it.
                        new PhotoDialDao(getApplicationContext()).insert(dial);
                        if (singlePhotoUri != null) {
                            setResult(RESULT_OK);
                            finish();
                            return;
                        }
                        Intent intent = new Intent(ManyPhotoEditActivity.this, PhotoDialNewActivity.class);
                        // CLEAR_TOP with SINGLE_TOP brings an existing PhotoDialNewActivity
                        // forward and closes the activities above it, instead of stacking a new
                        // copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    private void onSendFailed() {
        // Clearing the flag lets the user press send again.
        sending = false;
        ToastUtil.toastFail(R.string.photo_dial_send_fail, ToastUtil.LENGTH_SHORT);
    }

    @Override
    protected void releaseDialogs() {
    }
}
