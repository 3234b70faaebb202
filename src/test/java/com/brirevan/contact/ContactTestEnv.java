/*
 * Sets up a Robolectric app for each contact test and tears it down afterwards. Before each test
 * it initialises the image and toast libraries, creates a local database with the contact tables,
 * starts a test backend and points the app's HTTP layer at it, and registers an in-memory account
 * service with the Router. Subclasses seed the server, pull the family into the local table, drive
 * screens by their visible words, and read back screen texts, toasts and server rows. Calls that
 * start background work need waitFor or settle before any assertion, because only those run the
 * main looper while the io threads and the backend finish.
 */
package com.brirevan.contact;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.net.DomainManager;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.watch.IBuildConfigService;
import com.brirevan.component.api.contact.bean.MatchContact;
import com.brirevan.component.core.Router;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.remoteadd.service.RemoteAddServiceImpl;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.data.phone.database.ormlite.BaseSqlDatabaseHelper;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.HttpManager;
import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.HttpConfig;
import com.brirevan.http.business.AccountInfoListener;
import com.brirevan.watch.view.AccountTestSupport;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.j256.ormlite.support.ConnectionSource;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;
import standin.backend.endpoints.ContactEndpoints;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the contact tests share: the app's database with the contact tables, the backend stand-in
 * with the app's http layer pointed at it, and a signed-in phone (mobile 1001, "Dad", admin) whose
 * current watch w1 ("Lily") has a second guardian (mobile 1002, "Mum").
 */
public abstract class ContactTestEnv {

    /**
     * WATCH_ID is both the fake account's current watch and the watch every seeded contact belongs
     * to; ME and MUM are the mobile ids of the two family members added in startEnvironment.
     */
    public static final String WATCH_ID = "w1";
    public static final String ME = "1001";
    public static final String MUM = "1002";

    protected Application app;
    protected BackendServer backend;
    protected FakeAccountService account;
    /**
     * Kept so stopEnvironment can close this database and unregister it by name.
     */
    private ContactDatabase database;

    @Before
    public void startEnvironment() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // SoLoader is put in test mode before Fresco.initialize, which uses SoLoader.
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        ToastUtil.init(app);
        PhoneFolderManager.init(app, "watch");
        database = new ContactDatabase();
        // The contact tables must exist before any ContactDao is built in loadFamily or local.
        database.createDatabase(app, false);

        // The backend starts first because its base URL goes to DomainManager, and HttpConfig then
        // reads it back from there, so both hold the same address.
        backend = BackendServer.start();
        DomainManager.setServerUrl(backend.getBaseUrl());
        HttpConfig config = new HttpConfig();
        config.setBaseUrl(DomainManager.getServerUrl());
        config.setAppVersion("A_5.9.0");
        // Every request carries ME as its mobile id, so the server sees calls from the signed-in
        // phone.
        HttpManager.getInstance(app).init(config, new AccountInfoListener() {
            @Override
            public AccountInfo getAccountInfo() {
                AccountInfo info = new AccountInfo();
                info.setMobileId(ME);
                return info;
            }
        });
        HttpDataTool.getInstance(app).clearEncSwitch();

