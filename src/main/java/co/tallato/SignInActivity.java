package co.tallato;

import co.tallato.sdk.LoginActivity;

/**
 * The app's sign-in screen: the sdk's login (OAuth2 implicit grant in a WebView on the account
 * server's login page). It stores the access token through the sdk and finishes with RESULT_OK.
 */
public class SignInActivity extends LoginActivity {
}
