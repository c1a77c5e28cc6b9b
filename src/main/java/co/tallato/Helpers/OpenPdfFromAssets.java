/*
 * Copies a PDF bundled in the app's assets into private internal storage under the same name, then
 * opens it in an external viewer through a FileProvider content URI. init does the copy and the
 * launch in sequence on the calling thread, and shows a toast when the file is missing or no
 * viewer app is installed.
 */
package co.tallato.Helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OpenPdfFromAssets {

    private static final String TAG = "OpenPdfFromAssets";
    private final Activity activity;
    private final String pdfName;

    public OpenPdfFromAssets(@NonNull Activity activity, @NonNull String pdfName) {
        this.activity = activity;
        this.pdfName = pdfName;
    }

    public void init() {
        AssetManager assetManager = activity.getAssets();
        // The asset name is also the private file name; openFileOutput rejects names that contain
        // a path separator, so pdfName must be a plain file name.
        File file = new File(activity.getFilesDir(), pdfName);
        try (InputStream in = assetManager.open(pdfName);
             FileOutputStream out = activity.openFileOutput(file.getName(), Context.MODE_PRIVATE)) {
            copyFile(in, out);
            out.flush();
        } catch(Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (file.exists()) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // The authority must match a FileProvider declared with the package name plus
            // ".provider" that covers the files directory.
            intent.setDataAndType(FileProvider.getUriForFile(activity, activity
                    .getApplicationContext()
                    .getPackageName() + ".provider", file), "application/pdf");

            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No app available to open PDF files.", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(activity, "The file not exists! ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1; the caller's try-with-resources closes both
     * streams.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

}
