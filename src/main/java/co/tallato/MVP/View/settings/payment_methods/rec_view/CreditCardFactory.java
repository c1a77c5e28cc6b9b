/*
 * Maps a card brand name to a drawable resource by comparing it case-insensitively against a fixed
 * set of names. Any name that is not matched gets the generic bank image.
 */
package co.tallato.MVP.View.settings.payment_methods.rec_view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import co.tallato.R;

public class CreditCardFactory {

    /**
     * "visa" and "VISA" both give card_visa. Names such as "Maestro" or "Solo Debit" are not
     * listed here and fall through to card_bank.
     */
    public static @DrawableRes int getCreditCardResource(String creditCardType){
        if(creditCardType.equalsIgnoreCase("Visa")){
            return R.drawable.card_visa;
        }
        else if(creditCardType.equalsIgnoreCase("American Express")){
            return R.drawable.card_amex;
        }
        else if(creditCardType.equalsIgnoreCase("Discover")){
            return R.drawable.card_discover;
        }
        else if(creditCardType.equalsIgnoreCase("MasterCard")){
            return R.drawable.card_mastercard;
        }
        else if(creditCardType.equalsIgnoreCase("Diners Club")){
            return R.drawable.card_dinersclub;
        }
        else if(creditCardType.equalsIgnoreCase("JCB")){
            return R.drawable.card_jcb;
        }
        else if(creditCardType.equalsIgnoreCase("UnionPay")){
            return R.drawable.card_unionpay;
        }
        else if(creditCardType.equalsIgnoreCase("Cirrus Debit")){
            return R.drawable.card_cirrus;
        }
        else {
            return R.drawable.card_bank;
        }
    }

    public static Drawable getCreditCardDrawable(Context context, String creditCardType){
        // Resolves the chosen id through the given context's resources.
        Drawable drawable = context.getResources().getDrawable(getCreditCardResource(creditCardType));
        return drawable;
    }
}
