package com.sylatix.terminalsdk;

/**
 * Library services of the SDK, returned by {@link TerminalSdk#getLibraryServices()}.
 * The implementing class is looked up by a hidden name in {@link TerminalSdk}.
 */
public interface LibraryServicesInterface {
}
