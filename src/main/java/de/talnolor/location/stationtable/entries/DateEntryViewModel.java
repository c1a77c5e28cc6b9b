/*
 * Holds the date that starts a day's group of rows, with its display text formatted once, at
 * construction.
 */
package de.talnolor.location.stationtable.entries;

import android.content.Context;
import android.text.format.DateUtils;

import de.talnolor.data.DateTime;
import de.talnolor.proguard.KeepViewModel;

/**
 * A row that starts the entries of a day.
 */
@KeepViewModel
public class DateEntryViewModel {

    private final DateTime date;
    private final String dateText;

    public DateEntryViewModel(Context context, DateTime date) {
        this.date = date;
        // Shows the weekday, date and year in the device locale's style. The same string also
        // serves as the screen-reader description, so the two always match.
        this.dateText = DateUtils.formatDateTime(context, date.getMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR);
    }

    public DateTime getDate() {
        return date;
    }

    public CharSequence getDateText() {
        return dateText;
    }

    public String getDateContentDescription() {
        return dateText;
    }
}
