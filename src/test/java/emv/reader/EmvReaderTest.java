/*
 * Reads the card files under stubs/cards through EmvReader, with a terminal set to France, and
 * checks the EMV steps of a read. The steps checked are the GPO data built from the PDOL, the
 * records named by the AFL, tracks 1 and 2, the transaction log, the scheme found from the AID,
 * and the card state. Every command sent is recorded in hex, so tests can check what was asked of
 * the card as well as what came back. JUnit builds a new instance for each test, so the record
 * starts empty.
 */
package emv.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bytes.hex.util.CHexConverter;

import com.github.brivoro.emvnfccard.enums.EmvCardScheme;
import com.github.brivoro.emvnfccard.model.Application;
import com.github.brivoro.emvnfccard.model.EmvCard;
import com.github.brivoro.emvnfccard.model.EmvTrack1;
import com.github.brivoro.emvnfccard.model.EmvTrack2;
import com.github.brivoro.emvnfccard.model.EmvTransactionRecord;
import com.github.brivoro.emvnfccard.model.enums.ApplicationStepEnum;
import com.github.brivoro.emvnfccard.model.enums.CardStateEnum;
import com.github.brivoro.emvnfccard.model.enums.CountryCodeEnum;

import emv.terminal.TerminalConfig;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

import stubs.card.StubCard;

/**
 * The EMV rules of a card read, driven through the stand-in cards of stubs/cards.
 */
public class EmvReaderTest {

    /** Commands sent to the card during the last read, in hex. */
    private final List<String> sent = new ArrayList<String>();

    /**
     * Wraps the card file in a transport that logs each command before passing it on. The
     * terminal's country is France, which gives the 0250 in the expected GPO.
     */
    private EmvCard read(final String name) throws IOException {
        final StubCard card = StubCard.load("stubs/cards/" + name + ".card");
        CardTransport recorder = new CardTransport() {
            @Override
            public byte[] transceive(final byte[] command) {
                sent.add(CHexConverter.toHexNoSpace(command));
                return card.transceive(command);
            }

            @Override
            public byte[] getHistoricalBytes() {
                return card.getHistoricalBytes();
            }
        };
        TerminalConfig terminal = new TerminalConfig();
        terminal.setCountryCode(CountryCodeEnum.FR);
        return new EmvReader(recorder, terminal, EmvReader.config(), null).readCard();
    }

