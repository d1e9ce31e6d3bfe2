package com.sylatix.terminalsdk.objects;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.internal.ReflectionBridge;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.iso8825.TlvList;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;
import com.sylatix.terminalsdk.utility.TLVUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Container class for the outcome data.
 * <p>
 * It holds a field for each part of the outcome:<br>
 * <ul>
 * <li>{@link OutcomeParameterSet}</li>
 * <li>{@link DiscretionaryData}</li>
 * <li>the DataRecord as a {@link BerTlv}</li>
 * <li>the {@link UserInterfaceData}</li>
 * <li>additional information as a {@link TlvList}</li>
 * </ul>
 * It also implements methods needed to fetch the data.
 * </p>
 */

public final class ReaderOutcome
{
    private OutcomeParameterSet outcomeParameterSet = new OutcomeParameterSet();
    private BerTlv dataRecord;
    private DiscretionaryData discretionaryData;
    private UserInterfaceData userInterfaceData;
    private TlvList additionalInformation = new TlvList("", new ArrayList<>());
    private static byte[] encodedStrings;
    public static final int Build;
    public static byte[] encodedData;
    public static int encodedLength;

    static
    {
        init();
        encodedStrings = new byte[]{};
        Build = 14;
    }

    /**
     * Setter for {@link OutcomeParameterSet}; a {@code null} value is ignored.
     *
     * @param outcomeParameterSet is an instance of {@link OutcomeParameterSet}
     */
    public final void setOutcomeParameterSet(final OutcomeParameterSet outcomeParameterSet)
    {
        if (outcomeParameterSet != null)
        {
            this.outcomeParameterSet = outcomeParameterSet;
        }
    }

    /**
     * Setter for {@link BerTlv} containing the DataRecord; a {@code null} value is ignored.
     *
     * @param dataRecord is the {@link BerTlv} representation of the DataRecord data.
     */
    public final void setDataRecord(final BerTlv dataRecord)
    {
        if (dataRecord != null)
        {
            this.dataRecord = dataRecord;
        }
    }

    /**
     * Setter for {@link DiscretionaryData} instance; a {@code null} value is ignored.
     *
     * @param discretionaryData is an instance of {@link DiscretionaryData}
     */
    public final void setDiscretionaryData(final DiscretionaryData discretionaryData)
    {
        if (discretionaryData != null)
        {
            this.discretionaryData = discretionaryData;
        }
    }

    /**
     * Setter for {@link UserInterfaceData} instance; a {@code null} value is ignored.
     *
     * @param userInterfaceData is an instance of {@link UserInterfaceData}
     */
    public final void setUIRD(final UserInterfaceData userInterfaceData)
    {
        if (userInterfaceData != null)
        {
            this.userInterfaceData = userInterfaceData;
        }
    }

    /**
     * Adds a {@link BerTlv} entry to the additional information {@link TlvList}.
     *
     * @param currentTlv is the {@link BerTlv} to add
     */
    public final void addAdditionalData(final BerTlv currentTlv)
    {
        this.additionalInformation.addTLVtoList(currentTlv);
    }

    /**
     * Getter for {@link OutcomeParameterSet} instance.
     *
     * @return is an instance of {@link OutcomeParameterSet}
     */
    public final OutcomeParameterSet getOutcomeParameterSet()
    {
        return outcomeParameterSet;
    }

    /**
     * Getter for the DataRecord parsed as a {@link List} of {@link BerTlv} entries.
     *
     * @return an {@link ArrayList} containing the {@link BerTlv} entries composing the DataRecord,
     * or an empty list if no DataRecord is present
     */

