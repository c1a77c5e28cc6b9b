package de.talnolor.data;

/**
 * A message about a failed request that is shown until the request works again.
 */
public class ErrorMessage {

    private final String text;

    public ErrorMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
