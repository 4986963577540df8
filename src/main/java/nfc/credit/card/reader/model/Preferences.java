/*
 * Holds one field per stored preference, and repeats the already-donate key as a constant.
 */
package nfc.credit.card.reader.model;

public class Preferences {

    public Boolean alreadyDonate;

    public Boolean expendLogDetail;

    public Boolean showBuy;

    public Boolean oldReaderMode;

    public Boolean hideNumber;

    public Integer failedRead;

    public static final String ALREADY_DONATE = "aleardy_donate";
}
