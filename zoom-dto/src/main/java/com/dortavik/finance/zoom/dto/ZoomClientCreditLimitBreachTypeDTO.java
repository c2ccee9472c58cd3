/*
 * Pairs a credit-limit breach type, which says what creation step to block, with a list of text
 * reasons. It is a mutable bean with a full constructor and an empty one.
 */
package com.dortavik.finance.zoom.dto;

import com.dortavik.finance.zoom.enums.ZoomCreditLimitBreachType;

import java.util.List;

public class ZoomClientCreditLimitBreachTypeDTO {
    private ZoomCreditLimitBreachType breachType;
    /**
     * Holds plain strings rather than enum values. The constructor and the setter keep the
     * caller's list reference as is, so later changes to that list show through this object.
     */
    private List<String> reasons;

    public ZoomClientCreditLimitBreachTypeDTO(ZoomCreditLimitBreachType breachType, List<String> reasons){
        this.breachType = breachType;
        this.reasons = reasons;
    }

    public ZoomClientCreditLimitBreachTypeDTO() {
    }

    public ZoomCreditLimitBreachType getBreachType() {
        return breachType;
    }

    public void setBreachType(ZoomCreditLimitBreachType breachType) {
        this.breachType = breachType;
    }

    public List<String> getReasons() {
        return reasons;
    }

    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }

    @Override
    public String toString() {
        return "ZoomClientCreditLimitBreachTypeListDTO{" +
            "breachType=" + breachType +
            ", reasons=" + reasons +
            '}';
    }
}
