/*
 * Exercises the about screen's share board under Robolectric. Tapping the share row opens a dialog
 * whose RecyclerView lists the platforms, and tapping a platform either reports that its app is
 * missing or sends a text share to it. setUp picks the xtc apk type and initialises the share
 * configuration on the test context before any screen is built. Package manager entries added
 * during a test decide whether the target app resolves. Results are read from the latest dialog,
 * the started-for-result intent, the recorded part calls and a counting listener.
 */
package com.brirevan.share;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brirevan.common.api.ShareApi;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.component.api.share.callback.OnShareResultListener;
import com.brirevan.settings.SettingsTestSupport;
import com.brirevan.settings.about.AboutActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.brirevan.settings.SettingsTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share board of the about screen: the platforms it offers, a platform app that is missing,
 * and a share that the platform app completes; a failed share is told to the listener once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareBoardTest {

    private SettingsTestSupport support;

    @Before
    public void setUp() {
        support = new SettingsTestSupport();
        // the xtc brand shares the app (imoo does not); the platform keys are set at app start
        AppFunSupportUtil.setApkType("xtc");
        ShareApi.initShareConfig(support.context);
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    /**
     * Opens the board from the about screen, checks its title and returns the platform list laid
     * out, so its rows exist as child views.
     */
    private RecyclerView openBoard(AboutActivity activity) {
        activity.findViewById(R.id.rl_about_share).performClick();
        idle();
        Dialog board = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.about_share_to),
                ((TextView) board.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView platforms = (RecyclerView) board.findViewById(R.id.rv_share);
        // RecyclerView only creates child views during a layout pass, which nothing triggers in a
        // test; measuring and laying it out at 1000 by 400 pixels binds the first rows, so
        // getChildAt(0) returns the first platform.
        platforms.measure(0, 0);
        platforms.layout(0, 0, 1000, 400);
        return platforms;
    }

    @Test
    public void sharingToWeChatNeedsTheAppAndReportsTheShare() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        idle();
        // Building the about screen already requests the share info, and that request carries the
        // innerModel query parameter Y01.
        assertEquals("Y01", support.backend.lastRequest("/app/share/info").query("innerModel"));

        RecyclerView platforms = openBoard(activity);
        // Five platforms are offered; the first row is the one tapped below.
        assertEquals(5, platforms.getAdapter().getItemCount());
        platforms.getChildAt(0).performClick();
        idle();
        // WeChat is not installed: the user is told so
        Dialog failed = ShadowDialog.getLatestDialog();
        // The message is the no-app text formatted with the first platform's name string.
        assertEquals(activity.getString(R.string.share_failed_no_special_app,
                activity.getString(R.string.umeng_socialize_text_weixin_key)),
                ((TextView) failed.findViewById(R.id.tv_content)).getText().toString());

        // Registering a text/plain ACTION_SEND target in package com.tencent.mm makes the package
        // manager resolve the platform's app, so the same tap now shares instead of failing.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm");
        ResolveInfo weChat = new ResolveInfo();
        weChat.activityInfo = new ActivityInfo();
        weChat.activityInfo.packageName = "com.tencent.mm";
        weChat.activityInfo.name = "com.tencent.mm.ui.ShareActivity";
        shadowOf(support.context.getPackageManager()).addResolveInfoForIntent(send, weChat);
        // The board is reopened so the tap runs against the new package state.
        platforms = openBoard(activity);
        platforms.getChildAt(0).performClick();
        idle();
        // The share is started for a result, aimed at that package, with a text containing a
        // share.html link.
        Intent shared = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mm", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("share.html"));

        // Feeding RESULT_OK back for that intent completes the share, which must show up as
        // integralShareSucceed among the part calls.
        shadowOf(activity).receiveResult(shared, Activity.RESULT_OK, null);
        assertTrue(support.partCalls.contains("integralShareSucceed"));
    }

    @Test
    public void aFailedShareIsToldToTheListenerOnce() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        idle();
        // A one-slot array lets the anonymous listener count, since locals it captures must be
        // effectively final.
        final int[] failures = {0};
        UmengSocialUtil share = new UmengSocialUtil(activity);
        share.setShareResultListener(new OnShareResultListener() {
            @Override
            public void onShareSuccess(SHARE_MEDIA platform, String url) {
            }

            @Override
            public boolean onShareFailure(SHARE_MEDIA platform, String url) {
                failures[0]++;
                return false;
            }

            @Override
            public void onShareCancel(SHARE_MEDIA platform, String url) {
            }
        });
        // The board is opened straight from UmengSocialUtil here, not from the about screen's
        // share row, with no package registered for the platform.
        share.showDefaultShareBoard();
        idle();
        RecyclerView platforms = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_share);
        platforms.measure(0, 0);
        platforms.layout(0, 0, 1000, 400);
        // WeChat is not installed: the share fails
        platforms.getChildAt(0).performClick();
        idle();
        // The listener must hear the failure exactly once, not zero times and not twice.
        assertEquals(1, failures[0]);
    }
}