        account = new FakeAccountService();
        account.me.setMobileId(ME);
        account.me.setNumber("13800000001");
        account.watch.setWatchId(WATCH_ID);
        account.watch.setName("Lily");
        account.watch.setNumber("13000000001");
        account.watch.setBindNumber("B001");
        // Dad gets bind type 0 (admin) and Mum type 1 (guardian), so the family has two members
        // and loadFamily waits for two rows more than the server's contacts.
        account.addMember(ME, "13800000001", "Dad", 0);
        account.addMember(MUM, "13800000002", "Mum", 1);
        Router.registerService(IAccountInfoService.class, account.asService());
        // This proxy returns the application for getApplicationContext and null for every other
        // method of IBuildConfigService.
        Router.registerService(IBuildConfigService.class, java.lang.reflect.Proxy.newProxyInstance(
                IBuildConfigService.class.getClassLoader(), new Class[]{IBuildConfigService.class},
                (proxy, method, args) -> "getApplicationContext".equals(method.getName()) ? app : null));
        // ServiceFactory is cleared and RemoteAddServiceImpl's static instance is nulled through
        // reflection, so an instance cached by an earlier test in the same JVM is not reused.
        ServiceFactory.clear();
        Field instance = RemoteAddServiceImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The current watch is also put on the server, with Dad's number as its family, so
        // server-side search and matching find it.
        knownWatch(WATCH_ID, "Lily", "13000000001", "B001", "13800000001");
    }

    @After
    public void stopEnvironment() {
        backend.stop();
        // Closing and unregistering the database lets the next test's createDatabase register a
        // new one under the same name.
        database.getDatabase().close();
        SqlDatabaseManager.getInstance().unregisterDatabase(database.getDatabaseName());
    }

    /**
     * A watch the server knows (for search and matching), with the numbers of its family's phones.
     */
    protected JsonObject knownWatch(String watchId, String name, String number, String bindNumber, String... familyNumbers) {
        // The watch is stored in the server's watches table under its id; with no family numbers,
        // mobileNumbers is an empty array.
        JsonObject watch = new JsonObject();
        watch.addProperty("id", watchId);
        watch.addProperty("name", name);
        watch.addProperty("number", number);
        watch.addProperty("bindNumber", bindNumber);
        JsonArray numbers = new JsonArray();
        for (String familyNumber : familyNumbers) {
            numbers.add(familyNumber);
        }
        watch.add("mobileNumbers", numbers);
        backend.store().put(ContactEndpoints.WATCHES, watchId, watch);
        return watch;
    }

    /**
     * Pulls the watch's family and contacts from the server into the local contact table, as the
     * contact list does on entry, and returns what was stored.
     */
    protected List<DbContact> loadFamily() {
        // The expected count is every family member plus every row of the server's contact table,
        // so tests must seed only contacts of WATCH_ID. For example, two members and two server
        // contacts mean the wait ends at four local rows. getFamilyData works in the background,
        // and the check uses equality, so any other count runs out the 8 s deadline.
        final ContactDao dao = new ContactDao(app);
        final int expected = account.family.size() + backend.store().table(ContactEndpoints.CONTACTS).size();
        ContactServiceImpl.obtainService(app).getFamilyData(WATCH_ID);
        waitFor(() -> dao.queryByWatchId(WATCH_ID).size() == expected);
        return dao.queryByWatchId(WATCH_ID);
    }

    /**
     * Returns the first local row of WATCH_ID whose salutation matches exactly, or null if there
     * is none; a null argument throws.
     */
    protected DbContact local(String salutation) {
        for (DbContact contact : new ContactDao(app).queryByWatchId(WATCH_ID)) {
            if (salutation.equals(contact.getSalutation())) {
                return contact;
            }
        }
        return null;
    }

    /**
     * A contact the server holds for watch w1.
     */
    protected JsonObject serverContact(String id, String salutation, String number) {
        // Every contact seeded here has type 0 and is keyed by its id in the server's contacts
        // table.
        JsonObject contact = new JsonObject();
        contact.addProperty("id", id);
        contact.addProperty("watchId", WATCH_ID);
        contact.addProperty("salutation", salutation);
        contact.addProperty("mobileNumber", number);
        contact.addProperty("type", 0);
        backend.store().put(ContactEndpoints.CONTACTS, id, contact);
        return contact;
    }

    /**
     * Casts every value in the table to JsonObject and keeps the store's order; a value of any
     * other type throws ClassCastException.
     */
    protected List<JsonObject> stored(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (Object value : backend.store().values(table)) {
            rows.add((JsonObject) value);
        }
        return rows;
    }

    /**
     * Runs the main looper (and its delayed messages) until the condition holds; work on the io
     * threads and the stand-in gets the time it needs.
     */
    protected void waitFor(Callable<Boolean> condition) {
        // The 8 s deadline is wall-clock time. Each pass also moves the looper's clock 300 ms
        // ahead, so delayed messages due within that window run, and the 20 ms sleep gives the
        // other threads time. An exception from the condition ends the wait at once as an
        // AssertionError.
        long end = System.currentTimeMillis() + 8000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /**
     * Lets the main looper, the io threads and the stand-in finish what is under way.
     */
    protected void settle() {
        // Ten passes of 300 ms looper time plus 30 ms real sleep advance the looper clock about 3
        // s. The final idle runs what those passes posted without moving the clock further. No
        // condition is checked, so this suits steps that have no visible end state to wait for.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects depth first in child order; buttons are TextViews, so their labels are included.
     */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree, and empty texts
        // are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * The texts of all the list's rows, scrolling down through it as a person does.
     */
    protected static List<String> rows(RecyclerView list) {
        // For each adapter position, the list scrolls there and is measured and laid out at its
        // current size, so the row at that position gets a bound holder. A row still without a
        // holder adds nothing. A null adapter, or a list of zero size, gives an empty result.
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null) {
                texts.addAll(texts(row.itemView));
            }
        }
        return texts;
    }

    /**
     * Taps the words on the screen as a person does (they must show: AccountTestSupport.labelled).
     */
    protected static void press(Activity screen, String words) {
        // The click runs at once; the idle then runs what it posted to the main looper, but not
        // delayed messages.
        AccountTestSupport.labelled(screen, words).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the shown view with this text (or the nearest clickable view around it).
     */
    protected static void tap(View root, String text) {
        // A view of zero height has not been laid out and counts as not shown.
        TextView view = find(root, text);
        if (view == null || view.getHeight() == 0) {
            fail("no view shows \"" + text + "\" in " + texts(root));
        }
        View target = view;
        // The loop climbs parents until it finds a clickable view. If none is clickable, the click
        // goes to the top view of the hierarchy.
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the row of a list that shows this text.
     */
    protected static void tapRow(android.widget.AbsListView list, String text) {
        // Only rows that are currently attached children are searched. A child index becomes an
        // adapter position by adding the first visible position: child 2 with first visible 5
        // gives position 7, which the list's item-click listener receives.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        fail("no row shows \"" + text + "\" in " + texts(list));
    }

    /**
     * Returns the first visible TextView, depth first, whose text equals the argument exactly, or
     * null.
     */
    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View dialogView() {
        // Idling first lets a dialog posted by the previous action show. The test fails if the
        // latest dialog is missing or has been dismissed.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            fail("no dialog is showing");
        }
        return dialog.getWindow().getDecorView();
    }

    protected String lastToast() {
        // Reads the text view with the app's toast layout id, so this expects every toast to carry
        // that custom view; it returns null when no toast has been shown in the test.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = (TextView) toast.getView().findViewById(R.id.tv_toast_drawer_content);
        return text.getText().toString();
    }

    protected String string(int resId, Object... args) {
        // Formats the resource string with the given arguments, as the screens do for their
        // messages.
        return app.getString(resId, args);
    }

    /**
     * The app database ("encrypted_watch_3.db") with the tables the contact part reads.
     */
    private static class ContactDatabase extends BaseSqlDatabaseHelper {

        @Override
        public SQLiteDatabase.CursorFactory getCursorFactory() {
            return null;
        }

        @Override
        public String getDatabaseName() {
            return "encrypted_watch_3.db";
        }

        @Override
        public int getDatabaseVersion() {
            return 1;
        }

        @Override
        public String getDbPassword() {
            return null;
        }

        @Override
        public void registerTables() {
            // Only DbContact and MatchContact get tables; the create, upgrade and downgrade hooks
            // are empty because the version stays 1.
            addTable(DbContact.class);
            addTable(MatchContact.class);
        }

        @Override
        public void onDatabaseCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        }

        @Override
        public void onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }

        @Override
        public void onDatabaseDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }
}
