/*
 * Shows the photos of one album folder in a four-column grid. The folder list comes from the
 * shared DataHolder cache, or from an AlbumScanner scan on an IO thread when the cache is empty.
 * Back on the main thread, the folder at the intent's position is chosen, its name becomes the
 * title and its photos go to the adapter. Tapping a photo opens the preview screen. The title
 * bar's right button posts an event of type 1 and closes, and an incoming event of type 2 also
 * closes this screen.
 */
package com.brirevan.watch.view.account.bind;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.SizeConvertUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.account.bind.adapter.AlbumContentAdapter;
import com.brirevan.watch.view.account.bind.bean.AlbumFolder;
import com.brirevan.watch.view.account.bind.bean.AlbumImage;
import com.brirevan.watch.view.account.bind.impl.OnBindAlbumItemClickListener;
import com.brirevan.watch.view.account.bind.utils.AlbumScanner;
import com.brirevan.watch.view.account.bind.utils.BindAlbumEventBusData;
import com.brirevan.watch.view.account.bind.utils.DataHolder;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BindAlbumActivity extends BaseActivity {

    /**
     * Intent extra key holding the index of the folder to show; when it is absent the lookup
     * yields -1 and nothing is loaded.
     */
    public static final String ALBUM_FOLDER_POSITION = "BindAlbumActivity.album_folder_position";

    @Bind(R.id.titleBar_bind_album_top)
    TitleBarView titleBarBindAlbumTop;
    @Bind(R.id.rv_bind_album)
    RecyclerView bindAlbumRecyclerView;

    /**
     * Created in initView; the load callback in initData writes into it, so initView has to run
     * first.
     */
    private AlbumContentAdapter albumContentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_album);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The order matters: initData's callback uses the adapter and the title bar that initView
        // sets up.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so the getIntent call inside initData reads the
        // new folder position and not the one from the first launch.
        setIntent(intent);
        initData();
    }

    /**
     * Delivered on the main thread; null events and any type other than 2 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindAlbumEventBusData(BindAlbumEventBusData eventData) {
        if (eventData == null) {
            return;
        }
        int type = eventData.getType();
        if (type == 2) {
            finish();
        }
    }

    // Grid spacing: every item gets top/left spacing, the last row and last column also get the trailing side.
    private class MyItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Pixel sizes, already converted from dp by the caller.
         */
        private int horizontalSpacing = 0;
        private int verticalSpacing = 0;

        MyItemDecoration(int horizontalSpacing, int verticalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Assumes a GridLayoutManager; with any other layout manager this cast throws
            // ClassCastException.
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int sum = layoutManager.getItemCount();
            // Number of items in the last, possibly partial, row: 10 items in 4 spans gives
            // remainder 2, so only positions above 10-2-1=7, i.e. 8 and 9, count as the last row;
            // with 8 items the remainder is 0 and positions above 8-4-1=3, i.e. 4 to 7, do.
            int remainder = sum % layoutManager.getSpanCount();
            int itemPosition = parent.getChildAdapterPosition(view);
            if (layoutManager.getOrientation() == OrientationHelper.VERTICAL) {
                if ( (remainder == 0 && itemPosition > sum-layoutManager.getSpanCount()-1) ||
                        (remainder != 0 && itemPosition > sum-remainder-1) ) {
                    outRect.bottom = verticalSpacing;
                }
                if((itemPosition+1) % layoutManager.getSpanCount() == 0) {  //如果是最后一列，则需要绘制右边
                    outRect.right = horizontalSpacing;
                }
                // Leading edges are always set, so neighbours are separated by one spacing and
                // only the outer trailing edges need the extra checks above.
                outRect.top = verticalSpacing;
                outRect.left = horizontalSpacing;
            } else {
                // In horizontal orientation the same index tests pick out the last column of
                // spans, which gets right spacing, while the end of each span line gets bottom
                // spacing.
                if ( (remainder == 0 && itemPosition > sum-layoutManager.getSpanCount()-1) ||
                        (remainder != 0 && itemPosition > sum-remainder-1) ) {
                    outRect.right = horizontalSpacing;
                }
                if((itemPosition+1) % layoutManager.getSpanCount() == 0) {
                    outRect.bottom = verticalSpacing;
                }
                outRect.top = verticalSpacing;
                outRect.left = horizontalSpacing;
            }

        }
    }

    private void initData() {
        Observable.create(new Observable.OnSubscribe<List<AlbumFolder>>() {
            @Override
            public void call(Subscriber<? super List<AlbumFolder>> subscriber) {
                // Reuses the cached folder list and scans only when it is null or empty, off the
                // main thread because of subscribeOn(io).
                List<AlbumFolder> albumFolders = DataHolder.getInstance().getAlbumFolderList();
                if (albumFolders == null || albumFolders.size() == 0) {
                    albumFolders = AlbumScanner.getInstance().getAlbumFolders(BindAlbumActivity.this);
                }
                // Stores the list even when it came from the cache, so the holder always holds
                // what was emitted.
                DataHolder.getInstance().setAlbumFolderList(albumFolders);
                subscriber.onNext(albumFolders);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AlbumFolder>>() {
                    @Override
                    public void call(List<AlbumFolder> albumFolders) {
                        Intent intent = getIntent();
                        int position = intent.getIntExtra(ALBUM_FOLDER_POSITION, -1);
                        if (position != -1) {
                            // Records the chosen folder index in the shared holder before the
                            // folder is read.
                            DataHolder.getInstance().setAlbumFolderPosition(position);
                            // The position must be a valid index into the folder list.
                            AlbumFolder albumFolder = albumFolders.get(position);
                            titleBarBindAlbumTop.setTitleBarViewTitle(albumFolder.getName());

                            ArrayList<AlbumImage> albumImages = albumFolder.getPhotos();
                            // The toast only warns; the empty or null list still reaches the
                            // adapter below.
                            if(albumImages == null || albumImages.size()<= 0){
                                ToastUtil.toastNormal(R.string.bind_album_not_find_pictures, Toast.LENGTH_SHORT);
                            }
                            albumContentAdapter.setImages(albumImages);
                        }
                    }
                });
    }

    private void initView() {
        bindAlbumRecyclerView.setHasFixedSize(true);

        // Four columns; the decoration reads this span count when it computes the edges.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        bindAlbumRecyclerView.setLayoutManager(layoutManager);
        // Two dp of spacing in each direction, converted to pixels for the current screen.
        int paddingLeftAndRight = SizeConvertUtil.dpTopx(this, 2.0F);
        int paddingTopAndBottom = SizeConvertUtil.dpTopx(this, 2.0F);
        MyItemDecoration myItemDecoration = new MyItemDecoration(paddingLeftAndRight, paddingTopAndBottom);
        bindAlbumRecyclerView.addItemDecoration(myItemDecoration);

        albumContentAdapter = new AlbumContentAdapter(this);
        albumContentAdapter.setOnItemClickListener(new OnBindAlbumItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                openPreview(position);
            }
        });
        bindAlbumRecyclerView.setAdapter(albumContentAdapter);

        titleBarBindAlbumTop.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 is not handled here, but BindAlbumFolderActivity finishes on it, so both
                // screens close.
                EventBus.getDefault().post(new BindAlbumEventBusData(1));
                finish();
            }
        });
    }

    private void openPreview(int position) {
        Intent intent = new Intent(this, BindAlbumPreviewActivity.class);
        // The position is an index within the current folder's images.
        intent.putExtra("BindAlbumPreviewActivity.album_preview_position", position);
        startActivity(intent);
    }

    @Override
    protected void releaseDialogs() {

    }
}
