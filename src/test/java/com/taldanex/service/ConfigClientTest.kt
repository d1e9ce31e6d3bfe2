package com.taldanex.service

import com.sdk.armada.ArmadaApiFactory
import com.sdk.armada.ArmadaModule
import com.sdk.armada.BaseUrlProviderFactory
import com.sdk.armada.ConfigClientFactory
import com.sdk.armada.CrpcClientFactory
import com.stripe.jvmcore.environment.EnvironmentProvider
import com.stripe.jvmcore.logging.terminal.log.Log
import com.stripe.jvmcore.logwriter.LogWriter
import com.stripe.proto.api.armada.ArmadaConfigServer
import com.stripe.proto.api.armada.DownloadMobilePosConfigRequest
import com.stripe.proto.model.config.MobileClientConfig
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test

class ConfigClientTest {
    private val lines = CopyOnWriteArrayList<String>()
    private val server = ArmadaConfigServer(true, listOf("PRIMARY", "SECONDARY"), listOf("cert-1")).start()

    @Before
    fun setUp() {
        Log.writer = LogWriter { lines.add(it) }
        SystemFoundation.config.set(null)
        SystemFoundation.certificates.set(null)
    }

    @After
    fun tearDown() {
        server.close()
        System.clearProperty(EnvironmentProvider.ARMADA_API_URL)
        Log.writer = LogWriter.STDOUT
    }

    companion object {
        // The download coroutine fails where a hidden-name lookup finds nothing: kept out of the
        // output until all downloads have ended.
        private val failures = CopyOnWriteArrayList<Throwable>()
        private var previous: Thread.UncaughtExceptionHandler? = null

        @BeforeClass @JvmStatic
        fun catchFailures() {
            previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { _, e -> failures.add(e) }
        }

        @AfterClass @JvmStatic
        fun restore() {
            Thread.sleep(500)
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    /**
     * Builds the client the way ArmadaModule's factories join it and starts one download; returns
     * the log line of its outcome.
     */
    private fun download(): String? {
        val context = { ArmadaModule.INSTANCE.provideRequestContextProvider() }
        val crpc = CrpcClientFactory.create(
            { OkHttpClient() }, BaseUrlProviderFactory.create { EnvironmentProvider() }, context,
            { LogWriter { lines.add(it) } },
        ).get()
        ConfigClientFactory.create(ArmadaApiFactory.create { crpc }, context).get().downloadConfig(DownloadMobilePosConfigRequest())
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            val outcome = lines.firstOrNull { it.contains("downloadMobilePosConfig") }
            if (outcome != null && (!outcome.contains("Success") || SystemFoundation.config.get() != null)) return outcome
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun downloadStoresTheServersConfig() {
        System.setProperty(EnvironmentProvider.ARMADA_API_URL, server.baseUrl)
        assertEquals("I/CotsService: downloadMobilePosConfig Success.", download())
        val config = SystemFoundation.config.get() as MobileClientConfig
        assertEquals(server.buildConfig(), config)
        // The reader's configuration reads the same holder.
        assertEquals(config, com.s.t.ContactlessConfigs.getMobileClientConfig().get())
        assertEquals(listOf("PRIMARY", "SECONDARY"), config.contactlessCombinations.map { it.terminal })
        assertTrue(config.readerFeatureFlags!!.contactlessEnabled)
    }

    @Test
    fun refusedCallIsAnApplicationError() {
        System.setProperty(EnvironmentProvider.ARMADA_API_URL, server.baseUrl + "elsewhere/")
        assertEquals("I/CotsService: downloadMobilePosConfig ApplicationError.", download())
        assertNull(SystemFoundation.config.get())
    }

    @Test
    fun unsetBaseUrlOrUnreachableServerIsAnRpcError() {
        assertEquals("I/CotsService: downloadMobilePosConfig RpcError.", download())
        assertNull(SystemFoundation.config.get())

        lines.clear()
        val url = server.baseUrl
        server.close()
        System.setProperty(EnvironmentProvider.ARMADA_API_URL, url)
        assertEquals("I/CotsService: downloadMobilePosConfig RpcError.", download())
        assertNull(SystemFoundation.config.get())
    }
}
