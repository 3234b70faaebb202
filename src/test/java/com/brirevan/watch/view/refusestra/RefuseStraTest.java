package com.brirevan.watch.view.refusestra;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.ContactExposeServiceImpl;
import com.brirevan.contact.activity.ContactRefuseShortActivity;
import com.brirevan.watch.AppStart;
import com.brirevan.watch.R;
import com.brirevan.watch.view.baby.GuardTestEnv;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.refusestra.activity.RefuseStraActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.backend.endpoints.GuardEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The refused stranger calls of this month come from the stand-in and are listed on the first
 * visit, and refusing strangers is switched on; a refused short number's row offers to add it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefuseStraTest extends GuardTestEnv {

    private void refusedCall(String id, String number, long createTime, int isShortNum) {
        JsonObject call = new JsonObject();
        call.addProperty("id", Integer.parseInt(id));
        call.addProperty("watchId", WATCH_ID);
        call.addProperty("number", number);
        call.addProperty("createTime", createTime);
        call.addProperty("isShortNum", isShortNum);
        call.addProperty("province", "Guangdong");
        call.addProperty("city", "Dongguan");
        backend.store().put(GuardEndpoints.STRANGERS, id, call);
    }

    @Test
    public void listsTheRefusedCallsAndSwitchesRefusingOn() {
        // the contact part: a fetched call is checked against the watch's contacts
        Router.registerService(IContactService.class, new ContactExposeServiceImpl());
        long now = System.currentTimeMillis();
        refusedCall("1", "13900000001", now - 60000, 0);
        refusedCall("2", "6123", now - 120000, 1);
        ActivityStarter.startRefuseStra(app);
        Intent start = shadowOf(app).getNextStartedActivity();
        // the calls fetched on the first visit are listed as they are kept on the phone
        RefuseStraActivity refuse = Robolectric.buildActivity(RefuseStraActivity.class, start).setup().get();
        ListView list = (ListView) refuse.findViewById(R.id.refuse_stra_open_lv);
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // turning refusing on shows the list: its rows lie below the header on the screen
        tap(findText(refuse.getWindow().getDecorView(), refuse.getString(R.string.refuse_stra_open)));
        waitFor(() -> Integer.valueOf(1).equals(localWatch().getRefuseStrangerSwitch()));
        assertEquals(1.0, ((Number) serverWatchValue("refuseStrangerSwitch")).doubleValue(), 0);
        waitFor(() -> list.getChildCount() >= list.getHeaderViewsCount() + 2);
        assertTrue(findText(list, "Guangdong Dongguan").isShown());
        // The short number's row reads "Add a short number" once; its "Add" adds it to a contact
        View row = list.getChildAt(list.getHeaderViewsCount() + 1);
        assertEquals(1, AppStart.texts(row).stream().filter(refuse.getString(R.string.refuse_stra_add_short_tip)::equals).count());
        View add = findText(row, refuse.getString(R.string.refuse_stra_add_short_btn));
        assertTrue(list.getHeight() > 0 && add.isShown() && add.getHeight() > 0);
        tap(add);
        assertEquals(ContactRefuseShortActivity.class.getName(),
                shadowOf(refuse).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theServerIsAskedOffTheMainThread() {
        // the screen checks each fetched call against the watch's contacts on the thread that
        // made the call
        final IContactService contacts = new ContactExposeServiceImpl();
        final List<Thread> checkedOn = new CopyOnWriteArrayList<>();
        Router.registerService(IContactService.class, (IContactService) Proxy.newProxyInstance(
                IContactService.class.getClassLoader(), new Class[]{IContactService.class}, (proxy, method, args) -> {
                    if ("getAllNumberWithOutApplyFromDb".equals(method.getName())) {
                        checkedOn.add(Thread.currentThread());
                    }
                    return method.invoke(contacts, args);
                }));
        refusedCall("1", "13900000001", System.currentTimeMillis() - 60000, 0);
        ActivityStarter.startRefuseStra(app);
        RefuseStraActivity refuse = Robolectric.buildActivity(RefuseStraActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = (ListView) refuse.findViewById(R.id.refuse_stra_open_lv);
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        assertFalse(checkedOn.isEmpty());
        assertFalse(checkedOn.contains(Looper.getMainLooper().getThread()));
    }
}
