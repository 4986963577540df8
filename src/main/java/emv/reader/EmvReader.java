package emv.reader;

import bytes.hex.util.CHexConverter;

import com.github.brivoro.emvnfccard.enums.EmvCardScheme;
import com.github.brivoro.emvnfccard.model.Application;
import com.github.brivoro.emvnfccard.model.EmvCard;
import com.github.brivoro.emvnfccard.model.EmvTrack1;
import com.github.brivoro.emvnfccard.model.EmvTrack2;
import com.github.brivoro.emvnfccard.model.EmvTransactionRecord;
import com.github.brivoro.emvnfccard.model.enums.ApplicationStepEnum;
import com.github.brivoro.emvnfccard.model.enums.CardStateEnum;

import emv.terminal.TerminalConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads an EMV card (EMV Book 1 and 3): selects its applications through the payment system
 * directory (or by the known scheme AIDs), runs GET PROCESSING OPTIONS, reads the records of the
 * AFL, the PIN try counter, the transaction counter and the transaction log.
 */
public class EmvReader {

    /**
     * Each byte maps to exactly one char, so labels and track 1 decode with no byte lost or
     * replaced.
     */
    private static final Charset ASCII = Charset.forName("ISO-8859-1");
    private static final int SW_OK = 0x9000;
    /** SELECT answer for an invalidated (blocked) application. */
    private static final int SW_INVALIDATED = 0x6283;

    /**
     * What a read does.
     */
    public static class Config {
        /** Select the contactless directory 2PAY.SYS.DDF01 rather than 1PAY.SYS.DDF01. */
        public boolean contactLess = true;
        /** Read every application listed, not only the first by priority. */
        public boolean readAllAids = true;
        /** Read each application's transaction log. */
        public boolean readTransactions = true;
        /** Not used by this reader. */
        public boolean readAt;
        /** Not used by this reader. */
        public boolean readCplc;
    }

    private final CardTransport provider;
    private final TerminalConfig terminal;
    private final Config config;

    /**
     * @param provider        transport to the card
     * @param terminal        terminal data for the PDOL
     * @param config          what to read
     * @param atrDescriptions not used by this reader; the program passes null
     */
    public EmvReader(final CardTransport provider, final TerminalConfig terminal, final Config config,
                     final Map<String, List<String>> atrDescriptions) {
        this.provider = provider;
        this.terminal = terminal;
        this.config = config;
    }

    /** A new default configuration: contactless, all applications, transactions. */
    public static Config config() {
        return new Config();
    }

    /**
     * Reads the card.
     *
     * @throws IOException when the communication with the card fails
     */
    public EmvCard readCard() throws IOException {
        EmvCard card = new EmvCard();
        // Empty when the directory is missing or lists no entry with an AID.
        List<Application> applications = readDirectory();
        if (applications.isEmpty()) {
            // No directory: try each known scheme AID (partial selection by its prefix)
            schemes:
            for (EmvCardScheme scheme : EmvCardScheme.values()) {
                for (String prefix : scheme.getAids()) {
                    Application application = new Application();
                    application.setAid(CHexConverter.fromHex(prefix));
                    readApplication(card, application);
                    // Locked applications count too, since they reach SELECTED.
                    if (application.getStep() != ApplicationStepEnum.NOT_SELECTED) {
                        applications.add(application);
                        if (!config.readAllAids) {
                            break schemes;
                        }
                    }
                }
            }
        } else {
            if (!config.readAllAids) {
                // The list is non-empty in this branch and sorted by priority, so subList(0, 1)
                // keeps the highest and cannot throw.
                applications = new ArrayList<Application>(applications.subList(0, 1));
            }
            for (Application application : applications) {
                readApplication(card, application);
            }
        }
        // UNKNOWN when nothing was selected, LOCKED only when every selected one is locked; 2
        // selected with 1 locked gives ACTIVE.
        int selected = 0;
        int locked = 0;
        for (Application application : applications) {
            if (application.getStep() != ApplicationStepEnum.NOT_SELECTED) {
                selected++;
                locked += application.isLocked() ? 1 : 0;
                // A selected application whose AID matches no scheme leaves the type null, so the
                // next one is tried.
                if (card.getType() == null) {
                    card.setType(EmvCardScheme.getCardTypeByAid(application.getAid()));
                }
            }
        }
        card.setApplications(applications);
        card.setState(selected == 0 ? CardStateEnum.UNKNOWN
                : locked == selected ? CardStateEnum.LOCKED : CardStateEnum.ACTIVE);
        // Number and expiry from the tracks when the card did not give them apart
        EmvTrack2 track2 = card.getTrack2();
        EmvTrack1 track1 = card.getTrack1();
        // Track 2 is preferred to track 1.
        if (card.getCardNumber() == null) {
            card.setCardNumber(track2 != null ? track2.getCardNumber() : track1 != null ? track1.getCardNumber() : null);
        }
        if (card.getExpireDate() == null) {
            card.setExpireDate(track2 != null ? track2.getExpireDate() : track1 != null ? track1.getExpireDate() : null);
        }
        return card;
    }

