/*
 * Defines an event payload asking for a note to be created for a component. It carries the change
 * log ids, the balance, a per-franchise amount split, the service type and two flags. Lombok
 * generates the no-argument constructor, the getters, the setters and a builder from the full
 * constructor.
 */
package com.dortavik.invoicing.events.payload;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@NoArgsConstructor
@Setter
@Getter
@ToString(of = {"componentId", "changeLogIds", "balance", "serviceType", "allowStale"})
public class CreateNotePayload extends BaseMessage {
  private String componentId;
  private List<Long> changeLogIds;
  // Maps each franchise id to its BigDecimal amount.
  private Map<Long, BigDecimal> franchiseIdToAmount;
  private BigDecimal balance;
  private String serviceType;
  private Boolean allowStale;
  private Boolean autoApprove;

  @Builder
  @ConstructorProperties({"componentId", "changeLogIds", "balance", "serviceType", "allowStale", "autoApprove",
      "franchiseIdToAmount"})
  public CreateNotePayload(
      String componentId,
      List<Long> changeLogIds,
      BigDecimal balance,
      String serviceType,
      Boolean allowStale,
      Boolean autoApprove,
      Map<Long, BigDecimal> franchiseIdToAmount) {
    this.componentId = componentId;
    this.changeLogIds = changeLogIds;
    this.balance = balance;
    this.serviceType = serviceType;
    this.allowStale = allowStale;
    this.autoApprove = autoApprove;
    this.franchiseIdToAmount = franchiseIdToAmount;
  }

  // Lombok fills in the builder; only its toString is written by hand to leave out autoApprove and franchiseIdToAmount
  public static class CreateNotePayloadBuilder {
    @Override
    public String toString() {
      // Matches the five fields printed by the class's own toString.
      return "CreateNotePayload.CreateNotePayloadBuilder(componentId=" + componentId + ", changeLogIds="
          + changeLogIds + ", balance=" + balance + ", serviceType=" + serviceType + ", allowStale="
          + allowStale + ")";
    }
  }
}
