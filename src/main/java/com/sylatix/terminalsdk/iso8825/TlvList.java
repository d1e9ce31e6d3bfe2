/*
 * Keeps a named, ordered list of BerTlv entries. Callers can change an entry's value by tag name,
 * merge or append an entry by tag number, remove an entry by a number each entry reports, write
 * all entries back to back as bytes, and copy the list. Every access to BerTlv and to the
 * value-conversion class goes through reflection. The class and method names are built at run time
 * by decodeString from the shared stringData and stringKey, which the static block sets up before
 * any method runs. Failures from those calls are passed on unchecked through rethrow.
 */
package com.sylatix.terminalsdk.iso8825;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TlvList implements Cloneable {
	private String name;
	private List<BerTlv> tlvs;
	/**
	 * Key bytes read by the character loop in toByteArray; set once in the static block.
	 */
	private static byte[] emptyBytes;
	public static final int maxValue;

	static {
		// Runs first, so stringData and stringKey hold their values before any name is decoded.
		// Their later declarations have no initializer, so these values are not overwritten.
		initStrings();
		emptyBytes = new byte[] {};
		maxValue = 254;
	}

	/**
	 * Keeps the caller's list itself, not a copy. Changes made through either reference are seen
	 * by both, and the list must accept add and remove.
	 */
	public TlvList(String name, ArrayList<BerTlv> tlvs) {
		this.name = name;
		this.tlvs = tlvs;
	}
	/**
	 * Returns the live backing list, not a copy.
	 */
	public final List<BerTlv> getListOfBerTlv() {
		return tlvs;
	}

	public final String getNameOfList() {
		return name;
	}

	/**
	 * Does nothing when id or value is null.
	 */
	public final void updateTlv(String id, String value) {
		try {
			if (id != null) {
				if (value != null) {
					Iterator<BerTlv> itTlv = this.tlvs.iterator();
					while (true) {
						if (itTlv.hasNext() != false) {
							BerTlv currentTlv = itTlv.next();
							Tag currentTag;
							try {
								Object[] className = new Object[1];
								// Resolves the entry class and a no-argument method whose result
								// is cast to Tag. The same pair of decodeString calls recurs in
								// addTLVtoList.
								decodeString((byte) 115, (byte) -stringData[6], (byte) stringData[4], className);
								Class<?> tlvClass = Class.forName((String) className[0]);
								Object[] methodName = new Object[1];
								decodeString((byte) (stringKey & 0x1ea), (byte) stringData[59], (byte) -stringData[150], methodName);
								currentTag = (Tag) tlvClass.getMethod((String) methodName[0]).invoke(currentTlv);
							} catch (Throwable e) {
								Throwable cause = e.getCause();
								if (cause != null) {
									throw cause;
								}
								throw e;
							}
							// The name match ignores case, and only the first matching entry is
							// changed.
							if (currentTag.getName().equalsIgnoreCase(id) != false) {
								byte[] newValue;
								try {
									Object[] arguments = { value };
									byte classSeed = (byte) -stringData[6];
									Object[] className = new Object[1];
									decodeString(classSeed, (byte) (classSeed + 5), (byte) stringData[4], className);
									Class<?> conversionClass = Class.forName((String) className[0]);
									Object[] methodName = new Object[1];
									decodeString((byte) 85, (byte) stringData[8], (byte) stringData[69], methodName);
									// A static method, resolved at run time, that takes the String
									// value and returns the bytes to store.
									newValue = (byte[]) conversionClass.getMethod((String) methodName[0], String.class)
											.invoke(null, arguments);
								} catch (Throwable e) {
									Throwable cause = e.getCause();
									if (cause != null) {
										throw cause;
									}
									throw e;
								}
								ByteArrayWrapper newValueWrapper = new ByteArrayWrapper(newValue);

								try {
									Object[] className = new Object[1];
									decodeString((byte) 115, (byte) -stringData[6], (byte) stringData[4], className);
									Class<?> tlvClass = Class.forName((String) className[0]);
									Object[] methodName = new Object[1];
									decodeString((byte) stringData[19], (byte) (stringData[59] - 1), (byte) stringData[19], methodName);
									// Stores the converted bytes on the matched entry through a
									// method that takes one ByteArrayWrapper. The break after it
									// leaves later entries with the same name untouched.
									tlvClass.getMethod((String) methodName[0], ByteArrayWrapper.class).invoke(currentTlv,
											new Object[] { newValueWrapper });
								} catch (Throwable e) {
									Throwable cause = e.getCause();
									if (cause != null) {
										throw cause;
									}
									throw e;
								}
								break;
							}
						} else {
							// Reached when no entry has the name, so nothing is added and
							// updateTlv only changes existing entries.
							break;
						}
					}
				}
			}
		} catch (Throwable thrown) {
			// Rethrows the original throwable, checked or not, without wrapping it.
			throw rethrow(thrown);
		}

	}

	/**
	 * A null argument is ignored.
	 */
	public final void addTLVtoList(BerTlv berTlv) {
		try {
			if (berTlv != null) {
				Iterator<BerTlv> itTLv = this.tlvs.iterator();
				while (true) {
					if (itTLv.hasNext() != false) {
						BerTlv currentTlv = itTLv.next();
						Tag currentTag;
						try {
							Object[] className = new Object[1];
							decodeString((byte) 115, (byte) -stringData[6], (byte) stringData[4], className);
							Class<?> tlvClass = Class.forName((String) className[0]);
							Object[] methodName = new Object[1];
							decodeString((byte) (stringKey & 0x1ea), (byte) stringData[59], (byte) -stringData[150], methodName);
							currentTag = (Tag) tlvClass.getMethod((String) methodName[0]).invoke(currentTlv);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						int currentNTag = currentTag.getNTag();
						Tag newTag;
						try {
							Object[] className = new Object[1];
							decodeString((byte) 115, (byte) -stringData[6], (byte) stringData[4], className);
							Class<?> tlvClass = Class.forName((String) className[0]);
							Object[] methodName = new Object[1];
							decodeString((byte) (stringKey & 0x1ea), (byte) stringData[59], (byte) -stringData[150], methodName);
							newTag = (Tag) tlvClass.getMethod((String) methodName[0]).invoke(berTlv);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						// Tag numbers decide a match, so an entry whose tag number is already
						// listed is merged into that entry instead of being added a second time.
						if (currentNTag == newTag.getNTag()) {
							Object tlvValue;
							try {
								Object[] className = new Object[1];
								decodeString((byte) 115, (byte) -stringData[6], (byte) stringData[4], className);
								Class<?> tlvClass = Class.forName((String) className[0]);
								byte methodSeed = (byte) (stringData[59] - 1);
								Object[] methodName = new Object[1];
								decodeString(methodSeed, (byte) methodSeed, (byte) -stringData[150], methodName);
								// Reads the incoming entry's value. When it is null, the method
								// returns and the list stays as it was.
								tlvValue = tlvClass.getMethod((String) methodName[0]).invoke(berTlv);
							} catch (Throwable e) {
								Throwable cause = e.getCause();
								if (cause != null) {
									throw cause;
								}
								throw e;
							}
							if (tlvValue == null)
								return;
							Object newTlvValue;
							try {
								Object[] className = new Object[1];
								decodeString((byte) 115, (byte) -stringData[6], (byte) stringData[4], className);
								Class<?> tlvClass = Class.forName((String) className[0]);
								byte methodSeed = (byte) (stringData[59] - 1);
								Object[] methodName = new Object[1];
								decodeString(methodSeed, (byte) methodSeed, (byte) -stringData[150], methodName);
								// Invokes the same method on the incoming entry again, and this
								// second result is the one stored.
								newTlvValue = tlvClass.getMethod((String) methodName[0]).invoke(berTlv);
							} catch (Throwable e) {
								Throwable cause = e.getCause();
								if (cause != null) {
									throw cause;
								}
								throw e;
							}
							try {
								Object[] className = new Object[1];
								decodeString((byte) 115, (byte) -stringData[6], (byte) stringData[4], className);
								Class<?> tlvClass = Class.forName((String) className[0]);
								Object[] methodName = new Object[1];
								decodeString((byte) stringData[19], (byte) (stringData[59] - 1), (byte) stringData[19], methodName);
								// Hands that value to the matched existing entry, which keeps its
								// position; the incoming object itself is not kept.
								tlvClass.getMethod((String) methodName[0], ByteArrayWrapper.class).invoke(currentTlv,
										new Object[] { newTlvValue });
							} catch (Throwable e) {
								Throwable cause = e.getCause();
								if (cause != null) {
									throw cause;
								}
								throw e;
							}
							break;
						}
					} else {
						// Reached only after every entry was checked without a match, so new tag
						// numbers go to the end in insertion order.
						this.tlvs.add(berTlv);
						break;
					}
				}
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}

	}

	/**
	 * A null argument, or no entry with a matching number, leaves the list unchanged.
	 */
	public final void removeTlvFromList(BerTlv berTlv) {
		try {
			if (berTlv != null) {
				Object matchingTlv = null;

				Iterator<BerTlv> listTlvs =  this.tlvs.iterator();
				while (true) {
					if (listTlvs.hasNext() != false) {
						BerTlv currentTlv = listTlvs.next();
						int currentNumber;
						try {
							Object[] className = new Object[1];
							decodeString((byte) 115, (byte) -stringData[6], (byte) stringData[4], className);
							Class<?> tlvClass = Class.forName((String) className[0]);
							Object[] methodName = new Object[1];
							decodeString((byte) stringData[4], (byte) stringData[37], (byte) -stringData[150], methodName);
							// The boxed result is unboxed to int; both entries are compared by
							// this number.
							currentNumber = (Integer) tlvClass.getMethod((String) methodName[0]).invoke(currentTlv);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						int targetNumber;
						try {
							Object[] className = new Object[1];
							decodeString((byte) 115, (byte) -stringData[6], (byte) stringData[4], className);
							Class<?> tlvClass = Class.forName((String) className[0]);
							Object[] methodName = new Object[1];
							decodeString((byte) stringData[4], (byte) stringData[37], (byte) -stringData[150], methodName);
							targetNumber = (Integer) tlvClass.getMethod((String) methodName[0]).invoke(berTlv);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						if (currentNumber == targetNumber) {
							// Only the first match is recorded. It is removed after the loop, and
							// List.remove(Object) drops the first element equal to it.
							matchingTlv = currentTlv;
							break;
						}
					} else {
						break;
					}
				}


				if (matchingTlv != null)
					this.tlvs.remove(matchingTlv);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Concatenates each entry's bytes in list order; an empty list gives an empty array.
	 */
	public final byte[] toByteArray() {
		try {
			BerTlv currentTlv = null;
			ByteArrayOutputStream bStream = new ByteArrayOutputStream();

			try {
				Iterator<BerTlv> tlvsIt = this.tlvs.iterator();
				while (tlvsIt.hasNext() != false) {
					currentTlv = tlvsIt.next();
					Object result;
					try {
						Object[] className = new Object[1];
						decodeString((byte) 115, (byte) -stringData[6], (byte) stringData[4], className);
						Class<?> tlvClass = Class.forName((String) className[0]);
						byte methodSeed = (byte) stringData[39];
						Object[] methodName = new Object[1];
						decodeString(methodSeed, (byte) (methodSeed >>> 2), (byte) stringData[1], methodName);
						// A no-argument method of each entry yields the object that is written to
						// the stream.
						result = tlvClass.getMethod((String) methodName[0]).invoke(currentTlv);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}

					try {
						// the five-character stream method name is decoded from emptyBytes
						byte[] key = emptyBytes;
						byte[] streamMethodName = new byte[5];
						int current = 119;
						int keyIndex = 4;
						// Builds five bytes: the first is 119, and each next one is the previous
						// plus key[keyIndex] minus 2. keyIndex runs from 4 to 7, and the loop
						// breaks after writing position 4.
						for (int position = 0; ; position++) {
							streamMethodName[position] = (byte) current;
							if (position == 4) {
								break;
							}
							current = current + key[keyIndex] - 2;
							keyIndex++;
						}
						// String(byte[], int) with hibyte 0 maps each byte to the char with the
						// same low eight bits.
						ByteArrayOutputStream.class.getMethod(new String(streamMethodName, 0), byte[].class)
								.invoke(bStream, new Object[] { result });
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
				}

			} catch (IOException e) {

			}
			// An IOException from the loop is swallowed above, so the bytes written before it are
			// returned.
			return bStream.toByteArray();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public final String toString() {
		// Delegates with indent level 0.
		return this.toIndentedString(0);
	}

	public final String toIndentedString(int indentLevel) {
		// Ignores indentLevel and returns Object's default class-name-and-hash text.
		return super.toString();
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final TlvList clone() {
		try {
			TlvList result = null;
			try {
				// TlvList implements Cloneable, so super.clone succeeds and copies name and the
				// tlvs reference. tlvs is then replaced so the copy does not share the original's
				// list.
				result = (TlvList) super.clone();
				result.tlvs = new ArrayList<BerTlv>(this.tlvs.size());

				for (Iterator<BerTlv> listTlvs = this.tlvs.iterator(); listTlvs.hasNext();) {
					BerTlv currentTlv = listTlvs.next();
					// Raw List, so the Object returned by reflection can be added without a cast.
					List rawTlvs = result.tlvs;

					Object newTlv;
					try {
						Object[] className = new Object[1];
						decodeString((byte) 115, (byte) -stringData[6], (byte) stringData[4], className);
						Class<?> tlvClass = Class.forName((String) className[0]);
						byte methodSeed = (byte) stringData[4];
						Object[] methodName = new Object[1];
						decodeString((byte) 81, methodSeed, (byte) methodSeed, methodName);
						// Each element of the copy is what a no-argument method returns for the
						// original entry, kept in the same order.
						newTlv = tlvClass.getMethod((String) methodName[0]).invoke(currentTlv);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					rawTlvs.add(newTlv);
				}

			} catch (CloneNotSupportedException e) {
			}

			// Null only if super.clone threw, because the catch above swallows that exception.
			return result;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Called from the static block, and sets the shared key and constant used by every
	 * decodeString call.
	 */
	static void initStrings() {
		stringData = new byte[] {};
		stringKey = 124;
	}

	public static byte[] stringData;
	public static int stringKey;

	// Decodes a hidden identifier from stringData and stores it in out[0].
	private static void decodeString(byte keyOffset, short length, short seed, Object[] out) {
		// Arguments arrive as bytes widened to short, so negative bytes stay negative.
		int current = seed;
		int lastIndex = length;
		int keyIndex = keyOffset;
		keyIndex += 4;
		current += 99;
		int position = 0;
		lastIndex += 5;
		byte[] key = stringData;
		// The output has length + 5 bytes, and lastIndex then marks the final slot.
		byte[] decoded = new byte[lastIndex];
		lastIndex--;
		int previous = 0;
		int delta = 0;
		boolean emit;
		if (key == null) {
			previous = keyIndex;
			delta = lastIndex;
			emit = false;
		} else {
			emit = true;
		}
		// The first byte is seed + 99, and each later byte is the previous one plus key[keyIndex]
		// minus 2. keyIndex starts at keyOffset + 4 and rises by one per byte, while emit
		// alternates between writing a byte and computing the next. For length 0, five bytes are
		// produced using key entries keyOffset + 4 through keyOffset + 7.
		while (true) {
			if (emit) {
				decoded[position] = (byte) current;
				if (position == lastIndex) {
					// String(byte[], int) with hibyte 0 maps each byte to the char with the same
					// low eight bits.
					out[0] = new String(decoded, 0);
					return;
				}
				previous = current;
				position++;
				delta = key[keyIndex];
				emit = false;
				continue;
			}
			keyIndex++;
			current = previous + delta - 2;
			emit = true;
		}
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Generic erasure removes the cast to T, so the throwable propagates unchanged and the
		// compiler does not require it to be declared. The RuntimeException return type lets
		// callers write throw rethrow(x).
		throw (T) thrown;
	}

}
