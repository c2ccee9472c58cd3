/*
 * Persists a named template value for a client as a row of user_client_template; anything else
 * stored comes from AbstractCreateUpdateDeleteEntity.
 */
package com.dortavik.finance.common.model;

import com.dortavik.finance.common.pojo.AbstractCreateUpdateDeleteEntity;

import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The no-args constructor sits beside the builder because JPA instantiates loaded rows through it;
 * the backticks quote the schema and table identifiers.
 */
@Entity
@Table(name = "`dortavik_finance`.`user_client_template`")
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class DownloadTemplate extends AbstractCreateUpdateDeleteEntity {

  /**
   * With IDENTITY, id stays null on a new or built object until the insert runs and the database
   * supplies the key.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private BigInteger id;

  @Column(name = "client_id")
  private Integer clientId;

  @Column(name = "template_name")
  private String templateName;

  @Column(name = "template_value")
  private String templateValue;
}
