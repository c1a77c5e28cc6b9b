// Stand-in for com.mikepenz.aboutlibraries.LibsBuilder (AboutLibraries 5/6, not served): collects the
// settings of the acknowledgements screen and builds its fragment.
package com.mikepenz.aboutlibraries;

import android.os.Bundle;

import com.mikepenz.aboutlibraries.ui.LibsSupportFragment;

import java.lang.reflect.Field;

/**
 * The libraries come from the string resources given with withFields: each "define_<id>" string
 * names a library <id>, described by the strings "library_<id>_libraryName", "_libraryVersion" and
 * "_author".
 */
public class LibsBuilder {
    public static final String FIELD_NAMES = "fieldNames";
    public static final String FIELD_IDS = "fieldIds";
    public static final String ABOUT_ICON_SHOWN = "aboutIconShown";
    public static final String ABOUT_VERSION_SHOWN = "aboutVersionShown";
    public static final String ABOUT_APP_NAME = "aboutAppName";
    public static final String SORT_ENABLED = "sortEnabled";

    private final Bundle mArguments = new Bundle();

    /** The string resource fields (of R.string) the library descriptions are read from. */
    public LibsBuilder withFields(Field[] fields) {
        String[] names = new String[fields.length];
        int[] ids = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            names[i] = fields[i].getName();
            try {
                ids[i] = fields[i].getInt(null);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                ids[i] = 0;
            }
        }
        mArguments.putStringArray(FIELD_NAMES, names);
        mArguments.putIntArray(FIELD_IDS, ids);
        return this;
    }

    public LibsBuilder withAboutIconShown(boolean aboutShowIcon) {
        mArguments.putBoolean(ABOUT_ICON_SHOWN, aboutShowIcon);
        return this;
    }

    public LibsBuilder withAboutVersionShown(boolean aboutShowVersion) {
        mArguments.putBoolean(ABOUT_VERSION_SHOWN, aboutShowVersion);
        return this;
    }

    /** Used by the acknowledgements activity only; the fragment has no use for it. */
    public LibsBuilder withActivityStyle(Libs.ActivityStyle activityStyle) {
        return this;
    }

    /** Used by the acknowledgements activity only; the fragment has no use for it. */
    public LibsBuilder withActivityTitle(String activityTitle) {
        return this;
    }

    public LibsBuilder withAboutAppName(String aboutAppName) {
        mArguments.putString(ABOUT_APP_NAME, aboutAppName);
        return this;
    }

    public LibsBuilder withSortEnabled(boolean sortEnabled) {
        mArguments.putBoolean(SORT_ENABLED, sortEnabled);
        return this;
    }

    /** A support fragment listing the libraries. */
    public LibsSupportFragment fragment() {
        LibsSupportFragment fragment = new LibsSupportFragment();
        fragment.setArguments(new Bundle(mArguments));
        return fragment;
    }
}
