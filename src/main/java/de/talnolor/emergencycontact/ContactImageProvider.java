package de.talnolor.emergencycontact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.storage.PreferenceStore;

/**
 * The icons of the emergency contacts: the bitmap stored for a contact, else a placeholder.
 */
public class ContactImageProvider {

    private final Context context;

    public ContactImageProvider(Context context) {
        this.context = context;
    }

    /**
     * @param storageId the bitmap store id of the contact's icon; 0 for none
     */
    public Drawable getImage(int storageId, @DrawableRes int placeholderRes) {
        Bitmap bitmap = storageId != 0 ? PreferenceStore.getBitmapStore().load(storageId) : null;
        return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : ContextCompat.getDrawable(context, placeholderRes);
    }

    public Drawable getDefaultImage() {
        return ContextCompat.getDrawable(context, R.drawable.haf_help_placeholder);
    }
}
