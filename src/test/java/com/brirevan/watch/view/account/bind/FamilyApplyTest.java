/*
 * Covers both sides of a join request. The applicant sends a request from ApplySendActivity, the
 * admin accepts it in SelectApplyRelationActivity, and the applicant's ApplyAgreeActivity syncs
 * the joined watch into the local database. Each test builds its backend records itself and opens
 * the screen directly with the extras its caller would pass. After an action, the test checks the
 * mobile_watch records through relation(). Two further tests cover the name field: its length
 * limit and its keyboard input. The last test checks that the loading dialog closes when the sync
 * fails.
 */
package com.brirevan.watch.view.account.bind;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccountDao;
import com.brirevan.watch.view.AccountTestSupport;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A parent asks to join a watch's family and waits for the admin; the admin accepts a
 * request and chooses the applicant's relation; the applicant's phone then syncs the watch it joined.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FamilyApplyTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AccountTestSupport.startBackend(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
        AccountTestSupport.closeApp();
    }

    /**
     * Returns the last mobile_watch record whose mobileId and watchId both match, or null if there
     * is none.
     */
    private Map<String, Object> relation(String mobileId, String watchId) {
        Map<String, Object> found = null;
        for (Object value : backend.store().values("mobile_watch")) {
            Map<String, Object> candidate = (Map<String, Object>) value;
            if (mobileId.equals(candidate.get("mobileId")) && watchId.equals(candidate.get("watchId"))) {
                found = candidate;
            }
        }
        return found;
    }

    @Test
    public void applicationIsSentAndTheWaitScreenNamesTheAdmin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = AccountTestSupport.signIn(app, "13800138030");
        AccountTestSupport.addWatch(backend, "w8", "B0008", "Tom");
        AccountTestSupport.addMobile(backend, "m-admin", "13800138031");
        // Type 0 makes m-admin the watch's admin, whose name "Mum" the wait screen must show.
        AccountTestSupport.addRelation(backend, "m-admin", "w8", 0, "Mum");

        // DefaultOnResolveBindNumberListener opens the apply screen with the watch and its admin
        Intent intent = new Intent(app, ApplySendActivity.class);
        intent.putExtra("apply_watch_id", "w8");
        intent.putExtra("apply_watch_admin_name", "Mum");
        final ApplySendActivity send = Robolectric.buildActivity(ApplySendActivity.class, intent).setup().get();
        // the title bar's back image shows (LargeTitleBarView reads its attributes by fixed indexes)
        ImageView back = (ImageView) send.findViewById(R.id.iv_titleBarView_left);
        // A width above zero shows the view was laid out, not only marked visible.
        assertTrue(back.isShown() && back.getWidth() > 0 && back.getDrawable() != null);
        EditText name = ((GlobalEditListItem) send.findViewById(R.id.rl_apply_editor)).getBasicsEdit().getEdit();
        assertEquals(send.getString(R.string.input_contact_name), name.getHint().toString());
        name.setText("Dad");
        shadowOf(Looper.getMainLooper()).idle();
        // The button is found by its label rather than by an id.
        AccountTestSupport.labelled(send, send.getString(R.string.send_apply)).performClick();

        final Intent[] wait = new Intent[1];
        AccountTestSupport.waitFor(() -> (wait[0] = shadowOf(send).getNextStartedActivity()) != null);
        assertEquals(ApplyWaitActivity.class.getName(), wait[0].getComponent().getClassName());
        // The admin name passes on from the apply screen's extras to the wait screen.
        assertEquals("Mum", wait[0].getStringExtra("apply_watch_admin_name"));

        Map<String, Object> applied = relation(me, "w8");
        assertNotNull(applied);
        // Type 3 is the pending request; the accept test shows the same kind of record turning
        // into type 1.
        assertEquals(3, ((Number) applied.get("type")).intValue());
        assertEquals("Dad", applied.get("salutation"));
    }

    @Test
    public void adminAcceptsARequestWithTheChosenRelation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = AccountTestSupport.signIn(app, "13800138032");
        AccountTestSupport.addWatch(backend, "w9", "B0009", "Amy");
        AccountTestSupport.addRelation(backend, me, "w9", 0, "Dad");
        AccountTestSupport.addMobile(backend, "m-apply", "13800138033");
        // The applicant is already present as a type-3 request, which is what the admin's choice
        // turns into a membership.
        AccountTestSupport.addRelation(backend, "m-apply", "w9", 3, "Grandma");

        // DealBind opens the relation screen from the request's push (push 14)
        Intent intent = new Intent(app, SelectApplyRelationActivity.class);
        intent.putExtra("apply_watch_id", "w9");
        intent.putExtra("apply_mobile_id", "m-apply");
        final SelectApplyRelationActivity select = Robolectric.buildActivity(SelectApplyRelationActivity.class, intent).setup().get();
        GridView grid = (GridView) select.findViewById(R.id.bind_relation_select_gv);
        // Position 1 is used so the saved salutation has to come from the tap rather than from a
        // first-item default.
        View second = grid.getAdapter().getView(1, null, grid);
        String chosen = ((TextView) second.findViewById(R.id.ss_name_tv)).getText().toString();
        second.findViewById(R.id.ss_head_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The relation is confirmed through the title bar's right-hand view.
        select.findViewById(R.id.tv_titleBarView_right).performClick();

        // The screen only finishes once the accept call returns, so waiting for that is what makes
        // the asserts on the backend valid.
        AccountTestSupport.waitFor(() -> select.isFinishing());
        assertEquals(select.getString(R.string.admin_agree_apply), AccountTestSupport.lastToast());
        assertEquals(SelectApplyRelationActivity.RESULT_BOUND, shadowOf(select).getResultCode());
        Map<String, Object> member = relation("m-apply", "w9");
        // Type 1 is an ordinary member, set with the salutation the admin picked.
        assertEquals(1, ((Number) member.get("type")).intValue());
        assertEquals(chosen, member.get("salutation"));
    }

    @Test
    public void theWatchJoinedIsSyncedOnceTheAdminAgrees() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = AccountTestSupport.signIn(app, "13800138034");
        AccountTestSupport.addWatch(backend, "w10", "B0010", "Leo");
        AccountTestSupport.addMobile(backend, "m-admin", "13800138035");
        AccountTestSupport.addRelation(backend, "m-admin", "w10", 0, "Mum");
        // the admin agreed: the server made the request a membership and pushed 15, which opens this screen
        AccountTestSupport.addRelation(backend, me, "w10", 1, "Dad");

        Intent intent = new Intent(app, ApplyAgreeActivity.class);
        intent.putExtra("apply_watch_id", "w10");
        final ApplyAgreeActivity agree = Robolectric.buildActivity(ApplyAgreeActivity.class, intent).setup().get();
        // The tap starts the sync of the joined watch from the backend into the app database.
        AccountTestSupport.labelled(agree, agree.getString(R.string.ensure)).performClick();

        AccountTestSupport.waitFor(agree::isFinishing);
        // The watch's name could only reach the local database through that sync, since the test
        // never wrote a local record.
        assertEquals("Leo", new WatchAccountDao(app).queryByWatchId("w10").getName());
    }

    @Test
    public void aChineseNameOneCharacterTooLongKeepsTheAllowedCharacters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountTestSupport.signIn(app, "13800138037");
        Intent intent = new Intent(app, ApplySendActivity.class);
        intent.putExtra("apply_watch_id", "w12");
        intent.putExtra("apply_watch_admin_name", "Mum");
        ApplySendActivity send = Robolectric.buildActivity(ApplySendActivity.class, intent).setup().get();
        EditText name = ((GlobalEditListItem) send.findViewById(R.id.rl_apply_editor)).getBasicsEdit().getEdit();

        // eight Chinese characters take the 16 GB2312 bytes a name may have
        String eight = "\u7238\u7238\u7238\u7238\u7238\u7238\u7238\u7238";
        // Nine characters come to 18 bytes, two over the limit, so the last character is dropped
        // and the first eight stay.
        name.setText(eight + "\u7238");
        assertEquals(eight, name.getText().toString());
    }

    @Test
    public void theNameFieldTakesTheKeyboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountTestSupport.signIn(app, "13800138038");
        Intent intent = new Intent(app, ApplySendActivity.class);
        intent.putExtra("apply_watch_id", "w13");
        intent.putExtra("apply_watch_admin_name", "Mum");
        ApplySendActivity send = Robolectric.buildActivity(ApplySendActivity.class, intent).setup().get();
        EditText name = ((GlobalEditListItem) send.findViewById(R.id.rl_apply_editor)).getBasicsEdit().getEdit();

        // the layout gives the item no input type, so the field keeps its text input for the keyboard
        assertNotNull(name.onCreateInputConnection(new EditorInfo()));
    }

    @Test
    public void aFailedSyncOnConfirmClosesTheLoadingDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No watch is added to the backend, so w11 is unknown to it.
        AccountTestSupport.signIn(app, "13800138036");
        // the watch is unknown to the server, so syncing its bind info fails

        Intent intent = new Intent(app, ApplyAgreeActivity.class);
        intent.putExtra("apply_watch_id", "w11");
        final ApplyAgreeActivity agree = Robolectric.buildActivity(ApplyAgreeActivity.class, intent).setup().get();
        AccountTestSupport.labelled(agree, agree.getString(R.string.ensure)).performClick();
        // The dialog is showing straight after the tap, before the request has answered.
        assertTrue(agree.mLoadingDialog.isShowing());

        AccountTestSupport.waitFor(() -> !agree.mLoadingDialog.isShowing());
        // On failure the dialog is dismissed and the screen stays open.
        assertTrue(!agree.isFinishing());
    }
}
