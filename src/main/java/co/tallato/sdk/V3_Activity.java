/*
 * Shows a set of passes that callers hand over through the static setPasses and
 * setRequestValueComingForV3 before the activity starts. onCreate looks up the cached visual pass
 * template for those passes and then takes one path. It can show an activation warning that leads
 * to the HTML template fragment, or show the HTML fragment directly for a pass in use. It can also
 * build a native V3_ViewImpl fragment from the SDK's V3Configuration when the first pass has no
 * event, or show an error dialog that closes the activity when no template or pass is available.
 * The pass list lives in a static field shared by every instance and is saved to and restored from
 * the instance state bundle.
 */
package co.tallato.sdk;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import co.tallato.sdk.Pojo.V3Configuration;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONException;

public final class V3_Activity extends AppCompatActivity {
    private  String TAG = getClass().getSimpleName();
    /**
     * Static, so it outlives any one activity; setPasses replaces it and a saved instance state
     * overwrites it in onCreate.
     */
    private static ArrayList<Pass> passesList = new ArrayList<Pass>();
    private final String PASSESLIST="passesList";
    private FrameLayout mContainer;
    private CoordinatorLayout mView;
    private VisualPassTemplate visualPassTemplate;
    /**
     * Captured when the activity object is created and never refreshed; the activation message
     * computes its window end from this moment.
     */
    Calendar currentTime = new GregorianCalendar();
    private boolean showActivationWarningDialog = false;
    /**
     * Set through setRequestValueComingForV3 and passed to V3_ViewImpl.Builder.build when the
     * native view is built.
     */
    public static  int requestValue;
    public static String ARG_PASSES = "PASSES";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        setContentView(R.layout.activity_v3);

        mContainer = (FrameLayout) findViewById(R.id.frameLayout);
        mView = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        mView.announceForAccessibility("");

