/*
 * Drives the phone's IM client end to end against a local IM server. setUp declares the message
 * receiver, starts the server, points the IMPhone instance at the server's port and blocks until
 * login succeeds, so every test begins logged in; tearDown resets the test support state and stops
 * the server. The tests cover registration, offline sync and live push, the service facade's
 * online and offline calls, and heartbeat and reconnect alarms fired by hand through Robolectric's
 * alarm shadow. They also cover cancelling a call over a proxied connection that never answers,
 * broadcast delivery from a push process, and odd third-party push notifications. Every wait polls
 * a condition through ImTestSupport.await.
 */
package com.brirevan.im.phone;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brirevan.component.serviceimpl.ImPhoneServiceImpl;
import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.MsgType;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.request.entity.SyncTriggerRequestEntity;
import com.brirevan.im.core.common.response.MessageTransfer;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.entity.MessageResponseEntity;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.task.Call;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.utils.IDUtil;
import com.brirevan.im.core.push.connection.Connection;
import com.brirevan.im.core.push.state.LoginedState;
import com.brirevan.im.core.push.task.TcpTaskClient;
import com.brirevan.im.phone.thirdpush.HuaWeiPushReceiver;
import com.huawei.hms.support.api.push.PushReceiver;
import standin.im.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMPhoneTest {

    /**
     * The dialog that addDialog creates and sendGroupMessage targets; the refused-message test
     * uses 9999 because the server has no dialog with that id.
     */
    private static final long DIALOG_ID = 7001;

    private Context context;
    private ImServer server;
    private IMPhone imPhone;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The receiver is declared before the client starts, since awaitMessage looks messages up
        // through MessageReceiver.find.
        ImTestSupport.declareMessageReceiver(context);
        server = new ImServer().start();
        imPhone = IMPhone.getInstance(context);
        imPhone.init("127.0.0.1", "127.0.0.1", server.getPort());
        // init does not block, so setUp waits on the push status to reach login success.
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
        // A non-zero regist id, together with the server's record under that id, shows the
        // registration finished before the login.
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
        // Sent before the phone's account goes online, so it can only reach the phone through the
        // sync that follows setAccountOnline.
        server.sendAs(watch, DIALOG_ID, MsgType.TEXT, 0, "sent while you were away".getBytes());

        // going online pulls what came meanwhile (sync)
        imPhone.setAccountOnline("mobile-1", "token-1", null);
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
        // The listener is called on another thread; the AtomicReference carries the response back,
        // and the test polls until it is set.
        ImTestSupport.await("send result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != null;
            }
        });
        assertTrue(result.get().isSuccess());
        long sentKey = ((MessageResponseEntity) result.get().getResponseEntity()).getSyncKey();
        // Index 1 is read because the watch's first stored message is the one it sent itself
        // before the phone came online.
        ImServer.StoredMessage atWatch = server.messagesFor(watch).get(1);
        assertEquals("hello watch", atWatch.text());
        assertEquals(phone, atWatch.senderId);
        // The send response carries the sync key the server gave the message, and the test only
        // requires it to be positive.
        assertTrue(sentKey > 0);

        // a message from the watch while online is pushed at once, and acknowledged
        server.sendAs(watch, DIALOG_ID, MsgType.TEXT, 0, "hi from the watch".getBytes());
        // Sent while the phone is online, so it arrives by push rather than by sync, and
        // awaitMessage finds it in the receiver.
        PushMessage pushed = awaitMessage("hi from the watch");
        assertEquals(watch, pushed.getImAccountId());
        assertEquals(DIALOG_ID, pushed.getDialogId());
        final long phoneId = phone;
        ImTestSupport.await("push ack", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The ack counts once the phone's acked sync key reaches the number of messages
                // stored for it; with three stored messages, for example, the acked key must be at
                // least 3.
                return server.ackedSyncKey(phoneId) >= server.messagesFor(phoneId).size();
            }
        });
    }

    @Test
    public void goingOnlineAndOfflineAnswersTheCallersListener() throws Exception {
        final AtomicReference<PushResponse> online = new AtomicReference<>();
        final AtomicReference<PushResponse> offline = new AtomicReference<>();
        // the service takes the IM core made in setUp
        ImPhoneServiceImpl service = new ImPhoneServiceImpl();
        service.upline("mobile-1", "token-1", new OnReceiveListener() {
            @Override
            public void onReceive(PushRequest request, PushResponse response) {
                online.set(response);
            }
        });
        ImTestSupport.await("online answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return online.get() != null;
            }
        });
        assertTrue(online.get().isSuccess());

        service.offline("mobile-1", "token-1", new OnReceiveListener() {
            @Override
            public void onReceive(PushRequest request, PushResponse response) {
                offline.set(response);
            }
        });
        // Only checks that an offline answer arrives, not whether it reports success.
        ImTestSupport.await("offline answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return offline.get() != null;
            }
        });
    }

    @Test
    public void noAccountStoredIsNotOnline() {
        // the service takes the IM core made in setUp
        assertFalse(new ImPhoneServiceImpl().isUpline("mobile-1"));
    }

    @Test
    public void theHeartbeatIsAnsweredAndTheNextOneScheduled() throws Exception {
        // The client schedules its timers as alarms; the shadow lets the test find them and fire
        // them at once instead of waiting in real time.
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        final AtomicReference<Intent> answered = new AtomicReference<>();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answered.set(intent);
            }
        }, new IntentFilter("com.brirevan.sync.heartbeat_success"));
        awaitAlarm(alarms, "com.brirevan.alarm.action100");
        final ShadowAlarmManager.ScheduledAlarm first = findAlarm(alarms, "com.brirevan.alarm.action100");
        // Firing the alarm by hand sends the heartbeat; the receiver registered above records the
        // success broadcast.
        alarms.fireAlarm(first);

        ImTestSupport.await("heartbeat answer and the next heartbeat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowAlarmManager.ScheduledAlarm next = findAlarm(alarms, "com.brirevan.alarm.action100");
                // next != first compares by reference: a different ScheduledAlarm under the same
                // action shows the client scheduled a new heartbeat after the answer.
                return answered.get() != null && next != null && next != first;
            }
        });
        assertEquals(PushInfo.PUSH_STATUS_LOGIN_SUCCESS, imPhone.getPushInfo().getPushStatus());
    }

    @Test
    public void aRefusedMessageReachesItsListenerAsAFailure() throws Exception {
        final AtomicReference<PushResponse> result = new AtomicReference<>();
        // Dialog 9999 was never added on the server, so the send is refused and the listener gets
        // a failed response with code 404.
        imPhone.sendGroupMessage(9999, MsgType.TEXT, IDUtil.getUUID(), "to nobody".getBytes(), 20000,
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
        assertFalse(result.get().isSuccess());
        assertEquals(404, result.get().getCode());
    }

    @Test
    public void aCancelEndsTheWaitForAnAnswerAtOnce() throws Exception {
        final AtomicBoolean written = new AtomicBoolean();
        // Every call on this proxy returns null, and calls to "write" are also recorded; nothing
        // is ever read back, so a call sent over it can only end by cancel or by its 10000 ms
        // timeout.
        Connection silent = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class<?>[]{Connection.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("write")) {
                            written.set(true);
                        }
                        return null;
                    }
                });
        TcpTaskClient client = new TcpTaskClient(context, silent);
        // The client is put straight into the logged-in state, because no login can happen over
        // the silent connection.
        client.setCurState(LoginedState.class);
        final Call call = client.newCall(new TaskRequest.Builder().dataType(25).timeout(10000)
                .data(new SyncTriggerRequestEntity()).build());
        // execute blocks while it waits for an answer, so it runs on its own thread, and the test
        // thread stays free to cancel it.
        Thread caller = new Thread(new Runnable() {
            @Override
            public void run() {
                call.execute();
            }
        });
        caller.start();
        // The cancel is held back until the request has been written, so it interrupts the wait
        // for an answer rather than the sending.
        ImTestSupport.await("request sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return written.get();
            }
        });
        long start = System.currentTimeMillis();
        call.cancel();
        // join(10000) caps the wait, so a call that ignores cancel fails the time check below
        // instead of hanging the test.
        caller.join(10000);
        // 3000 ms is well under the 10000 ms request timeout, so only the cancel can explain an
        // end this early.
        assertTrue("the canceled call ends well before its timeout", System.currentTimeMillis() - start < 3000);
    }

    @Test
    public void reconnectsAndRegistersAgainWhenTheServerForgotTheDevice() throws Exception {
        // The regist id from the first registration, compared later with the one obtained after
        // reconnecting.
        long firstRegistId = imPhone.getPushInfo().getRegistId();

        server.dropConnections(true);
        awaitStatus(PushInfo.TCP_CONN_DISCONNECTED);

        // the reconnect waits on an alarm
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        awaitAlarm(alarms, "com.brirevan.alarm.action101");
        alarms.fireAlarm(findAlarm(alarms, "com.brirevan.alarm.action101"));

        // login with the old registration fails (unknown regist id): the device registers again
        awaitStatus(PushInfo.PUSH_STATUS_LOGIN_SUCCESS);
        // A new, different non-zero id shows the device registered again rather than logging back
        // in with the old id.
        long secondRegistId = imPhone.getPushInfo().getRegistId();
        assertNotEquals(0, secondRegistId);
        assertNotEquals(firstRegistId, secondRegistId);
    }

    @Test
    public void aMessageTakenInAPushProcessIsBroadcastToTheReceiversProcess() {
        ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName() + ":push", android.os.Process.myPid(), null);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(push));

        MessageTransfer.transfer(context, new PushMessage());

        boolean broadcast = false;
        for (Intent intent : shadowOf((Application) context).getBroadcastIntents()) {
            // |= keeps the flag true once any recorded broadcast has the sync-response action.
            broadcast |= "com.brirevan.im.core.sync_response".equals(intent.getAction());
        }
        assertTrue("the receiver declared in the app's main process gets the message by broadcast", broadcast);
    }

    @Test
    public void aHuaweiNotificationOpenedWithoutItsMessageOrWithAnOddIdIsTaken() {
        HuaWeiPushReceiver receiver = new HuaWeiPushReceiver();
        // There are no assertions: the test passes if the receiver takes both intents without
        // throwing, the first with no pushMsg extra, the second with an empty dialogId and a
        // syncKey given as a string.
        receiver.onReceive(context, new Intent(PushReceiver.ACTION_NOTIFICATION_EVENT));
        receiver.onReceive(context, new Intent(PushReceiver.ACTION_NOTIFICATION_EVENT)
                .putExtra("pushMsg", "[{\"dialogId\":\"\",\"syncKey\":\"12\"}]"));
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent's saved intent has the given action,
     * or null when none does.
     */
    private static ShadowAlarmManager.ScheduledAlarm findAlarm(ShadowAlarmManager alarms, String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    private static void awaitAlarm(final ShadowAlarmManager alarms, final String action) throws Exception {
        ImTestSupport.await("alarm " + action, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findAlarm(alarms, action) != null;
            }
        });
    }

    private void awaitStatus(final int status) throws Exception {
        ImTestSupport.await("push status " + status, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return imPhone.getPushInfo().getPushStatus() == status;
            }
        });
    }

    /**
     * Once the wait ends, find is called again to return the message itself.
     */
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
