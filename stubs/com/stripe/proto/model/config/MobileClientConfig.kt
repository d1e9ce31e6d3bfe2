// Stand-in for the maker's wire-generated protocol messages (outside code that can't be had),
// written by hand in wire's style: the reader configuration the config server hands out.
package com.stripe.proto.model.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

class MobileClientConfig(
    @JvmField val readerFeatureFlags: ReaderFeatureFlags? = null,
    @JvmField val contactlessCombinations: List<ContactlessCombination> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<MobileClientConfig, Nothing>(ADAPTER, unknownFields) {
    override fun newBuilder(): Nothing = throw AssertionError("no builders")

    override fun equals(other: Any?): Boolean = other is MobileClientConfig &&
        unknownFields == other.unknownFields && readerFeatureFlags == other.readerFeatureFlags &&
        contactlessCombinations == other.contactlessCombinations

    override fun hashCode(): Int = listOf(unknownFields, readerFeatureFlags, contactlessCombinations).hashCode()

    override fun toString(): String =
        "MobileClientConfig{readerFeatureFlags=$readerFeatureFlags, contactlessCombinations=$contactlessCombinations}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<MobileClientConfig> = object : ProtoAdapter<MobileClientConfig>(
            FieldEncoding.LENGTH_DELIMITED, MobileClientConfig::class,
            "type.googleapis.com/model.config.MobileClientConfig", Syntax.PROTO_3, null, "model/config/config.proto",
        ) {
            override fun encodedSize(value: MobileClientConfig): Int {
                var size = value.unknownFields.size
                if (value.readerFeatureFlags != null) {
                    size += ReaderFeatureFlags.ADAPTER.encodedSizeWithTag(1, value.readerFeatureFlags)
                }
                size += ContactlessCombination.ADAPTER.asRepeated().encodedSizeWithTag(2, value.contactlessCombinations)
                return size
            }

            override fun encode(writer: ProtoWriter, value: MobileClientConfig) {
                if (value.readerFeatureFlags != null) {
                    ReaderFeatureFlags.ADAPTER.encodeWithTag(writer, 1, value.readerFeatureFlags)
                }
                ContactlessCombination.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.contactlessCombinations)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): MobileClientConfig {
                var readerFeatureFlags: ReaderFeatureFlags? = null
                val contactlessCombinations = mutableListOf<ContactlessCombination>()
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> readerFeatureFlags = ReaderFeatureFlags.ADAPTER.decode(reader)
                        2 -> contactlessCombinations.add(ContactlessCombination.ADAPTER.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                return MobileClientConfig(readerFeatureFlags, contactlessCombinations, unknownFields)
            }

            override fun redact(value: MobileClientConfig) = MobileClientConfig(
                value.readerFeatureFlags?.let { ReaderFeatureFlags.ADAPTER.redact(it) },
                value.contactlessCombinations.map { ContactlessCombination.ADAPTER.redact(it) },
            )
        }
    }
}
