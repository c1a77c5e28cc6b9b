package de.talnolor.planner.kidsapp.onboarding;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;

import de.talnolor.data.MapItem;
import de.talnolor.ui.takemethere.viewmodel.KidsAppTakeMeThereItemEditModel;

/**
 * A page of the kids' app's first start that sets up one take-me-there button (layout
 * haf_screen_takemethere_item_edit_onboarding): the page's text and the hints of its two fields.
 */
public class TakeMeThereOnboardingPageViewModel extends KidsAppTakeMeThereItemEditModel {

    private final CharSequence pageDescription;
    private final CharSequence nameHint;
    private final CharSequence locationHint;

    public TakeMeThereOnboardingPageViewModel(String name, MapItem location, Drawable icon, CharSequence pageDescription,
            CharSequence nameHint, CharSequence locationHint) {
        super(name, location, icon, false);
        this.pageDescription = pageDescription;
        this.nameHint = nameHint;
        this.locationHint = locationHint;
    }

    public Spannable getPageDescription() {
        return new SpannableString(pageDescription);
    }

    public Spannable getNameHint() {
        return new SpannableString(nameHint);
    }

    public Spannable getLocationHint() {
        return new SpannableString(locationHint);
    }
}
