/*
 * Lets the user adjust one photo of a multi-photo dial, with a time pendant sticker laid over it,
 * and returns the updated ManyPhotoBean to the caller. onCreate wires the views, then initData
 * reads the bean from the "manyPhotoBean" extra and loads its origin path into cutImageView. It
 * then copies that view's visual crop rect into stickerView and posts the pendant sticker.
 * Dragging the sticker shifts every pendant percent position held in dialSelectBean. Saving runs
 * on an io thread and writes a scaled background and a scaled preview into a per-id temp
 * directory. The clickAllowed flag keeps a second save from starting while one is still running.
 */
package com.brirevan.photodial.manyphotodial.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.PhotoDialConstant;
import com.brirevan.photodial.R;
import com.brirevan.photodial.bean.DialContent;
import com.brirevan.photodial.bean.DialSelectBean;
import com.brirevan.photodial.bean.PendantProperty;
import com.brirevan.photodial.dialmodify.widget.cutimageview.CutImageUtils;
import com.brirevan.photodial.dialmodify.widget.cutimageview.ModifyImageView;
import com.brirevan.photodial.dialmodify.widget.sticker.DrawableSticker;
import com.brirevan.photodial.dialmodify.widget.sticker.Sticker;
import com.brirevan.photodial.dialmodify.widget.sticker.StickerView;
import com.brirevan.photodial.manyphotodial.bean.ManyPhotoBean;
import com.brirevan.photodial.photodialutils.DialZipUtils;
import com.brirevan.photodial.photodialutils.PhotoUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoModifyNewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PhotoModifyNewActivity.class.getSimpleName();
    
    private TitleBarView titleBarView;
    private ModifyImageView cutImageView;
    private TextView saveTextView;

    private StickerView stickerView;
    /**
     * Built in the constructor, so it is never null. Its content's time, date and extra pendant
     * positions are shifted each time a sticker drag finishes.
     */
    private DialSelectBean dialSelectBean;

    private Uri sourceUri;

    /**
     * Cleared by save() before a save pipeline starts and set again in that pipeline's onCompleted
     * or onError, so repeated taps on Save start at most one pipeline at a time.
     */
    private boolean clickAllowed = true;
    /**
     * Read from the launching intent in initData. Its modify and preview paths are filled in after
     * a successful save, and it is sent back in both the save result and the delete result.
     */
    private ManyPhotoBean manyPhotoBean;

    public PhotoModifyNewActivity() {
        dialSelectBean = new DialSelectBean();
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_modify_new);
        initView();
        initData();
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.tbv_cut_image_title_content);
        cutImageView = (ModifyImageView) findViewById(R.id.civ_cut_image);
        stickerView = (StickerView) findViewById(R.id.sv_photo_modify);
        saveTextView = (TextView) findViewById(R.id.tv_save);

        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        cutImageView.setOnClickListener(this);
        stickerView.setOnClickListener(this);
        saveTextView.setOnClickListener(this);

        stickerView.setConstrained(true);
        stickerView.setShowIcons(true);
        // Only the drag callback changes state; the other callbacks just log.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                LogUtil.d(TAG, "onStickerAdded");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                LogUtil.d(TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                LogUtil.d(TAG, "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker,
                    float offsetPercentX, float offsetPercentY) {
                LogUtil.i(TAG, "onStickerDragFinished  -  "
                        + "offsetPercentX: " + offsetPercentX
                        + "  offsetPercentY : " + offsetPercentY);
                // Rounds each offset to two decimals before it is applied. For example, 0.1234
                // becomes round(12.34) = 12, which gives 0.12, and 0.125 becomes round(12.5) = 13,
                // which gives 0.13.
                float roundOffsetX = Math.round(offsetPercentX * 100) / 100f;
                float roundOffsetY = Math.round(offsetPercentY * 100) / 100f;
                DialContent dialContent = dialSelectBean.getContent();
                // The three pendant lists get the same shift, so pendants keep their places
                // relative to each other. A null list is skipped rather than failing.
                if (dialContent.getTimePropertyList() != null) {
                    for (PendantProperty pendantProperty :
                            dialContent.getTimePropertyList()) {
                        pendantProperty.setPercentX(pendantProperty.getPercentX()
                                + roundOffsetX);
                        pendantProperty.setPercentY(pendantProperty.getPercentY()
                                + roundOffsetY);
                    }
                }

                if (dialContent.getDatePropertyList() != null) {
                    for (PendantProperty pendantProperty :
                            dialContent.getDatePropertyList()) {
                        pendantProperty.setPercentX(pendantProperty.getPercentX()
                                + roundOffsetX);
                        pendantProperty.setPercentY(pendantProperty.getPercentY()
                                + roundOffsetY);
                    }
                }

                if (dialContent.getExtraProperties() != null) {
                    for (PendantProperty pendantProperty :
                            dialContent.getExtraProperties()) {
                        pendantProperty.setPercentX(pendantProperty.getPercentX()
                                + roundOffsetX);
                        pendantProperty.setPercentY(pendantProperty.getPercentY()
                                + roundOffsetY);
                    }
                }
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                LogUtil.d(TAG, "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                LogUtil.d(TAG, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                LogUtil.d(TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                LogUtil.d(TAG, "onDoubleTapped: double tap will be with two click");
            }
        });
    }

    /**
     * Chooses one of four drawables from two flags: Chinese language (zh-CN or zh-HK) and support
     * for the new photo dial preview. For example, zh-HK without support gives dial_ys_gz_zh, and
     * any other language without support keeps the default dial_ys_gz.
     */
    private void setTimePendant() {
        LogUtil.d(TAG, "setTimePendant");
        String dialLanguage = SystemLanguageUtil.getFinalLanguage(this);
        boolean langIsChinese = "zh-CN".equals(dialLanguage) || "zh-HK".equals(dialLanguage);
        boolean isSupport = FunSupportUtil.isSupportNewPhotoDialPreview(getApplicationContext());
        int drawableId = R.drawable.dial_ys_gz;
        if (langIsChinese && isSupport) {
            drawableId = R.drawable.dial_ys_gz_new_zh;
        } else if (langIsChinese && !isSupport) {
            drawableId = R.drawable.dial_ys_gz_zh;
        } else if (!langIsChinese && isSupport) {
            drawableId = R.drawable.dial_ys_gz_new;
        }

        DrawableSticker sticker = new DrawableSticker(
                ResUtil.getDrawable(this, drawableId));
        // The position is set before addSticker, so the sticker first appears at x 0 and y 0.57 in
        // the view's percent coordinates.
        stickerView.setStickerPercentPosition(sticker, 0, 0.57f);
        stickerView.addSticker(sticker);
    }

    /**
     * Creates TEMP_DIR and then TEMP_DIR/<id>/, then creates the two target files "all_background"
     * and "preview_main". All of this happens on the calling thread, before any bitmap work.
     */
    private void saveModifyImage() {
        LogUtil.d(TAG, "saveModifyImage");
        String dialId = manyPhotoBean.getId();
        DialZipUtils.createDirectory(PhotoDialConstant.TEMP_DIR);
        String dir = PhotoDialConstant.TEMP_DIR + dialId + File.separator;
        DialZipUtils.createDirectory(dir);

        final File modifyFile = DialZipUtils.createNewFile(dir + "all_background");
        final File previewFile = DialZipUtils.createNewFile(dir + "preview_main");

        final Uri modifyUri = Uri.fromFile(modifyFile);
        final Uri previewUri = Uri.fromFile(previewFile);
        // The body runs on Schedulers.io and the subscriber runs on the main thread. That is why
        // onNext can update the bean, set the result and finish the activity.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                boolean isSaveModify = false;
                boolean isSavePreview = false;
                Bitmap modifyBitmap = cutImageView.getCutBitmap();
                // I16 and I17 devices get 240x240 output; every other device gets 320x360. The
                // preview is scaled the same way below.
                if (FunSupportUtil.isI16(PhotoModifyNewActivity.this)
                        || FunSupportUtil.isI17(PhotoModifyNewActivity.this)) {
                    LogUtil.d(TAG, "is I16");
                    modifyBitmap = CutImageUtils.scaleBitmap(modifyBitmap, 240, 240);
                } else {
                    modifyBitmap = CutImageUtils.scaleBitmap(modifyBitmap, 320, 360);
                }

                // The crop is written only if scaling produced a bitmap, at quality 90. A null
                // bitmap leaves isSaveModify false, so no result is sent.
                if (modifyBitmap != null) {
                    isSaveModify = CutImageUtils.saveBitmap(PhotoModifyNewActivity.this,
                            modifyUri, modifyBitmap, 90);
                } else {
                    LogUtil.d(TAG, "modifyBitmap == null");
                }
                //剪切预览图
                Bitmap stickerBitmap = stickerView.createBitmap();
                Rect rect = new Rect();
                // If the crop rect is null, rect stays empty (0,0,0,0) and that empty rect is
                // passed to cropBitmap. round() turns the float rect into whole pixels.
                if (cutImageView.getVisualCropRect() != null)
                    cutImageView.getVisualCropRect().round(rect);
                Bitmap previewBitmap = CutImageUtils.cropBitmap(stickerBitmap, rect,
                        previewUri, 0, PhotoModifyNewActivity.this);

                if (FunSupportUtil.isI16(PhotoModifyNewActivity.this)
                        || FunSupportUtil.isI17(PhotoModifyNewActivity.this)) {
                    LogUtil.d(TAG, "is I16");
                    previewBitmap = CutImageUtils.scaleBitmap(previewBitmap, 240, 240);
                } else {
                    previewBitmap = CutImageUtils.scaleBitmap(previewBitmap, 320, 360);
                }
                if (previewBitmap != null) {
                    isSavePreview = CutImageUtils.saveBitmap(PhotoModifyNewActivity.this,
                            previewUri, previewBitmap, 90);
                } else {
                    LogUtil.d(TAG, "previewBitmap == null");
                }

                // onNext is emitted only when both files were saved. Otherwise only onCompleted
                // runs, which re-enables Save but leaves the activity open with no result set.
                if (isSaveModify && isSavePreview) {
                    subscriber.onNext(modifyBitmap);

                } else {
                    LogUtil.d(TAG, "isSaveModify == false");
                }

                // Reached after the body whether or not a save worked. An exception thrown in the
                // body goes to onError instead, which also restores clickAllowed.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        clickAllowed = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "onError" + e);
                        clickAllowed = true;
                    }

                    @Override
                    public void onNext(Object o) {
                        // Absolute paths of the files written above are stored on the bean, which
                        // is then sent back with RESULT_OK.
                        manyPhotoBean.setModifyPath(modifyFile.getAbsolutePath());
                        manyPhotoBean.setPreviewPath(previewFile.getAbsolutePath());
                        LogUtil.i(TAG, "onNext --> manyPhotoBean : " + String.valueOf(manyPhotoBean));
                        Intent intent = new Intent();
                        intent.putExtra("manyPhotoBean", manyPhotoBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * Without a bean or with an empty origin path, the activity finishes at once and no image is
     * loaded.
     */
    private void initData() {
        LogUtil.d(TAG, "initData");
        Intent intent = getIntent();
        manyPhotoBean = intent.getParcelableExtra("manyPhotoBean");
        if (manyPhotoBean != null && !TextUtils.isEmpty(manyPhotoBean.getOriginPath())) {
            sourceUri = Uri.fromFile(new File(manyPhotoBean.getOriginPath()));
            LogUtil.d(TAG, "initData sourceUri:" + sourceUri);
            // The image is initialised before setCropRectAndSetPendant, which reads the image's
            // visual crop rect.
            cutImageView.setSourceUri(sourceUri).self().init();
            setCropRectAndSetPendant();
        } else {
            LogUtil.i(TAG, "initData --> 待修改的图片不存在 ");
            finish();
        }
    }

    /**
     * Gives the sticker view the image's current crop frame, then queues the pendant. The same
     * step is repeated whenever a new source image is loaded.
     */
    private void setCropRectAndSetPendant() {
        LogUtil.d(TAG, "setCropRectAndSetPendant");
        stickerView.setCropRect(cutImageView.getVisualCropRect());
        initTimerPendant();
    }

    private void initTimerPendant() {
        // View.post puts the call on the UI thread's queue, so the sticker is added only after the
        // current onCreate or onActivityResult call has returned.
        stickerView.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "initTimerPendant");
                setTimePendant();
            }
        });
    }

    /**
     * Clicks on cutImageView and stickerView, which are also wired to this listener, fall through
     * to the final branch and are logged as errors.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_titleBarView_right) {
            // Sets clickAllowed before the delete dialog opens, so a later Save tap can go ahead
            // if the dialog is cancelled.
            clickAllowed = true;
            showDeleteConfirmDialog();
        } else if (id == R.id.tv_save) {
            LogUtil.d(TAG, "isClickAllow:" + clickAllowed);
            save();
        } else {
            LogUtil.e("error click!");
        }
    }

    private void save() {
        // A tap is ignored without any message while a save is running or while cutImageView does
        // not report its change as complete.
        if (clickAllowed && cutImageView.isChangeComplete()) {
            clickAllowed = false;
            saveModifyImage();
        }
    }

    /**
     * Cancel only closes the dialog. Confirm returns RESULT_OK with "isDelete" true and the
     * unchanged bean, then finishes.
     */
    private void showDeleteConfirmDialog() {
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(
                getString(R.string.photo_dial_delete_photo_title),
                getString(R.string.photo_dial_delete_photo_desc),
                getString(R.string.cancel), getString(R.string.confirm));
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
            @Override
            public void onRightClick(Dialog dialog, View view) {
                Intent intent = new Intent();
                intent.putExtra("isDelete", true);
                intent.putExtra("manyPhotoBean", manyPhotoBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(
                this, confirmBean, false));
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * Request 100 reloads from the fixed camera temp path, and only when the result is RESULT_OK.
     * Request 101 checks only that data is non-null and that a URI can be resolved from it.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        switch (requestCode) {
            case 100:
                LogUtil.d(TAG, "onActivityResult PHOTO_CHOOSE_CAMERA");
                if (resultCode == RESULT_OK) {
                    Uri uri = Uri.fromFile(new File(PhotoDialConstant.TAKE_PHOTO_TEMP_PATH));
                    cutImageView.setSourceUri(uri).self().init();
                    // Existing stickers are removed first because setCropRectAndSetPendant adds a
                    // new pendant, and without this the photo would carry two.
                    stickerView.removeAllStickers();
                    setCropRectAndSetPendant();
                } else {
                    LogUtil.d(TAG, "resultCode=" + resultCode);
                }
                break;
            case 101:
                LogUtil.d(TAG, "onActivityResult PHOTO_CHOOSE_GALLERY");
                if (data != null) {
                    Uri uri = PhotoUtil.resolveImageUri(data, this);
                    LogUtil.d(TAG, "onActivityResult PHOTO_CHOOSE_GALLERY uri:" + uri);
                    if (uri != null) {
                        cutImageView.setSourceUri(uri).self().init();
                        stickerView.removeAllStickers();
                        setCropRectAndSetPendant();
                    }
                } else {
                    LogUtil.d(TAG, "data == null");
                }
                break;
            default:
                LogUtil.d(TAG, "onActivityResult undefined");
                break;
        }
    }

}
