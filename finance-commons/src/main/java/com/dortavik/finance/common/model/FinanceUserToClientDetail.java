/*
 * Links a username to a client id, with an active flag, as rows of finance_user_to_client.
 */
package com.dortavik.finance.common.model;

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

@Entity
@Table(name = "`dortavik_finance`.`finance_user_to_client`")
@Builder
@Getter
@Setter
@NoArgsConstructor
@ToString
@AllArgsConstructor
public class FinanceUserToClientDetail {

  /**
   * AUTO lets the persistence provider choose how keys are generated, unlike the IDENTITY mapping
   * in DownloadTemplate.
   */
  @Id
  @Column(name = "id")
  @GeneratedValue(strategy = GenerationType.AUTO)
  private BigInteger id;

  @Column(name = "client_id")
  private Integer clientId;

  @Column(name = "username")
  private String username;

  /**
   * A Boolean wrapper, so the column can read back as null as well as true or false.
   */
  @Column(name = "is_active")
  private Boolean isActive;

}
