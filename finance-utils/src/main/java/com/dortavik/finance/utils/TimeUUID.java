package com.dortavik.finance.utils;

import com.eaio.uuid.UUIDGen;

import java.util.Date;
import java.util.UUID;

import org.joda.time.DateTime;

public final class TimeUUID {

  private TimeUUID() {
  }

  /**
   * The number of 100ns ticks to the UUID epoch.
   */
  private static final long NUM_100NS_INTERVALS_SINCE_UUID_EPOCH =
      0x01b21dd213814000L;

  /**
   * Last timestamp issued; starts at the minimum so the first call always takes its own time.
   */
  private static long lastTimestamp = Long.MIN_VALUE;

  /**
   * Resets the last timestamp.
   */
  public static synchronized void reset() {
    lastTimestamp = Long.MIN_VALUE;
  }

  /**
   * Creates a type 1 UUID.
   *
   * @return the type 1 UUID
   */
  public static UUID createUUID() {
    return createUUID(System.currentTimeMillis());
  }

  /**
   * Creates a type 1 UUID for the specified time.
   *
   * @param dateTime
   *            The UTC date time
   * @return the type 1 UUID
   */
  public static UUID createUUID(final DateTime dateTime) {
    return createUUID(dateTime.getMillis());
  }

  /**
   * Creates a type 1 UUID for the specified time.
   *
   * @param javaDate
   *            The UTC date to use
   * @return the type 1 UUID
   */
  public static UUID createUUID(final Date javaDate) {
    return createUUID(javaDate.getTime());
  }

  /**
   * Creates a type 1 UUID for the specified time.
   *
   * @param timestamp
   *            The UTC epoch timestamp.
   * @return the type 1 UUID
   */
  public static UUID createUUID(final long timestamp) {
    // Time values from higher-resolution system clocks or coarser-resolution
    // non-system clocks
    // should be scaled or rounded to approximate a 100 nanosecond resolution.
    final long timestampIn100Ns = to100Ns(timestamp);

    // If the resulting timestamp is not unique, add the uniquifier
    final long uniqueTimestampIn100Ns = makeUnique(timestampIn100Ns);

    // Clock sequence and node come from UUIDGen, so only the time half changes between calls.
    return new UUID(toUUIDTime(uniqueTimestampIn100Ns), UUIDGen.getClockSeqAndNode());
  }

  /**
   * Convert to 100ns resolution.
   *
   * @param timestampInMs
   *            The timestamp in milliseconds
   * @return the timestamp in 100 nanosecond resolution
   */
  private static long to100Ns(final long timestampInMs) {
    // Milliseconds times 10000 gives 100ns ticks, shifted from the Unix epoch to the UUID epoch;
    // e.g. 0 ms becomes 0x01b21dd213814000.
    return timestampInMs * 10000 + NUM_100NS_INTERVALS_SINCE_UUID_EPOCH;
  }

  /**
   * Make a timestamp unique.
   *
   * @param timestamp
   *            The timestamp to make unique
   * @return the timestamp made unique
   */
  private static synchronized long makeUnique(final long timestamp) {
    // Repeated or backward times get lastTimestamp + 1, so UUIDs from this class keep strictly
    // increasing times; this may run ahead of the clock under load.
    if (timestamp > lastTimestamp) {
      lastTimestamp = timestamp;
      return timestamp;
    }

    ++lastTimestamp;
    return lastTimestamp;
  }

  /**
   * Takes the unique timestamp and converts it into the time field of the
   * UUID.
   *
   * @param timestampIn100Ns
   *            The timestamp in 100ns resolution
   * @return An equivalent UUID time
   */
  private static long toUUIDTime(final long timestampIn100Ns) {
    // time_low
    long uuidTime = timestampIn100Ns << 32;

    // time_mid
    uuidTime |= (timestampIn100Ns & 0xFFFF00000000L) >>> 16;

    // time_hi_and_version
    uuidTime |= (timestampIn100Ns & 0xFFFF000000000000L) >>> 48;
    // Version 1 goes in the top nibble of time_hi; this is safe only while the time fits in 60
    // bits.
    uuidTime |= 0x1000; // Set the version to 1.

    return uuidTime;
  }

  /**
   * Creates a type 1 UUID for the specified time.
   *
   * @param dateTime
   *            The date to convert
   * @return a type 1 UUID
   */
  public static UUID toUUID(final DateTime dateTime) {
    return toUUID(dateTime.getMillis());
  }

  /**
   * Creates a type 1 UUID for the specified time.
   *
   * @param javaDate
   *            The date to convert
   * @return a type 1 UUID
   */
  public static UUID toUUID(final Date javaDate) {
    return toUUID(javaDate.getTime());
  }

  /**
   * Creates a type 1 UUID for the specified time.
   *
   * @param timestamp
   *            The timestamp to convert
   * @return a type 1 UUID
   */
  public static UUID toUUID(final long timestamp) {
    final long timestampIn100Ns = to100Ns(timestamp);
    // Unlike createUUID this skips makeUnique, so equal inputs give equal UUIDs, useful as range
    // bounds.
    return new UUID(toUUIDTime(timestampIn100Ns), UUIDGen.getClockSeqAndNode());
  }

  /**
   * Extracts the timestamp in milliseconds from a UUID.
   *
   * WARNING: UUIDs may not be timebased or may have been generated at
   * different resolutions so there is no guarantee that the result here is
   * meaningful.
   *
   * @param uuid
   *            The uuid to parse
   * @return a millisecond UTC timestamp
   */
  public static long toMillis(final UUID uuid) {
    return from100Ns(uuid.timestamp());
  }

  /**
   * Converts the specified 100ns timestamp to a timestamp in milliseconds.
   *
   * WARNING: This method should only be used if it is known or expected that
   * the timestamp is in 100ns resolution such as with UUIDs generated timebased
   * on {@link #createUUID()}.
   *
   * @param timestampIn100Ns
   *            The timestamp in 100ns resolution
   * @return the timestamp in millisecond resolution
   */
  private static long from100Ns(final long timestampIn100Ns) {
    // Integer division drops sub-millisecond ticks, so the uniquifier added by makeUnique is lost.
    return (timestampIn100Ns - NUM_100NS_INTERVALS_SINCE_UUID_EPOCH) / 10000;
  }
}
