package com.s.z;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Tags whose text PaymentRequest leaves blank: the card number (5A), track 1 and track 2 data
 * (56, 57, 9F6B) and the cardholder name (5F20).
 */
public final class HiddenTags {
    private static final List<String> NAMES = CollectionsKt.listOf("5A", "56", "57", "9F6B", "5F20");

    private HiddenTags() {
    }

    public static List<String> getNames() {
        return NAMES;
    }
}
