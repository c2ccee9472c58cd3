/*
 * Audited JPA entity for a credit note raised against an invoice, with Hibernate Envers recording
 * each change in credit_note_audit. Unlike the other entities here it tracks its own creator,
 * updater and timestamps as ordinary columns. Dates are Joda DateTime values converted by the
 * custom JodaDateTimeAsMillis user type.
 */
package com.dortavik.finance.common.model;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Type;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.joda.time.DateTime;

@Audited
@Entity
@AllArgsConstructor
@Table(name = "`dortavik_finance`.`credit_note`")
@AuditTable(value = "`dortavik_finance`.`credit_note_audit`")
@Getter
@Setter
@ToString
@Builder
@NoArgsConstructor
public class CreditNote {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private BigInteger id;

    @Column(name = "invoice_id")
    private BigInteger invoiceId;

    @Column(name = "invoice_number_initial")
    private String invoiceNumberInitial;

    @Column(name = "client_id")
    private Integer clientId;

    @Column(name = "invoice_amount")
    private BigDecimal invoiceAmount;

    /**
     * Marked non-nullable, so a builder call that omits invoiceDate produces an entity the
     * database rejects on insert.
     */
    @Column(nullable = false, name = "invoice_date")
    @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
    @Temporal(TemporalType.TIMESTAMP)
    private DateTime invoiceDate;

    /**
     * Ordinary fields with no auditing callbacks in this class, so callers must fill them before
     * saving.
     */
    @Column(name = "created_by")
    private String createdBy;

    @Column(name = "updated_by")
    private String updatedBy;

    @Column(name = "created_date")
    @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
    @Temporal(TemporalType.TIMESTAMP)
    private DateTime createdDate;

    @Column(name = "last_updated_date")
    @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
    @Temporal(TemporalType.TIMESTAMP)
    private DateTime lastUpdatedDate;
}
