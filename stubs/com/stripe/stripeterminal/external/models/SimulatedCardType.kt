// Stand-in for the terminal SDK's simulated card types (outside code that can't be had here).
package com.stripe.stripeterminal.external.models

/** A card brand the simulator can present, with the application identifier its chip answers with. */
enum class SimulatedCardType(val applicationId: String, val label: String, val panPrefix: String) {
    VISA("A0000000031010", "VISA", "411111111111111"),
}
