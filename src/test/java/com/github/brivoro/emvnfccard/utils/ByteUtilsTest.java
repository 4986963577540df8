package com.github.brivoro.emvnfccard.utils;

import static org.junit.Assert.assertEquals;

import bytes.hex.util.CHexConverter;

import org.junit.Test;

public class ByteUtilsTest {

    @Test
    public void dumpsNestedTemplatesAndNothingForNonTlv() {
        String ppse = "6F 1A 84 0E 325041592E5359532E4444463031 A5 08 BF0C 05 61 03 87 01 01 90 00";
        assertEquals("6F (26)\n"
                + "  84 (14): 32 50 41 59 2E 53 59 53 2E 44 44 46 30 31\n"
                + "  A5 (8)\n"
                + "    BF0C (5)\n"
                + "      61 (3)\n"
                + "        87 (1): 01", ByteUtils.toText(CHexConverter.fromHex(ppse)));
        assertEquals("", ByteUtils.toText(CHexConverter.fromHex("9000")));
        assertEquals("", ByteUtils.toText(CHexConverter.fromHex("6A82")));
        assertEquals("", ByteUtils.toText(CHexConverter.fromHex("6F 05 84 04 01 9000")));
        assertEquals("", ByteUtils.toText(null));
    }
}
