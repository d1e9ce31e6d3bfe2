/*
 * Holds the TLV data objects of one record in a map keyed by an integer tag number, and derives a
 * timestamp, a concatenated byte encoding and a wrapping TLV from them. setDataObject fills the
 * map, and the getters look single entries up by a tag number obtained reflectively from an enum
 * constant. getDateTime takes the value bytes of two entries and passes them to a reflectively
 * resolved static method that returns a Date, which compareTo also uses for ordering. toByteArray
 * writes every stored TLV's encoding into one buffer, and toTlv wraps that buffer under a record
 * tag. Reflective class and method names are built at runtime by decodeName and decodeBuildName
 * from static tables that the static initializer fills first.
 */
package com.sylatix.terminalsdk.objects;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.internal.ReflectionBridge;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.AbstractMap;
import java.util.Date;
import java.util.HashMap;

/**
 * Class represents Data from one Record that was previously retrieved from Card but has since been
 * Torn.
 */
public final class TornRecord implements Cloneable, Comparable<TornRecord> {

  /* Enum constants resolved reflectively when the class is initialized. */
  public static final Enum[] tagEnums;

  /* Class Holds individual data Object TLV contained in record. */
  private HashMap<Integer, BerTlv> dataObjects = new HashMap<>();

  /* Table used by decodeBuildName. */
  private static byte[] buildKey;
  /**
   * Set together with buildKey by initBuildKey.
   */
  public static int dashboardKey;
  /* Table used by decodeName. */
  public static byte[] keyBytes;
  /**
   * Set together with keyBytes by initKeyBytes.
   */
  public static int keyOffset;

