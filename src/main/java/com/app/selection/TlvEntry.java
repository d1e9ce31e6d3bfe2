package com.app.selection;

/**
 * One tag and value pair of a candidate application's directory entry.
 */
public final class TlvEntry {
   private final byte[] tag;
   private final byte[] value;

   public TlvEntry(byte[] tag, byte[] value) {
      this.tag = tag;
      this.value = value;
   }

   public byte[] getTag() {
      return tag;
   }

   public byte[] getValue() {
      return value;
   }
}