    /**
     * Applications listed by the payment system directory (templates 61 in its FCI, or in the
     * records of its SFI 88), sorted by priority; empty when there is no directory.
     */
    private List<Application> readDirectory() throws IOException {
        List<Application> applications = new ArrayList<Application>();
        byte[] response = transceive(select((config.contactLess ? "2PAY.SYS.DDF01" : "1PAY.SYS.DDF01").getBytes(ASCII)));
        // Any answer but 9000, e.g. 6A 82, means no directory and gives an empty list.
        if (sw(response) != SW_OK) {
            return applications;
        }
        List<Tlv> fci = Tlv.parse(body(response));
        List<Tlv> entries = Tlv.findAll(fci, 0x61);
        byte[] sfi = Tlv.find(fci, 0x88);
        // The SFI is used only when it is exactly one byte; other lengths skip the records.
        if (sfi != null && sfi.length == 1) {
            // Stops at the first answer that is not 9000; record numbers are one byte, so at most
            // 255.
            for (int record = 1; record < 256; record++) {
                response = transceive(readRecord(sfi[0], record));
                if (sw(response) != SW_OK) {
                    break;
                }
                entries.addAll(Tlv.findAll(Tlv.parse(body(response)), 0x61));
            }
        }
        for (Tlv entry : entries) {
            // Entries without an AID (4F) are dropped.
            byte[] aid = Tlv.find(entry.children, 0x4F);
            if (aid != null) {
                Application application = new Application();
                application.setAid(aid);
                describe(application, entry.children);
                applications.add(application);
            }
        }
        // Priority 1 is the highest; 0 means none and comes last
        Collections.sort(applications, new Comparator<Application>() {
            @Override
            public int compare(final Application a, final Application b) {
                // 0 maps to 16, past the 15 a 4-bit priority can reach; priorities 0, 2, 1 sort as
                // 1, 2, 0, and the stable sort keeps directory order for ties.
                return (a.getPriority() == 0 ? 16 : a.getPriority()) - (b.getPriority() == 0 ? 16 : b.getPriority());
            }
        });
        return applications;
    }

    /** Sets the label (50) and priority (87) found in the data. */
    private static void describe(final Application application, final List<Tlv> data) {
        byte[] label = Tlv.find(data, 0x50);
        if (label != null) {
            // trim drops padding spaces around the label.
            application.setApplicationLabel(new String(label, ASCII).trim());
        }
        byte[] priority = Tlv.find(data, 0x87);
        if (priority != null && priority.length > 0) {
            // Only the low 4 bits hold the priority, so the value is 0-15; the upper bits are
            // ignored.
            application.setPriority(priority[0] & 0x0F);
        }
    }

