/*
 * Callbacks through which the HTML pass presenter reports response codes, refreshed passes,
 * activation readiness and expiry, plus setup and splash controls.
 */
package co.tallato.sdk;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface V3_Html_View extends MvpView {

    void handleResponseCode(int responseCode);

    void setUpViews();

    void continueWithV3Setup();

    void hideLoadingSplash();

    void showLoadingSplash();

    void passesAreReadyToActivate();

    void getExpiryTask();

    void updatePasses(Passes passes);
}
