/*
 * Stand-in for a device (a contactless EMV card), used by the tests and the start: not part of
 * the app. This class reads a card file (stubs/cards/*.card).
 */
package stubs.card;

import bytes.hex.util.CHexConverter;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * The data of a stand-in card, read from a text file: one "key = value" a line, '#' starts a
 * comment. Keys:
 * <pre>
 * pan = 4111111111111111            card number
 * expiry = 2812                     YYMM
 * name = DOE/JOHN                   holder, SURNAME/FIRSTNAME
 * service = 201                     service code (default 201)
 * app = A0000000031010; VISA; 1     AID; label; priority (repeatable)
 * pdol = 9F66 04 9F02 06            PDOL the applications ask for (hex, optional)
 * gpo = 2                           GET PROCESSING OPTIONS answer format 1 or 2 (default 2)
 * pin_tries = 3                     PIN try counter (optional)
 * atc = 42                          application transaction counter (optional)
 * logformat = 9A 03 9F02 06 ...     transaction log format (hex DOL, optional)
 * transaction = 2024-03-05 14:30:00; 12.50; EUR   (repeatable, most recent first)
 * locked = true                     SELECT of the applications answers 6283 (default false)
 * ppse = false                      no PPSE 2PAY.SYS.DDF01 (default true)
 * historical = 80 73 ...            historical bytes (hex, optional)
 * </pre>
 */
public class CardFile {

    /** One application: AID, label, priority. */
    public static class App {
        public byte[] aid;
        public String label;
        public int priority;
    }

    /** One transaction of the log. */
    public static class Transaction {
        /** YYMMDD. */
        public String date;
        /** HHMMSS. */
        public String time;
        public BigDecimal amount;
        public Currency currency;
    }

    public String pan;
    public String expiry;
    public String name;
    public String service = "201";
    public List<App> apps = new ArrayList<App>();
    public byte[] pdol;
    public int gpoFormat = 2;
    public Integer pinTries;
    public Integer atc;
    public byte[] logFormat = CHexConverter.fromHex("9A03 9F2103 9F0206 5F2A02 9C01");
    public List<Transaction> transactions = new ArrayList<Transaction>();
    public boolean locked;
    public boolean ppse = true;
    public byte[] historical;

    /** Reads a card file, e.g. "stubs/cards/visa.card". */
    public static CardFile load(final String path) throws IOException {
        return parse(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    /** Reads the text of a card file. */
    public static CardFile parse(final String text) {
        CardFile card = new CardFile();
        for (String line : text.split("\n")) {
            int comment = line.indexOf('#');
            line = (comment < 0 ? line : line.substring(0, comment)).trim();
            if (line.isEmpty()) {
                continue;
            }
            int equals = line.indexOf('=');
            if (equals < 0) {
                throw new IllegalArgumentException("Not a key = value line: " + line);
            }
            String key = line.substring(0, equals).trim();
            String value = line.substring(equals + 1).trim();
            String[] parts = value.split("\\s*;\\s*");
            if ("pan".equals(key)) {
                card.pan = value;
            } else if ("expiry".equals(key)) {
                card.expiry = value;
            } else if ("name".equals(key)) {
                card.name = value;
            } else if ("service".equals(key)) {
                card.service = value;
            } else if ("app".equals(key)) {
                App app = new App();
                app.aid = CHexConverter.fromHex(parts[0]);
                app.label = parts[1];
                app.priority = Integer.parseInt(parts[2]);
                card.apps.add(app);
            } else if ("pdol".equals(key)) {
                card.pdol = CHexConverter.fromHex(value);
            } else if ("gpo".equals(key)) {
                card.gpoFormat = Integer.parseInt(value);
            } else if ("pin_tries".equals(key)) {
                card.pinTries = Integer.valueOf(value);
            } else if ("atc".equals(key)) {
                card.atc = Integer.valueOf(value);
            } else if ("logformat".equals(key)) {
                card.logFormat = CHexConverter.fromHex(value);
            } else if ("transaction".equals(key)) {
                Transaction transaction = new Transaction();
                String digits = parts[0].replaceAll("\\D", "");
                transaction.date = digits.substring(2, 8);
                transaction.time = digits.substring(8);
                transaction.amount = new BigDecimal(parts[1]);
                transaction.currency = Currency.getInstance(parts[2]);
                card.transactions.add(transaction);
            } else if ("locked".equals(key)) {
                card.locked = Boolean.parseBoolean(value);
            } else if ("ppse".equals(key)) {
                card.ppse = Boolean.parseBoolean(value);
            } else if ("historical".equals(key)) {
                card.historical = CHexConverter.fromHex(value);
            } else {
                throw new IllegalArgumentException("Unknown key: " + key);
            }
        }
        return card;
    }
}
