package com.payment.data

// PaymentRequest reads the entries of a transaction result under this
// name; ReaderOutcomeDetails builds them as TlvItem.
typealias TagEntry = com.sdk.tlv.TlvItem
