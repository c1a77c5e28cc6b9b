/*
 * Builds the RecyclerView rows of a station table from LiveData pushed by the controller's
 * settings and view model. bindLifecycle registers the observers. Each EntryTable they deliver
 * goes through updateTable, which picks a list builder (no-match, grouped or ungrouped) and copies
 * its items, footer included, into the flat items list. Toggling expansion only asks the current
 * builder for updated items instead of making a new one. A main-looper handler also runs a
 * countdown task while the adapter is attached to a RecyclerView.
 */
package de.talnolor.location.stationtable;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.ConfigProvider;
import de.talnolor.data.Resource;
import de.talnolor.data.ResourceStatus;
import de.talnolor.data.StationTable;
import de.talnolor.location.stationtable.entries.BaseEntryListAdapter;
import de.talnolor.location.stationtable.entries.DateEntryViewModel;
import de.talnolor.location.stationtable.entries.EntryTable;
import de.talnolor.location.stationtable.entries.EntryViewModel;
import de.talnolor.location.stationtable.entries.FooterViewModel;
import de.talnolor.location.stationtable.entries.GroupHeaderViewModel;
import de.talnolor.location.stationtable.entries.GroupedEntryListAdapter;
import de.talnolor.location.stationtable.entries.GroupedEntryViewModel;
import de.talnolor.location.stationtable.entries.LocationGroupHeaderViewModel;
import de.talnolor.location.stationtable.entries.NoFilterMatchAdapter;
import de.talnolor.location.stationtable.entries.TextEntryViewModel;
import de.talnolor.location.stationtable.entries.UngroupedEntryListAdapter;
import de.talnolor.location.stationtable.entries.UngroupedEntryViewModel;
import de.talnolor.ui.adapter.base.BaseDataBindingAdapter;
import de.talnolor.utils.TimeSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@MainThread
public class StationTableAdapter extends BaseDataBindingAdapter {

    /**
     * Held weakly so the adapter does not keep the owner alive. It starts empty, so
     * getLifecycleOwner returns null until bindLifecycle runs.
     */
    private WeakReference<LifecycleOwner> ownerRef = new WeakReference<>(null);

    /**
     * Bound to the main looper, so scheduled countdown runs happen on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Run directly by onAttachedToRecyclerView and posted with a delay by startCountdown. It is
     * removed again by stopCountdown.
     */
    private final CountdownRunnable countdownTask = new CountdownRunnable(this);

    private final Context context;
    final EntryClickListener entryListener;

    /**
     * Passed to every list builder and also placed among the items; its index is tracked in
     * headerPosition.
     */
    final FooterViewModel footer;
    private BaseEntryListAdapter adapterEntries;
    /**
     * Flat row list read by getItemCount, getLayoutId, getViewModel and getItemId. It is changed
     * only by updateTable and replaceEntries.
     */
    final List<Object> items = new ArrayList<>();

    /**
     * Index of the footer within the items, or -1 when the footer is absent. getItemId gives this
     * row a fixed id.
     */
    int headerPosition = -1;

    boolean grouped = false;
    boolean expanded = false;

    /**
     * Last table passed to updateTable, kept so a group-mode change can rebuild the rows from it.
     */
    private EntryTable selectedTable;

    public StationTableAdapter(@NonNull Context context,
                               @Nullable EntryClickListener entryListener,
                               @Nullable View.OnClickListener scrollListener,
                               @Nullable View.OnClickListener printListener) {
        this.context = context;
        this.entryListener = entryListener;

        this.footer = new FooterViewModel(context, scrollListener, printListener);

        // Stable ids let RecyclerView match rows across notifyDataSetChanged, so getItemId must
        // return a consistent id for each row.
        setHasStableIds(true);
    }

    /*
     * Adapter/Lifecycle
     */

