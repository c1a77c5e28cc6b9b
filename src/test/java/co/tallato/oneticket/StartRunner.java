/*
 * Runs as a test but serves as a tool: it starts the app, optionally selects the drawer items
 * whose title matches the drawer system property ignoring case, then prints the visible view tree
 * with ids and texts and renders the window into a PNG. The graphics mode is set to native so that
 * drawing the decor view fills the bitmap with real pixels, and the qualifiers fix the screen size
 * of the picture.
 */
package co.tallato.oneticket;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.tallato.NavigationDrawerMasterActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does (replacement server on localhost:8765), prints the views and
 * texts on screen and saves a picture of it to target/start.png.
 * mvn -B -o test -Dtest=StartRunner [-Ddrawer="Buy tickets"] opens that drawer item first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {

    @Test
    public void start() throws Exception {
        MainActivity main = AppDriver.start();

        String item = System.getProperty("drawer");
        // Without the property, the screen is captured as the app shows it at start.
        if (item != null) {
            Menu menu = NavigationDrawerMasterActivity.navigationView.getMenu();
            // The loop does not stop at a match, so every item with a matching title is selected.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                if (menuItem.getTitle().toString().equalsIgnoreCase(item)) {
                    main.onNavigationItemSelected(menuItem);
                }
            }
            AppDriver.settle();
        }

        View root = main.getWindow().getDecorView();
        print(root, "");
        // The bitmap takes the decor view's size after layout; createBitmap throws if either size
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views whose id is not above zero print no #name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
