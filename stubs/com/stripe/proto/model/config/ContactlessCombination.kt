// Stand-in for the maker's wire-generated protocol messages (outside code that can't be had),
// written by hand in wire's style: one contactless terminal combination of the reader
// configuration, named by its terminal code.
package com.stripe.proto.model.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

class ContactlessCombination(
    @JvmField val terminal: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ContactlessCombination, Nothing>(ADAPTER, unknownFields) {
    override fun newBuilder(): Nothing = throw AssertionError("no builders")

    override fun equals(other: Any?): Boolean = other is ContactlessCombination &&
        unknownFields == other.unknownFields && terminal == other.terminal

    override fun hashCode(): Int = listOf(unknownFields, terminal).hashCode()

    override fun toString(): String = "ContactlessCombination{terminal=$terminal}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ContactlessCombination> = object : ProtoAdapter<ContactlessCombination>(
            FieldEncoding.LENGTH_DELIMITED, ContactlessCombination::class,
            "type.googleapis.com/model.config.ContactlessCombination", Syntax.PROTO_3, null,
            "model/config/config.proto",
        ) {
            override fun encodedSize(value: ContactlessCombination): Int {
                var size = value.unknownFields.size
                if (value.terminal != "") size += STRING.encodedSizeWithTag(1, value.terminal)
                return size
            }

            override fun encode(writer: ProtoWriter, value: ContactlessCombination) {
                if (value.terminal != "") STRING.encodeWithTag(writer, 1, value.terminal)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): ContactlessCombination {
                var terminal = ""
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> terminal = STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return ContactlessCombination(terminal, unknownFields)
            }

            override fun redact(value: ContactlessCombination) = ContactlessCombination(value.terminal)
        }
    }
}
