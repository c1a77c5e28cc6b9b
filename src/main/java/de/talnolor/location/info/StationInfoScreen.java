/*
 * Builds the info tab as one scrolling text view: the station's name, its coordinates when it has
 * any, then the title and text of each notice the header view model holds. The text is built when
 * the view is created and rebuilt whenever the header reports a change, through a callback added
 * in onCreateView and removed in onDestroyView. setViewModel must be called before the view is
 * created, because onCreateView and showInfo read the view model without a null check.
 */
package de.talnolor.location.info;

import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.MapItem;
import de.talnolor.framework.BaseScreen;
import de.talnolor.framework.ScreenCallback;
import de.talnolor.location.StationTableViewModel;

import java.util.Locale;

/**
 * The info tab of a station screen: the station, its position and its current notices in full.
 */
public class StationInfoScreen extends BaseScreen {

    private StationTableViewModel viewModel;
    private BaseScreen parentScreen;
    private ScreenCallback screenCallback;
    private TextView infoView;
    /**
     * Kept in a field so that onDestroyView removes the same instance that onCreateView added; a
     * callback left registered would keep calling showInfo for a view that is gone.
     */
    private final Observable.OnPropertyChangedCallback headerChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            showInfo();
        }
    };

    public void setViewModel(StationTableViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void init(BaseScreen parentScreen, ScreenCallback screenCallback) {
        this.parentScreen = parentScreen;
        this.screenCallback = screenCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView root = new ScrollView(getContext());
        infoView = new TextView(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.haf_stationtable_padding);
        infoView.setPadding(padding, padding, padding, padding);
        root.addView(infoView);
        // The header may be null; then the tab shows only the station and does not update when
        // notices change.
        if (viewModel.getHeaderInfo() != null) {
            viewModel.getHeaderInfo().addOnPropertyChangedCallback(headerChanged);
        }
        // Filled once here, because the callback fires only on later changes.
        showInfo();
        return root;
    }

    @Override
    public void onDestroyView() {
        if (viewModel.getHeaderInfo() != null) {
            viewModel.getHeaderInfo().removeOnPropertyChangedCallback(headerChanged);
        }
        super.onDestroyView();
    }

    private void showInfo() {
        MapItem station = viewModel.getLocation().getValue();
        StringBuilder text = new StringBuilder();
        if (station != null) {
            text.append(station.getName());
            // A station whose coordinates are both 0 is taken to have no position, so no
            // coordinate line is added. Each value is divided by 1e6 and printed with five
            // decimals, Y first, under Locale.US so the separator is always a point; geoY 52520008
            // gives 52.52001.
            if (station.getGeoX() != 0 || station.getGeoY() != 0) {
                text.append('\n').append(String.format(Locale.US, "%.5f, %.5f",
                        station.getGeoY() / 1e6, station.getGeoX() / 1e6));
            }
        }
        InfoHeaderViewModel header = viewModel.getHeaderInfo();
        if (header != null) {
            // Unlike the header's own text, each notice is shown here in full, with its title and
            // its text, after a blank line.
            for (de.talnolor.data.Message message : header.getMessages()) {
                text.append("\n\n").append(message.getTitle()).append('\n').append(message.getText());
            }
        }
        infoView.setText(text);
    }
}
