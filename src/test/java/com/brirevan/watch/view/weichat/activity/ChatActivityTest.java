package com.brirevan.watch.view.weichat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.imphone.IImPhoneService;
import com.brirevan.component.api.system.ISystemTimeService;
import com.brirevan.common.net.DomainManager;
import com.brirevan.component.api.imphone.IImPhoneReceiverService;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.ImPhoneReceiverServiceImpl;
import com.brirevan.watch.AppStart;
import com.brirevan.watch.WatchSystemService;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.serviceimpl.ImPhoneServiceImpl;
import com.brirevan.im.core.common.request.MsgType;
import com.brirevan.im.core.push.store.DBHelper;
import com.brirevan.im.core.push.store.dao.DetectInfoDao;
import com.brirevan.im.core.push.store.dao.ServerConfigDao;
import com.brirevan.im.core.common.manager.ManagerFactory;
import com.brirevan.im.phone.IMPhone;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.WeiChatModuleDatabaseHelper;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.HttpInit;
import com.brirevan.watch.net.watch.bean.account.InitData;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.service.weichat.impl.ChatFileDescServiceImpl;
import com.brirevan.watch.dao.dialog.ChatLocalFileDescDao;
import com.brirevan.watch.dao.account.mobile.MobileAccountDao;
import com.brirevan.watch.dao.account.mobilewatch.dao.MobileWatchDao;
import com.brirevan.watch.view.LifeTestEnv;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.view.weichat.activity.member.FamilyActivity;
import com.brirevan.watch.view.weichat.bean.ChatLocationMsg;
import com.brirevan.watch.view.weichat.business.ImageUtil;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatStrategyManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.StrategyChatLocationTypeMsg;
import com.brirevan.watch.view.weichat.manager.ReceivedMsgManager;
import com.brirevan.watch.view.weichat.manager.ShadowAutoZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import javax.imageio.ImageIO;

import rx.Scheduler;
import rx.Subscription;
import rx.plugins.RxJavaHooks;

import standin.backend.endpoints.ChatEndpoints;
import standin.cloud.CloudServer;
import standin.im.ImServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The family chat with the watch, with the IM accounts and family chat the backend stand-in
 * hands out. Messages go through the IM stand-in: one typed and sent on the chat screen reaches the
 * watch's mailbox and shows in the list, and the watch's read receipt marks it read; one the watch
 * sends shows too, and its unread count on the Chat tab clears when the chat closes.
 * A photo goes to the cloud storage stand-in and its address to the watch, with a text naming
 * its sender for watches that cannot show it (so does a shared location). Voice needs native
 * codecs that cannot load here: holding to talk then fails on the code's own error path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XtcApplication.class, shadows = ShadowAutoZone.class,
        instrumentedPackages = "com.qiniu.android.common")
public class ChatActivityTest extends LifeTestEnv {

    private ImServer im;
    private long phoneIm;
    private long watchIm;
    private long familyDialog;

