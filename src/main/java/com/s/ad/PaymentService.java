package com.s.ad;

import org.jetbrains.annotations.Nullable;

/**
 * A payload of the payment service, e.g. the application list of ApplicationListMessage.
 */
public class PaymentService extends EncodedPayload {
    public PaymentService(@Nullable byte[] terminalInfo, boolean flag, int type) {
        super(terminalInfo, flag, (byte) type);
    }
}
