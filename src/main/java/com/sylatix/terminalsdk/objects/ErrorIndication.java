/*
 * Holds one error-indication record (three layered error codes, a two-byte status word and a
 * message id) and packs it into a six-byte value wrapped in a BER-TLV. The constructor sets every
 * part to its OK or NA default, the setters replace single parts, and toTLV calls toBytes to lay
 * them out in a fixed order. Each setter and toTLV first reach into a class found through
 * ReflectionBridge by way of invokeUnwrapped. invokeUnwrapped uses decodeName and sneakyThrow to
 * rethrow a failure's underlying cause without declaring checked exceptions.
 */
package com.sylatix.terminalsdk.objects;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.internal.ReflectionBridge;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;

import java.util.HashMap;

/**
 * Class wrapping Value for the Error Indication Tag
 *
 */
public final class ErrorIndication implements Cloneable{

	/**
	 * Layer 1 Error Codes
	 */
	public enum L1_Error_Code {
		/**
		 * Each constant's byte becomes offset 0 of the value that toBytes builds.
		 */
		OK((byte)0,"OK"),
		TIMEOUT_ERROR((byte)1,"TIME OUT ERROR"),
		TRANSMISSION_ERROR((byte)2,"TRANSMISSION ERROR"),
		PROTOCOL_ERROR((byte)3,"PROTOCOL ERROR");
		
		private byte code;
		private String message;
		
		L1_Error_Code(byte code, String message){
			this.code = code;
			this.message = message;
		}
		
		public byte getL1Error_Code(){
			return this.code;
		}
		
		public String getMessage(){
			return this.message;
		}
	}
	
	/**
	 * Layer 2 Error Codes
	 *
	 */
	public enum L2_Error_Code {
		/**
		 * Each constant's byte becomes offset 1 of the value that toBytes builds.
		 */
		OK((byte)0,"OK"),
		CARD_DATA_MISSING((byte)1,"CARD DATA MISSING"),
		CAM_FAILED((byte)2,"CAM FAILED"),
		STATUS_BYTES((byte)3,"STATUS BYTES"),
		PARSING_ERROR((byte)4,"PARSING ERROR"),
		MAX_LIMIT_EXCEEDED((byte)5,"MAX LIMIT EXCEEDED"),
		CARD_DATA_ERROR((byte)6,"CARD DATA ERROR"),
		MAGSTRIPE_NOT_SUPPORTED((byte)7,"MAGSTRIPE NOT SUPPORTED"),
		NO_PPSE((byte)8,"NO PPSE"),
		PPSE_FAULT((byte)9,"PPSE FAULT"),
		EMPTY_CANDIDATE_LIST((byte)10,"EMPTY CANDIDATE LIST"),
		IDS_READ_ERROR((byte)11,"IDS READ ERROR"),
		IDS_WRITE_ERROR((byte)12,"IDS WRITE ERROR"),
		IDS_DATA_ERROR((byte)13,"IDS DATA ERROR"),
		IDS_NO_MATCHING_AC((byte)14,"IDS NO MATCHING AC"),
		TERMINAL_DATA_ERROR((byte)15,"TERMINAL DATA ERROR");
		
		private byte code;
		private String message;
		
		L2_Error_Code(byte code, String message){
			this.code = code;
			this.message = message;
		}
		
		public byte getL2Error_Code(){
			return this.code;
		}
		
		public String getMessage(){
			return this.message;
		}
	}
	
	/**
	 * Layer 3 Error Codes
	 *
	 */
	public enum L3_Error_Code {
		/**
		 * Each constant's byte becomes offset 2 of the value that toBytes builds.
		 */
		OK((byte)0,"OK"),
		TIME_OUT((byte)1,"TIME OUT"),
		STOP((byte)2,"STOP"),
		AMOUNT_NOT_PRESENT((byte)3,"AMOUNT NOT PRESENT");
		
		private byte code;
		private String message;
		
		L3_Error_Code(byte code, String message){
			this.code = code;
			this.message = message;
		}
		
		public byte getL3Error_Code(){
			return this.code;
		}
		
		public String getMessage(){
			return this.message;
		}
	}
	
	/**
	 * List of possible MessageIds
	 *
	 */
	public enum MessageId {
		/**
		 * Each constant's byte becomes offset 5 of the value; NA, with 0xFF, is the default the
		 * constructor uses.
		 */
		NA((byte)0xFF, "N/A"),
		CARD_READ_OK((byte)0x17,"CARD READ OK"),
		TRY_AGAIN((byte)0x21, "TRY AGAIN"),
		APPROVED((byte)0x03,"APPROVED"),
		APPROVED_SIGN((byte)0x1A,"APPROVED - SIGN"),
		DECLINED((byte)0x07,"DECLINED"),
		ERROR_OTHER_CARD((byte)0x1C,"ERROR - OTHER CARD"),
		INSERT_CARD((byte)0x1D,"INSERT CARD"),
		SEE_PHONE((byte)0x20,"SEE PHONE"),
		AUTHORISING_WAIT((byte)0x1B,"AUTHORISING - PLEASE WAIT"),
		CLEAR_DISPLAY((byte)0x1E,"CLEAR DISPLAY"),
		NOT_ACCEPTED((byte)0xC,"NOT ACCEPTED");
		
