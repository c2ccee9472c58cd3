/*
 * Lombok @Data and @Builder generate accessors, equals, hashCode, toString and a builder for these
 * signature settings.
 */
package com.dortavik.finance.dto;

import com.itextpdf.text.Rectangle;
import com.dortavik.finance.enums.SignaturePage;

import java.io.InputStream;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class DigitalSignatureParametersDTO {
    private String fieldName;
    private Rectangle rectangle;
    private SignaturePage signaturePage;
    private String customText;
    /**
     * Stored as given; nothing in this class reads or closes it.
     */
    private InputStream pfxInputStream;
    private String password;
}
