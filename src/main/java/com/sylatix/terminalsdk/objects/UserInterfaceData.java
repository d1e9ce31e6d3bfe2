package com.sylatix.terminalsdk.objects;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.internal.ReflectionBridge;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;

import java.util.Arrays;

/**
 * UserInterfaceData Object
 */
public final class UserInterfaceData implements Cloneable
{
	private UIRDMessageID messageIdentifier=UIRDMessageID.NA;
	private UIRDStatus status=UIRDStatus.NA;
	private ValueQualifier valueQualifier;
	private int holdTime ;
	private byte[] langPreference;
	private byte[] value;
	private short currencyCode ;

	private static byte[] decodeTable;
	public static final int Billing;
	public static byte[] keyTable;
	public static int keySeed;

	static {
		initTable();
		decodeTable = new byte[] {};
		Billing = 0x78;
	}

	/**
	 * UserInterfaceData Object
	 */
	public UserInterfaceData()
	{
		holdTime	=0x0D;
		currencyCode=0;
		valueQualifier=ValueQualifier.NONE;
		langPreference = new byte[8];
		value = new byte[6];
	}

	/**
	 * Sets the message identifier.
	 *
	 * @param messageIdentifier the new message identifier
	 */
	public final void setMessageIdentifier(UIRDMessageID messageIdentifier)
	{
		this.messageIdentifier = messageIdentifier;
	}

	/**
	 * Sets the status.
	 *
	 * @param status the new status
	 */
	public final void setStatus(UIRDStatus status)
	{
		this.status = status;
	}

	/**
	 * Sets the hold time.
	 *
	 * @param holdTime the new hold time
	 */
	public final void setHoldTime(int holdTime)
	{
		this.holdTime = holdTime;
	}

	/**
	 * Sets the value qualifier.
	 *
	 * @param valueQualifier the new value qualifier
	 */
	public final void setValueQualifier(ValueQualifier valueQualifier)
	{
		this.valueQualifier = valueQualifier;
	}

	/**
	 * Sets the value.
	 *
	 * @param aValue the new value
	 */
	public final void setValue(byte[] aValue)
	{
		if(aValue!=null && aValue.length<=value.length)
		{
			Arrays.fill(value, (byte) 0);
			System.arraycopy(aValue, 0, value, value.length-aValue.length, aValue.length);
		}
	}

	/**
	 * Sets the currency code.
	 *
	 * @param currencyCode the new currency code
	 */
	public final void setCurrencyCode(short currencyCode)
	{
		this.currencyCode = currencyCode;
	}

	/**
	 * Sets the language preference.
	 *
	 * @param langPreference the new language preference
	 */
	public final void setLangPreference(byte[] langPreference)
	{
		if(langPreference!=null && langPreference.length<=this.langPreference.length)
		{
			Arrays.fill(this.langPreference, (byte) 0);
			System.arraycopy(langPreference, 0, this.langPreference, this.langPreference.length-langPreference.length, langPreference.length);
		}
	}

	/**
	 * Gets the message identifier.
	 *
	 * @return the message identifier
	 */
	public final UIRDMessageID getMessageIdentifier() {
		return messageIdentifier;
	}

	/**
	 * Gets the status.
	 *
	 * @return the status
	 */
	public final UIRDStatus getStatus() {
		return status;
	}

	/**
	 * Gets the hold time.
	 *
	 * @return the hold time
	 */
	public final int getHoldTime() {
		return holdTime;
	}

	/**
	 * Gets the value qualifier.
	 *
	 * @return the value qualifier
	 */
	public final ValueQualifier getValueQualifier() {
		return valueQualifier;
	}

