package de.talnolor.location.stationtable.entries;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.app.ConfigProvider;
import de.talnolor.data.Product3;
import de.talnolor.data.Stop;
import de.talnolor.proguard.KeepViewModel;
import de.talnolor.ui.adapter.MessageAdapter;
import de.talnolor.ui.view.StopTimeViewUpdate;
import de.talnolor.utils.livedata.ThreadSafeLiveData;

/**
 * Base for a station table entry row. Every displayed value is LiveData derived from the entry,
 * its stop, the departure flag and the countdown flag.
 */
@KeepViewModel
public abstract class EntryViewModel {

    /**
     * The entry shown by this view model.
     */
    final MutableLiveData<Product3> entry = new MutableLiveData<>();

    /**
     * An update about the stop times, to be written to the view.
     */
    final MediatorLiveData<StopTimeViewUpdate> stopTimeViewUpdate = new MediatorLiveData<>();

    /**
     * The stop of the entry.
     */
    final MediatorLiveData<Stop> stop = new MediatorLiveData<>();

    /**
     * The stop's name.
     */
    private final LiveData<String> stopName = Transformations.map(stop, new StopNameFunction(this));

    /**
     * The platform's name
     */
    final MediatorLiveData<String> platformText = new MediatorLiveData<>();
    /**
     * True, if the platform is to be shown
     */
    final MutableLiveData<Boolean> platformVisible = new ThreadSafeLiveData<>(false);
    /**
     * True if the platform is changed in comparison to the planned information
     */
    final MutableLiveData<Boolean> platformChange = new ThreadSafeLiveData<>(false);

    /**
     * The entry's destination/direction as a {@link CharSequence}
     */
    final MediatorLiveData<CharSequence> direction = new MediatorLiveData<>();

    /**
     * The product icon.
     */
    private final LiveData<Drawable> productIcon;

    /**
     * A {@link MessageAdapter}, to be used to inflate the respective views in the list
     */
    final MutableLiveData<MessageAdapter> messageAdapter = new MutableLiveData<>();

    /**
     * A flag whether to show the ListView for the messages.
     */
    private final LiveData<Boolean> messageListVisible;

    /**
     * Contents of the message icons list.
     */
    final MutableLiveData<MessageAdapter> messageIconAdapter = new MutableLiveData<>();

    /**
     * A flag whether to show the ListView for the messages Icons.
     */
    private final LiveData<Boolean> messageIconListVisible;

    /**
     * A flag whether the "cancelled" text should be visible
     */
    private final LiveData<Boolean> cancelTextVisible;

    /**
     * A description of the entry to show in a screen reader; depends on the entry and the countdown flag
     */
    final MediatorLiveData<String> contentDescription = new MediatorLiveData<>();

    /**
     * The {@link EntryAdapterFactory} used for retrieving the {@link EntryViewModel}'s content
     */
    final EntryAdapterFactory adapterFactory;

    /**
     * The entry this view model was created for
     */
    final Product3 entryItem;

    /**
     * A flag indicating whether the entry is shown as departure (true) or arrival (false); NULL is treated as <code>true</code>
     */
    private final MutableLiveData<Boolean> isDepartureFlag;

    /**
     * A flag indicating whether {@link #stop} should be shown as countdown (true) or real time (false)
     */
    private final MutableLiveData<Boolean> countdownFlag;

    /**
     * A flag indicating whether or not to show the station name
     */
    private final MutableLiveData<Boolean> stationNameVisible;

    /**
     * A flag representing whether the entry is clickable.
     */
    private final MutableLiveData<Boolean> clickable;

    /**
     * A flag to show a divider at the bottom.
     */
    private final MutableLiveData<Boolean> showDivider;

    /**
     * The listener called on a click on this item, or null to disable the onClick possibility.
     */
    private View.OnClickListener entryClickListener;

