/*
 * Plays a person through the app's start under Robolectric. begin() prepares the device and starts
 * the backend and IM servers; launch() creates MainActivity; then taps and typing act on the
 * current screen and follow() opens whatever the app started. State is shared through screen (the
 * activity the person sees), opened (the back stack of controllers, top last) and askedBy (which
 * screen asked for a result), which closeFinished() uses to hand results back. Calls go in order:
 * begin (or home, which calls it), launch, then taps alternating with follow(). Every wait polls
 * the main looper with idle() and short real sleeps up to a deadline.
 */
package com.brirevan.watch;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.settings.appconfig.WatchHttpSetting;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.brirevan.watch.view.weichat.manager.ShadowAutoZone;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ShadowDexFile;
import com.facebook.soloader.SoLoader;
import com.brirevan.component.api.settings.bean.appconfig.AppConfigInfo;
import com.brirevan.component.api.settings.bean.appconfig.DomainEntity;
import com.brirevan.settings.appconfig.ConfigBeanConvert;
import com.brirevan.settings.dao.DomainEntityDao;
import com.brirevan.settings.service.appconfig.ConfigServiceImpl;
import com.evmerel.secureunisignon.common.net.biz.SignInService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.backend.BackendServer;
import standin.backend.endpoints.ChatEndpoints;
import standin.im.ImServer;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (README, "Start"). It does the host's part only: grants the
 * permissions a user grants, starts the stand-in servers, points the app's addresses at them
 * through the app's own setters, launches MainActivity with XtcApplication, runs the services the
 * app starts, follows each activity it starts and prints what each screen shows. A person's taps
 * take it from a fresh install through the start page, welcome and log in to what
 * DispatchPageControl and the log-in decide (bind a watch, or home).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XtcApplication.class, shadows = {ShadowDexFile.class, ShadowAutoZone.class},
        instrumentedPackages = "com.qiniu.android.common")
public class AppStart {

    // home() registers this pair with SignInService and then types it into the log-in screen, so
    // both sides must keep the same values.
    public static final String NUMBER = "13800138000";
    public static final String PASSWORD = "Garden42";

    // Set by begin(); pointAtStandIns reads both, so it must not run before begin. A null backend
    // is what makes home() call begin.
    public BackendServer backend;
    public ImServer im;
    // The activity last passed to show(); tap, search, type and follow all read it, so launch()
    // must run before any of them.
    public Activity screen;
    // Controllers in the order opened, the top screen last; finished and destroyed ones are
    // removed by closeFinished, quit and single-task starts.
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** The screen that started each screen for a result. */
    private final Map<Activity, Activity> askedBy = new HashMap<>();

    /** The host's part: permissions, stand-ins, the app's addresses. */
    public AppStart begin() throws Exception {
        // Grants every permission the manifest requests, so no permission prompt stands between
        // the taps.
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // Android records the signer of an installed package: this build has a debug signer, not
        // the release key, so the app's safety check acts when the app runs it
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0dec0de0")};
        // a phone has a back and a front camera, which Android lists to the app
        Camera.CameraInfo back = new Camera.CameraInfo();
        // Index 0 is the back camera, index 1 the front one, as the app reads them through
        // Camera.getCameraInfo.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        // and its shared storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // it plays the sounds the app gives it (Robolectric's player plays only what is declared):
        // each is a clip of a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // a JVM has no native libraries for Fresco to load
        SoLoader.setInTestMode();
        // a phone draws its frames on its own clock: an animation takes its time
        ShadowChoreographer.setPaused(true);
        // Android runs a service the app starts on the main thread soon after, whoever started it
        ReflectionHelpers.setField(shadowOf(InstrumentationRegistry.getInstrumentation()), "startedServices",
                new CopyOnWriteArrayList<Intent.FilterComparison>() {
                    @Override
                    public boolean add(Intent.FilterComparison started) {
                        boolean added = super.add(started);
                        // Posted rather than run inside add(): the start happens in the middle of
                        // the app's own call, so the service is created on a later main-looper
                        // turn, and with wait false so that turn never blocks on an IntentService;
                        // follow() later drains what is still queued with wait true.
                        new Handler(Looper.getMainLooper()).post(() -> runStartedServices(false));
                        return added;
                    }
                });
        // The servers start before the addresses are set, because pointAtStandIns reads the
        // backend's URL and the IM port.
        backend = BackendServer.start();
        im = new ImServer().start();
        // one process: the backend hands out the IM stand-in's accounts and dialogs
        ChatEndpoints.useIm(backend, im);
        // the cloud SDK asks its zone service for the upload host: here, the cloud stand-in
        ShadowAutoZone.upHost = ChatEndpoints.cloudOf(backend).getBaseUrl();
        // false: no database exists yet, so only the domain setters are used.
        pointAtStandIns(false);
        System.out.println("backend stand-in " + backend.getBaseUrl() + ", IM stand-in 127.0.0.1:" + im.getPort());
        return this;
    }

