/*
 * Builds a scrollable, selectable text dump when created. It lists the tables from sqlite_master,
 * then queries all rows of each table and appends column=value pairs. When a query gives no row
 * cursor, it appends the message cursor's text instead. Subclasses only choose which database
 * manager answers getData.
 */
package co.tallato.sdk;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Debug screen of one SDK database (started from DatabaseViewActivity): every table with its rows,
 * read through the database manager's getData(sql).
 */
public abstract class DBViewer extends AppCompatActivity {

    /** The database manager's getData: [result rows or null, one-row "mesage" cursor]. */
    protected abstract ArrayList<Cursor> getData(String sql);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(16, 16, 16, 16);
        text.setTextIsSelectable(true);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
        setTitle(getClass().getSimpleName());

        StringBuilder dump = new StringBuilder();
        ArrayList<Cursor> tableResult = getData("SELECT name FROM sqlite_master WHERE type='table'");
        // The message cursor of the table list is not used, so it is closed at once.
        tableResult.get(1).close();
        Cursor tables = tableResult.get(0);
        // The loop reads before it moves, so a non-null cursor must already stand on its first
        // row.
        if (tables != null) {
            do {
                String table = tables.getString(0);
                dump.append("== ").append(table).append('\n');
                ArrayList<Cursor> result = getData("SELECT * FROM " + table);
                Cursor rows = result.get(0);
                if (rows == null) {
                    result.get(1).moveToFirst();
                    dump.append(result.get(1).getString(0)).append(", no rows\n");
                    result.get(1).close();
                    // Inside a do/while, continue jumps to tables.moveToNext(), so the next table
                    // is still listed.
                    continue;
                }
                do {
                    for (int i = 0; i < rows.getColumnCount(); i++) {
                        dump.append(rows.getColumnName(i)).append('=').append(rows.getString(i)).append("  ");
                    }
                    dump.append('\n');
                } while (rows.moveToNext());
                rows.close();
                result.get(1).close();
            } while (tables.moveToNext());
            tables.close();
        }
        text.setText(dump);
    }
}
