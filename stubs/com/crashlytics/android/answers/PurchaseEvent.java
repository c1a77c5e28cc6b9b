// Stand-in for com.crashlytics.android.answers.PurchaseEvent (Answers 1.x, not served).
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class PurchaseEvent extends AnswersEvent {
    /**
     * The price is stored as the BigDecimal given; Answers converts it to micros.
     */
    public PurchaseEvent putItemPrice(BigDecimal itemPrice) {
        put("itemPrice", itemPrice);
        return this;
    }

    public PurchaseEvent putCurrency(Currency currency) {
        put("currency", currency);
        return this;
    }

    public PurchaseEvent putItemId(String itemId) {
        put("itemId", itemId);
        return this;
    }

    public PurchaseEvent putSuccess(boolean success) {
        put("success", success);
        return this;
    }
}
