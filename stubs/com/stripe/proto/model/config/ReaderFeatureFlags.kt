// Stand-in for the maker's wire-generated protocol messages (outside code that can't be had),
// written by hand in wire's style: the reader features the config server turns on.
package com.stripe.proto.model.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

class ReaderFeatureFlags(
    @JvmField val contactlessEnabled: Boolean = false,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ReaderFeatureFlags, Nothing>(ADAPTER, unknownFields) {
    override fun newBuilder(): Nothing = throw AssertionError("no builders")

    override fun equals(other: Any?): Boolean = other is ReaderFeatureFlags &&
        unknownFields == other.unknownFields && contactlessEnabled == other.contactlessEnabled

    override fun hashCode(): Int = listOf(unknownFields, contactlessEnabled).hashCode()

    override fun toString(): String = "ReaderFeatureFlags{contactlessEnabled=$contactlessEnabled}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ReaderFeatureFlags> = object : ProtoAdapter<ReaderFeatureFlags>(
            FieldEncoding.LENGTH_DELIMITED, ReaderFeatureFlags::class,
            "type.googleapis.com/model.config.ReaderFeatureFlags", Syntax.PROTO_3, null, "model/config/config.proto",
        ) {
            override fun encodedSize(value: ReaderFeatureFlags): Int {
                var size = value.unknownFields.size
                if (value.contactlessEnabled) size += BOOL.encodedSizeWithTag(1, true)
                return size
            }

            override fun encode(writer: ProtoWriter, value: ReaderFeatureFlags) {
                if (value.contactlessEnabled) BOOL.encodeWithTag(writer, 1, true)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): ReaderFeatureFlags {
                var contactlessEnabled = false
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> contactlessEnabled = BOOL.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return ReaderFeatureFlags(contactlessEnabled, unknownFields)
            }

            override fun redact(value: ReaderFeatureFlags) = ReaderFeatureFlags(value.contactlessEnabled)
        }
    }
}
