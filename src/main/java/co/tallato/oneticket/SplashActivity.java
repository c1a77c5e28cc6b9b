package co.tallato.oneticket;

import android.content.Intent;

import co.tallato.SplashScreen;

/**
 * Sends the user to MainActivity once the splash screen finishes.
 */
public class SplashActivity extends SplashScreen {


    @Override
    protected Intent getTargetIntent() {
        return new Intent(this, MainActivity.class);
    }
}
