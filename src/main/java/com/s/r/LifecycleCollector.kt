package com.s.r

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class LifecycleCollector(
    private val fragment: Fragment,
    private val state: Lifecycle.State,
    private val checkout: CheckoutFragment
) {

    suspend fun collect() {
        fragment.viewLifecycleOwner.lifecycle
            .repeatOnLifecycle(state) {
                // The shared flow never completes; collection ends only when the lifecycle drops below state
                CheckoutFragment.viewModelOf(checkout).flow.collect(StateCollector(checkout))
            }
    }

}
