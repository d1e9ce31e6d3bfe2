/*
 * Looks up contactless settings for a terminal kind in a shared client config and reader flag
 * object. It walks their nested message objects by reflection, rebuilding each class and field
 * name at run time from encoded byte tables. Both AtomicReference holders start null and nothing
 * in this class sets them; until they are set, every lookup returns false, 0 or null.
 * findCombination returns the first combination whose code maps to the given terminal, while
 * getTerminalValue reads from a terminal-to-number map built by toTerminalMap. The static
 * initializer must load the tables before any name is decoded, and WhenMappings turns a terminal's
 * ordinal into one of three branch numbers.
 */
package com.s.t;

import com.sdk.terminal.Terminal;
import com.stripe.jvmcore.hardware.emv.ApplicationId;
import com.stripe.proto.model.config.ContactlessCombination;
import com.stripe.proto.model.config.MobileClientConfig;
import com.stripe.proto.model.config.ReaderFeatureFlags;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Has a private constructor and only static state; INSTANCE is the single object ever created.
 */
public final class ContactlessConfigs {
   @NotNull
   public static final ContactlessConfigs INSTANCE;
   /**
    * Read only by isFeatureEnabled, where a null value gives false. getReaderFeatureFlags returns
    * this same holder, so a value set through it is what isFeatureEnabled sees.
    */
   @NotNull
   private static final AtomicReference<ReaderFeatureFlags> readerFeatureFlags;
   /**
    * Shared by getTerminalValue and findCombination, where a null value gives 0 and null. The
    * field is public and is also returned by getMobileClientConfig, so both paths reach one
    * holder.
    */
   @NotNull
   public static final AtomicReference<MobileClientConfig> mobileClientConfig;
   @NotNull
   public static final List<ApplicationId> supportedApplicationIds;
   // Encoded table that decodeString reads class and field names from
   public static byte[] stringData;
   /**
    * Combined with literal bit masks to form offset keys for decodeString, so every such decoded
    * position follows the field's current value.
    */
   public static int stringOffset;
   /**
    * Delta table read by the outer decodeKeyString and filled by initKeys.
    */
   public static byte[] keyBytes;
   public static int keySeed;

   static {
      // The tables are filled first so they exist before any static method decodes a name.
      initKeys();
      initData();
      INSTANCE = new ContactlessConfigs();
      readerFeatureFlags = new AtomicReference<>(null);
      mobileClientConfig = new AtomicReference<>(null);
      // The four ids go into the list in this order, and only the list is kept.
      ApplicationId[] ids = new ApplicationId[4];
      ids[0] = ApplicationId.VISA_CREDIT;
      ids[1] = ApplicationId.VISA_ELECTRON;
      ids[2] = ApplicationId.MASTERCARD_CREDIT;
      ids[3] = ApplicationId.AMEX_CREDIT;
      supportedApplicationIds = CollectionsKt.listOf(ids);
   }

   private ContactlessConfigs() {
   }

   /**
    * Returns the holder itself, not its current value, so callers can both read and replace the
    * flags.
    */
   @NotNull
   public static AtomicReference<ReaderFeatureFlags> getReaderFeatureFlags() {
      return readerFeatureFlags;
   }

   @NotNull
   public static AtomicReference<MobileClientConfig> getMobileClientConfig() {
      return mobileClientConfig;
   }

