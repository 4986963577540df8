package com.github.brivoro.emvnfccard.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.Date;

/**
 * One record of an application's transaction log.
 */
public class EmvTransactionRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Day from tag 9A with the time of 9F21 when the log has it; null without 9A.
     */
    private Date date;
    /** Amount in currency units (minor units scaled by the currency's fraction digits). */
    private BigDecimal amount;
    /** null when the currency code is unknown. */
    private Currency currency;

    public Date getDate() {
        return date;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    /**
     * null when the log format has no amount (9F02).
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(final Currency currency) {
        this.currency = currency;
    }
}
