/*
 * A generic envelope that pairs a payload with an optional error code and message. Lombok supplies
 * the builder, getters, setters and the empty and full constructors.
 */
package com.dortavik.finance.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class Response <T>{
  private T response;
  private Integer appErrorCode;
  private String errorMessage;

  /**
   * Payload-only constructor that leaves both error fields null.
   */
  public Response(T response){
    this.response = response;
  }

  @Override
  public String toString() {
    return "Response{" + "response=" + response + ", appErrorCode=" + appErrorCode
        + ", errorMessage='" + errorMessage + '\'' + '}';
  }
}
