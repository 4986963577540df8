package com.github.brivoro.emvnfccard.utils;

import bytes.hex.util.CHexConverter;

import emv.reader.Tlv;

import java.util.Arrays;
import java.util.List;

/**
 * Readable forms of card data.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /**
     * Indented dump of the BER-TLV objects of a card response, one line per object ("tag (length):
     * value" for a primitive, "tag (length)" then its children indented for a constructed one). A
     * trailing status word is left out; "" when there is no well-formed TLV before it.
     */
    public static String toText(final byte[] data) {
        if (data == null) {
            return "";
        }
        List<Tlv> list = null;
        if (data.length >= 2) {
            // A high nibble of 6 or 9 in the second-last byte marks a status word, e.g. 90 00 or
            // 6A 82.
            int sw1 = data[data.length - 2] & 0xF0;
            if (sw1 == 0x60 || sw1 == 0x90) {
                // Parsed without the status word so its two bytes are not read as a TLV.
                byte[] body = Arrays.copyOf(data, data.length - 2);
                list = Tlv.parse(body);
                // A bare status word, or a body that does not parse, gives "" without trying the
                // whole data.
                if (list == null || body.length == 0) {
                    return "";
                }
            }
        }
        // Data without a status word is parsed as a whole.
        if (list == null) {
            list = Tlv.parse(data);
        }
        StringBuilder sb = new StringBuilder();
        append(sb, list, "");
        // trim drops the final newline.
        return sb.toString().trim();
    }

    private static void append(final StringBuilder sb, final List<Tlv> list, final String indent) {
        if (list == null) {
            return;
        }
        for (Tlv tlv : list) {
            // The length shown is the value length in bytes, in decimal.
            sb.append(indent).append(tlv.tagHex()).append(" (").append(tlv.value.length).append(')');
            // No children marks a primitive, whose value is shown in hex; a constructed object
            // lists its children below instead.
            if (tlv.children == null) {
                sb.append(": ").append(CHexConverter.toHex(tlv.value));
            }
            sb.append('\n');
            append(sb, tlv.children, indent + "  ");
        }
    }
}