    public final ArrayList<BerTlv> getDataRecordContents()
    {
        try
        {
            if (this.outcomeParameterSet.isDataRecordPresent())
            {
                ByteArrayWrapper wrapper;
                try
                {
                    byte classKey = (byte) encodedData[56];
                    Object[] className;
                    decoder(classKey, (byte) classKey, (byte) encodedData[8], className = new Object[1]);
                    Class<?> recordClass = Class.forName((String) className[0]);
                    byte methodKey = (byte) (encodedData[43] - 1);
                    byte methodStart = (byte) encodedData[46];
                    Object[] methodName;
                    decoder(methodKey, methodStart, (byte) (methodStart - 5), methodName = new Object[1]);
                    wrapper = (ByteArrayWrapper) recordClass.getMethod((String) methodName[0], null).invoke(this.dataRecord, null);
                }
                catch (Throwable error)
                {
                    Throwable cause = error.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw error;
                }
                return TLVUtility.conditionalTlvParsing(wrapper.getBytes(), ContentType.TLV, "-", false);
            }
            return new ArrayList<>();
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the DataRecord as an instance of {@link BerTlv} if present.
     *
     * @return the DataRecord as an instance of {@link BerTlv} if present, otherwise a new DataRecord {@link BerTlv}.
     */

    public final BerTlv getDataRecordTlv()
    {
        try
        {
            if (this.outcomeParameterSet.isDataRecordPresent())
            {
                return dataRecord;
            }
            Object holder = ((Class<?>) ReflectionBridge.resolveClass(37, 148, '\u82b6')).getField("").get(null);
            byte[] tagBytes;
            try
            {
                tagBytes = (byte[]) ((Class<?>) ReflectionBridge.resolveClass(37, 148, '\u82b6')).getMethod("", null).invoke(holder, null);
            }
            catch (Throwable error)
            {
                Throwable cause;
                try
                {
                    Class<?> throwableClass = Throwable.class;
                    byte lengthKey = (byte) (encodedStrings[12] + 1);
                    byte startKey = (byte) encodedStrings[12];
                    Object[] methodName;
                    decodeName(lengthKey, startKey, (byte) startKey, methodName = new Object[1]);
                    cause = (Throwable) throwableClass.getMethod((String) methodName[0], null).invoke(error, null);
                }
                catch (Throwable lookupError)
                {
                    Throwable lookupCause = lookupError.getCause();
                    if (lookupCause != null)
                    {
                        throw lookupCause;
                    }
                    throw lookupError;
                }
                if (cause != null)
                {
                    throw cause;
                }
                throw error;
            }
            return new BerTlv(new Tag(tagBytes, Tag.Format.b, 0, 1, "DataRecord"));
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }


    /**
     * Getter for the {@link DiscretionaryData} instance if present.
     *
     * @return an instance of {@link DiscretionaryData} if present, or a new one carrying an {@link ErrorIndication} if not present
     */
    public final DiscretionaryData getDiscretionaryData()
    {
        DiscretionaryData discretionary = new DiscretionaryData();
        if (outcomeParameterSet.isDiscretionaryDataPresent())
        {
            discretionary = discretionaryData;
        }
        else
        {
            discretionary.setErrorIndication(new ErrorIndication());
        }
        return discretionary;
    }

    /**
     * Getter for the {@link UserInterfaceData} instance containing the User interface request if present.
     *
     * @return the stored {@link UserInterfaceData} if UI is requested on outcome or restart, otherwise a new instance
     */

    public final UserInterfaceData getUserInterfaceData()
    {
        if (outcomeParameterSet.isUIRequestedOnOutcome() || outcomeParameterSet.isUIRequestedOnRestart())
        {
            return userInterfaceData;
        }
        else
        {
            return new UserInterfaceData();
        }
    }

    /**
     * Getter for the entire additional information data.<p>
     * It returns the {@code additionalInformation} field inside the instance of {@link ReaderOutcome} under the form of
     * a {@link List} of {@link BerTlv} instances.
     *
     * @return a {@link List} of {@link BerTlv} with the additional information
     */

    public final List<BerTlv> getAdditionalInformation()
    {
        return additionalInformation.getListOfBerTlv();
    }

    /**
     * This function returns the bytes stored into the {@code additionalInformation} field of {@link ReaderOutcome} object.
     *
     * @return a byte array containing <b>all</b> the additional information previously set as a TLV list.
     */

    public final byte[] getAdditionalInformationBytes()
    {
        return additionalInformation.toByteArray();
    }

    /**
     * Returns a byte array representation of the entire {@link ReaderOutcome}, this method
     * works iteratively over all the elements constituting {@link ReaderOutcome}.
     *
     * @return a byte array representation of the entire {@link ReaderOutcome}.
     */
    public final byte[] toByteArray()
    {
        try
        {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            try
            {
                for (final BerTlv tlv : this.toTlv())
                {
                    Object encoded;
                    try
                    {
                        byte classKey = (byte) encodedData[56];
                        Object[] className;
                        decoder(classKey, (byte) classKey, (byte) encodedData[8], className = new Object[1]);
                        Class<?> tlvClass = Class.forName((String) className[0]);
                        Object[] methodName;
                        decoder((byte) (encodedData[43] - 1), (byte) encodedData[58], (byte) encodedData[24], methodName = new Object[1]);
                        encoded = tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null);
                    }
                    catch (Throwable error)
                    {
                        Throwable cause = error.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw error;
                    }
                    try
                    {
                        Object[] arguments = {encoded};
                        Class<?> streamClass = ByteArrayOutputStream.class;
                        byte lengthKey = (byte) encodedStrings[12];
                        byte startKey = (byte) (lengthKey + 1);
                        Object[] methodName;
                        decodeName(lengthKey, startKey, (byte) startKey, methodName = new Object[1]);
                        streamClass.getMethod((String) methodName[0], byte[].class).invoke(byteArrayOutputStream, arguments);
                    }
                    catch (Throwable error)
                    {
                        Throwable cause = error.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw error;
                    }
                }
            }
            catch (IOException ignored)
            {
                return new byte[0];
            }

            return byteArrayOutputStream.toByteArray();
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a {@link List} of {@link BerTlv} containing the entire {@link ReaderOutcome}, this method
     * works iteratively over all the elements constituting {@link ReaderOutcome}.
     *
     * @return a {@link List} of {@link BerTlv} containing the entire {@link ReaderOutcome}.
     */

    public final ArrayList<BerTlv> toTlv()
    {

        ArrayList<BerTlv> tlvList = new ArrayList<>();
        tlvList.add(outcomeParameterSet.toTlv());

        if (outcomeParameterSet.isDataRecordPresent() && dataRecord != null)
        {
            tlvList.add(dataRecord);
        }
        if (outcomeParameterSet.isDiscretionaryDataPresent() && discretionaryData != null)
        {
            tlvList.add(discretionaryData.toTLV());
        }
        tlvList.addAll(additionalInformation.getListOfBerTlv());

        return tlvList;
    }

    /**
     * Returns the default object description.
     *
     * @return the result of {@link Object#toString()}
     */

    @Override
    public final String toString()
    {
        return super.toString();
    }

    /**
     * Returns the summary of the outcome by calling {@link OutcomeParameterSet#toString()}
     *
     * @return a {@link String} containing the summary
     */

    public final String getTransactionSummary()
    {
        return outcomeParameterSet.toString();
    }

    static void init()
    {
        encodedData = new byte[]{};
        encodedLength = 26;
    }

    // Builds a hidden name from encodedData and stores it in out[0].
    private static void decoder(final short lengthKey, final short startKey, final short offsetKey, Object[] out)
    {
        byte[] source = encodedData;
        int index = offsetKey + 4;
        int value = startKey + 99;
        int length = 41 - 30 * lengthKey;
        byte[] chars = new byte[length];
        int last = length - 1;
        int position = 0;
        if (source == null)
        {
            value = value + last + 3;
        }
        while (true)
        {
            index++;
            chars[position] = (byte) value;
            if (position == last)
            {
                out[0] = new String(chars, 0);
                return;
            }
            position++;
            value = value + source[index] + 3;
        }
    }

    // Builds a hidden name from encodedStrings and stores it in out[0].
    private static void decodeName(final short lengthKey, final byte startKey, final short offsetKey, Object[] out)
    {
        byte[] source = encodedStrings;
        int value = (startKey << 4) + 103;
        int length = 3 * lengthKey + 5;
        int index = offsetKey * 7 + 4;
        byte[] chars = new byte[length];
        int last = length - 1;
        int position = 0;
        if (source == null)
        {
            value = value - index - 9;
            index++;
        }
        while (true)
        {
            chars[position] = (byte) value;
            if (position++ == last)
            {
                out[0] = new String(chars, 0);
                return;
            }
            value = value - source[index] - 9;
            index++;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
