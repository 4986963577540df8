package emv.reader;

/**
 * Transport to a contactless card: sends command APDUs and gives the card's historical bytes.
 */
public interface CardTransport {

    /**
     * Sends one command APDU and returns the card's response (data followed by the status word).
     */
    byte[] transceive(byte[] commandApdu) throws CommunicationException;

    /**
     * The card's historical bytes (or higher-layer response), null when unknown.
     */
    byte[] getHistoricalBytes();
}
