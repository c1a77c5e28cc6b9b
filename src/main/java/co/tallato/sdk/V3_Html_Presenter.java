/*
 * Declares the presenter operations of the HTML visual pass screen. It shares most method names
 * with V3_Presenter, adds saveHtml, and lacks the QR, label, activation-warning, splash and base64
 * methods of the native presenter.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequestListener;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Presenter of the HTML5 visual pass (V3_Html_ViewImpl); implemented by V3_Html_PresenterImpl.
 */
public interface V3_Html_Presenter extends MvpPresenter<V3_Html_View> {
    void saveHtml(String html, Context ctx);

    V3 getV3FromPasses(Passes passes, Context ctx);

    Bitmap getBitmapFromV3(V3 v3, Context ctx);

    void insertOrUpdateLastAccessTime(Context ctx);

    void activatePasses(Activity ctx, Calendar currentTime, Passes passes, String loadingMessage, JsonRestRequestListener listener);

    /**
     * Unlike the native presenter's version, this one also takes the Passes that the response
     * belongs to.
     */
    void updateDatabaseWithResponseFromJson(Context ctx, Passes passes, JsonResponse response);

    void checkForFraud(Context ctx);

    boolean checkIfPassCanBeDisplayed(Passes passes, ArrayList<Pass> cachedPasses, Context ctx, Calendar currentTime, Activity activity);

    void checkNumberOfPasses(Passes passes, ArrayList<Pass> cachedPasses, Context ctx, Calendar currentTime, Activity activity, JsonRestRequestListener listener);

    void setUpDisplayDurationTimer(Passes pass, Calendar currentTime);

    void cancleExpireTask();

    /**
     * Takes separate date and time patterns; the native screen passes "LLL d, yyyy" and "h:mm:ssa"
     * to its counterpart.
     */
    String formatDateAndTime(Calendar calendar, String dateFormat, String timeFormat);

    Calendar getDisplayDuration(Passes passes, Calendar currentDate);

    Calendar getExpirationTime(Passes passes, Calendar currentDate);
}
