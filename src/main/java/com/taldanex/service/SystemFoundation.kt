package com.taldanex.service

import com.s.t.ContactlessConfigs
import java.util.concurrent.atomic.AtomicReference

/** Holds what the last reader configuration download gave: the config and its certificates. */
object SystemFoundation {
  /** The holder that ContactlessConfigs reads the reader configuration from. */
  @Suppress("UNCHECKED_CAST")
  val config = ContactlessConfigs.mobileClientConfig as AtomicReference<Any?>
  val certificates = AtomicReference<Any?>(null)
}
