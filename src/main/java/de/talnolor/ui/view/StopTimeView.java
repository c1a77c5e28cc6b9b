package de.talnolor.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.location.stationtable.entries.EntryAdapterFactory;
import de.talnolor.utils.StationTableUtils;

/**
 * Shows a stop time as "HH:mm" or, in countdown mode, as minutes from now (worked out whenever an
 * update is set).
 */
public class StopTimeView extends AppCompatTextView {

    public StopTimeView(Context context) {
        super(context);
    }

    public StopTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpdate(StopTimeViewUpdate update) {
        if (update == null) {
            setText(null);
        } else if (update.isCountdown()) {
            setText(getContext().getString(R.string.haf_countdown_minutes,
                    StationTableUtils.getCountdownMinutes(update.getTime(), update.isDeparture())));
        } else {
            setText(EntryAdapterFactory.formatTime(update.getTime()));
        }
    }
}
