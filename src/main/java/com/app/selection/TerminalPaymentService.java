package com.app.selection;

/**
 * Payment service for an application known to the terminal: the application, its AID entry and
 * the device key.
 */
public final class TerminalPaymentService implements PaymentService {
   private final TerminalApplication application;
   private final TlvEntry aidEntry;
   private final byte[] deviceKey;

   public TerminalPaymentService(TerminalApplication application, TlvEntry aidEntry, byte[] deviceKey) {
      this.application = application;
      this.aidEntry = aidEntry;
      this.deviceKey = deviceKey;
   }
}
