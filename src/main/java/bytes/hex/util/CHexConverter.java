package bytes.hex.util;

/**
 * Conversions between bytes and hexadecimal text.
 */
public final class CHexConverter {

    /**
     * Upper-case digits indexed by nibble value 0-15.
     */
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private CHexConverter() {
    }

    /**
     * Upper-case hex without separators, e.g. "A0000000031010"; "" for null.
     */
    public static String toHexNoSpace(final byte[] data) {
        return toHex(data, false);
    }

    /**
     * Upper-case hex with a space between bytes, e.g. "A0 00 00 00 03"; "" for null.
     */
    public static String toHex(final byte[] data) {
        return toHex(data, true);
    }

    /**
     * Bytes of a hex string; spaces (and other whitespace) are ignored. null gives null.
     *
     * @throws IllegalArgumentException for an odd number of digits or a non-hex character
     */
    public static byte[] fromHex(final String hex) {
        if (hex == null) {
            return null;
        }
        // Whitespace goes first, so "A0 00" and "A000" give the same bytes and the checks below
        // count digits only.
        String clean = hex.replaceAll("\\s", "");
        if (clean.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd number of hex digits: " + hex);
        }
        byte[] out = new byte[clean.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // -1 for a character that is not a hex digit; upper and lower case are both accepted.
            int high = Character.digit(clean.charAt(2 * i), 16);
            int low = Character.digit(clean.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not a hex string: " + hex);
            }
            // 'A','0' gives 10 << 4 | 0 = 0xA0, stored as the byte -96.
            out[i] = (byte) (high << 4 | low);
        }
        return out;
    }

    private static String toHex(final byte[] data, final boolean spaced) {
        if (data == null) {
            return "";
        }
        // Three chars per byte fits the spaced form; the unspaced form uses two.
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (spaced && i > 0) {
                sb.append(' ');
            }
            // & 0xF after the shift drops the sign bits: 0xA0 is -96, >> 4 gives -6, & 0xF gives
            // 10, so 'A'.
            sb.append(DIGITS[data[i] >> 4 & 0xF]).append(DIGITS[data[i] & 0xF]);
        }
        return sb.toString();
    }
}
