/*
 * Shows a station's name in bold with its info text below. It keeps itself in step with an
 * observable header model.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.databinding.Observable;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.location.info.InfoHeaderViewModel;

/**
 * The station header: the station's name and, below it, its notices as the header model gives them.
 */
public class LocationView extends LinearLayout {

    private final TextView nameView;
    private final TextView infoView;
    private InfoHeaderViewModel viewModel;
    /**
     * Any property change of the model redraws both lines, whatever propertyId changed.
     */
    private final Observable.OnPropertyChangedCallback changed = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            show();
        }
    };

    public LocationView(Context context) {
        this(context, null);
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameView = new TextView(context);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        infoView = new TextView(context);
        addView(nameView);
        addView(infoView);
    }

    /**
     * Unregisters from the old model before taking the new one, so the old model can no longer
     * redraw this view. It then redraws at once so the view matches the new model, or clears it
     * for null.
     */
    public void setViewModel(InfoHeaderViewModel viewModel) {
        if (this.viewModel != null) {
            this.viewModel.removeOnPropertyChangedCallback(changed);
        }
        this.viewModel = viewModel;
        if (viewModel != null) {
            viewModel.addOnPropertyChangedCallback(changed);
        }
        show();
    }

    private void show() {
        nameView.setText(viewModel != null ? viewModel.getLocationName() : null);
        CharSequence info = viewModel != null ? viewModel.getInfoText() : null;
        infoView.setText(info);
        // Empty or null info text hides the info line completely, so it takes no space.
        infoView.setVisibility(TextUtils.isEmpty(info) ? GONE : VISIBLE);
    }
}
