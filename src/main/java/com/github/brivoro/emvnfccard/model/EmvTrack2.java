/*
 * Serializable holder of track 2 equivalent data, also the base of the track 1 type, which adds
 * the format code and holder names.
 */
package com.github.brivoro.emvnfccard.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Track 2 equivalent data (tag 57 or 9F6B): PAN, expiry and service code.
 */
public class EmvTrack2 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The undecoded track bytes as read from the card.
     */
    private byte[] raw;
    private String cardNumber;
    /**
     * Expiry YYMM is stored as the last day of that month; years 50-99 map to 19xx, the rest to
     * 20xx.
     */
    private Date expireDate;
    /** Three-digit service code, e.g. "201". */
    private String service;

    public byte[] getRaw() {
        return raw;
    }

    public void setRaw(final byte[] raw) {
        this.raw = raw;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(final String cardNumber) {
        this.cardNumber = cardNumber;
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
