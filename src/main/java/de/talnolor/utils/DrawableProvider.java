package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.talnolor.data.takemethere.TakeMeThereItem;

/**
 * The icons of take-me-there items: an icon id of R.array.haf_takemethere_icon_ids names a
 * drawable resource.
 */
public class DrawableProvider {

    private final Context context;

    public DrawableProvider(Context context) {
        this.context = context;
    }

    /**
     * @return the item's icon, or null if its id names no drawable
     */
    public Drawable getDrawable(TakeMeThereItem item) {
        int id = context.getResources().getIdentifier(item.getIconId(), "drawable", context.getPackageName());
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }
}
