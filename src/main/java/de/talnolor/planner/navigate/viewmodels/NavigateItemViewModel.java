package de.talnolor.planner.navigate.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;

import de.talnolor.android.BR;
import de.talnolor.data.Product2;
import de.talnolor.ui.adapter.base.BaseDataBindingAdapter;

/**
 * One step of the kids' navigation through a journey, one page each (layouts haf_kids_navigate_page
 * and its expanded and not expanded forms): what to do next, where, with which line, and the stops
 * of the ride, shown when the page is expanded. The arrows go to the previous and next page; the
 * last page has the finish button.
 */
public class NavigateItemViewModel extends BaseObservable {

    /**
     * Moves between the pages of the navigation.
     */
    public interface Navigator {
        void showPage(int page);

        void showAlternatives(NavigateItemViewModel item);

        void finish();
    }

    private final Navigator navigator;
    private final int page;
    private final int pageCount;
    private final CharSequence instructionText;
    private final CharSequence stationName;
    private final CharSequence afterStationText;
    private final CharSequence additionalText;
    private final CharSequence durationText;
    private final CharSequence stationButtonText;
    private final CharSequence alternativeButtonSignets;
    private final Drawable mainImage;
    private final Product2 signetProduct;
    private final BaseDataBindingAdapter detailsAdapter;
    private boolean expanded;

    /**
     * Texts, image, line and stops are null where the step has none; then their views are hidden.
     *
     * @param stationButtonText        the button that shows the stops of the ride (detailsAdapter)
     * @param alternativeButtonSignets the lines of other journeys, on the button that shows them
     */
    public NavigateItemViewModel(Navigator navigator, int page, int pageCount, CharSequence instructionText,
            CharSequence stationName, CharSequence afterStationText, CharSequence additionalText, CharSequence durationText,
            CharSequence stationButtonText, CharSequence alternativeButtonSignets, Drawable mainImage,
            Product2 signetProduct, BaseDataBindingAdapter detailsAdapter) {
        this.navigator = navigator;
        this.page = page;
        this.pageCount = pageCount;
        this.instructionText = instructionText;
        this.stationName = stationName;
        this.afterStationText = afterStationText;
        this.additionalText = additionalText;
        this.durationText = durationText;
        this.stationButtonText = stationButtonText;
        this.alternativeButtonSignets = alternativeButtonSignets;
        this.mainImage = mainImage;
        this.signetProduct = signetProduct;
        this.detailsAdapter = detailsAdapter;
    }

    public CharSequence getInstructionText() {
        return instructionText;
    }

    public boolean isInstructionTextVisible() {
        return instructionText != null;
    }

    public CharSequence getStationName() {
        return stationName;
    }

    public boolean isStationNameVisible() {
        return stationName != null;
    }

    public CharSequence getAfterStationText() {
        return afterStationText;
    }

    public boolean isAfterStationTextVisible() {
        return afterStationText != null;
    }

    public CharSequence getAdditionalText() {
        return additionalText;
    }

    public boolean isAdditionalTextVisible() {
        return additionalText != null;
    }

    public CharSequence getDurationText() {
        return durationText;
    }

    public boolean isDurationTextVisible() {
        return durationText != null;
    }

    public CharSequence getStationButtonText() {
        return stationButtonText;
    }

    public boolean isStationButtonVisible() {
        return stationButtonText != null && detailsAdapter != null;
    }

    public CharSequence getAlternativeButtonSignets() {
        return alternativeButtonSignets;
    }

    public boolean isAlternativeButtonVisible() {
        return alternativeButtonSignets != null;
    }

    public Drawable getMainImage() {
        return mainImage;
    }

    public boolean isMainImageVisible() {
        return mainImage != null;
    }

    public Product2 getSignetProduct() {
        return signetProduct;
    }

    public boolean isProductSignetVisible() {
        return signetProduct != null;
    }

    public BaseDataBindingAdapter getDetailsAdapter() {
        return detailsAdapter;
    }

    @Bindable
    public boolean isExpanded() {
        return expanded;
    }

    public boolean isPreviousPageAvailable() {
        return page > 0;
    }

    public boolean isNextPageAvailable() {
        return page < pageCount - 1;
    }

    public void onExpandClicked() {
        expanded = !expanded;
        notifyPropertyChanged(BR.expanded);
    }

    public void onPreviousPageClicked() {
        navigator.showPage(page - 1);
    }

    public void onNextPageClicked() {
        navigator.showPage(page + 1);
    }

    public void onShowAlternativesClicked() {
        navigator.showAlternatives(this);
    }

    public void onFinishClicked() {
        navigator.finish();
    }
}
