/*
 * Fills one text view with a whole station-board row.
 */
package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.app.ConfigProvider;
import de.talnolor.data.Product3;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.list.model.WrappedEntryModel;
import de.talnolor.location.stationtable.entries.EntryAdapterFactory;
import de.talnolor.utils.StationTableUtils;

/**
 * A row of the grouped board: time (or minutes from now), line, direction and platform, then the
 * cancelled mark where the ungrouped row shows it. The time of an entry not on the requested day
 * carries the day-of-search mark.
 */
public class StationTableEntryGroupedView extends AppCompatTextView {

    public StationTableEntryGroupedView(Context context) {
        super(context);
    }

    public StationTableEntryGroupedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null model clears the row.
     */
    public void setViewModel(WrappedEntryModel model) {
        if (model == null) {
            setText(null);
            return;
        }
        Product3 entry = model.getEntry();
        // With countdown on, the time is the countdown string for the model's minutes; otherwise
        // it is the formatted stop time.
        String time = model.isCountdown()
                ? getContext().getString(R.string.haf_countdown_minutes, model.getCountdownMinutes())
                : EntryAdapterFactory.formatTime(model.getStopTime());
        // The day-of-search prefix goes in front of the time string, so it comes first in the row.
        if (model.isOtherDay()) {
            time = StationTableUtils.getDayOfSearchPrefix(getContext()) + time;
        }
        // The platform is taken from the departure or the arrival side to match the board. A null
        // platform is shown as an empty string rather than "null".
        String platform = model.isDeparture() ? entry.getStop().getDeparturePlatform() : entry.getStop().getArrivalPlatform();
        // Shown as cancelled only when configurable messages are off and either the stop is
        // cancelled on the board's side or the entry's problem state is CANCEL. With configurable
        // messages on, no cancelled mark is added here.
        boolean cancelled = !ConfigProvider.getInstance().useConfigurableMessages()
                && ((model.isDeparture() ? entry.getStop().isDepartureCancelled() : entry.getStop().isArrivalCancelled())
                || entry.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL);
        setText(getContext().getString(R.string.haf_stationtable_grouped_entry, time, entry.getName(),
                entry.getDirection(), platform != null ? platform : "")
                + (cancelled ? " " + getContext().getString(R.string.haf_stationtable_cancelled) : ""));
    }
}
