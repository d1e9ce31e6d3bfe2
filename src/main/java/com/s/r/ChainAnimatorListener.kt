/*
 * Loops the AnimatorSet it listens to by restarting it from each end callback, making it longer
 * each time.
 */
package com.s.r

import android.animation.Animator
import android.animation.AnimatorSet

class ChainAnimatorListener(private val set: AnimatorSet) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        // Each run lasts 300 ms longer than the previous one
        set.duration = set.duration + 300
        // When the checkout screen is no longer active, no restart happens and the loop stops.
        if (CheckoutFragment.isActive()) {
            set.start()
        }
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
