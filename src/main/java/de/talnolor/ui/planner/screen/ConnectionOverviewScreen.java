package de.talnolor.ui.planner.screen;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContext;
import de.talnolor.framework.BaseScreen;

/**
 * The connections screen under a shown connection (plain: its title only; the connection link
 * puts it below the connection's details).
 */
public class ConnectionOverviewScreen extends BaseScreen {

    public ConnectionOverviewScreen(AppContext host) {
        this.host = host;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setTitle(R.string.haf_title_connections);
        return new TextView(getContext());
    }
}
