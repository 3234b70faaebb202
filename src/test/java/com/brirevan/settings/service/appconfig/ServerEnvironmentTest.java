/*
 * Robolectric tests for the server environment. They check the config ConfigServiceImpl reports on
 * a fresh database, saving another server domain and applying it to DomainManager, and
 * SystemTimeControl taking its date from the backend's time reply. Each test runs against a new
 * SettingsTestSupport, so the database and backend start empty.
 */
package com.brirevan.settings.service.appconfig;

import android.app.Application;

import com.brirevan.common.net.DomainManager;
import com.brirevan.component.api.settings.bean.appconfig.AppConfigInfo;
import com.brirevan.component.api.settings.bean.appconfig.DomainEntity;
import com.brirevan.settings.SettingsTestSupport;
import com.brirevan.settings.appconfig.ConfigBeanConvert;
import com.brirevan.settings.dao.DomainEntityDao;
import com.brirevan.system.time.SystemTimeControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.brirevan.settings.SettingsTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * S13 server environment: the saved server domains and how they are applied, and the server time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerEnvironmentTest {

    private SettingsTestSupport support;

    @Before
    public void setUp() {
        support = new SettingsTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    @Test
    public void formalServerUntilAnotherIsSavedThenItsDomainsApply() {
        // On a fresh database the current config is domain "1" with logging open.
        ConfigServiceImpl configService = ConfigServiceImpl.getInstance(support.context);
        AppConfigInfo current = configService.getCurrentConfig();
        assertEquals("1", current.getDomainInfo().getDomainId());
        assertTrue(current.isLogOpen());

        DomainEntity test = new DomainEntity();
        test.setDomainId("7");
        test.setName("Test 7");
        test.setWatchDomain("http://watch.test7.example");
        test.setChatDomain("http://chat.test7.example");
        new DomainEntityDao(support.context).save(test);
        AppConfigInfo chosen = new AppConfigInfo();
        chosen.setDomainInfo(ConfigBeanConvert.toDomainInfo(test));
        chosen.setLogOpen(false);
        assertTrue(configService.updateConfig(chosen));

        AppConfigInfo saved = configService.getCurrentConfig();
        assertEquals("Test 7", saved.getDomainInfo().getName());
        assertFalse(saved.isLogOpen());
        // The saved domains reach DomainManager when checkAndApplyAppConfig runs. Both the watch
        // address and the chat address are checked after that call.
        configService.checkAndApplyAppConfig();
        assertEquals("http://watch.test7.example", DomainManager.getServerUrl());
        assertEquals("http://chat.test7.example", DomainManager.getChatAddr());
    }

    @Test
    public void currentDateFollowsTheServerClock() {
        // The backend answers the time request with a millisecond value. init sends the request,
        // and idle lets the reply arrive before the date is read.
        support.backend.on("GET", "/system/time", call -> "1500000000000");
        SystemTimeControl.init(support.context);
        idle();

        long now = SystemTimeControl.getCurrentDate().getTime();
        // Accepts values from the server's value up to 60000 ms after it. That only holds if the
        // date is taken from the server's reply plus the time elapsed since, and not from the
        // machine clock. The value is shown as the failure message.
        assertTrue(String.valueOf(now), now >= 1500000000000L && now < 1500000060000L);
    }
}
