/*
 * Typed preference values; ALREADY_DONATE holds the same key string that PreferencesPrefs uses for
 * that flag.
 */
package com.github.brivoro.emvnfccard.model;

public class Preferences {

    public static final String ALREADY_DONATE = "aleardy_donate";
    Boolean hideNumber;
    Boolean alreadyDonate;
    Boolean expendLogDetail;
    Boolean showBuy;
    Boolean oldReaderMode;
    Integer failedRead;
}
