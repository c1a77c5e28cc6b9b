package de.talnolor.location.stationtable.entries;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.data.Product3;
import de.talnolor.list.model.WrappedEntryModel;
import de.talnolor.utils.EntryTimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The entries grouped by product: a header per product group (in product class order; a class
 * without a group goes into a last, default group), under it the group's entries in time order,
 * then the footer. Entries not on the requested day are marked instead of grouped by day.
 */
public class GroupedEntryListAdapter extends BaseEntryListAdapter {

    private final EntryTable table;
    private final EntryAdapterFactory factory;

    public GroupedEntryListAdapter(@NonNull Context context, @NonNull EntryTable table,
                                   @Nullable FooterViewModel footerModel) {
        super(context, table, footerModel);
        this.table = table;
        this.factory = new EntryAdapterFactory(context);
    }

    @Override
    public List<Object> createEntries(boolean countdown) {
        int groupCount = context.getResources().getStringArray(R.array.haf_prodgroups_stationtable).length;
        Map<Integer, List<Product3>> groups = new TreeMap<>();
        for (Product3 entry : table.entries) {
            int group = entry.getProductClass() >= 0 && entry.getProductClass() < groupCount
                    ? entry.getProductClass() : Integer.MAX_VALUE;
            if (!groups.containsKey(group)) {
                groups.put(group, new ArrayList<Product3>());
            }
            groups.get(group).add(entry);
        }
        List<Object> items = new ArrayList<>();
        for (Map.Entry<Integer, List<Product3>> group : groups.entrySet()) {
            items.add(new GroupHeaderViewModel(context, group.getKey()));
            for (Product3 entry : group.getValue()) {
                boolean otherDay = table.stationTable != null && !EntryTimeUtils.matchesRequestTime(entry,
                        table.stationTable.getDate(), settings.isDeparture());
                items.add(new GroupedEntryViewModel(factory, entry,
                        new WrappedEntryModel(entry, settings.isDeparture(), countdown, false, otherDay)));
            }
        }
        items.add(footerModel);
        return items;
    }

    /**
     * None: the grouped list marks the entries of other days instead.
     */
    @Override
    public List<Object> createGroupedEntries(boolean countdown) {
        return null;
    }
}