    @Before
    public void startIm() throws Exception {
        // as CommonBiz opens the chat database at start
        WeiChatModuleDatabaseHelper.getInstance().createDatabase(app, false);
        // the file records' service keeps the table of the database it first met: a new process makes it anew
        Field fileDescDao = ChatFileDescServiceImpl.class.getDeclaredField("chatLocalFileDescDao");
        fileDescDao.setAccessible(true);
        fileDescDao.set(ChatFileDescServiceImpl.getInstance(), new ChatLocalFileDescDao(app));
        DomainManager.setChatAddr(backend.getBaseUrl());
        im = new ImServer().start();
        // one process: the backend hands out the IM stand-in's accounts and dialogs
        ChatEndpoints.useIm(backend, im);
        // the server's record of the family: the watch, the phone bound to it as "Dad"
        backend.store().put("watch_account", WATCH_ID, account("watchId", WATCH_ID, "name", "Lily"));
        backend.store().put("mobile_account", ME, account("id", ME, "authId", 1));
        backend.store().put("mobile_watch", ME + WATCH_ID, account("id", ME + WATCH_ID, "mobileId", ME,
                "watchId", WATCH_ID, "salutation", "Dad", "type", 1));

        // the phone's and the relation's IM ids as the app reads them from its init data
        me.setToken("token-1");
        HttpInit.updateAccountInfo(app, me);
        InitData init = MobileServiceImpl.getInstance(app).getInitData().toBlocking().single();
        me.setImDialogIds(NetModelConvert.netMobileAccountToMobileAccount(init.getMobileAccount()).getImDialogIds());
        new MobileAccountDao(app).deleteAccounts();
        new MobileAccountDao(app).create(me);
        relation.setImDialogIds(NetModelConvert.netMobileWatchToMobileWatch(init.getMobileWatchs().get(0)).getImDialogIds());
        new MobileWatchDao(app).updateByMobileIdAndWatchId(relation);
        phoneIm = me.getDialogIds().getImAccountId();
        watchIm = relation.getDialogIds().getImAccountId();
        familyDialog = relation.getDialogIds().getFamilyChatDialogId();

        ImPhoneServiceImpl imService = new ImPhoneServiceImpl();
        imService.initCore(app);
        Router.registerService(IImPhoneService.class, imService);
        // as the app's start does: IM pushes go to the watch service
        Router.registerService(IImPhoneReceiverService.class, new ImPhoneReceiverServiceImpl());
        // its listener is kept static with the context it was made with: a new process makes it anew
        Field imListener = WatchSystemService.class.getDeclaredField("sOnImReceiverListener");
        imListener.setAccessible(true);
        imListener.set(null, null);
        WatchSystemService.registerImListener(app);
        IMPhone.getInstance(app).init("127.0.0.1", "127.0.0.1", im.getPort());
        IMPhone.getInstance(app).setAccountOnline(ME, "token-1", null);
        waitFor(() -> IMPhone.getInstance(app).getCurrentAccountInfo() != null
                && IMPhone.getInstance(app).getCurrentAccountInfo().getImAccountId() == phoneIm);
    }

    @After
    public void stopIm() throws Exception {
        // the IM layer's singletons and database go with the test, as a new process would start
        IMPhone.getInstance(app).destroy();
        ((DBHelper) staticField(DBHelper.class).get(null)).close();
        for (Class<?> type : new Class<?>[]{IMPhone.class, ManagerFactory.class, DBHelper.class,
                DetectInfoDao.class, ServerConfigDao.class}) {
            staticField(type).set(null, null);
        }
        app.deleteDatabase("im_push.db");
        im.stop();
        WeiChatModuleDatabaseHelper.getInstance().getDatabase().close();
        SqlDatabaseManager.getInstance().unregisterDatabase(WeiChatModuleDatabaseHelper.TABLE_NAME);
    }

    @Test
    public void sendsATextToTheFamilyChat() throws Exception {
        // as the chat notification opens it (NotificationReceiver)
        Intent start = new Intent(app, ChatActivity.class).putExtra("dialogId", familyDialog)
                .putExtra("watchId", WATCH_ID).putExtra("chatMode", 4);
        ChatActivity chat = open(ChatActivity.class, start);
        // the chat opens to hold-to-talk: the emoji panel, then the keyboard, show the text field
        AppStart.touch(AppStart.find(chat.getWindow().getDecorView(), "Emoji"));
        AppStart.touch(AppStart.find(chat.getWindow().getDecorView(), "Keyboard"));
        EditText input = (EditText) chat.findViewById(R.id.et_chat_text_content);
        assertTrue(input.isShown());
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

        // the watch reads it: its read receipt marks the message
        im.sendAs(watchIm, familyDialog, MsgType.TEXT, 1001,
                ("{\"content\":\"{\\\"msgId\\\":\\\"" + atWatch.msgId + "\\\",\\\"type\\\":1}\"}").getBytes());
        waitFor(() -> {
            runStartedServices();
            return shownTexts(list).contains(app.getString(R.string.chat_read_all));
        });
    }

