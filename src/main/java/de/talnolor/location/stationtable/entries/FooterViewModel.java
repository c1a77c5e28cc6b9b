/*
 * Backs the station board footer through data binding. It holds the footer's message adapter, the
 * visibility and enabled flags for the scroll and print buttons, and a legend text derived from
 * the board's countdown and grouped modes. Most setters store a value and call
 * notifyPropertyChanged with the matching binding id only when the value changed. Clicks are
 * forwarded to the listeners given at construction, and either listener may be null.
 */
package de.talnolor.location.stationtable.entries;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import de.talnolor.android.BindingIds;
import de.talnolor.android.R;
import de.talnolor.app.ConfigProvider;
import de.talnolor.app.config.messages.MessageConfigProvider;
import de.talnolor.data.StationTable;
import de.talnolor.proguard.KeepViewModel;
import de.talnolor.ui.adapter.ConfiguredMessageAdapter;
import de.talnolor.ui.adapter.MessageAdapter;
import de.talnolor.ui.adapter.SimpleMessageAdapter;
import de.talnolor.ui.view.MessageClickListener;
import de.talnolor.utils.NoteTextUtils;
import de.talnolor.utils.StationTableUtils;

@KeepViewModel
public class FooterViewModel extends BaseObservable {

    private final Context context;
    private final View.OnClickListener laterClickListener;
    private final View.OnClickListener print2WebClickListener;
    private final de.talnolor.ui.listener.MessageClickHandler messageClickHandler;
    /**
     * Stays null until setStationTable is called, so the bound message list has no adapter before
     * then.
     */
    private MessageAdapter messageAdapter;

    private boolean scrollButtonVisible;
    private CharSequence scrollButtonText;
    private boolean print2WebUpdateVisible;
    private boolean print2WebDownloadVisible;
    private boolean print2WebButtonsEnabled;
    private boolean countdown;
    private boolean grouped;
    private boolean entryInformationDay;
    private boolean entryInformationCountdown;

    private CharSequence legendText;

    public FooterViewModel(@NonNull Context context, @Nullable View.OnClickListener laterClickListener,
            @Nullable View.OnClickListener print2WebClickListener) {
        this.context = context;
        this.laterClickListener = laterClickListener;
        this.print2WebClickListener = print2WebClickListener;
        this.messageClickHandler = new de.talnolor.ui.listener.MessageClickHandler(context);
    }

    public void setStationTable(@Nullable StationTable stationTable) {
        // Configuration chooses between an adapter configured by the StationBoardFooter section
        // and a simple adapter; a null table is passed on to either one.
        if (ConfigProvider.getInstance().useConfigurableMessages()) {
            messageAdapter = new ConfiguredMessageAdapter<>(context,
                    MessageConfigProvider.getInstance(context)
                            .getConfig("StationBoardFooter"),
                    stationTable);
        } else {
            messageAdapter = new SimpleMessageAdapter<>(context, stationTable);
        }
        // Notified on every call, even for the same table, because a new adapter object is created
        // each time.
        notifyPropertyChanged(BindingIds.messageAdapter);
    }

    public CharSequence getNoteText() {
        return NoteTextUtils.getNoteText(context);
    }

    @Bindable
    public boolean isScrollButtonVisible() {
        return scrollButtonVisible;
    }

    public void setScrollButtonVisible(boolean visible) {
        if (this.scrollButtonVisible != visible) {
            this.scrollButtonVisible = visible;
            notifyPropertyChanged(BindingIds.scrollButtonVisible);
        }
    }

    @Bindable
    public CharSequence getScrollButtonText() {
        return scrollButtonText;
    }

    public void setScrollButtonText(CharSequence scrollButtonText) {
        // A null current text never counts as equal, so the first call always notifies, even when
        // setting null.
        if (this.scrollButtonText != null && this.scrollButtonText.equals(scrollButtonText)) {
            return;
        }

        this.scrollButtonText = scrollButtonText;
        notifyPropertyChanged(BindingIds.scrollButtonText);
    }