    /**
     * Calls setValue, so the constructor must run on the main thread. Both message adapters are
     * built once from the initial entry and are not rebuilt if the entry LiveData changes.
     */
    public EntryViewModel(@NonNull EntryAdapterFactory adapterFactory, @NonNull Product3 entry,
            boolean isDeparture, boolean countdownEnabled, boolean stationNameVisible) {
        this.adapterFactory = adapterFactory;
        this.entryItem = entry;
        this.entry.setValue(entry);

        this.messageAdapter.setValue(adapterFactory.createMessageAdapter(entry));
        this.messageIconAdapter.setValue(adapterFactory.createMessageIconAdapter(entry));

        this.isDepartureFlag = new ThreadSafeLiveData<>(isDeparture);
        this.countdownFlag = new ThreadSafeLiveData<>(countdownEnabled);
        this.stationNameVisible = new ThreadSafeLiveData<>(stationNameVisible);

        this.clickable = new ThreadSafeLiveData<>(false);
        this.showDivider = new ThreadSafeLiveData<>(true);
        this.productIcon = Transformations.map(this.entry, new ProductIconFunction(this));

        // stop follows entry through EntryStopObserver.
        this.stop.addSource(this.entry, new EntryStopObserver(this));

        // The platform text is recomputed when the stop changes and when the departure flag
        // changes.
        this.platformText.addSource(stop, new PlatformObserver(this));
        this.platformText.addSource(isDepartureFlag, new PlatformObserver(this));

        // Direction of the journey
        this.direction.addSource(this.entry, new DirectionObserver(this, adapterFactory));
        this.direction.addSource(isDepartureFlag, new DirectionObserver(this, adapterFactory));

        final ContentDescriptionObserver descriptionObserver = new ContentDescriptionObserver(this, adapterFactory);
        // Computes a description immediately, rather than waiting for a source to emit.
        descriptionObserver.onChanged(null);
        this.contentDescription.addSource(this.entry, descriptionObserver);
        this.contentDescription.addSource(countdownFlag, descriptionObserver);

        // View Update
        final StopTimeViewUpdateObserver viewUpdateObserver = new StopTimeViewUpdateObserver(this);
        // A single observer is shared by all three sources, so a change to any of them produces a
        // fresh stop time update.
        stopTimeViewUpdate.addSource(stop, viewUpdateObserver);
        stopTimeViewUpdate.addSource(countdownFlag, viewUpdateObserver);
        stopTimeViewUpdate.addSource(isDepartureFlag, viewUpdateObserver);

        messageListVisible = Transformations.map(this.messageAdapter,
                new MessageListVisibilityFunction());
        messageIconListVisible = Transformations.map(this.messageIconAdapter,
                new MessageIconListVisibilityFunction());

        // Recomputed only when the entry changes. It reads the departure flag as it is at that
        // moment.
        cancelTextVisible = Transformations.map(this.entry, this::isEntryCancelled);
    }

    /**
     * Updates all elements showing time data of the entry.
     */
    public abstract void updateByTime();

    /**
     * The entry this viewModel is representing.
     */
    public LiveData<Product3> getEntry() {
        return entry;
    }

    /**
     * The stop this viewModel is representing.
     */
    public LiveData<Stop> getStop() {
        return stop;
    }

    /**
     * Sets the current stop again, so that all observers of the stop are updated.
     */
    protected void refreshStop() {
        // LiveData does not skip equal values, so setting the same stop notifies every observer
        // again. This must be called on the main thread.
        stop.setValue(stop.getValue());
    }

    /**
     * A null countdown value counts as false.
     */
    protected boolean isCountdownEnabled() {
        Boolean value = isCountdown().getValue();
        return value != null && value;
    }

    /**
     * Returns the stop time of the entry's stop, considering {@link #isDepartureValue()}
     *
     * @return the stop time
     */
    public int getStopTime() {
        // Reads entryItem, which is fixed at construction, not the entry LiveData.
        return isDepartureValue() ? entryItem.getStop().getDepartureTime() : entryItem.getStop().getArrivalTime();
    }

    /**
     * The name of the stop
     *
     * @return the stop name
     */
    public LiveData<String> getStopName() {
        return stopName;
    }

    /**
     * Indicates if the product currently dislayed is considered to be in countdown mode or not
     *
     * @return true, if in countdown mode, false if in normal mode.
     */
    public LiveData<Boolean> isCountdown() {
        return countdownFlag;
    }

    /**
     * @param countdown true, if the EntryViewModel should be put in countdown mode,
     *                  false if it should be switched to normal mode.
     */
    public void setCountdown(boolean countdown) {
        // Uses setValue, so this must be called on the main thread.
        this.countdownFlag.setValue(countdown);
    }

    public LiveData<String> getPlatformText() {
        return platformText;
    }

    public LiveData<Boolean> isPlatformVisible() {
        return platformVisible;
    }

    public LiveData<Boolean> hasPlatformChange() {
        return platformChange;
    }

    /**
     * Indicates if the product currently dislayed is considered a departure or an arrival.
     *
     * @return true, if the current product is a departure, false if it is considered an arrival.
     */
    public LiveData<Boolean> isDeparture() {
        return isDepartureFlag;
    }

