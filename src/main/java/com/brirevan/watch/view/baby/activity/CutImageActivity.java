/*
 * Screen that crops an image and returns the result to its caller. initData reads a source URI, a
 * destination URI and a save quality from the launching Intent, then loads the source into
 * CutImageView. Confirming crops a 500 by 500 bitmap on an io thread, saves it to the destination,
 * and on success finishes with RESULT_OK and the destination URI. Cancelling finishes with
 * RESULT_CANCELED and an empty Intent.
 */
package com.brirevan.watch.view.baby.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.cutimageview.CutImageUtils;
import com.brirevan.watch.view.widget.cutimageview.CutImageView;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 剪切图片
 */
public class CutImageActivity extends BaseActivity {
    private static final String TAG = "CutImageActivity";

    @Bind(R.id.iv_cut_image)
    CutImageView cutImageView;

    @Bind(R.id.tbv_cut_image_title_content)
    TitleBarView cutImageTitle;

    private Uri sourceUri;
    private Uri saveUri;
    /**
     * Replaced in initData by the "quality" extra, which falls back to the same 90.
     */
    private int quality = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_image);
        // Binding must precede initData, because initData configures cutImageView.
        ButterKnife.bind(this);

        initData();
    }

    @Override
    protected void releaseDialogs() {

    }

    @OnClick({R.id.tv_titleBarView_left, R.id.tv_titleBarView_right})
    protected void onClick(View view){
        switch(view.getId()){
            case R.id.tv_titleBarView_left:
                //取消
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();

                break;
            case R.id.tv_titleBarView_right:
                //确认
                if(!BusinessUtil.isFastDoubleClick(2000)){
                    saveCutImage();
                }

                break;
        }
    }

    /**
     * 保存切片信息
     */
    private void saveCutImage(){
        // subscribeOn moves this body onto an io thread, and observeOn delivers onNext and onError
        // back on the main thread, where setResult and finish run.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                LogUtil.e(TAG, "Call is invoked ");

                // The crop is requested at 500 by 500 regardless of the source size.
                Bitmap bitmap = cutImageView.getCroppedBitmap(500, 500);
                if (bitmap != null) {
                    boolean isSave = CutImageUtils.saveBitmap(CutImageActivity.this, saveUri, bitmap, quality);
                    if (isSave) {
                        LogUtil.d(TAG, "isSave == true");
                        // A bitmap is emitted only after a successful save. A failed save only
                        // logs and completes, so the screen stays open with no result set.
                        subscriber.onNext(bitmap);
                    } else {
                        LogUtil.e(TAG, "isSave == false");
                    }
                } else {
                    LogUtil.e(TAG, "bitmap == null");
                    // With no crop available the screen shows a warning and closes from inside the
                    // subscription, without setting a result.
                    ToastUtil.toastFail(getString(R.string.cut_imagr_waring), ToastUtil.LENGTH_SHORT);
                    CutImageActivity.this.finish();
                }
                // Completion is sent on every branch, so the subscriber's empty onCompleted ends
                // each path.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                // The error path closes without calling setResult, so the caller receives
                // RESULT_CANCELED, the Android default.
                LogUtil.e(TAG, "bitmap == null error: " + throwable);
                ToastUtil.toastFail(getString(R.string.cut_imagr_waring), ToastUtil.LENGTH_SHORT);
                CutImageActivity.this.finish();
            }

            @Override
            public void onNext(Bitmap bitmap) {
                LogUtil.e(TAG, "cutBitmap finish onNext ");
                Intent intent = new Intent();
                // The caller reads the cropped image from saveUri, the destination it passed in;
                // the bitmap itself is not returned.
                intent.setData(saveUri);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 读取传入参数并初始化裁剪视图
     */
    private void initData(){
        Intent intent = getIntent();
        // The extras are looked up under the keys "SourceUri" and "SaveUri", which launching code
        // must use exactly.
        sourceUri = Uri.parse(intent.getStringExtra("SourceUri"));
        saveUri = Uri.parse(intent.getStringExtra("SaveUri"));
        quality = intent.getIntExtra("quality", 90);
        if (sourceUri == null) {
            return;
        }
        if (null == saveUri) {
            return;
        }
        // The crop view is configured only when both URIs are non-null: set the source, build the
        // config, then init.
        cutImageView.setImageUri(sourceUri)
                    .buildConfig()
                    .init();
    }

}
