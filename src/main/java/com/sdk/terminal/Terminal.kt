package com.sdk.terminal

/** The terminal kinds a contactless combination is kept for; a combination names its kind by code. */
enum class Terminal {
    PRIMARY,
    SECONDARY,
    TERTIARY;

    companion object {
        /** The kind whose name is [code], or null for an unknown code. */
        fun fromCode(code: String?): Terminal? = entries.firstOrNull { it.name == code }
    }
}