    /**
     * A null flag counts as a departure.
     */
    public boolean isDepartureValue() {
        return isDepartureFlag.getValue() == null || isDepartureFlag.getValue();
    }

    /**
     * @return the days value of the entry
     */
    public int getDaysIntValue() {
        return entryItem.getDate().getDays();
    }

    /**
     * The {@link StopTimeViewUpdate} for the stop time view.
     *
     * @return the update of the stop time view
     */
    public LiveData<StopTimeViewUpdate> getStopTimeViewUpdate() {
        return stopTimeViewUpdate;
    }

    /**
     * @return the direction text of the item
     */
    public LiveData<CharSequence> getDirectionText() {
        return direction;
    }

    /**
     * @return flag whether to show the station name
     */
    public LiveData<Boolean> isStationNameVisible() {
        return stationNameVisible;
    }

    /**
     * Retrieves the product icon to show.
     *
     * @return the drawable to show
     */
    public LiveData<Drawable> getProductIcon() {
        return productIcon;
    }

    /**
     * A String to be used as accessibilityText for screen readers.
     *
     * @return a String describing this {@link EntryViewModel}
     */
    public LiveData<String> getContentDescription() {
        return contentDescription;
    }

    /**
     * @return a {@link MessageAdapter} containing the messages of the entry
     */
    public LiveData<MessageAdapter> getMessageAdapter() {
        return messageAdapter;
    }

    /**
     * @return whether to show the message list
     */
    public LiveData<Boolean> isMessageListVisible() {
        return messageListVisible;
    }

    /**
     * @return a {@link MessageAdapter} containing the message icons of the entry
     */
    public LiveData<MessageAdapter> getMessageIconAdapter() {
        return messageIconAdapter;
    }

    /**
     * @return whether to show the message icon list
     */
    public LiveData<Boolean> isMessageIconListVisible() {
        return messageIconListVisible;
    }

    /**
     * The flag indicating whether the entry is shown as cancelled.
     *
     * @return true if the layout should show the cancelled text, false if not.
     */
    public LiveData<Boolean> isCancelTextVisible() {
        return cancelTextVisible;
    }

    /**
     * Sets the OnClickListener to be called on a click on this entry; null makes the entry not clickable.
     *
     * @param listener the onClickListener for this entry
     */
    public void setEntryClickListener(View.OnClickListener listener) {
        entryClickListener = listener;
        // Keeps clickable in step with the listener; a null listener disables clicks.
        clickable.setValue(listener != null);
    }

    /**
     * Calls the stored {@link #entryClickListener}, if set.
     *
     * @param v the clicked view
     */
    public void onClick(View v) {
        if (entryClickListener != null) {
            entryClickListener.onClick(v);
        }
    }

    /**
     * Indicates the clickable state of the EntryViewModel.
     *
     * @return true, if this model can be clicked at all.
     */
    public LiveData<Boolean> isClickable() {
        return clickable;
    }

    /**
     * Uses the hashcode of {@link Product3#getId()}.
     *
     * @return the id hash or 0 if entry is null
     */
    public int getEntryId() {
        return entryItem != null ? entryItem.getId().hashCode() : 0;
    }

    /**
     * @param showDivider if the to be created view should be followed by a divider
     */
    public void setShowDivider(boolean showDivider) {
        this.showDivider.setValue(showDivider);
    }

    /**
     * A flag whether to show a divider below this view or not.
     * By default it should be shown.
     *
     * @return true, if the divider should be shown
     */
    public MutableLiveData<Boolean> getShowDivider() {
        return showDivider;
    }

    /**
     * A null stop is never relevant. Otherwise departure or arrival relevance is used, according
     * to the departure flag.
     */
    private boolean isStopRelevant(@Nullable Stop stop) {
        return stop != null
                && (isDepartureValue() ? stop.isDepartureRelevant() : stop.isArrivalRelevant());
    }

    /**
     * With configurable messages enabled, the cancelled text is never shown. Otherwise the entry
     * counts as cancelled if the stop's departure or arrival (chosen by the flag) is cancelled, or
     * if the problem state is CANCEL.
     */
    private boolean isEntryCancelled(@Nullable Product3 entry) {
        if (entry == null || ConfigProvider.getInstance().useConfigurableMessages()) {
            return false;
        }
        Stop entryStop = entry.getStop();
        boolean stopCancelled = isDepartureValue() ? entryStop.isDepartureCancelled() : entryStop
                .isArrivalCancelled();
        TalnolorDataTypes.ProblemState entryState = entry.getProblemState();
        return stopCancelled || entryState == TalnolorDataTypes.ProblemState.CANCEL;
    }
}
