/*
 * Fills the entry list when no entry matches the active filter. The list holds one text entry with
 * the no-filter-match message, followed by the footer model, whatever the countdown mode.
 */
package de.talnolor.location.stationtable.entries;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;

public class NoFilterMatchAdapter extends BaseEntryListAdapter {

    public NoFilterMatchAdapter(@NonNull Context context, @NonNull EntryListSettings settings,
                                @Nullable FooterViewModel footerModel) {
        super(context, settings, footerModel);
    }

    @Override
    public List<Object> createEntries(boolean countdown) {
        List<Object> items = new ArrayList<>();
        items.add(new TextEntryViewModel(context.getText(R.string.haf_no_filter_match)));
        items.add(footerModel);
        return items;
    }

    @Override
    public List<Object> createGroupedEntries(boolean countdown) {
        // This list has no grouped form, so null is returned instead of a list.
        return null;
    }
}
