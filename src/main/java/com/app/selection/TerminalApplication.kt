package com.app.selection

import com.stripe.jvmcore.hardware.emv.ApplicationId
import com.stripe.jvmcore.hardware.emv.getApplicationIdOrNull

/**
 * An application the terminal itself supports, found by its AID.
 */
class TerminalApplication(val applicationId: ApplicationId) {
    companion object {
        fun fromAid(aid: String): TerminalApplication? = getApplicationIdOrNull(aid)?.let { TerminalApplication(it) }
    }
}
