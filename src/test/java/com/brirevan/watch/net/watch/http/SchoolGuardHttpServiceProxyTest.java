/*
 * Starts a fresh BackendServer for each test, points both DomainManager's server URL and its
 * school guard address at it, and then calls SchoolGuardHttpServiceProxy. A setting is saved, then
 * saved again for the same watch and type, and the test checks that the second save replaced the
 * first. A query for an unknown watch has to end in onHttpError with its business code. The server
 * is stopped after each test.
 */
package com.brirevan.watch.net.watch.http;

import android.app.Application;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.net.DomainManager;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.HttpManager;
import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.bean.HttpConfig;
import com.brirevan.http.business.AccountInfoListener;
import com.brirevan.watch.net.watch.bean.schoolguard.NetSchoolGuardSet;
import com.brirevan.watch.net.watch.http.schoolguard.SchoolGuardHttpServiceProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The school guard settings of a watch through SchoolGuardHttpServiceProxy and the backend
 * stand-in, at the address the app's domain settings give the school guard service.
 */
@RunWith(RobolectricTestRunner.class)
// XtcApplication (the manifest's application) is in the app part, not yet in the build
@Config(application = Application.class)
public class SchoolGuardHttpServiceProxyTest {

    private BackendServer backend;
    private SchoolGuardHttpServiceProxy proxy;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start();
        // The school guard address is set on its own besides the server URL, and both point at the
        // same backend.
        DomainManager.setServerUrl(backend.getBaseUrl());
        DomainManager.setSchoolGuardAddr(backend.getBaseUrl());
        HttpConfig config = new HttpConfig();
        config.setBaseUrl(DomainManager.getServerUrl());
        // Every request carries mobile id m1; no other account field is filled.
        HttpManager.getInstance(app).init(config, new AccountInfoListener() {
            @Override
            public AccountInfo getAccountInfo() {
                AccountInfo info = new AccountInfo();
                info.setMobileId("m1");
                return info;
            }
        });
        // The encryption switch kept in HttpDataTool is cleared so a value left by an earlier test
        // does not carry into this test's requests.
        HttpDataTool.getInstance(app).clearEncSwitch();
        proxy = new SchoolGuardHttpServiceProxy(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static NetSchoolGuardSet set(String watchId, int type, String period) {
        NetSchoolGuardSet set = new NetSchoolGuardSet();
        set.setWatchId(watchId);
        set.setType(type);
        set.setArriveSwitch(1);
        set.setPeriod(period);
        return set;
    }

    @Test
    public void aSavedSettingComesBackAndAMissingOneReachesTheCallerAsItsCode() {
        // The server fills in the id and the update time when it saves, so both have to be present
        // in the answer.
        NetSchoolGuardSet saved = proxy.updateSetInfo(set("w1", 1, "07:30-08:00")).toBlocking().single();
        assertNotNull(saved.getId());
        assertNotNull(saved.getUpdateTime());

        // A second save for the same watch and type must update the stored setting. getAllSetInfo
        // then returns one row with the first id and the new period.
        proxy.updateSetInfo(set("w1", 1, "07:45-08:15")).toBlocking().single();
        List<NetSchoolGuardSet> all = proxy.getAllSetInfo("w1").toBlocking().single();
        assertEquals(1, all.size());
        assertEquals(saved.getId(), all.get(0).getId());
        assertEquals("07:45-08:15", all.get(0).getPeriod());

        final CodeWapper[] error = new CodeWapper[1];
        final NetSchoolGuardSet[] found = new NetSchoolGuardSet[1];
        // toBlocking().subscribe waits for the call to end. The business failure arrives in
        // onHttpError, so found stays null and error holds code 1104.
        proxy.getSetInfo("w2", 1).toBlocking().subscribe(new HttpSubscriber<NetSchoolGuardSet>() {
            @Override
            public void onNext(NetSchoolGuardSet set) {
                found[0] = set;
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                error[0] = codeWapper;
            }
        });
        assertNull(found[0]);
        assertEquals(1104, error[0].code);
    }
}
