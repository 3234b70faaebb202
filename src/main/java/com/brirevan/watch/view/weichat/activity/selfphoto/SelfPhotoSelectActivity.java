/*
 * Lists the device's JPEG and PNG images in a four-column grid whose first cell opens the camera,
 * and passes the chosen photo path back to its own caller. onCreate binds the grid, adds the
 * scroll listener, creates the main-thread MyHandler and then starts loadPhotos. loadPhotos
 * queries the media store on an RxJava io thread and fills photoPaths. When the whole cursor has
 * been read, the worker posts MSG_PHOTOS_LOADED, and MyHandler builds the adapter on the main
 * thread. onDestroy clears pending messages and cancels the subscription, both keyed by TAG.
 */
package com.brirevan.watch.view.weichat.activity.selfphoto;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.activity.ChatActivity;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 选择照片页面
 */
public class SelfPhotoSelectActivity extends BaseActivity {
    /**
     * Also the key under which RxLifeManager binds and later cancels the load subscription, so
     * both calls must use this same value.
     */
    private static final String TAG = "SelfPhotoSelectActivity";

    /**
     * The only message MyHandler acts on; any other what value is just logged.
     */
    private static final int MSG_PHOTOS_LOADED = 1;
    RecyclerView photoRecyclerView;
    // 适配器
    private SelfPhotoSelectAdapter adapter;
    /**
     * Filled by the background query and given to the adapter as the same list object. It is
     * cleared before each read, so a repeated load does not append duplicates.
     */
    private List<String> photoPaths = new ArrayList<>();


    /**
     * Created in onCreate, so it delivers messages on the thread that runs onCreate.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_selete_photo);
        photoRecyclerView = (RecyclerView) findViewById(R.id.gv_chat_selete_photo);
        initListener();
        // Must exist before loadPhotos runs, because the worker posts to it as soon as the cursor
        // has been read.
        handler = new MyHandler(this);
        loadPhotos();
    }


    private void initListener() {
        // 滚动监听
        photoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    FrescoUtil.pause();
                } else {
                    FrescoUtil.resume();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != handler) {
            // Passing null drops every queued message, so a load that finishes after destruction
            // never touches the torn-down views.
            handler.removeCallbacksAndMessages(null);
        }
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    /**
     * 加载图片
     */
    private void loadPhotos() {
        // 外部存储不可用
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Without mounted external storage nothing is queried, and the grid stays without an
            // adapter.
            ToastUtil.toastNormal(R.string.baby_dialog_modifyhead_not_memory, ToastUtil.LENGTH_SHORT);
            return;
        }

        // 查询图片的地址
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // The query matches either MIME type through two placeholders and sorts by
                // modification date descending, so the newest images come first.
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();

                // 只查询jpeg和png的图片
                Cursor query =
                        mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");

                try {
                    // 清空图片
                    photoPaths.clear();
                    // A null cursor counts as no results and leaves photoPaths empty; the adapter
                    // then shows only the camera cell.
                    while (null != query && query.moveToNext()) {
                        // The DATA column holds the image's file path, which the adapter loads and
                        // later passes on to the send page.
                        String path = query.getString(query.getColumnIndex(MediaStore.Images.Media.DATA));

                        // 添加数据源
                        photoPaths.add(path);
                    }
                } finally {
                    // Closed in finally, so the cursor is released even if reading a row throws.
                    if (query != null) {
                        query.close();
                    }
                }
                // 发送消息，更新Adapter
                handler.sendEmptyMessage(MSG_PHOTOS_LOADED);
                // The message is posted only after the whole cursor has been read; if reading
                // throws, nothing is posted and the grid is never filled.
                subscriber.onCompleted();
            }
        }).compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the user sees no message.
                        LogUtil.w(TAG, "loadPhotos: " + e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }

    /**
     * Flattens every list in the map into one list, in the HashMap's unspecified iteration order.
     * An empty map gives null, not an empty list.
     */
    private List<String> mergeValues(HashMap<String, List<String>> mGruopMap) {
        if (mGruopMap.size() == 0) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : mGruopMap.entrySet()) {
            list.addAll(entry.getValue());
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child result carrying RESULT_PHOTO is relayed unchanged: its photoPath extra is
        // copied into a new Intent returned to this page's caller, and then this page closes.
        if (ChatActivity.RESULT_PHOTO == resultCode) {
            String photoPath = data.getStringExtra("photoPath");
            LogUtil.d(TAG, "onActivityResult: " + photoPath);
            Intent intent = new Intent();
            intent.putExtra("photoPath", photoPath);
            setResult(ChatActivity.RESULT_PHOTO, intent);
            finish();
        }
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a destroyed activity
     * reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SelfPhotoSelectActivity> activityReference;

        public MyHandler(SelfPhotoSelectActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected; the message is then dropped.
            SelfPhotoSelectActivity activity = activityReference.get();
            if (null == activity) {
                LogUtil.i(TAG, "now SelfPhotoSelectActivity is null!");
                return;
            }
            switch (msg.what) {
                case MSG_PHOTOS_LOADED:
                    // The adapter wraps the same photoPaths list that the worker filled, and the
                    // GridLayoutManager puts four cells in each row.
                    activity.adapter = new SelfPhotoSelectAdapter(activity, activity.photoPaths);
                    // 设置适配器
                    activity.photoRecyclerView.setAdapter(activity.adapter);
                    // 设置一排的条目数
                    activity.photoRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
                    break;
                default:
                    LogUtil.w(TAG, "handleMessage: no respnose msg");
                    break;
            }
        }
    }
}
