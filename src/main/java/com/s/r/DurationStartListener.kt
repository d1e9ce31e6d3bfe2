/*
 * Resets the held AnimatorSet to 500 ms on every reported start; the other callbacks do nothing.
 */
package com.s.r

import android.animation.Animator
import android.animation.AnimatorSet

class DurationStartListener(private val set: AnimatorSet) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        // AnimatorSet applies this duration to each child animation.
        set.duration = 500
    }

    override fun onAnimationEnd(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
