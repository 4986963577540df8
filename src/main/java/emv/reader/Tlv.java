package emv.reader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One BER-TLV data object (ISO 7816-4, EMV Book 3 Annex B): its tag, its value and, for a
 * constructed tag, the data objects inside the value.
 */
public final class Tlv {

    /** Tag, its bytes read as a big-endian number (e.g. 0x9F38). */
    public final int tag;
    /**
     * Raw value bytes; for a constructed tag these are the encoded children, which are also parsed
     * into children.
     */
    public final byte[] value;
    /** Data objects inside a constructed tag; null for a primitive tag. */
    public final List<Tlv> children;

    private Tlv(final int tag, final byte[] value, final List<Tlv> children) {
        this.tag = tag;
        this.value = value;
        this.children = children;
    }

    /** Tag in upper-case hex, e.g. "9F38". */
    public String tagHex() {
        String hex = Integer.toHexString(tag).toUpperCase();
        // Pads to whole bytes, e.g. 0xA gives "0A" and 0x9F38 gives "9F38".
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /**
     * Parses data made only of TLV objects ('00' and 'FF' padding between them is skipped).
     *
     * @return the objects in order, or null when the data is not well-formed BER-TLV
     */
    public static List<Tlv> parse(final byte[] data) {
        return data == null ? null : parse(data, 0, data.length);
    }

    private static List<Tlv> parse(final byte[] data, final int from, final int to) {
        List<Tlv> list = new ArrayList<Tlv>();
        // Held in an array so readTag can move the position for this loop.
        int[] pos = {from};
        while (pos[0] < to) {
            int first = data[pos[0]] & 0xFF;
            // Only a first byte is checked for padding, so '00' and 'FF' are never read as tags.
            if (first == 0x00 || first == 0xFF) {
                pos[0]++;
                continue;
            }
            int tag = readTag(data, pos, to);
            if (tag < 0 || pos[0] >= to) {
                return null;
            }
            int length = data[pos[0]++] & 0xFF;
            // Long form: the low bits give the count of length bytes, e.g. 82 01 2C is 300; at
            // most three, so the length cannot overflow an int.
            if (length > 0x80) {
                int count = length - 0x80;
                if (count > 3 || pos[0] + count > to) {
                    return null;
                }
                length = 0;
                for (int i = 0; i < count; i++) {
                    length = length << 8 | data[pos[0]++] & 0xFF;
                }
            } else if (length == 0x80) {
                return null;
            }
            // Compared as a remainder so a large length cannot overflow the sum.
            if (length > to - pos[0]) {
                return null;
            }
            byte[] value = new byte[length];
            System.arraycopy(data, pos[0], value, 0, length);
            List<Tlv> children = null;
            // Bit 6 of the first tag byte marks a constructed object; its value is parsed into
            // children.
            if ((first & 0x20) != 0) {
                children = parse(data, pos[0], pos[0] + length);
                // A malformed child fails the whole parse, not only this object.
                if (children == null) {
                    return null;
                }
            }
            pos[0] += length;
            list.add(new Tlv(tag, value, children));
        }
        return list;
    }

    /** Reads a tag at pos[0] and moves past it; -1 when it runs past the end or is over 4 bytes. */
    private static int readTag(final byte[] data, final int[] pos, final int to) {
        int tag = data[pos[0]] & 0xFF;
        // Low five bits all set mean more tag bytes follow; each later byte with bit 8 set means
        // another follows. E.g. 9F 38 stops after 38 and gives 0x9F38.
        boolean more = (data[pos[0]++] & 0x1F) == 0x1F;
        for (int size = 1; more; size++) {
            // Over four bytes would not fit in an int.
            if (pos[0] >= to || size == 4) {
                return -1;
            }
            more = (data[pos[0]] & 0x80) != 0;
            tag = tag << 8 | data[pos[0]++] & 0xFF;
        }
        return tag;
    }

    /**
     * Value of the first object with this tag, searched depth-first through constructed objects.
     *
     * @return the value, or null when absent (or when the list is null)
     */
    public static byte[] find(final List<Tlv> list, final int tag) {
        if (list != null) {
            for (Tlv tlv : list) {
                // A match is returned before its own children are searched.
                if (tlv.tag == tag) {
                    return tlv.value;
                }
                byte[] inner = find(tlv.children, tag);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /**
     * Every object with this tag, searched depth-first.
     */
    public static List<Tlv> findAll(final List<Tlv> list, final int tag) {
        List<Tlv> found = new ArrayList<Tlv>();
        if (list != null) {
            for (Tlv tlv : list) {
                // The children of a matching object are not searched.
                if (tlv.tag == tag) {
                    found.add(tlv);
                } else {
                    found.addAll(findAll(tlv.children, tag));
                }
            }
        }
        return found;
    }

    /**
     * Encodes one object; the value parts are concatenated (for a template, pass encoded children).
     */
    public static byte[] encode(final int tag, final byte[]... parts) {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            if (part != null) {
                value.write(part, 0, part.length);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int shift = 24;
        // Leading zero bytes of the tag are not written; tag 0 still writes one byte.
        while (shift > 0 && tag >>> shift == 0) {
            shift -= 8;
        }
        for (; shift >= 0; shift -= 8) {
            out.write(tag >>> shift & 0xFF);
        }
        int length = value.size();
        // Under 0x80 one length byte; up to 0xFF is 81 xx; above that 82 and two bytes, e.g. 300
        // gives 82 01 2C.
        if (length > 0xFF) {
            out.write(0x82);
            out.write(length >> 8);
        } else if (length > 0x7F) {
            out.write(0x81);
        }
        out.write(length & 0xFF);
        out.write(value.toByteArray(), 0, length);
        return out.toByteArray();
    }

    /**
     * Entries of a data object list (EMV Book 3 5.4): each a tag followed by a one-byte length.
     *
     * @return {tag, length} pairs; empty for null or malformed data
     */
    public static List<int[]> parseDol(final byte[] dol) {
        List<int[]> entries = new ArrayList<int[]>();
        int[] pos = {0};
        while (dol != null && pos[0] < dol.length) {
            int tag = readTag(dol, pos, dol.length);
            // Entries read before a malformed one are kept.
            if (tag < 0 || pos[0] >= dol.length) {
                break;
            }
            entries.add(new int[]{tag, dol[pos[0]++] & 0xFF});
        }
        return entries;
    }
}
