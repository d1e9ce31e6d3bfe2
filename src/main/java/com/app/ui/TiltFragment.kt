package com.app.ui

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.fragment.app.Fragment

/** A fragment that follows whether the device is tilted forward or back, from the accelerometer. */
abstract class TiltFragment : Fragment() {

    /** The state [TiltSensorListener] reads and updates: whether readings count, and the tilt. */
    class Tracker {
        var enabled = false
        var tilted = false
    }

    val tracker = Tracker()

    private val sensorListener = TiltSensorListener(this)

    /** Called on each change of [Tracker.tilted]. */
    abstract fun onTiltChanged()

    override fun onResume() {
        super.onResume()
        val manager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        tracker.enabled = manager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onPause() {
        tracker.enabled = false
        (requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(sensorListener)
        super.onPause()
    }
}
