/*
 * Mongo document recording one change to a component's attribute: which component and id, the
 * attribute value before and after, the resulting amount difference, a status with remarks, and
 * start and finish times. Lombok supplies the builder, both constructors, getters, setters and
 * toString.
 */
package com.dortavik.finance.entity.mongo;

import com.dortavik.finance.enums.Component;
import com.dortavik.finance.enums.ComponentRetagStatus;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "component_retag")
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
@Getter
@Setter
public class ComponentRetagLog implements Serializable {
  /**
   * Maps to Mongo's _id; if it is left null on save, Spring Data assigns a generated id.
   */
  @Id private String id;

  @Field("component")
  private Component component;

  @Field("component_id")
  private String componentId;

  @Field("attribute_before")
  private String attributeBefore;

  @Field("attribute_after")
  private String attributeAfter;

  @Field("amount_difference")
  private BigDecimal amountDifference;

  @Field("status")
  private ComponentRetagStatus status;

  @Field("remarks")
  private String remarks;

  /**
   * Times are plain Long values here, while ImportLog uses Date.
   */
  @Field("created_at")
  private Long createdAt;

  @Field("finished_at")
  private Long finishedAt;
}
