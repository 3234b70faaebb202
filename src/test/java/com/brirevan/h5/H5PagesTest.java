/*
 * Drives the app's H5 screens under Robolectric. Each test starts a screen through the entry call
 * its caller uses, takes the recorded start intent and builds the activity from it. It then checks
 * which page URL the web view loaded and what the JavaScript bridge handed back. Bridge methods
 * are invoked directly on the interface object registered with the shadow web view. Answers are
 * read from the web view's last loaded URL, where the bridge writes its _dsCallback script. Setup
 * syncs page addresses from the backend and resets cached views, preferences and file-provider
 * roots, so no test sees another's storage.
 */
package com.brirevan.h5;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.ShareApi;
import com.brirevan.common.base.BaseFragmentActivity;
import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.base.ViewCacheManager;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.component.api.h5.IH5Service;
import com.brirevan.component.api.selectimage.SelectImageService;
import com.brirevan.component.api.share.IShareService;
import com.brirevan.component.api.watch.IActivityStartService;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.ActivityStartServiceImpl;
import com.brirevan.component.serviceimpl.H5ServiceImpl;
import com.brirevan.component.serviceimpl.ShareServiceImpl;
import com.brirevan.component.serviceimpl.selectimage.SelectImageServiceImpl;
import com.brirevan.contact.ContactTestEnv;
import com.brirevan.h5.dsbridge.DsWebview;
import com.brirevan.h5.service.impl.H5GrayServiceImpl;
import com.brirevan.h5.util.DownloadUtil;
import com.brirevan.h5.view.AbstractDsBridgeH5Activity;
import com.brirevan.h5.view.AlipayActivity;
import com.brirevan.h5.view.AppMallMainActivity;
import com.brirevan.h5.view.CommonH5Activity;
import com.brirevan.h5.view.IntegralSquareActivity;
import com.brirevan.h5.view.OfficialNoticeActivity;
import com.brirevan.h5.view.UserExperienceNewActivity;
import com.brirevan.watch.net.watch.bean.weichat.ClosedFeedbackReq;
import com.brirevan.watch.service.weichat.closedfeedback.IClosedFeedbackServe;
import com.brirevan.watch.service.weichat.impl.ClosedFeedbackServeImpl;
import com.brirevan.watch.view.h5.browseimage.BrowseImageActivity;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 screens: each is opened the way its caller opens it (H5Api through the H5 service), loads
 * its page from the backend stand-in and its page's bridge calls are answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5PagesTest extends ContactTestEnv {

    /** What the web view was told to run, in order (loads, bridge answers). */
    private final List<String> loaded = new ArrayList<>();

    /**
     * Runs after the base environment is up. The H5 service is registered here so that the tests'
     * H5Api entry calls can find it through the Router.
     */
    @Override
    public void startEnvironment() throws Exception {
        super.startEnvironment();
        Router.registerService(IH5Service.class, new H5ServiceImpl());
        // a new home builds its tabs' views anew
        ViewCacheManager.getInstance().removeAll();
        // Empties the "h5_site" preferences so no page address kept by an earlier test survives.
        // commit() is synchronous, so the clearing is finished before the sync below starts.
        app.getSharedPreferences("h5_site", 0).edit().clear().commit();
        // the page addresses the server hands out, as the app syncs them at start
        H5Api.getAllH5UrlFromServer(app);
        // The sync completes in the background, so this polls until the address table answers for
        // type 78; a fresh gray-service instance is built only to read it.
        waitFor(() -> new H5GrayServiceImpl(app, null).getUrlByType(78) != null);
        // this test's shared storage, as a fresh process takes it: the download folder and the file provider's roots
        DownloadUtil.downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/watch/download/";
        // Runs after downloadDir points into this test's storage, so the first content URI built
        // in this test computes its roots afresh.
        forgetFileProviderRoots();
    }

    @Override
    public void stopEnvironment() {
        super.stopEnvironment();
        // Cleared again after the base teardown, so the next test in the same process does not
        // start with roots computed for this one.
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the roots of its first call for the process; each test has its own storage. */
    private static void forgetFileProviderRoots() {
        // Empties the private static sCache map by reflection. If the field cannot be found or
        // read, the test fails with an AssertionError rather than going on with stale roots.
        try {
            java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Consumes the next intent the application recorded as started and checks that it names the
     * expected class. It then runs the activity through create, start and resume with that intent,
     * so its extras reach the screen. If nothing was started, started is null and the call throws.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Every bridge-hosting screen in these tests keeps its web view under wb_bridge_h5; the cast
     * fails if another view type sits there.
     */
    private static DsWebview webView(Activity activity) {
        return (DsWebview) activity.findViewById(R.id.wb_bridge_h5);
    }

    /** The page the screen loads comes from the stand-in and holds the bridge call. */
    private String assertPageFromStandIn(Activity activity, String page) throws Exception {
        // the page loaded last (the web view's last load may be a call into the page)
        java.lang.reflect.Field field = AbstractDsBridgeH5Activity.class.getDeclaredField("currentLoadUrl");
        // The page URL is read from the shared base class, because the shadow's last load may be a
        // javascript: answer instead of the page.
        field.setAccessible(true);
        String url = (String) field.get(activity);
        // If the last load was a script, the field is compared with itself and the check passes.
        // Otherwise the field must equal the last real load.
        assertEquals(url, shadowOf(webView(activity)).getLastLoadedUrl().startsWith("javascript:") ? url
                : shadowOf(webView(activity)).getLastLoadedUrl());
        // For page "appmall.html" the URL must begin with <base>/h5/appmall.html; any query string
        // after that is allowed.
        assertTrue(url, url.startsWith(backend.getBaseUrl() + "/h5/" + page));
        // Fetches the same URL with a separate OkHttpClient to prove the server really serves it
        // and that the page script calls getAppData. Try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            assertTrue(response.body().string().contains("_dsbridge.call('getAppData'"));
        }
        return url;
    }

    /** Calls a bridge method as the page does and returns the answer handed back to the page. */
    private String bridgeCall(DsWebview webView, String method, String data) {
        // The data is wrapped as the page's script sends it, with the fixed callback id cb1.
        Object bridge = shadowOf(webView).getJavascriptInterface(DsWebview.BRIDGE_NAME);
        ((DsWebview.Bridge) bridge).call(method, "{\"data\":" + data + ",\"callbackId\":\"cb1\"}");
        // The answer arrives asynchronously, so this polls the last load for the cb1 callback.
        // String.valueOf turns a null URL into "null" instead of throwing.
        waitFor(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("_dsCallback(\"cb1\""));
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void appStoreLoadsItsPageAndAnswersTheAppData() throws Exception {
        // The mall is started from the application context; open() then consumes exactly that
        // start.
        H5Api.startAppMall(app);
        AppMallMainActivity activity = open(AppMallMainActivity.class);
        DsWebview webView = webView(activity);
        assertPageFromStandIn(activity, "appmall.html");
        String answer = bridgeCall(webView, "getAppData", "{}");
        // The answer object is serialized as a string inside the callback script, so its quotes
        // arrive escaped, as in \"mobileId\":\"<ME>\".
        assertTrue(answer, answer.contains("\\\"mobileId\\\":\\\"" + ME + "\\\""));
        assertTrue(answer, answer.contains("\\\"watchId\\\":\\\"" + WATCH_ID + "\\\""));
    }

    @Test
    public void actionSquareLoadsItsPageAndKeepsPageData() throws Exception {
        H5Api.startIntegralSquareActivity(app, "more");
        IntegralSquareActivity activity = open(IntegralSquareActivity.class);
        DsWebview webView = webView(activity);
        assertPageFromStandIn(activity, "square.html");
        // Type 1 stores "done" under the key "task". The type 2 call below reads the same key
        // back, and its answer must carry that value.
        bridgeCall(webView, "webviewItem", "{\"type\":1,\"key\":\"task\",\"value\":\"done\"}");
        String answer = bridgeCall(webView, "webviewItem", "{\"type\":2,\"key\":\"task\"}");
        assertTrue(answer, answer.contains("\\\"value\\\":\\\"done\\\""));
    }

    @Test
    public void helpPageLoadsTheServersPageAndABadCallIsRefused() throws Exception {
        // as the more page's help item opens it: the page the server hands out for help (55)
        ActivityStarter.startHelpH5(app);
        CommonH5Activity activity = open(CommonH5Activity.class);
        DsWebview webView = webView(activity);
        assertPageFromStandIn(activity, "help.html");
        // a web page to open without its address is refused
        String answer = bridgeCall(webView, "openURL", "{\"type\":3,\"url\":\"\"}");
        // The bridge answers with an error message instead of opening anything.
        assertTrue(answer, answer.contains("url is null"));
    }

    @Test
    public void feedbackFromTheFeedbackServiceReachesTheServer() {
        ClosedFeedbackReq feedback = new ClosedFeedbackReq();
        feedback.setContent("The chat closed by itself");
        // submitFeedback returns an observable of the new record's id. first() blocks until the
        // server has answered, and that id keys the record in the backend's "feedback" store.
        IClosedFeedbackServe service = ClosedFeedbackServeImpl.getFeedbackService(app);
        String id = service.submitFeedback(feedback).toBlocking().first();
        JsonObject kept = backend.store().get("feedback", id);
        assertEquals("The chat closed by itself", kept.get("content").getAsString());
    }

    @Test
    public void pageOpensTheAppsPagesOfItsTableByName() throws Exception {
        ActivityStarter.startHelpH5(app);
        CommonH5Activity activity = open(CommonH5Activity.class);
        DsWebview.Bridge bridge = (DsWebview.Bridge) shadowOf(webView(activity)).getJavascriptInterface(DsWebview.BRIDGE_NAME);
        // Type 1 names a screen by its fully qualified class name. The start only shows up after
        // the main looper is idled.
        bridge.call("openURL", "{\"data\":{\"type\":1,\"url\":\"com.brirevan.watch.view.baby.activity.WatchVersionActivity\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.brirevan.watch.view.baby.activity.WatchVersionActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // a screen that is not in the app's page table does not open
        bridge.call("openURL", "{\"data\":{\"type\":1,\"url\":\"com.brirevan.watch.view.baby.activity.CutImageActivity\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // A null result also proves that the earlier start was consumed by the
        // getNextStartedActivity call above.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pagesPictureViewerClosesOnATap() throws Exception {
        // the viewer shows Fresco pictures: a JVM has no native libraries for Fresco, so it keeps
        // its bytes on the Java heap and decodes them with the phone's BitmapFactory
        SoLoader.setInTestMode();
        // The pipeline must be set up before the viewer's drawee views are created, so this
        // happens before the viewer opens.
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build());
        File picture = new File(app.getCacheDir(), "picture.png");
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", picture);
        // viewImage starts the viewer through the activity-start service, so an implementation is
        // registered first.
        Router.registerService(IActivityStartService.class, new ActivityStartServiceImpl());
        ActivityStarter.startHelpH5(app);
        CommonH5Activity page = open(CommonH5Activity.class);
        DsWebview.Bridge bridge = (DsWebview.Bridge) shadowOf(webView(page)).getJavascriptInterface(DsWebview.BRIDGE_NAME);
        bridge.call("viewImage", "{\"data\":{\"pics\":[\"" + Uri.fromFile(picture) + "\"]}}");
        shadowOf(Looper.getMainLooper()).idle();
        BrowseImageActivity viewer = open(BrowseImageActivity.class);
        SimpleDraweeView shown = (SimpleDraweeView) ((ViewGroup) viewer.findViewById(com.brirevan.watch.R.id.pager)).getChildAt(0);
        // Decoding does not finish within the call, so this polls until the drawee's hierarchy
        // holds an image before tapping it.
        waitFor(() -> shown.getHierarchy().hasImage());
        // a finger's tap on the picture
        long down = SystemClock.uptimeMillis();
        // Down and up share one downTime, land 50 ms apart and hit the view's centre, which
        // together form a single tap.
        viewer.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, shown.getWidth() / 2f, shown.getHeight() / 2f, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, shown.getWidth() / 2f, shown.getHeight() / 2f, 0));
        // Advances the main looper's clock by 500 ms, so tap handling that is posted with a delay
        // runs before finish is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void officialNoticeOpensTheActivityPage() throws Exception {
        // Passes a title, the phone's id, activity id "a7" and null. The page URL must end with
        // activityId=a7, so the id is the last query parameter.
        H5Api.startOfficialNoticeActivity(app, "Summer event", ME, "a7", null);
        OfficialNoticeActivity activity = open(OfficialNoticeActivity.class);
        String url = assertPageFromStandIn(activity, "notice.html");
        assertTrue(url, url.endsWith("activityId=a7"));
    }

    private UserExperienceNewActivity openUserExperience() {
        // A plain activity is the caller because the entry call starts from an activity. Its start
        // is therefore read from that activity's shadow, not the application's.
        Activity about = Robolectric.buildActivity(Activity.class).setup().get();
        H5Api.startUserExperienceActivity(about);
        Intent started = shadowOf(about).getNextStartedActivity();
        return Robolectric.buildActivity(UserExperienceNewActivity.class, started).setup().get();
    }

    @Test
    public void userExperiencePageShowsTheKeptCopyAtItsAddress() {
        UserExperienceNewActivity activity = openUserExperience();
        // This screen hands its HTML to loadDataWithBaseURL instead of loading a URL. baseUrl
        // keeps the page address, and data holds the HTML the app kept.
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView(activity)).getLastLoadDataWithBaseURL();
        assertNotNull(data);
        assertTrue(data.baseUrl, data.baseUrl.startsWith(backend.getBaseUrl() + "/h5/user_experience.html"));
        assertTrue(data.data.contains("User experience programme"));
    }

    /** The page asks for a share (as its script does), the person taps the choice on the board; the page's answer. */
    private String shareAndTap(DsWebview webView, String callbackId, String choice) {
        // The callback id is a parameter so that successive shares in one test can be told apart
        // in the answers.
        Object bridge = shadowOf(webView).getJavascriptInterface(DsWebview.BRIDGE_NAME);
        ((DsWebview.Bridge) bridge).call("shareMethod", "{\"data\":{\"title\":\"Join us\",\"url\":\""
                + backend.getBaseUrl() + "/h5/user_experience.html\",\"img\":\"aGk=\",\"type\":0},\"callbackId\":\"" + callbackId + "\"}");
        // The share board is a dialog, and its choice is tapped by its text. The page's last
        // answer, or "null" if it has none, is returned.
        tap(dialogView(), choice);
        return String.valueOf(shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void userExperiencePageIsToldHowItsShareWent() {
        // the share component and its platform keys, as the app sets them at start
        Router.registerService(IShareService.class, new ShareServiceImpl());
        // The share configuration is set after the service is registered and before the screen
        // opens, matching the app's start order.
        ShareApi.initShareConfig(app);
        UserExperienceNewActivity activity = openUserExperience();
        DsWebview webView = webView(activity);
        // WeChat is not installed: the user is told so, the page gets a failure
        String answer = shareAndTap(webView, "cb1", "WeChat");
        assertTrue(texts(dialogView()).contains("WeChat is not installed"));
        // The failure answer for cb1 must carry 000004.
        assertTrue(answer, answer.contains("_dsCallback(\"cb1\"") && answer.contains("000004"));
        // the board closed: the page gets an answer with no code (cancelled)
        answer = shareAndTap(webView, "cb2", "Cancel");
        assertTrue(answer, answer.contains("_dsCallback(\"cb2\"") && !answer.contains("code"));

        // From here on, a text share aimed at the target package resolves. The share therefore
        // goes out as a start for result instead of the not-installed message.
        installWeChat();
        shareAndTap(webView, "cb3", "WeChat");
        Intent shared = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mm", shared.getPackage());
        // WeChat answers that it shared: only then the page is told so
        shadowOf(activity).receiveResult(shared, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.contains("_dsCallback(\"cb3\"") && answer.contains("000001"));
    }

    @Test
    public void alipayPageLoadsAndIsToldAlipayIsMissing() throws Exception {
        H5Api.startAlipay(app);
        AlipayActivity activity = open(AlipayActivity.class);
        // This screen reaches its page only after an extra step, so the test polls for the page
        // load before checking it.
        waitFor(() -> String.valueOf(shadowOf(webView(activity)).getLastLoadedUrl()).contains("/h5/alipay.html"));
        assertPageFromStandIn(activity, "alipay.html");
        String answer = bridgeCall(webView(activity), "checkAlipay", "{}");
        // The download folder was reset in setup and no package is installed. The check therefore
        // reports status "0" and hasLocalApk "false".
        assertTrue(answer, answer.contains("\\\"status\\\":\\\"0\\\""));
        assertTrue(answer, answer.contains("\\\"hasLocalApk\\\":\\\"false\\\""));
    }

    @Test
    public void paymentPageOpensTheInstallerWithAContentUri() throws Exception {
        // the app's type, as the app sets it at start, and the package the download left
        AppFunSupportUtil.setApkType("imoo");
        File apk = new File(DownloadUtil.downloadDir + "alipay.apk");
        apk.getParentFile().mkdirs();
        // The file only has to exist in the download folder; its content is a single byte.
        java.nio.file.Files.write(apk.toPath(), new byte[]{1});
        H5Api.startAlipay(app);
        AlipayActivity activity = open(AlipayActivity.class);
        waitFor(() -> String.valueOf(shadowOf(webView(activity)).getLastLoadedUrl()).contains("/h5/alipay.html"));
        bridgeCall(webView(activity), "installAlipay", "{}");
        Uri data = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("content://com.imoo.watch.global.fileprovider", data.getScheme() + "://" + data.getAuthority());
    }

    @Test
    public void pageAsksForAPhotoAndTheCameraGetsAContentUri() throws Exception {
        AppFunSupportUtil.setApkType("imoo");
        Router.registerService(SelectImageService.class, new SelectImageServiceImpl());
        ActivityStarter.startHelpH5(app);
        CommonH5Activity activity = open(CommonH5Activity.class);
        DsWebview.Bridge bridge = (DsWebview.Bridge) shadowOf(webView(activity)).getJavascriptInterface(DsWebview.BRIDGE_NAME);
        // The chooser is a dialog shown from the main looper, so the looper is idled before its
        // option is tapped.
        bridge.call("chooseFile", "{\"data\":{\"quality\":0.8},\"callbackId\":\"cb1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        tap(dialogView(), "Take a photo");
        // EXTRA_OUTPUT is where the camera writes the photo. It must be a content URI with the
        // same provider authority as the installer.
        Uri photo = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.imoo.watch.global.fileprovider", photo.getScheme() + "://" + photo.getAuthority());
    }

    /** WeChat installed on the phone: it takes shared text. */
    private void installWeChat() {
        // Registers a resolve entry only for ACTION_SEND text/plain aimed at the target package,
        // so only text shares to it find an activity.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm");
        ResolveInfo weChat = new ResolveInfo();
        weChat.activityInfo = new ActivityInfo();
        weChat.activityInfo.packageName = "com.tencent.mm";
        weChat.activityInfo.name = "com.tencent.mm.ui.ShareActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, weChat);
    }

    /** The home screen hosting its tabs. */
    public static class HomeHost extends BaseFragmentActivity {
        /**
         * The host has no dialogs of its own, so there is nothing to release.
         */
        @Override
        protected void releaseDialogs() {
        }
    }

    /** A home screen with its circle tab, its page as the server hands it out. */
    private HomeHost homeWithCircleTab() throws Exception {
        // Points the shop address at the backend, then polls until the content for type 999 has
        // been stored, before the circle fragment is built.
        com.brirevan.common.net.DomainManager.setH5ShopMallAddr(backend.getBaseUrl());
        H5Api.getH5ShopMallUrlFromServer(app, null);
        waitFor(() -> !android.text.TextUtils.isEmpty(H5Api.getH5UrlContent(app, 999)));
        HomeBaseFragment circle = H5Api.h5CircleFragment();
        HomeHost home = Robolectric.buildActivity(HomeHost.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists when the caller looks
        // it up by the tag "circle".
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, circle, "circle").commitNow();
        return home;
    }

    @Test
    public void circleTabShowsThePageTheServerHandsOut() throws Exception {
        // the home screen's start task asks for the circle page, then its circle tab takes its
        // fragment from the H5 service
        HomeHost home = homeWithCircleTab();
        HomeBaseFragment circle = (HomeBaseFragment) home.getSupportFragmentManager().findFragmentByTag("circle");
        DsWebview webView = (DsWebview) circle.getView().findViewById(R.id.wb_bridge_h5);
        // The fragment hands its page to loadDataWithBaseURL with a delay, so this polls until
        // that call has happened.
        waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        assertTrue(page.baseUrl, page.baseUrl.startsWith(backend.getBaseUrl() + "/h5/circle.html"));
        assertTrue(page.data, page.data.contains("_dsbridge.call("));
        // The loading placeholder rl_load_find_data must be hidden once the page is shown.
        assertEquals(android.view.View.GONE, circle.getView().findViewById(R.id.rl_load_find_data).getVisibility());
        assertNotNull(shadowOf(webView).getJavascriptInterface(DsWebview.BRIDGE_NAME));
    }

    @Test
    public void circleTabSharesWhatItsPageAsks() throws Exception {
        Router.registerService(IShareService.class, new ShareServiceImpl());
        ShareApi.initShareConfig(app);
        installWeChat();
        HomeHost home = homeWithCircleTab();
        HomeBaseFragment circle = (HomeBaseFragment) home.getSupportFragmentManager().findFragmentByTag("circle");
        // the page asks for a share of its own address, the person picks WeChat on the board
        shareAndTap((DsWebview) circle.getView().findViewById(R.id.wb_bridge_h5), "cb1", "WeChat");
        Intent shared = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mm", shared.getPackage());
        // The shared text must include the address the page asked to share, which shareAndTap sets
        // to the user-experience page.
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(backend.getBaseUrl() + "/h5/user_experience.html"));
    }
}
