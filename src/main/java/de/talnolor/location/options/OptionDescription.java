/*
 * Keeps a one-line summary of the board options that are on as LiveData. It joins a label for
 * group mode, a label for countdown mode and a label that lists the filtered product names,
 * separated by a middle dot. The mediator rebuilds the whole text whenever any of its three
 * sources changes. The visibility LiveData is derived from that text and is false while the text
 * is empty.
 */
package de.talnolor.location.options;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.Transformations;
import android.arch.core.util.Function;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.location.stationtable.ProductFilterViewModel;
import de.talnolor.location.stationtable.StationBoardSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The line that tells which board options are on: group mode, countdown mode and the products the
 * filter shows. It is hidden while none is on.
 */
public class OptionDescription {

    private final Context context;
    private final StationBoardSettings settings;
    private final ProductFilterViewModel productFilter;
    private final MediatorLiveData<String> text = new MediatorLiveData<>();
    private final LiveData<Boolean> visible;

    public OptionDescription(Context context, StationBoardSettings settings, ProductFilterViewModel productFilter) {
        this.context = context.getApplicationContext();
        this.settings = settings;
        this.productFilter = productFilter;
        // One observer serves all three sources. It ignores the value that changed and rebuilds
        // the text from the current values of all three, so the order of the changes does not
        // matter.
        Observer update = new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                text.setValue(describe());
            }
        };
        text.addSource(settings.getGroupMode(), update);
        text.addSource(settings.getCountdownMode(), update);
        text.addSource(productFilter.getSelectedProducts(), update);
        visible = Transformations.map(text, new Function<String, Boolean>() {
            @Override
            public Boolean apply(String input) {
                return !TextUtils.isEmpty(input);
            }
        });
    }

    public LiveData<Boolean> getVisible() {
        return visible;
    }

    public LiveData<String> getText() {
        return text;
    }

    String describe() {
        List<String> parts = new ArrayList<>();
        // Boolean.TRUE.equals treats a mode that is not yet set (null) as off.
        if (Boolean.TRUE.equals(settings.getGroupMode().getValue())) {
            parts.add(context.getString(R.string.haf_stationtable_option_grouped));
        }
        if (Boolean.TRUE.equals(settings.getCountdownMode().getValue())) {
            parts.add(context.getString(R.string.haf_stationtable_option_countdown));
        }
        Integer selected = productFilter.getSelectedProducts().getValue();
        // A mask of 0 means no filter and null counts as none, so neither adds a product part.
        if (selected != null && selected != 0) {
            List<String> names = new ArrayList<>();
            // Each set bit stands for one product class, so mask 5 (bits 0 and 2) lists the names
            // of classes 0 and 2, in class order. Only classes 0 to 30 are checked.
            for (int productClass = 0; productClass < 31; productClass++) {
                if ((selected & (1 << productClass)) != 0) {
                    names.add(productFilter.getProductGroups().getName(productClass));
                }
            }
            // The product names are joined with commas into the one label, so the filter takes up
            // one part of the line however many products it holds.
            parts.add(context.getString(R.string.haf_stationtable_option_products, TextUtils.join(", ", names)));
        }
        return TextUtils.join(" · ", parts);
    }
}
