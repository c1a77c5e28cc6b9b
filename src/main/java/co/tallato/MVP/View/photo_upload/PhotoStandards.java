/*
 * Shows the photo guidelines screen and wires its next-screen button to goToUploadPhotoScreen
 * through ButterKnife.
 */
package co.tallato.MVP.View.photo_upload;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.R;

public class PhotoStandards extends Fragment {
    private String titleString;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_photo_standards, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        // The title is set on every resume, so it comes back when this fragment returns to the
        // front. The cast requires the host to be an AppCompatActivity with an action bar.
        titleString = getString(R.string.guidelines);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleString);
    }

    @OnClick(R.id.goToNextScreenBtn)
    public void goToUploadPhotoScreen(){
    }


}
