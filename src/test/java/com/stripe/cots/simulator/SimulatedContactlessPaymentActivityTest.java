package com.stripe.cots.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import org.robolectric.RuntimeEnvironment;
import com.stripe.cots.R;
import com.stripe.cots.aidlservice.CotsContactlessResult;
import com.stripe.cots.aidlservice.CotsContactlessResult.ContactlessOutcome;
import com.stripe.cots.common.SimulatedCotsClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SimulatedContactlessPaymentActivityTest {

    @Before
    public void clearResult() {
        SimulatedCotsClient.Companion.getResult().setValue(null);
    }

    /** Opens the screen the way the launcher does: from the manifest's MAIN/LAUNCHER entry. */
    private SimulatedContactlessPaymentActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.stripe.cots");
        assertEquals(SimulatedContactlessPaymentActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<SimulatedContactlessPaymentActivity> controller =
                Robolectric.buildActivity(SimulatedContactlessPaymentActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private CotsContactlessResult result() {
        return SimulatedCotsClient.Companion.getResult().getValue();
    }

    @Test
    public void simulateProceedsOnlineWithVisaBlobAndFinishes() {
        SimulatedContactlessPaymentActivity activity = launch();
        assertFalse(activity.isFinishing());
        Button simulate = activity.findViewById(R.id.simulate_tap_button);
        assertTrue(simulate.isShown());
        simulate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContactlessOutcome.PROCEED_ONLINE, result().getOutcome());
        // Visa's application identifier (tag 4F) stands in the card's EMV blob.
        assertTrue(result().getEmvBlob(), result().getEmvBlob().contains("4F07A0000000031010"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelAndBackReportCanceledAndFinish() {
        SimulatedContactlessPaymentActivity activity = launch();
        activity.findViewById(R.id.cancelButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new CotsContactlessResult(ContactlessOutcome.CANCELED, "", "", ""), result());
        assertTrue(activity.isFinishing());

        // Opened from the launcher again, the screen shows although the earlier read's result is set.
        activity = launch();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContactlessOutcome.CANCELED, result().getOutcome());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultSetByACollectBeforeOpeningClosesAtOnce() {
        SimulatedCotsClient.Companion.getResult().setValue(new CotsContactlessResult(ContactlessOutcome.CANCELED, "", "", ""));
        Intent collect = new Intent(RuntimeEnvironment.getApplication(), SimulatedContactlessPaymentActivity.class);
        SimulatedContactlessPaymentActivity activity = Robolectric.buildActivity(SimulatedContactlessPaymentActivity.class, collect).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
