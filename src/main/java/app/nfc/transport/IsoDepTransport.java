/*
 * Adapts an Android IsoDep connection to the CardTransport interface used by the card reader. Each
 * exchange is recorded in hex in a shared log. The historical-bytes lookup falls back between the
 * two values IsoDep can report.
 */
package app.nfc.transport;

import android.nfc.tech.IsoDep;

import bytes.hex.util.CHexConverter;
import emv.reader.CardTransport;
import emv.reader.CommunicationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IsoDepTransport implements CardTransport {

    /**
     * Must be assigned, and connected for transceive to succeed, before either method is called.
     */
    public IsoDep isoDep;

    // Every command sent and every response received, as text
    public List<String> exchangeLog = new ArrayList<String>();

    @Override
    public byte[] transceive(byte[] commandApdu) throws CommunicationException {
        // The command is logged before sending, so a failed exchange still leaves its command in
        // the log with no response after it.
        exchangeLog.add(CHexConverter.toHexNoSpace(commandApdu));
        byte[] result;
        try {
            result = isoDep.transceive(commandApdu);
        } catch (IOException e) {
            throw new CommunicationException(e.getMessage());
        }
        exchangeLog.add(CHexConverter.toHexNoSpace(result));
        return result;
    }

    @Override
    public byte[] getHistoricalBytes() {
        byte[] historicalBytes = null;
        if (isoDep.isConnected()) {
            historicalBytes = isoDep.getHistoricalBytes();
            // Android reports historical bytes only for NFC-A tags; for NFC-B tags it reports the
            // higher-layer response instead. The result is null when the tag is not connected.
            if (historicalBytes == null) {
                historicalBytes = isoDep.getHiLayerResponse();
            }
        }
        return historicalBytes;
    }
}
