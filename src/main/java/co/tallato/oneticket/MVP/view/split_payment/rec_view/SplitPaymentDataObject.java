package co.tallato.oneticket.MVP.view.split_payment.rec_view;

import co.tallato.sdk.Card;

/**
 * One row of the split-payment list: a card and the amount (in pennies) to charge to it.
 */
public class SplitPaymentDataObject {
    private final Card card;
    private int amount;

    public SplitPaymentDataObject(Card card) {
        this.card = card;
    }

    public Card getCard() {
        return card;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
