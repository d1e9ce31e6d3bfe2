package com.s.z;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Tag lists PaymentRequest reads: the additional information tags shown in its text (application
 * label 50, application preferred name 9F12) and the data record tags whose bytes it carries (the
 * application cryptogram 9F26).
 */
public final class TagRegistry {
    private static final List<String> TEXT_TAGS = CollectionsKt.listOf("50", "9F12");
    private static final List<String> DATA_TAGS = CollectionsKt.listOf("9F26");

    private TagRegistry() {
    }

    public static List<String> textTags() {
        return TEXT_TAGS;
    }

    public static List<String> dataTags() {
        return DATA_TAGS;
    }
}
