package com.app.selection;

/**
 * The payment service built by {@link ApplicationSelector#createPaymentService} for the chosen
 * application.
 */
public interface PaymentService {
}
