/*
 * Declares the view contract, an MvpView, for showing passes: setting up views and label sizes,
 * hiding the splash screen, handling response codes and messages, footer text, activation warnings
 * and expiry.
 */
package co.tallato.sdk;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface V3_View extends MvpView {
    void setUpViews();
    void hideSplashScreen();
    void handleResponseCode(int responseCode);
    void handleResponseMessage(String responseMessage);
    void updatePasses(Passes allPasses);
    void setPassLabelsTextSize(int fontSize);
    void setFooterText(String footerText);
    void setFooterText(String footerText, String retailPrice);
    void showActivationWarning();

    void setExpiryTask();

}
