package app.nfc.transport;

import android.nfc.tech.IsoDep;

import bytes.hex.util.CHexConverter;
import c.b.a.a.d.c_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IsoDepTransport implements c_2 {

    public IsoDep isoDep;

    // Every command sent and every response received, as text
    public List<String> exchangeLog = new ArrayList<String>();

    @Override
    public byte[] a(byte[] commandApdu) throws c.b.a.a.b.a_2 {
        exchangeLog.add(CHexConverter.toHexNoSpace(commandApdu));
        byte[] result;
        try {
            result = isoDep.transceive(commandApdu);
        } catch (IOException e) {
            // Only the message is kept, so the IOException's cause and stack are lost to callers.
            throw new c.b.a.a.b.a_2(e.getMessage());
        }
        exchangeLog.add(CHexConverter.toHexNoSpace(result));
        return result;
    }

    @Override
    public byte[] a() {
        IsoDep card = isoDep;
        byte[] historicalBytes = null;
        if (card.isConnected()) {
            historicalBytes = card.getHistoricalBytes();
            // Falls back to the higher-layer response, which NFC-B cards report instead of
            // historical bytes; null when not connected or when both are absent.
            if (historicalBytes == null) {
                historicalBytes = card.getHiLayerResponse();
            }
        }
        return historicalBytes;
    }
}
