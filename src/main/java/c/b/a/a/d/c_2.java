package c.b.a.a.d;

import c.b.a.a.b.a_2;

/**
 * Transport to a contactless card: sends command APDUs and gives the card's historical bytes.
 */
public interface c_2 {

    /**
     * Sends one command APDU and returns the card's response (data followed by the status word).
     */
    byte[] a(byte[] commandApdu) throws a_2;

    /**
     * The card's historical bytes (or higher-layer response), null when unknown.
     */
    byte[] a();
}
