package de.talnolor.utils.livedata;

/**
 * A text given as a string resource and, if it has placeholders, the values for them.
 */
public class ResourceText {

    public final int textResId;
    public final Object[] formatArgs;

    public ResourceText(int textResId, Object... formatArgs) {
        this.textResId = textResId;
        this.formatArgs = formatArgs.length == 0 ? null : formatArgs;
    }
}
