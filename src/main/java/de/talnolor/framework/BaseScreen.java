package de.talnolor.framework;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import de.talnolor.app.AppContext;
import de.talnolor.app.MenuHost;
import de.talnolor.app.ScreenNavigation;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.utils.ScreenMenu;
import de.talnolor.utils.livedata.LiveDataBindings;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of the journey planner. The hosting activity ({@code de.talnolor.main.TalnolorApp})
 * shows it through its {@link ScreenNavigation}; the screen gives the title, the menu actions and
 * what back does.
 */
public class BaseScreen extends Fragment implements ScreenCallback {

    /**
     * The activity the screen is shown in; set on attach unless the creator set it before.
     */
    public AppContext host;

    private ScreenMenu optionsMenu;
    private final List<MenuAction> menuActions = new ArrayList<>();
    private final MessageController messageController = new MessageController(this);
    private String title;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (host == null && context instanceof AppContext) {
            host = (AppContext) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getNavigation().getTopScreen(true) == this) {
            updateActionBar();
        }
    }

    public ScreenNavigation getNavigation() {
        return host.getScreenNavigation();
    }

    public void setOptionsMenu(ScreenMenu menu) {
        this.optionsMenu = menu;
    }

    public void addMenuAction(MenuAction action) {
        if (!menuActions.contains(action)) {
            menuActions.add(action);
        }
        messageController.update();
    }

    public void removeMenuAction(MenuAction action) {
        menuActions.remove(action);
        messageController.update();
    }

    public MessageController getMessageController() {
        return messageController;
    }

    public void setTitle(int titleResId) {
        setScreenTitle(getString(titleResId));
    }

    public void setScreenTitle(String title) {
        this.title = title;
        if (isResumed() && getNavigation().getTopScreen(true) == this) {
            updateActionBar();
        }
    }

    /**
     * The view is shown while the value is true and gone otherwise, for as long as the screen's
     * view lives.
     */
    public void bindVisibility(View view, LiveData<Boolean> visible) {
        LiveDataBindings.bindVisibility(getViewLifecycleOwner(), view, visible);
    }

    /**
     * Adds the screen's menu actions to the menu of the activity.
     */
    public boolean onCreateMenu(MenuHost menuHost, Menu menu) {
        for (MenuAction action : menuActions) {
            MenuItem item = menu.add(Menu.NONE, action.getId(), action.getOrder(), action.getTitle());
            item.setShowAsAction(action.getType());
            if (action.getIcon() != 0) {
                item.setIcon(action.getIcon());
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        for (MenuAction action : menuActions) {
            if (action.getId() == item.getItemId() && optionsMenu != null) {
                optionsMenu.onActionSelected(action, optionsMenu.callback);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back key or up arrow: the options menu takes it as its back action; a screen without a menu
     * goes back in the navigation.
     */
    public void onBackSelected() {
        if (optionsMenu != null) {
            optionsMenu.onActionSelected(optionsMenu.backAction, optionsMenu.callback);
        } else {
            getNavigation().goBack();
        }
    }

    /**
     * Called when a map screen opened from this screen is shown: the screen may put its content on
     * the map.
     *
     * @return true if it did
     */
    public boolean attachToMap(BasicMapScreen mapScreen) {
        return false;
    }

    /**
     * Called when that map screen goes: the screen takes its content off the map.
     */
    public void detachFromMap(BasicMapScreen mapScreen) {
    }

    /**
     * A root screen starts a stack and shows no up arrow.
     */
    protected boolean isRootScreen() {
        return true;
    }

    private void updateActionBar() {
        if (title != null) {
            getActivity().setTitle(title);
        }
        ActionBar actionBar = getActivity() instanceof AppCompatActivity ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(!isRootScreen());
        }
        getActivity().supportInvalidateOptionsMenu();
    }
}
