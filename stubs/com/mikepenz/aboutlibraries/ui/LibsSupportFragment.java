// Stand-in for com.mikepenz.aboutlibraries.ui.LibsSupportFragment (AboutLibraries 5/6, not served):
// the acknowledgements screen as a support Fragment, built in code: a header with the app's icon,
// name and version, then one entry (name, version, author) per library.
package com.mikepenz.aboutlibraries.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mikepenz.aboutlibraries.LibsBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LibsSupportFragment extends Fragment {
    private static final String DEFINE_PREFIX = "define_";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(padding, padding, padding, padding);

        if (args.getBoolean(LibsBuilder.ABOUT_ICON_SHOWN)) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
            list.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        String appName = args.getString(LibsBuilder.ABOUT_APP_NAME);
        if (appName != null) {
            list.addView(centredText(context, appName, Typeface.BOLD));
        }
        if (args.getBoolean(LibsBuilder.ABOUT_VERSION_SHOWN)) {
            list.addView(centredText(context, versionName(context), Typeface.NORMAL));
        }

        // Each entry is plain text holding only the name, version and author. The AboutLibraries
        // fragment also shows each library's description, website and licence, which this stub
        // leaves out.
        for (String[] library : libraries(context, args)) {
            TextView entry = new TextView(context);
            entry.setPadding(0, padding, 0, 0);
            StringBuilder text = new StringBuilder(library[0]);
            if (library[1] != null) {
                text.append(' ').append(library[1]);
            }
            if (library[2] != null) {
                text.append('\n').append(library[2]);
            }
            entry.setText(text);
            list.addView(entry);
        }

        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }

    private static TextView centredText(Context context, String text, int style) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setTypeface(null, style);
        view.setText(text);
        return view;
    }

    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** {name, version, author} of each library the given string fields define, sorted by name if asked. */
    private static List<String[]> libraries(Context context, Bundle args) {
        String[] names = args.getStringArray(LibsBuilder.FIELD_NAMES);
        int[] ids = args.getIntArray(LibsBuilder.FIELD_IDS);
        List<String[]> libraries = new ArrayList<>();
        if (names == null || ids == null) {
            return libraries;
        }
        Map<String, Integer> strings = new HashMap<>();
        for (int i = 0; i < names.length; i++) {
            strings.put(names[i], ids[i]);
        }
        // Every "define_" string becomes an entry. With auto-detection on by default,
        // AboutLibraries lists a defined library only when its classes are present in the app;
        // this stub does no such check.
        for (String name : names) {
            if (name.startsWith(DEFINE_PREFIX)) {
                String id = name.substring(DEFINE_PREFIX.length());
                String libraryName = string(context, strings, "library_" + id + "_libraryName");
                libraries.add(new String[] {
                        libraryName != null ? libraryName : id,
                        string(context, strings, "library_" + id + "_libraryVersion"),
                        string(context, strings, "library_" + id + "_author")});
            }
        }
        if (args.getBoolean(LibsBuilder.SORT_ENABLED)) {
            Collections.sort(libraries, new Comparator<String[]>() {
                @Override
                public int compare(String[] a, String[] b) {
                    return a[0].compareToIgnoreCase(b[0]);
                }
            });
        }
        return libraries;
    }

    private static String string(Context context, Map<String, Integer> strings, String name) {
        Integer id = strings.get(name);
        return id == null || id == 0 ? null : context.getString(id);
    }
}
