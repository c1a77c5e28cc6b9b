/*
 * Static helpers shared across the app's screens. They build pass status text from a Pass's
 * remaining uses and use-by date, pick a display name from a pass's first event, format cent
 * amounts and dates, read the app version, convert dp to pixels, and build dialogs, colored text
 * and list spacers. Text that depends on resources goes through App.getContext() and
 * App.getSimpleDateFormat(), so those must be ready before the pass-text methods run. The static
 * methods keep no state between calls, and each formatter is created inside the call that uses it.
 */
package co.tallato.Helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.tallato.App;
import co.tallato.R;
import co.tallato.sdk.Event;
import co.tallato.sdk.Pass;
import co.tallato.sdk.PassEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Response;

public class Utils {
    private static final String LONG_CLASS_NAME = Utils.class.getName();
    /**
     * Keeps only the simple class name for log tags, e.g. "co.tallato.Helpers.Utils" becomes
     * "Utils".
     */
    private static final String TAG = LONG_CLASS_NAME.substring(LONG_CLASS_NAME.lastIndexOf(".") + 1);

    public String password;
    public String action;
    public String client_id;
    public String username;

    /**
     * Builds the status line for a pass: the use-by message from R.string.useby filled with the
     * formatted usedThroughDate. The plural uses-left text is put in front only when restricted is
     * true and getRemainingUses() is above zero; zero or negative counts, or unrestricted passes,
     * get just the use-by message.
     */
    public static String getUsesLeftAndUseByText(Pass pass, Date usedThroughDate, boolean restricted) {
        String useByMessage = String.format(App.getContext().getString(R.string.useby), App.getSimpleDateFormat().format(usedThroughDate));

        if (restricted) {
            // getQuantityString uses the count twice: to choose the plural form and as the format
            // argument, so a count of 1 and a count of 3 pick different forms.
            String timesUsedString = App.getContext().getResources().getQuantityString(R.plurals.ticket_usage_left, pass.getRemainingUses(), pass.getRemainingUses());

            if (pass.getRemainingUses() <= 0) {
                return String.format("%s", useByMessage);
            } else {
                return String.format("%s %s", timesUsedString, useByMessage);
            }

        } else {
            return String.format("%s", useByMessage);
        }
    }

    /**
     * Same inputs and the same use-by-only fallbacks as getUsesLeftAndUseByText; when uses are
     * left, the order of the two parts depends on the passTypeName comparison below.
     */
    public static String getUsesLeftAndUseByTextFormat(Pass pass, Date usedThroughDate, boolean restricted) {
        String useByMessage = String.format(App.getContext().getString(R.string.useby), App.getSimpleDateFormat().format(usedThroughDate));

        if (restricted) {
            String timesUsedString = App.getContext().getResources().getQuantityString(R.plurals.ticket_usage_left, pass.getRemainingUses(), pass.getRemainingUses());

            if (pass.getRemainingUses() <= 0) {
                return String.format("%s", useByMessage);
            } else {
                String passTypeName = "One Ticket";
                if (passTypeName.equals("Union Pearson Express")) {
                    return String.format("%s %s", timesUsedString, useByMessage);
                } else {
                    return String.format("%s %s", useByMessage, timesUsedString);
                }
            }

        } else {
            return String.format("%s", useByMessage);
        }
    }

    /**
     * Prefers the first pass event's full name and falls back to its short name when the full name
     * is null or empty; returns null when the pass has no events. Events after the first are
     * ignored.
     */
    public static String getPassEventName(Pass pass) {
        ArrayList<PassEvent> passEventList = pass.getPassEvents();
        if (!passEventList.isEmpty()) {
            PassEvent passEvent = passEventList.get(0);
            Event event = passEvent.getEvent();
            String shortName = event.getShortName();
            String fullName = event.getName();
            if (fullName == null || fullName.isEmpty()) {
                return shortName;
            } else {
                return fullName;
            }
        }

        return null;
    }

    /**
     * Same name choice as getPassEventName, but with no empty check, so a pass without events
     * makes get(0) throw IndexOutOfBoundsException.
     */
    public static String getZonePairings(Pass pass) {
        String shortName = pass.getPassEvents().get(0).getEvent().getShortName();

        String fullName = pass.getPassEvents().get(0).getEvent().getName();

        if (fullName == null || fullName.isEmpty()) {
            return shortName;
        } else {
            return fullName;
        }
    }