    /** In Chinese, a text sent on Wednesday afternoon still shows its time when read on Saturday. */
    @Test
    public void aTextFromEarlierThisWeekShowsItsWeekdayAndTime() throws Exception {
        SharedTool.getInstance(app).saveString("xtc_configuration", "zh-CN");
        Calendar now = Calendar.getInstance();
        now.set(2024, Calendar.JUNE, 12, 15, 0, 0); // a Wednesday
        ISystemTimeService deviceClock = Router.getService(ISystemTimeService.class);
        Router.registerService(ISystemTimeService.class, (ISystemTimeService) Proxy.newProxyInstance(
                ISystemTimeService.class.getClassLoader(), new Class[]{ISystemTimeService.class},
                (proxy, method, args) -> "getCurrentDate".equals(method.getName()) ? now.getTime() : method.invoke(deviceClock, args)));
        try {
            Intent start = new Intent(app, ChatActivity.class).putExtra("dialogId", familyDialog)
                    .putExtra("watchId", WATCH_ID).putExtra("chatMode", 4);
            ActivityController<ChatActivity> first = Robolectric.buildActivity(ChatActivity.class, start).setup();
            idle();
            ChatActivity chat = first.get();
            AppStart.touch(AppStart.find(chat.getWindow().getDecorView(), "Emoji"));
            AppStart.touch(AppStart.find(chat.getWindow().getDecorView(), "Keyboard"));
            ((EditText) chat.findViewById(R.id.et_chat_text_content)).setText("dinner is ready");
            chat.findViewById(R.id.tv_chat_text_send).performClick();
            waitFor(() -> !im.messagesFor(watchIm).isEmpty());
            first.pause().stop().destroy();

            // Saturday: the chat is opened again
            now.add(Calendar.DAY_OF_MONTH, 3);
            ChatActivity later = open(ChatActivity.class, start);
            RecyclerView list = (RecyclerView) later.findViewById(R.id.rv_chat_msg_chat);
            String shown = app.getString(R.string.wednesday_with_space) + " " + app.getString(R.string.afternoon_with_space) + "15:00";
            waitFor(() -> shownTexts(list).contains(shown));
        } finally {
            Router.registerService(ISystemTimeService.class, deviceClock);
            // the settings store is kept for the whole process: the next test starts without these
            SharedTool.getInstance(app).remove("xtc_configuration");
            ReceivedMsgManager.clearAllUnreadCount(app);
        }
    }

