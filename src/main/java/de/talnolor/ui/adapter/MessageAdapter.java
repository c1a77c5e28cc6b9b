/*
 * Backs a list view with a fixed list of notices, each row a text view showing the notice's title;
 * row ids are the positions, as CustomListAdapter gives them.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.data.Message;

import java.util.List;

/**
 * Notices as a list, each shown by its title; tapping one shows its text (see
 * {@link de.talnolor.ui.listener.MessageClickHandler}).
 */
public class MessageAdapter extends CustomListAdapter {

    protected final Context context;
    private final List<Message> messages;

    public MessageAdapter(Context context, List<Message> messages) {
        this.context = context;
        // The list is kept as given, so the count and the items are read from it on each call.
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a text view; otherwise a new one is made, and
        // either way its text is set to the title.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getItem(position).getTitle());
        return view;
    }
}
