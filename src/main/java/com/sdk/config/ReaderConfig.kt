package com.sdk.config

import com.s.t.ContactlessConfigs
import com.stripe.jvmcore.hardware.emv.ApplicationId
import com.stripe.proto.model.config.MobileClientConfig
import java.util.concurrent.atomic.AtomicReference

// the reader configuration under the name TransactionAmount reads;
// everything is ContactlessConfigs' own (config, encoded table and its reader, default ids).
object ReaderConfig {
    /** True once a mobile client configuration has been stored. */
    fun isLoaded(): Boolean = ContactlessConfigs.mobileClientConfig.get() != null

    val current: AtomicReference<MobileClientConfig> get() = ContactlessConfigs.mobileClientConfig

    val keys: ByteArray get() = ContactlessConfigs.stringData

    val seed: Int get() = ContactlessConfigs.stringOffset

    val defaultApplicationIds: List<ApplicationId> get() = ContactlessConfigs.supportedApplicationIds

    fun decode(lengthKey: Byte, offsetKey: Short, seedKey: Byte, out: Array<Any?>) =
        ContactlessConfigs.decodeString(lengthKey.toInt(), offsetKey.toInt(), seedKey.toInt(), out)
}