    /**
     * Without a listener the click does nothing.
     */
    public void onLaterButtonClick(View view) {
        if (laterClickListener != null) {
            laterClickListener.onClick(view);
        }
    }

    public void setPrint2WebUpdateVisible(boolean visible) {
        if (this.print2WebUpdateVisible != visible) {
            this.print2WebUpdateVisible = visible;
            notifyPropertyChanged(BindingIds.print2WebUpdateVisible);
        }
    }

    @Bindable
    public boolean isPrint2WebUpdateVisible() {
        return print2WebUpdateVisible;
    }

    public void setPrint2WebDownloadVisible(boolean visible) {
        if (this.print2WebDownloadVisible != visible) {
            this.print2WebDownloadVisible = visible;
            notifyPropertyChanged(BindingIds.print2WebDownloadVisible);
        }
    }

    @Bindable
    public boolean isPrint2WebButtonsEnabled() {
        return print2WebButtonsEnabled;
    }

    public void setPrint2WebButtonsEnabled(boolean enabled) {
        if (this.print2WebButtonsEnabled != enabled) {
            this.print2WebButtonsEnabled = enabled;
            notifyPropertyChanged(BindingIds.print2WebButtonsEnabled);
        }
    }

    @Bindable
    public boolean isPrint2WebDownloadVisible() {
        return print2WebDownloadVisible;
    }

    public void onPrint2WebClicked(View view) {
        if (print2WebClickListener != null) {
            print2WebClickListener.onClick(view);
        }
    }


    /**
     * Sets whether the stationTable currently is in countdown mode or not
     *
     * @param countdown true, if it is in countdown mode, false if not
     */
    public void setCountdown(boolean countdown) {
        if (this.countdown != countdown) {
            this.countdown = countdown;
            updateLegend();
        }
    }

    /**
     * Sets whether the stationTable currently is in grouped mode or not
     *
     * @param grouped true, if it is in grouped mode, false if not
     */
    public void setGrouped(boolean grouped) {
        if (this.grouped != grouped) {
            this.grouped = grouped;
            updateLegend();
        }
    }

    /**
     * Both flags are stored together, and the legend is rebuilt once if either one differs.
     */
    public void setEntryInformation(boolean entryInformationDay, boolean entryInformationCountdown) {
        if (this.entryInformationDay != entryInformationDay ||
                this.entryInformationCountdown != entryInformationCountdown) {
            this.entryInformationDay = entryInformationDay;
            this.entryInformationCountdown = entryInformationCountdown;
            updateLegend();
        }
    }

    private void updateLegend() {
        // Rebuilt from scratch on each call, so turning a mode off drops its part of the legend.
        this.legendText = "";
        // The day note appears only when entries carry day information and the board is grouped.
        // The countdown legend appears only when entries carry countdown information and countdown
        // mode is on.
        if (entryInformationDay && grouped) {
            this.legendText =
                    StationTableUtils.getDayOfSearchPrefix(context) + context.getString(R.string.haf_note_day_of_search);
        }

        if (entryInformationCountdown && countdown) {
            // The newline is added only when the day note is present. With both conditions true,
            // the text is the day note, a newline, then the countdown legend; with only the
            // countdown condition, it is the legend alone.
            this.legendText = TextUtils.concat(this.legendText, !TextUtils.isEmpty(this.legendText) ?
                    "\n" : "", StationTableUtils.getCountdownLegend(context));
        }

        notifyPropertyChanged(BindingIds.legendText);
        // Visibility is derived from the text, so it is notified together with the text.
        notifyPropertyChanged(BindingIds.legendTextVisible);
    }

    @Bindable
    public CharSequence getLegendText() {
        return legendText;
    }

    @Bindable
    public boolean isLegendTextVisible() {
        // Null or empty legend text, as before the first updateLegend call, hides the legend.
        return !TextUtils.isEmpty(legendText);
    }

    @Bindable
    public MessageAdapter getMessageAdapter() {
        return messageAdapter;
    }

    public MessageClickListener getMessageClickListener() {
        return messageClickHandler;
    }
}
