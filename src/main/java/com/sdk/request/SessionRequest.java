package com.sdk.request;

// created by the payment helper
/**
 * The assisted argument SessionFactory turns into a Session.
 */
public final class SessionRequest {
}
