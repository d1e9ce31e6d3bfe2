package com.s.ad;

import org.jetbrains.annotations.Nullable;

/**
 * A payload of the payment service, e.g. the application list of ApplicationListMessage.
 */
public class PaymentPayload extends EncodedPayload {
    public PaymentPayload(@Nullable byte[] terminalInfo, boolean flag, int type) {
        super(terminalInfo, flag, (byte) type);
    }
}
