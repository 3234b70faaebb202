/*
 * Drives the phone-number change screens end to end under Robolectric, against the sign-in service
 * and backend that SettingsTestSupport provides. setUp registers and logs in an account, then
 * copies the returned account id and ticket into the support's mobile account so later screens
 * send authenticated requests; tearDown closes the support. Each test opens its first screen
 * either from the intent ChangePhoneApi starts or from an explicit intent. It fills fields with
 * type, presses buttons with tap, which idles the main looper so posted callbacks and answers run,
 * and follows each step to the next screen with next. The countdown test replaces RxJava's
 * computation scheduler and must restore it in finally.
 */
package com.brirevan.changephone;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevan.common.api.ChangePhoneApi;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.settings.SettingsTestSupport;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.net.biz.SignInService;
import com.evmerel.secureunisignon.common.response.LoginResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static com.brirevan.settings.SettingsTestSupport.NUMBER;
import static com.brirevan.settings.SettingsTestSupport.PASSWORD;
import static com.brirevan.settings.SettingsTestSupport.idle;
import static com.brirevan.settings.SettingsTestSupport.lastToast;
import static com.brirevan.settings.SettingsTestSupport.next;
import static com.brirevan.settings.SettingsTestSupport.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Change the account's phone number: by the account password from the settings entry, and by a
 * family number of the watch from the login screen's entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChangePhoneTest {

    /**
     * The number the account moves to; it differs from NUMBER, so the closing login only succeeds
     * if the server really moved the account.
     */
    private static final String NEW_NUMBER = "13912345678";
    /**
     * Bound to the same watch as NUMBER in the family test, so verifying with it succeeds, while
     * any number not bound, such as the one typed first, fails.
     */
    private static final String FAMILY_NUMBER = "13712345678";

    /**
     * Created fresh in every setUp; it owns the context, the backend and the mobile account that
     * the screens read.
     */
    private SettingsTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new SettingsTestSupport();
        // The account must exist in the sign-in service before login, or the login callback
        // carries no account data to parse.
        SignInService.getInstance().addAccount("86", NUMBER, PASSWORD);
        // logged in as the account part does: the sign-in service's account id and ticket
        final String[] data = new String[1];
        new RequestBiz(support.context).login(new UICallBack<LoginResponse>() {
            @Override
            public void callInMain(ResponseResult result) {
                data[0] = result.getData();
            }
        }, NUMBER, PASSWORD, 30, "device-1", 3000, 3000, 11, "86");
        // Without this idle the callback has not run yet, data[0] is still null and the JSONObject
        // constructor fails.
        idle();
        JSONObject login = new JSONObject(data[0]);
        // The account id arrives as a JSON string and is parsed to an int here; a non-numeric
        // value would throw NumberFormatException.
        support.mobileAccount.setAuthId(Integer.valueOf(login.getString("accountId")));
        support.mobileAccount.setToken(login.getString("ticket"));
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    /**
     * Writes two backend records keyed by mobileId: the mobile account with its number, and a
     * relation tying it to WATCH_ID. The family check reads these relations to decide which
     * numbers belong to the watch.
     */
    private void bind(String mobileId, String number) {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("id", mobileId);
        account.put("number", number);
        support.backend.store().put("mobile_account", mobileId, account);
        Map<String, Object> relation = new LinkedHashMap<>();
        relation.put("mobileId", mobileId);
        relation.put("watchId", SettingsTestSupport.WATCH_ID);
        support.backend.store().put("mobile_watch", mobileId, relation);
    }

    /**
     * Only sets the text and does not idle, since typing starts no asynchronous work.
     */
    private static void type(Activity activity, int editId, String text) {
        ((EditText) activity.findViewById(editId)).setText(text);
    }

    /**
     * Idling after the click lets listeners, posted work and request answers finish, so the
     * assertions and next see their effects.
     */
    private static void tap(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    @Test
    public void changeByPasswordMovesTheAccountToTheNewNumber() throws Exception {
        // The API only starts an intent on the context; the test takes it back from the shadow and
        // builds the activity itself so its lifecycle runs through setup.
        ChangePhoneApi.startChangePhoneActivity(support.context, 1);
        Intent intent = shadowOf(support.context).getNextStartedActivity();
        ChangePhoneActivity start = Robolectric.buildActivity(ChangePhoneActivity.class, intent).setup().get();
        // The header is the tip text followed directly by the logged-in number.
        assertEquals(start.getString(R.string.main_phone_tip) + NUMBER,
                ((TextView) start.findViewById(R.id.tv_phone_number)).getText().toString());
        tap(start, R.id.tv_change_phone);
        AuthenticationActivity authentication = next(start, AuthenticationActivity.class);
        // On this path, opened from settings with a logged-in number, only the password option is
        // offered.
        assertEquals(View.GONE, authentication.findViewById(R.id.sg_family).getVisibility());
        tap(authentication, R.id.sg_password);
        InputPasswordActivity password = next(authentication, InputPasswordActivity.class);

        // With the password field empty, the step shows the empty-password toast and opens
        // nothing.
        tap(password, R.id.tv_password_next_step);
        assertEquals(password.getString(R.string.input_password_null_tip), lastToast());
        Thread.sleep(1000);
        ((GlobalEditListItem) password.findViewById(R.id.rl_input_current_password)).getBasicsEdit().setText(PASSWORD);
        tap(password, R.id.tv_password_next_step);
        SetNewPhoneNumberActivity newNumber = next(password, SetNewPhoneNumberActivity.class);

        type(newNumber, R.id.et_new_phone, NEW_NUMBER);
        tap(newNumber, R.id.tv_phone_next_step);
        tapDialog(R.id.btn_sure);
        SetVerificationCodeActivity code = next(newNumber, SetVerificationCodeActivity.class);
        // Picks a code that surely differs from the last one sent to NEW_NUMBER: if that was
        // 000000 it types 111111, otherwise 000000, so the wrong-code branch is always taken.
        type(code, R.id.et_verification_code, "000000".equals(SignInService.getInstance().lastRandCode("86", NEW_NUMBER))
                ? "111111" : "000000");
        tap(code, R.id.tv_commit_code);
        assertEquals(code.getString(R.string.rand_code_error), lastToast());
        // The code the sign-in service last sent to the new number, so this commit passes.
        type(code, R.id.et_verification_code, SignInService.getInstance().lastRandCode("86", NEW_NUMBER));
        tap(code, R.id.tv_commit_code);
        SetNewPasswordActivity newPassword = next(code, SetNewPasswordActivity.class);

        // The closing login uses this password together with NEW_NUMBER.
        type(newPassword, R.id.et_new_password, "river2025");
        tap(newPassword, R.id.tv_commit_next);
        ChangeSuccessActivity success = next(newPassword, ChangeSuccessActivity.class);
        assertEquals(NEW_NUMBER, ((TextView) success.findViewById(R.id.tv_success_phone_number)).getText().toString());
        // The success step also stores the new number as the last user, so the login screen offers
        // it next time.
        assertEquals(NEW_NUMBER, SharedTool.getInstance(success).getString("last.user"));
        // the sign-in service now knows the account by its new number and password
        final String[] result = new String[1];
        new RequestBiz(support.context).login(new UICallBack<LoginResponse>() {
            @Override
            public void callInMain(ResponseResult response) {
                result[0] = response.code;
            }
        }, NEW_NUMBER, "river2025", 30, "device-1", 3000, 3000, 11, "86");
        idle();
        // Success with the new number and new password shows that both the number change and the
        // password change reached the sign-in service.
        assertEquals(SignInService.SUCCESS, result[0]);
    }

    @Test
    public void familyNumberOfTheWatchVerifiesTheOldNumber() {
        // both phones are bound to the watch (what the account part's endpoints keep)
        bind("m-1", NUMBER);
        bind("m-2", FAMILY_NUMBER);
        // This entry has no logged-in number, so the old number must be typed and then verified
        // against the watch.
        ChangePhoneApi.startConfirmOldPhoneActivity(support.context);
        Intent intent = shadowOf(support.context).getNextStartedActivity();
        ConfirmOldPhoneActivity confirm = Robolectric.buildActivity(ConfirmOldPhoneActivity.class, intent).setup().get();
        // Tapping with the field empty shows this toast and stays on the screen.
        tap(confirm, R.id.tv_old_next_step);
        assertEquals(confirm.getString(R.string.input_new_phone_null_tip), lastToast());
        type(confirm, R.id.et_old_phone, NUMBER);
        tap(confirm, R.id.tv_old_next_step);
        AuthenticationActivity authentication = next(confirm, AuthenticationActivity.class);
        // Choosing the family option first sends the typed old number to the verify endpoint; the
        // assertion reads it from that request's JSON body.
        tap(authentication, R.id.sg_family);
        assertEquals(NUMBER, support.backend.lastRequest("/modifyAppNumber/verifyAppNumber").json()
                .getAsJsonObject().get("number").getAsString());
        FamilyPhoneActivity family = next(authentication, FamilyPhoneActivity.class);

        GlobalEditListItem familyItem = (GlobalEditListItem) family.findViewById(R.id.rl_input_family_phone);
        // A number bound to no phone of the watch: the step shows the failure toast and starts no
        // screen.
        familyItem.getBasicsEdit().setText("13612345678");
        tap(family, R.id.tv_family_phone_next);
        assertEquals(family.getString(R.string.verify_app_number_fail_3), lastToast());
        assertNull(shadowOf(family).getNextStartedActivity());
        familyItem.getBasicsEdit().setText(FAMILY_NUMBER);
        tap(family, R.id.tv_family_phone_next);
        SetVerificationCodeActivity code = next(family, SetVerificationCodeActivity.class);

        // The code goes to the family number, not the old one.
        type(code, R.id.et_verification_code, SignInService.getInstance().lastRandCode("86", FAMILY_NUMBER));
        tap(code, R.id.tv_commit_code);
        SetNewPhoneNumberActivity newNumber = next(code, SetNewPhoneNumberActivity.class);
        // The country code reaches the new-number screen with a plus sign before the area code, as
        // 86 becomes +86.
        assertEquals("+86", ((TextView) newNumber.findViewById(R.id.tv_country_code)).getText().toString());
    }

    @Test
    public void authenticationOpensWithoutAnOldNumber() {
        // The change type extra is given but no OldPhoneNumber extra; the screen must still open
        // and show the first hint.
        AuthenticationActivity authentication = Robolectric.buildActivity(AuthenticationActivity.class,
                new Intent(support.context, AuthenticationActivity.class).putExtra("ChangePhoneType", 1)).setup().get();
        assertTrue(((TextView) authentication.findViewById(R.id.tv_authentication_phone_hint)).getText().toString()
                .startsWith(authentication.getString(R.string.authentication_phone_hint1)));
    }

    @Test
    public void getCodeButtonComesBackWhenTheCountdownEnds() {
        // With the TestScheduler in place, countdown ticks happen only when the test advances the
        // clock.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            SetVerificationCodeActivity code = Robolectric.buildActivity(SetVerificationCodeActivity.class,
                    new Intent(support.context, SetVerificationCodeActivity.class).putExtra("OldPhoneNumber", NUMBER))
                    .setup().get();
            // a second at a time, as the ticks come
            for (int second = 0; second < 60; second++) {
                // Each advance releases one tick; idling the main looper lets the observer update
                // the views before the next one.
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                shadowOf(Looper.getMainLooper()).idle();
                // Thirty-one seconds in, the countdown is still running, so the get-code button
                // stays hidden.
                if (second == 30) {
                    assertEquals(View.GONE, code.findViewById(R.id.tv_verify_code_btn).getVisibility());
                }
            }
            // After sixty ticks the countdown has ended: the button is back and the progress ring
            // is hidden.
            assertEquals(View.VISIBLE, code.findViewById(R.id.tv_verify_code_btn).getVisibility());
            assertEquals(View.GONE, code.findViewById(R.id.verify_donut_progress).getVisibility());
        } finally {
            // Clears the hook so later tests get the normal computation scheduler even if an
            // assertion failed.
            RxJavaHooks.setOnComputationScheduler(null);
        }
    }
}
