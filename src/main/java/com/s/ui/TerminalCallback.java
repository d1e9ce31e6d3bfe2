/*
 * Callback with two hooks: receiving non-null Parcelable data, and stopping polling.
 */
package com.s.ui;

import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

public interface TerminalCallback {
    void stopPolling();
    void onDataReceived(@NotNull Parcelable data);
}
