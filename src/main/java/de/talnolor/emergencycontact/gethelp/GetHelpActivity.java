/*
 * Hosts the help screen: a status message, a progress indicator and a list of emergency contacts
 * with SMS and call actions. onCreate creates the adapter and view model first, because the
 * listener and observer objects read them through this activity's fields. The view model's
 * LiveData then drives the text, the progress visibility, the SMS button flag and the contact
 * rows. Location work is started in onResume and stopped in onPause.
 */
package de.talnolor.emergencycontact.gethelp;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.setup.ActivitySetupHost;
import de.talnolor.app.setup.SetupCheck;
import de.talnolor.app.setup.SetupCheckRunner;
import de.talnolor.app.setup.SetupStatus;
import de.talnolor.emergencycontact.storage.EmergencyContactRepository;
import de.talnolor.location.LocationServiceFactory;
import de.talnolor.currentposition.CurrentPositionRequester;
import de.talnolor.ui.view.DividerDecoration;
import de.talnolor.utils.TimeFormatter;
import de.talnolor.utils.livedata.LiveDataBindings;

public class GetHelpActivity extends AppCompatActivity {

    ContactAdapter adapter;
    GetHelpViewModel viewModel;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haf_screen_get_help);
        applyStatusBarStyle();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        adapter = new ContactAdapter();
        RecyclerView contactsList = findViewById(R.id.emergency_contact_list);
        contactsList.setAdapter(adapter);
        contactsList.addItemDecoration(new DividerDecoration(this, R.drawable.haf_divider));
        viewModel = new GetHelpViewModel(new EmergencyMessageFormatter(this), new TimeFormatter(this), LocationServiceFactory.get(this), EmergencyContactRepository.getInstance(this), new CurrentPositionRequester(getApplicationContext()));
        // Binding must follow the creation of the adapter and view model above.
        // ContactActionListener, LoadingObserver and ContactsObserver all reach them through this
        // activity's fields.
        bindListeners();
        bindObservers();
        checkLocationSetup();
    }

    private void applyStatusBarStyle() {
        // Colouring the status bar needs API 21; older devices keep the theme's default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The status bar colour set below only takes effect when the window draws the system
            // bar backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.haf_kidsapp_statusbar_background_get_help));
        }
    }

    private void bindListeners() {
        toolbar.setNavigationOnClickListener(new NavigationUpListener(this));
        adapter.setClickListener(new ContactActionListener(this));
    }

    private void bindObservers() {
        LiveDataBindings.bindCharSequenceText(this, (TextView) findViewById(R.id.emergency_text_message), viewModel.getStatusText());
        LiveDataBindings.bindVisibility(this, findViewById(R.id.progress_emergency_location_update), viewModel.getLocating());
        // These observers are bound to this activity's lifecycle. They receive values only while
        // it is started and are removed when it is destroyed.
        viewModel.getLoadingState().observe(this, new LoadingObserver(this));
        viewModel.getContacts().observe(this, new ContactsObserver(this));
    }

    private void checkLocationSetup() {
        SetupCheck setupCheck = new SetupStatus(getApplicationContext());
        // The setup flow runs only when the setup status is not yet fulfilled; otherwise the
        // screen carries on without it.
        if (!setupCheck.isFulfilled()) {
            new SetupCheckRunner(new SetupCheckCallback(this), setupCheck, new ActivitySetupHost(this), new SetupCheckCompletion(this)).run();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a fresh location lookup and each pause stops it, so no request keeps
        // running while the screen is hidden.
        viewModel.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.stop();
    }

}