    private static String format(final String pattern, final Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    @Test
    public void pdolIsFilledFromTheTerminalData() throws IOException {
        read("visa");
        String gpo = null;
        for (String command : sent) {
            // The last GPO command sent is the one kept.
            gpo = command.startsWith("80A8") ? command : gpo;
        }
        // 9F66 TTQ, 9F02/9F03 amounts, 9F1A France, 95 TVR, 5F2A euro, 9A today, 9C purchase, 9F37
        String expected = "80A80000238321" + "36804000" + "000000000000" + "000000000000" + "0250" + "0000000000"
                + "0978" + format("yyMMdd", new Date()) + "00";
        // Lc 23 is 35 bytes: tag 83 and its length 21, then 33 bytes of PDOL data. These are 4 + 6
        // + 6 + 2 + 5 + 2 + 3 + 1 for the tags listed, plus 4 for 9F37.
        assertTrue(gpo, gpo.startsWith(expected));
        // The 9F37 value varies, so only its length is checked: 8 hex digits, then 2 for the
        // trailing 00 length byte.
        assertEquals(expected.length() + 8 + 2, gpo.length());

        // Fitted to the length asked: numeric cut on the left / zero-padded in front, binary on the right
        TerminalConfig terminal = new TerminalConfig();
        terminal.setCountryCode(null);
        assertEquals("0840", CHexConverter.toHexNoSpace(terminal.getValue(0x9F1A, 2)));
        assertEquals("40", CHexConverter.toHexNoSpace(terminal.getValue(0x9F1A, 1)));
        assertEquals("000840", CHexConverter.toHexNoSpace(terminal.getValue(0x9F1A, 3)));
        assertEquals("3680", CHexConverter.toHexNoSpace(terminal.getValue(0x9F66, 2)));
        assertEquals("368040000000", CHexConverter.toHexNoSpace(terminal.getValue(0x9F66, 6)));
        assertEquals("00000000", CHexConverter.toHexNoSpace(terminal.getValue(0x9F6E, 4)));
        // A PDOL with a tag the terminal does not know is still answered with the right length
        assertEquals(ApplicationStepEnum.READ, read("amex").getApplications().get(0).getStep());
    }

    @Test
    public void everyRecordOfTheAflRangesIsRead() throws IOException {
        // Each 4-byte AFL entry holds the SFI in its top five bits, then the first and last
        // record, then a count of records for offline data. Here 08 gives SFI 1 records 1 to 3,
        // and 10 gives SFI 2 record 2.
        List<int[]> records = EmvReader.records(CHexConverter.fromHex("08010300 10020201"));
        assertEquals(4, records.size());
        int[][] expected = {{1, 1}, {1, 2}, {1, 3}, {2, 2}};
        for (int i = 0; i < expected.length; i++) {
            assertTrue(Arrays.equals(expected[i], records.get(i)));
        }
        read("mastercard");
        // READ RECORD commands carry the record in P1, and in P2 the SFI shifted left three with 4
        // set. So 0C is SFI 1 and 14 is SFI 2; record 3 of SFI 1 is never asked for.
        assertTrue(sent.containsAll(Arrays.asList("00B2010C00", "00B2020C00", "00B2011400")));
        assertFalse(sent.contains("00B2030C00"));
    }

    @Test
    public void tracksGiveNumberHolderServiceAndExpiry() throws IOException {
        // Track 2 splits at the D separator into the number, then the YYMM expiry 2905, read as
        // the month's last day, then the 3-digit service code. Without a separator no track is
        // returned.
        EmvTrack2 track2 = EmvReader.parseTrack2(CHexConverter.fromHex("374245455400126D29052010000000"));
        assertEquals("374245455400126", track2.getCardNumber());
        assertEquals("201", track2.getService());
        assertEquals("2029-05-31", format("yyyy-MM-dd", track2.getExpireDate()));
        assertNull(EmvReader.parseTrack2(CHexConverter.fromHex("4111111111111111")));

        // Track 1 fields split at the carets: format code and number, then LAST/FIRST name with
        // the trailing space dropped, then YYMM 2706 and service code 221. A string with no carets
        // gives null.
        EmvTrack1 track1 = EmvReader.parseTrack1("B5555555555554444^MUSTERMANN/ERIKA ^2706221000".getBytes("US-ASCII"));
        assertEquals("B", track1.getFormatCode());
        assertEquals("5555555555554444", track1.getCardNumber());
        assertEquals("MUSTERMANN", track1.getHolderLastname());
        assertEquals("ERIKA", track1.getHolderFirstname());
        assertEquals("221", track1.getService());
        assertEquals("2027-06", format("yyyy-MM", track1.getExpireDate()));
        assertNull(EmvReader.parseTrack1("B5555555555554444".getBytes("US-ASCII")));

        EmvCard card = read("mastercard");
        assertEquals("5555555555554444", card.getCardNumber());
        // The card's expiry is the last day of the month, 30 for June.
        assertEquals("2027-06-30", format("yyyy-MM-dd", card.getExpireDate()));
        assertEquals("221", card.getTrack2().getService());
        assertEquals("ERIKA", card.getTrack1().getHolderFirstname());
    }

    @Test
    public void transactionLogIsReadWithItsFormat() throws IOException {
        Application application = read("visa").getApplications().get(0);
        List<EmvTransactionRecord> log = application.getListTransactions();
        assertEquals(2, log.size());
        // Amounts take the currency's minor units: 12.50 in euros, 1250 in yen.
        assertEquals(new BigDecimal("12.50"), log.get(0).getAmount());
        assertEquals("EUR", log.get(0).getCurrency().getCurrencyCode());
        assertEquals("2024-03-05 14:30:00", format("yyyy-MM-dd HH:mm:ss", log.get(0).getDate()));
        assertEquals(new BigDecimal("1250"), log.get(1).getAmount());
        assertEquals("JPY", log.get(1).getCurrency().getCurrencyCode());
        assertEquals(3, application.getLeftPinTry());
        assertEquals(42, application.getTransactionCounter());

        // The DOL is 9F02 of 6 bytes then 5F2A of 2, giving amount 000000001234 and currency 0001.
        // That currency matches none, so the amount is left unscaled at 1234.
        EmvTransactionRecord unknown = EmvReader.parseLogRecord(Tlv.parseDol(CHexConverter.fromHex("9F02065F2A02")),
                CHexConverter.fromHex("0000000012340001"));
        assertNull(unknown.getCurrency());
        assertEquals(new BigDecimal("1234"), unknown.getAmount());
    }

    @Test
    public void schemeIsToldFromTheAid() throws IOException {
        // Full AIDs, suffix included, map to their scheme; an AID no scheme claims gives null.
        assertEquals(EmvCardScheme.VISA, EmvCardScheme.getCardTypeByAid(CHexConverter.fromHex("A0000000032010")));
        assertEquals(EmvCardScheme.CB, EmvCardScheme.getCardTypeByAid(CHexConverter.fromHex("A0000000421010")));
        assertEquals(EmvCardScheme.GELDKARTE, EmvCardScheme.getCardTypeByAid(CHexConverter.fromHex("D27600002545500100")));
        assertNull(EmvCardScheme.getCardTypeByAid(CHexConverter.fromHex("A0000009999999")));
        assertEquals(EmvCardScheme.MASTER_CARD, read("mastercard").getType());
        // No PPSE: found by selecting the scheme AIDs
        EmvCard amex = read("amex");
        assertEquals(EmvCardScheme.AMERICAN_EXPRESS, amex.getType());
        assertEquals("374245455400126", amex.getCardNumber());
        assertEquals("A00000002501", CHexConverter.toHexNoSpace(amex.getApplications().get(0).getAid()));
    }

    @Test
    public void cardStateFollowsTheSelectedApplications() throws IOException {
        EmvCard visa = read("visa");
        assertEquals(CardStateEnum.ACTIVE, visa.getState());
        assertEquals("VISA CREDIT", visa.getApplications().get(0).getApplicationLabel());

        // A locked card's applications are selected but never read, so no number is known.
        EmvCard locked = read("locked");
        assertEquals(CardStateEnum.LOCKED, locked.getState());
        assertNull(locked.getCardNumber());
        assertTrue(ApplicationStepEnum.isAtLeast(locked.getApplications(), ApplicationStepEnum.SELECTED));
        assertFalse(ApplicationStepEnum.isAtLeast(locked.getApplications(), ApplicationStepEnum.READ));

        // A card with no EMV application leaves the state UNKNOWN with an empty list.
        EmvCard none = read("no-emv");
        assertEquals(CardStateEnum.UNKNOWN, none.getState());
        assertTrue(none.getApplications().isEmpty());
    }
}
