package com.s.r

import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.stripe.cots.R
import com.zaldanix.databinding.ContactlessStatusBinding
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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

    private lateinit var activity: CheckoutActivity

    /** Opens the checkout screen from its host activity, started with [amount] in [currency] when given. */
    private fun start(amount: Long? = null, currency: String? = null): CheckoutFragment {
        // The tap pulse loops while the screen is started; frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true)
        val intent = Intent(RuntimeEnvironment.getApplication(), CheckoutActivity::class.java)
        if (amount != null) intent.putExtra(CheckoutActivity.EXTRA_AMOUNT, amount).putExtra(CheckoutActivity.EXTRA_CURRENCY, currency)
        activity = Robolectric.buildActivity(CheckoutActivity::class.java, intent).setup().get()
        idle()
        return activity.supportFragmentManager.findFragmentById(android.R.id.content) as CheckoutFragment
    }

    private fun viewModel() = ViewModelProvider(activity)[CheckoutViewModel::class.java]

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun text(id: Int) = activity.getString(id)

    private fun color(drawable: Drawable) = (drawable as GradientDrawable).color!!.defaultColor

    @Test
    fun amountAndStopShowInTheTapZone() {
        val fragment = start(4999L, "eur")
        val zone = fragment.zone
        assertEquals("€49.99", zone.titleView.text.toString())
        assertEquals(View.VISIBLE, zone.titleView.visibility)
        // No reader feature flags have been downloaded, so the logo stays hidden.
        assertEquals(View.GONE, zone.logoView.visibility)
        assertEquals(text(R.string.cots_tap_card), zone.captionView.text.toString())
        // The icon shows on the circle it sits on, the outline on the pulse.
        fun background(id: Int) = fragment.requireView().findViewById<View>(id)!!.background
        assertNotEquals(color(background(R.id.tapZoneCircle)), color((zone.iconView as ImageView).drawable))
        assertNotEquals(color(background(R.id.tapPulse)), color(background(R.id.tapZoneOutline)))

        zone.confirmButton.performClick()
        idle()
        assertEquals(text(R.string.cots_canceled), zone.captionView.text.toString())
        assertEquals(View.VISIBLE, zone.errorView.visibility)
        assertFalse(zone.confirmButton.isEnabled)
    }

    @Test
    fun zeroOrNoAmountHidesTheCostAndStopCancelsThePendingCardChecks() {
        assertEquals("", start().zone.titleView.text.toString())

        val zone = start(0L, "usd").zone
        assertEquals(View.INVISIBLE, zone.titleView.visibility)

        viewModel().onDataReceived(Bundle())
        idle()
        assertEquals(text(R.string.cots_reading_card), zone.captionView.text.toString())
        assertEquals(View.GONE, zone.hintView.visibility)
        // A second read replaces the first one's pending check.
        viewModel().onDataReceived(Bundle())
        idle()

        // Stopping cancels the card checks that would run after 1250 ms.
        viewModel().stopPolling()
        assertFalse(viewModel().viewModelScope.coroutineContext[Job]!!.children.any { it.isActive })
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
        val fragment = start()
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
