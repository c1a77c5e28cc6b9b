/*
 * Hosts every screen as a fragment in one container and keeps its own history of screens, each
 * entry tagged with a stack name. Showing a screen pushes an entry, first removing newer entries
 * of the same stack above the parent, and display swaps the fragment only when the top entry has
 * changed. The back and home buttons are passed to the top screen. goBack drops the newest entry
 * and finishes the activity when none is left. Incoming intents are checked in onCreate and
 * onNewIntent: the emergency contacts action first, then view links, which go to the link parser.
 */
package de.talnolor.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import de.talnolor.android.InterAppUriParser;
import de.talnolor.android.JNICallback;
import de.talnolor.android.R;
import de.talnolor.app.ActivityProvider;
import de.talnolor.app.AppContext;
import de.talnolor.app.MenuHost;
import de.talnolor.app.ScreenNavigation;
import de.talnolor.app.screen.ScreenPolicy;
import de.talnolor.emergencycontact.overview.EmergencyContactFragment;
import de.talnolor.framework.BaseScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity that shows the journey planner's screens. It keeps the screen history (see
 * {@link ScreenNavigation}) and receives the app's links. Opened with nothing it can show, it
 * hands over to the app's start, unless {@link #setInitialScreenEnabled(boolean)} turned that off.
 */
public class TalnolorApp extends AppCompatActivity implements AppContext, ScreenNavigation, MenuHost, ActivityProvider, ScreenPolicy {

    /**
     * The stack used when a screen has no known parent and the history is empty.
     */
    static final String DEFAULT_STACK = "default";
    /**
     * Opens the emergency contacts screen.
     */
    public static final String ACTION_EMERGENCY_CONTACTS = "de.talnolor.android.ACTION_EMERGENCY_CONTACTS";

    /**
     * One entry per screen in the history, the shown one last.
     */
    private final List<Entry> history = new ArrayList<>();
    /**
     * The screen now in the container, so display can skip the transaction when the top has not
     * changed.
     */
    private BaseScreen shownScreen;
    /**
     * Read only in onCreate, so changing it later does not affect the start.
     */
    private boolean initialScreenEnabled = true;

    private static final class Entry {
        final BaseScreen screen;
        final String stack;

        Entry(BaseScreen screen, String stack) {
            this.screen = screen;
            this.stack = stack;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.haf_screen_container);
        setContentView(container);
        // When the intent shows nothing and the start is enabled, the activity hands over to the
        // app's start and finishes.
        if (!handleIntent() && initialScreenEnabled) {
            showInitialScreen();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the native message boxes are shown over the activity in front
        JNICallback.setContext(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that handleIntent, which reads getIntent, sees the new intent and
        // not the one the activity was first opened with.
        setIntent(intent);
        handleIntent();
    }

    /**
     * Handles the intent the activity was opened with.
     *
     * @return true if it showed something for it
     */
    public boolean handleIntent() {
        Intent intent = getIntent();
        // The emergency action is matched before view links and needs no data.
        if (intent != null && ACTION_EMERGENCY_CONTACTS.equals(intent.getAction())) {
            showScreen(new EmergencyContactFragment(null), null, 0);
            return true;
        }
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            return handleUri(intent.getData());
        }
        return false;
    }

    /**
     * A link of the app (scheme {@code oneticket}), taken by the inter-app link parser.
     */
    protected boolean handleUri(Uri uri) {
        return new InterAppUriParser(this, this, this, uri).handleUri();
    }

    public void setInitialScreenEnabled(boolean enabled) {
        this.initialScreenEnabled = enabled;
    }

