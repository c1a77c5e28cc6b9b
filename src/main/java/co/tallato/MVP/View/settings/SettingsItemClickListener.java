/*
 * Click handler for one settings row. At construction it turns a row type code into a web page
 * address, and on a click it opens that address, titled with the row title, in a web view fragment
 * on the main activity's back stack. When the static connection flag kept by SettingsViewImpl says
 * there is no internet, it shows a dismissible error dialog instead. The address is fixed when the
 * listener is built, so a token or organization change afterwards does not reach it.
 */
package co.tallato.MVP.View.settings;

import android.content.Context;
import android.view.View;

import co.tallato.App;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.WebViewFragment;
import co.tallato.sdk.TallatoSDK;

import com.afollestad.materialdialogs.MaterialDialog;

public class SettingsItemClickListener implements View.OnClickListener {

    private String TAG = SettingsItemClickListener.class.getSimpleName();
    private final String AUTH_TOKEN = "?oauth_token=";

    private int activity_type;
    private String url;
    private String baseURL;
    private String authToken;
    private String title;

    private Context context;

    /**
     * Type codes passed to the constructor. Any other value leaves the path extension empty, so
     * the address becomes the base URL followed directly by the query.
     */
    private final int PROFILE = 0;
    private final int PASSWORD = 1;
    private final int NOTIFICATIONS = 2;
    private final int SOCIAL = 3;
    private final int TERMS = 4;
    private final int POLICY = 5;


    public SettingsItemClickListener(Context context, int type, String title) {
        this.context = context;
        activity_type = type;
        this.title = title;
        setUrlForWebView(activity_type);
    }

    private void setUrlForWebView(int type) {
        String urlExt = "";
        baseURL = TallatoSDK.SDKUtility.getBaseAccountUrl();
        authToken = TallatoSDK.SDKUtility.getAuthToken();
        switch (type) {
            case PROFILE:
                urlExt = "/settings/basic";
                break;
            case PASSWORD:
                urlExt = "/settings/password";
                break;
            case NOTIFICATIONS:
                urlExt = "/settings/notifications";
                break;
            case SOCIAL:
                urlExt = "/settings/connections";
                break;
            case TERMS:
                urlExt = "/terms-conditions";
                break;
            case POLICY:
                urlExt = "/privacy-policy";
                break;
            default:
                break;
        }
        // For the organization in this literal, TERMS and POLICY open the legal pages. Otherwise
        // only TERMS with no token falls back to client_id, and every other type appends the token
        // as it stands.
        if (TallatoSDK.SDKUtility.getOrganization().equals("One Ticket") && (type == TERMS || type ==POLICY )) {
            if (type ==TERMS )
                this.url = context.getString(R.string.legal_pages_url) + "/terms.html";
            else
                this.url = context.getString(R.string.legal_pages_url) + "/privacy.html";

        }else if((authToken != null && !authToken.isEmpty()) || type != TERMS){
            // For example, PASSWORD with token abc gives the base URL followed by
            // /settings/password?oauth_token=abc.
            url = baseURL + urlExt + AUTH_TOKEN + authToken;
        }else{
            // Reached only for TERMS with a null or empty token, so the page is requested with the
            // SDK client id in place of the token.
            url = baseURL + urlExt + "?client_id=" + TallatoSDK.SDKUtility.getClientId();
        }
    }

    @Override
    public void onClick(View v) {
        // The flag is static and is written by SettingsViewImpl's connection callback, which is
        // registered only while that fragment is resumed. It starts as true.
        if (!SettingsViewImpl.isThereInternet()) {
            showConnectionErrorDialog();
        } else {
            if (url != null) {
                MasterActivity.switchFragmentsWithBackStack(
                        R.id.container, WebViewFragment.newInstance(title, url), true
                );
            }
        }
    }

    private void showConnectionErrorDialog() {
        new MaterialDialog.Builder(App.getActivity()).title(R.string.con_error_title)
                .content(R.string.con_error_body).negativeText(R.string.dialog_dismiss)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();
    }
}