   /**
    * Returns false while no flags are set. Otherwise it loads a class by decoded name and reads
    * one public boolean field of the flag object through that class. Reflection failures are
    * declared and reach the caller as checked exceptions.
    */
   public static boolean isFeatureEnabled() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
      Object flags = readerFeatureFlags.get();
      if (flags != null) {
         Object[] name = new Object[1];
         // Offset key 294 puts the start at 607 - 294 = 313, so the name's later characters come
         // from bytes 314 onward.
         decodeString((byte) stringData[79], 294, (byte) stringData[127], name);
         Class<?> flagsClass = Class.forName((String) name[0]);
         name = new Object[1];
         decodeString((byte) stringData[81], (short) stringData[15], (byte) stringData[63], name);
         return flagsClass.getField((String) name[0]).getBoolean(flags);
      }
      return false;
   }

   /**
    * Walks four levels of nested objects below the client config, each through a decoded class and
    * public field name. It returns 0 as soon as any level, or the list at the end, is null. A
    * terminal with no combination, or whose number text does not parse, also gives 0. When several
    * combinations map to one terminal, the map keeps the last one.
    */
   public static long getTerminalValue(Terminal terminal) throws ClassNotFoundException, IllegalAccessException,
         NoSuchFieldException {
      Object clientConfig = mobileClientConfig.get();
      if (clientConfig != null) {
         Object[] name = new Object[1];
         decodeString((byte) stringData[79], 604, (byte) stringData[127], name);
         Class<?> clientConfigClass = Class.forName((String) name[0]);
         name = new Object[1];
         decodeString((byte) stringData[343], 403, (byte) stringData[127], name);
         Object section = clientConfigClass.getField((String) name[0]).get(clientConfig);
         if (section != null) {
            name = new Object[1];
            // With stringOffset at 184, 184 & 0x3de is 152, so reading starts after position 607 -
            // 152 = 455.
            decodeString((byte) stringData[215], (short) (stringOffset & 0x3de), (byte) stringData[127], name);
            Class<?> sectionClass = Class.forName((String) name[0]);
            name = new Object[1];
            // Length key 44 gives a name of 57 - 44 = 13 characters, starting from position 607 -
            // 381 = 226.
            decodeString(44, 381, (byte) stringData[15], name);
            Object subSection = sectionClass.getField((String) name[0]).get(section);
            if (subSection != null) {
               byte subSectionKey = (byte) stringData[15];
               name = new Object[1];
               // One table byte sets both keys: it is used as the length key, and ORed with 0x4f
               // it becomes the offset key.
               decodeString(subSectionKey, (short) (subSectionKey | 0x4f), (byte) stringData[127], name);
               Class<?> subSectionClass = Class.forName((String) name[0]);
               name = new Object[1];
               decodeString((byte) -stringData[356], 102, (byte) stringData[127], name);
               Object combinationsHolder = subSectionClass.getField((String) name[0]).get(subSection);
               if (combinationsHolder != null) {
                  byte holderKey = (byte) stringData[15];
                  name = new Object[1];
                  decodeString(holderKey, (short) (holderKey | 0x1cb), (byte) stringData[127], name);
                  Class<?> holderClass = Class.forName((String) name[0]);
                  name = new Object[1];
                  // Length key 45 gives a 12-character name starting from position 607 - 305 =
                  // 302.
                  decodeString(45, 305, (byte) stringData[127], name);
                  @SuppressWarnings("unchecked")
                  List<ContactlessCombination> combinations =
                        (List<ContactlessCombination>) holderClass.getField((String) name[0]).get(combinationsHolder);
                  Map<Terminal, Long> valuesByTerminal;
                  Long value;
                  // The tests short-circuit, so a null list, a null map or a terminal missing from
                  // the map all fall through to the 0 default.
                  if (combinations != null && (valuesByTerminal = toTerminalMap(combinations)) != null
                        && (value = valuesByTerminal.get(terminal)) != null) {
                     return value.longValue();
                  }
               }
            }
         }
      }
      return 0L;
   }

   /**
    * Repeats getTerminalValue's walk down to the combination list, then scans the list in order.
    * It returns the first element whose code field maps to the requested terminal through
    * Terminal.Companion.fromCode. It returns null when any level is missing or nothing matches.
    * Checked reflection exceptions are rethrown unchanged through sneakyThrow, even though the
    * method declares none.
    */
   @Nullable
   public static ContactlessCombination findCombination(@NotNull Terminal terminal) {
      try {
         Object clientConfig = mobileClientConfig.get();
         if (clientConfig != null) {
            Object[] name = new Object[1];
            decodeString((byte) stringData[79], 604, (byte) stringData[127], name);
            Class<?> clientConfigClass = Class.forName((String) name[0]);
            name = new Object[1];
            decodeString((byte) stringData[343], 403, (byte) stringData[127], name);
            Object section = clientConfigClass.getField((String) name[0]).get(clientConfig);
            if (section != null) {
               name = new Object[1];
               decodeString((byte) stringData[215], (short) (stringOffset & 0x3de), (byte) stringData[127], name);
               Class<?> sectionClass = Class.forName((String) name[0]);
               name = new Object[1];
               decodeString(44, 381, (byte) stringData[15], name);
               Object subSection = sectionClass.getField((String) name[0]).get(section);
               if (subSection != null) {
                  byte subSectionKey = (byte) stringData[15];
                  name = new Object[1];
                  decodeString(subSectionKey, (short) (subSectionKey | 0x4f), (byte) stringData[127], name);
                  Class<?> subSectionClass = Class.forName((String) name[0]);
                  name = new Object[1];
                  decodeString((byte) -stringData[356], 102, (byte) stringData[127], name);
                  Object combinationsHolder = subSectionClass.getField((String) name[0]).get(subSection);
                  if (combinationsHolder != null) {
                     byte holderKey = (byte) stringData[15];
                     name = new Object[1];
                     decodeString(holderKey, (short) (holderKey | 0x1cb), (byte) stringData[127], name);
                     Class<?> holderClass = Class.forName((String) name[0]);
                     name = new Object[1];
                     decodeString(45, 305, (byte) stringData[127], name);
                     Object combinations = holderClass.getField((String) name[0]).get(combinationsHolder);
                     if (combinations != null) {
                        Iterator<?> iterator = ((Iterable<?>) combinations).iterator();
                        Object found = null;
                        while (iterator.hasNext()) {
                           Object combination = iterator.next();
                           Terminal.Companion companion = Terminal.Companion;
                           name = new Object[1];
                           // With stringOffset at 184, 184 | 0x146 is 510, so reading starts after
                           // position 97. Both names are decoded again for every element but never
                           // depend on it.
                           decodeString((byte) stringData[11], (short) (stringOffset | 0x146), (byte) stringData[127],
                                 name);
                           Class<?> combinationClass = Class.forName((String) name[0]);
                           name = new Object[1];
                           // Length key 54 gives a 3-character field name.
                           decodeString(54, (short) -stringData[210], (byte) stringData[390], name);
                           String terminalCode = (String) combinationClass.getField((String) name[0]).get(combination);
                           // Enum constants are compared by identity, so a code that maps to
                           // another terminal, or to null, is skipped.
                           if (companion.fromCode(terminalCode) == terminal) {
                              found = combination;
                              break;
                           }
                        }
                        return (ContactlessCombination) found;
                     }
                  }
               }
            }
         }
         return null;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Runs the full lookup, so it can throw the same reflection errors that findCombination
    * rethrows.
    */
   public static boolean hasCombination(@NotNull Terminal terminal) {
      return findCombination(terminal) != null;
   }

   /**
    * Turns each combination into a terminal and number pair and collects the pairs into a map.
    * Null input gives null, and an empty list gives an empty map. A combination is dropped when
    * its code maps to no terminal, when the branch's nested entry or its text is null, or when the
    * text is not a valid long: "12" gives 12L but "12a" is skipped. MapsKt.toMap keeps the last
    * pair for a repeated terminal.
    */
   private static Map<Terminal, Long> toTerminalMap(List<ContactlessCombination> combinations) {
      try {
         if (combinations != null) {
            List<Pair<Terminal, Long>> pairs = new ArrayList<>();
            for (Object combination : combinations) {
               Terminal.Companion companion = Terminal.Companion;
               Object[] name = new Object[1];
               decodeString((byte) stringData[11], (short) (stringOffset | 0x146), (byte) stringData[127], name);
               Class<?> combinationClass = Class.forName((String) name[0]);
               name = new Object[1];
               decodeString(54, (short) -stringData[210], (byte) stringData[390], name);
               Terminal mapped = companion.fromCode((String) combinationClass.getField((String) name[0]).get(combination));
               Pair<Terminal, Long> pair;
               if (mapped == null) {
                  pair = null;
               } else {
                  int[] mapping = WhenMappings.$EnumSwitchMapping$0;
                  int ordinal;
                  try {
                     byte zero = (byte) 0;
                     Object[] methodName = new Object[1];
                     decodeKeyString(zero, zero, zero, methodName);
                     // The decoded method is invoked on the terminal with no arguments. Its
                     // Integer result indexes the switch mapping, so it must lie within the range
                     // of Terminal.values().
                     ordinal = (Integer) Terminal.class.getMethod((String) methodName[0], null).invoke(mapped, null);
                  } catch (Throwable e) {
                     Throwable cause = e.getCause();
                     if (cause != null) {
                        throw cause;
                     }
                     throw e;
                  }
                  // Each terminal kind keeps its value in a different section of the combination
                  String code;
                  // Values 1, 2 and 3 come from WhenMappings for PRIMARY, SECONDARY and TERTIARY.
                  // An ordinal left at 0 reaches default and throws NoWhenBranchMatchedException.
                  switch (mapping[ordinal]) {
                     // Reads one nested entry of the combination, then a text field of that entry.
                     // A null entry leaves code null, which drops the pair.
                     case 1: {
                        name = new Object[1];
                        decodeString((byte) stringData[11], (short) (stringOffset | 0x146), (byte) stringData[127], name);
                        Class<?> ownerClass = Class.forName((String) name[0]);
                        name = new Object[1];
                        decodeString((byte) stringData[492], (short) stringData[390], (byte) stringData[63], name);
                        Object entry = ownerClass.getField((String) name[0]).get(combination);
                        if (entry != null) {
                           byte entryKey = (byte) stringData[43];
                           name = new Object[1];
                           decodeString(entryKey, (short) (entryKey | 0xf0), (byte) stringData[127], name);
                           Class<?> entryClass = Class.forName((String) name[0]);
                           name = new Object[1];
                           decodeString((byte) stringData[202], 557, (byte) stringData[127], name);
                           code = (String) entryClass.getField((String) name[0]).get(entry);
                           break;
                        }
                        code = null;
                        break;
                     }
                     // Follows the same steps with a different entry field and entry class. The
                     // final text field uses the same decode keys in all three branches.
                     case 2: {
                        name = new Object[1];
                        decodeString((byte) stringData[11], (short) (stringOffset | 0x146), (byte) stringData[127], name);
                        Class<?> ownerClass = Class.forName((String) name[0]);
                        name = new Object[1];
                        decodeString((byte) stringData[558], 528, (byte) stringData[215], name);
                        Object entry = ownerClass.getField((String) name[0]).get(combination);
                        if (entry != null) {
                           byte entryKey = (byte) stringData[0];
                           name = new Object[1];
                           decodeString(entryKey, (short) (entryKey | 0x155), (byte) stringData[127], name);
                           Class<?> entryClass = Class.forName((String) name[0]);
                           name = new Object[1];
                           decodeString((byte) stringData[202], 557, (byte) stringData[127], name);
                           code = (String) entryClass.getField((String) name[0]).get(entry);
                           break;
                        }
                        code = null;
                        break;
                     }
                     // The entry class name here uses the fixed offset key 198 instead of a mask,
                     // so its read starts after position 607 - 198 = 409.
                     case 3: {
                        name = new Object[1];
                        decodeString((byte) stringData[11], (short) (stringOffset | 0x146), (byte) stringData[127], name);
                        Class<?> ownerClass = Class.forName((String) name[0]);
                        name = new Object[1];
                        decodeString((byte) stringData[558], 369, (byte) stringData[215], name);
                        Object entry = ownerClass.getField((String) name[0]).get(combination);
                        if (entry != null) {
                           name = new Object[1];
                           decodeString((byte) stringData[0], 198, (byte) stringData[127], name);
                           Class<?> entryClass = Class.forName((String) name[0]);
                           name = new Object[1];
                           decodeString((byte) stringData[202], 557, (byte) stringData[127], name);
                           code = (String) entryClass.getField((String) name[0]).get(entry);
                           break;
                        }
                        code = null;
                        break;
                     }
                     default:
                        throw new NoWhenBranchMatchedException();
                  }
                  // toLongOrNull returns null on bad text instead of throwing, so a malformed
                  // value drops only this one combination.
                  Long value = code != null ? StringsKt.toLongOrNull(code) : null;
                  if (value != null) {
                     pair = new Pair<>(mapped, value);
                  } else {
                     pair = null;
                  }
               }
               if (pair != null) {
                  pairs.add(pair);
               }
            }
            return MapsKt.toMap(pairs);
         }
         return null;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Allocates the fixed 642-byte table and copies the source bytes into its head; a source longer
    * than 642 bytes would make arraycopy throw. getBytes with a charset name declares
    * UnsupportedEncodingException, which the catch rethrows unchecked; ISO-8859-1 is a charset
    * every Java platform must support.
    */
   static void initData() {
      try {
         byte[] data = new byte[642];
         // The encoded table is not part of the source: copying only what is there leaves it zeros.
         byte[] source = "".getBytes("ISO-8859-1");
         System.arraycopy(source, 0, data, 0, source.length);
         stringData = data;
         stringOffset = 184;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Sets the outer decodeKeyString table and the seed value, and runs once from the static block.
    */
   static void initKeys() {
      keyBytes = new byte[]{};
      keySeed = 78;
   }

   /**
    * Writes a rebuilt string from stringData into out[0]. The first byte is 118 - seedKey and the
    * length is 57 - lengthKey. Each later byte is the previous one plus the next table byte plus
    * 2. Bytes are kept modulo 256, and String(bytes, 0) maps each one to the char of the same
    * value, 0 to 255. Example: keys 54, 100, 18 give 3 chars: first 100, then 100 + data[508] + 2,
    * then that plus data[509] + 2.
    */
   public static void decodeString(int lengthKey, int offsetKey, int seedKey, Object[] out) {
      byte[] data = stringData;
      int value = 118 - seedKey;
      // lengthKey must be below 57. A value of 57 gives an empty array, so the first write fails,
      // and larger values give a negative size.
      int length = 57 - lengthKey;
      int index = 0;
      int position = 607 - offsetKey;
      byte[] result = new byte[length];
      int lastIndex = length - 1;
      int previous = 0;
      int delta = 0;
      boolean emit;
      // With no table, the loop starts at the add step, so the first byte becomes lastIndex +
      // position + 2.
      if (data == null) {
         previous = lastIndex;
         delta = position;
         emit = false;
      } else {
         emit = true;
      }
      while (true) {
         if (emit) {
            result[index] = (byte) value;
            if (index == lastIndex) {
               out[0] = new String(result, 0);
               return;
            }
            position++;
            previous = value;
            delta = data[position];
            index++;
            emit = false;
            continue;
         }
         value = previous + delta + 2;
         emit = true;
      }
   }

   /**
    * Uses the same scheme over keyBytes with other constants. The first byte is 3 * seedKey + 111,
    * the length is 2 * lengthKey + 7 and the start position is 3 * offsetKey + 4. Each later byte
    * is the previous one plus the table byte minus 1, and the second byte reads the start position
    * itself. Example: keys 1, 2, 0 give 9 chars, first 111, reading positions 10 through 17.
    */
   private static void decodeKeyString(int lengthKey, short offsetKey, byte seedKey, Object[] out) {
      int value = 3 * seedKey;
      value += 111;
      byte[] data = keyBytes;
      int position = 3 * offsetKey;
      position += 4;
      int index = 0;
      int length = 2 * lengthKey;
      length += 7;
      byte[] result = new byte[length];
      int lastIndex = length - 1;
      int previous = 0;
      int delta = 0;
      boolean emit;
      // With no table, the first byte is position + lastIndex - 1, and the position advances once
      // before the first read.
      if (data == null) {
         previous = position;
         delta = lastIndex;
         emit = false;
      } else {
         emit = true;
      }
      while (true) {
         if (emit) {
            result[index] = (byte) value;
            if (index == lastIndex) {
               out[0] = new String(result, 0);
               return;
            }
            previous = value;
            index++;
            delta = data[position];
            emit = false;
            continue;
         }
         position++;
         value = previous + delta - 1;
         emit = true;
      }
   }

   /**
    * The unchecked cast to the erased type T performs no check, so the original throwable, checked
    * or not, leaves unwrapped. The RuntimeException return type lets callers write throw
    * sneakyThrow(x), so the compiler treats that path as ending.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * Maps each Terminal ordinal to the branch number used by toTerminalMap's switch: PRIMARY to 1,
    * SECONDARY to 2, TERTIARY to 3, and every other ordinal to 0. The table is built once, when
    * toTerminalMap first reads $EnumSwitchMapping$0.
    */
   public static final class WhenMappings {
      public static final int[] $EnumSwitchMapping$0;
      public static byte[] keyBytes;
      public static int keySeed;

      static {
         try {
            initKeys();
            // Sized from Terminal.values() so that any ordinal can index it; slots not set below
            // stay 0.
            int[] mapping = new int[Terminal.values().length];
            // Each constant is set in its own try, so a NoSuchFieldError for a constant missing
            // from the loaded enum leaves only that slot at 0.
            try {
               Terminal terminal = Terminal.PRIMARY;
               int ordinal;
               try {
                  byte zero = (byte) 0;
                  Object[] methodName = new Object[1];
                  decodeKeyString(zero, zero, zero, methodName);
                  ordinal = (Integer) Terminal.class.getMethod((String) methodName[0], null).invoke(terminal, null);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
               mapping[ordinal] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
               Terminal terminal = Terminal.SECONDARY;
               int ordinal;
               try {
                  byte zero = (byte) 0;
                  Object[] methodName = new Object[1];
                  decodeKeyString(zero, zero, zero, methodName);
                  ordinal = (Integer) Terminal.class.getMethod((String) methodName[0], null).invoke(terminal, null);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
               mapping[ordinal] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
               Terminal terminal = Terminal.TERTIARY;
               int ordinal;
               try {
                  byte zero = (byte) 0;
                  Object[] methodName = new Object[1];
                  decodeKeyString(zero, zero, zero, methodName);
                  ordinal = (Integer) Terminal.class.getMethod((String) methodName[0], null).invoke(terminal, null);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw cause;
                  }
                  throw e;
               }
               mapping[ordinal] = 3;
            } catch (NoSuchFieldError e) {
            }
            // Assigned last, so the final field is set only after all three slots are tried.
            $EnumSwitchMapping$0 = mapping;
         } catch (Throwable thrown) {
            // A non-Error throwable leaving a static initializer is wrapped by the JVM in
            // ExceptionInInitializerError, and later uses of the class then fail with
            // NoClassDefFoundError.
            throw sneakyThrow(thrown);
         }
      }

      /**
       * Sets this class's own table and seed, which shadow the outer fields of the same names,
       * before the mapping is built.
       */
      static void initKeys() {
         keyBytes = new byte[]{};
         keySeed = 15;
      }

      /**
       * Variant decoder: the first byte is 111 - 4 * seedKey, the length is 7 - 2 * lengthKey and
       * the start position is 3 - 3 * positionKey. Each later byte is the previous one minus the
       * table byte minus 1. The position advances after every write, so the second byte reads the
       * start plus 1. Example: keys 0, 1, 2 give 5 chars, first 103, reading positions 4 through
       * 7.
       */
      private static void decodeKeyString(int positionKey, int lengthKey, short seedKey, Object[] out) {
         int value = 111 - 4 * seedKey;
         byte[] data = keyBytes;
         int position = 3 - 3 * positionKey;
         int index = 0;
         int length = 7 - 2 * lengthKey;
         byte[] result = new byte[length];
         int lastIndex = length - 1;
         int previous = 0;
         int delta = 0;
         boolean emit;
         // With no table, the first byte becomes lastIndex - value - 1.
         if (data == null) {
            previous = lastIndex;
            delta = value;
            emit = false;
         } else {
            emit = true;
         }
         while (true) {
            if (emit) {
               result[index] = (byte) value;
               position++;
               if (index == lastIndex) {
                  out[0] = new String(result, 0);
                  return;
               }
               previous = value;
               index++;
               delta = data[position];
               emit = false;
               continue;
            }
            value = previous + -delta - 1;
            emit = true;
         }
      }

      /**
       * Rethrows unwrapped, like the outer class's helper, for the initializer above.
       */
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         throw (T) thrown;
      }
   }
}
