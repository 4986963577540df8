package ui.card;

import com.github.brivoro.emvnfccard.pro.R;

/**
 * Card backgrounds taken in turn by the rows of the card list.
 */
public final class CardBackgrounds {

    public static final int[] BACKGROUNDS = {R.drawable.card_background_blue, R.drawable.card_background_green,
            R.drawable.card_background_purple};

    public static int forPosition(int position) {
        // The three backgrounds repeat in turn: position 4 gives index 1. A negative position
        // would throw.
        return BACKGROUNDS[position % BACKGROUNDS.length];
    }
}
