package com.brirevan.watch.view.weichat.activity.mediabrowse;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.WeiChatModuleDatabaseHelper;
import com.brirevan.watch.view.LifeTestEnv;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.PhotoMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J19: a photo of the chat opens full screen among the chat's other photos, at the one tapped;
 * going back closes the browser.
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
    public void opensAtTheTappedPhotoAndBackClosesIt() throws Exception {
        ArrayList<ChatMsg> photos = new ArrayList<>();
        photos.add(photo("p1", 1000L));
        photos.add(photo("p2", 2000L));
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

        browser.onBackPressed();
        idle();
        assertTrue(browser.isFinishing());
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
