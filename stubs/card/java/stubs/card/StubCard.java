/*
 * Stand-in for a device (a contactless EMV card), used by the tests and the start: not part of
 * the app. It answers command APDUs from the data of a card file.
 */
package stubs.card;

import bytes.hex.util.CHexConverter;

import emv.reader.CardTransport;
import emv.reader.Tlv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A contactless EMV card answering SELECT (PPSE and AIDs), GET PROCESSING OPTIONS, READ RECORD
 * and GET DATA from a {@link CardFile}. As the app's transport it can be handed to the reader.
 */
public class StubCard implements CardTransport {

    private static final int LOG_SFI = 11;
    /** AIP: cardholder verification, terminal risk management, CDA; EMV mode. */
    private static final byte[] AIP = {0x19, (byte) 0x80};

    private final CardFile file;
    /** Records by SFI: the card data (SFI 1 and 2) and the transaction log. */
    private final Map<Integer, List<byte[]>> records = new TreeMap<Integer, List<byte[]>>();
    private CardFile.App selected;

    public StubCard(final CardFile file) {
        this.file = file;
        if (file.pan != null) {
            String track2 = file.pan + "D" + file.expiry + file.service + "00000";
            List<byte[]> data = new ArrayList<byte[]>();
            data.add(Tlv.encode(0x70, Tlv.encode(0x57, CHexConverter.fromHex(track2.length() % 2 == 0 ? track2 : track2 + "F")),
                    file.name == null ? null : Tlv.encode(0x5F20, ascii(file.name))));
            YearMonth expiry = YearMonth.of(2000 + Integer.parseInt(file.expiry.substring(0, 2)), Integer.parseInt(file.expiry.substring(2)));
            data.add(Tlv.encode(0x70, Tlv.encode(0x5A, CHexConverter.fromHex(file.pan.length() % 2 == 0 ? file.pan : file.pan + "F")),
                    Tlv.encode(0x5F24, CHexConverter.fromHex(file.expiry + expiry.lengthOfMonth()))));
            records.put(1, data);
            if (file.name != null) {
                String track1 = "B" + file.pan + "^" + file.name + "^" + file.expiry + file.service + "00000";
                records.put(2, Arrays.asList(Tlv.encode(0x70, Tlv.encode(0x56, ascii(track1)))));
            }
        }
        List<byte[]> log = new ArrayList<byte[]>();
        for (CardFile.Transaction transaction : file.transactions) {
            log.add(logRecord(transaction));
        }
        records.put(LOG_SFI, log);
    }

    /** Loads a card file, e.g. "stubs/cards/visa.card". */
    public static StubCard load(final String path) throws IOException {
        return new StubCard(CardFile.load(path));
    }

