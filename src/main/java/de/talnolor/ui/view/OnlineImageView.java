package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.io.InputStream;
import java.net.URL;

/**
 * An image view that loads its image from a URL on a worker thread and shows it once loaded.
 */
public class OnlineImageView extends AppCompatImageView {

    private String imageUrl;
    private DownloadCompleteListener downloadCompleteListener;

    public OnlineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDownloadCompleteListener(DownloadCompleteListener listener) {
        this.downloadCompleteListener = listener;
    }

    /**
     * Loads the image unless this URL is loaded or loading already. An empty URL loads nothing.
     */
    public void setImageUrl(final String url) {
        if (TextUtils.equals(url, imageUrl)) {
            return;
        }
        imageUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // no image: the view keeps what it shows
                }
                if (bitmap != null) {
                    final Drawable image = new BitmapDrawable(getResources(), bitmap);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(imageUrl)) {
                                setImageDrawable(image);
                                if (downloadCompleteListener != null) {
                                    downloadCompleteListener.onDownloadComplete(image);
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
