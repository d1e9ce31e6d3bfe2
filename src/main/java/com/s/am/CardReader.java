package com.s.am;

/**
 * This is a card abstraction that turns request bytes into response bytes.
 */
public interface CardReader {
  byte[] process(byte[] data);

  /**
   * Callers can check for a card before calling process.
   */
  boolean isCardPresent();
}
