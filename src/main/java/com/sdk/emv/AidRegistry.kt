package com.sdk.emv

import com.stripe.jvmcore.hardware.emv.ApplicationId
import com.stripe.jvmcore.hardware.emv.getApplicationIdOrNull

/** Known payment application ids, looked up by AID. */
object AidRegistry {
    @JvmField
    val lookup = Lookup()

    class Lookup {
        /** The application id of [aid], or null for an AID no application id has. */
        fun find(aid: String): ApplicationId? = getApplicationIdOrNull(aid)
    }
}
