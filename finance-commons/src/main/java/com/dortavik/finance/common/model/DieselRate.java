/*
 * Holds a diesel rate for a city over a time window as a JPA entity on diesel_rate_detail, with
 * Lombok-generated accessors, constructors, builder and toString. Hibernate Envers records each
 * change to the row in diesel_rate_detail_audit, and a version column guards against concurrent
 * updates.
 */
package com.dortavik.finance.common.model;

import com.dortavik.finance.common.pojo.AbstractCreateUpdateEntity;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.Version;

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

@Setter
@Getter
@NoArgsConstructor
@Builder
@ToString
@AllArgsConstructor
@Entity
@Table(name = "`dortavik_finance`.`diesel_rate_detail`")
@AuditTable(value = "`dortavik_finance`.`diesel_rate_detail_audit`")
@Audited
public class DieselRate extends AbstractCreateUpdateEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private BigInteger id;


    @Column(name = "city")
    private String city;

    @Column(name = "rate")
    private BigDecimal rate;

    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    @Column(name = "from_date", nullable = false)
    @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
    private DateTime fromDate;

    /**
     * to_date is declared nullable, so a rate may be stored without an end, while from_date must
     * always be present.
     */
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    @Column(name = "to_date", nullable = true)
    @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
    private DateTime toDate;


    /**
     * Hibernate raises this value on every update and rejects a write whose version no longer
     * matches the row, so a stale copy cannot overwrite a newer change.
     */
    @Version
    private Long version;

    @Column(name = "created_by")
    private String createdBy;

    @Column(name = "updated_by")
    private String updatedBy;
}
