package com.stripe.cots.aidlservice

class CotsDisconnectReaderRequest
