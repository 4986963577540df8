package com.github.brivoro.emvnfccard.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Track 1 data (tag 56): format code, PAN, holder name, expiry and service code.
 */
public class EmvTrack1 implements Serializable {

    private static final long serialVersionUID = 1L;

    private byte[] raw;
    /** Format code, "B" for bank cards. */
    private String formatCode;
    private String cardNumber;
    private String holderFirstname;
    private String holderLastname;
    private Date expireDate;
    /** Three-digit service code, e.g. "201". */
    private String service;

    public byte[] getRaw() {
        return raw;
    }

    public void setRaw(final byte[] raw) {
        this.raw = raw;
    }

    public String getFormatCode() {
        return formatCode;
    }

    public void setFormatCode(final String formatCode) {
        this.formatCode = formatCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(final String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getHolderFirstname() {
        return holderFirstname;
    }

    public void setHolderFirstname(final String holderFirstname) {
        this.holderFirstname = holderFirstname;
    }

    public String getHolderLastname() {
        return holderLastname;
    }

    public void setHolderLastname(final String holderLastname) {
        this.holderLastname = holderLastname;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(final Date expireDate) {
        this.expireDate = expireDate;
    }

    public String getService() {
        return service;
    }

    public void setService(final String service) {
        this.service = service;
    }
}
