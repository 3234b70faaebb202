/*
 * Shows the paths passed in "images" in a pager that starts at "position", with a tick button for
 * the page shown and a horizontal strip of the ticked photos. selectImages is the one list shared
 * by the strip adapter and the tick logic. toggleCurrent changes it in place, and showCheckState
 * redraws both the tick and the strip's highlight, as it also does on every page change. Every
 * exit (back, the title's left button, or done) returns the list with RESULT_OK, so the caller
 * always gets the latest ticks; only done sets isComplete.
 */
package com.brirevan.photodial.manyphotodial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.photodial.R;
import com.brirevan.photodial.manyphotodial.adapter.PhotoPreviewAdapter;
import com.brirevan.photodial.manyphotodial.adapter.PhotoPreviewThumbAdapter;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;

/**
 * Full-size preview of the album photos from PhotoDialSelectAdapter: swipe through "images"
 * starting at "position", tick or untick the one shown (at most 6 with the dial's "originSize"
 * photos), and jump to a ticked one from the strip below. The ticked paths go back as
 * "selectImages" with RESULT_OK ("isComplete" true when the user tapped done).
 */
public class PhotoDialSelectPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The cap on the dial's photos in total: those it already holds (originSize) plus those ticked
     * here.
     */
    private static final int MAX_PHOTO_COUNT = 6;

    private ViewPager viewPager;
    private TextView checkView;
    private PhotoPreviewThumbAdapter thumbAdapter;
    /**
     * Every photo the pager shows; an index here is a pager position.
     */
    private ArrayList<String> images;
    /**
     * The ticked paths in tick order. thumbAdapter holds this same list, so edits show in the
     * strip after refresh.
     */
    private ArrayList<String> selectImages;
    private int originSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_dial_select_preview);
        Intent intent = getIntent();
        images = intent.getStringArrayListExtra("images");
        selectImages = intent.getStringArrayListExtra("selectImages");
        // Null extras become empty lists, so indexOf, contains and size below never meet null.
        if (images == null) {
            images = new ArrayList<>();
        }
        if (selectImages == null) {
            selectImages = new ArrayList<>();
        }
        originSize = intent.getIntExtra("originSize", 0);

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_photo_select_preview);
        titleBarView.setLeftOnClickListener(this);
        checkView = (TextView) findViewById(R.id.tv_check);
        checkView.setOnClickListener(this);
        findViewById(R.id.tv_complete).setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.vp_photo_preview);
        viewPager.setAdapter(new PhotoPreviewAdapter(images, this));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCheckState();
            }
        });

        RecyclerView thumbView = (RecyclerView) findViewById(R.id.rv_photo_preview_thumb);
        thumbView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbAdapter = new PhotoPreviewThumbAdapter(selectImages, new PhotoPreviewThumbAdapter.OnClickListener() {
            @Override
            public void onPhotoClick(int i) {
                // The strip's index i becomes a path and then that path's pager position; indexOf
                // gives -1 when the path is not in images, and then the pager does not move.
                int position = images.indexOf(selectImages.get(i));
                if (position >= 0) {
                    viewPager.setCurrentItem(position, false);
                }
            }
        });
        thumbView.setAdapter(thumbAdapter);

        // thumbAdapter must already exist here, because setCurrentItem can fire onPageSelected,
        // which calls showCheckState and uses it.
        int position = intent.getIntExtra("position", 0);
        // Position 0 is already current, and values out of range are ignored, so the pager then
        // starts on the first photo.
        if (position > 0 && position < images.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // Needed for the first page too: when the pager stays at 0, no page change fires.
        showCheckState();
    }

    private String currentPath() {
        int position = viewPager.getCurrentItem();
        // Null when images is empty, since getCurrentItem is then 0 and no element 0 exists.
        return position < images.size() ? images.get(position) : null;
    }

    /** The tick shows the photo's number among the dial's photos, as in the album grid. */
    private void showCheckState() {
        String path = currentPath();
        // index is the photo's place in tick order, or -1 when it is unticked or there is no
        // photo.
        int index = path == null ? -1 : selectImages.indexOf(path);
        if (index >= 0) {
            checkView.setBackgroundResource(R.drawable.ic_photo_selected);
            // For example, with originSize 2 and the shown photo ticked second (index 1), the tick
            // reads 2 + 1 + 1 = 4.
            checkView.setText(String.valueOf(originSize + index + 1));
        } else {
            checkView.setBackgroundResource(R.drawable.ic_photo_unselected);
            checkView.setText(null);
        }
        thumbAdapter.setSelectedPosition(index);
        thumbAdapter.refresh();
    }

    private void toggleCurrent() {
        String path = currentPath();
        if (path == null) {
            return;
        }
        // Unticking is always allowed, even at the cap; later ticks then move down one place, and
        // so do their numbers.
        if (selectImages.contains(path)) {
            selectImages.remove(path);
        } else if (originSize + selectImages.size() >= MAX_PHOTO_COUNT) {
            ToastUtil.toastNormal(String.format(getString(R.string.photo_dial_select_limit_desc),
                    String.valueOf(MAX_PHOTO_COUNT)), ToastUtil.LENGTH_SHORT);
            return;
        } else {
            selectImages.add(path);
        }
        // Runs only after a real add or remove; the refused case returned above without a redraw.
        showCheckState();
    }

    private void finishWithSelection(boolean complete) {
        Intent data = new Intent();
        // This is the same list object the strip adapter holds, with every tick and untick made
        // here.
        data.putStringArrayListExtra("selectImages", selectImages);
        data.putExtra("isComplete", complete);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back also returns RESULT_OK with the ticks, so leaving the preview never drops changes
        // made in it.
        finishWithSelection(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_check) {
            toggleCurrent();
        } else if (id == R.id.tv_complete) {
            finishWithSelection(true);
        } else if (id == R.id.iv_titleBarView_left || id == R.id.tv_titleBarView_left) {
            finishWithSelection(false);
        }
    }

    /**
     * Nothing to release: the code shown here opens no dialogs.
     */
    @Override
    protected void releaseDialogs() {
    }
}
