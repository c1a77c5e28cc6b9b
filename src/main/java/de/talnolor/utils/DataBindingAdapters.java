package de.talnolor.utils;

import android.databinding.BindingAdapter;
import android.graphics.Typeface;
import android.text.Html;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Static binding adapters the layouts' bindings call.
 */
public class DataBindingAdapters {

    @BindingAdapter("htmlText")
    public static void setHtmlText(TextView view, String html) {
        view.setText(html != null ? Html.fromHtml(html) : null);
    }

    @BindingAdapter("htmlText")
    public static void setHtmlText(WebView view, String html) {
        view.loadDataWithBaseURL(null, html != null ? html : "", "text/html", "UTF-8", null);
    }

    /**
     * @param style a {@link Typeface} style such as {@link Typeface#BOLD}
     */
    @BindingAdapter("textStyle")
    public static void setTextStyle(TextView view, int style) {
        view.setTypeface(Typeface.create(view.getTypeface(), style));
    }
}
