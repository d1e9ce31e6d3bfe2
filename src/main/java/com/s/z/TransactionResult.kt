package com.s.z

// created by the payment helper: PaymentRequest reads its transaction result under this name; the
// snapshot it reads (message id, status, additional information, data record) is ReaderOutcomeDetails.
typealias TransactionResult = ReaderOutcomeDetails
