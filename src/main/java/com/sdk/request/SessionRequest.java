package com.sdk.request;

/**
 * The assisted argument SessionFactory turns into a Session.
 */
public final class SessionRequest {
}
