package com.s.r

import android.animation.Animator
import com.app.state.UiState
import com.app.ui.TiltFragment

/** A tilt-following screen that shows the states it collects and keeps track of its running animator. */
abstract class MainFragment : TiltFragment() {

    private var running: Animator? = null

    /** The animator set by [setRunningAnimator], or null once [EndAnimatorListener] has cleared it. */
    val runningAnimator: Animator? get() = running

    /** Shows [state] in the views. */
    abstract fun handleState(state: UiState)

    fun setRunningAnimator(animator: Animator?) {
        running = animator
    }
}
