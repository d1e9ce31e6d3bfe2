package com.s.r

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.app.state.UiState
import com.app.ui.ActivityExtrasProducer
import com.app.ui.ActivityFactoryProducer
import com.s.al.CheckoutEvent
import com.stripe.cots.R
import kotlinx.coroutines.launch

/**
 * The checkout screen: shows the tap zone of [zone] and the states of the host activity's
 * [CheckoutViewModel]; the confirm and cancel buttons stop polling, and a tilt turns the screen
 * around.
 */
class CheckoutFragment : MainFragment(), ClickTarget {

    private val viewModel: CheckoutViewModel by ViewModelLazy(CheckoutViewModel::class,
        FragmentStoreLambda(this), ActivityFactoryProducer(this), ActivityExtrasProducer(null, this))

    /** The tap zone layout this screen shows. */
    internal val zone: ZoneBinding<*> = ZoneBinding.CenterZone(0.5f)

    private var pulse: AnimatorSet? = null

    private var reading: AnimatorSet? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        zone.inflateBinding(inflater, container ?: FrameLayout(inflater.context)).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        zone.confirmButton.setOnClickListener(TargetClickListener(this))
        // The top and bottom layouts also include the cancel layout, whose button does the same.
        view.findViewById<View>(R.id.cancelButton)?.setOnClickListener(TargetClickListener(this))
        viewLifecycleOwner.lifecycleScope.launch {
            LifecycleCollector(this@CheckoutFragment, Lifecycle.State.STARTED, this@CheckoutFragment).collect()
        }
    }

    override fun onStart() {
        super.onStart()
        active = true
        val target = zone.dividerView
        pulse = AnimatorSet().apply {
            playTogether(ObjectAnimator.ofFloat(target, View.SCALE_X, 1f, 1.2f, 1f),
                ObjectAnimator.ofFloat(target, View.SCALE_Y, 1f, 1.2f, 1f))
            addListener(DurationStartListener(this))
            addListener(RestartAnimatorListener(this))
            start()
        }
    }

    override fun onStop() {
        active = false
        pulse?.cancel()
        stopReading()
        super.onStop()
    }

    override fun onDestroyView() {
        runningAnimator?.cancel()
        zone.unbind()
        super.onDestroyView()
    }

    override fun onTargetClick() {
        viewModel.stopPolling()
    }

    override fun handleState(state: UiState) {
        if (!zone.isBound) return
        when (state) {
            CheckoutEvent.AwaitingCard -> {
                stopReading()
                zone.titleView.text = viewModel.currentMessage()
                zone.titleView.visibility = viewModel.titleVisibility
                zone.logoView.visibility = viewModel.getDisplayState()?.visibility ?: View.GONE
                zone.captionView.setText(R.string.cots_tap_card)
                zone.hintView.visibility = View.VISIBLE
                zone.errorView.visibility = View.GONE
                zone.confirmButton.isEnabled = true
            }
            is CheckoutEvent.ReadingCard -> {
                zone.captionView.setText(R.string.cots_reading_card)
                zone.hintView.visibility = View.GONE
                reading = AnimatorSet().apply {
                    play(ObjectAnimator.ofFloat(zone.iconView, View.ROTATION, 0f, 360f))
                    duration = 600
                    addListener(ChainAnimatorListener(this))
                    start()
                }
            }
            CheckoutEvent.Canceled -> {
                stopReading()
                zone.captionView.setText(R.string.cots_canceled)
                zone.errorView.setText(R.string.cots_canceled)
                zone.errorView.visibility = View.VISIBLE
                zone.confirmButton.isEnabled = false
            }
        }
    }

    /** Turns the screen to face the other way when the tilt changes. */
    override fun onTiltChanged() {
        val root = view ?: return
        val rotation = if (tracker.tilted) 180f else 0f
        runningAnimator?.cancel()
        val animator = ObjectAnimator.ofFloat(root, View.ROTATION, rotation)
        animator.addListener(RotationListener(root, rotation))
        animator.addListener(EndAnimatorListener(this))
        setRunningAnimator(animator)
        animator.start()
    }

    private fun stopReading() {
        reading?.removeAllListeners()
        reading?.cancel()
        reading = null
    }

    companion object {
        private var active = false

        /** Whether a checkout screen is started; looping animations restart only while it is. */
        @JvmStatic
        fun isActive(): Boolean = active

        @JvmStatic
        fun viewModelOf(fragment: CheckoutFragment): CheckoutViewModel = fragment.viewModel
    }
}