    public void bindLifecycle(@NonNull StationTableController controller,
                              @NonNull LifecycleOwner owner) {
        // Stores the owner before observing, so data binding can get it through getLifecycleOwner.
        ownerRef = new WeakReference<>(owner);

        StationBoardSettings state = controller.getStationState();
        state.getCountdownMode().observe(owner, new CountdownObserver(this));
        state.getGroupMode().observe(owner, new GroupedObserver(this, controller));

        StationTableViewModel viewModel = controller.getViewModel();
        viewModel.getEntries().observe(owner, new EntryInfoObserver(this));
        viewModel.getLocationResult().observe(owner, new StationDataObserver(this));
        viewModel.getScrollButtonText().observe(owner, new ScrollButtonTextObserver(this));

        // Print2Web observers are added only when the config marks the feature as both not hidden
        // and enabled. Otherwise the footer's Print2Web state is never set from here.
        if (!ConfigProvider.getInstance().isPrint2WebHidden() && ConfigProvider.getInstance().isPrint2WebEnabled()) {
            viewModel.getPrimaryEnabled().observe(owner, new Print2WebDownloadObserver(this));
            viewModel.getSecondaryEnabled().observe(owner, new Print2WebUpdateObserver(this));
            viewModel.getPrint2WebDownload().observe(owner, new Print2WebButtonsObserver(this));
        }
    }

    /*
     * Modify
     */

    void updateScrollButton(@Nullable Resource<StationTable> state) {
        // Visible only after a SUCCESS result. In grouped mode, the
        // GROUPED_DEPARTURES_RESULT_SCROLLABLE config flag (true by default) must also allow it.
        // For example, a LOADING result hides the button in either mode.
        boolean visible = state != null && state.status == ResourceStatus.SUCCESS &&
                (!grouped || ConfigProvider.getInstance().getBoolean("GROUPED_DEPARTURES_RESULT_SCROLLABLE", true));
        footer.setScrollButtonVisible(visible);
    }

    void updateTable(@Nullable EntryTable table) {
        this.selectedTable = table;
        footer.setStationTable(table != null ? table.stationTable : null);

        // Clears the rows and footer index first, so if no builder is made (for example, for a
        // null table) the list stays empty.
        items.clear();
        headerPosition = -1;

        rebuildEntries();
        showEntries();
        // Full refresh, since the whole row list may have changed.
        notifyDataSetChanged();
    }

    private void rebuildEntries() {
        adapterEntries = null;
        // getStation is non-null only when selectedTable and its station table are both set, so
        // selectedTable is not null inside this branch.
        if (getStation() != null) {
            // A table without entries gets the no-match builder whether or not grouping is on.
            if (selectedTable.entries.isEmpty()) {
                adapterEntries = new NoFilterMatchAdapter(context, selectedTable, footer);
            } else {
                adapterEntries = grouped ? new GroupedEntryListAdapter(context, selectedTable, footer)
                        : new UngroupedEntryListAdapter(context, selectedTable, footer);
            }
        }
    }

    private void showEntries() {
        if (adapterEntries != null) {
            // The builder produces the row list for the current expanded flag.
            replaceEntries(adapterEntries.getItems(expanded));
        }
    }

    private void replaceEntries(List<Object> entries) {
        items.clear();
        items.addAll(entries);

        // indexOf gives -1 when the builder's list does not contain the footer.
        headerPosition = items.indexOf(footer);
    }

    @Nullable
    private StationTable getStation() {
        return selectedTable != null ? selectedTable.stationTable : null;
    }

    /*
     * Click
     */

    @Override
    protected Object getViewModel(int position) {
        // Each time an entry model is requested, it gets a new click listener that points back at
        // this adapter and reports clicks to entryListener.
        Object model = items.get(position);

        if (model instanceof UngroupedEntryViewModel) {
            final UngroupedEntryViewModel e = (UngroupedEntryViewModel) model;
            e.setEntryClickListener(new UngroupedEntryClickListener(this, e));
        } else if (model instanceof GroupedEntryViewModel) {
            final GroupedEntryViewModel e = (GroupedEntryViewModel) model;
            e.setEntryClickListener(new GroupedEntryClickListener(this, e));
        }

        return model;
    }

