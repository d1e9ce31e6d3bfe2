package com.stripe.cots.aidlservice

/** The operations that the handler hands each request of the reader service to. */
interface CotsServiceCallbacks : CotsServiceOperations
