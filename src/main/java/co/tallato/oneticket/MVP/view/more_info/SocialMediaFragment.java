/*
 * Inflates a page of two rows bound with ButterKnife. A click on a row starts an ACTION_VIEW
 * intent for that page's address, and the system hands it to an app that can open it. onResume
 * sets the screen title on MainActivity's shared toolbar.
 */
package co.tallato.oneticket.MVP.view.more_info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.R;
import co.tallato.oneticket.MainActivity;

/**
 * Links to the transit organisation's social media pages, opened in the browser.
 */
public class SocialMediaFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_media, container, false);
        ButterKnife.bind(this, view);
        // Lets screen readers announce the screen when it opens.
        view.announceForAccessibility(getString(R.string.social_media));
        return view;
    }

    @OnClick(R.id.moreInfoFacebookLL)
    public void facebookClick() {
        openPage("https://www.facebook.com/transit.example");
    }

    @OnClick(R.id.moreInfoTwitterLL)
    public void twitterClick() {
        openPage("https://twitter.com/transit_example");
    }

    private void openPage(String url) {
        // When no installed app can open the address, startActivity throws
        // ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.toolbar.setTitle(R.string.social_media);
    }
}
