package de.talnolor.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps bitmaps as PNG files in the app's files folder, each under a number of its own. Numbers
 * start at 1; 0 stands for no bitmap.
 */
public class BitmapStore {

    private final File folder;
    private final Preferences counter;

    BitmapStore(Context context, Preferences counter) {
        this.folder = new File(context.getFilesDir(), "bitmaps");
        this.counter = counter;
    }

    /**
     * @return the number the bitmap is stored under
     */
    public synchronized int store(Bitmap bitmap) {
        String last = counter.get("lastid");
        int id = last == null ? 1 : Integer.parseInt(last) + 1;
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(id))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException("bitmap " + id + " not stored", e);
        }
        counter.putString("lastid", String.valueOf(id));
        return id;
    }

    /**
     * @return the bitmap, or null if none is stored under the number
     */
    public Bitmap load(int id) {
        File file = file(id);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public void remove(int id) {
        file(id).delete();
    }

    private File file(int id) {
        return new File(folder, id + ".png");
    }
}
