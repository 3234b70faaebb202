package com.brirevan.watchappmanager;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.api.watch.IBuildConfigService;
import com.brirevan.component.api.system.bean.DbSwitchBean;
import com.brirevan.component.api.system.bean.DbSwitchConfigBean;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchConfigBean;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.AppSwitchServiceImpl;
import com.brirevan.component.serviceimpl.ContactExposeServiceImpl;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.watch.AppStart;
import com.brirevan.watchwifi.Modules2TestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The per-function forbid list shows the watch's switches from the server with their state;
 * hidden and nameless switches stay out of it. The watch's apps are listed under system and
 * third-party headings with their usage state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchAppManagerJobTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Modules2TestSupport.start(app);
        ConnectionSource source = SqlDatabaseManager.getInstance().getDatabase("encrypted_watch_3.db").getConnectionSource();
        TableUtils.createTableIfNotExists(source, DbSwitchBean.class);
        TableUtils.createTableIfNotExists(source, DbSwitchConfigBean.class);
        Router.registerService(IAppSwitchService.class, new AppSwitchServiceImpl());
        // the app part's build config service: the presenter reads the application context there
        final Application context = app;
        Router.registerService(IBuildConfigService.class, Proxy.newProxyInstance(
                IBuildConfigService.class.getClassLoader(), new Class<?>[]{IBuildConfigService.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return "getApplicationContext".equals(method.getName()) ? context : null;
                    }
                }));
        Field controller = OnlineStaController.class.getDeclaredField("instance");
        controller.setAccessible(true);
        controller.set(null, null);
    }

    @After
    public void tearDown() {
        Modules2TestSupport.stop(backend);
    }

    private static JsonObject switchOf(int id, String name, int status, int display) {
        return switchOf(id, name, status, display, 0);
    }

    private static JsonObject switchOf(int id, String name, int status, int display, int applicationType) {
        JsonObject bean = new JsonObject();
        bean.addProperty("watchId", Modules2TestSupport.WATCH_ID);
        bean.addProperty("switchId", id);
        bean.addProperty("switchName", name);
        bean.addProperty("switchStatus", status);
        bean.addProperty("display", display);
        bean.addProperty("applicationType", applicationType);
        return bean;
    }

    @Test
    public void serverSwitchesAreListedWithTheirState() throws Exception {
        JsonArray switches = new JsonArray();
        switches.add(switchOf(2, "Camera", 0, 0));
        switches.add(switchOf(3, "Games", 1, 0));
        switches.add(switchOf(4, "Hidden", 1, 1));
        backend.store().put("watch_switch", Modules2TestSupport.WATCH_ID + "/1", switches);

        FunctionForbidActivity activity = Robolectric.buildActivity(FunctionForbidActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_forbid);
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        View camera = list.getAdapter().getView(0, null, list);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.tv_forbid_name)).getText().toString());
        // status 0: the function is forbidden on the watch
        assertEquals("On", ((TextView) camera.findViewById(R.id.tv_forbid_state)).getText().toString());
        View games = list.getAdapter().getView(1, null, list);
        assertEquals("Off", ((TextView) games.findViewById(R.id.tv_forbid_state)).getText().toString());

        // the parent forbids Games: the row follows the server's answer
        list.performItemClick(games, 1, 1);
        Dialog choice = ShadowDialog.getLatestDialog();
        ListView items = (ListView) choice.findViewById(com.brirevan.widget.phone.R.id.lv_items);
        items.getAdapter().getView(0, null, items).findViewById(com.brirevan.widget.phone.R.id.btn_text).performClick();
        final TextView state = (TextView) games.findViewById(R.id.tv_forbid_state);
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "On".contentEquals(state.getText());
            }
        });
        JsonObject kept = backend.store().<JsonArray>get("watch_switch", Modules2TestSupport.WATCH_ID + "/1").get(1).getAsJsonObject();
        assertEquals(0, kept.get("switchStatus").getAsInt());
    }

    @Test
    public void dialingIsForbiddenOnAWatchWithNoAdminContact() throws Exception {
        // the contact part, with no admin contact kept for the watch
        TableUtils.createTableIfNotExists(SqlDatabaseManager.getInstance().getDatabase("encrypted_watch_3.db")
                .getConnectionSource(), DbContact.class);
        Router.registerService(IContactService.class, new ContactExposeServiceImpl());
        JsonArray switches = new JsonArray();
        switches.add(switchOf(45, "Dialing", 1, 0));
        backend.store().put("watch_switch", Modules2TestSupport.WATCH_ID + "/1", switches);

        FunctionForbidActivity activity = Robolectric.buildActivity(FunctionForbidActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_forbid);
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        View dialing = list.getAdapter().getView(0, null, list);
        list.performItemClick(dialing, 0, 0);
        final Dialog choice = ShadowDialog.getLatestDialog();
        ListView items = (ListView) choice.findViewById(com.brirevan.widget.phone.R.id.lv_items);
        items.getAdapter().getView(0, null, items).findViewById(com.brirevan.widget.phone.R.id.btn_text).performClick();
        // the parent confirms forbidding dialing
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != choice;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(com.brirevan.widget.phone.R.id.btn_sure).performClick();
        final TextView state = (TextView) dialing.findViewById(R.id.tv_forbid_state);
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "On".contentEquals(state.getText());
            }
        });
        JsonObject kept = backend.store().<JsonArray>get("watch_switch", Modules2TestSupport.WATCH_ID + "/1").get(0).getAsJsonObject();
        assertEquals(0, kept.get("switchStatus").getAsInt());
    }

    @Test
    public void anAppsSettingsOpenWithAnItemOfAKindUnknownHere() throws Exception {
        SwitchConfigBean newer = new SwitchConfigBean();
        newer.setType(4);
        newer.setTitle("Study time");
        SwitchBean reader = new SwitchBean();
        reader.setWatchId(Modules2TestSupport.WATCH_ID);
        reader.setSwitchId(11);
        reader.setSwitchName("Reader");
        reader.setSwitchStatus(0);
        reader.setItems(new ArrayList<>(Collections.singletonList(newer)));

        // as the app list opens the settings of an app
        AppManagerSettingActivity activity = Robolectric.buildActivity(AppManagerSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppManagerSettingActivity.class)
                        .putExtra("put_data", reader)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppStart.texts(activity.findViewById(R.id.rv_app_manager_setting_list))
                .contains(activity.getString(R.string.app_manager_setting_head_title)));
    }

    @Test
    public void watchAppsAreListedBySystemAndThirdParty() throws Exception {
        JsonArray switches = new JsonArray();
        switches.add(switchOf(10, "Camera", 1, 0, 0));
        switches.add(switchOf(11, "Reader", 0, 0, 1));
        switches.add(switchOf(12, "Hidden", 1, 1, 1));
        backend.store().put("watch_switch", Modules2TestSupport.WATCH_ID + "/8", switches);

        AppManagerMainActivity activity = Robolectric.buildActivity(AppManagerMainActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_app_manager_list);
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 4;
            }
        });
        assertEquals("System apps", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_app_manager_group)).getText().toString());
        View camera = list.getAdapter().getView(1, null, list);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.tv_app_manager_name)).getText().toString());
        assertEquals("On", ((TextView) camera.findViewById(R.id.tv_app_manager_status)).getText().toString());
        assertEquals("Third-party apps", ((TextView) list.getAdapter().getView(2, null, list)
                .findViewById(R.id.tv_app_manager_group)).getText().toString());
        View reader = list.getAdapter().getView(3, null, list);
        assertEquals("Off", ((TextView) reader.findViewById(R.id.tv_app_manager_status)).getText().toString());
    }
}
