/*
 * Draws a payment card: the formatted number, the MM/yy expiry, the scheme logo and a background
 * image. The constructor inflates the cardview layout into this view. onFinishInflate then binds
 * the child views through ButterKnife and applies the application's OCR typeface, so setCard must
 * run only after inflation. setCard reads the hide_number preference on each call, masks the
 * middle digits when it is true, groups the digits by scheme and picks a logo. A null card leaves
 * the view unchanged.
 */
package com.github.brivoro.emvnfccard.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.brivoro.emvnfccard.EmvApplication;
import com.github.brivoro.emvnfccard.enums.EmvCardScheme;
import com.github.brivoro.emvnfccard.model.EmvCard;
import com.github.brivoro.emvnfccard.model.PreferencesPrefs;
import com.github.brivoro.emvnfccard.pro.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class CreditCardView extends RelativeLayout {

    @BindView(R.id.card_number)
    TextView mCardNumber;
    @BindView(R.id.card_bankname)
    TextView mBank;
    @BindView(R.id.card_background)
    ImageView mImage;
    @BindView(R.id.card_validity_date)
    TextView mValidity;
    @BindView(R.id.card_type)
    ImageView mIssuerType;

    public CreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.cardview, this);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        Typeface face = EmvApplication.ocrTypeface;

        for (TextView text : new TextView[]{mValidity, mCardNumber}) {
            text.setTypeface(face);
            // ORs in subpixel positioning so the flags already set on the paint are kept.
            int flag = text.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG;
            text.setPaintFlags(flag);
        }
    }

    public void setCard(final EmvCard pCard) {
        if (pCard != null) {
            String val = pCard.getCardNumber();
            EmvCardScheme type = pCard.getType();

            // Null when the preference was never set; the TRUE check below then treats it as not
            // hiding.
            Boolean isHide = PreferencesPrefs.get(getContext()).getHideNumber();
            if (StringUtils.isNotBlank(val)) {
                // Spaces are removed first so that the masking and grouping patterns see
                // consecutive digits.
                val = StringUtils.deleteWhitespace(val);
                if (Boolean.TRUE.equals(isHide)) {
                    // Masking hides digits 5 to 12: "4970123456789012" becomes
                    // "4970********9012", and grouping then gives "4970 **** **** 9012".
                    String reg = "(\\d{4})(\\d{4})(\\d{4})(\\d+)";
                    String rep = "$1********$4";
                    val = val.replaceFirst(reg, rep);
                }

                if (type == EmvCardScheme.AMERICAN_EXPRESS) {
                    // 15 digits grouped 4-6-5
                    String reg4 = "[\\d\\*]{4}";
                    String reg5 = "[\\d\\*]{5}";
                    String reg6 = "[\\d\\*]{6}";
                    // Example: a masked Amex number "3782********005" becomes "3782 ****** **005",
                    // and an unmasked "378282246310005" becomes "3782 822463 10005".
                    val = val.replaceFirst(reg4, "$0 ").replaceFirst(reg6, "$0 ").replaceFirst(reg5, "$0").trim();
                } else if (type != EmvCardScheme.GELDKARTE){
                    String reg = "[\\d\\*]{4}";
                    // Example: "4970123456789012345" becomes "4970 1234 5678 9012 345", because
                    // the leftover three digits get no trailing space and trim drops the last one.
                    val = val.replaceAll(reg, "$0 ").trim();
                }
            } else {
                // A blank number shows as grouped zeros.
                val = "0000 0000 0000 0000";
            }

            mCardNumber.setText(val);

            SimpleDateFormat format = new SimpleDateFormat("MM/yy", Locale.getDefault());
            // Zeros stand for an expiry that was not read, as they do for the number
            mValidity.setText(pCard.getExpireDate() != null ? format.format(pCard.getExpireDate()) : "00/00");

            // res stays 0 for a null type or an unlisted scheme, and the logo view then keeps
            // whatever image it already had.
            int res = 0;
            if (pCard.getType() != null) {
                switch (pCard.getType()) {
                    case VISA:
                        res = R.drawable.visa;
                        break;
                    case MASTER_CARD:
                        res = R.drawable.mastercard;
                        break;
                    case AMERICAN_EXPRESS:
                        res = R.drawable.amex;
                        break;
                    case JCB:
                        res = R.drawable.jcb;
                        break;
                    case UNIONPAY:
                        res = R.drawable.unionpay;
                        break;
                    case GELDKARTE:
                        res = R.drawable.geldkarte;
                        break;
                }
            }

            if (res != 0) {
                mIssuerType.setImageResource(res);
            }
        }
    }

    /**
     * Takes a drawable resource id.
     */
    public void setCardBackground(int pRes) {
        mImage.setImageResource(pRes);
    }

}
