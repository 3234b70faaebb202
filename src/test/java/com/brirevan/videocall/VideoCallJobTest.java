package com.brirevan.videocall;

import android.Manifest;
import android.app.Application;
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

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.IModuleSwitchService;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.watch.IBuildConfigService;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.VideoCallServiceImpl;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.videocall.service.impl.VideoCallsServiceImpl;
import com.brirevan.videocall.view.VideoChatActivity;
import com.brirevan.watch.AppStart;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J54: the call screen opened the way the video call service opens it for an outgoing call places
 * the call on the server, the watch joins the channel through the engine stand-in, and hanging up
 * then ends a connected call (finish, by this phone) rather than cancelling a ringing one. An
 * incoming call pushed by the watch rings with a notification that opens the call screen ringing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoCallJobTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        backend = Modules2TestSupport.start(app);
        // the app's files (the call effects unpacked among them) in this install's folder
        PhoneFolderManager.init(app, "watch");
        final Application context = app;
        Router.registerService(IBuildConfigService.class, Proxy.newProxyInstance(IBuildConfigService.class.getClassLoader(),
                new Class<?>[]{IBuildConfigService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return "getApplicationContext".equals(method.getName()) ? context : null;
                    }
                }));
        final MobileAccount mobile = new MobileAccount();
        mobile.setMobileId("m1");
        final WatchAccount watch = new WatchAccount();
        watch.setWatchId(Modules2TestSupport.WATCH_ID);
        watch.setName("Tom");
        Router.registerService(IAccountInfoService.class, Proxy.newProxyInstance(IAccountInfoService.class.getClassLoader(),
                new Class<?>[]{IAccountInfoService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if ("getMobileAccount".equals(method.getName())) {
                            return mobile;
                        }
                        if ("getWatchByWatchId".equals(method.getName()) || "getCurrentWatch".equals(method.getName())) {
                            return watch;
                        }
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                }));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // the host plays the ring sounds: any sound is a short clip
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        Modules2TestSupport.stop(backend);
        // the watch's module switches of the call test stay with it
        Router.registerService(IModuleSwitchService.class, null);
    }

    @Test
    public void callWatchJoinsThenHangUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the watch has call effects (module 122 shown)
        final ModuleSwitch effects = new ModuleSwitch();
        effects.setDisplay(0);
        Router.registerService(IModuleSwitchService.class, Proxy.newProxyInstance(IModuleSwitchService.class.getClassLoader(),
                new Class<?>[]{IModuleSwitchService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return "getModuleSwitchByModuleFromDB".equals(method.getName()) ? effects : null;
                    }
                }));
        VideoCallsServiceImpl.getInstance(app).checkClassModeAndStartVideoCalls(app, Modules2TestSupport.WATCH_ID);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<VideoChatActivity> controller = Robolectric.buildActivity(VideoChatActivity.class, intent).setup();
        VideoChatActivity activity = controller.get();

        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !backend.store().values("videocall").isEmpty();
            }
        });
        final JsonObject channel = (JsonObject) backend.store().values("videocall").get(0);
        assertEquals("m1", channel.get("callerId").getAsString());
        assertEquals("calling", channel.get("status").getAsString());

        // the watch joins the channel the server gave out
        NRtcEx watch = (NRtcEx) NRtc.create(app, "watch", null, false, null, (NRtcCallbackEx) Proxy.newProxyInstance(
                NRtcCallbackEx.class.getClassLoader(), new Class<?>[]{NRtcCallbackEx.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                }));
        watch.joinChannel(channel.get("token").getAsString(), channel.get("channelName").getAsString(), 2);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        // 'Effects' -> the panel -> an effect: it plays and goes to the watch
        View screen = activity.getWindow().getDecorView();
        AppStart.touch(AppStart.find(screen, activity.getString(R.string.avchat_interact)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView panel = (RecyclerView) activity.findViewById(R.id.rcv_interact_icon);
        AppStart.touch(panel.getChildAt(0));
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return channel.has("interactCode");
            }
        });
        assertEquals("1", channel.get("interactCode").getAsString());
        final ViewGroup shown = (ViewGroup) activity.findViewById(R.id.avchat_interact_show_layout);
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((LottieAnimationView) shown.getChildAt(0)).getComposition() != null;
            }
        });
        // 'Back' brings the controls back
        AppStart.touch(AppStart.find(screen, activity.getString(R.string.avchat_interact_back)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the red picture in the control panel below the video, on the screen
        ImageView hangUp = (ImageView) activity.findViewById(R.id.iv_hangup_video_call);
        int[] at = new int[2];
        hangUp.getLocationInWindow(at);
        assertTrue(hangUp.isShown() && hangUp.getDrawable() != null && hangUp.getHeight() > 0
                && at[1] + hangUp.getHeight() <= activity.getWindow().getDecorView().getHeight());
        AppStart.touch(hangUp);
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "finished".equals(channel.get("status").getAsString());
            }
        });
        assertEquals("m1", channel.get("hangupId").getAsString());
        watch.leaveChannel();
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
        push.setContent("{\"channelName\":\"ch9\",\"uid\":2,\"token\":\"t9\",\"providers\":1,"
                + "\"callerId\":\"" + Modules2TestSupport.WATCH_ID + "\",\"callerNetStatus\":1}");
        new VideoCallServiceImpl().dealVideoChatPassiveCalls(app, push);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification ringing = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(ringing.contentIntent).getSavedIntent();
        VideoChatActivity activity = Robolectric.buildActivity(VideoChatActivity.class, open).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.avchat_refuse_receive_layout).getVisibility());
        assertEquals(activity.getString(R.string.chat_invite_you_to_video_call),
                ((TextView) activity.findViewById(R.id.tv_chat_status)).getText().toString());
        assertEquals("Tom", ((TextView) activity.findViewById(R.id.tv_baby_name)).getText().toString());
        assertEquals(null, channel.get("responseType"));

        // the red picture above "Decline"
        ImageView decline = (ImageView) activity.findViewById(R.id.avchat_iv_refuse);
        assertTrue(decline.isShown() && decline.getDrawable() != null && decline.getHeight() > 0);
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
        TextView toast = (TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.brirevan.widget.phone.R.id.tv_toast_drawer_content);
        assertEquals("You declined the call", toast.getText().toString());
    }
}
