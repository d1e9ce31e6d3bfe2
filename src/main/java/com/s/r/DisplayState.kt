package com.s.r

/** What the checkout screen derives from an amount: the visibility (View.VISIBLE or View.GONE) of the zone's logo. */
class DisplayState(val visibility: Int)
