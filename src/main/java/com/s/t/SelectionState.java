/*
 * Shares one Parcelable through a static StateFlow that starts at null, written by setParcelable
 * and clear and read by the suspending awaitParcelable.
 */
package com.s.t;

import android.os.Parcelable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the most recent Parcelable until it is cleared; waiters suspend until one is present.
 */
public final class SelectionState {

    @NotNull
    public static final SelectionState INSTANCE = new SelectionState();

    private SelectionState() { }

    @NotNull
    private static final MutableStateFlow<Parcelable> state = StateFlowKt.MutableStateFlow(null);

    public static void clear() {
        state.setValue(null);
    }

    public static void setParcelable(@NotNull Parcelable value) {
        state.setValue(value);
    }

    @Nullable
    public static Object awaitParcelable(@NotNull Continuation<? super Parcelable> $completion) {
        // Null values are filtered out and first() returns the first one left, so a value already
        // present returns at once; otherwise the caller suspends until setParcelable runs.
        return FlowKt.first(FlowKt.filterNotNull((Flow) state), $completion);
    }
}
