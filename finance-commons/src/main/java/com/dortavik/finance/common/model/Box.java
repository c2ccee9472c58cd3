/*
 * JPA entity mapped to table box_details_test, one row per box holding its invoice id, value,
 * weight and unique number, and inheriting from AbstractCreateUpdateEntity; Lombok adds the
 * accessors and toString.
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
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@Entity
@Table(name = "box_details_test")
public class Box extends AbstractCreateUpdateEntity {

  /**
   * The AUTO strategy leaves the choice of key generation to the JPA provider.
   */
  @Id
  @Column(name = "box_id")
  @GeneratedValue(strategy = GenerationType.AUTO)
  BigInteger id;

  /**
   * The invoice id is a plain column rather than an entity relation, so loading a box loads no
   * invoice.
   */
  @Column(name = "invoice_id")
  BigInteger invoiceId;

  @Column(name = "value")
  Double value;

  @Column(name = "weight")
  Double weight;

  @Column(name = "unique_number")
  String uniqueNumber;

}
