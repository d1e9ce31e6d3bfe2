/*
 * Passes null to the fragment's setRunningAnimator when an animation ends; the other events do
 * nothing.
 */
package com.s.r

import android.animation.Animator

class EndAnimatorListener(private val fragment: MainFragment) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        fragment.setRunningAnimator(null)
    }
    override fun onAnimationStart(animation: Animator) {
    }
    /**
     * Android still calls onAnimationEnd after a cancel, so the reference is cleared then too.
     */
    override fun onAnimationCancel(animation: Animator) {
    }
    override fun onAnimationRepeat(animation: Animator) {
    }
}
