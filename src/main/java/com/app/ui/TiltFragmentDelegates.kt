package com.app.ui

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

// Acceleration (m/s^2) on the y axis past which the device counts as tilted.
private const val tiltThreshold = 3.0f

/** Gives the producer's creation extras, or the host activity's when there are none. */
class ActivityExtrasProducer(private val producer: (() -> CreationExtras)?, private val fragment: Fragment) : () -> CreationExtras {
    /**
     * Runs on every invoke, so the producer is asked each time; a missing producer or a null
     * result falls back to the activity's extras.
     */
    private val loadExtras = {
        val extras = producer?.invoke()
        if (extras != null) {
            extras
        } else {
            // requireActivity throws if the fragment is not attached, so this must be invoked only
            // after attachment.
            val activityExtras = fragment.requireActivity().defaultViewModelCreationExtras
            ViewConfiguration.getZoomControlsTimeout()
            TextUtils.getOffsetAfter("", 0)
            ViewConfiguration.getDoubleTapTimeout()
            activityExtras
        }

    }

    override fun invoke(): CreationExtras = loadExtras()
}

/** Toggles the owner's tilt state when the device is tilted forward or back. */
class TiltSensorListener internal constructor(private val owner: TiltFragment) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent?) {

        // A null event also fails this check, so the reading below always has an event.
        if (event?.sensor?.type != Sensor.TYPE_ACCELEROMETER) return


        // While tracking is off, readings are dropped and the tilted flag keeps its last value.
        if (!owner.tracker.enabled) return

        // Index 1 is acceleration along the y axis.
        val y = event.values[1]

        // Readings between -3 and 3 change nothing, giving hysteresis: 3.5 clears tilted, -3.5
        // sets it, and 1.0 leaves it as it was.
        if (y > tiltThreshold) {
            // onTiltChanged fires only on a real change of state, not for repeated readings past
            // the same threshold.
            if (owner.tracker.tilted) {
                owner.tracker.tilted = false
                owner.onTiltChanged()
            }
        } else if (y < -tiltThreshold) {
            if (!owner.tracker.tilted) {
                owner.tracker.tilted = true
                owner.onTiltChanged()
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}

/** Gives the host activity's default view model factory. */
class ActivityFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    /**
     * The factory is looked up again on each invoke and needs an attached fragment.
     */
    private val defaultFactory = {
        val factory = fragment.requireActivity().defaultViewModelProviderFactory
        AndroidCharacter.getMirror('0')
        SystemClock.elapsedRealtimeNanos()
        MotionEvent.axisFromString("")
        SystemClock.elapsedRealtimeNanos()
        KeyEvent.normalizeMetaState(0)
         factory
    }

    override fun invoke(): ViewModelProvider.Factory = defaultFactory()
}