    @Test
    public void showsAMessageTheWatchSends() throws Exception {
        Intent start = new Intent(app, ChatActivity.class).putExtra("dialogId", familyDialog)
                .putExtra("watchId", WATCH_ID).putExtra("chatMode", 4);
        ChatActivity chat = open(ChatActivity.class, start);
        im.sendAs(watchIm, familyDialog, MsgType.TEXT, 0, "{\"text\":\"pick me up at five\",\"content\":\"pick me up at five\"}".getBytes());
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.rv_chat_msg_chat);
        waitFor(() -> {
            runStartedServices();
            return shownTexts(list).contains("pick me up at five");
        });
    }

    @Test
    public void showsAnEmojiTheWatchSends() throws Exception {
        // the family's members are known, the watch among them (its model not given)
        ChatActivity chat = openWithFamily();
        waitFor(() -> !DialogAccountServiceImpl.getInstance(app).getDialogAccounts(familyDialog).isEmpty());
        im.sendAs(watchIm, familyDialog, MsgType.TEXT, 0, ("{\"textMsgType\":1,\"text\":\"[smile]\","
                + "\"content\":\"{\\\"desc\\\":\\\"smile\\\",\\\"url\\\":\\\"http://emoji/smile.png\\\"}\"}").getBytes());
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.rv_chat_msg_chat);
        waitFor(() -> {
            runStartedServices();
            return list.findViewById(R.id.chat_msg_item_content_image) != null;
        });
    }

    @Test
    public void aTextReadInTheOpenChatLeavesNoUnreadOnTheChatTab() throws Exception {
        ActivityController<XtcHomeActivity> home = Robolectric.buildActivity(XtcHomeActivity.class).setup();
        home.get().findViewById(R.id.tv_home_tab_chat).performClick();
        idle();
        RecyclerView dialogs = (RecyclerView) home.get().getSupportFragmentManager()
                .findFragmentByTag(XtcHomeActivity.TAG_WECHAT).getView().findViewById(R.id.rv_home_chat_dialog);
        waitFor(() -> familyRow(dialogs) != null);
        familyRow(dialogs).performClick();
        home.pause().stop();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        im.sendAs(watchIm, familyDialog, MsgType.TEXT, 0, "{\"text\":\"at the gate\",\"content\":\"at the gate\"}".getBytes());
        RecyclerView list = (RecyclerView) chat.get().findViewById(R.id.rv_chat_msg_chat);
        waitFor(() -> {
            runStartedServices();
            return shownTexts(list).contains("at the gate") && shownTexts(familyRow(dialogs)).contains("1");
        });

        // back to the Chat tab: the chat closes after the tab has shown again (its list reloaded)
        chat.pause();
        home.start().resume();
        Thread.sleep(500);
        idle();
        chat.stop().destroy();
        waitFor(() -> !shownTexts(familyRow(dialogs)).contains("1"));
        // the feedback entrance, which the local dialogs do not hold, stays after the tab's reload
        Thread.sleep(300);
        idle();
        assertTrue(shownTexts(dialogs).contains(app.getString(R.string.chat_feedback_entrance_hint)));
    }

    private static View familyRow(RecyclerView dialogs) {
        for (int i = 0; i < dialogs.getChildCount(); i++) {
            if (shownTexts(dialogs.getChildAt(i)).contains("Lily's family")) {
                return dialogs.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aPhotoGoesToTheCloudAndItsAddressToTheWatch() throws Exception {
        CloudServer cloud = ChatEndpoints.cloudOf(backend);
        ShadowAutoZone.upHost = cloud.getBaseUrl();
        ChatActivity chat = openWithFamily();
        File photo = new File(app.getCacheDir(), "square.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // as SelfPhotoSendActivity hands the chosen photo back
        chat.onActivityResult(0, ChatActivity.RESULT_PHOTO,
                new Intent().putExtra(ChatActivity.EXTRA_PHOTO_PATH, photo.getAbsolutePath()));

        waitFor(() -> !im.messagesFor(watchIm).isEmpty());
        assertTrue(backend.lastRequest("/token/pic/transfer").body().contains(String.valueOf(familyDialog)));
        // the photo's bytes are in the cloud, and the message the watch gets names their address
        String key = cloud.keys().get(0);
        assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), cloud.file(key)));
        assertTrue(im.messagesFor(watchIm).get(0).text().contains(key.substring(key.lastIndexOf('/') + 1)));
        // a watch that cannot show photos reads who sent one
        assertTrue(im.messagesFor(watchIm).get(0).text().contains("\"text\":\"Dad" + app.getString(R.string.chat_not_support_photo)));
        final DialogMsgService messages = DialogMsgServiceImpl.getInstance(app);
        waitFor(() -> Integer.valueOf(DialogMsg.Status.SENDED).equals(
                messages.getAllMsgWithCurrentDialog(familyDialog, 0).get(0).getMsgStatus()));
    }

    /** A 48 MP camera photo is decoded for the send check at a part of its size, still wider than a sent photo. */
    @Test
    public void aLargeCameraPhotoIsDecodedForSendingAtAPartOfItsSize() throws Exception {
        File photo = new File(app.getCacheDir(), "camera.jpg");
        ImageIO.write(new BufferedImage(8000, 6000, BufferedImage.TYPE_BYTE_GRAY), "jpg", photo);
        Bitmap decoded = ImageUtil.decodeThumbBitmapForFile(photo.getAbsolutePath());
        assertTrue(decoded.getWidth() + "", decoded.getWidth() > 1080 && decoded.getWidth() < 8000);
    }

    /** A received voice fetched from the cloud store gives its io thread back to the pool. */
    @Test
    public void aVoiceFetchedFromTheCloudGivesItsIoThreadBack() throws Exception {
        Thread test = Thread.currentThread();
        List<Subscription> workers = new ArrayList<>();
        RxJavaHooks.setOnIOScheduler(io -> new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = io.createWorker();
                if (Thread.currentThread() == test) {
                    workers.add(worker);
                }
                return worker;
            }
        });
        DialogMsg voice = new DialogMsg();
        voice.setMsgId("voice-1");
        voice.setMsg(("{\"time\":2,\"remoteUrl\":\"" + ChatEndpoints.cloudOf(backend).getBaseUrl() + "/voice-1\"}").getBytes("UTF-8"));
        try {
            DialogMsgServiceImpl.getInstance(app).downloadVoice(voice);
        } finally {
            RxJavaHooks.setOnIOScheduler(null);
        }
        waitFor(() -> voice.getMsgStatus() != DialogMsg.Status.RECEIVING && workers.get(0).isUnsubscribed());
    }

    /** A watch that cannot show a shared location reads who shared it. */
    @Test
    public void aSharedLocationNamesItsSender() throws Exception {
        openWithFamily();
        waitFor(() -> !DialogAccountServiceImpl.getInstance(app).getDialogAccounts(familyDialog).isEmpty());
        ChatLocationMsg location = new ChatLocationMsg();
        location.setGoalPoi("Central Market");

        DialogMsg stored = ((StrategyChatLocationTypeMsg) ChatStrategyManager.getInstance().getStrategyByMsgType(7))
                .buildDialogMsg(app, location, familyDialog, false);

        assertTrue(new String(stored.getMsg(), "UTF-8").contains(
                "\"text\":\"Dad" + app.getString(R.string.chat_not_support_chat_location_msg)));
    }

    @Test
    public void holdingToTalkWithoutTheNativeCodecsSendsNoVoiceAndATextStillGoes() throws Exception {
        // the device plays the press tone (300 ms); the voice encoders are native and cannot load here
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Intent start = new Intent(app, ChatActivity.class).putExtra("dialogId", familyDialog)
                .putExtra("watchId", WATCH_ID).putExtra("chatMode", 4);
        ChatActivity chat = open(ChatActivity.class, start);
        View record = chat.findViewById(R.id.chat_record_button);
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        ((EditText) chat.findViewById(R.id.et_chat_text_content)).setText("call me");
        chat.findViewById(R.id.tv_chat_text_send).performClick();
        waitFor(() -> !im.messagesFor(watchIm).isEmpty());
        assertEquals(1, im.messagesFor(watchIm).size());
        assertTrue(im.messagesFor(watchIm).get(0).text().contains("\"text\":\"call me\""));
    }

    @Test
    public void theMembersScreenListsTheWatchAndItsFamily() throws Exception {
        final ChatActivity chat = openWithFamily();

        chat.findViewById(R.id.iv_titleBarView_right).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(chat).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && FamilyActivity.class.getName().equals(started.getComponent().getClassName())) {
                next[0] = started;
            }
            return next[0] != null;
        });
        FamilyActivity members = open(FamilyActivity.class, next[0]);
        final View list = members.findViewById(R.id.rv_chat_family);
        waitFor(() -> {
            List<String> texts = new ArrayList<>();
            collectTexts(list, texts);
            return texts.contains("Lily") && texts.contains("Dad");
        });
    }

    /** The family chat, which fetches its members. */
    private ChatActivity openWithFamily() throws Exception {
        Intent start = new Intent(app, ChatActivity.class).putExtra("dialogId", familyDialog)
                .putExtra("watchId", WATCH_ID).putExtra("chatMode", 4);
        ChatActivity chat = open(ChatActivity.class, start);
        waitFor(() -> backend.lastRequest("/dialogaccount/merge/accounts/" + WATCH_ID) != null);
        return chat;
    }

    private static Map<String, Object> account(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Field staticField(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        return field;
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
    private static List<String> shownTexts(View list) {
        List<String> texts = new ArrayList<>();
        collectTexts(list, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
