/*
 * Robolectric tests of the photo dial flows, one photo and many. setUp starts the backend through
 * Modules2TestSupport, points the photo dial address at it, and registers proxies on Router for
 * the account, cloud and cloud-token services. The cloud proxy records each upload in the uploads
 * map and serves downloads by copying the recorded file. The dial database is recreated, and the
 * DAO opened on it, before each test. Tests chain screens by building each activity from the
 * intent the previous one started, and feed results back with receiveResult. They wait on the
 * backend's photo_dial records or on a screen finishing, using takePhoto, placeTime and clickText
 * as shared steps and AlbumProvider as the media store.
 */
package com.brirevan.photodial;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.net.DomainManager;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.icloud.ICloudService;
import com.brirevan.component.api.icloud.ICloudTokenService;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.PhotoDialOutServiceImpl;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.photodial.PhotoDialActivity;
import com.brirevan.photodial.event.PhotoEvent;
import com.brirevan.photodial.dao.PhotoDialDao;
import com.brirevan.photodial.photodialutils.PhotoDialStatusDeal;
import com.brirevan.photodial.photodialutils.PhotoUtil;
import com.brirevan.photodial.manyphotodial.ManyPhotoUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.photodial.manyphotodial.activity.ManyPhotoEditActivity;
import com.brirevan.photodial.manyphotodial.activity.PhotoDialNewActivity;
import com.brirevan.photodial.manyphotodial.activity.PhotoDialSelectActivity;
import com.brirevan.photodial.manyphotodial.activity.PhotoDialSelectPreviewActivity;
import com.brirevan.photodial.manyphotodial.activity.PhotoModifyNewActivity;
import com.brirevan.photodial.manyphotodial.bean.ManyPhotoBean;
import com.brirevan.watch.AppStart;
import com.brirevan.watchwifi.Modules2TestSupport;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo dial with many photos: from the dial list (opened as the More tab's dial item opens it) the user
 * takes a photo, places the time on it, and sends the dial: its zip goes to the cloud, the dial is
 * created on the server stand-in and kept on the phone as syncing. Sending with no photo is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManyPhotoDialJobTest {

    /**
     * The database is unregistered by this name before it is created again, so each test opens a
     * fresh registration.
     */
    private static final String DB = "encrypted_watch_3.db";

    private BackendServer backend;
    private PhotoDialDao dao;
    /** what the cloud received: key -> local file */
    private final Map<String, String> uploads = new HashMap<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        backend = Modules2TestSupport.start(app);
        // Dial requests go to the backend started just above.
        DomainManager.setPhotodialAddr(backend.getBaseUrl());
        final WatchAccount watch = new WatchAccount();
        watch.setWatchId(Modules2TestSupport.WATCH_ID);
        final MobileAccount mobile = new MobileAccount();
        mobile.setMobileId("m1");
        // The account proxy answers four methods by name with the test watch, mobile id m1 and
        // relationship Mum.
        Router.registerService(IAccountInfoService.class, proxy(IAccountInfoService.class, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if ("getCurrentWatch".equals(method.getName())) {
                    return watch;
                }
                if ("getMobileAccount".equals(method.getName())) {
                    return mobile;
                }
                if ("getMobileId".equals(method.getName())) {
                    return "m1";
                }
                if ("getCurrentRelationShip".equals(method.getName())) {
                    return "Mum";
                }
                // A proxy that returns null for a primitive boolean result throws
                // NullPointerException, so boolean methods get FALSE and all others get null.
                return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        }));
        // the cloud store is outside code: it keeps the file under its key
        Router.registerService(ICloudService.class, proxy(ICloudService.class, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // In upLoadFile, argument 2 is the key, argument 3 the local path and argument 4
                // the listener. Success is reported at once, on the calling thread, with the key.
                if ("upLoadFile".equals(method.getName())) {
                    uploads.put((String) args[2], (String) args[3]);
                    ((OnUpLoadListener) args[4]).onSuccess((String) args[2]);
                }
                // A download of a recorded key copies the file to the folder plus name given in
                // arguments 2 and 3, then reports progress 1 of 1. Keys never uploaded get no
                // callback at all.
                if ("downLoadForFile".equals(method.getName()) && uploads.containsKey(args[1])) {
                    FileUtils.copyFile(uploads.get(args[1]), args[2] + (String) args[3]);
                    ((OnDownLoadListener) args[4]).onProgress(1, 1);
                }
                return null;
            }
        }));
        // a key's download token is the key
        Router.registerService(ICloudTokenService.class, proxy(ICloudTokenService.class, new InvocationHandler() {
            // Every method of the token service is answered the same way: the last argument is
            // taken as the listener and is handed the list passed at index 2.
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                ((OnDownLoadTokenListener) args[args.length - 1]).onSuccess((List<String>) args[2]);
                return null;
            }
        }));
        SqlDatabaseManager.getInstance().unregisterDatabase(DB);
        // The helper from PhotoDialJobTest creates the dial tables again, and the DAO is opened
        // only afterwards, on the new database.
        new PhotoDialJobTest.PhotoDialDatabase().createDatabase(app, true);
        dao = new PhotoDialDao(app);
    }

    @After
    public void tearDown() {
        // Only the token service is cleared here; the account and cloud proxies are replaced by
        // the next setUp.
        Router.registerService(ICloudTokenService.class, null);
        Modules2TestSupport.stop(backend);
    }

    @Test
    public void takeEditAndSendAManyPhotoDial() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the More tab's dial item (on the home screen) opens the list through the dial service
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The dial service starts the list from the home activity, and the intent it started is
        // used to build the list.
        new PhotoDialOutServiceImpl().startPhotoDialNewActivity(home);
        PhotoDialNewActivity list = Robolectric.buildActivity(PhotoDialNewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // The add button opens the pick dialog that takePhoto answers. The editor is then built
        // from the intent the list started after the photo came back.
        list.findViewById(R.id.tv_add_photo_dial).performClick();
        takePhoto(list);
        ManyPhotoEditActivity edit = Robolectric.buildActivity(ManyPhotoEditActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        placeTime(edit);
        // a second photo, from the editor's 'Add a photo'
        shadowOf(Looper.getMainLooper()).idle();
        // The label found by its text is not itself clickable, so the search climbs to the nearest
        // clickable ancestor.
        View add = AppStart.find(edit.getWindow().getDecorView(), edit.getString(R.string.photo_dial_add_photo));
        while (!add.isClickable()) {
            add = (View) add.getParent();
        }
        add.performClick();
        takePhoto(edit);
        placeTime(edit);

        // Sending is asynchronous, so the test waits until the backend holds a photo_dial record.
        edit.findViewById(R.id.tv_many_photo_send).performClick();
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !backend.store().values("photo_dial").isEmpty();
            }
        });
        // The record's photoId names the upload: its source must be photoId + ".zip", and the file
        // uploaded under that key is opened as a zip.
        JsonObject created = (JsonObject) backend.store().values("photo_dial").get(0);
        String photoId = created.get("photoId").getAsString();
        assertEquals(Modules2TestSupport.WATCH_ID, created.get("watchId").getAsString());
        assertEquals("m1", created.get("mobileId").getAsString());
        assertEquals(photoId + ".zip", created.get("source").getAsString());
        try (ZipFile zip = new ZipFile(uploads.get(photoId + ".zip"))) {
            // each photo in its own folder; the first one's preview is the dial's
            assertEquals(3, zip.size());
            assertNotNull(zip.getEntry("00/all_background.png"));
            assertNotNull(zip.getEntry("01/all_background.png"));
            assertNotNull(zip.getEntry("preview_main.png"));
        }
        final ManyPhotoEditActivity editScreen = edit;
        // After a successful send, the editor finishes itself.
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editScreen.isFinishing();
            }
        });
        // The dial is kept locally with status 0, and its thumbnail file exists.
        DbPhotoDial stored = dao.queryByPhotoId(photoId);
        assertEquals(0, stored.getStatus());
        assertTrue(new File(stored.getThumbPicPath()).isFile());
        // On finishing, the editor started the list again; that intent is checked, then used to
        // build the list.
        Intent back = shadowOf(edit).getNextStartedActivity();
        assertEquals(PhotoDialNewActivity.class.getName(), back.getComponent().getClassName());
        // the list with the dial still offers to add one
        final PhotoDialNewActivity dials = Robolectric.buildActivity(PhotoDialNewActivity.class, back).setup().get();
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppStart.find(dials.getWindow().getDecorView(), dials.getString(R.string.photo_dial_add)) != null;
            }
        });

        // the dial downloaded from the cloud (as on another phone of the family) gives back its photos
        final DbPhotoDial other = new DbPhotoDial();
        // A second dial, p2, points at the same zip. downloadDialList fetches it through the cloud
        // proxy, which copies the file recorded at upload.
        other.setPhotoId("p2");
        other.setSource(photoId + ".zip");
        new PhotoDialStatusDeal().downloadDialList(new ArrayList<>(Collections.singletonList(other)));
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dao.queryByPhotoId("p2") != null;
            }
        });
        assertTrue(new File(dao.queryByPhotoId("p2").getThumbPicPath()).isFile());
        // The two photos sent above come back as two beans, and the second one's edited file
        // exists.
        List<ManyPhotoBean> photos = ManyPhotoUtil.getManyPhotoBeans(other);
        assertEquals(2, photos.size());
        assertTrue(new File(photos.get(1).getModifyPath()).isFile());
    }

    @Test
    public void aRefreshWhileEditingLeavesEditMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty file serves as the thumbnail. The same dial p1 with status 1 is stored locally
        // and on the backend, so the list has a dial to edit.
        File thumb = new File(app.getFilesDir(), "preview_main");
        assertTrue(thumb.createNewFile());
        DbPhotoDial dial = new DbPhotoDial();
        dial.setPhotoId("p1");
        dial.setName("Beach");
        dial.setWatchId(Modules2TestSupport.WATCH_ID);
        dial.setMobileId("m1");
        dial.setStatus(1);
        dial.setThumbPicPath(thumb.getAbsolutePath());
        dial.setCreateTime(1000L);
        dao.insert(dial);
        JsonObject serverDial = new JsonObject();
        serverDial.addProperty("photoId", "p1");
        serverDial.addProperty("name", "Beach");
        serverDial.addProperty("watchId", Modules2TestSupport.WATCH_ID);
        serverDial.addProperty("mobileId", "m1");
        serverDial.addProperty("status", 1);
        backend.store().put("photo_dial", "p1", serverDial);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new PhotoDialOutServiceImpl().startPhotoDialNewActivity(home);
        final PhotoDialNewActivity list = Robolectric.buildActivity(PhotoDialNewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final TextView edit = (TextView) list.findViewById(R.id.tv_titleBarView_right);
        // The right title button reads the edit label only once the list has loaded a dial.
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getString(R.string.edit_photo_dial).contentEquals(edit.getText());
            }
        });

        edit.performClick();
        // In edit mode the same button offers cancel.
        assertEquals(list.getString(R.string.cancel), edit.getText().toString());
        // the server's dials were downloaded: the list is read again and leaves edit mode
        EventBus.getDefault().post(new PhotoEvent(3));
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getString(R.string.edit_photo_dial).contentEquals(edit.getText());
            }
        });
        // so back now leaves the list
        list.onBackPressed();
        // Back finishes the list, instead of only leaving edit mode, because the refresh already
        // left it.
        assertTrue(list.isFinishing());
    }

    /** 'Take a photo' in the pick dialog: the camera writes its photo where it is asked to. */
    private static void takePhoto(Activity screen) throws Exception {
        // Idling lets the pick dialog show before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pick = ShadowDialog.getLatestDialog();
        clickText(pick.getWindow().getDecorView(), screen.getString(R.string.photo_dial_take_photo));
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The camera request must be an image capture carrying an output Uri. A 64 x 64 PNG is
        // written at that Uri's path.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
        // The result carries no data, so the screen can only find the photo through the file
        // written at the output path.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** The photo the editor opened is saved with the time placed on it. */
    private static void placeTime(ManyPhotoEditActivity edit) throws Exception {
        // The editor's next for-result request opens the modify screen, which is built from that
        // same intent.
        ShadowActivity.IntentForResult modifyRequest = shadowOf(edit).getNextStartedActivityForResult();
        final PhotoModifyNewActivity modify = Robolectric.buildActivity(PhotoModifyNewActivity.class,
                modifyRequest.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Save finishes the modify screen asynchronously, so the test waits for it to finish
        // before reading its result.
        modify.findViewById(R.id.tv_save).performClick();
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return modify.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        // The result is returned with the original request intent, so the editor receives the
        // request code it used.
        shadowOf(edit).receiveResult(modifyRequest.intent, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
    }

    /** The screen turned after a photo is placed: the photo stays and the dial is sent with it. */
    @Test
    public void anEditedPhotoStaysWhenTheScreenTurns() throws Exception {
        // The photo is placed at the take-photo path before the editor opens with isTakePhoto set.
        // The plain intent, as the refusal test shows, starts the album grid instead.
        File taken = new File(PhotoDialConstant.TAKE_PHOTO_TEMP_PATH);
        taken.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", taken);
        ActivityController<ManyPhotoEditActivity> controller = Robolectric.buildActivity(ManyPhotoEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManyPhotoEditActivity.class).putExtra("isTakePhoto", true)).setup();
        placeTime(controller.get());
        // recreate destroys the editor and builds it again from saved state. Sending afterwards
        // must still create exactly one dial.
        final ManyPhotoEditActivity edit = controller.recreate().get();
        edit.findViewById(R.id.tv_many_photo_send).performClick();
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertEquals(1, backend.store().values("photo_dial").size());
    }

    @Test
    public void sendingWithoutAPhotoIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // With a plain intent the editor starts the album grid at once, and send is tapped before
        // any photo comes back.
        ManyPhotoEditActivity edit = Robolectric.buildActivity(ManyPhotoEditActivity.class,
                new Intent(app, ManyPhotoEditActivity.class)).setup().get();
        // the album grid is asked for photos; before they come back the user taps send
        assertEquals(PhotoDialSelectActivity.class.getName(),
                shadowOf(edit).getNextStartedActivityForResult().intent.getComponent().getClassName());
        edit.findViewById(R.id.tv_many_photo_send).performClick();
        // Idling lets the toast show. Its custom view holds the message, and neither a dial record
        // nor an upload may exist.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        TextView text = (TextView) toast.getView().findViewById(com.brirevan.widget.phone.R.id.tv_toast_drawer_content);
        assertEquals(edit.getString(R.string.photo_dial_add_photo_first), text.getText().toString());
        assertTrue(backend.store().values("photo_dial").isEmpty());
        assertTrue(uploads.isEmpty());
    }

    /** One photo: the album's photo picked on the one-photo dial list is cut, sent and kept as syncing. */
    @Test
    public void aOnePhotoDialIsSentFromThePickedPhoto() throws Exception {
        // The picked photo is a real PNG in the cache directory, returned to the one-photo list as
        // the data Uri of the pick result.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "one.png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo);
        final PhotoDialActivity list = Robolectric.buildActivity(PhotoDialActivity.class).setup().get();
        list.findViewById(R.id.tv_add_photo_dial).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The list answers the pick by requesting the zoom step, and the editor is built from that
        // request's intent.
        ShadowActivity.IntentForResult zoom = shadowOf(list).getNextStartedActivityForResult();
        ManyPhotoEditActivity edit = Robolectric.buildActivity(ManyPhotoEditActivity.class, zoom.intent).setup().get();
        placeTime(edit);
        // the editor, titled for the one-photo dial, holds its one photo and shows no add tile
        shadowOf(Looper.getMainLooper()).idle();
        // The one-photo editor shows its own title, but neither the many-photo title nor an add
        // tile.
        assertTrue(AppStart.texts(edit.getWindow().getDecorView()).contains(edit.getString(R.string.photo_dial_title)));
        assertFalse(AppStart.texts(edit.getWindow().getDecorView()).contains(edit.getString(R.string.photo_dial_many_photo_title)));
        assertFalse(AppStart.texts(edit.getWindow().getDecorView()).contains(edit.getString(R.string.photo_dial_add_photo)));

        final ManyPhotoEditActivity editScreen = edit;
        edit.findViewById(R.id.tv_many_photo_send).performClick();
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editScreen.isFinishing();
            }
        });
        JsonObject created = (JsonObject) backend.store().values("photo_dial").get(0);
        String photoId = created.get("photoId").getAsString();
        // The one-photo zip holds 2 entries, with all_background.png at its root, where the
        // many-photo zip holds 3 entries in numbered folders.
        try (ZipFile zip = new ZipFile(uploads.get(photoId + ".zip"))) {
            assertEquals(2, zip.size());
            assertNotNull(zip.getEntry("all_background.png"));
        }
        assertEquals(0, dao.queryByPhotoId(photoId).getStatus());
        // the list takes the answer of its request 102 and shows the new dial
        assertEquals(PhotoUtil.REQUEST_ZOOM_PHOTO, zoom.requestCode);
        // The editor's OK result is handed back to the list under the zoom request.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(list).receiveResult(zoom.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        final View screen = list.getWindow().getDecorView();
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppStart.find(screen, list.getString(R.string.photo_dial_touch_tip)) != null;
            }
        });
        // one finger on 'Add a photo dial' (its down hides the tip) opens the gallery
        View add = AppStart.find(screen, list.getString(R.string.photo_dial_add));
        // The tap point is the view's centre in window coordinates: a view at (0, 100) that is 200
        // x 80 is touched at (100, 140).
        int[] at = new int[2];
        add.getLocationInWindow(at);
        float x = at[0] + add.getWidth() / 2f;
        float y = at[1] + add.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The down and the up are sent 100 ms apart, and the looper is idled for that time, so any
        // delayed work queued by the down runs before the up.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // A single-finger tap on add must start the gallery pick.
        assertEquals(Intent.ACTION_PICK, shadowOf(list).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * From the album: the grid shows the album's photos, a tap on one previews it, ticked ones go
     * back to the dial's photos, each opening for placing the time.
     */
    @Test
    public void albumPhotosArePickedOnTheGrid() throws Exception {
        // The album lists a real file and a path with no file behind it, and is served under the
        // media store's authority.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album1.png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo);
        AlbumProvider.paths = new String[]{photo.getAbsolutePath(), "/album/2.png"};
        Robolectric.setupContentProvider(AlbumProvider.class, MediaStore.AUTHORITY);
        ManyPhotoEditActivity edit = Robolectric.buildActivity(ManyPhotoEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManyPhotoEditActivity.class)).setup().get();
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        PhotoDialSelectActivity select = Robolectric.buildActivity(PhotoDialSelectActivity.class, album.intent).setup().get();
        RecyclerView grid = (RecyclerView) select.findViewById(R.id.rv_photo_dial_select);
        // Measuring with zero specs (unspecified) and laying out at 480 x 800 makes the grid bind
        // its rows; both album entries become children.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        assertEquals(2, grid.getChildCount());

        // Tapping the second photo opens the preview at position 1.
        grid.getChildAt(1).findViewById(R.id.iv_photo).performClick();
        Intent preview = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(PhotoDialSelectPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", -1));
        // Only the first, real photo is ticked, so it is the first entry of the selected images
        // when the grid completes.
        grid.getChildAt(0).findViewById(R.id.rl_check).performClick();
        select.findViewById(R.id.tv_photo_dial_select_complete).performClick();
        assertEquals(photo.getAbsolutePath(), shadowOf(select).getResultIntent().getStringArrayListExtra("selectImages").get(0));

        // The selection goes back to the editor, which opens the modify screen for it. The bean's
        // origin file has the album file's length.
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Intent modify = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(PhotoModifyNewActivity.class.getName(), modify.getComponent().getClassName());
        ManyPhotoBean bean = modify.getParcelableExtra("manyPhotoBean");
        assertEquals(photo.length(), new File(bean.getOriginPath()).length());
    }

    /** The phone's album: image files under the media provider. */
    public static class AlbumProvider extends ContentProvider {
        /**
         * Set by the test before the provider is registered, and read on every query.
         */
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its Uri, projection or selection, gets one DATA column with
            // one row per path, in array order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Depth-first search that clicks the first TextView whose text equals the given text. A match
     * whose performClick returns false does not stop the search, which goes on to the next
     * children.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        // Builds a JDK dynamic proxy for the single interface, using that interface's class
        // loader, so every call goes to the handler.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
