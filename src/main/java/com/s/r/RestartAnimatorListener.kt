package com.s.r

import android.animation.Animator
import android.animation.AnimatorSet

class RestartAnimatorListener(private val set: AnimatorSet) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        // Restart the set for as long as the checkout screen stays active
        if (CheckoutFragment.isActive()) {
            set.start()
        }
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
