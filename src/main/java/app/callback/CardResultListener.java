/*
 * Callback that receives a card detail and whether its check succeeded.
 */
package app.callback;

import nfc.credit.card.reader.model.CardDetail;

public interface CardResultListener {
	void onCardResult(CardDetail card, boolean success);
}
