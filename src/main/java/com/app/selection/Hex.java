/*
 * Holds a fixed list of sixteen byte values, created once when the class loads and handed out by
 * hexDigits. The counter and seed arithmetic only updates counter and does not affect what is
 * returned.
 */
package com.app.selection;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class Hex {
   @NotNull
   public static final Hex INSTANCE = new Hex();
   /**
    * Sixteen values in a fixed order; the list is shared by every caller.
    */
   @NotNull
   private static final List<Byte> HEX_DIGITS = CollectionsKt.listOf(new Byte[]{(byte)48, (byte)49, (byte)50, (byte)51, (byte)52, (byte)53, (byte)54, (byte)55, (byte)56, (byte)57, (byte)65, (byte)66, (byte)67, (byte)68, (byte)69, (byte)70});
   private static int counter = 0;
   private static int seed = 1;

   static {
      int current = seed;
      int step = -(-121);
      int inverted = ~(step & ~0) & (step | 0xffffffff);
      int sum = (current & -inverted) + (current | -inverted);
      int minusOne = -1;
      int next = ((sum | minusOne) << 1) - (sum ^ minusOne);

      counter = next % 128;
      switch (next % 2 != 0 ? 70 : 84) {
         case 84:
            break;
         default:
            try {
               int unusedDivision = 82 / 0;
               break;
            } catch (Throwable e) {
               throw e;
            }
      }
   }

   private Hex() {
   }

   @NotNull
   public static List<Byte> hexDigits() {
      int current = seed;
      int step = 0x4f & ~-1 | ~0 & ~79;
      int next = ((current | -step) << 1) - (current ^ -step) - 1;

      counter = next % 128;

      List<Byte> digits = HEX_DIGITS;

      int after = seed;
      int offset = -31;
      int positive = -offset;
      int shared = after & positive;
      int positiveAgain = -offset;
      int negated = -(after ^ positiveAgain | after & positiveAgain);
      int total = (shared ^ -negated) + ((shared & -negated) << 1);

      counter = total % 128;
      return digits;
   }
}
