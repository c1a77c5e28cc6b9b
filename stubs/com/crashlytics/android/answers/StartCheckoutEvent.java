// Stand-in for com.crashlytics.android.answers.StartCheckoutEvent (Answers 1.x, not served).
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class StartCheckoutEvent extends AnswersEvent {
    /**
     * The total is stored as the BigDecimal given; Answers converts it to micros.
     */
    public StartCheckoutEvent putTotalPrice(BigDecimal totalPrice) {
        put("totalPrice", totalPrice);
        return this;
    }

    public StartCheckoutEvent putCurrency(Currency currency) {
        put("currency", currency);
        return this;
    }

    public StartCheckoutEvent putItemCount(int itemCount) {
        put("itemCount", itemCount);
        return this;
    }
}
