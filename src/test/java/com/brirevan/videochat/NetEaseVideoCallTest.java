/*
 * Runs a video call and two NRTC utility classes under Robolectric. The call test gets a manager
 * from BaseVCManager.create(1) and joins a room with two RelativeLayouts as the small and big
 * windows. It then creates a second NRtcEx participant in the same room, joins and leaves. After
 * each step it idles the main looper and checks the callback names logged by dynamic-proxy
 * recorders and the child counts of both windows. The other tests check that NetworkMonitor
 * delivers a type change to an observer whose add is in progress, and that a closed
 * FileChunkReader no longer reads its file.
 */
package com.brirevan.videochat;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.brirevan.videochat.callback.BaseRtcCallBack;
import com.netease.nrtc.sdk.NRtc;
import com.netease.nrtc.sdk.NRtcCallbackEx;
import com.netease.nrtc.sdk.NRtcEx;
import com.netease.nrtc.utility.network.NetworkMonitor;
import com.netease.nrtc.utility.nos.common.FileChunkReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video call through NetEaseVCManager over the NRTC engine stand-in: the phone joins the room,
 * the watch joins and its video takes the big window, the watch hangs up and the phone leaves.
 */
@RunWith(RobolectricTestRunner.class)
// XtcApplication (the manifest's application) is in the app part, not yet in the build
@Config(application = Application.class)
public class NetEaseVideoCallTest {

    /** Records the names of the callback methods called, in order. */
    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, final List<String> calls) {
        // Builds a JDK dynamic proxy for any callback interface, so no callback needs a
        // hand-written implementation.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Object methods are answered here and not recorded: equals compares by identity
                // and hashCode gives the identity hash.
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
                }
                calls.add(method.getName());
                // Boolean callbacks answer true, since a null cannot be unboxed into a primitive
                // boolean; every other call returns null.
                return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
            }
        });
    }

    /**
     * Runs every task queued on the main looper, so work the manager or engine posted there is
     * done before the next assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callJoinsSeesTheWatchAndLeaves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout small = new RelativeLayout(activity);
        RelativeLayout big = new RelativeLayout(activity);
        List<String> phone = new ArrayList<>();

        // The manager joins with the same room name and token the second participant uses below,
        // and its callbacks are recorded into phone.
        BaseVCManager manager = BaseVCManager.create(1);
        manager.initialize(activity, "room-1", small, big, 1001, "token",
                activity.getFilesDir().getAbsolutePath(), 640, 480, "I13", recorder(BaseRtcCallBack.class, phone));
        idle();
        // Before anyone else joins, the local preview is the big window's only child.
        assertEquals("the local preview fills the big window", 1, big.getChildCount());
        assertTrue(phone.contains("onJoinedChannel"));

        List<String> watchCalls = new ArrayList<>();
        // A second engine in the same JVM joins room-1 with id 2002; both joinChannel and
        // leaveChannel are expected to return 0.
        NRtcEx watch = (NRtcEx) NRtc.create(RuntimeEnvironment.getApplication(), "watch", null, false, null,
                recorder(NRtcCallbackEx.class, watchCalls));
        assertEquals(0, watch.joinChannel("token", "room-1", 2002));
        idle();
        assertTrue(phone.contains("onUserJoined"));
        assertTrue(watchCalls.contains("onUserJoined"));
        // Once the other side joins, the local view moves to small and the remote view takes big,
        // one child each.
        assertEquals("the local view moves to the small window", 1, small.getChildCount());
        assertEquals("the watch's view takes the big window", 1, big.getChildCount());

        assertEquals(0, watch.leaveChannel());
        idle();
        assertTrue(phone.contains("onUserLeftNormal"));
        assertTrue("the phone leaves when the watch hangs up", phone.contains("onLeftChannel"));
        // After the other side leaves and the phone follows, the big window ends empty.
        assertEquals(0, big.getChildCount());
        // Both engines are released so neither stays alive into later tests.
        manager.destroyInstance();
        watch.dispose();
    }

    @Test
    public void aTypeChangeWaitsForAnObserverBeingAdded() throws Exception {
        // The monitor is a shared singleton, so the observer is removed at the end to keep it out
        // of later tests.
        final NetworkMonitor monitor = NetworkMonitor.InstanceHolder.INSTANCE;
        final CountDownLatch adding = new CountDownLatch(1);
        // adding opens once the adder is inside addObserver; added holds it there until the
        // notifier has had its chance to run.
        final CountDownLatch added = new CountDownLatch(1);
        final List<Integer> told = new ArrayList<>();
        // Holds the add open, inside the monitor's lock, while the change is notified.
        final NetworkMonitor.NetworkObserver observer = new NetworkMonitor.NetworkObserver() {
            private boolean held;

            @Override
            public void onConnectionTypeChanged(int type) {
                told.add(type);
            }

            @Override
            public int hashCode() {
                // The first hashCode call, made from inside addObserver, parks the adder until
                // added opens; later calls return 1 at once, so removal does not block.
                if (!held) {
                    held = true;
                    adding.countDown();
                    try {
                        added.await();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                return 1;
            }
        };
        Thread adder = new Thread(() -> monitor.addObserver(observer));
        adder.start();
        // Waits until the add is in progress before the type change is notified.
        adding.await();
        // A DetectorObserver notifies the monitor of type 2 from another thread while the add is
        // still held open.
        Thread notifier = new Thread(() -> new NetworkMonitor.DetectorObserver(monitor).onConnectionTypeChanged(2));
        notifier.start();
        // Gives the notification up to 500 ms; it may still be waiting behind the add when the add
        // is released below.
        notifier.join(500);
        added.countDown();
        adder.join();
        notifier.join();
        monitor.removeObserver(observer);
        // One entry in told shows the notification waited for the add and then reached the new
        // observer.
        assertEquals("the change reaches the observer added while it was notified", 1, told.size());
    }

    @Test
    public void aChunkReaderLetsGoOfItsFileWhenClosed() throws Exception {
        File file = File.createTempFile("chunk", ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        Object reader = new FileChunkReader(file, null);
        assertTrue("an upload can close the reader it opened", reader instanceof Closeable);
        ((Closeable) reader).close();
        try {
            ((FileChunkReader) reader).readBytes(0, 3);
            // fail throws an AssertionError, which is not an Exception, so the catch below does
            // not swallow it.
            fail("the file is still open");
        } catch (Exception closed) {
            // the file was let go
        }
        // The temporary file is removed once the reader has let go of it.
        file.delete();
    }
}
