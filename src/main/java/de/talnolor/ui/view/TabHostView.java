package de.talnolor.ui.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import de.talnolor.framework.BaseScreen;
import de.talnolor.ui.TabDefinition;

import java.util.List;

/**
 * A tab host whose tabs show screens: the screen of the current tab is put into the host's tab
 * content ({@code android.R.id.tabcontent}) through the given fragment manager; a screen left keeps
 * its state and gets its view back when its tab is chosen again. The layout holds the usual
 * {@code android.R.id.tabs} and {@code android.R.id.tabcontent}.
 */
public class TabHostView extends TabHost implements TabHost.OnTabChangeListener {

    private FragmentManager fragmentManager;
    private List<TabDefinition> tabDefinitions;
    private OnTabChangeListener tabChangeListener;

    public TabHostView(Context context) {
        super(context);
    }

    public TabHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(TabStyle style, FragmentManager fragmentManager) {
        setup();
        this.fragmentManager = fragmentManager;
        super.setOnTabChangedListener(this);
    }

    /**
     * Whether the current tab is saved with the view's state and chosen again when it is restored.
     */
    public void setSaveLastTab(boolean save) {
        setSaveEnabled(save);
    }

    public void setTabDefinitions(List<TabDefinition> tabs) {
        for (TabDefinition tab : tabs) {
            addTab(newTabSpec(tab.getId()).setIndicator(getContext().getString(tab.getTitleResId()))
                    .setContent(new TabContentFactory() {
                        @Override
                        public View createTabContent(String tag) {
                            View empty = new View(getContext());
                            empty.setMinimumWidth(0);
                            empty.setMinimumHeight(0);
                            return empty;
                        }
                    }));
        }
        // set after the tabs are added, so the first addTab (which selects tab 0) shows no screen;
        // the selected tab's screen is shown once the host is set up
        this.tabDefinitions = tabs;
        post(new Runnable() {
            @Override
            public void run() {
                showScreen();
            }
        });
    }

    /**
     * The screen of the current tab.
     */
    public BaseScreen getCurrentTabScreen() {
        return tabDefinitions != null && getCurrentTab() >= 0 ? tabDefinitions.get(getCurrentTab()).getScreen() : null;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    @Override
    public void onTabChanged(String tabId) {
        showScreen();
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(tabId);
        }
    }

    private void showScreen() {
        BaseScreen current = getCurrentTabScreen();
        if (current == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (TabDefinition tab : tabDefinitions) {
            BaseScreen screen = tab.getScreen();
            if (screen != current && screen.isAdded() && !screen.isDetached()) {
                transaction.detach(screen);
            }
        }
        if (current.isDetached()) {
            transaction.attach(current);
        } else if (!current.isAdded()) {
            transaction.add(android.R.id.tabcontent, current, getCurrentTabTag());
        }
        transaction.commitNow();
    }
}
