package com.sylatix.terminalsdk;

/**
 * Parameter configuration services of the SDK, returned by {@link TerminalSdk#getConfiguration()}.
 * The implementing class is looked up by a hidden name in {@link TerminalSdk}.
 */
public interface ConfigurationInterface {
}
