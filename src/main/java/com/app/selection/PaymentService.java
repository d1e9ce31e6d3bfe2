package com.app.selection;

/**
 * The payment service built by {@link ApplicationSelector#createSdk} for the chosen application.
 */
public interface PaymentService {
}