        if ( savedInstanceState != null ) {
            // After the process is recreated, the list saved in onSaveInstanceState replaces the
            // static list.
            passesList = savedInstanceState.getParcelableArrayList(PASSESLIST);
        }
        // getVisualPassTemplate queries the cache for every pass on each call, and it is called up
        // to three times here. Both a non-empty template list and at least one pass are needed;
        // otherwise the error dialog below is shown.
        if(getVisualPassTemplate() != null && !getVisualPassTemplate().isEmpty() && passesList != null && passesList.size() > 0) {
            visualPassTemplate = getVisualPassTemplate().get(0);

            // check if any of the pass status is usable and visual pass template requires pre activation
            for (Pass pass : passesList) {
                // The flag is set once any pass is USABLE and the first template requires
                // preactivation, and nothing resets it afterwards.
                if (pass.getStatus().equals("USABLE") && visualPassTemplate.getPreactivationRequired()) {
                    showActivationWarningDialog = true;
                }
            }

            // The choice of screen depends only on the first pass and its first pass event.
            ArrayList<PassEvent> passEventList = passesList.get(0).getPassEvents();
            Event event = (passEventList != null && !passEventList.isEmpty()) ? passEventList.get(0).getEvent() : null;
            if (event != null && passEventList != null ) {
                // The flag is already true here, so showV3AsPerCurrentStatus goes straight to the
                // activation warning.
                if(showActivationWarningDialog) /* if activation warning required */ {
                    showV3AsPerCurrentStatus();
                } else if (passesList.get(0).getStatus().equals("USING") && event.getV3Templates() != null && event.getV3Templates().size()>0)  {
                    callHtmlV3Template();
                }
            }else {
                try {
                    // This native path runs only when the first pass has no event; any exception
                    // is printed and leaves the container empty.
                    if (TallatoSDK.SDKUtility.getV3Configuration() != null) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frameLayout, buildV3(requestValue));
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The dialog cannot be cancelled, so its OK button is the only way out, and it
            // finishes the activity.
            new MaterialDialog.Builder(this).title("Error")
                    .content("Something went wrong.")
                    .negativeText(R.string.dialog_ok)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            dialog.dismiss();
                            V3_Activity.this.finish();
                        }
                    }).show().setCancelable(false);
        }
    }

    private void showV3AsPerCurrentStatus() {
        if (showActivationWarningDialog) {
            showActivationWarning();
        } else {
            callHtmlV3Template();
        }
    }


    /**
     * Must be called before the activity starts, since onCreate passes the value to the builder.
     */
    public static void setRequestValueComingForV3(int requestValue){
        V3_Activity.requestValue = requestValue;
    }

    /**
     * Yes opens the HTML template fragment and No finishes the activity; the dialog cannot be
     * cancelled, so one of the two must be picked.
     */
    private void showActivationWarning() {
        new MaterialDialog.Builder(this).title(getResources().getString(R.string.attention))
                .content(getActivationMessage())
                .positiveText(R.string.dialog_yes).negativeText(R.string.dialog_no)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        V3_Activity.this.finish();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        callHtmlV3Template();
                    }
                }).show().setCancelable(false);
    }

    private void callHtmlV3Template() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The HTML fragment gets the static pass list, the same one saved in the instance state.
        transaction.replace(R.id.frameLayout, V3_Html_ViewImpl.newInstance(passesList, this));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void setPasses(ArrayList<Pass> passes){
        // Stores the reference as given; onCreate reads it, so it must be set before the activity
        // is launched.
        passesList = passes;
    }

    private  void hideStatusBarForAndroid14andBelow() {
        // Below API 16 the window-level fullscreen flag is the only way used here to hide the
        // status bar.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void hideStatusBarForAndroid14() {
        View decorView = getWindow().getDecorView();
        // Uses the system UI fullscreen flag and also hides the support action bar if it is
        // showing.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && actionBar.isShowing()) {
            actionBar.hide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
    }

    private V3_ViewImpl buildV3(int requestValue) {
        // Copies every option of the SDK's V3Configuration onto the builder; onCreate checks that
        // the configuration is non-null before calling this.
        V3Configuration v3Configuration = TallatoSDK.SDKUtility.getV3Configuration();
        return new V3_ViewImpl.Builder(this,v3Configuration.isUseIATA())
                .setDarkerColor(v3Configuration.getDarkerColor())
                .setLigterColor(v3Configuration.getLighterColor())
                .setOnTouchColor(v3Configuration.getOnTouchColor())
                .setBackgroundColor(v3Configuration.getBackgroundColor())
                .setPasses(passesList)
                .setShowBottomText(v3Configuration.isShowBottomText())
                .setUseColorsFromV3(v3Configuration.isUseColorsFromV3())
                .setActivationWarningTitle(v3Configuration.getTitle())
                .setDateFormat(v3Configuration.getDateFormat())
                .setTimeFormat(v3Configuration.getTimeFormat())
                .setUseQrCode(v3Configuration.isUseQrCode())
                .setSingleHeaderText(v3Configuration.getHeaderText())
                .setShowOriginAndDestination(v3Configuration.isShowOriginAndDestination())
                .setUseParentLabels(v3Configuration.isUseParentLabels())
                .setExpirationTypeToDisplay(v3Configuration.getExpirationTypeToDisplay())
                .setUsePhoto(v3Configuration.isUsePhoto())
                .setCenterHeaderTextAsVenue(v3Configuration.isCenterTextAsVenue())
                .setShowNumericQtyForSinglePass(v3Configuration.isNumericQtyForSinglePasses())
                .setNumericQtySuffix(v3Configuration.getNumericQtySuffix())
                .build(requestValue);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after the default handling, so back always closes the activity even when a
        // fragment transaction was on the back stack.
        finish();
    }

    private ArrayList<VisualPassTemplate> getVisualPassTemplate() {
        String uuid;
        ArrayList<VisualPassTemplate> visualPassTemplateList = null;
        for (Pass pass : passesList) {
            try {
                // get(0) throws IndexOutOfBoundsException when a pass has no cached V3 template,
                // and that pass is skipped. Each lookup that completes overwrites the result, so
                // the list from the last such pass is returned, and an empty pass list returns
                // null.
                uuid = PassCacheDatabaseManager.getInstance(this).getV3template(pass.getUuid()).get(0).getUuid();
                visualPassTemplateList = PassCacheDatabaseManager.getInstance(this).getVisualPassTemplate(uuid);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return visualPassTemplateList;
    }

    private String getActivationMessage() {
        // Get the date and time formatter according to client's requirement.
        String dateformat=V3_ViewImpl.mDateFormat;
        String timeformat=V3_ViewImpl.mTimeFormat;
        if(TallatoSDK.SDKUtility.getOrganization().equals("York")) {
            dateformat="MM/dd/yyyy";
            timeformat="h:mma";
        }
        SimpleDateFormat dateFormat;
       // With multi-language support the pattern uses the default locale, otherwise English month
       // and AM/PM text. The resource word is wrapped in quotes so SimpleDateFormat prints it
       // literally, e.g. "MM/dd/yyyy 'at' h:mma" when that resource reads at.
       if(TallatoSDK.SDKUtility.is_support_mutli_lang()){
           dateFormat= new SimpleDateFormat(dateformat+" '"+ getResources().getString(R.string.date_time_format_at)+"' "+timeformat);
        }
        else
        {
            dateFormat= new SimpleDateFormat(dateformat+" '"+ getResources().getString(R.string.date_time_format_at)+"' "+timeformat,Locale.ENGLISH);
        }
        Passes passes = new Passes(passesList, null);
        String windowEndTime = null;
        // With no weighted pass event or no duration rule, windowEndTime stays null and is passed
        // to the format unchanged.
        if (passes.getWeightedPassEvent() != null) {
            if (passes.getWeightedPassEvent().getDurationRule() != null) {
                Calendar weightedWindow = passes.getWeightedPassEvent().getDurationRule().getWindowEnd(currentTime);
                windowEndTime = dateFormat.format(weightedWindow.getTime());
            }
        }
                // Picks one of four message resources: York uses the html_ variants, others the
                // plain ones, and each takes the single-pass text only when exactly one pass is
                // present; the window end fills the format argument.
                String val = String.format(TallatoSDK.SDKUtility.getOrganization().equals("York") ? passesList.size() == 1 ? getResources().getString(R.string.html_activation_warning_message_single_pass) : getResources().getString(R.string.html_activation_warning_message_multiple_passes) : passesList.size() == 1 ? getResources().getString(R.string.activation_warning_message_single_pass) : getResources().getString(R.string.activation_warning_message_multiple_passes), windowEndTime);
                return val;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the static list so onCreate can restore it when the activity is recreated.
        outState.putParcelableArrayList(PASSESLIST,passesList);
        super.onSaveInstanceState(outState);
    }
    @Override
    public boolean dispatchPopulateAccessibilityEvent(final AccessibilityEvent event)
    {
        // Report the event as handled without populating it.
        return true; }

}
