package com.app.selection;

/**
 * EMV tags read during application selection.
 */
public enum EmvTag {
   /** Application Identifier (ADF Name). */
   AID(new byte[]{(byte) 0x4F}),
   /** Application Priority Indicator. */
   APPLICATION_PRIORITY_INDICATOR(new byte[]{(byte) 0x87});

   private final byte[] tag;

   EmvTag(byte[] tag) {
      this.tag = tag;
   }

   public byte[] getTag() {
      return tag;
   }
}
