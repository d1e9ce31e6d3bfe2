// Stand-in for the maker's wire-generated protocol messages (outside code that can't be had),
// written by hand in wire's style: asks the config server for the reader's configuration. It
// carries no fields; unknown fields are kept.
package com.stripe.proto.api.armada

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

class DownloadMobilePosConfigRequest(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<DownloadMobilePosConfigRequest, Nothing>(ADAPTER, unknownFields) {
    override fun newBuilder(): Nothing = throw AssertionError("no builders")

    override fun equals(other: Any?): Boolean =
        other is DownloadMobilePosConfigRequest && unknownFields == other.unknownFields

    override fun hashCode(): Int = unknownFields.hashCode()

    override fun toString(): String = "DownloadMobilePosConfigRequest{}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<DownloadMobilePosConfigRequest> = object : ProtoAdapter<DownloadMobilePosConfigRequest>(
            FieldEncoding.LENGTH_DELIMITED, DownloadMobilePosConfigRequest::class,
            "type.googleapis.com/api.armada.DownloadMobilePosConfigRequest", Syntax.PROTO_3, null,
            "api/armada/armada.proto",
        ) {
            override fun encodedSize(value: DownloadMobilePosConfigRequest): Int = value.unknownFields.size

            override fun encode(writer: ProtoWriter, value: DownloadMobilePosConfigRequest) {
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): DownloadMobilePosConfigRequest =
                DownloadMobilePosConfigRequest(reader.forEachTag { tag -> reader.readUnknownField(tag) })

            override fun redact(value: DownloadMobilePosConfigRequest) = DownloadMobilePosConfigRequest()
        }
    }
}
