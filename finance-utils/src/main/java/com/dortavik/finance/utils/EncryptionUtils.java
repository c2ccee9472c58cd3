package com.dortavik.finance.utils;

import java.util.UUID;

/**
 * Random identifiers for requests and records.
 */
public final class EncryptionUtils {

  private EncryptionUtils() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }

  /**
   * A new random (version 4) UUID.
   */
  public static UUID generateUUID() {
    // Backed by a cryptographically strong random source, so the value carries no time or host
    // information.
    return UUID.randomUUID();
  }
}
