package co.tallato;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Full-screen host of the visual pass (sdk V3_ViewImpl). The passes and display options are
 * set on MasterActivity.v3Screen before this is started.
 */
public class V3ActivityContainer extends AppCompatActivity {

    /**
     * App.ACTIVE_TILE or App.USE_TICKETS: the screen that opened the pass, handed to the pass view.
     */
    private static int requestComingFrom;

    public static void setRequestComingFrom(int request) {
        requestComingFrom = request;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, MasterActivity.v3Screen.build(requestComingFrom))
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
