/*
 * JPA entity for one client's billing setup: its billing cycle, credit period, charge and report
 * flags, approval state and contract dates. Lombok generates the accessors, builder, constructors
 * and toString. Envers audits the entity, so Hibernate also writes each persisted change as a
 * revision row in the named audit table. Optimistic locking goes through the version field.
 */
package com.dortavik.finance.common.model;

import com.dortavik.finance.common.enums.ApprovalStatus;
import com.dortavik.finance.common.enums.ClientBillingCycle;
import com.dortavik.finance.common.enums.FuelSurchargeType;
import com.dortavik.finance.common.pojo.AbstractCreateUpdateEntity;

import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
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

/**
 * The builder needs the all-args constructor, and JPA needs the no-args constructor to create
 * instances when loading rows.
 */
@Getter
@Setter
@Audited
@Entity
@ToString
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Table(name = "`dortavik_finance`.`client_billing_detail`")
@AuditTable(value = "`dortavik_finance`.`client_billing_detail_audit`")
public class ClientBillingDetail extends AbstractCreateUpdateEntity {

    /**
     * Hibernate assigns the id on persist using its AUTO strategy, so built or new instances carry
     * a null id until they are saved.
     */
    @Id
    @Column(name = "id")
    @GeneratedValue(strategy = GenerationType.AUTO)
    private BigInteger id;

     @Column(name = "client_id")
    private Integer clientId;

    /**
     * The column stores the enum constant's name, so renaming a ClientBillingCycle constant would
     * leave existing rows unreadable.
     */
    @Column(name = "billing_cycle")
    @Enumerated(EnumType.STRING)
    private ClientBillingCycle billingCycle;

    @Column(name = "credit_period_days")
    private Integer creditPeriodDays;

    @Column(name = "pan_number")
    private String panNumber;

    @Column(name = "fuel_surcharge")
    private Boolean fuelSurcharge;

    @Column(name = "fuel_surcharge_type")
    @Enumerated(EnumType.STRING)
    private FuelSurchargeType fuelSurchargeType;

    /**
     * The flags from here down are Boolean wrappers, so an unset column maps to null rather than
     * false; callers should not unbox them without a null check.
     */
    @Column(name = "detention")
    private Boolean detention;

    @Column(name = "late_deduction")
    private Boolean lateDeduction;

    @Column(name = "discount")
    private Boolean discount;

    @Column(name = "pod")
    private Boolean pod;

    @Column(name = "lr")
    private Boolean lr;

    @Column(name = "weight")
    private Boolean weight;

    @Column(name = "loading")
    private Boolean loading;

    @Column(name = "unloading")
    private Boolean unloading;

    @Column(name = "multiple_delivery")
    private Boolean multipleDelivery;

    @Column(name = "multiple_pickup")
    private Boolean multiplePickup;

    @Column(name = "green_tax")
    private Boolean greenTax;

    @Column(name = "other_charges")
    private Boolean otherCharges;

    @Column(name = "temperature_report")
    private Boolean temperatureReport;

    @Column(name = "bd_email")
    private String bdEmail;

    @Column(name = "other_report")
    private Boolean otherReport;

    @Column(name = "other_report_type")
    private String otherReportType;

    @Column(name = "created_by")
    private String createdBy;

    @Column(name = "approved_by")
    private String approvedBy;

    @Column(name = "updated_by")
    private String updatedBy;

    @Column(name = "is_active")
    private Boolean isActive;

    @Column(name = "approval_status")
    @Enumerated(EnumType.STRING)
    private ApprovalStatus approvalStatus;

    /**
     * Hibernate increments this on each update and rejects an update that carries a stale value,
     * so concurrent edits to the same row fail instead of overwriting each other.
     */
    @Version
    private Integer version;

    @Column(name = "contract_document_url")
    private String contractDocumentUrl;

    /**
     * Columns marked nullable=false must be set before persisting; both contract dates are
     * converted through the named custom user type.
     */
    @Column(nullable = false, name = "contract_start_date")
    @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
    protected DateTime contractStartDate;

    @Column(nullable = false, name = "contract_end_date")
    @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
    protected DateTime contractEndDate;

    /**
     * The approval date has no nullable=false and may be empty.
     */
    @Column(name = "approved_date")
    @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
    protected DateTime approvedDate;
}
