package emv.terminal;

import bytes.hex.util.CHexConverter;

import com.github.brivoro.emvnfccard.model.enums.CountryCodeEnum;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Terminal data sent to the card in a DOL (e.g. the PDOL of GET PROCESSING OPTIONS): a purchase
 * of amount 0 in the terminal's country and its currency, today.
 */
public class TerminalConfig {

    /** Tags of numeric (n) format: cut on the left and padded with leading zeros. */
    private static final Set<Integer> NUMERIC = new HashSet<Integer>(Arrays.asList(
            0x9F02, 0x9F03, 0x9F1A, 0x5F2A, 0x9A, 0x9C, 0x9F21, 0x9F35));

    private final SecureRandom random = new SecureRandom();

    private CountryCodeEnum countryCode = CountryCodeEnum.US;

    /**
     * Sets the terminal country; null keeps the current one (US by default).
     */
    public void setCountryCode(final CountryCodeEnum countryCode) {
        if (countryCode != null) {
            this.countryCode = countryCode;
        }
    }

    /**
     * Value of a terminal data object fitted to the length a DOL asks for (EMV Book 3 5.4): a
     * numeric value is cut on the left or padded with leading zeros, any other is cut on the right
     * or padded with trailing zeros; an unknown tag gives zeros.
     */
    public byte[] getValue(final int tag, final int length) {
        byte[] value = value(tag);
        if (value == null) {
            // Also reached when no currency is known for the country, so 5F2A is then all zeros.
            return new byte[length];
        }
        byte[] out = new byte[length];
        int n = Math.min(length, value.length);
        if (NUMERIC.contains(tag)) {
            // Keeps the low-order digits: a 6-byte amount asked as 4 bytes keeps its last 4; asked
            // as 8 bytes it gets 2 leading zero bytes.
            System.arraycopy(value, value.length - n, out, length - n, n);
        } else {
            // Keeps the leading bytes, e.g. the 4-byte 9F66 asked as 2 bytes gives its first two.
            System.arraycopy(value, 0, out, 0, n);
        }
        return out;
    }

    private byte[] value(final int tag) {
        switch (tag) {
            case 0x9F66: // Terminal transaction qualifiers: qVSDC, contact chip, online PIN,
                // signature; online cryptogram required; consumer device CVM supported
                return new byte[]{0x36, (byte) 0x80, 0x40, 0x00};
            case 0x9F02: // Amount, authorised
            case 0x9F03: // Amount, other
                return bcd("0", 12);
            case 0x9F1A: // Terminal country code
                // Four BCD digits, e.g. 840 gives "0840", bytes 08 40.
                return bcd(String.valueOf(countryCode.getNumeric()), 4);
            case 0x5F2A: // Transaction currency code
                Currency currency = null;
                try {
                    // Currency.getInstance throws for a country it does not know and can return
                    // null for one with no currency; both give null.
                    currency = Currency.getInstance(new Locale("", countryCode.name()));
                } catch (IllegalArgumentException e) {
                    // no currency for that country
                }
                return currency == null ? null : bcd(String.valueOf(currency.getNumericCode()), 4);
            case 0x95: // Terminal verification results
                return new byte[5];
            case 0x9A: // Transaction date
                // The six decimal digits, read as hex, give three BCD bytes in the default time
                // zone.
                return CHexConverter.fromHex(new SimpleDateFormat("yyMMdd", Locale.US).format(new Date()));
            case 0x9F21: // Transaction time
                return CHexConverter.fromHex(new SimpleDateFormat("HHmmss", Locale.US).format(new Date()));
            case 0x9C: // Transaction type: purchase
                return new byte[]{0x00};
            case 0x9F35: // Terminal type: attended, offline with online capability, merchant
                return new byte[]{0x22};
            case 0x9F33: // Terminal capabilities: IC, magnetic stripe, manual entry; online PIN,
                // signature, no CVM; CDA
                return new byte[]{(byte) 0xE0, 0x68, 0x08};
            case 0x9F37: // Unpredictable number
                byte[] number = new byte[4];
                // Fresh random bytes on each call, so two requests for 9F37 differ.
                random.nextBytes(number);
                return number;
            default:
                return null;
        }
    }

    /** BCD of a decimal string, left-padded with zeros to the number of digits. */
    private static byte[] bcd(final String digits, final int count) {
        StringBuilder sb = new StringBuilder(digits);
        // A longer string is not cut here; getValue trims it to the asked length.
        while (sb.length() < count) {
            sb.insert(0, '0');
        }
        return CHexConverter.fromHex(sb.toString());
    }
}
