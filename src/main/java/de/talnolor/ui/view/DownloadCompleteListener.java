package de.talnolor.ui.view;

import android.graphics.drawable.Drawable;

/**
 * Told when an {@link OnlineImageView} has loaded the image of its URL.
 */
public interface DownloadCompleteListener {
    void onDownloadComplete(Drawable image);
}
