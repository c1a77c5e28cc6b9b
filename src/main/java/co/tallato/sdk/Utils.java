/*
 * Static helpers used across the SDK: reading and parsing the app's version name, formatting dates
 * and cent amounts as strings, converting dp to pixels, building list spacers, coloring text with
 * spans, showing simple alert and progress dialogs, and turning a Retrofit response body into a
 * JSONObject. Each method works alone and reads no shared mutable state. The only shared values
 * are the log tag taken from the class name and a set of public instance fields.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Response;

public class Utils {

    private  final static String LONG_CLASS_NAME = Utils.class.getName();
    /**
     * Keeps only the simple class name, e.g. "co.tallato.sdk.Utils" becomes "Utils".
     */
    private  final static String TAG = LONG_CLASS_NAME.substring(LONG_CLASS_NAME.lastIndexOf(".") + 1);

    public String action, username, password, osi, client_id;



    /**
     * Scales only the alpha channel and keeps red, green and blue unchanged; e.g. alpha 200 with
     * factor 0.5 gives 100. The factor is expected in 0..1 so the result stays within 0..255.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }


    /**
     * Returns an empty string when the package cannot be found, and getVersionF then rejects that
     * empty name with its format exception.
     */
    private static String getVersionS(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    public static float getVersionF(Context context) {
        String versionS = getVersionS(context);
        // find() takes the first digits-dot-digits run anywhere in the name, so "2.15.3" yields
        // 2.15 and "v1.2-beta" yields 1.2; as floats, "1.10" and "1.1" compare equal.
        Pattern p = Pattern.compile("[0-9]+\\.[0-9]+");
        Matcher m = p.matcher(versionS);
        if (!m.find())
            throw new RuntimeException("Invalid format for versionName in build.gradle: " + versionS + " versionName should begin: ab.xyz, e.g.: 1.234");

        return Float.valueOf(m.group());
    }

    public static String getPrettyDateFromCalendar(Calendar calendar) {
        return getDate(calendar);
    }

    private static String getDate(Calendar calendar) {
        // Month and day are zero-padded and the device's default locale is used, so the result
        // looks like 03/07/yyyy.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        return sdf.format(calendar.getTime());
    }

    public static int getPx(Context context, float dp) {
        Resources r = context.getResources();
        // applyDimension multiplies dp by the display density and the cast truncates; at density
        // 1.5, 10dp gives 15px and 11dp gives 16px (16.5 truncated).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static String makePennyAmountsPretty(int moneyForService) {
        DecimalFormat df2 = new DecimalFormat();
        df2.setMinimumFractionDigits(2);
        df2.setMaximumFractionDigits(2);
        // Treats the int as cents: 1999 becomes "$19.99" and 5 becomes "$0.05". The default-locale
        // DecimalFormat also groups thousands, so 123456 prints as "$1,234.56" in a US locale.
        return "$" + df2.format(((float) moneyForService) / 100);
    }

    public static String makePennyAmountsPrettyCAD(int moneyForService) {
        DecimalFormat df2 = new DecimalFormat();
        df2.setMinimumFractionDigits(2);
        df2.setMaximumFractionDigits(2);
        // Same cent formatting as makePennyAmountsPretty plus a " CAD" suffix, e.g. 250 gives
        // "$2.50 CAD".
        return "$" + df2.format(((float) moneyForService) / 100) + " CAD";
    }

    public static LinearLayout makeListViewSpacer(Activity activity, int spacingSizeInPx) {
        return makeSpacer(activity, spacingSizeInPx, 0);
    }

    public static LinearLayout makeListViewSpacerWithMargin(Activity activity, int marginInPx) {
        // Height wraps the empty content and the margin becomes top and bottom padding, so a
        // margin of 8px yields a 16px-tall spacer.
        return makeSpacer(activity, ViewGroup.LayoutParams.WRAP_CONTENT, marginInPx);
    }

    private static LinearLayout makeSpacer(Activity activity, int spacingSizeInPx, int marginInPx) {
        LinearLayout spacer = new LinearLayout(activity);
        // AbsListView.LayoutParams let the spacer be a ListView child; width fills the list and
        // height is the given size.
        spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, spacingSizeInPx));
        spacer.setPadding(0, marginInPx, 0, marginInPx);
        return spacer;
    }

    public static SpannableString changeStringToColor(String inputStr, int color) {
        SpannableString changedColor = new SpannableString(inputStr);
        // The span covers the whole string, from index 0 to its length.
        changedColor.setSpan(new ForegroundColorSpan(color), 0, inputStr.length(), 0);
        return changedColor;
    }

    public static void setTextViewWithColoredStrings(TextView tv, CharSequence[] sequences) {
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        // assign each element in the case array to Span string
        for (CharSequence sequence : sequences)
            sb.append(sequence);
        // Appending keeps each element's spans, so pieces built with changeStringToColor keep
        // their own colors inside one TextView.
        tv.setText(sb, TextView.BufferType.SPANNABLE);
    }

    public static void makeAlertDialog(final Activity activity, String message, boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("").setMessage(message);
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        builder.setPositiveButton("OK", dialogClickListener);
        // Both buttons share a listener that does nothing, so a click only dismisses the dialog.
        // isCancelable only adds the Cancel button, because setCancelable(false) always blocks
        // back-press and outside-touch dismissal.
        if (isCancelable) builder.setNegativeButton("Cancel", dialogClickListener);
        builder.setCancelable(false);
        builder.show();
    }

    public static ProgressDialog makeAndShowProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        // The dialog is returned already showing so the caller can dismiss it when work ends; back
        // press can also cancel it.
        progressDialog.show();
        return progressDialog;
    }

    public static String getCurrentDateInOvertureFormattedString() {
        // Locale.US keeps digits stable across devices, and Z appends the device time zone's
        // numeric offset, such as -0500.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z",
                Locale.US);
        Date d = new Date();
        String stringDate = sdf.format(d);
        Log.d(TAG, "Local time: " + stringDate);
        return stringDate;
    }

    public static String getZonePairings(Pass pass) {
        // Uses only the first pass event; an empty event list throws IndexOutOfBoundsException.
        PassEvent passEvent = pass.getPassEvents().get(0);
        Event event = passEvent.getEvent();
        return event.getShortName();
    }

    public static JSONObject unwrapRetrofitResponse(retrofit.Response response) throws JSONException {
        //Get JSONObject(response.body())
        String ticketsJsonString = "";
        // body() must print as a JSON object through toString(), or the JSONObject constructor
        // throws JSONException.
        ticketsJsonString += response.body().toString();
        JSONObject ticketsJson = new JSONObject(ticketsJsonString);
        return ticketsJson;
    }

}
