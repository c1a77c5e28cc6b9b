// Stand-in for Google Maps' SupportMapFragment (on the support library's Fragment): its view stands in for the
// map renderer (a frame around the surface a renderer draws on) and carries one GoogleMap, which
// getMapAsync hands out on the main looper once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.addView(new SurfaceView(inflater.getContext()));
        if (map == null) {
            map = new GoogleMap(view);
        } else {
            map.view = view;
        }
        view.setOnTouchListener(map.touchListener);
        deliverMap();
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        deliverMap();
    }

    private void deliverMap() {
        final GoogleMap ready = map;
        if (ready == null || waiting.isEmpty()) {
            return;
        }
        final List<OnMapReadyCallback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnMapReadyCallback callback : callbacks) {
                callback.onMapReady(ready);
            }
        });
    }
}
