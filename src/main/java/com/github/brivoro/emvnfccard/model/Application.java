/*
 * Mutable, serializable record of one card application that the reader fills while selecting and
 * reading it. Counters use -1 for unknown, step moves from NOT_SELECTED towards READ, and locked
 * marks an application whose SELECT answered as invalidated, which still counts as selected.
 */
package com.github.brivoro.emvnfccard.model;

import com.github.brivoro.emvnfccard.model.enums.ApplicationStepEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One EMV application of a card.
 */
public class Application implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as the AID tried or listed; after a good SELECT the reader replaces it with the DF
     * name from the FCI (tag 84).
     */
    private byte[] aid;
    private String applicationLabel;
    /** Application priority indicator (1 highest, 0 none). */
    private int priority;
    /** Application transaction counter, -1 when unknown. */
    private int transactionCounter = -1;
    /** PIN tries left, -1 when unknown. */
    private int leftPinTry = -1;
    /**
     * There is only a getter, so the reader appends log records straight to this list.
     */
    private List<EmvTransactionRecord> listTransactions = new ArrayList<EmvTransactionRecord>();
    private ApplicationStepEnum step = ApplicationStepEnum.NOT_SELECTED;
    /** True when the SELECT answered 6283 (selected, but the application is invalidated). */
    private boolean locked;

    public byte[] getAid() {
        return aid;
    }

    public void setAid(final byte[] aid) {
        this.aid = aid;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public void setApplicationLabel(final String applicationLabel) {
        this.applicationLabel = applicationLabel;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Only the low four bits of tag 87 land here; the reader sorts 0 after 15, so priorities 0, 2,
     * 1 are read in the order 1, 2, 0.
     */
    public void setPriority(final int priority) {
        this.priority = priority;
    }

    public int getTransactionCounter() {
        return transactionCounter;
    }

    public void setTransactionCounter(final int transactionCounter) {
        this.transactionCounter = transactionCounter;
    }

    public int getLeftPinTry() {
        return leftPinTry;
    }

    public void setLeftPinTry(final int leftPinTry) {
        this.leftPinTry = leftPinTry;
    }

    public List<EmvTransactionRecord> getListTransactions() {
        return listTransactions;
    }

    public ApplicationStepEnum getStep() {
        return step;
    }

    public void setStep(final ApplicationStepEnum step) {
        this.step = step;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(final boolean locked) {
        this.locked = locked;
    }
}
