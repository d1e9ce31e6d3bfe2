package com.app.state

/**
 * The checkout screen's state as the fragment receives it: the same sealed type that the checkout
 * view model emits, under the name the fragment's collector uses.
 */
typealias UiState = com.s.al.CheckoutEvent