    /**
     * Every app domain at the backend stand-in, the IM channel at the IM stand-in: before the app
     * has its database, through the domain setters; after, also as the saved app config that the
     * app applies at start-up and when it opens the IM channel.
     */
    public void pointAtStandIns(boolean saved) {
        Application app = RuntimeEnvironment.getApplication();
        String url = backend.getBaseUrl();
        DomainEntity domain = new DomainEntity();
        // Every domain kind points at the one backend URL; the theme and shop domains carry path
        // suffixes, and the two IM join domains are host:port of the IM server.
        domain.setDomainId("127");
        domain.setName("stand-ins");
        domain.setWatchDomain(url);
        domain.setChatDomain(url);
        domain.setActivityDomain(url);
        domain.setLocationDomain(url);
        domain.setPointsDomain(url);
        domain.setSportDomain(url);
        domain.setH5Domain(url);
        domain.setStoreDomain(url);
        domain.setGameDomain(url);
        domain.setThemeDomain(url + "/themestore/");
        domain.setShopDomain(url + "/");
        domain.setImJoinDomain("127.0.0.1:" + im.getPort());
        domain.setImJoinGreyDomain("127.0.0.1:" + im.getPort());
        AppConfigInfo config = new AppConfigInfo();
        config.setLogOpen(true);
        config.setDomainInfo(ConfigBeanConvert.toDomainInfo(domain));
        // launch() passes true only after MainActivity's create, once the app has started, so the
        // DAO and config service write into the app's own storage.
        if (saved) {
            new DomainEntityDao(app).insert(domain);
            ConfigServiceImpl.getInstance(app).updateConfig(config);
        }
        // Applied on every call, so the setters hold the addresses whether or not the config was
        // saved.
        WatchHttpSetting.applyDomains(app, config.getDomainInfo().getAppDomain());
    }

    /** Launches MainActivity as the launcher does. */
    public Activity launch() throws Exception {
        // Drops starts left from an earlier launch, so follow() sees only what this launch starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launcher).create();
        opened.add(main);
        // After create, so the saved config and domain row are in place when the app next applies
        // them or opens the IM channel.
        pointAtStandIns(true);
        // finished in onCreate (the dispatch went on to the next screen): Android destroys it at
        // once, and it shows nothing
        if (main.get().isFinishing()) {
            show(main.destroy().get());
        } else {
            // The full lifecycle up to visible, then front() gives it focus and prints what it
            // shows.
            front(main.start().postCreate(null).resume().visible());
        }
        return screen;
    }

    /** The person closes the app: every screen it showed goes (the next launch starts it anew). */
    public void quit() {
        // Each live screen is finished before pause, stop and destroy, so it sees itself as
        // finishing in those callbacks.
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.get().finish();
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
        idle();
    }

