/*
 * Shows an EMV card as a card-shaped view: the constructor inflates the card layout into itself,
 * onFinishInflate binds the child views and gives the number and expiry texts the OCR typeface,
 * and setCard fills them from an EmvCard. The public confirmed flag, set through setConfirmed,
 * decides what setCard shows, so it has to be set before setCard is called; while it is false only
 * asterisk placeholders and a lock icon appear. setCardBackground changes only the background
 * image and works any time after binding.
 */
package nfc.credit.card.reader.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.brivoro.emvnfccard.enums.EmvCardScheme;
import com.github.brivoro.emvnfccard.model.EmvCard;
import com.github.brivoro.emvnfccard.pro.R;

import org.apache.commons.lang3.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import nfc.credit.card.reader.EmvApplication;
import nfc.credit.card.reader.model.PreferencesPrefs;

public class CreditCardView extends RelativeLayout  {

    /**
     * Read only by setCard, so changing it does not redraw the view until setCard runs again.
     */
    public boolean confirmed;

    @BindView(R.id.card_number)
    public TextView mCardNumber;
    @BindView(R.id.card_bankname)
    public TextView mBank;
    @BindView(R.id.card_background)
    public ImageView mImage;
    @BindView(R.id.card_validity_date)
    public TextView mValidity;
    @BindView(R.id.card_type)
    public ImageView mIssuerType;



    public CreditCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Adds the layout's children to this view so the binding in onFinishInflate can find them
        // by id.
        inflate(getContext(), R.layout.cardview, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The view fields stay null until this runs, and setCard and setCardBackground rely on it
        // having happened.
        ButterKnife.bind(this);
        for (TextView text : Arrays.asList(mValidity, mCardNumber)) {
            text.setTypeface(EmvApplication.ocrTypeface);
            // The OR keeps the flags already set and only adds subpixel text positioning.
            text.setPaintFlags(text.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }

    public void setCard(final EmvCard pCard) {
        if (confirmed) {
            // A null card while confirmed leaves every field as it was.
            if (pCard != null) {
                final String cardNumber = pCard.getCardNumber();
                final EmvCardScheme cardType = pCard.getType();
                final Boolean hideNumber = PreferencesPrefs.get(getContext()).getHideNumber();
                String format;
                if (StringUtils.isNotBlank(cardNumber)) {
                    // Spaces are removed so the patterns below see one run of digits.
                    format = StringUtils.deleteWhitespace(cardNumber);
                    // Mask the middle digits, keeping the first four and the last ones
                    if (Boolean.TRUE.equals(hideNumber)) {
                        // The pattern needs at least thirteen digits, otherwise nothing matches
                        // and the number stays whole; 4111111111111111 becomes 4111********1111.
                        format = format.replaceFirst("(\\d{4})(\\d{4})(\\d{4})(\\d+)", "$1********$4");
                    }
                    // American Express is split four, six and five: 371234567890123 becomes 3712
                    // 345678 90123, and the masked 3712********123 becomes 3712 ****** **123.
                    if (cardType == EmvCardScheme.AMERICAN_EXPRESS) {
                        format = format.replaceFirst("[\\d\\*]{4}", "$0 ");
                        format = format.replaceFirst("[\\d\\*]{6}", "$0 ");
                        format = format.replaceFirst("[\\d\\*]{5}", "$0");
                        format = format.trim();
                    }
                    else if (cardType != EmvCardScheme.GELDKARTE) {
                        // Every other scheme gets a space after each full group of four and trim
                        // drops the trailing one, so sixteen digits give four groups; GELDKARTE
                        // numbers stay unspaced.
                        format = format.replaceAll("[\\d\\*]{4}", "$0 ");
                        format = format.trim();
                    }
                } else {
                    // A blank number shows zeros instead of an empty field.
                    format = "0000 0000 0000 0000";
                }
                mCardNumber.setText(format);
                // Prints the expiry as two-digit month and two-digit year in the device locale.
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/yy", Locale.getDefault());
                // Zeros stand for an expiry that was not read, as they do for the number
                mValidity.setText(pCard.getExpireDate() != null ? simpleDateFormat.format(pCard.getExpireDate()) : "00/00");

                // Zero means no known scheme image; in that case the view keeps whatever issuer
                // image it showed before, such as the lock icon.
                int image = 0;
                if (cardType != null) {
                    switch (cardType) {
                        case VISA: {
                            image = R.drawable.visa;
                            break;
                        }
                        case MASTER_CARD: {
                            image = R.drawable.mastercard;
                            break;
                        }
                        case AMERICAN_EXPRESS: {
                            image = R.drawable.amex;
                            break;
                        }
                        case JCB: {
                            image = R.drawable.jcb;
                            break;
                        }
                        case UNIONPAY: {
                            image = R.drawable.unionpay;
                            break;
                        }
                        case GELDKARTE: {
                            image = R.drawable.geldkarte;
                            break;
                        }
                    }
                }
                if (image != 0) {
                    mIssuerType.setImageResource(image);
                }
            }
        } else {
            // An unconfirmed view shows no card details at all, whatever card is passed.
            mCardNumber.setText("**** **** **** ****");
            mValidity.setText("**/**");
            mIssuerType.setImageResource(R.drawable.ic_lock_black_24dp);
        }
    }

    public void setCardBackground(int background) {
        mImage.setImageResource(background);
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
