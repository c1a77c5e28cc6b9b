/*
 * Shows a text as a toast, long or short as the caller's flag chooses.
 */
package de.talnolor.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String text, boolean longDuration) {
        Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
