/*
 * Splits a raw third-party data field into a two-byte country code, two flag bytes, an optional
 * two-byte device type code and the remaining proprietary bytes, each copied out in the
 * constructor. When the flags mark a device type as present, its code is mapped to a DeviceType;
 * otherwise the type stays UNKNOWN. The getters return the stored arrays directly.
 */
package com.sylatix.terminalsdk.objects;

import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;

import java.util.Arrays;

public class ThirdPartyData
{
    private byte[] countryCode;
    private byte[] deviceTypeFlags;
    private byte[] deviceTypeCode;
    private DeviceType deviceType = DeviceType.UNKNOWN;
    private byte[] proprietaryData;

    public ThirdPartyData(byte[] thirdPartyData)
            throws LibraryCheckedException, ReflectiveOperationException
    {
        // At least five bytes are needed, so the proprietary part holds at least one byte. Shorter
        // input, e.g. 4 bytes, throws X6F00, and a null array throws NullPointerException.
        if (thirdPartyData.length < 5)
        {
            throw new LibraryCheckedException(ExceptionCode.X6F00);
        }
        this.countryCode = Arrays.copyOfRange(thirdPartyData, 0, 2);
        this.deviceTypeFlags = Arrays.copyOfRange(thirdPartyData, 2, 4);
        int proprietaryOffset = 4;
        // This must run after deviceTypeFlags is copied, because the check reads its first byte.
        if (isDeviceTypePresent())
        {
            if (thirdPartyData.length < 7)
            {
                throw new LibraryCheckedException(ExceptionCode.X6F00);
            }
            // The device type takes bytes 4 and 5, which moves the start of the proprietary data
            // from 4 to 6; the check above keeps at least one proprietary byte.
            proprietaryOffset += 2;
            this.deviceTypeCode = Arrays.copyOfRange(thirdPartyData, 4, 6);
            this.deviceType = parseDeviceType();
        }
        this.proprietaryData = Arrays.copyOfRange(thirdPartyData, proprietaryOffset, thirdPartyData.length);
    }

    private DeviceType parseDeviceType()
    {
        // Both bytes are ASCII digits: the first must be '0' (48), and a second byte from '0' to
        // '6' picks the type, e.g. {48, 50} gives KEY_FOB. Anything else gives UNKNOWN.
        if (this.deviceTypeCode[0] != 48)
        {
            return DeviceType.UNKNOWN;
        }
        switch (this.deviceTypeCode[1])
        {
            case 48:
                return DeviceType.CARD;
            case 49:
                return DeviceType.SMART_PHONE;
            case 50:
                return DeviceType.KEY_FOB;
            case 51:
                return DeviceType.WATCH;
            case 52:
                return DeviceType.MOBILE_TAG;
            case 53:
                return DeviceType.WRIST_BAND;
            case 54:
                return DeviceType.SLEEVE;
        }
        return DeviceType.UNKNOWN;
    }

    public final byte[] getCountryCode()
    {
        return this.countryCode;
    }

    public final boolean isDeviceTypePresent()
    {
        // The device type counts as present when the top bit of the first flag byte is clear, e.g.
        // 0x7F gives true and 0x80 gives false.
        if ((this.deviceTypeFlags[0] & Byte.MIN_VALUE) == 0) {
            return true;
        }
        return false;
    }

    public final DeviceType getDeviceType()
    {
        return this.deviceType;
    }

    public final byte[] getDeviceTypeCode()
    {
        return this.deviceTypeCode;
    }

    public final byte[] getProprietaryData()
    {
        return this.proprietaryData;
    }

    public enum DeviceType
    {
        CARD,  SMART_PHONE,  KEY_FOB,  WATCH,  MOBILE_TAG,  WRIST_BAND,  SLEEVE,  UNKNOWN;

        private DeviceType() {}
    }
}