    /**
     * Selects one application and reads it: FCI, GET PROCESSING OPTIONS, the AFL records, the
     * counters and the transaction log.
     */
    private void readApplication(final EmvCard card, final Application application) throws IOException {
        byte[] response = transceive(select(application.getAid()));
        int sw = sw(response);
        // 6283 still selects the application, so it counts as SELECTED and locked; nothing else is
        // read from it, not even the counters.
        if (sw == SW_INVALIDATED) {
            application.setStep(ApplicationStepEnum.SELECTED);
            application.setLocked(true);
            return;
        }
        // Any other answer leaves the step at NOT_SELECTED.
        if (sw != SW_OK) {
            return;
        }
        application.setStep(ApplicationStepEnum.SELECTED);
        List<Tlv> fci = Tlv.parse(body(response));
        byte[] name = Tlv.find(fci, 0x84);
        if (name != null) {
            // A SELECT by a partial name is answered with the full DF name, which then becomes the
            // AID.
            application.setAid(name);
        }
        // Label and priority from the FCI overwrite the directory values only when present.
        describe(application, fci);

        // Without a PDOL (9F38) the template 83 is sent empty.
        response = transceive(gpo(pdolData(Tlv.find(fci, 0x9F38))));
        if (sw(response) == SW_OK) {
            List<Tlv> data = Tlv.parse(body(response));
            // Tag 80 is the format 1 answer; otherwise the AFL is looked up as tag 94 of a format
            // 2 answer.
            byte[] format1 = Tlv.find(data, 0x80);
            byte[] afl;
            if (format1 != null) {
                // Format 1: AIP (2 bytes) then AFL
                afl = Arrays.copyOfRange(format1, Math.min(2, format1.length), format1.length);
            } else {
                afl = Tlv.find(data, 0x94);
                // Only a format 2 answer can carry card data beside the AFL, so only it is
                // collected.
                collect(card, data);
            }
            // records(null) is empty, so a missing AFL reads nothing.
            for (int[] record : records(afl)) {
                response = transceive(readRecord(record[0], record[1]));
                // A failing record is skipped; the rest of the AFL is still read.
                if (sw(response) == SW_OK) {
                    collect(card, Tlv.parse(body(response)));
                }
            }
            // READ once GPO succeeded, even if some records failed.
            application.setStep(ApplicationStepEnum.READ);
        }
        // Asked even when GPO failed; -1 when the card does not give the counter.
        application.setLeftPinTry(getData(0x9F17));
        application.setTransactionCounter(getData(0x9F36));
        byte[] logEntry = Tlv.find(fci, 0x9F4D);
        // The log entry is 2 bytes: the log SFI and the number of records, read unsigned so up to
        // 255.
        if (config.readTransactions && logEntry != null && logEntry.length == 2) {
            readLog(application, logEntry[0], logEntry[1] & 0xFF);
        }
    }

