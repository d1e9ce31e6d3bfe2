package com.sylatix.terminalsdk.objects;

/**
 * Terminal type object exposed by the library
 * <p>
 * It exposes the following terminal configurations, each one with its particular terminal type code.
 * </p>
 */
public enum TerminalType
{
    /**
     * Unattended Financial Institution Offline Only type
     */
    OFFLINE_ONLY_FINANCIAL_INSTITUTION_UNATTENDED(0x16),
    /**
     * Attended Financial Institution Offline Only type
     */
    OFFLINE_ONLY_FINANCIAL_INSTITUTION_ATTENDED(0x13),
    /**
     * Unattended Cardholder Offline Only type
     */
    OFFLINE_ONLY_CARDHOLDER_UNATTENDED(0x36),
    /**
     * Unattended Merchant Offline Only type
     */
    OFFLINE_ONLY_MERCHANT_UNATTENDED(0x26),
    /**
     * Attended Merchant Offline Only type
     */
    OFFLINE_ONLY_MERCHANT_ATTENDED(0x23),
    /**
     * Attended Financial Institution with Online capability type
     */
    OFFLINE_ONLY_FINANCIAL_INSTITUTION_WITH_ONLINE_CAPABILITY_ATTENDED(0x12),
    /**
     * Unattended Cardholder Online Only type
     */
    ONLINE_ONLY_CARDHOLDER_UNATTENDED(0x34),
    /**
     * Unattended Merchant Online Only type
     */
    ONLINE_ONLY_MERCHANT_UNATTENDED(0x24),
    /**
     * Unattended Financial Institution Online Only type
     */
    ONLINE_ONLY_FINANCIAL_INSTITUTION_UNATTENDED(0x14),
    /**
     * Attended Merchant with Online capability type
     */
    OFFLINE_ONLY_MERCHANT_WITH_ONLINE_CAPABILITY_ATTENDED(0x22),
    /**
     * Attended Merchant Online Only type
     */
    ONLINE_ONLY_MERCHANT_ATTENDED(0x21),
    /**
     * Attended Financial Institution Online Only type
     */
    ONLINE_ONLY_FINANCIAL_INSTITUTION_ATTENDED(0x11),
    /**
     * Unattended Financial Institution with Online capability type
     */
    ONLINE_CAPABLE_FINANCIAL_INSTITUTION_UNATTENDED(0x15);
    private final int code;

    TerminalType(int code)
    {
        this.code = code;
    }

    public final int getCode()
    {
        return code;
    }
}
