package com.app.selection;

/**
 * Payment service for an application the terminal does not know itself: the SDK flavor, the AID
 * (as hex) and the device key.
 */
public final class SdkPaymentService implements PaymentService {
   private final Enum flavor;
   private final String aid;
   private final byte[] deviceKey;

   public SdkPaymentService(Enum flavor, String aid, byte[] deviceKey) {
      this.flavor = flavor;
      this.aid = aid;
      this.deviceKey = deviceKey;
   }
}