	/**
	 * Gets the value.
	 *
	 * @return the value
	 */
	public final String getValue() {
		try {
			try {
				Object[] args = {this.value};
				Object[] className;
				decodeString((byte) keyTable[25], (byte) 39, (byte) keyTable[18], className = new Object[1]);
				Class<?> helper = Class.forName((String) className[0]);
				Object[] methodName;
				decodeString((byte) keyTable[4], (byte) keyTable[25], (byte) (keySeed & 0x3b), methodName = new Object[1]);
				return (String) helper.getMethod((String) methodName[0], byte[].class).invoke(null, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Gets the currency code.
	 *
	 * @return the currency code
	 */
	public final short getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * Gets the language preference.
	 *
	 * @return the language preference
	 */
	public final byte[] getLangPreference() {
		return langPreference;
	}

	private byte[] toBytes()	
	{
		try {
			byte[] buffer = new byte[22];
			
			buffer[0]=(byte)messageIdentifier.getUIRDMessageID();
			buffer[1]=(byte)status.getUIRDStatus();
			
			long time = holdTime;
			Object converted;
			try {
				Object[] args = {time};
				Object[] className;
				decodeString((byte) keyTable[25], (byte) 39, (byte) keyTable[18], className = new Object[1]);
				Class<?> helper = Class.forName((String) className[0]);
				byte base = (byte) (keySeed & 4);
				byte count = (byte) keyTable[54];
				Object[] methodName;
				decodeString(base, count, (byte) (count << 2), methodName = new Object[1]);
				converted = helper.getMethod((String) methodName[0], long.class).invoke(null, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			byte[] encoded;
			try {
				Object[] args = new Object[3];
				args[2] = Tag.Format.n;
				args[1] = 3;
				args[0] = converted;
				Object[] className;
				decodeString((byte) keyTable[25], (byte) 39, (byte) keyTable[18], className = new Object[1]);
				Class<?> helper = Class.forName((String) className[0]);
				byte base = (byte) keyTable[5];
				byte count = (byte) base;
				Object[] methodName;
				decodeString(base, count, (byte) count, methodName = new Object[1]);
				encoded = (byte[]) helper.getMethod((String) methodName[0], byte[].class, int.class, Tag.Format.class).invoke(null, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			System.arraycopy(encoded, 0, buffer, 2, encoded.length);
			
			if(this.langPreference!=null)
				System.arraycopy(langPreference, 0, buffer, 5, langPreference.length);
			
			buffer[13]=(byte)valueQualifier.getValueQualifier();
			System.arraycopy(value, 0, buffer, 14, 6);
			buffer[20]=(byte)(currencyCode>>8);
			buffer[21]=(byte)currencyCode;
			
			return buffer;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	/**
	 * To tlv.
	 *
	 * @return the ber tlv
	 */
	public final BerTlv toTlv()
	{
		try {
			Object holder = ((Class<?>) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
			byte[] tagBytes;
			try {
				tagBytes = (byte[]) ((Class<?>) ReflectionBridge.resolve(37, 148, '\u82b6')).getMethod("", (Class<?>[]) null).invoke(holder, (Object[]) null);
			} catch (Throwable e) {
				Throwable inner;
				try {
					Class<?> throwableClass = Throwable.class;
					Object[] methodName;
					decodeLookupName(methodName = new Object[1]);
					inner = (Throwable) throwableClass.getMethod((String) methodName[0], (Class<?>[]) null).invoke(e, (Object[]) null);
				} catch (Throwable e2) {
					Throwable cause = e2.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e2;
				}
				if (inner != null) {
					throw inner;
				}
				throw e;
			}
			Tag tag = new Tag(tagBytes, Tag.Format.b, 8, 8, "");
			return new BerTlv(tag, new ByteArrayWrapper(toBytes()));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * The Enum UIRDMessageID.
	 */
	public enum UIRDMessageID {

		/**
		 * The approved.
		 */
		APPROVED(0x03, "Approved"),

		/**
		 * The not authorised.
		 */
		NOT_AUTHORISED(0x07, "Not Authorised"),

		/**
		 * The declined.
		 */
		DECLINED(0x07, "Declined"),

		/**
		 * The enter pin.
		 */
		ENTER_PIN(0x09, "Please enter your PIN"),

		/**
		 * The not accepted.
		 */
		NOT_ACCEPTED(0x0C, "Not accepted"),

		/**
		 * The processing error.
		 */
		PROCESSING_ERROR(0x0F, "Processing error"),

		/**
		 * The remove card.
		 */
		REMOVE_CARD(0x10, "Please Remove card"),

		/**
		 * The welcome.
		 */
		WELCOME(0x14, "Welcome"),

		/**
		 * The present card.
		 */
		PRESENT_CARD(0x15, "Present card"),

		/**
		 * The processing.
		 */
		PROCESSING(0x16, "Processing"),

		/**
		 * The card read ok removed card.
		 */
		CARD_READ_OK_REMOVED_CARD(0x17, "Card read OK Please remove card"),

		/**
		 * The please insert or swipe card.
		 */
		PLEASE_INSERT_OR_SWIPE_CARD(0x18, "Please insert or swipe card"),

		/**
		 * The present only one card.
		 */
		PRESENT_ONLY_ONE_CARD(0x19, "Please present one card only"),

		/**
		 * The approved please sign.
		 */
		APPROVED_PLEASE_SIGN(0x1A, "Approved Please sign"),

		/**
		 * The authorising.
		 */
		AUTHORISING(0x1B, "Authorising Please Wait"),

		/**
		 * The error other card.
		 */
		ERROR_OTHER_CARD(0x1C, "ERROR - OTHER CARD"),

		/**
		 * The please insert card.
		 */
		PLEASE_INSERT_CARD(0x1D, "Please insert card"),

		/**
		 * The clear display.
		 */
		CLEAR_DISPLAY(0x1E,"CLEAR DISPLAY"),

		/**
		 * See phone
		 */
		SEE_PHONE(0x20,"See Phone"),
		/**
		 * Try again
		 */
		TRY_AGAIN(0x21,"TRY AGAIN"),

		/**
		 * The na.
		 */
		NA(0xFF, ""),

		/**
		 * The ips specific start.
		 */
		IPS_SPECIFIC_START(0x40, "Specific Start"),

		/**
		 * The ips select app.
		 */
		IPS_SELECT_APP(0x40, "Select Application"),

		/**
		 * The ips selecting app.
		 */
		IPS_SELECTING_APP(0x41, "Selecting  Application"),

		/**
		 * The ips pin entry.
		 */
		IPS_PIN_ENTRY(0x42, "PIN Entry"),

		/**
		 * The ips pin bypass.
		 */
		IPS_PIN_BYPASS(0x43, "PIN Bypass"),

		/**
		 * The ips specific end.
		 */
		IPS_SPECIFIC_END(0x7F, "Specific End");

		/**
		 * Instantiates a new UIRD message id.
		 *
		 * @param code the code
		 * @param message the message
		 */
		private UIRDMessageID(int code, String message) {
			this.code = code;
			this.text = message;
		}

		/**
		 * Gets the UIRD message id.
		 *
		 * @return the UIRD message id
		 */
		public final int getUIRDMessageID() {
			return this.code;
		}

		/**
		 * Gets the UIRD message.
		 *
		 * @return the UIRD message
		 */
		public final String getUIRDMessage() {
			return this.text;

		}

		/** The code. */
		private int code;

		/** The text. */
		private String text;

	}

	/**
	 * The Enum UIRDStatus.
	 */
	public enum UIRDStatus {

		/**
		 * The not ready.
		 */
		NOT_READY(0x00, "NOT READY"),

		/**
		 * The idle.
		 */
		IDLE(0x01, "IDLE"),

		/**
		 * The ready to read.
		 */
		READY_TO_READ(0x02, "READY TO READ"),

		/**
		 * The processing.
		 */
		PROCESSING(0x03, "PROCESSING"),

		/**
		 * The card read successfully.
		 */
		CARD_READ_SUCCESSFULLY(0x04, "CARD READ SUCCESSFULLY"),

		/**
		 * The processing error.
		 */
		PROCESSING_ERROR(0x05, "PROCESSING ERROR"),

		/**
		 * The na.
		 */
		NA(0xFF, "");

		/**
		 * Instantiates a new UIRD status.
		 *
		 * @param code the code
		 * @param message the message
		 */
		private UIRDStatus(int code, String message) {
			this.code = code;
			this.text = message;
		}

		/**
		 * Gets the UIRD status.
		 *
		 * @return the UIRD status
		 */
		public final int getUIRDStatus() {
			return this.code;
		}

		/**
		 * Gets the value.
		 *
		 * @return the value
		 */
		public final String getValue() {
			return this.text;

		}

		/** The code. */
		private int code;

		/** The text. */
		private String text;
	}

	/**
	 * The Enum ValueQualifier.
	 */
	public enum ValueQualifier {

		/**
		 * The none.
		 */
		NONE(0x00),

		/**
		 * The amount.
		 */
		AMOUNT(0x10),

		/**
		 * The balance.
		 */
		BALANCE(0x20);

		/**
		 * Instantiates a new value qualifier.
		 *
		 * @param qualifier the qualifier
		 */
		private ValueQualifier(int qualifier) {
			this.qualifier = qualifier;
		}

		/**
		 * Gets the value qualifier.
		 *
		 * @return the value qualifier
		 */
		public final int getValueQualifier() {
			return this.qualifier;
		}

		/** The qualifier. */
		private int qualifier;
	}

	@Override
	public final String toString() {
		return super.toString();
	}

	/**
	 * Copy.
	 *
	 * @return the user interface data
	 * @throws CloneNotSupportedException the clone not supported exception
	 */
	final protected UserInterfaceData copy() throws CloneNotSupportedException
	{
		UserInterfaceData copy = (UserInterfaceData) super.clone();
		copy.langPreference = langPreference.clone();
		copy.value = value.clone();
		return copy;
	}

	@Override
	final protected Object clone() throws CloneNotSupportedException {
		return copy();
	}

	static void initTable() {
		keyTable = new byte[] {};
		keySeed = 223;
	}

	// Builds a string from the key table into out[0]
	private static void decodeString(short base, byte count, byte tableOffset, Object out[]) {
		int length = count;
		Object[] result = out;
		length += 7;
		int outIndex = 0;
		int tableIndex = 76 - tableOffset;
		byte[] table = keyTable;
		int current = 112 - base;
		byte[] chars = new byte[length];
		length--;
		int previous = 0;
		int step = 0;
		boolean emit;
		if (table == null) {
			previous = current;
			step = tableIndex;
			emit = false;
		} else {
			emit = true;
		}
		while (true) {
			if (emit) {
				chars[outIndex] = (byte) current;
				if (outIndex++ == length) {
					result[0] = new String(chars, 0);
					return;
				}
				previous = current;
				step = table[tableIndex];
				emit = false;
				continue;
			}
			tableIndex++;
			current = previous + step - 2;
			emit = true;
		}
	}

	// Builds an eight character name from the decode table into out[0]
	private static void decodeLookupName(Object out[]) {
		Object[] result = out;
		int current = 103;
		int tableIndex = 4;
		int outIndex = 0;
		byte[] table = decodeTable;
		byte[] chars = new byte[8];
		int previous = 0;
		byte step = 0;
		boolean emit;
		if (table == null) {
			previous = 7;
			step = 103;
			emit = false;
		} else {
			emit = true;
		}
		while (true) {
			if (emit) {
				chars[outIndex] = (byte) current;
				if (outIndex == 7) {
					result[0] = new String(chars, 0);
					return;
				}
				previous = current;
				outIndex++;
				step = table[tableIndex];
				emit = false;
				continue;
			}
			tableIndex++;
			current = previous - step - 9;
			emit = true;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
