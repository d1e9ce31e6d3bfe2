package com.app.reader;

import com.stripe.jvmcore.hardware.emv.ApplicationId;

import java.util.List;

/**
 * The card reader configuration that application selection filters candidates against.
 */
public interface ReaderConfig {
   List<ApplicationId> getApplicationIds();
}
