/*
 * Runs the video-call feature end to end in Robolectric. setUp starts a backend with a signed-in
 * phone bound to one watch, opens the chat database and registers the app's services, and each
 * test seeds the watch's module switches before opening home's chat tab. The outgoing test follows
 * the call record in the backend store from calling to finished while an NRtc engine joins as the
 * watch. The second test checks the tip dialog and the hidden entrance. The third feeds an
 * incoming-call push straight to VideoCallServiceImpl and opens the screen from the notification's
 * intent. tearDown undoes the state each test leaves.
 */
package com.brirevan.videocall;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.net.DomainManager;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.moduleswitch.IModuleSwitchService;
import com.brirevan.component.api.videocall.IVideoCallService;
import com.brirevan.component.api.watch.IBuildConfigService;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.BuildConfigServiceImpl;
import com.brirevan.component.serviceimpl.ModuleSwitchServiceOuterImpl;
import com.brirevan.component.serviceimpl.VideoCallServiceImpl;
import com.brirevan.component.serviceimpl.account.AccountInfoServiceImpl;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.videocall.view.VideoChatActivity;
import com.brirevan.watch.AppStart;
import com.brirevan.watch.dao.WeiChatModuleDatabaseHelper;
import com.brirevan.watch.view.AccountTestSupport;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.view.home.task.delaytask.WatchModuleSwitchTask;
import com.brirevan.watchwifi.Modules2TestSupport;
import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.netease.nrtc.sdk.NRtc;
import com.netease.nrtc.sdk.NRtcCallbackEx;
import com.netease.nrtc.sdk.NRtcEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat tab's 'Video call' (the watch's video chat module 73 shown) places the call on the
 * server, the watch joins the channel through the engine stand-in, and hanging up then ends a
 * connected call (finish, by this phone) rather than cancelling a ringing one; a module shown but
 * not usable (display 2) gives its tip and places no call, and a hidden one (display 1) shows no
 * entrance. An incoming call pushed by the watch rings with a notification that opens the call
 * screen ringing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideoCallJobTest {

    /**
     * Stored as the video chat module's tips, then searched for in shown dialogs to find the tip
     * dialog.
     */
    private static final String TIP = "Update the watch to make video calls";

    private BackendServer backend;
    /**
     * The signed-in account id, compared with the call record's callerId and hangupId.
     */
    private String me;
    /**
     * Set only by chatTab, so it stays null in the incoming-call test and tearDown skips it.
     */
    private ActivityController<XtcHomeActivity> home;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a phone signed in with the watch Tom bound
        backend = AccountTestSupport.startBackend(app);
        // the chat tab's database and server, as CommonBiz and the start open and point them
        WeiChatModuleDatabaseHelper.getInstance().createDatabase(app, false);
        DomainManager.setChatAddr(backend.getBaseUrl());
        // The first sign-in yields the account id the relation needs; the second comes after the
        // watch and relation are stored on the server.
        me = AccountTestSupport.signIn(app, "13800138054");
        AccountTestSupport.addWatch(backend, Modules2TestSupport.WATCH_ID, "B0054", "Tom");
        AccountTestSupport.addRelation(backend, me, Modules2TestSupport.WATCH_ID, 0, "Dad");
        AccountTestSupport.signIn(app, "13800138054");
        // the app's own services, as its start registers them (an earlier test's may be left in the process)
        Router.registerService(IBuildConfigService.class, new BuildConfigServiceImpl());
        Router.registerService(IAccountInfoService.class, new AccountInfoServiceImpl());
        Router.registerService(IModuleSwitchService.class, new ModuleSwitchServiceOuterImpl());
        Router.registerService(IVideoCallService.class, new VideoCallServiceImpl());
        // Granted up front, so permission checks for camera, microphone, network and storage in
        // the call flow report them as held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // the host plays the ring sounds: any sound is a short clip
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // Every data source is 1000 ms long with no preparation delay.
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network, so the call flow sees the phone online.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        if (home != null) {
            // Home is taken down first, while the backend it talks to is still running.
            home.pause().stop().destroy();
        }
        backend.stop();
        WeiChatModuleDatabaseHelper.getInstance().getDatabase().close();
        // Closed and unregistered, so the next test's setUp opens the chat database from scratch.
        SqlDatabaseManager.getInstance().unregisterDatabase(WeiChatModuleDatabaseHelper.TABLE_NAME);
        AccountTestSupport.closeApp();
        // the watch's module switches of these tests stay with them
        Router.registerService(IModuleSwitchService.class, null);
    }

    /** The server holds the watch's module switches: video chat (73) with this display, call effects (122) shown. */
    private void moduleSwitches(int videoChatDisplay) {
        // Module 73 is video chat and 122 is call effects. As the tests below expect, display 0
        // shows a module, 1 hides it and 2 shows it without letting it be used.
        Map<String, Object> videoChat = new LinkedHashMap<>();
        videoChat.put("module", 73);
        videoChat.put("display", videoChatDisplay);
        videoChat.put("tips", TIP);
        Map<String, Object> effects = new LinkedHashMap<>();
        effects.put("module", 122);
        effects.put("display", 0);
        // Replaces the watch's whole list, so a later call changes what the next fetch sees.
        backend.store().put("module_switch", Modules2TestSupport.WATCH_ID, Arrays.asList(videoChat, effects));
    }

    /** Home, its 'Chat' tapped; the module switches come from the server as home's start task fetches them. */
    private XtcHomeActivity chatTab() throws Exception {
        // home's start tasks run three seconds on, on a clock this test holds, so none outlives the
        // test; the module switches they would fetch are fetched here, as they fetch them
        RxJavaHooks.setOnComputationScheduler(scheduler -> new TestScheduler());
        try {
            home = Robolectric.buildActivity(XtcHomeActivity.class).setup();
        } finally {
            // Reset in finally, so later Rx work gets the real computation scheduler even if
            // building home throws.
            RxJavaHooks.setOnComputationScheduler(null);
        }
        // AppStart.touch taps the view that AppStart.find locates by its text; here that is the
        // chat tab.
        AppStart.touch(AppStart.find(home.get().getWindow().getDecorView(), "Chat"));
        new WatchModuleSwitchTask(home.get()).doWork();
        // Drains every activity started so far, so a test's next getNextStartedActivity returns
        // only what its own tap started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return home.get();
    }

    /** Waits until the words 'Video call' show laid out (or show no more), and returns them. */
    private static View videoCall(final XtcHomeActivity screen, final boolean shows) throws Exception {
        // Polls until the predicate holds. When shows is true, the view must be found and have a
        // height, since a found view that is not yet laid out has height 0 and cannot be tapped
        // where it will appear.
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View words = AppStart.find(screen.getWindow().getDecorView(), "Video call");
                return shows == (words != null && words.getHeight() > 0);
            }
        });
        // Looked up again after the wait. With shows false this can be null, which the caller
        // asserts.
        return AppStart.find(screen.getWindow().getDecorView(), "Video call");
    }

    @Test
    public void callWatchJoinsThenHangUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        moduleSwitches(0);
        // Display 0 makes the entrance usable, so tapping it starts the call screen.
        AppStart.touch(videoCall(chatTab(), true));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The call screen is built from the intent the tap recorded.
        ActivityController<VideoChatActivity> controller = Robolectric.buildActivity(VideoChatActivity.class, intent).setup();
        final VideoChatActivity activity = controller.get();

        // The phone places the call asynchronously, so the test waits until the backend holds a
        // call record.
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !backend.store().values("videocall").isEmpty();
            }
        });
        // Later waits poll this same record for interactCode, status and hangupId, which the
        // phone's requests must set on it.
        final JsonObject channel = (JsonObject) backend.store().values("videocall").get(0);
        assertEquals(me, channel.get("callerId").getAsString());
        assertEquals(Modules2TestSupport.WATCH_ID, channel.get("watchId").getAsString());
        assertEquals("calling", channel.get("status").getAsString());

        // the watch joins the channel the server gave out
        NRtcEx watch = (NRtcEx) NRtc.create(app, "watch", null, false, null, (NRtcCallbackEx) Proxy.newProxyInstance(
                NRtcCallbackEx.class.getClassLoader(), new Class<?>[]{NRtcCallbackEx.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // The watch's engine callbacks are all ignored; the test only needs the
                        // watch present in the channel.
                        return null;
                    }
                }));
        // Joins with the token and channel name from the call record, as uid 2.
        watch.joinChannel(channel.get("token").getAsString(), channel.get("channelName").getAsString(), 2);
        // the call screen shows its controls once the phone, too, is in the channel
        final View screen = activity.getWindow().getDecorView();
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The effects button's text appearing is the sign that the phone, too, has joined
                // the channel.
                return AppStart.find(screen, activity.getString(R.string.avchat_interact)) != null;
            }
        });

        // 'Effects' -> the panel -> an effect: it plays and goes to the watch
        AppStart.touch(AppStart.find(screen, activity.getString(R.string.avchat_interact)));
        // Advances the main looper one second, so the panel has opened before its first icon is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView panel = (RecyclerView) activity.findViewById(R.id.rcv_interact_icon);
        AppStart.touch(panel.getChildAt(0));
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return channel.has("interactCode");
            }
        });
        // The first effect in the panel is sent to the watch with code "1".
        assertEquals("1", channel.get("interactCode").getAsString());
        final ViewGroup shown = (ViewGroup) activity.findViewById(R.id.avchat_interact_show_layout);
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A loaded composition on the first animation view shown means the chosen effect
                // is playing on this phone.
                return ((LottieAnimationView) shown.getChildAt(0)).getComposition() != null;
            }
        });
        // 'Back' brings the controls back
        AppStart.touch(AppStart.find(screen, activity.getString(R.string.avchat_interact_back)));
        // Another second lets the controls come back before the hang-up button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the red picture in the control panel below the video, on the screen
        ImageView hangUp = (ImageView) activity.findViewById(R.id.iv_hangup_video_call);
        int[] at = new int[2];
        hangUp.getLocationInWindow(at);
        // The hang-up button must be shown, have a picture and a height. Its bottom edge (top in
        // window coordinates plus height) must lie within the window, so it is not pushed off the
        // screen.
        assertTrue(hangUp.isShown() && hangUp.getDrawable() != null && hangUp.getHeight() > 0
                && at[1] + hangUp.getHeight() <= activity.getWindow().getDecorView().getHeight());
        AppStart.touch(hangUp);
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Hanging up a connected call must set the record to finished.
                return "finished".equals(channel.get("status").getAsString());
            }
        });
        // hangupId records which side ended the call; here it is this phone.
        assertEquals(me, channel.get("hangupId").getAsString());
        // The watch leaves only after the phone has ended the call.
        watch.leaveChannel();
        // the screen closes a second later (its timer would otherwise clear the next call's state)
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void videoCallShownButNotUsableGivesItsTipAndHiddenShowsNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Display 2 shows the entrance, but tapping it must give the tip and place no call.
        moduleSwitches(2);
        XtcHomeActivity screen = chatTab();
        AppStart.touch(videoCall(screen, true));
        Dialog tip = null;
        // Keeps the last showing dialog whose window contains the tip text; other shown dialogs
        // are ignored.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            tip = dialog.isShowing() && AppStart.find(dialog.getWindow().getDecorView(), TIP) != null ? dialog : tip;
        }
        assertNotNull(tip);
        // Checks every activity started so far, not just the latest, so a call screen started
        // among others still fails the test.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(VideoChatActivity.class.getName(), started.getComponent().getClassName());
        }
        // No call record means nothing was placed on the server either.
        assertTrue(backend.store().values("videocall").isEmpty());
        tip.dismiss();

        // the server hides the module: the entrance goes
        moduleSwitches(1);
        // Reruns the fetch on the same home screen, so the change must reach the live screen
        // without rebuilding it.
        new WatchModuleSwitchTask(screen).doWork();
        // The wait ends once the words are gone or have no height; the null check then requires
        // them to be gone entirely.
        assertNull(videoCall(screen, false));
    }

    @Test
    public void incomingCallNotificationOpensTheRingingCallScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the watch placed the call on the server, which pushes it (470) to this phone
        final JsonObject channel = new JsonObject();
        channel.addProperty("channelName", "ch9");
        channel.addProperty("watchId", Modules2TestSupport.WATCH_ID);
        channel.addProperty("status", "calling");
        backend.store().put("videocall", "ch9", channel);
        ImMessage push = new ImMessage();
        push.setWatchId(Modules2TestSupport.WATCH_ID);
        // The push names the watch as caller and carries the channel, uid 2 and token t9. No
        // engine joins in this test.
        push.setContent("{\"channelName\":\"ch9\",\"uid\":2,\"token\":\"t9\",\"providers\":1,"
                + "\"callerId\":\"" + Modules2TestSupport.WATCH_ID + "\",\"callerNetStatus\":1}");
        // Called directly with the push, it must post the ringing notification.
        new VideoCallServiceImpl().dealVideoChatPassiveCalls(app, push);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ringing notification is expected to be the first one posted.
        Notification ringing = shadowOf(nm).getAllNotifications().get(0);
        // The screen is opened as a tap on the notification would open it, by building the
        // activity from the content intent's saved intent.
        Intent open = shadowOf(ringing.contentIntent).getSavedIntent();
        final VideoChatActivity activity = Robolectric.buildActivity(VideoChatActivity.class, open).setup().get();

        // The ringing state shows the decline-and-answer controls and the invitation text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.avchat_refuse_receive_layout).getVisibility());
        assertEquals(activity.getString(R.string.chat_invite_you_to_video_call),
                ((TextView) activity.findViewById(R.id.tv_chat_status)).getText().toString());
        // The baby name comes from the watch added in setUp.
        assertEquals("Tom", ((TextView) activity.findViewById(R.id.tv_baby_name)).getText().toString());
        // No response is recorded before the user acts.
        assertEquals(null, channel.get("responseType"));

        // the red picture above "Decline"
        ImageView decline = (ImageView) activity.findViewById(R.id.avchat_iv_refuse);
        assertTrue(decline.isShown() && decline.getDrawable() != null && decline.getHeight() > 0);
        // Declining must write responseType 2 to the record.
        decline.performClick();
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return channel.has("responseType");
            }
        });
        assertEquals(2, channel.get("responseType").getAsInt());
        // the toast tells of the phone's refusal, not the watch's
        shadowOf(Looper.getMainLooper()).idle();
        // The toast uses a custom view from the phone widget module, so its text is read through
        // that module's view id.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.brirevan.widget.phone.R.id.tv_toast_drawer_content);
        assertEquals("You declined the call", toast.getText().toString());
        // the screen closes a second later (its timer would otherwise clear the next call's state)
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }
}
