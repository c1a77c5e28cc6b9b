/*
 * Shows a menu screen of nine buttons, each of which opens a separate database viewer activity.
 * onCreate inflates the layout, looks up the buttons, and then attaches click listeners. Each
 * listener only starts its viewer with an explicit Intent and passes no extras.
 */
package co.tallato.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class DatabaseViewActivity extends AppCompatActivity {

    /**
     * Filled by setUpViews; these fields stay null until onCreate has run.
     */
    Button useraccount, userdaiutoken, passcache,userinfo, tiles,notifications,identifiers,localpassuse, userPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setUpViews, because findViewById searches the inflated
        // content and returns null before it exists.
        setContentView(R.layout.activity_database_view);
        setUpViews();
        // Must follow setUpViews, since attaching a listener to a button that has not been looked
        // up yet throws NullPointerException.
        setOnCLickListeners();
    }

    /**
     * Each id must exist in activity_database_view as a Button. Otherwise the lookup yields null,
     * or the cast throws ClassCastException.
     */
    private void setUpViews()
    {
        useraccount = (Button) findViewById(R.id.useraccount);
        userdaiutoken = (Button) findViewById(R.id.userdaiutoken);
        passcache= (Button) findViewById(R.id.passcache);
        userinfo=(Button)findViewById(R.id.userinfo);
        tiles=(Button) findViewById(R.id.tiles);
        notifications=(Button)findViewById(R.id.notifications);
        identifiers=(Button)findViewById(R.id.identifiers);
        localpassuse=(Button)findViewById(R.id.localpassuse);
        userPhoto=(Button)findViewById(R.id.userphoto);
    }

    /**
     * Adding a viewer means adding a field, a lookup in setUpViews and a listener here.
     */
    private void setOnCLickListeners()
    {
        useraccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatabaseViewActivity.this is needed because a bare this would be the anonymous
                // listener, which is not a Context.
                startActivity(new Intent(DatabaseViewActivity.this, DBViewerUserAccount.class));
            }
        });

        userdaiutoken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DatabaseViewActivity.this, DBViewerUserDaiuToken.class));
            }
        });

        passcache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DatabaseViewActivity.this, DBViewerPassCache.class));
            }
        });

        userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DatabaseViewActivity.this, DBViewerUserInfo.class));
            }
        });

        tiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DatabaseViewActivity.this, DBViewerTiles.class));
            }
        });

        notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DatabaseViewActivity.this, DBViewerNotifications.class));
            }
        });

        identifiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DatabaseViewActivity.this, DBViewerIdentifier.class));
            }
        });

        localpassuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DatabaseViewActivity.this, DBViewerLocalPassUse.class));
            }
        });

        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DatabaseViewActivity.this, DBViewerUserPhoto.class));
            }
        });
    }

}
