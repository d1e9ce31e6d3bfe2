/*
 * Applies the stored rotation to the view when an animation ends, including after a cancel; the
 * other events do nothing.
 */
package com.s.r

import android.animation.Animator
import android.view.View

class RotationListener(private val view: View, private val rotation: Float) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        view.rotation = rotation
    }
    override fun onAnimationStart(animation: Animator) {
    }
    override fun onAnimationCancel(animation: Animator) {
    }
    override fun onAnimationRepeat(animation: Animator) {
    }
}