    /**
     * Parses the string form of the body as a JSON object; a body whose toString() is not a JSON
     * object makes the JSONObject constructor throw JSONException to the caller.
     */
    public static JSONObject unwrapRetrofitResponse(Response response) throws JSONException {
        StringBuilder outputString = new StringBuilder();

        String convertedBody = response.body().toString();

        JSONObject out1 = new JSONObject(convertedBody);

        return out1;

    }

    /**
     * Keeps red, green and blue and scales only the alpha channel, with rounding: alpha 255 with
     * factor 0.5 gives round(127.5) = 128.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Returns the manifest versionName, or the empty string when the package lookup fails and the
     * stack trace is printed.
     */
    private static String getVersionS(Context context) {
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * find() takes the first digits-dot-digits run anywhere in the version name, so "1.234-beta"
     * yields 1.234f. A name with no such run, including the empty string from a failed lookup,
     * throws RuntimeException.
     */
    public static float getVersionF(Context context) {
        String s = getVersionS(context);
        Pattern pattern = Pattern.compile("[0-9]+\\.[0-9]+");
        Matcher matcher = pattern.matcher(s);
        if (matcher.find()) {
            return Float.valueOf(matcher.group());
        } else {
            throw new RuntimeException("Invalid format for versionName in build.gradle: " + s + " versionName should begin: ab.xyz, e.g.: 1.234");
        }
    }

    private static String getDate(Calendar cal) {
        String curDate;
        // The formatter uses the default locale and gives two-digit month and day, then the
        // four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date date = cal.getTime();
        curDate = dateFormat.format(date);
        return curDate;
    }

    public static String getPrettyDateFromCalendar(Calendar cal) {
        return getDate(cal);
    }

    /**
     * Converts dp to pixels using the display density, and the cast truncates the float result:
     * 3dp at density 1.5 is 4.5, returned as 4.
     */
    public static int getPx(Context context, float dpValue) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, r.getDisplayMetrics());
    }

    /**
     * The price is in cents; dividing by 100f and forcing exactly two fraction digits turns 1234
     * into "$12.34". DecimalFormat follows the default locale, so separators vary, e.g. 123456
     * becomes "$1,234.56" in an English locale.
     */
    public static String makePennyAmountsPretty(int price) {
        DecimalFormat money = new DecimalFormat();
        money.setMinimumFractionDigits(2);
        money.setMaximumFractionDigits(2);
        return "$" + money.format(price / 100f);
    }

    public static String makePennyAmountsPrettyGBP(int price) {
        DecimalFormat money = new DecimalFormat();
        money.setMinimumFractionDigits(2);
        money.setMaximumFractionDigits(2);
        return "£" + money.format(price / 100f);
    }

    /**
     * Formats cents with a currency prefix and a trailing token, e.g. (-250, "$", "CAD") gives
     * "-$2.50 CAD".
     */
    public static String changePennyToDollar(int price, String currency, String token) {
        DecimalFormat money = new DecimalFormat();
        money.setMinimumFractionDigits(2);
        money.setMaximumFractionDigits(2);
        String priceText = "";

        // The test holds exactly when price is negative, and zero goes to the other branch. Here
        // the absolute value is formatted and the minus sign is prepended by hand, so it sits
        // before the currency symbol rather than between symbol and digits.
        if (price / 100f < 0.0) {
            float positiveFloat = Math.abs(price / 100f);
            String passTypeName = "One Ticket";
            if (passTypeName.equals("Union Pearson Express")) {
                if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("fran\u00e7ais")) {
                    priceText = "-" + money.format(positiveFloat) + " " + currency + token;
                } else {
                    priceText = "-" + currency + money.format(positiveFloat) + " " + token;
                }
            } else {
                priceText = "-" + currency + money.format(positiveFloat) + " " + token;
            }

        } else {
            String passTypeName = "One Ticket";
            if (passTypeName.equals("Union Pearson Express")) {
                if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("fran\u00e7ais")) {
                    priceText = money.format(price / 100f) + " " + currency + " " + token;
                } else {
                    priceText = currency + money.format(price / 100f) + " " + token;
                }
            } else {
                priceText = currency + money.format(price / 100f) + " " + token;
            }
        }

        return priceText;
    }

    /**
     * Works like makePennyAmountsPrettyGBP with a space and the token appended: (500, "fare")
     * gives "£5.00 fare".
     */
    public static String changePennyToGBP(int price, String token) {
        DecimalFormat money = new DecimalFormat();
        money.setMinimumFractionDigits(2);
        money.setMaximumFractionDigits(2);
        return "£" + money.format(price / 100f) + " " + token;
    }

    public static String getCurrentDateInOvertureFormattedString() {
        // Locale.US keeps the digits and the numeric zone offset that Z prints in ASCII whatever
        // the device locale is. The time shown is the device's local time in its default zone.
        SimpleDateFormat ovDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
        String currentDateTime = ovDateFormat.format(new Date());
        Log.d(TAG, "Local time: " + currentDateTime);
        return currentDateTime;
    }

    /**
     * The dialog is already showing when returned and the user can cancel it; the caller keeps the
     * reference and must dismiss it.
     */
    public static ProgressDialog makeAndShowProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    public static void makeAlertDialog(Activity context, String msg, boolean hasCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("");
        builder.setMessage(msg);

        // Both buttons share this empty listener, so a tap only closes the dialog through the
        // default button behaviour.
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        builder.setPositiveButton("OK", clickListener);
        if (hasCancel) {
            builder.setNegativeButton("Cancel", clickListener);
        }
        // The back key and outside taps do not close it, which leaves the buttons as the only way
        // to close it.
        builder.setCancelable(false);

        builder.show();
    }

    /**
     * Appends each element in array order. Spans on the pieces, such as those made by
     * changeStringToColor, carry into the builder, so each part keeps its own color.
     */
    public static void setTextViewWithColoredStrings(TextView tv, CharSequence[] texts) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (CharSequence text : texts) {
            ssb.append(text);
        }
        tv.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    public static SpannableString changeStringToColor(String string, int color) {
        SpannableString text = new SpannableString(string);
        // The span covers the whole string, from index 0 to its length, with no flags.
        text.setSpan(new ForegroundColorSpan(color), 0, string.length(), 0);
        return text;
    }

    /**
     * The height wraps content and the margin becomes top and bottom padding, so an otherwise
     * empty spacer with margin 8 is 16px tall.
     */
    public static LinearLayout makeListViewSpacerWithMargin(Activity activity, int marginInPx) {
        return makeSpacer(activity, LinearLayout.LayoutParams.WRAP_CONTENT, marginInPx);
    }

    public static LinearLayout makeListViewSpacer(Activity activity, int heightInPx) {
        return makeSpacer(activity, heightInPx, 0);
    }

    /**
     * Uses AbsListView.LayoutParams with match-parent width, the layout params type for views
     * placed directly in a ListView, such as headers and footers.
     */
    private static LinearLayout makeSpacer(Activity activity, int heightInPx, int marginInPx) {
        LinearLayout spacer = new LinearLayout(activity);
        AbsListView.LayoutParams param =
                new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        heightInPx);
        spacer.setLayoutParams(param);
        spacer.setPadding(0, marginInPx, 0, marginInPx);
        return spacer;
    }

    public static String getCurrentDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCurrentDeviceCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Reads a classpath resource line by line. readLine strips line breaks, so lines are joined
     * with no separator. An IOException is printed and whatever was read so far is returned, and
     * the reader is closed in finally.
     */
    public static String getJson(String fileName) {
        InputStream fis = Utils.class.getClassLoader().getResourceAsStream(fileName);

        BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

        StringBuilder out = new StringBuilder();

        String newLine = null;

        try {
            while ((newLine = reader.readLine()) != null) {
                out.append(newLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return out.toString();
    }

    public static String getAccessibilityTextCAD(String value) {
        // Rewrites price text for screen readers: "CAD" becomes "Canadian Dollars" and every "$"
        // is removed, so "$5.00 CAD" reads "5.00 Canadian Dollars".
        String newVal = replaceText(value);
        return newVal;
    }

    private static String replaceText(String value) {
        String time1 = "";
        if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("fran\u00e7ais")) {
            time1 = value.replace("CAD", "Canadian Dollars").replace("$", "");
        } else {
            time1 = value.replace("CAD", "Canadian Dollars").replace("$", "");
        }
        return time1;
    }


}