    /** Answers one command APDU: response data followed by the status word. */
    @Override
    public byte[] transceive(final byte[] apdu) {
        int ins = apdu[1] & 0xFF;
        int p1 = apdu[2] & 0xFF;
        int p2 = apdu[3] & 0xFF;
        byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF)) : new byte[0];
        switch (ins) {
            case 0xA4:
                // P1 and P2 are not read, so a partial name always selects the first matching
                // application. An EMV card moves to the next match on P2 02.
                return select(data);
            case 0xA8:
                return processingOptions(data);
            case 0xB2:
                List<byte[]> list = records.get(p2 >> 3);
                return (p2 & 0x07) != 0x04 || list == null || p1 < 1 || p1 > list.size() ? sw(0x6A83) : sw(0x9000, list.get(p1 - 1));
            case 0xCA:
                return getData(p1 << 8 | p2);
            default:
                return sw(0x6D00);
        }
    }

    /** The card's historical bytes, null when the file gives none. */
    @Override
    public byte[] getHistoricalBytes() {
        return file.historical;
    }

    private byte[] select(final byte[] name) {
        if (Arrays.equals(name, ascii("2PAY.SYS.DDF01")) && file.ppse) {
            ByteArrayOutputStream entries = new ByteArrayOutputStream();
            for (CardFile.App app : file.apps) {
                byte[] entry = Tlv.encode(0x61, Tlv.encode(0x4F, app.aid), Tlv.encode(0x50, ascii(app.label)),
                        Tlv.encode(0x87, new byte[]{(byte) app.priority}));
                entries.write(entry, 0, entry.length);
            }
            return sw(0x9000, Tlv.encode(0x6F, Tlv.encode(0x84, name), Tlv.encode(0xA5, Tlv.encode(0xBF0C, entries.toByteArray()))));
        }
        for (CardFile.App app : file.apps) {
            // Selection by the whole AID or a prefix of it (partial DF name)
            if (name.length > 0 && CHexConverter.toHexNoSpace(app.aid).startsWith(CHexConverter.toHexNoSpace(name))) {
                selected = app;
                byte[] logEntry = file.transactions.isEmpty() ? null
                        : Tlv.encode(0xBF0C, Tlv.encode(0x9F4D, new byte[]{LOG_SFI, (byte) Math.max(10, file.transactions.size())}));
                byte[] fci = Tlv.encode(0x6F, Tlv.encode(0x84, app.aid), Tlv.encode(0xA5, Tlv.encode(0x50, ascii(app.label)),
                        Tlv.encode(0x87, new byte[]{(byte) app.priority}), file.pdol == null ? null : Tlv.encode(0x9F38, file.pdol), logEntry));
                return sw(file.locked ? 0x6283 : 0x9000, fci);
            }
        }
        return sw(0x6A82);
    }

    /** GET PROCESSING OPTIONS: checks the PDOL data length, answers the AIP and the AFL. */
    private byte[] processingOptions(final byte[] data) {
        if (selected == null) {
            return sw(0x6985);
        }
        int expected = 0;
        for (int[] entry : Tlv.parseDol(file.pdol)) {
            expected += entry[1];
        }
        byte[] pdolData = Tlv.find(Tlv.parse(data), 0x83);
        if (pdolData == null || pdolData.length != expected) {
            return sw(0x6700);
        }
        ByteArrayOutputStream afl = new ByteArrayOutputStream();
        for (Map.Entry<Integer, List<byte[]>> entry : records.entrySet()) {
            if (entry.getKey() != LOG_SFI) {
                afl.write(entry.getKey() << 3);
                afl.write(1);
                afl.write(entry.getValue().size());
                afl.write(0);
            }
        }
        if (file.gpoFormat == 1) {
            return sw(0x9000, Tlv.encode(0x80, AIP, afl.toByteArray()));
        }
        return sw(0x9000, Tlv.encode(0x77, Tlv.encode(0x82, AIP), Tlv.encode(0x94, afl.toByteArray())));
    }

    private byte[] getData(final int tag) {
        if (tag == 0x9F17 && file.pinTries != null) {
            return sw(0x9000, Tlv.encode(tag, new byte[]{file.pinTries.byteValue()}));
        }
        if (tag == 0x9F36 && file.atc != null) {
            return sw(0x9000, Tlv.encode(tag, new byte[]{(byte) (file.atc >> 8), file.atc.byteValue()}));
        }
        if (tag == 0x9F4F && !file.transactions.isEmpty()) {
            return sw(0x9000, Tlv.encode(tag, file.logFormat));
        }
        return sw(0x6A88);
    }

    /** A log record: the values of the log format's entries one after the other. */
    private byte[] logRecord(final CardFile.Transaction transaction) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int[] entry : Tlv.parseDol(file.logFormat)) {
            String digits = "";
            if (entry[0] == 0x9A) {
                digits = transaction.date;
            } else if (entry[0] == 0x9F21) {
                digits = transaction.time;
            } else if (entry[0] == 0x9F02) {
                digits = transaction.amount.movePointRight(transaction.currency.getDefaultFractionDigits()).toBigInteger().toString();
            } else if (entry[0] == 0x5F2A) {
                digits = String.valueOf(transaction.currency.getNumericCode());
            }
            // Numeric value: left-padded with zeros, cut on the left to the length
            StringBuilder padded = new StringBuilder(digits);
            while (padded.length() < entry[1] * 2) {
                padded.insert(0, '0');
            }
            byte[] value = CHexConverter.fromHex(padded.substring(padded.length() - entry[1] * 2));
            out.write(value, 0, value.length);
        }
        return out.toByteArray();
    }

    private static byte[] ascii(final String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] sw(final int sw, final byte[]... data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : data) {
            out.write(part, 0, part.length);
        }
        out.write(sw >> 8);
        out.write(sw & 0xFF);
        return out.toByteArray();
    }
}
