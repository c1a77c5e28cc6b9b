package de.talnolor.ui.view.perl;

/**
 * The stop marker of a {@link PerlView}: small for a stop passed, big for where a ride starts or ends.
 */
public enum MarkerStyle {
    SMALL,
    BIG
}
