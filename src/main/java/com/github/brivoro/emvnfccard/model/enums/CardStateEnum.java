package com.github.brivoro.emvnfccard.model.enums;

/**
 * State of a card after a read.
 */
public enum CardStateEnum {
    /** No EMV application could be selected. */
    UNKNOWN,
    /** Every selected application is blocked (SELECT answered 6283). */
    LOCKED,
    /** At least one application was selected. */
    ACTIVE
}
