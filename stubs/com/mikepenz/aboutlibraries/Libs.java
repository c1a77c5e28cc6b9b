// Stand-in for com.mikepenz.aboutlibraries.Libs (AboutLibraries 5/6, not served): only the styles of
// the acknowledgements activity, which LibsBuilder is given.
package com.mikepenz.aboutlibraries;

public class Libs {
    public enum ActivityStyle {
        LIGHT_DARK_TOOLBAR
    }
}
