package com.brirevan.photodial;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.net.DomainManager;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.icloud.ICloudService;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.PhotoDialOutServiceImpl;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.photodial.dao.PhotoDialDao;
import com.brirevan.photodial.manyphotodial.activity.ManyPhotoEditActivity;
import com.brirevan.photodial.manyphotodial.activity.PhotoDialNewActivity;
import com.brirevan.photodial.manyphotodial.activity.PhotoModifyNewActivity;
import com.brirevan.watchwifi.Modules2TestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J64 with many photos: from the dial list (opened as the More tab's dial item opens it) the user
 * takes a photo, places the time on it, and sends the dial: its zip goes to the cloud, the dial is
 * created on the server stand-in and kept on the phone as syncing. Sending with no photo is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManyPhotoDialJobTest {

    private static final String DB = "encrypted_watch_3.db";

    private BackendServer backend;
    private PhotoDialDao dao;
    /** what the cloud received: key -> local file */
    private final Map<String, String> uploads = new HashMap<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        backend = Modules2TestSupport.start(app);
        DomainManager.setPhotodialAddr(backend.getBaseUrl());
        final WatchAccount watch = new WatchAccount();
        watch.setWatchId(Modules2TestSupport.WATCH_ID);
        final MobileAccount mobile = new MobileAccount();
        mobile.setMobileId("m1");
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
                return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        }));
        // the cloud store is outside code: it keeps the file under its key
        Router.registerService(ICloudService.class, proxy(ICloudService.class, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if ("upLoadFile".equals(method.getName())) {
                    uploads.put((String) args[2], (String) args[3]);
                    ((OnUpLoadListener) args[4]).onSuccess((String) args[2]);
                }
                return null;
            }
        }));
        SqlDatabaseManager.getInstance().unregisterDatabase(DB);
        new PhotoDialJobTest.PhotoDialDatabase().createDatabase(app, true);
        dao = new PhotoDialDao(app);
    }

    @After
    public void tearDown() {
        Modules2TestSupport.stop(backend);
    }

    @Test
    public void takeEditAndSendAManyPhotoDial() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the More tab's dial item (on the home screen) opens the list through the dial service
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new PhotoDialOutServiceImpl().startPhotoDialNewActivity(home);
        PhotoDialNewActivity list = Robolectric.buildActivity(PhotoDialNewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        list.findViewById(R.id.tv_add_photo_dial).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pick = ShadowDialog.getLatestDialog();
        clickText(pick.getWindow().getDecorView(), list.getString(R.string.photo_dial_take_photo));
        ShadowActivity.IntentForResult camera = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes its photo where it is asked to
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
        shadowOf(list).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ManyPhotoEditActivity edit = Robolectric.buildActivity(ManyPhotoEditActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult modifyRequest = shadowOf(edit).getNextStartedActivityForResult();
        final PhotoModifyNewActivity modify = Robolectric.buildActivity(PhotoModifyNewActivity.class,
                modifyRequest.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        modify.findViewById(R.id.tv_save).performClick();
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return modify.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        shadowOf(edit).receiveResult(modifyRequest.intent, Activity.RESULT_OK, shadowOf(modify).getResultIntent());

        edit.findViewById(R.id.tv_many_photo_send).performClick();
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !backend.store().values("photo_dial").isEmpty();
            }
        });
        JsonObject created = (JsonObject) backend.store().values("photo_dial").get(0);
        String photoId = created.get("photoId").getAsString();
        assertEquals(Modules2TestSupport.WATCH_ID, created.get("watchId").getAsString());
        assertEquals("m1", created.get("mobileId").getAsString());
        assertEquals(photoId + ".zip", created.get("source").getAsString());
        try (ZipFile zip = new ZipFile(uploads.get(photoId + ".zip"))) {
            assertEquals(2, zip.size());
            assertNotNull(zip.getEntry("all_background.png"));
            assertNotNull(zip.getEntry("preview_main.png"));
        }
        final ManyPhotoEditActivity editScreen = edit;
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editScreen.isFinishing();
            }
        });
        DbPhotoDial stored = dao.queryByPhotoId(photoId);
        assertEquals(0, stored.getStatus());
        assertTrue(new File(stored.getThumbPicPath()).isFile());
        assertEquals(PhotoDialNewActivity.class.getName(),
                shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendingWithoutAPhotoIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        ManyPhotoEditActivity edit = Robolectric.buildActivity(ManyPhotoEditActivity.class,
                new Intent(app, ManyPhotoEditActivity.class)).setup().get();
        // the album is asked for a photo; before one comes back the user taps send
        assertEquals(Intent.ACTION_PICK, shadowOf(edit).getNextStartedActivityForResult().intent.getAction());
        edit.findViewById(R.id.tv_many_photo_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        TextView text = (TextView) toast.getView().findViewById(com.brirevan.widget.phone.R.id.tv_toast_drawer_content);
        assertEquals(edit.getString(R.string.photo_dial_add_photo_first), text.getText().toString());
        assertTrue(backend.store().values("photo_dial").isEmpty());
        assertTrue(uploads.isEmpty());
    }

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
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
