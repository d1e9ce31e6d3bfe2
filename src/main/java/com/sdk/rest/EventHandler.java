/*
 * Callback contract with one method, onEvent, which accepts any non-null object as the event.
 */
package com.sdk.rest;

import org.jetbrains.annotations.NotNull;

public interface EventHandler {

    void onEvent(@NotNull Object event);
}
