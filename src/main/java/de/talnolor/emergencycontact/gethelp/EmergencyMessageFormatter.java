/*
 * Builds the status texts shown on the help screen from string resources. Only formatMessage fills
 * a template, with a place name and two numbers. It parses the result as HTML, so markup comes
 * back as styled text; the other two texts are returned plain.
 */
package de.talnolor.emergencycontact.gethelp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;

import de.talnolor.android.R;

public class EmergencyMessageFormatter {

    private final Context context;

    public EmergencyMessageFormatter(@NonNull Context context) {
        this.context = context;
    }

    public CharSequence formatMessage(@NonNull String localityName, int maxAge, int minutesPast) {
        return Html.fromHtml(
                context.getString(R.string.haf_emergency_message_template,
                        localityName, maxAge, minutesPast
                )
        );
    }

    public CharSequence getNoLocationText() {
        return context.getString(R.string.haf_emergency_no_location_available);
    }

    public CharSequence getUpdateInProgressText() {
        return context.getString(R.string.haf_emergency_location_update_in_progress);
    }
}
