/*
 * Logs in through SSONetServiceImpl against a SignInService that holds one account, and collects
 * each listener callback in the signedIn or refused list. The login helper clears ServiceFactory
 * before each call and idles the main looper afterwards. Each attempt therefore gets a fresh
 * service, and its callback has run before the assertions.
 */
package com.brirevan.watch.net.sso.impl;

import android.app.Application;
import android.os.Looper;

import com.brirevan.common.service.ServiceFactory;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.net.sso.SSONetService;
import com.brirevan.watch.net.sso.bean.SSOLoginResult;
import com.evmerel.secureunisignon.common.net.biz.SignInService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in with a phone number (the first step of the log-in job): the sign-in service's answer
 * reaches the app's listener as the ticket, or as the business code of the refusal.
 */
@RunWith(RobolectricTestRunner.class)
// XtcApplication (the manifest's application) is in the app part, not yet in the build
@Config(application = Application.class)
public class SSONetServiceImplTest {

    /**
     * Both lists are fields, so results collect across the two login calls; each assertion expects
     * exactly one entry in its list.
     */
    private final List<SSOLoginResult> signedIn = new ArrayList<>();
    private final List<CodeWapper> refused = new ArrayList<>();

    private void login(String number, String password) {
        Application app = RuntimeEnvironment.getApplication();
        ServiceFactory.clear();
        SSONetServiceImpl.getService(app).login(number, password, "86", new SSONetService.OnSSOLoginListener() {
            @Override
            public void onSuccess(SSOLoginResult loginResponse) {
                signedIn.add(loginResponse);
            }

            @Override
            public void onFailed(CodeWapper codeWapper) {
                refused.add(codeWapper);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTicketOrTheRefusalCodeReachesTheListener() throws Exception {
        // The account is registered under country code 86, the same code that login passes.
        SignInService.getInstance().addAccount("86", "13800138001", "Garden42");

        login("13800138001", "Garden42");
        assertEquals(1, signedIn.size());
        SSOLoginResult result = signedIn.get(0);
        // the ticket is the whole answer, the account id one of its fields
        assertEquals(result.getAccountId(), new JSONObject(result.getTicket()).getString("accountId"));

        // The wrong password has to reach onFailed, carrying code 1212.
        login("13800138001", "Garden43");
        assertEquals(1, refused.size());
        assertEquals(1212, refused.get(0).code);
    }
}
