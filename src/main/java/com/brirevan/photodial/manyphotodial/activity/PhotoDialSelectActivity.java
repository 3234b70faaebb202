/*
 * Loads the device's external-storage image paths into a four-column grid adapter, which also
 * keeps the ticked paths. The grid's count starts after the dial's originSize photos, which come
 * in the intent. The activity gives the adapter's ticked paths back to its caller in two cases:
 * from its own done button, or when the preview answering request 100 reports completion. A
 * preview result without completion only copies the preview's ticks into the adapter, so the grid
 * shows the same ticks.
 */
package com.brirevan.photodial.manyphotodial.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.R;
import com.brirevan.photodial.manyphotodial.adapter.PhotoDialSelectAdapter;

import java.util.ArrayList;

/**
 * The album photos in a four-column grid (PhotoDialSelectAdapter) for a many-photo dial: tick up
 * to 6 with the dial's "originSize" photos, or tap one to preview (PhotoDialSelectPreviewActivity,
 * request 100). Done, or done in the preview, returns the ticked paths as "selectImages" with
 * RESULT_OK.
 */
public class PhotoDialSelectActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PhotoDialSelectActivity.class.getSimpleName();
    /**
     * The request code of the preview; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_PREVIEW = 100;

    private PhotoDialSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_dial_select);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_photo_dial_select);
        titleBarView.setTitleBarViewTitle(R.string.photo_dial_choose_album);
        titleBarView.setLeftOnClickListener(this);
        findViewById(R.id.tv_photo_dial_select_complete).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_photo_dial_select);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // queryAlbumPaths runs here on the main thread, before the adapter exists; originSize is 0
        // when the caller sends no such extra.
        adapter = new PhotoDialSelectAdapter(this, queryAlbumPaths(), null,
                getIntent().getIntExtra("originSize", 0));
        recyclerView.setAdapter(adapter);
    }

    /** The album's photo files, newest first. */
    private ArrayList<String> queryAlbumPaths() {
        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only the DATA column is asked for, so getString(0) below reads the file path of each
            // row.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // query may return null, and then the list stays empty instead of failing.
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            // A RuntimeException, such as a SecurityException without storage permission, is
            // logged, and the paths read up to then are returned.
            LogUtil.w(TAG, "queryAlbumPaths: " + e);
        } finally {
            // Closing in finally releases the cursor on the exception path as well.
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    private void finishWithSelection() {
        Intent data = new Intent();
        // The paths come from the adapter, so they include ticks made in the preview once
        // setSelectedPaths has copied them in.
        data.putStringArrayListExtra("selectImages", adapter.getSelectedPaths());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_photo_dial_select_complete) {
            finishWithSelection();
        } else if (id == R.id.iv_titleBarView_left || id == R.id.tv_titleBarView_left) {
            // The left title button finishes without setResult, so the caller gets the default
            // RESULT_CANCELED and no data.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is not RESULT_OK, or that has no data, leaves the grid's ticks as they
        // were.
        if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK && data != null) {
            adapter.setSelectedPaths(data.getStringArrayListExtra("selectImages"));
            // isComplete is true only when done was tapped in the preview; the grid then closes at
            // once and returns the ticks it just received.
            if (data.getBooleanExtra("isComplete", false)) {
                finishWithSelection();
            }
        }
    }

    /**
     * Nothing to release: the code shown here opens no dialogs.
     */
    @Override
    protected void releaseDialogs() {
    }
}
