/*
 * A cancelable dialog that checks a typed PIN against the stored number of a card and reports the
 * result to a listener. Entering data in the pin view triggers the check, the result goes out, and
 * then the dialog closes. The card is kept in the saved state under "CARD" so it survives
 * recreation.
 */
package app.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.brivoro.emvnfccard.pro.R;
import com.goodiebag.pinview.Pinview;

import app.callback.CardResultListener;

import org.apache.commons.lang3.StringUtils;

import nfc.credit.card.reader.model.CardDetail;

public class PinDialogFragment extends DialogFragment implements Pinview.PinViewEventListener {

	public CardDetail card;

	// Listener is the parent fragment, else the target fragment, else the activity
	public final CardResultListener getCallback() {
		// A parent fragment that is not a listener yields null without trying the target fragment
		// or the activity.
		if (getParentFragment() != null) {
			try {
				return (CardResultListener) getParentFragment();
			} catch (final Exception ignored) {
				return null;
			}
		}

		Fragment targetFragment = getTargetFragment();
		try {
			if (targetFragment != null) {
				return (CardResultListener) getTargetFragment();
			}
			else {
				return (CardResultListener) requireActivity();
			}
		} catch (final Exception ignored) {
		}
		return null;
	}

	@Override
	public void onDataEntered(final Pinview pinview, boolean fromUser) {
		// With no card, no inner card, or a blank number, any entered value is reported as a
		// success.
		if(card != null && card.getCard() != null && !StringUtils.isBlank(card.getCard().getCardNumber())) {
			// Runs of whitespace are collapsed to single spaces and the ends are trimmed.
			final String cardNumber = StringUtils.normalizeSpace(card.getCard().getCardNumber());
			// This is a substring test: "1234" matches "4970 5555 1111 1234", but digits that span
			// a space between groups do not.
			if (cardNumber != null && cardNumber.contains(pinview.getValue())) {
				getCallback().onCardResult(card, true);
			} else {
				getCallback().onCardResult(card, false);
			}
		}
		else {
			getCallback().onCardResult(card, true);
		}
		// The state-loss variant avoids an exception when the dialog closes after its state has
		// been saved.
		dismissAllowingStateLoss();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the card that onSaveInstanceState stored under the same key.
			card = (CardDetail) savedInstanceState.getSerializable("CARD");
		}
		setCancelable(true);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_validation, container, false);
		Pinview pinview = view.findViewById(R.id.pinview);
		pinview.setPinViewEventListener(this);

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("CARD", card);
	}
}
