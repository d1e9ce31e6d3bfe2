// Stand-in for the maker's internal environment library (outside code that can't be had): the
// current environment's server URLs. The config server's URL is a setting: the system property
// "armada.api.url" (for example the URL of the local config server stand-in).
package com.stripe.jvmcore.environment

open class EnvironmentProvider {
    open val environment: Environment
        get() = Environment(
            armadaApiUrl = System.getProperty(ARMADA_API_URL)
                ?: throw IllegalStateException("system property $ARMADA_API_URL is not set")
        )

    data class Environment(val armadaApiUrl: String)

    companion object {
        const val ARMADA_API_URL = "armada.api.url"
    }
}
