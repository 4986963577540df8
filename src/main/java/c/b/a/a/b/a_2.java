package c.b.a.a.b;

import java.io.IOException;

/**
 * Communication error with the card; an IOException so readers count it as a communication error.
 */
public class a_2 extends IOException {

    private static final long serialVersionUID = 1L;

    public a_2(final String message) {
        super(message);
    }
}