		private byte code;
		private String message;
		
		MessageId(byte code, String message){
			this.code = code;
			this.message = message;
		}
		
		public byte getMessageId() {
			return this.code;
		}
		
		public String getMessage(){
			return this.message;
		}
		
	}
	
	/**
	 * Set by initEncodedData and read only by decodeName, which turns it into a method name.
	 */
	private static byte[] encodedName;
	public static int initValue;
	
	/**
	 * Maps a message byte to display text; several keys share their byte with a MessageId
	 * constant, for example 0x17 with CARD_READ_OK.
	 */
	public static final HashMap <Byte, String> errorMessages;
	static{
		// Runs first in the static block, so encodedName is set before any instance method can
		// call decodeName.
		initEncodedData();
		errorMessages = new HashMap<Byte, String>();
		errorMessages.put((byte)0x03, "Approved");
		errorMessages.put((byte)0x07, "Not Authorised");
		errorMessages.put((byte)0x09, "Please enter your PIN");
		errorMessages.put((byte)0x0F, "Processing error");
		errorMessages.put((byte)0x10, "Please Remove card");
		errorMessages.put((byte)0x14, "Welcome");
		errorMessages.put((byte)0x15, "Present card");
		errorMessages.put((byte)0x16, "Processing");
		errorMessages.put((byte)0x17, "Card read OK Please remove card");
		errorMessages.put((byte)0x18, "Please insert or swipe card");
		errorMessages.put((byte)0x19, "Please present one card only");
		errorMessages.put((byte)0x1A, "Approved Please sign");
		errorMessages.put((byte)0x1B, "Authorising Please Wait");
		errorMessages.put((byte)0x1C, "Insert, swipe or try another card");
		errorMessages.put((byte)0x1D, "Please insert card");
		errorMessages.put((byte)0x1E, "");
		errorMessages.put((byte)0x20, "See Phone for Instructions");
		errorMessages.put((byte)0x21, "Present card again");
	}
	
	private L1_Error_Code l1Error;
	private L2_Error_Code l2Error;
	private L3_Error_Code l3Error;
	private short statusWord;
	private MessageId messageId;
	
	private String indent = "\n    ";
	
	/**
	 * Create Empty Error Indication Object
	 */
	public ErrorIndication(){
		// With these defaults toBytes yields {0, 0, 0, 0, 0, 0xFF}.
		this.l1Error = L1_Error_Code.OK;
		this.l2Error = L2_Error_Code.OK;
		this.l3Error = L3_Error_Code.OK;
		this.statusWord = 0;
		this.messageId = MessageId.NA;
	}

	/** Sets the L1 Error 
	 * @param l1Error The L1 Error
	 */
	public void setL1Error(L1_Error_Code l1Error) {
		// The static method "a" of the resolved class runs before the assignment, so if it throws,
		// the field keeps its old value; the other four setters do the same.
		invokeUnwrapped((Class<?>) ReflectionBridge.resolveClass(38, 8595, '\ue0f7'), "a", null);
		this.l1Error = l1Error;
	}

	/** 
	 * Sets the L2 Error
	 * @param l2Error The L2 Error
	 */
	public void setL2Error(L2_Error_Code l2Error) {
		invokeUnwrapped((Class<?>) ReflectionBridge.resolveClass(38, 8595, '\ue0f7'), "a", null);
		this.l2Error = l2Error;
	}

	/**
	 * Sets the L3 Error
	 * @param l3Error The L3 Error
	 */
	public void setL3Error(L3_Error_Code l3Error) {
		invokeUnwrapped((Class<?>) ReflectionBridge.resolveClass(38, 8595, '\ue0f7'), "a", null);
		this.l3Error = l3Error;
	}

	/**
	 * Sets the Status Word
	 * @param statusWord The Status Word
	 */
	public void setStatusWord(short statusWord) {
		invokeUnwrapped((Class<?>) ReflectionBridge.resolveClass(38, 8595, '\ue0f7'), "a", null);
		this.statusWord = statusWord;
	}

	/**
	 * Sets the Message Id
	 * @param messageId The Message Id
	 */
	public void setMessageId(MessageId messageId) {
		invokeUnwrapped((Class<?>) ReflectionBridge.resolveClass(38, 8595, '\ue0f7'), "a", null);
		this.messageId = messageId;
	}

	/**
	 * Returns the L1 Error
	 * @return
	 */
	public L1_Error_Code getL1Error() {
		return l1Error;
	}
	
	/**
	 * Returns the L2 Error
	 * @return
	 */
	public L2_Error_Code getL2Error() {
		return l2Error;
	}

	/**
	 * Returns the L3 Error
	 * @return
	 */
	public L3_Error_Code getL3Error() {
		return l3Error;
	}

