/*
 * Inflates one of three generated view bindings as a tap zone and places its root inside a
 * ConstraintLayout parent using bias, margins and a percent size. ZoneBinding holds the binding
 * and does the inflate, scaling and placement. Each subclass supplies an inflate function and maps
 * the shared accessors onto its own layout's views. Call inflateBinding before any accessor. After
 * unbind, every accessor throws until the next inflateBinding.
 */
package com.s.r

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.zaldanix.databinding.ContactlessBottomBinding
import com.zaldanix.databinding.ContactlessTopBinding
import com.zaldanix.databinding.TapZoneBinding
import com.stripe.cots.R

/**
 * The biases are ConstraintLayout fractions in the range 0 to 1. The mode selects which dimension
 * applyScaling sizes by percent. The getter of mode is exposed for tests.
 */
internal sealed class ZoneBinding<T : ViewBinding>
(private val verticalBias: Float, private val horizontalBias: Float,
 @get:VisibleForTesting val mode: Int) {

    /**
     * Null until inflateBinding runs and null again after unbind. Only those two methods assign
     * it.
     */
    private var binding: T? = null

    /**
     * Matches the generated inflate(inflater, parent, attachToParent) signature, so a subclass can
     * pass a method reference.
     */
    protected abstract val inflater: (LayoutInflater, ViewGroup, Boolean) -> T

    /**
     * Throws NullPointerException when nothing is bound, so every view accessor below fails the
     * same way before inflation or after unbind.
     */
    protected val requireBinding get() = binding!!

    val isBound get() = binding != null

    /**
     * The binding must be stored first, because applyScaling and rootLayout both read it through
     * requireBinding. The new views are not attached to the container. The caller owns adding the
     * returned binding's root.
     */
    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): T {
        this.binding = this.inflater(inflater, container, false)
        applyScaling(mode)
        // Assumes rootLayout sits directly in a ConstraintLayout. Otherwise this cast throws
        // ClassCastException.
        val layoutParams = (rootLayout.layoutParams as ConstraintLayout.LayoutParams)
        // A margin is applied only when the zone is pinned to an edge. With horizontalBias 0f or
        // 1f, both side margins get cots_large_margin. With 0.5f, a centred zone gets 0.
        // getDimension returns pixels, and toInt truncates them.
        val horizontalMargin = if ((horizontalBias == 0f || horizontalBias == 1f)) {
            rootLayout.context.resources.getDimension(R.dimen.cots_large_margin).toInt()
        } else {
            0
        }
        // Same rule on the vertical axis with the smaller tap-zone margin. For example, LeftZone's
        // default verticalBias of 0f gets top and bottom margins, while PulseZone's 0.2f gets
        // none.
        val verticalMargin = if ((verticalBias == 0f || verticalBias == 1f)) {
            rootLayout.context.resources.getDimension(R.dimen.cots_tap_zone_small_margin).toInt()
        } else {
            0
        }
        // The same margin value goes on both sides of an axis, so the opposite edge is padded too.
        layoutParams.verticalBias = verticalBias
        layoutParams.horizontalBias = horizontalBias
        layoutParams.leftMargin = horizontalMargin
        layoutParams.rightMargin = horizontalMargin
        layoutParams.topMargin = verticalMargin
        layoutParams.bottomMargin = verticalMargin
        // The layout params were changed in place, so a new layout pass is requested for the root
        // and for the caption.
        rootLayout.requestLayout()
        captionView.requestLayout()
        // Returns the stored instance, so the caller and this object share one binding.
        return requireBinding
    }

    /**
     * Only drops the reference. The views themselves are left untouched.
     */
    fun unbind() {
        binding = null
    }

    /**
     * Reads rootLayout, so it works only while a binding is stored.
     */
    private fun applyScaling(zoneMode: Int) {
        val layoutParams = (rootLayout.layoutParams as ConstraintLayout.LayoutParams)
        // Reads cots_tap_zone_scaling as a float fraction of the parent, used as the percent size
        // below.
        val scaling = requireBinding.root.context.resources.getFloat(R.dimen.cots_tap_zone_scaling)
        // Modes 0 and 8 scale the zone's height, every other mode scales its width.
        if (zoneMode == 8 || zoneMode == 0) {
            @Suppress("DEPRECATION")
            layoutParams.matchConstraintPercentHeight = scaling
        } else {
            @Suppress("DEPRECATION")
            layoutParams.matchConstraintPercentWidth = scaling
        }
    }

    /**
     * The view whose ConstraintLayout params inflateBinding rewrites.
     */
    abstract val rootLayout: ConstraintLayout

    abstract val titleView: TextView

    abstract val dividerView: View

    abstract val subtitleView: View

    abstract val footerView: View

    abstract val iconView: View

    abstract val actionView: View

    abstract val bodyLayout: LinearLayout

    abstract val headerLayout: ConstraintLayout

    abstract val topLayout: ConstraintLayout

    abstract val startLayout: ConstraintLayout

    abstract val endLayout: ConstraintLayout

    abstract val bottomLayout: ConstraintLayout

    abstract val captionView: TextView

    abstract val hintView: TextView

    abstract val errorView: TextView

    abstract val confirmButton: Button

    abstract val logoView: ImageView

    abstract val containerLayout: ConstraintLayout

    /**
     * Uses fixed biases 0.2f and 0.5f, so neither margin rule applies and both margins become 0.
     * Mode 1 makes applyScaling set the percent width. subtitleView, footerView, iconView and
     * actionView all return the same infoView. bottomLayout returns the same view as topLayout.
     */
    internal class PulseZone : ZoneBinding<TapZoneBinding>(0.2f, 0.5f, 1) {
        override val inflater: (LayoutInflater, ViewGroup, Boolean) -> TapZoneBinding = TapZoneBinding::inflate

        override val rootLayout: ConstraintLayout
            get() = requireBinding.tapZoneContainer

        override val titleView: TextView
            get() = requireBinding.successCost

        override val dividerView: View
            get() = requireBinding.tapPulse

        override val subtitleView: View
            get() = requireBinding.infoView

        override val footerView: View
            get() = requireBinding.infoView

        override val iconView: View
            get() = requireBinding.infoView

        override val actionView: View
            get() = requireBinding.infoView

        override val bodyLayout: LinearLayout
            get() = requireBinding.bodyLayout

        override val headerLayout: ConstraintLayout
            get() = requireBinding.headerLayout

        override val topLayout: ConstraintLayout
            get() = requireBinding.topLayout

        override val startLayout: ConstraintLayout
            get() = requireBinding.startLayout

        override val endLayout: ConstraintLayout
            get() = requireBinding.mainRipple

        override val bottomLayout: ConstraintLayout
            get() = requireBinding.topLayout

        override val captionView: TextView
            get() = requireBinding.tapZoneText

        override val hintView: TextView
            get() = requireBinding.messagePanel.hintText

        override val errorView: TextView
            get() = requireBinding.messagePanel.errorText

        override val confirmButton: Button
            get() = requireBinding.confirmContainer.button

        override val logoView: ImageView
            get() = requireBinding.messagePanel.logo

        override val containerLayout: ConstraintLayout
            get() = requireBinding.messagePanel.container

    }

    /**
     * Sealed, so the only zones built on this layout are LeftZone, RightZone and CenterZone below.
     * They differ only in the bias and mode values they pass up.
     */
    internal sealed class TopZone(verticalBias: Float, horizontalBias: Float, mode: Int)
        : ZoneBinding<ContactlessTopBinding>(verticalBias, horizontalBias, mode) {

        /**
         * The inner tap-zone views come from the nested tapZone binding. The caption, message
         * panel and confirm button come from the outer binding.
         */
        override val inflater: (LayoutInflater, ViewGroup, Boolean) -> ContactlessTopBinding = ContactlessTopBinding::inflate

        override val rootLayout: ConstraintLayout
            get() = requireBinding.tapZone.container

        override val titleView: TextView
            get() = requireBinding.tapZone.title

        override val dividerView: View
            get() = requireBinding.tapZone.divider

        override val subtitleView: View
            get() = requireBinding.tapZone.subtitle

        override val footerView: View
            get() = requireBinding.tapZone.footer

        override val iconView: View
            get() = requireBinding.tapZone.icon

        override val actionView: View
            get() = requireBinding.tapZone.action

        override val bodyLayout: LinearLayout
            get() = requireBinding.tapZone.body

        override val headerLayout: ConstraintLayout
            get() = requireBinding.tapZone.header

        override val topLayout: ConstraintLayout
            get() = requireBinding.tapZone.topSection

        override val startLayout: ConstraintLayout
            get() = requireBinding.tapZone.startSection

        override val endLayout: ConstraintLayout
            get() = requireBinding.tapZone.endSection

        override val bottomLayout: ConstraintLayout
            get() = requireBinding.tapZone.bottomSection

        /**
         * captionView is the one accessor inflateBinding also relayouts.
         */
        override val captionView: TextView
            get() = requireBinding.captionText

        override val hintView: TextView
            get() = requireBinding.messagePanel.hintText

        override val errorView: TextView
            get() = requireBinding.messagePanel.errorText

        override val confirmButton: Button
            get() = requireBinding.confirmContainer.button

        override val logoView: ImageView
            get() = requireBinding.messagePanel.logo

        override val containerLayout: ConstraintLayout
            get() = requireBinding.messagePanel.container

    }

    /**
     * By default the zone is horizontally centred (0.5f), so it gets no side margins, and it
     * scales by width (mode 1). Only verticalBias must be given.
     */
    internal class BottomZone(verticalBias: Float, horizontalBias: Float = 0.5f,
                              mode: Int = 1)
        : ZoneBinding<ContactlessBottomBinding>(verticalBias, horizontalBias, mode) {

        /**
         * Same accessor mapping as TopZone, but it inflates the bottom layout.
         */
        override val inflater: (LayoutInflater, ViewGroup, Boolean) -> ContactlessBottomBinding = ContactlessBottomBinding::inflate

        override val rootLayout: ConstraintLayout
            get() = requireBinding.tapZone.container

        override val titleView: TextView
            get() = requireBinding.tapZone.title

        override val dividerView: View
            get() = requireBinding.tapZone.divider

        override val subtitleView: View
            get() = requireBinding.tapZone.subtitle

        override val footerView: View
            get() = requireBinding.tapZone.footer

        override val iconView: View
            get() = requireBinding.tapZone.icon

        override val actionView: View
            get() = requireBinding.tapZone.action

        override val bodyLayout: LinearLayout
            get() = requireBinding.tapZone.body

        override val headerLayout: ConstraintLayout
            get() = requireBinding.tapZone.header

        override val topLayout: ConstraintLayout
            get() = requireBinding.tapZone.topSection

        override val startLayout: ConstraintLayout
            get() = requireBinding.tapZone.startSection

        override val endLayout: ConstraintLayout
            get() = requireBinding.tapZone.endSection

        override val bottomLayout: ConstraintLayout
            get() = requireBinding.tapZone.bottomSection

        override val captionView: TextView
            get() = requireBinding.captionText

        override val hintView: TextView
            get() = requireBinding.messagePanel.hintText

        override val errorView: TextView
            get() = requireBinding.messagePanel.errorText

        override val confirmButton: Button
            get() = requireBinding.confirmContainer.button

        override val logoView: ImageView
            get() = requireBinding.messagePanel.logo

        override val containerLayout: ConstraintLayout
            get() = requireBinding.messagePanel.container

    }

    /**
     * Always passes horizontal bias 0f up, whatever horizontalBias argument is given. With the
     * defaults, both biases are 0, so the zone gets large side margins and small top and bottom
     * margins.
     */
    internal class LeftZone(verticalBias: Float = 0f, horizontalBias: Float = 0f,
                            mode: Int = 1)
        : TopZone(verticalBias, 0f, mode)

    /**
     * Always passes horizontal bias 1f up, so the side margins always apply. A verticalBias of 0f
     * or 1f adds top and bottom margins as well.
     */
    internal class RightZone(verticalBias: Float = 0f, horizontalBias: Float = 1f,
                             mode: Int = 1)
        : TopZone(verticalBias, 1f, mode)

    /**
     * Horizontal bias 0.5f means no side margins. Top and bottom margins appear only when
     * verticalBias is exactly 0f or 1f. Mode is fixed at 1, so the width is scaled.
     */
    internal class CenterZone(verticalBias: Float)
        : TopZone(verticalBias, 0.5f, 1)
}
