/*
 * Lists album folders vertically, and on creation at once opens folder 0 in BindAlbumActivity on
 * top of itself. initData scans all folders on an IO thread and caches them in DataHolder. Each
 * onResume reads that cache, or scans when it is empty, and hands the list to the adapter. Tapping
 * a folder opens it, and an event of type 1 or 2 closes this screen.
 */
package com.brirevan.watch.view.account.bind;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;
import com.brirevan.watch.view.account.bind.adapter.AlbumFolderAdapter;
import com.brirevan.watch.view.account.bind.bean.AlbumFolder;
import com.brirevan.watch.view.account.bind.impl.OnBindAlbumItemClickListener;
import com.brirevan.watch.view.account.bind.utils.AlbumScanner;
import com.brirevan.watch.view.account.bind.utils.BindAlbumEventBusData;
import com.brirevan.watch.view.account.bind.utils.DataHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BindAlbumFolderActivity extends BaseActivity {
  @Bind(R.id.titleBar_bind_album_folder_top) TitleBarView titleBarBindAlbumFolderTop;
  @Bind(R.id.rv_bind_album_folder) RecyclerView bindAlbumFolderRecyclerView;

  private AlbumFolderAdapter albumFolderAdapter;

  private List<AlbumFolder> albumFolders;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bind_album_folder);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    initView();
    initData();
    // Opens the first folder before either load finishes; BindAlbumActivity scans on its own when
    // the cache is still empty.
    int position = 0;
    openAlbum(position);
  }

  @Override protected void onResume() {
    super.onResume();
    // Runs every time the screen returns, so coming back from a folder reuses the cache instead of
    // scanning again.
    Observable.create(new Observable.OnSubscribe<List<AlbumFolder>>() {
      @Override public void call(Subscriber<? super List<AlbumFolder>> subscriber) {
        List<AlbumFolder> albumFolders = DataHolder.getInstance().getAlbumFolderList();
        if (albumFolders == null || albumFolders.size() == 0) {
          albumFolders = AlbumScanner.getInstance().getAlbumFolders(BindAlbumFolderActivity.this);
        }
        DataHolder.getInstance().setAlbumFolderList(albumFolders);
        subscriber.onNext(albumFolders);
        subscriber.onCompleted();
      }
    })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<List<AlbumFolder>>() {
          @Override public void call(List<AlbumFolder> albumFolders) {
            BindAlbumFolderActivity.this.albumFolders = albumFolders;
            albumFolderAdapter.setFolders(BindAlbumFolderActivity.this.albumFolders);
          }
        });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBindAlbumEventBusData(BindAlbumEventBusData eventData) {
    if (eventData == null) {
      return;
    }
    int type = eventData.getType();
    // Both types close the screen; type 1 comes from BindAlbumActivity's right button.
    switch (type) {
      case 1:
        finish();
        break;
      case 2:
        finish();
        break;
    }
  }

  private void initView() {
    bindAlbumFolderRecyclerView.setHasFixedSize(true);
    bindAlbumFolderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    albumFolderAdapter = new AlbumFolderAdapter(this);
    albumFolderAdapter.setOnItemClickListener(new OnBindAlbumItemClickListener() {
      @Override public void onItemClick(View v, int position) {
        openAlbum(position);
      }
    });
    bindAlbumFolderRecyclerView.setAdapter(albumFolderAdapter);

    // Closes only this screen and posts no event.
    titleBarBindAlbumFolderTop.setRightOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  private void initData() {
    Observable.create(new Observable.OnSubscribe<List<AlbumFolder>>() {
      @Override public void call(Subscriber<? super List<AlbumFolder>> subscriber) {
        // Always scans, even when the cache is already filled.
        subscriber.onNext(AlbumScanner.getInstance().getAlbumFolders(BindAlbumFolderActivity.this));
        subscriber.onCompleted();
      }
    })
        .map(new Func1<List<AlbumFolder>, Void>() {
          @Override public Void call(List<AlbumFolder> albumFolders) {
            DataHolder.getInstance().setAlbumFolderList(albumFolders);
            return null;
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Void>() {
          @Override public void call(Void param) {

          }
        });
  }

  /**
   * The position is an index into the DataHolder folder list, which BindAlbumActivity reads.
   */
  public void openAlbum(int position) {
    Intent intent = new Intent(this, BindAlbumActivity.class);
    intent.putExtra(BindAlbumActivity.ALBUM_FOLDER_POSITION, position);
    startActivity(intent);
  }

  @Override protected void releaseDialogs() {

  }
}
