package com.s.r

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.stripe.cots.R
import com.stripe.jvmcore.currency.Amount
import com.zaldanix.databinding.ContactlessStatusBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSensor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CheckoutScreenTest {

    private lateinit var activity: FragmentActivity

    private fun start(zone: ZoneBinding<*>): Billing {
        // The tap pulse loops while the screen is started; frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Billing().also { it.zone = zone }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    private fun viewModel() = ViewModelProvider(activity)[CheckoutViewModel::class.java]

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun text(id: Int) = activity.getString(id)

    @Test
    fun amountAndStopShowInTheTapZone() {
        val zone = start(ZoneBinding.CenterZone(0.5f)).zone
        val viewModel = viewModel()
        viewModel.processAmount(Amount(1250L, "usd"))
        idle()
        assertEquals(viewModel.currentMessage(), zone.titleView.text.toString())
        assertEquals(true, zone.titleView.text.contains("12.50"))
        assertEquals(View.VISIBLE, zone.titleView.visibility)
        // No reader feature flags have been downloaded, so the logo stays hidden.
        assertEquals(View.GONE, zone.logoView.visibility)
        assertEquals(text(R.string.cots_tap_card), zone.captionView.text.toString())

        zone.confirmButton.performClick()
        idle()
        assertEquals(text(R.string.cots_canceled), zone.captionView.text.toString())
        assertEquals(View.VISIBLE, zone.errorView.visibility)
        assertFalse(zone.confirmButton.isEnabled)
    }

    @Test
    fun zeroAmountHidesTheCostAndStopCancelsThePendingCardCheck() {
        val zone = start(ZoneBinding.PulseZone()).zone
        val viewModel = viewModel()
        viewModel.processAmount(Amount(0L, "usd"))
        idle()
        assertEquals(View.INVISIBLE, zone.titleView.visibility)

        viewModel.onDataReceived(Bundle())
        idle()
        assertEquals(text(R.string.cots_reading_card), zone.captionView.text.toString())
        assertEquals(View.GONE, zone.hintView.visibility)

        // Stopping cancels the card check that would run after 1250 ms.
        viewModel.stopPolling()
        idle(2000)
        assertEquals(text(R.string.cots_canceled), zone.captionView.text.toString())
    }

    @Test
    @Suppress("DEPRECATION")
    fun zonePlacementFollowsBiasAndMode() {
        val context = RuntimeEnvironment.getApplication()
        val inflater = LayoutInflater.from(context)
        val large = context.resources.getDimension(R.dimen.cots_large_margin).toInt()
        val small = context.resources.getDimension(R.dimen.cots_tap_zone_small_margin).toInt()

        val left = ZoneBinding.LeftZone(mode = 0)
        left.inflateBinding(inflater, FrameLayout(context))
        var params = left.rootLayout.layoutParams as ConstraintLayout.LayoutParams
        assertEquals(listOf(0f, 0f), listOf(params.horizontalBias, params.verticalBias))
        assertEquals(listOf(large, small), listOf(params.leftMargin, params.topMargin))
        assertEquals(0.6f, params.matchConstraintPercentHeight, 0f)

        val bottom = ZoneBinding.BottomZone(1f)
        bottom.inflateBinding(inflater, FrameLayout(context))
        params = bottom.rootLayout.layoutParams as ConstraintLayout.LayoutParams
        assertEquals(listOf(0, small), listOf(params.leftMargin, params.bottomMargin))
        assertEquals(0.6f, params.matchConstraintPercentWidth, 0f)
    }

    @Test
    fun aTapZoneWithoutItsViewsFailsNamingTheFirstMissingOne() {
        val context = RuntimeEnvironment.getApplication()
        val error = runCatching { ContactlessStatusBinding.bind(ConstraintLayout(context)) }.exceptionOrNull()
        assertEquals("Missing required view with ID: com.stripe.cots:id/errorBox", error?.message)
    }

    @Test
    fun tiltTurnsTheScreenAroundOnlyPastTheThreshold() {
        val sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        val fragment = start(ZoneBinding.RightZone())
        fun tilt(y: Float) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(floatArrayOf(0f, y, 9f)).setTimestamp(1L).build())
            // Frames are paused, so the turn is run to its end here.
            fragment.runningAnimator?.end()
        }

        tilt(-5f)
        assertEquals(180f, fragment.requireView().rotation, 0f)
        assertNull(fragment.runningAnimator)
        tilt(2f)
        assertEquals(180f, fragment.requireView().rotation, 0f)
        tilt(5f)
        assertEquals(0f, fragment.requireView().rotation, 0f)
    }
}
