package co.tallato.oneticket.MVP.view.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.MasterActivity;
import co.tallato.R;

/**
 * The route map screen of the drawer.
 */
public class MapsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maps, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MasterActivity.toolbar.setTitle(R.string.route_map);
    }
}