    /**
     * With nothing of its own to show, the app starts as from the launcher.
     */
    private void showInitialScreen() {
        // getLaunchIntentForPackage may return null. The activity finishes in either case, so it
        // can close without starting anything.
        Intent start = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (start != null) {
            startActivity(start);
        }
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public ScreenNavigation getScreenNavigation() {
        return this;
    }

    @Override
    public BaseScreen getTopScreen(boolean visibleOnly) {
        if (history.isEmpty()) {
            return null;
        }
        BaseScreen top = history.get(history.size() - 1).screen;
        // With visibleOnly, a top screen whose fragment is not added yet counts as none. This can
        // happen after the asynchronous commit in display and before the commit has run.
        return !visibleOnly || top.isAdded() ? top : null;
    }

    @Override
    public void showScreen(BaseScreen screen, BaseScreen parent, int flags) {
        Entry parentEntry = find(parent);
        // A new screen takes its parent's stack. Without a known parent it joins the stack of the
        // current top, or the default stack when the history is empty.
        String stack = parentEntry != null ? parentEntry.stack
                : history.isEmpty() ? DEFAULT_STACK : history.get(history.size() - 1).stack;
        showScreen(screen, parent, stack, flags);
    }

    @Override
    public void showScreen(BaseScreen screen, BaseScreen parent, String stack, int flags) {
        pushScreen(screen, parent, stack, flags);
        display();
    }

    @Override
    public void pushScreen(BaseScreen screen, BaseScreen parent, String stack, int flags) {
        Entry parentEntry = find(parent);
        // Only when the parent is in the history on the same stack: every entry of that stack
        // above the parent is removed, while entries of other stacks stay. For example, [A(s),
        // B(s), C(t), D(s)] with new screen E and parent A on s becomes [A, C, E].
        if (parentEntry != null && parentEntry.stack.equals(stack)) {
            // the new screen goes right above its parent
            for (int i = history.size() - 1; history.get(i) != parentEntry; i--) {
                if (history.get(i).stack.equals(stack)) {
                    history.remove(i);
                }
            }
        }
        history.add(new Entry(screen, stack));
    }

    @Override
    public void clearStack(String stack, boolean keepRoot) {
        boolean root = true;
        // A removal shifts the later entries left, so i is stepped back to check the entry that
        // moved into the same index.
        for (int i = 0; i < history.size(); i++) {
            if (history.get(i).stack.equals(stack)) {
                // With keepRoot, the oldest entry of the stack is kept and later ones are removed.
                if (keepRoot && root) {
                    root = false;
                } else {
                    history.remove(i--);
                }
            }
        }
        // display reads the last entry, so it is skipped when the history is empty, and the
        // fragment already shown stays in place.
        if (!history.isEmpty()) {
            display();
        }
    }

    @Override
    public void goBack() {
        if (!history.isEmpty()) {
            history.remove(history.size() - 1);
        }
        if (history.isEmpty()) {
            // Leaving the last screen closes the activity.
            finish();
        } else {
            display();
        }
    }

    private Entry find(BaseScreen screen) {
        for (Entry entry : history) {
            if (entry.screen == screen) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Puts the top screen of the history into the activity.
     */
    private void display() {
        // Callers must make sure the history is not empty, because this reads the last entry.
        BaseScreen top = history.get(history.size() - 1).screen;
        if (top != shownScreen) {
            shownScreen = top;
            // replace removes the previous fragment from the container, and commit applies the
            // change asynchronously.
            getSupportFragmentManager().beginTransaction().replace(R.id.haf_screen_container, top).commit();
        }
    }

    @Override
    public void onBackPressed() {
        BaseScreen top = getTopScreen(false);
        if (top != null) {
            // The top screen handles back itself, even when its fragment is not added yet.
            top.onBackSelected();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BaseScreen top = getTopScreen(true);
        if (top != null) {
            top.onCreateMenu(this, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        BaseScreen top = getTopScreen(true);
        // The home (up) button acts as back for the top screen.
        if (top != null && item.getItemId() == android.R.id.home) {
            top.onBackSelected();
            return true;
        }
        // Falls back to the activity's own handling when there is no top screen or the top screen
        // does not handle the item.
        return top != null && top.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
