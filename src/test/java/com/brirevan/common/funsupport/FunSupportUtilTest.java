/*
 * Checks how FunSupportUtil sorts watches into series and what ModelControl's per-watch strategy
 * allows, and how AppFunSupportUtil maps the stored area code to a registration place. The watch
 * helper fills only the fields these checks read: a watch id, the inner model and the firmware. In
 * the region test the apk type is set first, and each saveString overwrites the stored area code
 * before the next query reads it.
 */
package com.brirevan.common.funsupport;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.funsupport.functionapp.RegistrationPlace;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.account.bean.WatchAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What a watch supports follows its inner model (and for some functions its firmware); the
 * app's region follows the parent's area code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FunSupportUtilTest {

    private static WatchAccount watch(String innerModel, String firmware) {
        WatchAccount account = new WatchAccount();
        // The id is built from the model, so each helper watch gets its own id.
        account.setWatchId("w-" + innerModel);
        account.setInnerModel(innerModel);
        account.setFirmware(firmware);
        return account;
    }

    @Test
    public void seriesAndFunctionsFollowTheModel() {
        WatchAccount y01 = watch("Y01", "1.00");
        WatchAccount f1Old = watch("F1", "3.99");
        WatchAccount f1New = watch("F1", "4.00");
        WatchAccount idi = watch("IDI6C", "1.00");
        // A model none of the other checks knows still counts as Z series, as the assertion shows.
        WatchAccount unknown = watch("ZZ9", "9.00");

        assertTrue(FunSupportUtil.isYSeriesWatch(y01));
        assertTrue(FunSupportUtil.isFSeriesWatch(f1Old));
        assertTrue(FunSupportUtil.isIDISeriesWatch(idi));
        assertTrue(FunSupportUtil.isZSeriesWatch(unknown));
        assertFalse(FunSupportUtil.isFSeriesWatch(y01));

        // holiday guard needs F1 firmware 4.00; a Y01 never has it
        assertFalse(ModelControl.getModelStrategy(f1Old).isSupportHolidayGuard(f1Old));
        // The strategy is chosen per model but asked about the same watch, because firmware varies
        // within one model: 3.99 fails and 4.00 passes.
        assertTrue(ModelControl.getModelStrategy(f1New).isSupportHolidayGuard(f1New));
        assertFalse(ModelControl.getModelStrategy(y01).isSupportHolidayGuard(y01));
    }

    @Test
    public void registrationPlaceFollowsTheAreaCode() {
        // Set before any region query, as the application does at its start.
        AppFunSupportUtil.setApkType("imoo");
        SharedTool sharedTool = SharedTool.getInstance(RuntimeEnvironment.getApplication());

        // Area code 62 maps to Indonisia; the enum constant is used as spelled.
        sharedTool.saveString("last.area.code", "62");
        assertEquals(RegistrationPlace.Indonisia, AppFunSupportUtil.getAppRegistrationPlace(RuntimeEnvironment.getApplication()));
        sharedTool.saveString("last.area.code", "66");
        assertTrue(AppFunSupportUtil.isThailand(RuntimeEnvironment.getApplication()));
        // Any later code overwrites the earlier one; 44 maps to English.
        sharedTool.saveString("last.area.code", "44");
        assertEquals(RegistrationPlace.English, AppFunSupportUtil.getAppRegistrationPlace(RuntimeEnvironment.getApplication()));
    }
}
