/*
 * Launches a function in a caller-supplied coroutine scope without waiting for it.
 */
package com.taldanex.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object ScopeRunner {

  @JvmStatic
  fun runInScope(scope: CoroutineScope, function: () -> Unit) {
    scope.launch { function() }
  }
}
