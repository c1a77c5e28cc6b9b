package de.talnolor.location.stationtable.entries;

import android.content.Context;
import android.support.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Message;
import de.talnolor.data.Product3;
import de.talnolor.ui.adapter.MessageAdapter;
import de.talnolor.ui.adapter.MessageIconAdapter;
import de.talnolor.utils.StationTableUtils;
import de.talnolor.utils.TimeSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Makes the message lists and texts of the entry rows.
 */
public class EntryAdapterFactory {

    private final Context context;

    public EntryAdapterFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The entry's notices, or null without any.
     */
    @Nullable
    public MessageAdapter createMessageAdapter(Product3 entry) {
        return entry.getMessages().isEmpty() ? null : new MessageAdapter(context, entry.getMessages());
    }

    /**
     * The icons of the entry's notices that have one, or null without any.
     */
    @Nullable
    public MessageAdapter createMessageIconAdapter(Product3 entry) {
        List<Message> withIcon = new ArrayList<>();
        for (Message message : entry.getMessages()) {
            if (message.getIcon() != null) {
                withIcon.add(message);
            }
        }
        return withIcon.isEmpty() ? null : new MessageIconAdapter(context, withIcon);
    }

    public CharSequence getDirectionText(@Nullable Product3 entry) {
        return entry != null ? entry.getDirection() : null;
    }

    /**
     * For screen readers: line, direction and time (or minutes from now), e.g. "S1 to Airport, 12:34".
     */
    public String getContentDescription(EntryViewModel model) {
        Product3 entry = model.entryItem;
        int time = model.getStopTime();
        String when = model.isCountdownEnabled()
                ? context.getString(R.string.haf_countdown_minutes, StationTableUtils.getCountdownMinutes(
                minutesFromToday(model.getDaysIntValue(), time), model.isDepartureValue()))
                : formatTime(time);
        return context.getString(R.string.haf_descr_stationtable_entry, entry.getName(), entry.getDirection(), when);
    }

    /**
     * A stop time (minutes after midnight of its run's day) as minutes after today's midnight.
     *
     * @param days the run's day (days since 1970, as {@link DateTime#getDays()})
     */
    public static int minutesFromToday(int days, int minutes) {
        return (days - new DateTime(TimeSource.getInstance().currentTimeMillis()).getDays()) * 1440 + minutes;
    }

    /**
     * Minutes after midnight as "HH:mm" (a time past midnight shows as the next day's time).
     */
    public static String formatTime(int minutes) {
        int time = ((minutes % 1440) + 1440) % 1440;
        return String.format(Locale.US, "%02d:%02d", time / 60, time % 60);
    }
}
