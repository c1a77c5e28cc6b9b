/*
 * Fragment that shows one user photo. It decodes the photo's base64 data into an image view, tints
 * the container by review status, and shows the SDK's current user name. The photo comes in
 * through the arguments bundle set by newInstance and is read in onCreate, before onViewCreated
 * uses it.
 */
package co.tallato.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class V3_PhotoFragment extends Fragment {


    private static final String ARG_PHOTO = "PHOTO";
    private final String TAG = this.getClass().getSimpleName();
    private UserPhoto userPhoto;
    private RelativeLayout container;
    private ImageView photo;
    private TextView status;
    private TextView name;

    public V3_PhotoFragment() {
    }

    /**
     * Use this factory rather than the bare constructor: without the argument, userPhoto stays
     * null and setUpViews fails when it reads the status.
     */
    public static V3_PhotoFragment newInstance(UserPhoto param1) {
        V3_PhotoFragment fragment = new V3_PhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PHOTO, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment arguments are kept across re-creation, so the photo is restored from them after
        // a configuration change.
        if (getArguments() != null) {
            userPhoto = getArguments().getParcelable(ARG_PHOTO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_v3__photo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.announceForAccessibility(getResources().getString(R.string.display_photo));
        setUpViews(view);
    }

    private void setUpViews(View v) {
        container = v.findViewById(R.id.container);
        photo = v.findViewById(R.id.photo);
        status = v.findViewById(R.id.status);
        name = v.findViewById(R.id.name);
        // REJECTED is drawn red and PENDING yellow; every other status, unknown ones included, is
        // white. A null status makes the string switch throw NullPointerException.
        switch (userPhoto.getStatus()) {
            case "REJECTED":
                container.setBackgroundColor(getActivity().getResources().getColor(R.color.v3_photo_red));
                break;
            case "PENDING":
                container.setBackgroundColor(getActivity().getResources().getColor(R.color.v3_photo_yellow));
                break;
            default:
                container.setBackgroundColor(getActivity().getResources().getColor(R.color.v3_photo_white));
                break;
        }
        // A decode failure gives null, which leaves the image view empty instead of throwing.
        photo.setImageBitmap(StringToBitMap(userPhoto.getData()));
        status.setText(userPhoto.getStatus());
        User user = TallatoSDK.SDKUtility.getUserInfo();
        // With no user info, the name view keeps whatever text the layout gave it.
        if (user != null) {
            name.setText(user.getFullName());
        }
    }

    private Bitmap StringToBitMap(String encodedString) {
        // Malformed base64 makes Base64.decode throw IllegalArgumentException, which the catch
        // turns into a null return.
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
}
