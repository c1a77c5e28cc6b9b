// Stand-in for the data-binding runtime's android.databinding.DataBindingComponent (library 3.2.x, not
// served). Normally generated to hold instance binding adapters; this app has none, so it is empty.
package android.databinding;

/**
 * Handed through every generated binding. With no instance binding adapters in the app it carries
 * nothing.
 */
public interface DataBindingComponent {
}
