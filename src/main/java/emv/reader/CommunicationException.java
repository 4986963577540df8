package emv.reader;

import java.io.IOException;

/**
 * Communication error with the card; an IOException so readers count it as a communication error.
 */
public class CommunicationException extends IOException {

    private static final long serialVersionUID = 1L;

    /**
     * Always carries a message; no cause is attached.
     */
    public CommunicationException(final String message) {
        super(message);
    }
}
