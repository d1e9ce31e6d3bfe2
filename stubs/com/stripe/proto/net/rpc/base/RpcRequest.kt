// Stand-in for the maker's wire-generated protocol messages (outside code that can't be had),
// written by hand in wire's style: the envelope of one cRPC call (service, method and the
// encoded request message).
package com.stripe.proto.net.rpc.base

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

class RpcRequest(
    @JvmField val service: String = "",
    @JvmField val method: String = "",
    @JvmField val content: ByteString = ByteString.EMPTY,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<RpcRequest, Nothing>(ADAPTER, unknownFields) {
    override fun newBuilder(): Nothing = throw AssertionError("no builders")

    override fun equals(other: Any?): Boolean = other is RpcRequest && unknownFields == other.unknownFields &&
        service == other.service && method == other.method && content == other.content

    override fun hashCode(): Int = listOf(unknownFields, service, method, content).hashCode()

    override fun toString(): String = "RpcRequest{service=$service, method=$method, content=${content.size} bytes}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<RpcRequest> = object : ProtoAdapter<RpcRequest>(
            FieldEncoding.LENGTH_DELIMITED, RpcRequest::class, "type.googleapis.com/net.rpc.base.RpcRequest",
            Syntax.PROTO_3, null, "net/rpc/base/rpc.proto",
        ) {
            override fun encodedSize(value: RpcRequest): Int {
                var size = value.unknownFields.size
                if (value.service != "") size += STRING.encodedSizeWithTag(1, value.service)
                if (value.method != "") size += STRING.encodedSizeWithTag(2, value.method)
                if (value.content != ByteString.EMPTY) size += BYTES.encodedSizeWithTag(3, value.content)
                return size
            }

            override fun encode(writer: ProtoWriter, value: RpcRequest) {
                if (value.service != "") STRING.encodeWithTag(writer, 1, value.service)
                if (value.method != "") STRING.encodeWithTag(writer, 2, value.method)
                if (value.content != ByteString.EMPTY) BYTES.encodeWithTag(writer, 3, value.content)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): RpcRequest {
                var service = ""
                var method = ""
                var content = ByteString.EMPTY
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> service = STRING.decode(reader)
                        2 -> method = STRING.decode(reader)
                        3 -> content = BYTES.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return RpcRequest(service, method, content, unknownFields)
            }

            override fun redact(value: RpcRequest): RpcRequest =
                RpcRequest(value.service, value.method, value.content)
        }
    }
}
