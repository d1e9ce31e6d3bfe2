package com.taldanex.service

import java.util.concurrent.atomic.AtomicReference

/** Holds what the last reader configuration download gave: the config and its certificates. */
object SystemFoundation {
  val config = AtomicReference<Any?>(null)
  val certificates = AtomicReference<Any?>(null)
}
