/*
 * Builds and shows a stop picker dialog when run, then turns each way of leaving it into one call
 * of the activity's LocationPickedListener. run() creates the search adapter, the dialog and its
 * views, and the text watcher, item click, button and cancel callbacks all use the adapter and
 * dialog fields it sets, so run() must come first. The second argument passed to the listener
 * tells the paths apart: 0 for a list pick, the button constant for a button, BUTTON_NEGATIVE for
 * a cancel.
 */
package de.talnolor.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import de.talnolor.data.MapItem;
import de.talnolor.input.location.LocationPickedListener;
import de.talnolor.utils.livedata.TextWatcherAdapter;
import de.talnolor.widget.utils.StationSearchAdapter;

/**
 * Shows the stop picker: a search field whose suggestions come from the station search (nearest
 * stations first, all of them while the field is empty), a button for the current position unless
 * that is excluded, and cancel. The outcome goes to the activity's {@link LocationPickedListener}:
 * the picked station, the current position (type 98) or null.
 */
public class StationPickerTask extends TextWatcherAdapter implements Runnable, AdapterView.OnItemClickListener,
        DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity activity;
    private final LocationPickedListener listener;
    private final boolean excludeCurrentPosition;
    private final String hint;
    private final String title;
    private StationSearchAdapter adapter;
    private AlertDialog dialog;

    /**
     * The intersection bound makes the same activity serve as the context for views and dialog and
     * as the result listener, checked at compile time.
     */
    public <A extends Activity & LocationPickedListener> StationPickerTask(A activity, boolean excludeCurrentPosition,
                                                                       String hint, String title) {
        this.activity = activity;
        this.listener = activity;
        this.excludeCurrentPosition = excludeCurrentPosition;
        this.hint = hint;
        this.title = title;
    }

    @Override
    public void run() {
        adapter = new StationSearchAdapter(activity);
        EditText input = new EditText(activity);
        input.setSingleLine();
        input.setHint(hint);
        input.addTextChangedListener(this);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(input);
        content.addView(list);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, this)
                .setOnCancelListener(this);
        if (!excludeCurrentPosition) {
            builder.setNeutralButton(R.string.haf_current_position, this);
        }
        dialog = builder.show();
        // An empty search runs once the dialog is up, so the list is filled before anything is
        // typed.
        adapter.search("");
    }

    @Override
    public void afterTextChanged(Editable s) {
        adapter.search(s.toString());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // The position is looked up in the adapter's current results; 0 as the second argument
        // marks a pick from the list rather than a button.
        listener.onLocationPicked(adapter.getResults().get(position).getLocation(), 0);
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        MapItem location = null;
        // The cancel button reaches this method too and leaves location null; only the neutral
        // button builds a MapItem, named with the current-position string.
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            location = new MapItem(activity.getString(R.string.haf_current_position));
            location.setType(98);
        }
        listener.onLocationPicked(location, which);
    }

    @Override
    public void onCancel(DialogInterface d) {
        // The back key or a touch outside ends here rather than in onClick, and is reported like
        // the cancel button: null with BUTTON_NEGATIVE.
        listener.onLocationPicked(null, DialogInterface.BUTTON_NEGATIVE);
    }
}