  static {
    // Both tables must be filled before anything else here, because every name that decodeName or
    // decodeBuildName builds reads them. Any failure in this block goes through rethrow unchanged,
    // so class initialization fails and later uses of TornRecord fail as well.
    try {
      initKeyBytes();
      initBuildKey();
      // Each slot holds one constant of a reflectively resolved enum class.
      final Object[] constants = (Enum[]) Array.newInstance((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6'), 30);
      // Each slot reads a public static field of the resolved class with get(null), which needs no
      // instance; the thirty reads fill the array in index order.
      constants[0] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[1] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[2] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[3] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[4] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[5] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[6] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[7] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[8] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[9] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[10] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[11] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[12] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[13] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[14] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[15] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[16] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[17] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[18] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[19] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[20] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[21] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[22] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[23] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[24] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[25] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[26] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[27] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[28] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      constants[29] = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      // The array's runtime type comes from Array.newInstance with the resolved class as its
      // component type, so viewing it as Enum[] holds. tagEnums is public, and since only the
      // reference is final, any caller can reassign its slots.
      tagEnums = (Enum[]) constants;
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Public method for adding individual tag data contained in record
   *
   * @param berTagData Input of BerTlv
   */
  public final void setDataObject(final BerTlv berTagData) {
    // A null argument is ignored and leaves the map unchanged. Otherwise two no-argument methods
    // are called reflectively on the TLV: the first yields the Integer key and the second the
    // value stored. A later TLV with the same key replaces the earlier one.
    try {
      if (berTagData != null) {
        // Same map object as dataObjects, so the put below changes this record directly.
        final AbstractMap map = dataObjects;
        int tagNumber;
        try {
          final Object[] className = new Object[1];
          // The class name and method name are rebuilt from keyBytes on every call; nothing is
          // cached, so each insert repeats the decoding and the Class.forName lookup.
          decodeName((byte) 29, (byte) -keyBytes[18], (byte) keyBytes[31], className);
          final Class tlvClass = Class.forName((String) className[0]);
          final byte nameOffset = (byte) (keyBytes[31] - 1);
          final Object[] methodName = new Object[1];
          decodeName(nameOffset, (byte) -nameOffset, (byte) keyBytes[56], methodName);
          tagNumber = ((Integer) tlvClass.getMethod((String) methodName[0], new Class[0]).invoke(berTagData, new Object[0])).intValue();
        } catch (final Throwable e) {
          // Method.invoke wraps anything the called method throws in an InvocationTargetException,
          // so its cause is thrown to surface the original error. Failures with no cause, such as
          // a missing method, are thrown as they are.
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        Object value;
        try {
          final Object[] className = new Object[1];
          decodeName((byte) 29, (byte) -keyBytes[18], (byte) keyBytes[31], className);
          final Class tlvClass = Class.forName((String) className[0]);
          final byte nameCount = (byte) keyBytes[31];
          final Object[] methodName = new Object[1];
          decodeName((byte) 25, nameCount, (byte) nameCount, methodName);
          value = tlvClass.getMethod((String) methodName[0], new Class[0]).invoke(berTagData, new Object[0]);
        } catch (final Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        // Autoboxing turns tagNumber into the Integer key that every getter's lookup uses.
        map.put(tagNumber, value);
      }
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Public method for getting individual tag data contained in record
   *
   * @return returns map of tagnumber to Tag data
   */
  public final HashMap<Integer, BerTlv> getDataObjects() {
    // Returns the live map rather than a copy, so callers that add or remove entries change this
    // record and what toByteArray and the getters see.
    return dataObjects;
  }

  /**
   * Reads one enum constant from the resolved class, calls a no-argument method on it to get an
   * Integer tag number and looks that number up in the map. Returns null when setDataObject never
   * stored that tag.
   */
  public final BerTlv getApplicationPAN() {
    try {
      final Object tagEnum = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      int tagNumber;
      try {
        tagNumber = ((Integer) ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getMethod("", new Class[0]).invoke(tagEnum, new Object[0])).intValue();
      } catch (final Throwable e) {
        // Rethrow the underlying cause of the failed reflective call, if any.
        Throwable cause;
        // On failure, a method name is built by decodeBuildName from buildKey[12] and called on
        // the caught Throwable. The Throwable it returns is thrown if non-null; otherwise the
        // caught one is.
        try {
          final byte offset = (byte) buildKey[12];
          final Object[] methodName = new Object[1];
          decodeBuildName(offset, (byte) (offset + 1), (byte) buildKey[12], methodName);
          cause = (Throwable) Throwable.class.getMethod((String) methodName[0], new Class[0]).invoke(e, new Object[0]);
        } catch (final Throwable inner) {
          Throwable innerCause = inner.getCause();
          if (innerCause != null) {
            throw innerCause;
          }
          throw inner;
        }
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      return dataObjects.get(tagNumber);
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Follows the same steps as getApplicationPAN: enum constant, reflective tag number, map lookup,
   * with null when the tag is absent.
   */
  public final BerTlv getApplicationPSN() {
    try {
      final Object tagEnum = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      int tagNumber;
      try {
        tagNumber = ((Integer) ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getMethod("", new Class[0]).invoke(tagEnum, new Object[0])).intValue();
      } catch (final Throwable e) {
        Throwable cause;
        try {
          final byte offset = (byte) buildKey[12];
          final Object[] methodName = new Object[1];
          decodeBuildName(offset, (byte) (offset + 1), (byte) buildKey[12], methodName);
          cause = (Throwable) Throwable.class.getMethod((String) methodName[0], new Class[0]).invoke(e, new Object[0]);
        } catch (final Throwable inner) {
          Throwable innerCause = inner.getCause();
          if (innerCause != null) {
            throw innerCause;
          }
          throw inner;
        }
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      return dataObjects.get(tagNumber);
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same reflective tag lookup and error unwrapping as the getters above; returns the stored TLV
   * or null.
   */
  public final BerTlv getDRDOLRelatedData() {
    try {
      final Object tagEnum = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      int tagNumber;
      try {
        tagNumber = ((Integer) ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getMethod("", new Class[0]).invoke(tagEnum, new Object[0])).intValue();
      } catch (final Throwable e) {
        Throwable cause;
        try {
          final byte offset = (byte) buildKey[12];
          final Object[] methodName = new Object[1];
          decodeBuildName(offset, (byte) (offset + 1), (byte) buildKey[12], methodName);
          cause = (Throwable) Throwable.class.getMethod((String) methodName[0], new Class[0]).invoke(e, new Object[0]);
        } catch (final Throwable inner) {
          Throwable innerCause = inner.getCause();
          if (innerCause != null) {
            throw innerCause;
          }
          throw inner;
        }
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      return dataObjects.get(tagNumber);
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Another instance of the shared lookup pattern; a tag that was never added gives null, not an
   * exception.
   */
  public final BerTlv getDSSummary1() {
    try {
      final Object tagEnum = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      int tagNumber;
      try {
        tagNumber = ((Integer) ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getMethod("", new Class[0]).invoke(tagEnum, new Object[0])).intValue();
      } catch (final Throwable e) {
        Throwable cause;
        try {
          final byte offset = (byte) buildKey[12];
          final Object[] methodName = new Object[1];
          decodeBuildName(offset, (byte) (offset + 1), (byte) buildKey[12], methodName);
          cause = (Throwable) Throwable.class.getMethod((String) methodName[0], new Class[0]).invoke(e, new Object[0]);
        } catch (final Throwable inner) {
          Throwable innerCause = inner.getCause();
          if (innerCause != null) {
            throw innerCause;
          }
          throw inner;
        }
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      return dataObjects.get(tagNumber);
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same lookup pattern; only reflective failures throw, while a missing map entry simply returns
   * null.
   */
  public final BerTlv getIDSStatus() {
    try {
      final Object tagEnum = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      int tagNumber;
      try {
        tagNumber = ((Integer) ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getMethod("", new Class[0]).invoke(tagEnum, new Object[0])).intValue();
      } catch (final Throwable e) {
        Throwable cause;
        try {
          final byte offset = (byte) buildKey[12];
          final Object[] methodName = new Object[1];
          decodeBuildName(offset, (byte) (offset + 1), (byte) buildKey[12], methodName);
          cause = (Throwable) Throwable.class.getMethod((String) methodName[0], new Class[0]).invoke(e, new Object[0]);
        } catch (final Throwable inner) {
          Throwable innerCause = inner.getCause();
          if (innerCause != null) {
            throw innerCause;
          }
          throw inner;
        }
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      return dataObjects.get(tagNumber);
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Supplies the entry that getDateTime passes first to the date conversion; like the public
   * getters, it returns null when the tag is missing.
   */
  private BerTlv getFirstDateTlv() {
    try {
      final Object tagEnum = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      int tagNumber;
      try {
        tagNumber = ((Integer) ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getMethod("", new Class[0]).invoke(tagEnum, new Object[0])).intValue();
      } catch (final Throwable e) {
        Throwable cause;
        try {
          final byte offset = (byte) buildKey[12];
          final Object[] methodName = new Object[1];
          decodeBuildName(offset, (byte) (offset + 1), (byte) buildKey[12], methodName);
          cause = (Throwable) Throwable.class.getMethod((String) methodName[0], new Class[0]).invoke(e, new Object[0]);
        } catch (final Throwable inner) {
          Throwable innerCause = inner.getCause();
          if (innerCause != null) {
            throw innerCause;
          }
          throw inner;
        }
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      return dataObjects.get(tagNumber);
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Supplies the second entry for getDateTime. A null here, as with the first entry, means neither
   * byte array is extracted.
   */
  private BerTlv getSecondDateTlv() {
    try {
      final Object tagEnum = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      int tagNumber;
      try {
        tagNumber = ((Integer) ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getMethod("", new Class[0]).invoke(tagEnum, new Object[0])).intValue();
      } catch (final Throwable e) {
        Throwable cause;
        try {
          final byte offset = (byte) buildKey[12];
          final Object[] methodName = new Object[1];
          decodeBuildName(offset, (byte) (offset + 1), (byte) buildKey[12], methodName);
          cause = (Throwable) Throwable.class.getMethod((String) methodName[0], new Class[0]).invoke(e, new Object[0]);
        } catch (final Throwable inner) {
          Throwable innerCause = inner.getCause();
          if (innerCause != null) {
            throw innerCause;
          }
          throw inner;
        }
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      return dataObjects.get(tagNumber);
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Interpret the Date and Time data from BerTlvs to give an integrated DateTime representation.
   *
   * @return Timestamp that indicates when the Torn Transaction occured
   */
  public final Date getDateTime() {
    // Both entries must be present for either byte array to be read. If one is missing, both
    // arrays stay null and nulls go to the conversion method, whose handling of them decides the
    // result.
    try {
      byte[] timeData = null;
      byte[] dateData = null;
      final BerTlv timeTag = getFirstDateTlv();
      final BerTlv dateTag = getSecondDateTlv();
      if (timeTag != null && dateTag != null) {
        ByteArrayWrapper timeWrapper;
        try {
          final Object[] className = new Object[1];
          decodeName((byte) 29, (byte) -keyBytes[18], (byte) keyBytes[31], className);
          final Class tlvClass = Class.forName((String) className[0]);
          final Object[] methodName = new Object[1];
          decodeName((byte) -keyBytes[4], (byte) keyBytes[7], (byte) keyBytes[56], methodName);
          // The reflective call returns a ByteArrayWrapper, whose getBytes gives the TLV's value
          // bytes; the same built method name serves both entries.
          timeWrapper = (ByteArrayWrapper) tlvClass.getMethod((String) methodName[0], new Class[0]).invoke(timeTag, new Object[0]);
        } catch (final Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        timeData = timeWrapper.getBytes();
        ByteArrayWrapper dateWrapper;
        try {
          final Object[] className = new Object[1];
          decodeName((byte) 29, (byte) -keyBytes[18], (byte) keyBytes[31], className);
          final Class tlvClass = Class.forName((String) className[0]);
          final Object[] methodName = new Object[1];
          decodeName((byte) -keyBytes[4], (byte) keyBytes[7], (byte) keyBytes[56], methodName);
          dateWrapper = (ByteArrayWrapper) tlvClass.getMethod((String) methodName[0], new Class[0]).invoke(dateTag, new Object[0]);
        } catch (final Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        dateData = dateWrapper.getBytes();
      }

      try {
        // A static method taking two byte arrays is called with a null receiver, with the first
        // entry's bytes first and the second's next; its Date is returned as is.
        return (Date)
                ((Class) ReflectionBridge.invokeIntIntChar(38, 8479, '\u48c2'))
                        .getMethod("", new Class[] {byte[].class, byte[].class})
                        .invoke(null, new Object[] {timeData, dateData});
      } catch (final Throwable e) {
        // Same cause extraction as the getters: the Throwable obtained through the decodeBuildName
        // method wins over the caught one when it is non-null.
        Throwable cause;
        try {
          final byte offset = (byte) buildKey[12];
          final Object[] methodName = new Object[1];
          decodeBuildName(offset, (byte) (offset + 1), (byte) buildKey[12], methodName);
          cause = (Throwable) Throwable.class.getMethod((String) methodName[0], new Class[0]).invoke(e, new Object[0]);
        } catch (final Throwable inner) {
          Throwable innerCause = inner.getCause();
          if (innerCause != null) {
            throw innerCause;
          }
          throw inner;
        }
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /** Utility function to extract the record from Torn Transaction and return it as byte[]. */
  public final byte[] toByteArray() {
    // Concatenates the encoding of every stored TLV in HashMap iteration order, which in general
    // follows neither insertion order nor ascending tag number, so callers should not rely on
    // entry order. An empty map gives an empty array.
    try {
      final ByteArrayOutputStream data = new ByteArrayOutputStream();
      for (final BerTlv tlv : dataObjects.values()) {
        // An IOException from either step for one TLV is caught just outside this block, ending
        // work on that TLV only; the loop then moves on to the next one.
        try {
          Object encoded;
          try {
            final Object[] className = new Object[1];
            decodeName((byte) 29, (byte) -keyBytes[18], (byte) keyBytes[31], className);
            final Class tlvClass = Class.forName((String) className[0]);
            final Object[] methodName = new Object[1];
            decodeName((byte) keyBytes[39], (byte) keyBytes[7], (byte) keyBytes[68], methodName);
            // Each TLV is asked reflectively for its encoded form, which is then passed as the
            // single byte[] argument below.
            encoded = tlvClass.getMethod((String) methodName[0], new Class[0]).invoke(tlv, new Object[0]);
          } catch (final Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          try {
            final Object[] arguments = {encoded};
            final byte offset = (byte) (buildKey[12] + 1);
            final byte count = (byte) buildKey[12];
            final Object[] methodName = new Object[1];
            decodeBuildName(offset, count, (byte) (count + 1), methodName);
            // Invokes a ByteArrayOutputStream method that takes one byte[] on the shared buffer.
            // Its name is built by decodeBuildName from buildKey[12] and values one above it.
            ByteArrayOutputStream.class.getMethod((String) methodName[0], byte[].class).invoke(data, arguments);
          } catch (final Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
        } catch (final IOException e) {
        }
      }
      // ByteArrayOutputStream.toByteArray returns a copy of the buffer's content, so the result is
      // independent of the stream.
      return data.toByteArray();
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Wraps the whole record as one TLV. The tag bytes come reflectively from an enum constant, and
   * the value is the concatenation from toByteArray, so it shares that method's entry order.
   */
  public final BerTlv toTlv() {
    try {
      final Object tagEnum = ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getField("").get(null);
      byte[] tagBytes;
      try {
        tagBytes = (byte[]) ((Class) ReflectionBridge.invokeIntIntChar(37, 148, '\u82b6')).getMethod("", new Class[0]).invoke(tagEnum, new Object[0]);
      } catch (final Throwable e) {
        Throwable cause;
        try {
          final byte offset = (byte) buildKey[12];
          final Object[] methodName = new Object[1];
          decodeBuildName(offset, (byte) (offset + 1), (byte) buildKey[12], methodName);
          cause = (Throwable) Throwable.class.getMethod((String) methodName[0], new Class[0]).invoke(e, new Object[0]);
        } catch (final Throwable inner) {
          Throwable innerCause = inner.getCause();
          if (innerCause != null) {
            throw innerCause;
          }
          throw inner;
        }
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      // A fresh Tag is built from those bytes on every call, with format b and the fixed arguments
      // shown.
      final Tag recordTag = new Tag(tagBytes, Tag.Format.b, 0, 255, "");
      return new BerTlv(recordTag, new ByteArrayWrapper(toByteArray()));
    } catch (final Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public final String toString() {
    // Defers to Object.toString, which gives the class name and identity hash code rather than any
    // record content.
    return super.toString();
  }

  /**
   * Copies the record; the copy gets its own map holding the same data objects.
   */
  @Override
  public final TornRecord clone() {
    TornRecord rec;
    try {
      rec = (TornRecord) super.clone();
    } catch (final CloneNotSupportedException e) {
      // Object.clone throws this only for classes that aren't Cloneable, and this class implements
      // Cloneable, so this return is never reached.
      return this;
    }
    // The unchecked cast is needed because HashMap.clone is declared to return Object; only the
    // map's table is copied, not the BerTlv values.
    rec.dataObjects = (HashMap<Integer, BerTlv>) dataObjects.clone();
    return rec;
  }

  @Override
  public final int compareTo(final TornRecord toCompare) {
    // Compares by getDateTime, so each call repeats the reflective extraction for both records.
    // This ordering is unrelated to equals, which TornRecord does not override and which therefore
    // stays identity-based.
    return getDateTime().compareTo(toCompare.getDateTime());
  }

  /**
   * Fills buildKey, the table decodeBuildName reads, and sets dashboardKey; the static initializer
   * calls this before any name is built.
   */
  static void initBuildKey() {
    buildKey = new byte[]{};
    dashboardKey = 80;
  }

    /**
     * Fills keyBytes for decodeName and sets keyOffset; like initBuildKey, it runs during static
     * initialization, before any decodeName call.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyOffset = 158;
    }

    /**
     * Builds a string of 2*count+5 characters. The first byte is shift+99, and each following byte
     * is the previous one plus keyBytes at the next position plus 3, cut to a byte. Reads start at
     * offset+5; for example, count 1 gives a 7-byte buffer and reads keyBytes[offset+5] through
     * keyBytes[offset+10].
     */
    private static void decodeName(short offset, int count, int shift, Object[] result) {
        int pos = offset;
        Object[] out = result;
        int size = 2 * count;
        size += 5;
        pos += 4;
        shift += 99;
        int index = 0;
        byte[] bytes = keyBytes;
        byte[] buffer = new byte[size];
        size--;
        int acc = 0;
        int step = 0;
        int flag;
        if (bytes == null) {
            acc = pos;
            step = size;
            flag = 0;
        } else {
            flag = 1;
        }
        // The flag alternates between writing a byte and computing the next one, so acc holds the
        // byte last written and step holds the table byte just read.
        while (true) {
            if (flag != 0) {
                buffer[index] = (byte) shift;
                pos++;
                if (index == size) {
                    // String(byte[], int) with hibyte 0 maps each byte to the char with the same
                    // low eight bits, so a byte of -62 becomes char 194.
                    out[0] = new String(buffer, 0);
                    return;
                }
                index++;
                acc = shift;
                step = bytes[pos];
                flag = 0;
                continue;
            }
            shift = acc + step + 3;
            flag = 1;
        }
    }

    /**
     * Builds a string of 3*count+5 characters. The first byte is (shift<<4)+103, and each later
     * one is the previous byte minus the table byte minus 9. With count 1 and shift 2, the buffer
     * holds 8 bytes, the first being 135 (stored as -121), and buildKey[offset*7+4] through
     * buildKey[offset*7+10] are read.
     */
    private static void decodeBuildName(short offset, int count, short shift, Object[] result) {
        Object[] out = result;
        int pos = offset * 7;
        pos += 4;
        int size = 3 * count;
        size += 5;
        int index = 0;
        int value = shift << 4;
        value += 103;
        byte[] bytes = buildKey;
        byte[] buffer = new byte[size];
        size--;
        int acc = 0;
        int step = 0;
        int flag;
        if (bytes == null) {
            acc = pos;
            step = size;
            flag = 0;
        } else {
            flag = 1;
        }
        while (true) {
            if (flag != 0) {
                buffer[index] = (byte) value;
                if (index == size) {
                    // Uses the same hibyte-0 String constructor as decodeName, so each byte maps
                    // to the char with its low eight bits.
                    out[0] = new String(buffer, 0);
                    return;
                }
                acc = value;
                index++;
                step = bytes[pos];
                flag = 0;
                continue;
            }
            // Advancing here, after the read above, is why the first table byte read sits at
            // offset*7+4 rather than one past it.
            pos++;
            value = acc + -step - 9;
            flag = 1;
        }
    }

    /* Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Java erases T, so this cast is unchecked and the throw passes checked exceptions through
        // without a throws clause. The RuntimeException return type exists only so callers can
        // write throw rethrow(...) and end the branch.
        throw (T) thrown;
    }
}
