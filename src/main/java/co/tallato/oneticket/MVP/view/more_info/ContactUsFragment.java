/*
 * Shows a contact screen with two tappable entries: one opens a chooser for sending an email, and
 * the other places a phone call. On Android M and later the call path checks the CALL_PHONE
 * runtime permission. When the permission is missing it asks for it and places the call from
 * onRequestPermissionsResult once it is granted. On older versions the call starts at once. Each
 * time the fragment resumes, it sets the title of MainActivity's shared toolbar.
 */
package co.tallato.oneticket.MVP.view.more_info;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.R;
import co.tallato.oneticket.MainActivity;

public class ContactUsFragment extends Fragment {

    private String TAG = this.getClass().getSimpleName();

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult matches on the literal
     * 100, which equals this value.
     */
    private int MY_PERMISSIONS_REQUEST_CALL = 100;

    public ContactUsFragment() {
        //! Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        // Binding attaches the click handlers below to the contactUsEmail and contactUsPhone views
        // of this layout.
        ButterKnife.bind(this, view);

        view.announceForAccessibility(getString(R.string.contact_us));

        return view;
    }

    @OnClick(R.id.contactUsEmail)
    public void emailTextViewClick() {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email addresses
        // rather than any share target.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
            Uri.fromParts("mailto", "info@transit.example", null));
        getActivity().startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    @OnClick(R.id.contactUsPhone)
    public void telTextViewClick() {
        // Runtime permissions exist only from API 23; below that CALL_PHONE is granted at install,
        // so the call can start directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE) ==
                    PackageManager.PERMISSION_GRANTED) {
                intentToCallPhone();
            }
            else {
                // The fragment's own requestPermissions sends the answer back to this fragment's
                // onRequestPermissionsResult.
                requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE},
                             MY_PERMISSIONS_REQUEST_CALL);
            }
        }
        else {
            intentToCallPhone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100:
                // An empty grantResults array means the request was interrupted; it is handled
                // like a denial, so no call is made.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intentToCallPhone();
                }
                else {
                    Toast.makeText(App.getActivity(), "PHONE CALL permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Any other request code is passed to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void intentToCallPhone() {
        // ACTION_CALL dials without a confirmation step, which is why CALL_PHONE is checked or
        // requested before this is reached.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:0123 456 7890"));
        startActivity(callIntent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the title comes back when this screen returns from the back
        // stack.
        MainActivity.toolbar.setTitle(R.string.contact_us);
    }
}
