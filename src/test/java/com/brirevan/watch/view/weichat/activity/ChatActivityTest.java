package com.brirevan.watch.view.weichat.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevan.component.api.imphone.IImPhoneService;
import com.brirevan.component.api.imphone.IImPhoneReceiverService;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.ImPhoneReceiverServiceImpl;
import com.brirevan.watch.WatchSystemService;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.serviceimpl.ImPhoneServiceImpl;
import com.brirevan.im.core.common.request.MsgType;
import com.brirevan.im.phone.IMPhone;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.WeiChatModuleDatabaseHelper;
import com.brirevan.watch.dao.account.mobile.MobileAccountDao;
import com.brirevan.watch.dao.account.mobilewatch.dao.MobileWatchDao;
import com.brirevan.watch.view.LifeTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.im.ImServer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17: the family chat with the watch. Messages go through the IM stand-in: one typed and sent on
 * the chat screen reaches the watch's mailbox and shows in the list; one the watch sends shows too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XtcApplication.class)
public class ChatActivityTest extends LifeTestEnv {

    private static final long FAMILY_DIALOG = 7001;

    private ImServer im;
    private long phoneIm;
    private long watchIm;

    @Before
    public void startIm() throws Exception {
        // as CommonBiz opens the chat database at start
        WeiChatModuleDatabaseHelper.getInstance().createDatabase(app, false);
        im = new ImServer().start();
        phoneIm = im.accountId(ME);
        watchIm = im.accountId(WATCH_ID);
        im.addDialog(FAMILY_DIALOG, phoneIm, watchIm);

        me.setImDialogIds("{\"imAccountId\":" + phoneIm + "}");
        new MobileAccountDao(app).deleteAccounts();
        new MobileAccountDao(app).create(me);
        relation.setImDialogIds("{\"imAccountId\":" + watchIm + ",\"familyChatDialogId\":" + FAMILY_DIALOG + "}");
        new MobileWatchDao(app).updateByMobileIdAndWatchId(relation);

        ImPhoneServiceImpl imService = new ImPhoneServiceImpl();
        imService.initCore(app);
        Router.registerService(IImPhoneService.class, imService);
        // as the app's start does: IM pushes go to the watch service
        Router.registerService(IImPhoneReceiverService.class, new ImPhoneReceiverServiceImpl());
        WatchSystemService.registerImListener(app);
        IMPhone.getInstance(app).init("127.0.0.1", "127.0.0.1", im.getPort());
        IMPhone.getInstance(app).setAccountOnline(ME, "token-1");
        waitFor(() -> IMPhone.getInstance(app).getCurrentAccountInfo() != null
                && IMPhone.getInstance(app).getCurrentAccountInfo().getImAccountId() == phoneIm);
    }

    @After
    public void stopIm() {
        IMPhone.getInstance(app).destroy();
        im.stop();
        WeiChatModuleDatabaseHelper.getInstance().getDatabase().close();
        SqlDatabaseManager.getInstance().unregisterDatabase(WeiChatModuleDatabaseHelper.TABLE_NAME);
    }

    @Test
    public void sendsATextToTheFamilyChat() throws Exception {
        // as the chat notification opens it (NotificationReceiver)
        Intent start = new Intent(app, ChatActivity.class).putExtra("dialogId", FAMILY_DIALOG)
                .putExtra("watchId", WATCH_ID).putExtra("chatMode", 4);
        ChatActivity chat = open(ChatActivity.class, start);
        EditText input = (EditText) chat.findViewById(R.id.et_chat_text_content);
        input.setText("dinner is ready");
        chat.findViewById(R.id.tv_chat_text_send).performClick();

        waitFor(() -> !im.messagesFor(watchIm).isEmpty());
        ImServer.StoredMessage atWatch = im.messagesFor(watchIm).get(0);
        assertEquals(phoneIm, atWatch.senderId);
        assertTrue(atWatch.text().contains("\"text\":\"dinner is ready\""));
        // on screen: the sent message is the last row of the chat list
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.rv_chat_msg_chat);
        waitFor(() -> shownTexts(list).contains("dinner is ready"));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void showsAMessageTheWatchSends() throws Exception {
        Intent start = new Intent(app, ChatActivity.class).putExtra("dialogId", FAMILY_DIALOG)
                .putExtra("watchId", WATCH_ID).putExtra("chatMode", 4);
        ChatActivity chat = open(ChatActivity.class, start);
        im.sendAs(watchIm, FAMILY_DIALOG, MsgType.TEXT, 0, "{\"text\":\"pick me up at five\",\"content\":\"pick me up at five\"}".getBytes());
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.rv_chat_msg_chat);
        waitFor(() -> {
            runStartedServices();
            return shownTexts(list).contains("pick me up at five");
        });
    }

    /** Runs the services the app started (the host's part: Android would start them). */
    private void runStartedServices() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (WatchSystemService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(WatchSystemService.class, started).create().startCommand(0, 1);
            }
        }
    }

    /** The texts the chat list shows. */
    private static List<String> shownTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        collectTexts(list, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
