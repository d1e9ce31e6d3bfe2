package com.s.z

// PaymentRequest reads its transaction result under this name; the
// snapshot it reads (message id, status, additional information, data record) is ReaderOutcomeDetails.
typealias TransactionResult = ReaderOutcomeDetails
