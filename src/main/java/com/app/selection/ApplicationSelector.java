/*
 * Orders, filters and turns card applications into a payment service, where each candidate
 * application is a list of TLV entries. sortByPriority ranks candidates with priorityOf,
 * filterByConfig keeps those that matchesAny finds among the reader configuration's application
 * ids, and createPaymentService builds a service for a single candidate. findByTag is the tag
 * lookup behind each of these steps. Class and method names for the reflective byte/string
 * conversions are decoded at run time by decryptInts, which needs keyTable to be filled by
 * initTable during class initialization and holds FeistelCipher.lock while it uses that class's
 * static fields.
 */
package com.app.selection;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.s.k.FeistelCipher;
import com.s.ad.ByteUtils;
import com.sdk.loader.ClassResolver;
import com.app.reader.ReaderConfig;
import com.stripe.jvmcore.hardware.emv.ApplicationId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApplicationSelector {
   @NotNull
   public static final ApplicationSelector INSTANCE;
   /**
    * Eighteen round keys read by decryptInts; each call works on a clone, so decoding never
    * changes this array.
    */
   private static int[] keyTable;
   // Counters that only drive the control-flow branches below.
   private static int branchCounter = 0;
   private static int branchState;

   static {
      branchState = 1;
      // Has to run before any code path that calls decryptInts, which is why it comes before
      // INSTANCE is created.
      initTable();
      INSTANCE = new ApplicationSelector();
      int next = branchCounter + 45;
      branchState = next % 128;
      switch (next % 2 == 0 ? 1 : 0) {
         case 1:
            try {
               int unusedDivision = 71 / 0;
               break;
            } catch (Throwable e) {
               throw e;
            }
         default:
            break;
      }
   }

   private ApplicationSelector() {
   }

   /**
    * Returns a new list in ascending priority number, so rank 1 comes before 15; sortedWith is
    * stable, so equal ranks keep input order. Example: ranks [15 (no indicator), 2, 2] give the
    * second, third, first candidate.
    */
   @NotNull
   public static List<List<TlvEntry>> sortByPriority(@NotNull List<? extends List<TlvEntry>> registered) {
      ViewConfiguration.getFadingEdgeLength();
      List sorted = CollectionsKt.sortedWith(registered, new Comparator() {
         private static int state = 0;
         private static int seed = 1;

         @Override
         public final int compare(Object first, Object second) {
            // The seed arithmetic before and after the comparison only writes state; the returned
            // value is the priority comparison alone.
            int current = seed;
            int step = -81;
            int mixed = current ^ -step;
            int carry = -((current & -step) << 1);
            int next = (mixed ^ -carry) + ((mixed & -carry) << 1);
            state = next % 128;
            List firstEntries = (List) first;
            // A missing indicator entry gives null here, which priorityOf maps to 15.
            Comparable firstPriority = Integer.valueOf(ApplicationSelector.priorityOf(
                  ApplicationSelector.findByTag(firstEntries, EmvTag.APPLICATION_PRIORITY_INDICATOR)));
            List secondEntries = (List) second;
            // Negative when the first candidate has the smaller priority number, which places it
            // earlier.
            int result = ComparisonsKt.compareValues(firstPriority,
                  Integer.valueOf(ApplicationSelector.priorityOf(
                        ApplicationSelector.findByTag(secondEntries, EmvTag.APPLICATION_PRIORITY_INDICATOR))));
            int after = seed;
            int offset = -125;
            int positive = -offset;
            int doubled = (after ^ positive | after & positive) << 1;
            int positiveAgain = -offset;
            int negated = -(~(after & positiveAgain) & (after | positiveAgain));
            int total = (doubled ^ negated) + ((doubled & negated) << 1);
            state = total % 128;
            return result;
         }
      });
      int next = branchCounter + 125;
      branchState = next % 128;
      return sorted;
   }

   /**
    * Gives a rank from the low four bits of the first value byte, for example 0x81 gives 1 and
    * 0x80 gives 0, which becomes 15. A null entry or one with any other tag also gives 15, the
    * last rank. A matching entry must have at least one value byte.
    */
   public static int priorityOf(@Nullable TlvEntry entry) {
      int next = branchCounter + 5;
      branchState = next % 128;
      if (next % 2 == 0) {
         try {
            int unusedDivision = 15 / 0;
            if (entry == null) {
               return 15;
            }
         } catch (Throwable e) {
            throw e;
         }
      } else if (entry == null) {
         return 15;
      }
      switch (Arrays.equals(entry.getTag(), EmvTag.APPLICATION_PRIORITY_INDICATOR.getTag()) ? 0 : 1) {
         case 0: {
            int branch = branchCounter + 65;
            branchState = branch % 128;
            byte priority;
            // A zero nibble carries no priority, so it is ranked with the missing cases at 15.
            switch ((priority = (byte) (entry.getValue()[0] & 0xf)) != 0 ? 17 : 56) {
               case 56:
                  return 15;
               default:
                  return priority;
            }
         }
         default:
            break;
      }
      return 15;
   }

   /**
    * Keeps only the candidates whose AID matches at least one application id supported by the card
    * reader configuration. Input order is preserved, so a list sorted by sortByPriority stays sorted.
    */
   @NotNull
   public static List<List<TlvEntry>> filterByConfig(@NotNull List<? extends List<TlvEntry>> candidates,
         @NotNull ReaderConfig config) {
      ViewConfiguration.getScrollBarFadeDuration();
      Gravity.getAbsoluteGravity(0, 0);
      Iterable iterable = candidates;
      Collection matching = new ArrayList<>();
      Iterator iterator = iterable.iterator();

      // Each candidate goes through matchesAny once; the loop only leaves when the iterator is
      // exhausted, returning the collected matches.
      while (true) {
         switch (iterator.hasNext() ? 13 : 70) {
            case 70: {
               List result = (List) matching;
               int next = branchCounter + 99;
               branchState = next % 128;
               return result;
            }
            default: {
               int next = branchState + 99;
               branchCounter = next % 128;
               Object candidate;
               if (next % 2 != 0) {
                  boolean matches = matchesAny((List) (candidate = iterator.next()), config);
                  int marker;
                  try {
                     ((ApplicationSelector) null).hashCode();
                     marker = matches ? 55 : 44;
                  } catch (Throwable e) {
                     throw e;
                  }
                  switch (marker) {
                     case 55:
                        break;
                     default:
                        continue;
                  }
               } else {
                  if (!matchesAny((List) (candidate = iterator.next()), config)) {
                     continue;
                  }
               }
               // Matches are appended in iteration order, which is what keeps the input order.
               matching.add(candidate);
               continue;
            }
         }
      }
   }

   /**
    * With an AID entry, its bytes are turned into a String and looked up with
    * TerminalApplication.fromAid; a known AID gives a TerminalPaymentService, and an unknown one
    * gives an SdkPaymentService using the "Billing" constant and the same String. Without an AID
    * entry the result is an SdkPaymentService using the "Build" constant and a fixed decoded
    * String. deviceKey is passed through unchanged in every case.
    */
   @NotNull
   public static PaymentService createPaymentService(@NotNull List<TlvEntry> registered, @NotNull byte[] deviceKey) {
      try {
         Color.alpha(0);
         ViewConfiguration.getPressedStateDuration();
         TlvEntry aidEntry = findByTag(registered, EmvTag.AID);
         if (aidEntry != null) {
            byte[] aidBytes = aidEntry.getValue();
            String aidHex;
            try {
               Object[] args = {aidBytes};
               int[] encodedClass = {721972597, 1546544143, 1360650796, -1815670367, 479482325, 897188374,
                     -823301540, -1073678811, -957408911, -2084410741, -1024360677, -198403160, -575891664,
                     1621935191, -2062130494, -1870299888, 1639864416, 1620552041, -225011418, -1575029839,
                     -2062130494, -1870299888, -2040076060, -1447716732};
               long elapsedRealtime = SystemClock.elapsedRealtime();
               Object[] className;
               // The 24 ints decode to 48 chars; the length is 47 minus the sign of
               // elapsedRealtime, so 46 chars are kept whenever it is positive.
               decryptInts(encodedClass, 47 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                     className = new Object[1]);
               Class helper = Class.forName(((String) className[0]).intern());
               Object[] methodName;
               decryptInts(new int[]{673807707, 655122442, 457367640, 1861044040, -1925455842, 148919342,
                     420185869, -533597128, 1787130548, 2008095511}, 20 - (KeyEvent.getMaxKeyCode() >> 16),
                     methodName = new Object[1]);
               // Invoked with a null receiver, so the decoded method is called as a static method
               // that takes the byte[] and returns a String.
               aidHex = (String) helper.getMethod(((String) methodName[0]).intern(), byte[].class)
                     .invoke(null, args);
            } catch (Throwable e) {
               // Reflective calls wrap exceptions from the invoked method, so the cause is
               // rethrown when present and the original exception surfaces instead of the wrapper.
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            // A null result means the AID is not one this lookup recognises, which leads to the
            // SDK service below.
            TerminalApplication terminal = TerminalApplication.Companion.fromAid(aidHex);
            if (terminal != null) {
               return new TerminalPaymentService(terminal, aidEntry, deviceKey);
            }

            // The class is resolved at run time and its static "Billing" field is read
            // reflectively as the enum constant handed to SdkPaymentService.
            Enum flavor = (Enum) ((Class) ClassResolver.resolve(18 + (android.os.Process.myTid() >> 22),
                  (char) (27020 + (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                  7778 + TextUtils.getCapsMode("", 0, 0))).getField("Billing").get(null);
            byte[] defaultBytes = aidEntry.getValue();
            String defaultHex;
            try {
               Object[] args = {defaultBytes};
               Object[] className;
               decryptInts(new int[]{721972597, 1546544143, 1360650796, -1815670367, 479482325, 897188374,
                     -823301540, -1073678811, -957408911, -2084410741, -1024360677, -198403160, -575891664,
                     1621935191, -2062130494, -1870299888, 1639864416, 1620552041, -225011418, -1575029839,
                     -2062130494, -1870299888, -2040076060, -1447716732},
                     46 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), className = new Object[1]);
               Class helper = Class.forName(((String) className[0]).intern());
               int[] encodedMethod = {673807707, 655122442, 457367640, 1861044040, -1925455842, 148919342,
                     420185869, -533597128, 1787130548, 2008095511};
               float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
               Object[] methodName;
               // complexToFraction(0, 0, 0) yields 0, so the sign term is 0 and 20 chars of the
               // method name are kept.
               decryptInts(encodedMethod,
                     20 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                     methodName = new Object[1]);
               defaultHex = (String) helper.getMethod(((String) methodName[0]).intern(), byte[].class)
                     .invoke(null, args);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            ViewConfiguration.getMaximumDrawingCacheSize();
            return new SdkPaymentService(flavor, defaultHex, deviceKey);
         }
         // Reached only when the candidate has no AID entry; the 16 ints decode to 32 chars, of
         // which 29 are kept when getTapTimeout is below 65536.
         int classId = 18 - View.MeasureSpec.makeMeasureSpec(0, 0);
         double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
         Enum flavor = (Enum) ((Class) ClassResolver.resolve(classId,
               (char) (27020 + (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)),
               7778 + KeyEvent.normalizeMetaState(0))).getField("Build").get(null);
         Object[] fallback;
         decryptInts(new int[]{531132196, 669029581, -806682255, -640935594, -379008222, -1500392529, -730399617,
               1785823580, -113530644, 1679578534, -1383947862, 1641789259, -123746971, -72666391, 1846506370,
               -636373286}, 29 - (ViewConfiguration.getTapTimeout() >> 16), fallback = new Object[1]);
         return new SdkPaymentService(flavor, ((String) fallback[0]).intern(), deviceKey);
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * Returns the first entry whose tag bytes equal the tag's bytes, so on duplicate tags the
    * earliest wins; an empty list or no match gives null.
    */
   @Nullable
   public static TlvEntry findByTag(@NotNull List<TlvEntry> entries, @NotNull EmvTag tag) {
      KeyEvent.keyCodeFromString("");
      ViewConfiguration.getZoomControlsTimeout();
      Iterator iterator = entries.iterator();

      while (true) {
         Object found;
         switch (iterator.hasNext() ? 25 : 83) {
            case 83: {
               found = null;
               int next = branchState + 3;
               branchCounter = next % 128;
               break;
            }
            default: {
               Object candidate;
               switch (Arrays.equals(((TlvEntry) (candidate = iterator.next())).getTag(), tag.getTag()) ? 0 : 1) {
                  case 1:
                     continue;
                  default: {
                     int next = branchCounter + 23;
                     branchState = next % 128;
                     found = candidate;
                     return (TlvEntry) found;
                  }
               }
            }
         }
         return (TlvEntry) found;
      }
   }

   /**
    * True as soon as one supported id matches the candidate's AID; false when the candidate has no
    * AID entry, the id collection is empty, or no id matches.
    */
   private static boolean matchesAny(List<TlvEntry> entries, ReaderConfig config) {
      try {
         int next = branchState + 47;
         branchCounter = next % 128;
         TlvEntry aidEntry = findByTag(entries, EmvTag.AID);
         if (aidEntry != null) {
            Iterable supported;
            // The emptiness check runs only for Collection values; any other empty Iterable still
            // ends at the final return false.
            if ((supported = config.getApplicationIds()) instanceof Collection) {
               switch (((Collection) supported).isEmpty() ? 0 : 1) {
                  case 0: {
                     int branch = branchCounter + 39;
                     branchState = branch % 128;
                     return false;
                  }
                  default:
                     break;
               }
            }
            for (ApplicationId id : (Iterable<ApplicationId>) supported) {
               String idText = id.getId();
               byte[] decoded;
               try {
                  Object[] args = {idText};
                  Object[] className;
                  decryptInts(new int[]{721972597, 1546544143, 1360650796, -1815670367, 479482325, 897188374,
                        -823301540, -1073678811, -957408911, -2084410741, -1024360677, -198403160, -575891664,
                        1621935191, -2062130494, -1870299888, 1639864416, 1620552041, -225011418, -1575029839,
                        -2062130494, -1870299888, -2040076060, -1447716732},
                        46 - View.resolveSizeAndState(0, 0, 0), className = new Object[1]);
                  Class helper = Class.forName(((String) className[0]).intern());
                  int[] encodedMethod = {-1094725400, -593836462, 1508522041, 1869435848, -1983142168, -1042789620,
                        -1393906320, 377622651, 2120815257, 1699539477};
                  float maxVolume = AudioTrack.getMaxVolume();
                  Object[] methodName;
                  decryptInts(encodedMethod, 21 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                        methodName = new Object[1]);
                  // Reflectively calls a static method that turns the id text into the bytes
                  // compared against the AID.
                  decoded = (byte[]) helper.getMethod(((String) methodName[0]).intern(), String.class)
                        .invoke(null, args);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
               // ByteUtils.takeBytes is given the AID value and the decoded id's length, and its
               // result must equal the decoded id for a match.
               switch (Arrays.equals(ByteUtils.takeBytes(aidEntry.getValue(), decoded.length), decoded) ? 81 : 36) {
                  case 36:
                     continue;
                  default: {
                     int branch = branchCounter + 27;
                     branchState = branch % 128;
                     return true;
                  }
               }
            }
            return false;
         }
         return false;
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * Called once from the static initializer; decryptInts depends on this exact 18-entry table.
    */
   static void initTable() {
      keyTable = new int[]{2117759615, -804204022, -1414700597, -1342739163, 1386625007, -1766934963, -1129352897,
            -806501213, -1831454757, 899474013, -1428654232, 121751474, 1678208372, -1580386081, -1832755565,
            1274946358, -44091639, -1302091988};
   }

   // Decodes an encoded string block by block and stores the first `length` chars in out[0].
   private static void decryptInts(int[] encoded, int length, Object[] out) {
      String decoded;
      // index, left and right are static fields of FeistelCipher, so the whole decode runs under
      // its lock to keep concurrent callers from mixing blocks.
      synchronized (FeistelCipher.lock) {
         char[] block = new char[4];
         char[] plain = new char[encoded.length << 1];
         int[] key = (int[]) keyTable.clone();

         FeistelCipher.index = 0;
         // Each pair of ints forms one 64-bit block, split into a left and a right 32-bit half.
         while (FeistelCipher.index < encoded.length) {
            block[0] = (char) (encoded[FeistelCipher.index] >> 16);
            block[1] = (char) encoded[FeistelCipher.index];
            block[2] = (char) (encoded[FeistelCipher.index + 1] >> 16);
            block[3] = (char) encoded[FeistelCipher.index + 1];
            FeistelCipher.left = (block[0] << 16) + block[1];
            FeistelCipher.right = (block[2] << 16) + block[3];
            FeistelCipher.prepareKey(key);

            // Sixteen rounds use key[0] to key[15], swapping the halves after each one.
            for (int round = 0; round < 16; round++) {
               FeistelCipher.right = FeistelCipher.feistelRound(FeistelCipher.left ^= key[round]) ^ FeistelCipher.right;
               int swap = FeistelCipher.left;
               FeistelCipher.left = FeistelCipher.right;
               FeistelCipher.right = swap;
            }

            // Undoes the last round's swap, then XORs the halves with key[16] and key[17], the
            // last two of the 18 keys.
            int swap = FeistelCipher.left;
            FeistelCipher.left = FeistelCipher.right;
            FeistelCipher.right = swap;
            FeistelCipher.right = swap ^ key[16];
            FeistelCipher.left ^= key[17];
            int[] result = {FeistelCipher.left, FeistelCipher.right};

            block[0] = (char) (FeistelCipher.left >>> 16);
            block[1] = (char) FeistelCipher.left;
            block[2] = (char) (FeistelCipher.right >>> 16);
            block[3] = (char) FeistelCipher.right;
            FeistelCipher.prepareKey(key);
            // Each pair of ints yields four chars, so block n fills plain[2n] to plain[2n+3].
            plain[FeistelCipher.index << 1] = block[0];
            plain[(FeistelCipher.index << 1) + 1] = block[1];
            plain[(FeistelCipher.index << 1) + 2] = block[2];
            plain[(FeistelCipher.index << 1) + 3] = block[3];
            FeistelCipher.index += 2;
         }

         // Only the first length chars are kept, which trims the unused tail of the last block.
         decoded = new String(plain, 0, length);
      }
      out[0] = decoded;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
