/*
 * Sends IM pushes of several types through dispatch and waits for the mark each background job
 * leaves: a report stored by the backend, a request in its log, a value in HttpDataTool or the
 * switch store, or a notification. The state each check compares against is seeded first into
 * backend.store() or local storage. Because the jobs finish asynchronously, waitFor idles the main
 * looper until the mark appears.
 */
package com.brirevan.watch;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brirevan.common.api.AppSwitchApi;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.http.HttpDataTool;
import com.brirevan.videocall.view.VideoChatActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background jobs WatchSystemService starts from IM pushes: log upload strategy (S10, 310),
 * watch online state (S12, 351), grey release switch (S13, 619385), unified watch switches (S14,
 * 350) and the incoming video call (S15, 470).
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends AppTestEnv {

    @Test
    public void aLogUploadStrategyIsAppliedAndItsResultReported() throws Exception {
        // The push body is a JSON array of strategies; this one names ME and this app's own
        // package.
        dispatch(310, "[{\"accountId\":\"" + ME + "\",\"appPackage\":\"" + app.getPackageName()
                + "\",\"uploadMode\":3,\"uploadDays\":1,\"uploadNet\":1,\"fileLimit\":1024,\"logLevel\":2,\"enableStatus\":1}]");
        // no log file was written on this phone: the server hears why nothing came
        waitFor(() -> !backend.store().values("log_report").isEmpty());
        // Only the first stored log_report is read. Its remark has to equal the no_log_file string
        // in the app's current language.
        JsonObject report = (JsonObject) backend.store().values("log_report").get(0);
        assertEquals(app.getString(com.brirevan.settings.R.string.no_log_file), report.get("remark").getAsString());
    }

    @Test
    public void ofSeveralStrategiesThisAppsOneIsApplied() throws Exception {
        // rest closes each strategy object after its package name, so the two objects differ only
        // in appPackage. The other package comes first, so the test shows that an unmatched entry
        // ahead of this app's one does not stop the report.
        String rest = "\",\"uploadMode\":3,\"uploadDays\":1,\"uploadNet\":1,\"fileLimit\":1024,\"logLevel\":2,\"enableStatus\":1}";
        dispatch(310, "[{\"accountId\":\"" + ME + "\",\"appPackage\":\"com.example.other" + rest
                + ",{\"accountId\":\"" + ME + "\",\"appPackage\":\"" + app.getPackageName() + rest + "]");
        waitFor(() -> !backend.store().values("log_report").isEmpty());
        JsonObject report = (JsonObject) backend.store().values("log_report").get(0);
        assertEquals(app.getString(com.brirevan.settings.R.string.no_log_file), report.get("remark").getAsString());
    }

    @Test
    public void theWatchOnlineStateIsFetchedAgain() throws Exception {
        // The OnlineStaController singleton is set to null so the push handler builds a new one
        // rather than reusing one from an earlier test.
        setStatic(OnlineStaController.class, "instance", null);
        dispatch(351, "{\"status\":1}");
        // Success is only that the isOnline request for WATCH_ID reached the backend; the answer
        // it got is not checked.
        waitFor(() -> backend.lastRequest("/imAccount/isOnline/" + WATCH_ID) != null);
    }

    @Test
    public void theGreyReleaseSwitchTakesTheServersCodes() throws Exception {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("id", ME);
        account.put("mobileId", ME);
        account.put("authId", 1);
        backend.store().put("mobile_account", ME, account);
        // The local grey code for type 1 is set to 5 first, so reading "0" later shows the push
        // refreshed it from the server.
        HttpDataTool.getInstance(app).updateGreyCode(1, 5);
        dispatch(619385, "{}");
        waitFor(() -> "0".equals(HttpDataTool.getInstance(app).getGreyCode(1)));
    }

    @Test
    public void aPushedWatchSwitchReachesTheLocalCopy() throws Exception {
        Map<String, Object> dial = new LinkedHashMap<>();
        dial.put("switchId", 45);
        dial.put("switchStatus", 0);
        // The store key is the watch id and the switch type joined by a slash, here type 8 as set
        // in switchParam().
        backend.store().put("watch_switch", WATCH_ID + "/8", Collections.singletonList(dial));
        // One network fetch fills the local copy with switch 45 at status 0, so a later status of
        // 1 can only have come from the push.
        AppSwitchApi.getSwitchListNet(app, switchParam()).toBlocking().single();
        dispatch(350, "{\"switchId\":45,\"switchStatus\":1}");
        waitFor(() -> AppSwitchApi.getSwitchBeanLocal(app, WATCH_ID, 45, 8).getSwitchStatus() == 1);
    }

    private static com.brirevan.component.api.system.bean.SwitchParam switchParam() {
        com.brirevan.component.api.system.bean.SwitchParam param = new com.brirevan.component.api.system.bean.SwitchParam();
        param.setWatchId(WATCH_ID);
        param.setType(8);
        return param;
    }

    @Test
    public void anIncomingVideoCallRingsAndOpensTheCallScreen() throws Exception {
        // the host plays the ring: any sound is a short clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        dispatch(470, "{\"channelName\":\"ch1\",\"callerId\":\"" + WATCH_ID + "\",\"uid\":7,\"token\":\"tk\"}");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The newest notification is taken; the intent saved in its content PendingIntent is the
        // one a tap would start.
        Intent call = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        assertEquals(VideoChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("ch1", call.getStringExtra("action_key_channel_name"));
        assertEquals(WATCH_ID, call.getStringExtra("action_key_watchid"));
    }
}
