/*
 * Shows a page in a WebView built in code. newInstance stores the title and address in the
 * fragment arguments, which survive recreation. onCreateView loads the address, and onResume puts
 * the title on the shared toolbar.
 */
package co.tallato;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page inside the app, with its title in the toolbar.
 */
public class WebViewFragment extends Fragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_URL = "url";

    public static Fragment newInstance(String title, String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Loads from the address each time the view is created, so the page position is not kept
        // when the view is recreated.
        webView.loadUrl(getArguments().getString(ARG_URL));
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MasterActivity.toolbar must already be set here, or this throws NullPointerException.
        MasterActivity.toolbar.setTitle(getArguments().getString(ARG_TITLE));
    }
}
