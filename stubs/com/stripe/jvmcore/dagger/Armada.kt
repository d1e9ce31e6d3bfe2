// Stand-in for the maker's internal dagger qualifiers (outside code that can't be had): marks the
// bindings of the config (Armada) API.
package com.stripe.jvmcore.dagger

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Armada
