/*
 * Checks TimeUUID round trips between epoch milliseconds, Joda DateTime and version-1 UUIDs.
 */
package com.dortavik.finance.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.joda.time.DateTime;
import org.junit.jupiter.api.Test;

class TimeUUIDTest {

  @Test
  void createsIncreasingVersionOneUuidsThatGiveTheirTimeBack() {
    long millis = 1_700_000_000_000L;
    UUID first = TimeUUID.createUUID(millis);
    UUID second = TimeUUID.createUUID(new DateTime(millis));
    assertEquals(1, first.version());
    // Two UUIDs created for the same millisecond must differ, the second with the larger
    // timestamp, yet both map back to that millisecond.
    assertTrue(second.timestamp() > first.timestamp());
    assertEquals(millis, TimeUUID.toMillis(first));
    assertEquals(millis, TimeUUID.toMillis(second));
    // toUUID must give the same UUID for equal instants, whichever input form it is given.
    assertEquals(TimeUUID.toUUID(millis), TimeUUID.toUUID(new DateTime(millis)));
    assertEquals(millis, TimeUUID.toMillis(TimeUUID.toUUID(millis)));
  }
}
