package co.tallato;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher screen: shows the splash layout briefly, then starts the subclass's target and
 * finishes, so Back does not return here.
 */
public abstract class SplashScreen extends AppCompatActivity {

    private static final long SPLASH_DURATION_MS = 1500;

    private final Handler handler = new Handler();
    private final Runnable startTarget = new Runnable() {
        @Override
        public void run() {
            startActivity(getTargetIntent());
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(startTarget, SPLASH_DURATION_MS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the splash before its time is up starts nothing.
        handler.removeCallbacks(startTarget);
    }

    protected abstract Intent getTargetIntent();
}
