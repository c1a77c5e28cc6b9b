/*
 * Shows the emergency contact overview: a list of stored contacts that opens the editor on tap,
 * and an add button shown only while the contact limit allows it. onAttach creates the storage,
 * navigator and adapter. onCreateView then inflates the layout, attaches the adapter and binds
 * listeners and observers, which reach these objects through this fragment's fields.
 */
package de.talnolor.emergencycontact.overview;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.emergencycontact.ContactNavigator;
import de.talnolor.emergencycontact.EmergencyContactProvider;
import de.talnolor.framework.BaseScreen;
import de.talnolor.screen.ScreenNavigator;
import de.talnolor.utils.ScreenOptionsHandler;

public class EmergencyContactFragment extends BaseScreen {

    /**
     * Package-visible so the add and selection click listeners can open the editor through it.
     */
    ContactNavigator contactNavigator;
    /**
     * Created in onAttach, before onCreateView attaches it to the list and ContactsListObserver
     * feeds it.
     */
    ContactListAdapter adapter;
    private View rootView;
    private EmergencyContactProvider contactStorage;
    private ScreenNavigator navigationHost;

    public EmergencyContactFragment(ScreenNavigator navigationHost) {
        this.navigationHost = navigationHost;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        contactStorage = new EmergencyContactProvider(getContext());
        // The navigator receives the same storage object the list and add button read from.
        contactNavigator = new ContactNavigator(host, getActivity(), contactStorage);
        adapter = new ContactListAdapter(R.layout.haf_emergency_contact_row);
        setOptionsMenu(new ScreenOptionsHandler(host.getContext(), host.getScreenNavigation(), host, this, navigationHost));
        setScreenTitle(getContext().getString(R.string.haf_title_emergency_contacts));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.haf_screen_emergency_contact_overview, container, false);
        RecyclerView list = rootView.findViewById(R.id.emergency_contact_list);
        list.setAdapter(adapter);
        bindListeners();
        bindFab();
        return rootView;
    }

    private void bindFab() {
        final View addContentsView = rootView.findViewById(R.id.emergency_contact_fab_add);
        // The add button's visibility follows the limit flag derived from the contacts data.
        bindVisibility(addContentsView, contactStorage.getContactsData().isAddContactAllowed());
        // The observer is tied to the view's lifecycle, not to the fragment's.
        contactStorage.getContactsData().getContacts().observe(getViewLifecycleOwner(), new ContactsListObserver(this));
    }

    private void bindListeners() {
        FloatingActionButton addContact = rootView.findViewById(R.id.emergency_contact_fab_add);
        // A layout without the add button simply gets no click listener.
        if (addContact != null) {
            addContact.setOnClickListener(new AddContactClickListener(this));
        }
        if (adapter != null) {
            adapter.setItemClickListener(new ContactSelectionListener(this));
        }
    }

}
