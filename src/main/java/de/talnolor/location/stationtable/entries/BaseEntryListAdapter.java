package de.talnolor.location.stationtable.entries;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * Builds the rows of a board's list (entry rows, headers, the footer). Where some entries are not
 * on the requested day, the list grouped by day is taken if the subclass offers one.
 */
public abstract class BaseEntryListAdapter {

    protected final Context context;
    protected final EntryListSettings settings;
    protected final FooterViewModel footerModel;
    private List<Object> items;

    public BaseEntryListAdapter(@NonNull Context context, @NonNull EntryListSettings settings,
                                @Nullable FooterViewModel footerModel) {
        this.context = context;
        this.settings = settings;
        this.footerModel = footerModel;
    }

    /**
     * The rows, built on the first call.
     *
     * @param countdown true to show the times as minutes from now
     */
    public List<Object> getItems(boolean countdown) {
        if (items == null) {
            items = updateItems(countdown);
        }
        return items;
    }

    /**
     * Builds the rows anew.
     */
    public List<Object> updateItems(boolean countdown) {
        List<Object> grouped = settings.hasUnavailableEntry() ? createGroupedEntries(countdown) : null;
        items = grouped != null ? grouped : createEntries(countdown);
        return items;
    }

    public abstract List<Object> createEntries(boolean countdown);

    /**
     * The rows grouped by day, or null where the list offers none.
     */
    public abstract List<Object> createGroupedEntries(boolean countdown);
}
