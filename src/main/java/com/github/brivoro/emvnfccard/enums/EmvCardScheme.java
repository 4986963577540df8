/*
 * Maps payment schemes to the hex AID prefixes of their applications, and finds the scheme for an
 * AID by testing those prefixes in declaration order, so the first constant with a prefix that
 * starts the AID's hex wins.
 */
package com.github.brivoro.emvnfccard.enums;

import bytes.hex.util.CHexConverter;

/**
 * Payment schemes with the registered AID prefixes (RIDs) of their applications.
 */
public enum EmvCardScheme {
    VISA("Visa", "A000000003"),
    /**
     * Two prefixes; a match on either one gives this scheme.
     */
    MASTER_CARD("Mastercard", "A000000004", "A000000005"),
    AMERICAN_EXPRESS("American Express", "A000000025"),
    CB("CB", "A000000042"),
    LINK("LINK", "A000000029"),
    JCB("JCB", "A000000065"),
    DANKORT("Dankort", "A000000121"),
    COGEBAN("PagoBANCOMAT", "A000000141"),
    DISCOVER("Discover", "A000000152"),
    BANRISUL("Banrisul", "A000000154"),
    SPAN("SPAN", "A000000228"),
    INTERAC("Interac", "A000000277"),
    GIROCARD("girocard", "A000000359"),
    UNIONPAY("UnionPay", "A000000333"),
    VERVE("Verve", "A000000371"),
    RUPAY("RuPay", "A000000524"),
    MIR("Mir", "A000000658"),
    EFTPOS("eftpos", "A000000384"),
    BANKAXEPT("BankAxept", "D578000002"),
    GELDKARTE("GeldKarte", "D276000025");

    private final String name;
    private final String[] aids;

    EmvCardScheme(final String name, final String... aids) {
        this.name = name;
        this.aids = aids;
    }

    /** Display name. */
    public String getName() {
        return name;
    }

    /** AID prefixes in hex, e.g. "A000000003". */
    public String[] getAids() {
        // A copy, so callers cannot alter the table used for matching.
        return aids.clone();
    }

    /**
     * Scheme of an application by its AID prefix, null when none matches.
     */
    public static EmvCardScheme getCardTypeByAid(final byte[] aid) {
        // A null AID gives "" here, which starts with no listed prefix, so the result is null; for
        // example A0000000031010 starts with A000000003 and gives VISA.
        String hex = CHexConverter.toHexNoSpace(aid);
        for (EmvCardScheme scheme : values()) {
            for (String prefix : scheme.aids) {
                if (hex.startsWith(prefix)) {
                    return scheme;
                }
            }
        }
        return null;
    }
}
