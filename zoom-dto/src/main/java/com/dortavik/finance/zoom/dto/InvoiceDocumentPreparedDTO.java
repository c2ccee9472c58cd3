/*
 * Carries a prepared invoice document as a mutable bean: an encoded URL, the cnote it belongs to,
 * and a pro-forma flag.
 */
package com.dortavik.finance.zoom.dto;

public class InvoiceDocumentPreparedDTO {

    private String encodedUrl;
    private String cnote;
    /**
     * A boxed Boolean, so null means the flag was never set, which is not the same as false.
     */
    private Boolean isProForma;

    public String getEncodedUrl() {
        return encodedUrl;
    }

    public void setEncodedUrl(String encodedUrl) {
        this.encodedUrl = encodedUrl;
    }

    public String getCnote() {
        return cnote;
    }

    public Boolean getIsProForma() {
        return isProForma;
    }

    public void setIsProForma(Boolean proForma) {
        isProForma = proForma;
    }

    public void setCnote(String cnote) {
        this.cnote = cnote;
    }

    @Override
    public String toString() {
        return "InvoiceDocumentPreparedDTO{" + "encodedUrl='" + encodedUrl + '\'' + ", cnote='" + cnote + '\'' +
            ", isProForma='"+isProForma +'\''+'}';
    }
}
