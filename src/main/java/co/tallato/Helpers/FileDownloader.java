/*
 * Downloads a file from a URL into one fixed file name in the public Downloads folder, then later
 * opens that same file with an external viewer through a FileProvider URI. downloadFile does
 * blocking network and disk I/O, so it must run off the main thread, which Android requires for
 * network calls. openPdfFile only reads the fixed path, so a download has to finish first. Each
 * download overwrites the file from the previous one.
 */
package co.tallato.Helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import co.tallato.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    /**
     * Resolved once when the class loads, and shared by the download and open paths.
     */
    private static final File EXTERNAL_STORAGE_PUBLIC_DIRECTORY =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    private static final String DOWNLOADED_FILE_NAME = "downloaded_file.pdf";

    /**
     * 1048576 bytes is 1024 × 1024, so the copy loop reads up to one mebibyte per call.
     */
    private static final int MEGABYTE = 1048576;

    private Context context;

    public FileDownloader(Context context) {
        this.context = context;
    }

    /**
     * Always returns null; failures are only logged, so callers learn the outcome by whether the
     * file exists.
     */
    public Void downloadFile(String pdfFileUrl) {

         HttpURLConnection urlConnection = null;
         InputStream inputStream = null;
         FileOutputStream fileOutputStream = null;
         File pdfFile = null;
         try {
             URL url = new URL(pdfFileUrl);
             urlConnection = (HttpURLConnection) url.openConnection();
             urlConnection.connect();

             inputStream = urlConnection.getInputStream();

             pdfFile = createPdfFileDirectory();
             fileOutputStream = new FileOutputStream(pdfFile);
             byte[] buffer = new byte[MEGABYTE];
             int bufferLength;
             // The loop ends when read returns -1 at end of stream; it also stops on a return of
             // 0.
             while ((bufferLength = inputStream.read(buffer)) > 0) {
                 fileOutputStream.write(buffer, 0, bufferLength);
             }
             fileOutputStream.close();
         } catch (IOException e) {
             e.printStackTrace();
             closeQuietly(fileOutputStream);
             if (pdfFile != null) {
                 pdfFile.delete();
             }
         } finally {
             // The streams are closed here on both paths; closeQuietly skips nulls and only logs
             // errors from close.
             closeQuietly(fileOutputStream);
             closeQuietly(inputStream);
             if (urlConnection != null) {
                 urlConnection.disconnect();
             }
         }
         return null;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File createPdfFileDirectory() throws IOException {
        File pdfFile = new File(EXTERNAL_STORAGE_PUBLIC_DIRECTORY, DOWNLOADED_FILE_NAME);

        // createNewFile returns false when the file already exists; the FileOutputStream that
        // follows truncates it in either case.
        pdfFile.createNewFile();

        return pdfFile;
    }

    public void openPdfFile(final String PDF_MIME_TYPE) {

        File pdfFile = new File(EXTERNAL_STORAGE_PUBLIC_DIRECTORY + "/" + DOWNLOADED_FILE_NAME);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (pdfFile.exists()) {

            // The authority, package name plus ".provider", must match a FileProvider declared by
            // the app; getUriForFile throws IllegalArgumentException when the file lies outside
            // the provider's configured paths.
            intent.setDataAndTypeAndNormalize(
                    FileProvider.getUriForFile(context, context.getApplicationContext()
                            .getPackageName() + ".provider", pdfFile), PDF_MIME_TYPE);

            // These grant flags let the receiving viewer read and write through the content URI
            // without any storage permission of its own.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // With no downloaded file the method stops here and starts no activity.
            Toast.makeText(context, "The file not exists! ", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles this MIME type.
            showErrorOpeningPdfDialog();
        }
    }

    private void showErrorOpeningPdfDialog() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.open_pdf_error)
                .setMessage(R.string.no_app_for_pdf)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

}
