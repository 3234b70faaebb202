package com.brirevan.watch.view.weichat.activity.mediabrowse;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobile.MobileAccountDao;
import com.brirevan.watch.net.watch.bean.weichat.CloudFileResource;
import com.brirevan.watch.dao.WeiChatModuleDatabaseHelper;
import com.brirevan.watch.view.AccountTestSupport;
import com.brirevan.watch.view.LifeTestEnv;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.PhotoMsg;
import com.brirevan.watch.view.weichat.bean.VideoMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A photo of the chat opens full screen among the chat's other photos, at the one tapped;
 * "Save" puts the parent's own photo into the album; going back closes the browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMediaBrowseTest extends LifeTestEnv {

    @Before
    public void openChatDatabase() {
        // as CommonBiz opens the chat database at start
        WeiChatModuleDatabaseHelper.getInstance().createDatabase(app, false);
    }

    @After
    public void closeChatDatabase() {
        WeiChatModuleDatabaseHelper.getInstance().getDatabase().close();
        SqlDatabaseManager.getInstance().unregisterDatabase(WeiChatModuleDatabaseHelper.TABLE_NAME);
    }

    @Test
    public void opensAtTheTappedPhotoSavesItAndBackClosesIt() throws Exception {
        ArrayList<ChatMsg> photos = new ArrayList<>();
        photos.add(photo("p1", 1000L));
        PhotoMsg own = photo("p2", 2000L);
        // the parent's own photo, kept where the chat put it when it was sent
        File sent = new File(app.getCacheDir(), "sent.jpg");
        try (FileOutputStream out = new FileOutputStream(sent)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        own.setLocalPhotoPath(sent.getAbsolutePath());
        photos.add(own);
        // as ChatMediaBrowseActivity.start builds it from the chat list
        Intent start = new Intent(app, ChatMediaBrowseActivity.class)
                .putExtra(ChatMediaBrowseActivity.MSG_ID, "p2")
                .putExtra(ChatMediaBrowseActivity.KEY_CHAT_DIALOG_ID, 7001L)
                .putParcelableArrayListExtra(ChatMediaBrowseActivity.KEY_MEDIA_BROWSE_LOAD_CHAT_LIST, photos);
        ChatMediaBrowseActivity browser = open(ChatMediaBrowseActivity.class, start);

        RecyclerView pages = (RecyclerView) browser.findViewById(R.id.rv_media_browse);
        assertEquals(2, pages.getAdapter().getItemCount());
        ChatMediaBrowseAdapter adapter = (ChatMediaBrowseAdapter) pages.getAdapter();
        assertEquals("p1", adapter.getItem(0).getMsgId());
        assertEquals("p2", adapter.getItem(1).getMsgId());
        assertEquals(1, ((android.support.v7.widget.LinearLayoutManager) pages.getLayoutManager())
                .findFirstVisibleItemPosition());

        AccountTestSupport.labelled(browser, app.getString(R.string.save)).performClick();
        waitFor(() -> app.getString(R.string.save_self_photo_success).equals(lastToast()));
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_p2.jpg");
        assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(album.toPath()));

        browser.onBackPressed();
        idle();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aSaveThatFailedSavesThePhotoWhenTappedAgain() throws Exception {
        PhotoMsg own = photo("p3", 3000L);
        // the parent's own photo, its file not yet where the chat keeps it: the first save fails
        File sent = new File(app.getCacheDir(), "later.jpg");
        own.setLocalPhotoPath(sent.getAbsolutePath());
        CloudFileResource source = new CloudFileResource();
        source.setDownloadUrl("http://cloud.invalid/p3.jpg");
        own.setSource(source);
        ArrayList<ChatMsg> photos = new ArrayList<>();
        photos.add(own);
        Intent start = new Intent(app, ChatMediaBrowseActivity.class)
                .putExtra(ChatMediaBrowseActivity.MSG_ID, "p3")
                .putExtra(ChatMediaBrowseActivity.KEY_CHAT_DIALOG_ID, 7001L)
                .putParcelableArrayListExtra(ChatMediaBrowseActivity.KEY_MEDIA_BROWSE_LOAD_CHAT_LIST, photos);
        ChatMediaBrowseActivity browser = open(ChatMediaBrowseActivity.class, start);
        AccountTestSupport.labelled(browser, app.getString(R.string.save)).performClick();
        waitFor(() -> app.getString(R.string.save_self_photo_fail).equals(lastToast()));

        // the photo is there now: a second tap puts it into the album
        try (FileOutputStream out = new FileOutputStream(sent)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AccountTestSupport.labelled(browser, app.getString(R.string.save)).performClick();
        waitFor(() -> app.getString(R.string.save_self_photo_success).equals(lastToast()));
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_p3.jpg");
        assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(album.toPath()));
    }

    @Test
    public void aVideoOpensAtItsPageWithItsLength() throws Exception {
        ActivityController<ChatMediaBrowseActivity> browser = browseVideo();
        assertTrue(AccountTestSupport.labelled(browser.get(), "3 seconds").isShown());
    }

    @Test
    public void aVideoComingBackAfterTheBrowserStoppedIsCheckedOnce() throws Exception {
        ActivityController<ChatMediaBrowseActivity> browser = browseVideo();
        int before = downloadUrlRequests();

        // the parent leaves the browser and comes back to it
        browser.pause().stop().restart().start().resume();
        waitFor(() -> downloadUrlRequests() > before);
        Thread.sleep(500);
        assertEquals(before + 1, downloadUrlRequests());
    }

    /** Opens the watch's video of 3 s, its download address out of date: each check asks for a new one. */
    private ActivityController<ChatMediaBrowseActivity> browseVideo() {
        me.setImDialogIds("{\"imAccountId\":2001}");
        new MobileAccountDao(app).update(me);
        VideoMsg video = new VideoMsg();
        video.setMsgId("v1");
        video.setMsgType(5);
        video.setDialogId(7001L);
        video.setImAccountId(3001L);
        video.setCreateTime(1000L);
        video.setInsertTime(System.currentTimeMillis());
        video.setVideoLength(3000L);
        CloudFileResource source = new CloudFileResource();
        source.setKey("chat/video/v1.mp4");
        source.setDownloadUrl("http://cloud.invalid/v1.mp4");
        video.setSource(source);
        ArrayList<ChatMsg> videos = new ArrayList<>();
        videos.add(video);
        Intent start = new Intent(app, ChatMediaBrowseActivity.class)
                .putExtra(ChatMediaBrowseActivity.MSG_ID, "v1")
                .putExtra(ChatMediaBrowseActivity.KEY_CHAT_DIALOG_ID, 7001L)
                .putParcelableArrayListExtra(ChatMediaBrowseActivity.KEY_MEDIA_BROWSE_LOAD_CHAT_LIST, videos);
        ActivityController<ChatMediaBrowseActivity> browser =
                Robolectric.buildActivity(ChatMediaBrowseActivity.class, start).setup();
        idle();
        return browser;
    }

    private int downloadUrlRequests() {
        int count = 0;
        for (standin.backend.Call call : backend.requests()) {
            if (call.path().equals("/token/download/v2")) {
                count++;
            }
        }
        return count;
    }

    private static PhotoMsg photo(String msgId, long createTime) {
        PhotoMsg photo = new PhotoMsg();
        photo.setMsgId(msgId);
        photo.setMsgType(6);
        photo.setDialogId(7001L);
        photo.setCreateTime(createTime);
        return photo;
    }
}
