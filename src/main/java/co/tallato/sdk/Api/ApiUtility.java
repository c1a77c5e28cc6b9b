package co.tallato.sdk.Api;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers shared by the requests: connectivity, the API's time format and a plain alert.
 */
public final class ApiUtility {

    /** The API's time format, written in UTC so stored strings sort in time order. */
    private static final String API_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss Z";

    private ApiUtility() {
    }

    public static boolean internetIsAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** e.g. "2024-05-01 13:00:00 +0000"; null gives null. */
    public static String getSFromCalendar(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return apiFormat().format(calendar.getTime());
    }

    /** Reads the API's time format; null, "" or a string in another form give null. */
    public static Calendar getCalendarFromS(String time) {
        if (time == null || time.equals("")) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(apiFormat().parse(time));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public static Calendar getCalendarFromApiString(String time) {
        return getCalendarFromS(time);
    }

    public static void popDialog(Context context, String title, String message, String buttonText) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .show();
    }

    private static SimpleDateFormat apiFormat() {
        SimpleDateFormat format = new SimpleDateFormat(API_TIME_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
