/*
 * Shows the same notices as MessageAdapter, but each row is an image of the icon the notice names,
 * drawn through ProductIcon.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.talnolor.data.Message;
import de.talnolor.utils.ProductIcon;

import java.util.List;

/**
 * Notices as a list of their icons (the product icon each notice names).
 */
public class MessageIconAdapter extends MessageAdapter {

    public MessageIconAdapter(Context context, List<Message> messages) {
        super(context, messages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row only if it is an image view, else makes a new one; the drawable is
        // built anew on each call.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        view.setImageDrawable(new ProductIcon(context, getItem(position).getIcon()).getDrawable());
        return view;
    }
}
