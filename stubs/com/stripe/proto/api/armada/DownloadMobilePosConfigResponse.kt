// Stand-in for the maker's wire-generated protocol messages (outside code that can't be had),
// written by hand in wire's style: the config server's answer, the reader configuration and the
// certificates that come with it.
package com.stripe.proto.api.armada

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import com.stripe.proto.model.config.MobileClientConfig
import okio.ByteString

class DownloadMobilePosConfigResponse(
    @JvmField val config: MobileClientConfig? = null,
    @JvmField val certificates: List<String> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<DownloadMobilePosConfigResponse, Nothing>(ADAPTER, unknownFields) {
    override fun newBuilder(): Nothing = throw AssertionError("no builders")

    override fun equals(other: Any?): Boolean = other is DownloadMobilePosConfigResponse &&
        unknownFields == other.unknownFields && config == other.config && certificates == other.certificates

    override fun hashCode(): Int = listOf(unknownFields, config, certificates).hashCode()

    override fun toString(): String = "DownloadMobilePosConfigResponse{config=$config, certificates=$certificates}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<DownloadMobilePosConfigResponse> = object : ProtoAdapter<DownloadMobilePosConfigResponse>(
            FieldEncoding.LENGTH_DELIMITED, DownloadMobilePosConfigResponse::class,
            "type.googleapis.com/api.armada.DownloadMobilePosConfigResponse", Syntax.PROTO_3, null,
            "api/armada/armada.proto",
        ) {
            override fun encodedSize(value: DownloadMobilePosConfigResponse): Int {
                var size = value.unknownFields.size
                if (value.config != null) size += MobileClientConfig.ADAPTER.encodedSizeWithTag(1, value.config)
                size += STRING.asRepeated().encodedSizeWithTag(2, value.certificates)
                return size
            }

            override fun encode(writer: ProtoWriter, value: DownloadMobilePosConfigResponse) {
                if (value.config != null) MobileClientConfig.ADAPTER.encodeWithTag(writer, 1, value.config)
                STRING.asRepeated().encodeWithTag(writer, 2, value.certificates)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): DownloadMobilePosConfigResponse {
                var config: MobileClientConfig? = null
                val certificates = mutableListOf<String>()
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> config = MobileClientConfig.ADAPTER.decode(reader)
                        2 -> certificates.add(STRING.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                return DownloadMobilePosConfigResponse(config, certificates, unknownFields)
            }

            override fun redact(value: DownloadMobilePosConfigResponse) = DownloadMobilePosConfigResponse(
                value.config?.let { MobileClientConfig.ADAPTER.redact(it) }, value.certificates,
            )
        }
    }
}
