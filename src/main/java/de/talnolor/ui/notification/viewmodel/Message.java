package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import de.talnolor.android.R;

/**
 * A push message in the list of received messages (layout haf_view_push_message). Unread messages
 * carry a badge; a tap marks the message read.
 */
public class Message extends BaseObservable {

    private final Context context;
    private final String headerText;
    private final String mainText;
    private final Drawable imageDrawable;
    private boolean unread;

    /**
     * @param headerText e.g. the time the message came in
     * @param mainText   the message, HTML
     */
    public Message(Context context, String headerText, String mainText, Drawable imageDrawable, boolean unread) {
        this.context = context;
        this.headerText = headerText;
        this.mainText = mainText;
        this.imageDrawable = imageDrawable;
        this.unread = unread;
    }

    public String getHeaderText() {
        return headerText;
    }

    public Spanned getMainText() {
        return mainText != null ? Html.fromHtml(mainText) : null;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public boolean isUnread() {
        return unread;
    }

    public String getUnreadIconDescription() {
        return unread ? context.getString(R.string.haf_descr_push_unread) : null;
    }

    public void onClick() {
        if (unread) {
            unread = false;
            notifyChange();
        }
    }
}