    /**
     * Runs what the app started (services, then the next activity), waiting up to 10 s for it; a
     * screen that finished with nothing after it brings back the screen beneath.
     */
    public Activity follow() throws Exception {
        // Polls for up to 10 s; sleep() returning false on an interrupt ends the loop early.
        long end = System.currentTimeMillis() + 10000;
        Intent next;
        do {
            idle();
            runStartedServices(true);
            next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        } while (next == null && !(screen.isFinishing() && top() != null) && System.currentTimeMillis() < end && sleep());
        // Example: a picker screen that set a result and finished with nothing new started takes
        // this branch, hands its result to its asker and brings that screen back.
        if (next == null && screen.isFinishing() && top() != null) {
            // Android hands the closed screen's result on, destroys it and resumes the one beneath
            // (a screen that finishes on the result it is handed goes too)
            closeFinished();
            ActivityController<?> beneath = top();
            if (beneath != null) {
                front(beneath.resume());
            }
            // null when every screen is finished, that is when the app has nothing left to show.
            return beneath == null ? null : screen;
        }
        if (next == null) {
            // Nothing started and nothing closed: the person stays, and the latest toast, if any,
            // is printed as the only feedback.
            Toast toast = ShadowToast.getLatestToast();
            System.out.println("   (stays; toast: " + (toast == null || toast.getView() == null ? null : texts(toast.getView())) + ")");
            return null;
        }
        // Robolectric keeps each start, newest last, with its request code in a list of its own:
        // Android creates every screen started, in the order started
        List<Intent> starts = new ArrayList<>();
        List<Integer> requests = new ArrayList<>();
        Activity asker = screen;
        // Inserting each start at index 0 reverses the order they are taken in; starts and
        // requests stay index-aligned, one request code per start, read from the asker's shadow.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            starts.add(0, next);
            requests.add(0, shadowOf(asker).getNextStartedActivityForResult().requestCode);
        }
        boolean more = false;
        for (int i = 0; i < starts.size(); i++) {
            // |= so that any screen which started another while opening makes follow() recurse
            // below.
            more |= open(starts.get(i), requests.get(i), asker);
        }
        // what a screen started as it opened comes on top of it: Android shows the last one started
        return more ? follow() : screen;
    }

    /**
     * Opens a screen started (by the asker, for a result if the request is one) as Android does;
     * true if a new screen started another as it opened.
     */
    private boolean open(Intent next, int request, Activity asker) throws Exception {
        // The intent must name its component, since the class is loaded from it.
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // a single-task screen already open comes back to the front with the new intent, and the
        // screens above it go
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(next.getComponent(), 0);
        // The loop runs only for a single-task launch mode; it finds the first open, live instance
        // of that class.
        for (int i = 0; info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && i < opened.size(); i++) {
            ActivityController<?> open = opened.get(i);
            if (open.get().getClass() == cls && !open.get().isDestroyed()) {
                // Everything above that instance is removed from opened, and the live ones are
                // finished and destroyed, so it becomes the top.
                while (opened.size() > i + 1) {
                    ActivityController<?> above = opened.remove(i + 1);
                    if (!above.get().isDestroyed()) {
                        above.get().finish();
                        above.pause().stop().destroy();
                    }
                }
                // It gets the new intent and resumes; false because no screen was created here.
                open.newIntent(next).resume();
                front(open);
                return false;
            }
        }
        // a single-top start of the screen on top hands it the new intent (no second one)
        ActivityController<?> top = top();
        // Single-top applies when the same class is on top and either the intent's flag or the
        // manifest's launch mode asks for it.
        if (top != null && top.get().getClass() == cls && ((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
            // Paused before newIntent, so the screen receives the new intent while paused and
            // resumes after, as Android orders it.
            top.pause().newIntent(next).resume();
            front(top);
            return false;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next);
        opened.add(controller);
        // A negative request code means a plain start, so no result link is recorded.
        if (request >= 0) {
            askedBy.put(controller.get(), asker);
        }
        // The newest pending start before setup; if a different one is pending after, the screen
        // started something while opening. Example: a splash screen that starts the log-in screen
        // in onCreate makes starts true.
        Intent newest = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        controller.setup();
        boolean starts = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != newest;
        front(controller);
        // Catches a screen that finished inside its own setup, delivering its result and
        // destroying it right away.
        closeFinished();
        return starts;
    }

    /** The screen on top that has not finished, or null. */
    private ActivityController<?> top() {
        // Scans from the top down, skipping finishing screens, so a finished screen not yet
        // destroyed never counts as the top.
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isFinishing()) {
                return opened.get(i);
            }
        }
        return null;
    }

    /**
     * Each finished screen, from the top, hands its result to the screen that started it for one
     * and is destroyed (the screen handed it may finish on it in turn).
     */
    private void closeFinished() {
        // Walks from the top down: if handing a result makes the asker finish, the asker lies
        // lower in the list and is reached later in the same pass.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> open = opened.get(i);
            Activity finished = open.get();
            if (finished.isFinishing() && !finished.isDestroyed()) {
                // Removing index i shifts only the entries above it, which were already visited.
                opened.remove(open);
                Activity asker = askedBy.remove(finished);
                // The finished screen pauses, its asker receives the result, and only then is it
                // stopped and destroyed, in Android's order.
                open.pause();
                if (asker != null && !asker.isDestroyed()) {
                    shadowOf(asker).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                            shadowOf(finished).getResultIntent());
                }
                open.stop().destroy();
            }
        }
    }

    /** Brings the screen to the front as Android does: its window gets the focus, the others lose it. */
    private void front(ActivityController<?> controller) throws Exception {
        // its window is laid out on the next frame
        idle();
        // Every other screen loses focus before this one gains it, so at most one window holds
        // focus.
        for (ActivityController<?> open : opened) {
            if (open != controller && open.get().hasWindowFocus()) {
                open.windowFocusChanged(false);
            }
        }
        if (!controller.get().hasWindowFocus()) {
            controller.windowFocusChanged(true);
        }
        show(controller.get());
    }

    /** Creates and starts each service the app asked for, as Android would (waiting for an IntentService's work). */
    public void runStartedServices(boolean wait) {
        Intent intent;
        // Drains the queue: a service started while another starts is picked up because the queue
        // is polled again each turn.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            } catch (ClassNotFoundException e) {
                // A started service whose class cannot be loaded fails the run.
                throw new IllegalStateException(e);
            }
            // Creates the service and calls onStartCommand with flags 0 and start id 1.
            Service service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
            System.out.println("service " + cls.getSimpleName() + " started");
            // an IntentService works on its own thread and stops itself when done
            long end = System.currentTimeMillis() + 10000;
            // Waits only when asked to, for an IntentService, until it stops itself or 10 s pass.
            while (wait && service instanceof IntentService && !shadowOf(service).isStoppedBySelf()
                    && System.currentTimeMillis() < end && sleep()) {
                idle();
            }
        }
    }

    /** On a first start the feature pages show: a person taps through them. */
    public void leaveStartPage() throws Exception {
        // Only a first start shows this button, so a later launch skips the tap.
        if (screen.findViewById(R.id.tv_feature_show_start) != null) {
            tap(R.id.tv_feature_show_start);
        }
    }

    /**
     * From a fresh install: log in, then bind the child's watch (a new one, no family yet) by its
     * bind number as its admin, which reaches home. The stand-ins start first unless begun already
     * (to hold the server's data of the watch).
     */
    public Activity home() throws Exception {
        // begin() is skipped when the test called it already, to seed the backend's data before
        // home().
        if (backend == null) {
            begin();
        }
        SignInService.getInstance().addAccount("86", NUMBER, PASSWORD);
        // The watch is stored before launch, so the backend knows its bind number when the person
        // types it.
        newWatch("w1", "B0001", "Kid");
        launch();
        leaveStartPage();
        follow();
        tap(R.id.welcome_login);
        follow();
        type(R.id.et_login_number, NUMBER);
        type(R.id.et_login_password, PASSWORD);
        tap(R.id.btn_login);
        follow();
        // Each tap is followed by follow(), which opens the screen the tap started; the order
        // matches the screens of a first log-in.
        tap(R.id.tv_need_bind);
        follow();
        return bindByNumber("B0001");
    }

    /**
     * A watch as the factory leaves it in the backend: no family yet, its switches off, its account
     * on the IM server (the watch registers itself).
     */
    public void newWatch(String watchId, String bindNumber, String name) {
        // The watch's account is created on the IM server under its watch id.
        im.accountId(watchId);
        Map<String, Object> watch = new LinkedHashMap<>();
        watch.put("watchId", watchId);
        watch.put("id", watchId);
        watch.put("bindNumber", bindNumber);
        watch.put("name", name);
        // The watch's number is built from the last four characters of the bind number: "B0001"
        // gives "13900000001".
        watch.put("number", "1390000" + bindNumber.substring(bindNumber.length() - 4));
        watch.put("innerModel", "I13");
        watch.put("model", "Z6");
        watch.put("shortModel", "Z6");
        watch.put("firmware", "1.0.0");
        // Every listed switch is stored as 0.
        for (String key : new String[]{"powerSaveModeSwitch", "powerLowProtectSwitch", "forceCallSwitch",
                "locationAlertSwitch", "schoolMuteSwitch", "ringSoundSwitch", "msgSoundSwitch", "ringVibrationSwitch",
                "msgVibrationSwitch", "callSwitch", "chatSwitch", "locateSwitch", "schoolGuardSwitch",
                "interactionCallSwitch", "refuseStrangerSwitch", "offTimeSwitch", "onTimeSwitch", "waterSwitch",
                "takeSwitch", "volteSwitch", "autoTimeZoneSwitch", "lossSwitch", "shakeSwitch",
                "classModeHolidaySwitch", "classModeCallSwitch", "dialingSwitch", "locationSwitch",
                "holidayGuardSwitch"}) {
            watch.put(key, 0);
        }
        // Stored in the "watch_account" table under its watch id, where bindWatch writes too.
        backend.store().put("watch_account", watchId, watch);
    }

    /**
     * On the scan screen: the person types the watch's bind number, picks a relation and becomes
     * the admin of the watch, which leads home.
     */
    public Activity bindByNumber(String bindNumber) throws Exception {
        tap(R.id.tv_capture_input);
        follow();
        ((GlobalEditListItem) screen.findViewById(R.id.rl_scan_imei)).getBasicsEdit().getEdit().setText(bindNumber);
        tap(R.id.tv_scan_ok);
        // the change-watch helper is offered first: the parent goes on with a new binding
        while (tapDialog(com.brirevan.widget.phone.R.id.tv_bottom) == null && sleep()) {
            idle();
        }
        follow();
        tap(screen.getString(R.string.next_step));
        follow();
        GridView relations = (GridView) screen.findViewById(R.id.bind_relation_select_gv);
        // Clicks the head image of the view the adapter builds for the first relation.
        relations.getAdapter().getView(0, null, relations).findViewById(R.id.ss_head_iv).performClick();
        idle();
        tap(screen.getString(R.string.ensure));
        follow();
        tap(R.id.agree_ok_bt);
        return follow();
    }

    /** A person taps the view with this id on the dialog that shows, if one does. */
    public View tapDialog(int id) {
        // Only showing dialogs are searched; the first one holding the id is tapped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view != null) {
                view.performClick();
                idle();
                return view;
            }
        }
        return null;
    }

    /** The watch bound to the logged-in account in the backend stand-in, as its admin (Mum). */
    public void bindWatch(String watchId, String bindNumber, String name) {
        // Ends as the id of the last mobile account the store yields, or null when there is none.
        String mobileId = null;
        for (Object account : backend.store().values("mobile_account")) {
            mobileId = (String) ((Map<String, Object>) account).get("id");
        }
        Map<String, Object> watch = new LinkedHashMap<>();
        watch.put("watchId", watchId);
        watch.put("id", watchId);
        watch.put("bindNumber", bindNumber);
        watch.put("name", name);
        backend.store().put("watch_account", watchId, watch);
        Map<String, Object> relation = new LinkedHashMap<>();
        // Key "mw-<mobileId>-<watchId>", for example "mw-m1-w1", used both as the relation's id
        // and as its key in the "mobile_watch" table.
        relation.put("id", "mw-" + mobileId + "-" + watchId);
        relation.put("mobileId", mobileId);
        relation.put("watchId", watchId);
        relation.put("type", 0);
        relation.put("salutation", "Mum");
        backend.store().put("mobile_watch", "mw-" + mobileId + "-" + watchId, relation);
    }

    /** A person taps what shows this text: a finger on the words, brought into view first. */
    public void tap(String text) throws Exception {
        // The clock moves on a second first, so this tap is not taken together with the previous
        // one.
        look();
        // what the servers answer shows a moment later: a person waits for it
        long end = System.currentTimeMillis() + 10000;
        // Searches again for up to 10 s, running the main looper between tries.
        View view = search(text);
        while (view == null && System.currentTimeMillis() < end && sleep()) {
            idle();
            view = search(text);
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + texts(screen.getWindow().getDecorView()));
        }
        // words partly outside their list's shown part, or under a bar (what the finger would reach
        // there lies outside the list), are scrolled into view
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        View list = view;
        // Climbs to the nearest scrolling container; null when the words lie in none.
        while (list != null && !(list instanceof AbsListView || list instanceof RecyclerView || list instanceof ScrollView)) {
            list = list.getParent() instanceof View ? (View) list.getParent() : null;
        }
        int[] at = new int[2];
        int[] in = new int[2];
        // At most 10 scroll steps, until the view hit at the centre of the words lies inside the
        // list.
        for (int i = 0; list != null && i < 10 && !within(list, reached(view.getRootView(), view)); i++) {
            view.getLocationInWindow(at);
            list.getLocationInWindow(in);
            // Scrolls by one view height towards the words: centre of the words below the list's
            // centre scrolls down, above scrolls up. Example: words at y 900 in a list from 100 to
            // 800 (centre 450) with height 60 scroll by +60.
            int by = at[1] + view.getHeight() / 2 > in[1] + list.getHeight() / 2 ? view.getHeight() : -view.getHeight();
            if (list instanceof AbsListView) {
                ((AbsListView) list).scrollListBy(by);
            } else {
                list.scrollBy(0, by);
            }
            idle();
        }
        // A real touch through the window, so the parents' touch handling and click listeners run
        // as for a finger.
        touch(view);
        // a list clicks its row once the pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** The shown view, last drawn, that a finger on the centre of the words reaches, under the view. */
    private static View reached(View view, View words) {
        // A hit test at the centre of the words, starting from the root view.
        int[] at = new int[2];
        words.getLocationInWindow(at);
        int x = at[0] + words.getWidth() / 2;
        int y = at[1] + words.getHeight() / 2;
        view.getLocationInWindow(at);
        // A hidden view, or one that does not contain the point, takes no touch and neither do its
        // children.
        if (!shown(view) || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        // Children are tried from last to first, since the last drawn lies on top; the view itself
        // answers only when no child does.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View child = reached(((ViewGroup) view).getChildAt(i), words);
            if (child != null) {
                return child;
            }
        }
        return view;
    }

    private static boolean within(View parent, View view) {
        // Walks up the parents; true only when parent is among them or is the view itself.
        while (view != null && view != parent) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null;
    }

    /** A person sees the view: visible, and not see-through. */
    private static boolean shown(View view) {
        // A view with alpha 0 counts as not shown even though it is VISIBLE.
        return view.getVisibility() == View.VISIBLE && view.getAlpha() > 0;
    }

    /** A finger's touch (down, then up) at the centre of the words, through their window. */
    public static void touch(View words) {
        int[] at = new int[2];
        words.getLocationInWindow(at);
        // Floating-point centre, so odd sizes are not rounded down.
        float x = at[0] + words.getWidth() / 2f;
        float y = at[1] + words.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 100 ms apart, dispatched from the root view so normal
        // touch routing applies.
        words.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        words.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The first shown TextView with the text (on a popup, the screen or a list's rows), or null. */
    private View search(String text) {
        // a popup window shown over the screen (a menu) is a window of its own, on top: a finger
        // reaches it first
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A showing popup is searched first, since a finger reaches it before the screen.
        View view = popup != null && popup.isShowing() ? find(popup.getContentView().getRootView(), text) : null;
        // so is a dialog that shows over the screen, the last shown on top
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; view == null && i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            Context owner = dialog.getContext();
            // Unwraps the dialog's context until an Activity, or a context that wraps nothing, is
            // reached.
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // A dialog counts only when it belongs to the current screen or to no activity, so
            // dialogs left from screens beneath are skipped.
            view = dialog.isShowing() && (owner == screen || !(owner instanceof Activity)) ? find(dialog.getWindow().getDecorView(), text) : null;
        }
        if (view == null) {
            view = find(screen.getWindow().getDecorView(), text);
        }
        // a list shows a screenful of its rows: a person scrolls down to the one with the text
        List<View> lists = new ArrayList<>();
        // Only visible lists with an adapter are collected.
        collectLists(screen.getWindow().getDecorView(), lists);
        for (View list : lists) {
            int count = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount()
                    : ((AbsListView) list).getCount();
            List<String> first = null;
            int from = 0;
            // Moves the list to each position in turn until the text appears.
            for (int i = 0; view == null && i < count; i++) {
                if (list instanceof RecyclerView) {
                    ((RecyclerView) list).scrollToPosition(i);
                } else {
                    ((AbsListView) list).setSelection(i);
                }
                idle();
                view = find(screen.getWindow().getDecorView(), text);
                // The first row shown: for a RecyclerView the adapter position of its first child,
                // otherwise the first visible position.
                int top = list instanceof RecyclerView ? ((RecyclerView) list).getChildAdapterPosition(((RecyclerView) list).getChildAt(0))
                        : ((AbsListView) list).getFirstVisiblePosition();
                if (first == null) {
                    first = texts(list);
                    from = top;
                } else if (top != from && texts(list).equals(first)) {
                    // a list that goes round shows its first rows again: each item has shown
                    break;
                }
            }
        }
        return view;
    }

    private static void collectLists(View view, List<View> lists) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A list without an adapter has no rows to count and is left out.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                || view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            lists.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectLists(((ViewGroup) view).getChildAt(i), lists);
        }
    }

    /** The first shown TextView under the view with this text (an empty field's hint), or null. */
    public static View find(View view, String text) {
        if (!shown(view)) {
            return null;
        }
        TextView words = view instanceof TextView ? (TextView) view : null;
        // An empty field with a hint is matched by its hint: an empty EditText hinted "Password"
        // matches "Password"; otherwise the text itself is compared.
        if (words != null && text.contentEquals(words.length() > 0 || words.getHint() == null ? words.getText() : words.getHint())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A person taps the view with this id (a disabled one takes no tap). */
    public void tap(int id) throws Exception {
        look();
        // A disabled view takes no click, but the looper still runs.
        if (screen.findViewById(id).isEnabled()) {
            screen.findViewById(id).performClick();
        }
        idle();
    }

    public void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void show(Activity activity) throws Exception {
        // screen changes before the wait, so anything started meanwhile sees the new screen.
        screen = activity;
        idle();
        // the screen's first answers come a moment later: a person looks once it has settled
        List<String> shown = texts(activity.getWindow().getDecorView());
        // Waits until the texts are unchanged for 300 ms, at most 3 s. Example: texts that change
        // at 200 ms and then stay settle at about 500 ms.
        long end = System.currentTimeMillis() + 3000;
        long settled = System.currentTimeMillis();
        while (System.currentTimeMillis() - settled < 300 && System.currentTimeMillis() < end && sleep()) {
            idle();
            List<String> now = texts(activity.getWindow().getDecorView());
            if (!now.equals(shown)) {
                shown = now;
                settled = System.currentTimeMillis();
            }
        }
        System.out.println("== " + activity.getClass().getName() + " " + shown);
        // Only the latest dialog is printed, and only while it shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog " + texts(dialog.getWindow().getDecorView()));
        }
    }

    /** The texts a person sees on the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view and all its children are skipped.
        if (!shown(view)) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Runs what is due on the main thread, the next frame (layout and drawing) included. */
    private static void idle() {
        // Advances the main looper's clock by 20 ms, running every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * A person looks at the screen a moment before a tap: the phone's clock runs on meanwhile (the
     * app takes two taps within half a second for one double tap).
     */
    private static void look() {
        // Runs a whole second of the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static boolean sleep() {
        try {
            // A real 50 ms pause, so the app's threads can answer; returns false on an interrupt,
            // which ends the polling loops.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            return false;
        }
        return true;
    }

    /** The start: fresh install, start page, welcome, log in, bind the watch, home and its "more" tab. */
    @Test
    public void start() throws Exception {
        // Ends on the home screen's "more" tab, prints it, then stops both servers.
        home();
        tap(R.id.tv_home_tab_more);
        System.out.println("== more tab " + texts(screen.getWindow().getDecorView()));
        backend.stop();
        im.stop();
    }
}
