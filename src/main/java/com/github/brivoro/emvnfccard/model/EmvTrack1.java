package com.github.brivoro.emvnfccard.model;

/**
 * Track 1 data (tag 56): the fields of track 2 (PAN, expiry, service code) with the format code
 * and the holder name.
 */
public class EmvTrack1 extends EmvTrack2 {

    /**
     * Serialized together with the track 2 fields it inherits.
     */
    private static final long serialVersionUID = 1L;

    /** Format code, "B" for bank cards. */
    private String formatCode;
    /**
     * Split from "SURNAME/FIRSTNAME"; each is null when its part is empty.
     */
    private String holderFirstname;
    private String holderLastname;

    public String getFormatCode() {
        return formatCode;
    }

    public void setFormatCode(final String formatCode) {
        this.formatCode = formatCode;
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
}
