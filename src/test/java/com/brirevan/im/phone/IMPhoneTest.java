package com.brirevan.im.phone;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.MsgType;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.entity.MessageResponseEntity;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.utils.IDUtil;
import com.brirevan.standin.im.ImServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMPhoneTest {

    private static final long DIALOG_ID = 7001;

    private Context context;
    private ImServerStandIn server;
    private IMPhone imPhone;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ImTestSupport.declareMessageReceiver(context);
        server = new ImServerStandIn().start();
        imPhone = IMPhone.getInstance(context);
        imPhone.init("127.0.0.1", "127.0.0.1", server.getPort());
        awaitStatus(PushInfo.PUSH_STATUS_LOGIN_SUCCESS);
    }

    @After
    public void tearDown() throws Exception {
        ImTestSupport.reset(context);
        server.stop();
    }

    @Test
    public void connectsRegistersAndLogsIn() {
        PushInfo pushInfo = imPhone.getPushInfo();
        assertNotEquals(0, pushInfo.getRegistId());
        assertEquals(server.getPort(), pushInfo.getPort());
        assertNotNull("the stand-in knows the registered device",
                server.registeredDevices().get(pushInfo.getRegistId()));
    }

    @Test
    public void messagesGoBothWaysThroughTheServer() throws Exception {
        long phone = server.accountId("mobile-1");
        final long watch = server.accountId("watch-1");
        server.addDialog(DIALOG_ID, phone, watch);
        server.sendAs(watch, DIALOG_ID, MsgType.TEXT, 0, "sent while you were away".getBytes());

        // going online pulls what came meanwhile (sync)
        imPhone.setAccountOnline("mobile-1", "token-1");
        awaitMessage("sent while you were away");
        assertEquals(phone, imPhone.getCurrentAccountInfo().getImAccountId());

        // a message sent reaches the other member with its content, and the sender's listener hears it
        final AtomicReference<PushResponse> result = new AtomicReference<>();
        imPhone.sendGroupMessage(DIALOG_ID, MsgType.TEXT, IDUtil.getUUID(), "hello watch".getBytes(), 20000,
                new OnReceiveListener() {
                    @Override
                    public void onReceive(PushRequest request, PushResponse response) {
                        result.set(response);
                    }
                });
        ImTestSupport.await("send result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != null;
            }
        });
        assertTrue(result.get().isSuccess());
        long sentKey = ((MessageResponseEntity) result.get().getResponseEntity()).getSyncKey();
        ImServerStandIn.StoredMessage atWatch = server.messagesFor(watch).get(1);
        assertEquals("hello watch", atWatch.text());
        assertEquals(phone, atWatch.senderId);
        assertTrue(sentKey > 0);

        // a message from the watch while online is pushed at once, and acknowledged
        server.sendAs(watch, DIALOG_ID, MsgType.TEXT, 0, "hi from the watch".getBytes());
        PushMessage pushed = awaitMessage("hi from the watch");
        assertEquals(watch, pushed.getImAccountId());
        assertEquals(DIALOG_ID, pushed.getDialogId());
        final long phoneId = phone;
        ImTestSupport.await("push ack", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.ackedSyncKey(phoneId) >= server.messagesFor(phoneId).size();
            }
        });
    }

    @Test
    public void reconnectsAndRegistersAgainWhenTheServerForgotTheDevice() throws Exception {
        long firstRegistId = imPhone.getPushInfo().getRegistId();

        server.dropConnections(true);
        awaitStatus(PushInfo.TCP_CONN_DISCONNECTED);

        // the reconnect waits on an alarm
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ImTestSupport.await("the reconnect alarm", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reconnectAlarm(alarms) != null;
            }
        });
        alarms.fireAlarm(reconnectAlarm(alarms));

        // login with the old registration fails (unknown regist id): the device registers again
        awaitStatus(PushInfo.PUSH_STATUS_LOGIN_SUCCESS);
        long secondRegistId = imPhone.getPushInfo().getRegistId();
        assertNotEquals(0, secondRegistId);
        assertNotEquals(firstRegistId, secondRegistId);
    }

    private static ShadowAlarmManager.ScheduledAlarm reconnectAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("com.brirevan.alarm.action101".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    private void awaitStatus(final int status) throws Exception {
        ImTestSupport.await("push status " + status, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return imPhone.getPushInfo().getPushStatus() == status;
            }
        });
    }

    private PushMessage awaitMessage(final String text) throws Exception {
        ImTestSupport.await("message '" + text + "'", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MessageReceiver.find(text) != null;
            }
        });
        return MessageReceiver.find(text);
    }
}
