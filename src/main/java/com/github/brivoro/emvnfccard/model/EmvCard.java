/*
 * Serializable result of one card read: number, expiry, scheme, overall state, track data and the
 * applications tried. The reader fills number, expiry and tracks from the first data that carry
 * them and keeps earlier values. It then falls back to the track fields for number and expiry when
 * the card gave none apart.
 */
package com.github.brivoro.emvnfccard.model;

import com.github.brivoro.emvnfccard.enums.EmvCardScheme;
import com.github.brivoro.emvnfccard.model.enums.CardStateEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A contactless EMV card as read: number, expiry, scheme, state, tracks and applications.
 */
public class EmvCard implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * From tag 5A as hex with F padding dropped, e.g. 123456789012345F gives 123456789012345.
     */
    private String cardNumber;
    private Date expireDate;
    /**
     * Stays null until a selected application's AID matches a scheme prefix; only the first such
     * match is kept.
     */
    private EmvCardScheme type;
    /**
     * The reader then counts selections: LOCKED when every selected application is locked, ACTIVE
     * otherwise.
     */
    private CardStateEnum state = CardStateEnum.UNKNOWN;
    private List<Application> applications = new ArrayList<Application>();
    private EmvTrack1 track1;
    private EmvTrack2 track2;
    /** Descriptions known for the card's historical bytes, null when none. */
    private List<String> atrDescription;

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

    public EmvCardScheme getType() {
        return type;
    }

    public void setType(final EmvCardScheme type) {
        this.type = type;
    }

    public CardStateEnum getState() {
        return state;
    }

    public void setState(final CardStateEnum state) {
        this.state = state;
    }

    public List<Application> getApplications() {
        return applications;
    }

    public void setApplications(final List<Application> applications) {
        this.applications = applications;
    }

    public EmvTrack1 getTrack1() {
        return track1;
    }

    public void setTrack1(final EmvTrack1 track1) {
        this.track1 = track1;
    }

    public EmvTrack2 getTrack2() {
        return track2;
    }

    public void setTrack2(final EmvTrack2 track2) {
        this.track2 = track2;
    }

    public List<String> getAtrDescription() {
        return atrDescription;
    }

    public void setAtrDescription(final List<String> atrDescription) {
        this.atrDescription = atrDescription;
    }
}
