/*
 * Stores a snapshot of a client route's billing charges as a row in
 * client_route_billing_detail_history. The copying constructor takes a ClientRouteBillingDetail
 * and records that row's id as referenceId. It also copies the client id, the charge amounts, the
 * creator and the applicable-from date. Route id, tat, vehicle type and the point ids stay null
 * unless set afterwards. The primary key is left unset, so the persistence provider generates a
 * new one for each snapshot, and ClientRouteBillingDetailHistoryMySqlRepository saves and loads
 * these rows.
 */
package com.dortavik.finance.common.model;

import com.dortavik.common.enums.VehicleType;
import com.dortavik.finance.common.pojo.AbstractCreateUpdateEntity;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Type;
import org.joda.time.DateTime;

@Entity
@Table(name = "client_route_billing_detail_history")
public class ClientRouteBillingDetailHistory extends AbstractCreateUpdateEntity {

    /**
     * The key is generated on insert, and its BigInteger type must match the id type declared by
     * ClientRouteBillingDetailHistoryMySqlRepository.
     */
    @Id
    @Column(name = "id")
    @GeneratedValue(strategy = GenerationType.AUTO)
    private BigInteger id;

    /**
     * Holds the id of the copied ClientRouteBillingDetail, not this row's own key, so many history
     * rows can share one referenceId.
     */
    @Column(name = "reference_id")
    private Integer referenceId;

    @Column(name = "client_id")
    private Integer clientId;

    @Column(name = "route_id")
    private Integer routeId;

    private Double tat;

    /**
     * Stored as the enum constant's name, so renaming a constant leaves older rows unreadable,
     * while reordering constants changes nothing.
     */
    @Column(name = "vehicle_type")
    @Enumerated(EnumType.STRING)
    private VehicleType vehicleType;

    @Column(name = "start_point_id")
    private Integer startPointId;

    @Column(name = "end_point_id")
    private Integer endPointId;

    @Column(name = "base_rate")
    private BigDecimal baseRate;

    @Column(name = "detention")
    private BigDecimal detention;

    @Column(name = "late_charge")
    private BigDecimal lateCharge;

    @Column(name = "loading")
    private BigDecimal loading;

    @Column(name = "unloading")
    private BigDecimal unloading;

    @Column(name = "green_tax")
    private BigDecimal greenTax;

    @Column(name = "created_by")
    private String createdBy;

    /**
     * Declared non-null and mapped through the custom Hibernate user type named here, so a source
     * detail must carry a date before its snapshot is saved.
     */
    @Column(name = "applicable_from_date", nullable = false)
    @Type(type = "com.dortavik.finance.common.hibernate.usertype.JodaDateTimeAsMillis")
    private DateTime applicableFromDate;

    /**
     * Builds a snapshot by reading each value from the source detail; the source's id goes into
     * referenceId while this row's id stays null.
     */
    public ClientRouteBillingDetailHistory(ClientRouteBillingDetail clientRouteBillingDetail){
        this.referenceId = clientRouteBillingDetail.getId();
        this.clientId = clientRouteBillingDetail.getClientId();
        this.baseRate = clientRouteBillingDetail.getBaseRate();
        this.detention = clientRouteBillingDetail.getDetention();
        this.lateCharge = clientRouteBillingDetail.getLateCharge();
        this.loading = clientRouteBillingDetail.getLoading();
        this.unloading = clientRouteBillingDetail.getUnloading();
        this.greenTax = clientRouteBillingDetail.getGreenTax();
        this.createdBy = clientRouteBillingDetail.getCreatedBy();
        this.applicableFromDate = clientRouteBillingDetail.getApplicableFromDate();
    }

    public BigInteger getId() {
        return id;
    }

    public Integer getReferenceId() {
        return referenceId;
    }

    public Integer getClientId() {
        return clientId;
    }

    public Integer getRouteId() {
        return routeId;
    }

    public Double getTat() {
        return tat;
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }

    public Integer getStartPointId() {
        return startPointId;
    }

    public Integer getEndPointId() {
        return endPointId;
    }

    public BigDecimal getBaseRate() {
        return baseRate;
    }

    public BigDecimal getDetention() {
        return detention;
    }

    public BigDecimal getLateCharge() {
        return lateCharge;
    }

    public BigDecimal getLoading() {
        return loading;
    }

    public BigDecimal getUnloading() {
        return unloading;
    }

    public BigDecimal getGreenTax() {
        return greenTax;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public DateTime getApplicableFromDate() {
        return applicableFromDate;
    }

    /**
     * Leave unset for new snapshots; a non-null id makes a Spring Data save treat the row as
     * existing rather than inserting a new one.
     */
    public void setId(BigInteger id) {
        this.id = id;
    }

    public void setReferenceId(Integer referenceId) {
        this.referenceId = referenceId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public void setRouteId(Integer routeId) {
        this.routeId = routeId;
    }

    public void setTat(Double tat) {
        this.tat = tat;
    }

    public void setVehicleType(VehicleType vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setStartPointId(Integer startPointId) {
        this.startPointId = startPointId;
    }

    public void setEndPointId(Integer endPointId) {
        this.endPointId = endPointId;
    }

    public void setBaseRate(BigDecimal baseRate) {
        this.baseRate = baseRate;
    }

    public void setDetention(BigDecimal detention) {
        this.detention = detention;
    }

    public void setLateCharge(BigDecimal lateCharge) {
        this.lateCharge = lateCharge;
    }

    public void setLoading(BigDecimal loading) {
        this.loading = loading;
    }

    public void setUnloading(BigDecimal unloading) {
        this.unloading = unloading;
    }

    public void setGreenTax(BigDecimal greenTax) {
        this.greenTax = greenTax;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setApplicableFromDate(DateTime applicableFromDate) {
        this.applicableFromDate = applicableFromDate;
    }

    /**
     * JPA needs this no-argument constructor to build instances when loading rows.
     */
    public ClientRouteBillingDetailHistory() {
    }

    /**
     * Lists all sixteen of this class's own fields through their getters, and leaves out any state
     * held in AbstractCreateUpdateEntity.
     */
    public String toString() {
        return "ClientRouteBillingDetailHistory(id=" + this.getId() + ", referenceId=" + this.getReferenceId() + ", clientId=" + this.getClientId() + ", routeId=" + this.getRouteId() + ", tat=" + this.getTat() + ", vehicleType=" + this.getVehicleType() + ", startPointId=" + this.getStartPointId() + ", endPointId=" + this.getEndPointId() + ", baseRate=" + this.getBaseRate() + ", detention=" + this.getDetention() + ", lateCharge=" + this.getLateCharge() + ", loading=" + this.getLoading() + ", unloading=" + this.getUnloading() + ", greenTax=" + this.getGreenTax() + ", createdBy=" + this.getCreatedBy() + ", applicableFromDate=" + this.getApplicableFromDate() + ")";
    }
}
