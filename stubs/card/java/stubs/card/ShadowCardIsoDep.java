/*
 * Stand-in for a device (a contactless EMV card), used by the tests and the start: not part of
 * the app. This Robolectric shadow lets android.nfc.tech.IsoDep talk to a StubCard.
 */
package stubs.card;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import bytes.hex.util.CHexConverter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Shadow of IsoDep routing transceive to the stand-in card registered for the tag (give it to a
 * test with {@code @Config(shadows = ShadowCardIsoDep.class)}). connect, close and isConnected
 * come from Robolectric's ShadowBasicTagTechnology.
 */
@Implements(IsoDep.class)
public class ShadowCardIsoDep extends ShadowBasicTagTechnology {

    /** Cards by the hex of their tag id. */
    private static final Map<String, StubCard> CARDS = new HashMap<String, StubCard>();
    private static int nextId;

    @RealObject
    private IsoDep realIsoDep;

    /**
     * A tag (ISO-DEP over NFC-A) for the card, which is registered under the tag id.
     */
    public static Tag present(final StubCard card) {
        byte[] id = {0x04, 0x11, 0x22, (byte) ++nextId};
        CARDS.put(CHexConverter.toHexNoSpace(id), card);
        return Tag.createMockTag(id, new int[]{TagTechnology.ISO_DEP, TagTechnology.NFC_A},
                new Bundle[]{new Bundle(), new Bundle()}, nextId);
    }

    /** Loads a card file (e.g. "stubs/cards/visa.card") and presents it as a tag. */
    public static Tag present(final String cardFile) throws IOException {
        return present(StubCard.load(cardFile));
    }

    @Implementation
    protected static IsoDep get(final Tag tag) {
        if (tag == null || !tag.hasTech(TagTechnology.ISO_DEP)) {
            return null;
        }
        return Shadow.newInstance(IsoDep.class, new Class<?>[]{Tag.class}, new Object[]{tag});
    }

    /**
     * The timeout is ignored in this shadow, unlike Android, where it bounds each transceive.
     */
    @Implementation
    protected void setTimeout(final int timeout) {
    }

    @Implementation
    protected byte[] getHistoricalBytes() {
        StubCard card = card();
        return card == null ? null : card.getHistoricalBytes();
    }

    @Implementation
    protected byte[] getHiLayerResponse() {
        return null;
    }

    @Implementation
    protected byte[] transceive(final byte[] data) throws IOException {
        // Transceive without connecting throws IOException here, unlike Android, which throws
        // IllegalStateException.
        if (!isConnected()) {
            throw new IOException("Not connected");
        }
        StubCard card = card();
        if (card == null) {
            throw new TagLostException("The card has left the field");
        }
        return card.transceive(data);
    }

    /** Takes the card of the tag away from the phone: its exchanges fail from then on. */
    public static void remove(final Tag tag) {
        CARDS.remove(CHexConverter.toHexNoSpace(tag.getId()));
    }

    private StubCard card() {
        return CARDS.get(CHexConverter.toHexNoSpace(realIsoDep.getTag().getId()));
    }
}
