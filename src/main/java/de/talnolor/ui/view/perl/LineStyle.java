package de.talnolor.ui.view.perl;

/**
 * How a {@link PerlView} draws the line above or below its marker.
 */
public enum LineStyle {
    NONE,
    SOLID
}
