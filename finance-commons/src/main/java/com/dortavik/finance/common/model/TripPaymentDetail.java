/*
 * JPA entity for dortavik_finance.trip_payment_detail carrying only an auto-increment id plus the
 * created and updated dates from its base class.
 */
package com.dortavik.finance.common.model;
import com.dortavik.finance.common.pojo.AbstractCreateUpdateEntity;

import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@Entity
@Table(name = "`dortavik_finance`.`trip_payment_detail`")
public class TripPaymentDetail extends AbstractCreateUpdateEntity {

  /**
   * IDENTITY: the database assigns the id on insert.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private BigInteger id;
}
