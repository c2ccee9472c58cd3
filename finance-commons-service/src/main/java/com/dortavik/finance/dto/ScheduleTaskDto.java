/*
 * Describes a scheduled task by type, payload string and execution count; the count is a primitive
 * int, so it is zero when unset.
 */
package com.dortavik.finance.dto;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder
@AllArgsConstructor(onConstructor=@__(@ConstructorProperties({"taskType", "payload", "executionCount"})))
@NoArgsConstructor
@Getter
@Setter
@ToString
public class ScheduleTaskDto {

  String taskType;
  String payload;
  int executionCount;

}
