/*
 * Helpers shared by the station board tests. open launches TalnolorApp on a deep link and polls
 * until the board has loaded; menu, click, texts and times walk the view tree to act on, and read,
 * what is visible. The tree walks in collect and find both go depth-first in child order and skip
 * any view that is not VISIBLE, together with its children. serverBoard, time and serverTimes read
 * the same board straight from the local timetable server, so tests can compare the rows shown
 * with the server's entries.
 */
package de.talnolor.location.stationtable;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import de.talnolor.TestSupport;
import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.view.StopTimeView;

/**
 * What the station board tests share: finding the shown board's views and reading the timetable
 * server's answer directly.
 */
class BoardDriver {

    /**
     * Locale.US keeps the formatted digits ASCII whatever the default locale is, so the date can
     * go into query strings unchanged.
     */
    static String tomorrow() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /**
     * Opens the link in the journey planner's activity and waits until the board (a row or an error
     * title) has arrived.
     */
    static TalnolorApp open(String link) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the wait begins.
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                .setup().get();
        // The regex matches only an empty title, "Departures" or "Arrivals". Any other title, such
        // as "Unknown station 9999999", is taken as a loaded error and ends the wait even when
        // there are no rows.
        TestSupport.await(() -> list(app) != null && (list(app).getChildCount() > 0 || !title(app).matches("|Departures|Arrivals")));
        return app;
    }

    /**
     * Selects the options menu entry with the title.
     */
    static void menu(TalnolorApp app, String title) {
        Menu menu = Shadows.shadowOf(app).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            // contentEquals compares against the CharSequence title, which need not be a String.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                app.onOptionsItemSelected(menu.getItem(i));
                // Idles the main looper so that work posted by the menu action runs before the
                // caller continues.
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    static RecyclerView list(Activity app) {
        return (RecyclerView) app.findViewById(R.id.haf_stationtable_list);
    }

    static String title(Activity app) {
        return ((TextView) app.findViewById(R.id.haf_stationtable_title)).getText().toString();
    }

    /**
     * The texts of the shown text views below the view, in layout order.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, TextView.class);
        return texts;
    }

    /**
     * The shown stop times of the ungrouped rows.
     */
    static List<String> times(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, StopTimeView.class);
        return texts;
    }

    private static void collect(View view, List<String> texts, Class<? extends TextView> type) {
        // A view that is INVISIBLE or GONE is skipped together with all its children, so only what
        // the user sees is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // isInstance lets times restrict the walk to StopTimeView, while texts accepts every
        // TextView.
        if (type.isInstance(view)) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, type);
            }
        }
    }

    /**
     * Clicks the shown view with the text.
     */
    static void click(View view, String text) {
        View found = find(view, text);
        if (found == null) {
            // The message lists the visible texts, to show what could have been clicked instead.
            throw new AssertionError("no view with text " + text + " in " + texts(view));
        }
        found.performClick();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Needs an exact whole-text match; the first match in depth-first order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The entries of the server's board for the query (station, date, time, ...).
     */
    static List<JsonObject> serverBoard(String query) throws Exception {
        // The query is appended unchanged, so callers pass station, date, time and options as URL
        // parameters.
        JsonObject board = new JsonParser().parse(new InputStreamReader(
                new URL("http://localhost:8766/timetable/stationboard?" + query).openStream(), "UTF-8")).getAsJsonObject();
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement entry : board.getAsJsonArray("entries")) {
            entries.add(entry.getAsJsonObject());
        }
        return entries;
    }

    /**
     * The departure time ("HH:mm") of a server board entry.
     */
    static String time(JsonObject entry) {
        // depTime counts minutes, and the modulo keeps times past midnight within one day: 1442
        // gives 2, shown as "00:02", and 490 is shown as "08:10".
        int time = entry.getAsJsonObject("stop").get("depTime").getAsInt() % 1440;
        return String.format(Locale.US, "%02d:%02d", time / 60, time % 60);
    }

    /**
     * Gives the server's times in the same HH:mm form as the board's StopTimeView rows, ready for
     * a list-to-list comparison.
     */
    static List<String> serverTimes(String query) throws Exception {
        List<String> times = new ArrayList<>();
        for (JsonObject entry : serverBoard(query)) {
            times.add(time(entry));
        }
        return times;
    }
}
