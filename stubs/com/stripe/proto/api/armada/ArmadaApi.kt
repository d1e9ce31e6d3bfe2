// Stand-in for the maker's generated client of the config (Armada) service (outside code that
// can't be had): each call goes through the CrpcClient it is built with.
package com.stripe.proto.api.armada

import com.stripe.jvmcore.crpcclient.CrpcClient
import com.stripe.jvmcore.crpcclient.CrpcResponse

class ArmadaApi(private val client: CrpcClient) {
    fun downloadMobilePosConfig(
        request: DownloadMobilePosConfigRequest,
    ): CrpcResponse<DownloadMobilePosConfigResponse> =
        client.blockingCall(SERVICE, DOWNLOAD_MOBILE_POS_CONFIG, request, DownloadMobilePosConfigResponse.ADAPTER)

    companion object {
        const val SERVICE = "ArmadaApi"
        const val DOWNLOAD_MOBILE_POS_CONFIG = "DownloadMobilePosConfig"
    }
}