    /** Terminal values for each entry of the PDOL, concatenated; empty without PDOL. */
    private byte[] pdolData(final byte[] pdol) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Values follow the PDOL order; the card reads them by position.
        for (int[] entry : Tlv.parseDol(pdol)) {
            byte[] value = terminal.getValue(entry[0], entry[1]);
            out.write(value, 0, value.length);
        }
        return out.toByteArray();
    }

    /**
     * Records of an AFL: each 4-byte entry gives the SFI (high 5 bits), the first and the last
     * record number (the 4th byte counts records for offline authentication).
     *
     * @return {sfi, record} pairs in order
     */
    static List<int[]> records(final byte[] afl) {
        List<int[]> records = new ArrayList<int[]>();
        // A trailing entry of fewer than 4 bytes is ignored; null gives an empty list.
        for (int i = 0; afl != null && i + 4 <= afl.length; i += 4) {
            // The SFI is in the top 5 bits: 0x18 >> 3 = 3.
            int sfi = (afl[i] & 0xFF) >> 3;
            // A first record above the last yields nothing; 18 01 03 00 gives {3,1}, {3,2}, {3,3}.
            for (int record = afl[i + 1] & 0xFF; record <= (afl[i + 2] & 0xFF); record++) {
                records.add(new int[]{sfi, record});
            }
        }
        return records;
    }

    /** Takes the card data found in a record or in a format 2 GPO answer; the first value wins. */
    private static void collect(final EmvCard card, final List<Tlv> data) {
        byte[] track2 = Tlv.find(data, 0x57);
        if (track2 == null) {
            // Track 2 equivalent data is looked up as 57 first, then 9F6B.
            track2 = Tlv.find(data, 0x9F6B);
        }
        if (card.getTrack2() == null && track2 != null) {
            // parseTrack2 can return null, which leaves the slot open for a later record.
            card.setTrack2(parseTrack2(track2));
        }
        byte[] track1 = Tlv.find(data, 0x56);
        if (card.getTrack1() == null && track1 != null) {
            // parseTrack1 can return null, which leaves the slot open for a later record.
            card.setTrack1(parseTrack1(track1));
        }
        byte[] pan = Tlv.find(data, 0x5A);
        if (card.getCardNumber() == null && pan != null) {
            // The PAN is BCD padded with F: 12 34 56 78 90 12 34 5F gives "123456789012345".
            card.setCardNumber(CHexConverter.toHexNoSpace(pan).replace("F", ""));
        }
        byte[] expiry = Tlv.find(data, 0x5F24);
        // 5F24 is YYMMDD in 3 BCD bytes, so the day comes from the card.
        if (card.getExpireDate() == null && expiry != null && expiry.length == 3) {
            card.setExpireDate(date(CHexConverter.toHexNoSpace(expiry), null));
        }
    }

    /**
     * Track 2 equivalent data: PAN, separator D, expiry YYMM, service code, discretionary data,
     * F padding. null when there is no separator or too few digits after it.
     */
    static EmvTrack2 parseTrack2(final byte[] raw) {
        String data = CHexConverter.toHexNoSpace(raw);
        // The separator is the nibble D, which appears as the letter D in the hex string.
        int separator = data.indexOf('D');
        // Needs 7 digits after D: 4 for YYMM and 3 for the service code.
        if (separator < 0 || data.length() < separator + 8) {
            return null;
        }
        EmvTrack2 track = new EmvTrack2();
        track.setRaw(raw);
        track.setCardNumber(data.substring(0, separator));
        // "...D2512201..." gives expiry 31 December 2025 and service "201".
        track.setExpireDate(date(data.substring(separator + 1, separator + 5), null));
        track.setService(data.substring(separator + 5, separator + 8));
        return track;
    }

    /**
     * Track 1 data (ISO 7813): format code, PAN, ^SURNAME/FIRSTNAME^, expiry YYMM, service code,
     * discretionary data. null when it has not that shape.
     */
    static EmvTrack1 parseTrack1(final byte[] raw) {
        // At most 3 fields, so a ^ inside the discretionary data stays in the last one.
        String[] fields = new String(raw, ASCII).split("\\^", 3);
        // Field 0 needs a format code and at least one PAN character; field 2 needs YYMM and the
        // 3-digit service code.
        if (fields.length < 3 || fields[0].length() < 2 || fields[2].length() < 7) {
            return null;
        }
        EmvTrack1 track = new EmvTrack1();
        track.setRaw(raw);
        // "B4111..." gives format code "B" and the rest as the PAN.
        track.setFormatCode(fields[0].substring(0, 1));
        track.setCardNumber(fields[0].substring(1).trim());
        String[] name = splitName(fields[1]);
        track.setHolderLastname(name[0]);
        track.setHolderFirstname(name[1]);
        track.setExpireDate(date(fields[2].substring(0, 4), null));
        track.setService(fields[2].substring(4, 7));
        return track;
    }

    /** {last name, first name} of "SURNAME/FIRSTNAME", each trimmed, null when empty. */
    private static String[] splitName(final String name) {
        // A limit of 2 keeps any further / inside the first name.
        String[] parts = name.split("/", 2);
        String last = parts[0].trim();
        String first = parts.length > 1 ? parts[1].trim() : "";
        return new String[]{last.isEmpty() ? null : last, first.isEmpty() ? null : first};
    }

    /**
     * Reads the transaction log: its format (GET DATA 9F4F) and each record of its SFI.
     */
    private void readLog(final Application application, final byte sfi, final int count) throws IOException {
        byte[] response = transceive(getDataCommand(0x9F4F));
        // The log is skipped when the card gives no format.
        byte[] format = sw(response) == SW_OK ? Tlv.find(Tlv.parse(body(response)), 0x9F4F) : null;
        if (format == null) {
            return;
        }
        List<int[]> entries = Tlv.parseDol(format);
        // Bounded by the count from 9F4D and stops at the first answer that is not 9000.
        for (int record = 1; record <= count; record++) {
            response = transceive(readRecord(sfi, record));
            if (sw(response) != SW_OK) {
                break;
            }
            application.getListTransactions().add(parseLogRecord(entries, body(response)));
        }
    }

    /**
     * One log record: the values follow each other as the log format lists them. Uses the amount
     * (9F02), currency (5F2A), date (9A) and time (9F21).
     */
    static EmvTransactionRecord parseLogRecord(final List<int[]> format, final byte[] data) {
        Map<Integer, String> values = new HashMap<Integer, String>();
        int position = 0;
        for (int[] entry : format) {
            // A record shorter than the format stops the scan; the fields after that point are
            // missing.
            if (position + entry[1] > data.length) {
                break;
            }
            // Kept as hex digits because the fields used are BCD: 9F02 value 00 00 00 00 12 34
            // becomes "000000001234".
            values.put(entry[0], CHexConverter.toHexNoSpace(Arrays.copyOfRange(data, position, position + entry[1])));
            position += entry[1];
        }
        EmvTransactionRecord record = new EmvTransactionRecord();
        if (values.containsKey(0x5F2A)) {
            // Two BCD bytes, e.g. 09 78 gives 978; parseInt throws NumberFormatException for a
            // nibble above 9.
            int code = Integer.parseInt(values.get(0x5F2A));
            // Every available currency is scanned; an unknown code leaves the currency null.
            for (Currency currency : Currency.getAvailableCurrencies()) {
                if (currency.getNumericCode() == code) {
                    record.setCurrency(currency);
                }
            }
        }
        if (values.containsKey(0x9F02)) {
            // 0 when the currency is unknown or getDefaultFractionDigits gives -1; "000000001234"
            // with 2 digits gives 12.34.
            int digits = record.getCurrency() == null ? 0 : Math.max(0, record.getCurrency().getDefaultFractionDigits());
            record.setAmount(new BigDecimal(new BigInteger(values.get(0x9F02)), digits));
        }
        if (values.containsKey(0x9A)) {
            // Without 9F21 the time stays at midnight.
            record.setDate(date(values.get(0x9A), values.get(0x9F21)));
        }
        return record;
    }

    /**
     * Date of BCD digits YYMMDD, or YYMM for the last day of that month (years 50-99 are 19xx),
     * with an optional time HHMMSS.
     */
    private static Date date(final String digits, final String time) {
        // Two-digit years pivot at 50: 49 gives 2049, 50 gives 1950.
        int year = Integer.parseInt(digits.substring(0, 2));
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time that getInstance filled in, so a date without time is at
        // 00:00:00.000.
        calendar.clear();
        // Day 1 is set first so getActualMaximum sees the right month; "2402" gives 29 February
        // 2024.
        calendar.set(year < 50 ? 2000 + year : 1900 + year, Integer.parseInt(digits.substring(2, 4)) - 1, 1);
        calendar.set(Calendar.DAY_OF_MONTH, digits.length() >= 6 ? Integer.parseInt(digits.substring(4, 6))
                : calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        if (time != null && time.length() >= 6) {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
            calendar.set(Calendar.MINUTE, Integer.parseInt(time.substring(2, 4)));
            calendar.set(Calendar.SECOND, Integer.parseInt(time.substring(4, 6)));
        }
        return calendar.getTime();
    }

    /** GET DATA of a counter (9F17 PIN try counter, 9F36 ATC) as a number, -1 when unknown. */
    private int getData(final int tag) throws IOException {
        byte[] response = transceive(getDataCommand(tag));
        byte[] value = sw(response) == SW_OK ? Tlv.find(Tlv.parse(body(response)), tag) : null;
        // Unsigned big-endian, e.g. 00 2A gives 42; intValue keeps only the low 32 bits of longer
        // values.
        return value == null || value.length == 0 ? -1 : new BigInteger(1, value).intValue();
    }

    private byte[] transceive(final byte[] command) throws IOException {
        byte[] response = provider.transceive(command);
        // Every answer needs at least the 2-byte status word, so sw and body never see a shorter
        // array.
        if (response == null || response.length < 2) {
            throw new CommunicationException("No valid response from the card");
        }
        return response;
    }

    private static int sw(final byte[] response) {
        // SW1 and SW2 as one int, e.g. 6A 82 gives 0x6A82; & 0xFF stops sign extension.
        return (response[response.length - 2] & 0xFF) << 8 | response[response.length - 1] & 0xFF;
    }

    private static byte[] body(final byte[] response) {
        return Arrays.copyOf(response, response.length - 2);
    }

    /** SELECT by DF name (00 A4 04 00), first or only occurrence. */
    private static byte[] select(final byte[] name) {
        return command(0x00, 0xA4, 0x04, 0x00, name);
    }

    /** GET PROCESSING OPTIONS with the PDOL data in a command template 83. */
    private static byte[] gpo(final byte[] pdolData) {
        return command(0x80, 0xA8, 0x00, 0x00, Tlv.encode(0x83, pdolData));
    }

    /** READ RECORD of a record of an SFI. */
    private static byte[] readRecord(final int sfi, final int record) {
        // P2 = SFI << 3 | 4 marks P1 as a record number; SFI 1, record 2 gives 00 B2 02 0C 00.
        return new byte[]{0x00, (byte) 0xB2, (byte) record, (byte) ((sfi & 0x1F) << 3 | 0x04), 0x00};
    }

    private static byte[] getDataCommand(final int tag) {
        // The tag is split into P1 P2: 9F17 gives 80 CA 9F 17 00.
        return new byte[]{(byte) 0x80, (byte) 0xCA, (byte) (tag >> 8), (byte) tag, 0x00};
    }

    /** Case 4 command: header, Lc, data, Le 00. */
    private static byte[] command(final int cla, final int ins, final int p1, final int p2, final byte[] data) {
        // 6 covers the 4 header bytes, Lc and Le; Le stays 00 from the array's zero fill, and data
        // must fit the one-byte Lc, so at most 255 bytes.
        byte[] command = new byte[6 + data.length];
        command[0] = (byte) cla;
        command[1] = (byte) ins;
        command[2] = (byte) p1;
        command[3] = (byte) p2;
        command[4] = (byte) data.length;
        System.arraycopy(data, 0, command, 5, data.length);
        return command;
    }
}
