/*
 * Generic envelope that carries a payload or an application error code with a message. Lombok
 * generates accessors, a builder, and no-argument and all-argument constructors. The one-argument
 * constructor sets only the payload.
 */
package com.dortavik.cms.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
@Builder
@Setter
@Getter
public class Response<T> {

  private T response;
  private Integer appErrorCode;
  private String errorMessage;

  public Response(T response) {
    this.response = response;
  }

  @Override
  public String toString() {
    return "Response{" +
        "response=" + response +
        ", appErrorCode=" + appErrorCode +
        ", errorMessage='" + errorMessage + '\'' +
        '}';
  }
}