    /*
     * Countdown
     */

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Runs the countdown task at once when the adapter is attached.
        countdownTask.run();
    }

    final void startCountdown() {
        // Cancels any pending run first, so at most one run of the task is queued.
        stopCountdown();

        // schedule the next update at the start of the next full minute
        long time = TimeSource.getInstance().currentTimeMillis();
        // Delay runs up to the next full minute. At 125,000 ms, rounding gives 120,000, the next
        // boundary is 180,000, and the delay is 55,000 ms. Exactly on a boundary, the delay is a
        // full 60,000 ms.
        long timeRounded = time / 60000L * 60000L;
        long freq = (timeRounded + 60000L) - time;

        handler.postDelayed(countdownTask, freq);
    }

    private void stopCountdown() {
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removing the callbacks on detach stops the handler from running the task again for a
        // detached list.
        stopCountdown();
    }

    @Override
    public long getItemId(int position) {
        // Integer.MAX_VALUE is reserved for the footer row.
        if (position == headerPosition) {
            return Integer.MAX_VALUE;
        }

        Object model = items.get(position);
        if (model instanceof EntryViewModel) {
            return ((EntryViewModel) model).getEntryId();
        } else if (model instanceof DateEntryViewModel) {
            // Date rows use their day count as id, group headers use their group id, and location
            // headers use the location's hashCode.
            return ((DateEntryViewModel) model).getDate().getDays();
        } else if (model instanceof GroupHeaderViewModel) {
            return ((GroupHeaderViewModel) model).getGroupID();
        } else if (model instanceof LocationGroupHeaderViewModel) {
            return ((LocationGroupHeaderViewModel) model).getLocation().hashCode();
        }
        // Other rows, such as text entries, have no stable id.
        return RecyclerView.NO_ID;
    }

    /*
     * Databinding
     */

    @Override
    protected int getLayoutId(int position) {
        Object model = items.get(position);

        if (model instanceof UngroupedEntryViewModel) {
            return R.layout.haf_view_stationtable_entry_ungrouped;
        } else if (model instanceof GroupedEntryViewModel) {
            return R.layout.haf_view_stationtable_entry_grouped_view;
        } else if (model instanceof FooterViewModel) {
            return R.layout.haf_view_stationtable_overview_footer;
        } else if (model instanceof DateEntryViewModel) {
            return R.layout.haf_view_stationtable_overview_date;
        } else if (model instanceof GroupHeaderViewModel) {
            return R.layout.haf_view_stationtable_entry_group_header;
        } else if (model instanceof LocationGroupHeaderViewModel) {
            return R.layout.haf_view_stationtable_multi_group_header;
        } else if (model instanceof TextEntryViewModel) {
            return R.layout.haf_view_stationtable_text;
        }

        // A model type without a layout here fails at once instead of binding an unrelated layout.
        throw new IllegalArgumentException("View model type not supported: " +
                model.getClass().getSimpleName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @Nullable
    protected LifecycleOwner getLifecycleOwner() {
        return ownerRef.get();
    }

    /*
     * Setter
     */

    void setGroupedMode(boolean grouped) {
        // Only an actual change rebuilds the rows, because the grouped flag selects between the
        // grouped and ungrouped builders.
        if (this.grouped != grouped) {
            this.grouped = grouped;
            updateTable(selectedTable);
        }
    }

    void setExpanded(boolean entries) {
        if (expanded != entries) {
            expanded = entries;
            // Without a builder, only the flag is stored; the next updateTable passes it to
            // getItems through showEntries. With a builder, the existing one updates its items,
            // and the selected table is kept.
            if (adapterEntries != null) {
                replaceEntries(adapterEntries.updateItems(entries));
                notifyDataSetChanged();
            }
        }
    }

}