	/**
	 * Returns the Status Word
	 * @return
	 */
	public short getStatusWord() {
		return statusWord;
	}

	/**
	 * Returns the Message Id
	 * @return
	 */
	public MessageId getMessageId() {
		return messageId;
	}
	
	private byte[] toBytes() {
		byte[] value = new byte[6];
		// Every enum field must be non-null here, because each one is asked for its code byte.
		value[0] = l1Error.getL1Error_Code();
		value[1] = l2Error.getL2Error_Code();
		value[2] = l3Error.getL3Error_Code();
		// The status word goes out big-endian: 0x6A82 gives 0x6A at offset 3 and 0x82 at offset 4;
		// the sign extension from the shift is dropped by the byte cast.
		value[3] = (byte) (statusWord >> 8);
		value[4] = (byte)statusWord;
		value[5] = messageId.getMessageId();
		return value;
	}
	
	/**
	 * Returns this object as BerTlv Object
	 * @return
	 */
	public BerTlv toTLV(){
		try {
			// Reads the static field "cS" of the resolved class; passing null to get works only
			// because the field is static.
			Object tagEntry = ((Class<?>) ReflectionBridge.resolveClass(37, 148, '\u82b6')).getField("cS").get(null);
			// Calls method "b" on that field's value to get the raw tag bytes for the Tag.
			byte[] tagBytes = (byte[]) invokeUnwrapped((Class<?>) ReflectionBridge.resolveClass(37, 148, '\u82b6'), "b", tagEntry);
			Tag tag;
			// The value that follows is always the six bytes from toBytes.
			tag = new Tag(tagBytes, Tag.Format.b, 0, 6, "");
			return new BerTlv(tag, new ByteArrayWrapper(this.toBytes()));
		} catch (Throwable undeclared) {
			// Rethrows any failure unchanged, including checked ones, even though toTLV declares
			// none.
			throw sneakyThrow(undeclared);
		}
	}

	@Override
	public String toString() {
		// Gives Object's default class-name-and-hash text, not the field values.
		return super.toString();
	}

	protected final ErrorIndication cloneIndication() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy; every field holds an enum, a short or a String, so
		// the copy shares no mutable state.
		return (ErrorIndication) super.clone();
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		// Sends the overridden clone through the final cloneIndication, so subclasses cannot
		// change how copies are made.
		return cloneIndication();
	}
	
	/**
	 * Invokes a no-argument method by name and rethrows the underlying cause of any failure.
	 */
	private static Object invokeUnwrapped(Class<?> type, String methodName, Object target) {
		try {
			try {
				// A null target works only for static methods; toTLV passes an instance instead.
				return type.getMethod(methodName).invoke(target);
			} catch (Throwable failure) {
				Throwable cause;
				try {
					Object[] name = new Object[1];
					// The decoded name picks the no-argument Throwable method that is called on
					// the failure to get the exception to rethrow.
					decodeName(name);
					cause = (Throwable) Throwable.class.getMethod((String) name[0]).invoke(failure);
				} catch (Throwable lookupFailure) {
					// If that lookup itself fails, its own cause is preferred over the lookup
					// failure.
					Throwable lookupCause = lookupFailure.getCause();
					if (lookupCause != null) {
						throw lookupCause;
					}
					throw lookupFailure;
				}
				// When the failure has no cause, the original failure is rethrown instead.
				if (cause != null) {
					throw cause;
				}
				throw failure;
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}
	
	static void initEncodedData() {
		// Only decodeName reads the byte table.
		encodedName = new byte[]{79, 52, -81, 19, 7, 24, -40, 39, 29, 7, -5};
		initValue = 198;
	}
	
	/**
	 * Decodes the method name stored in encodedName into out[0].
	 */
	private static void decodeName(Object[] out) {
		Object[] result = out;
		int value = 0;
		// The first decoded byte is this starting value, emitted before any table entry is read.
		value += 103;
		int index = 0;
		int position = 3;
		byte[] source = encodedName;
		byte[] decoded = new byte[8];
		int base = 0;
		byte delta = 0;
		int emit;
		if (source == null) {
			base = 103;
			delta = 8;
			emit = 0;
		} else {
			emit = 1;
		}
		// Alternates between emitting the current byte and computing the next one, reading table
		// entries from index 4 onward, seven entries in all.
		while (true) {
			if (emit != 0) {
				position++;
				decoded[index++] = (byte) value;
				if (index == 8) {
					// Stops after eight bytes; the hibyte 0 constructor turns each byte into a
					// char with a zero high byte.
					result[0] = new String(decoded, 0);
					return;
				}
				base = value;
				delta = source[position];
				emit = 0;
				continue;
			}
			// Each next byte is the previous byte plus the next table entry minus 9.
			value = base + delta - 9;
			emit = 1;
		}
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to the type parameter lets checked throwables pass; the
		// RuntimeException return type lets callers write throw sneakyThrow(x), although the
		// method never returns.
		throw (T) thrown;
	}
	
}
