/*
 * Hibernate user type that maps a Joda DateTime to one BIGINT column holding epoch milliseconds.
 * Reads turn the stored number back into a DateTime, and writes store getMillis, with SQL NULL and
 * Java null mapping to each other. DateTime is treated as immutable, so copying, caching and
 * merging hand back the same instance.
 */
package com.dortavik.finance.common.hibernate.usertype;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Objects;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.usertype.UserType;
import org.joda.time.DateTime;

/**
 * Stores a Joda DateTime as epoch milliseconds in a BIGINT column; null stays null.
 */
public class JodaDateTimeAsMillis implements UserType {

  @Override
  public int[] sqlTypes() {
    // One column per value, typed BIGINT.
    return new int[] {Types.BIGINT};
  }

  @Override
  public Class<DateTime> returnedClass() {
    return DateTime.class;
  }

  @Override
  public boolean equals(Object x, Object y) {
    return Objects.equals(x, y);
  }

  @Override
  public int hashCode(Object x) {
    return Objects.hashCode(x);
  }

  @Override
  public Object nullSafeGet(ResultSet rs, String[] names, SharedSessionContractImplementor session,
      Object owner) throws SQLException {
    // getLong yields 0 for SQL NULL, so wasNull is what tells a null column apart from the epoch
    // instant 0.
    long millis = rs.getLong(names[0]);
    // The time zone is not stored; a value read back is in the JVM default zone, whatever zone it
    // was saved in.
    return rs.wasNull() ? null : new DateTime(millis);
  }

  @Override
  public void nullSafeSet(PreparedStatement st, Object value, int index,
      SharedSessionContractImplementor session) throws SQLException {
    if (value == null) {
      // A null value is bound as a typed BIGINT null.
      st.setNull(index, Types.BIGINT);
    } else {
      st.setLong(index, ((DateTime) value).getMillis());
    }
  }

  @Override
  public Object deepCopy(Object value) {
    // DateTime is immutable, so the same instance serves as its own snapshot for dirty checking.
    return value;
  }

  @Override
  public boolean isMutable() {
    return false;
  }

  @Override
  public Serializable disassemble(Object value) {
    // Joda DateTime is Serializable, so the value goes into the second-level cache as is.
    return (Serializable) value;
  }

  @Override
  public Object assemble(Serializable cached, Object owner) {
    return cached;
  }

  @Override
  public Object replace(Object original, Object target, Object owner) {
    return original;
  }
}
