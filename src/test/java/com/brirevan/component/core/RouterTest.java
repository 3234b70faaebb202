/*
 * Checks the path from Router.registerComponent through Router.init to the common.api facade.
 * TestHomeComponent is created outside the test, so it reports through static counters. Its
 * configure registers the IHomeService that HomeApi.isMsgFragment then reaches. forgetHomeService
 * removes that service from Router's static map before and after each test, so the first
 * assertions see no service and nothing registered here outlives the test. Registration has to
 * come before init for both counters to read 1.
 */
package com.brirevan.component.core;

import android.content.Context;

import com.brirevan.common.api.HomeApi;
import com.brirevan.component.api.home.IHomeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * A component registered with the Router gets configured, registers its service, and the
 * common.api facade reaches it; without it the facade answers its neutral value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RouterTest {

    /** Names the component as the real I*Component interfaces do. */
    public interface ITestHomeComponent {
        /**
         * The nested class is named in its binary form, with '$' between the outer and inner
         * class, which is the form Class.forName accepts.
         */
        String componentName = "com.brirevan.component.core.RouterTest$TestHomeComponent";
    }

    public static class TestHomeComponent extends Component {
        /**
         * These counts are static because the test never holds the instance. Both are reset before
         * registration.
         */
        static int configured;
        static int executed;

        @Override
        public void configure(Context context) {
            configured++;
            // The registered service answers true, so HomeApi.isMsgFragment turns from false to
            // true only once configure has run.
            Router.registerService(IHomeService.class, new IHomeService() {
                @Override
                public void startHome(Context context) {
                }

                @Override
                public boolean isMsgFragment() {
                    return true;
                }
            });
        }

        @Override
        public void execute() {
            executed++;
        }

        @Override
        public void clearAll() {
        }

        @Override
        public void processStart() {
        }

        @Override
        public void processEnd() {
        }

        @Override
        public void accountInit(Object object) {
        }

        @Override
        public void accountLogout(Object object) {
        }
    }

    @Before
    @After
    public void forgetHomeService() throws Exception {
        // The private static field is read by reflection; get(null) works because the field is
        // static. Renaming the field makes this throw NoSuchFieldException.
        Field field = Router.class.getDeclaredField("services");
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).remove(IHomeService.class);
    }

    @Test
    public void registeredComponentServesTheFacade() {
        // not registered: the facade logs and answers false, the Router throws
        assertFalse(HomeApi.isMsgFragment());
        try {
            Router.getService(IHomeService.class);
            fail("no IHomeService is registered");
        } catch (ComponentNotFoundException expected) {
        }

        TestHomeComponent.configured = 0;
        TestHomeComponent.executed = 0;
        Router.registerComponent(ITestHomeComponent.class);
        Router.init(RuntimeEnvironment.getApplication(), System.currentTimeMillis());

        assertEquals(1, TestHomeComponent.configured);
        assertEquals(1, TestHomeComponent.executed);
        assertTrue(Router.isIsRegistered());
        assertTrue(HomeApi.isMsgFragment());
    }
}
