/*
 * Pairs a unique transaction reference number with a posting status of COMPLETE or INCOMPLETE. The
 * object can be built in one constructor call, or built empty and then filled through the setters.
 */
package com.dortavik.finance.zoom.dto;

import com.dortavik.finance.zoom.enums.UniqueTransactionReferencePostingStatus;

public class UniqueTransactionReferencePostingDTO {

    private String uniqueTransactionReferenceNumber;

    private UniqueTransactionReferencePostingStatus status;

    public UniqueTransactionReferencePostingDTO(String uniqueTransactionReferenceNumber, UniqueTransactionReferencePostingStatus status){
        this.uniqueTransactionReferenceNumber =uniqueTransactionReferenceNumber;
        this.status = status;
    }

    /**
     * Leaves both fields null until the setters run.
     */
    public UniqueTransactionReferencePostingDTO() {
    }

    public String getUniqueTransactionReferenceNumber() {
        return uniqueTransactionReferenceNumber;
    }

    public void setUniqueTransactionReferenceNumber(String uniqueTransactionReferenceNumber) {
        this.uniqueTransactionReferenceNumber = uniqueTransactionReferenceNumber;
    }

    public UniqueTransactionReferencePostingStatus getStatus() {
        return status;
    }

    public void setStatus(UniqueTransactionReferencePostingStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // The status prints as its bare enum name, while the reference number is wrapped in single
        // quotes. A null number therefore shows as 'null'.
        return "UniqueTransactionReferencePostingDTO{" +
            "UniqueTransactionReferenceNumber='" + uniqueTransactionReferenceNumber + '\'' +
            ", status=" + status +
            '}';
    }
}
