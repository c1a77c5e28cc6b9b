package de.talnolor.app;

/**
 * The activity whose options menu a screen fills in {@code onCreateMenu}.
 */
public interface MenuHost {
}
