/*
 * Declares the presenter operations of the native visual pass. V3Screen calls several of them
 * directly on V3_PresenterImpl to build its views.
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
 * Presenter of the native visual pass (V3_ViewImpl); implemented by V3_PresenterImpl.
 */
public interface V3_Presenter extends MvpPresenter<V3_View> {
    /**
     * V3Screen uses the result as the QR text, appending "|" and the current time on each redraw.
     */
    String prepareQrCodesForCombinedUsage(Passes passes);

    /**
     * V3Screen treats a null result as no V3 and keeps its default colours.
     */
    V3 getV3FromPasses(Passes passes, Context context);

    Bitmap getBitmapFromV3(V3 v3, Context context);

    void insertOrUpdateLastAccessTime(Context context);

    void activatePasses(Activity activity, Calendar now, Passes passes, String loadingMessage, JsonRestRequestListener listener);

    void updateDatabaseWithResponseFromJson(Context ctx, JsonResponse recievedResponse);

    void checkForFraud(Context ctx);

    boolean requiresActivationWarning(Passes passes, Calendar now);

    boolean checkIfPassCanBeDisplayed(Passes passes, ArrayList<Pass> unusedPasses, Context context, Calendar now, Activity activity);

    void checkNumberOfPasses(Passes passesToActivate, ArrayList<Pass> unusedPasses, Context context, Calendar now, Activity activity, JsonRestRequestListener listener);

    /**
     * V3Screen calls this with false, false and "x" for the label shown over the body image.
     */
    String buildPassLabelString(Passes passes, boolean useParentLabels, boolean checkSize, String dash);

    void setUpDisplayDurationTimer(Passes passes, Calendar now);

    void cancleExpireTask();

    /**
     * V3Screen passes "LLL d, yyyy" and "h:mm:ssa" to format the time the pass use ends.
     */
    String formatDateAndTime(Calendar cal, String datePattern, String time);

    Calendar getDisplayDuration(Passes passes, Calendar now);

    Calendar getExpirationTime(Passes passes, Calendar now);

    void prepareToHideSplash();

    Bitmap base64ToBitmap(String base64);
}
