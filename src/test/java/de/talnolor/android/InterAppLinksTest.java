package de.talnolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.Properties;

import de.talnolor.TestSupport;
import de.talnolor.app.ConfigProvider;
import de.talnolor.framework.BaseScreen;
import de.talnolor.location.StationTableOverviewFragment;
import de.talnolor.main.TalnolorApp;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.trainsearch.screen.TrainSearchScreen;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import localserver.TicketingServer;
import localserver.TimetableServer;

/**
 * The app's links, received by the journey planner's activity, each ending on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InterAppLinksTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TimetableServer.startOnce();
    }

    /**
     * Builds and fully sets up a fresh TalnolorApp for each link, as an incoming link would start
     * it.
     */
    static TalnolorApp open(String link) {
        return Robolectric.buildActivity(TalnolorApp.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    /**
     * Polls until the top screen is of the given type, then returns it; await fails the test if
     * that never happens.
     */
    static BaseScreen awaitTop(TalnolorApp app, Class<? extends BaseScreen> type) {
        TestSupport.await(() -> type.isInstance(app.getTopScreen(true)));
        return app.getTopScreen(true);
    }

    @Test
    public void eachLinkEndsOnItsScreen() throws Exception {
        // The conrec import carries the connection request as JSON, URL-encoded twice before it is
        // placed in vh.
        String request = "{\"start\":{\"id\":\"8000001\"},\"target\":{\"id\":\"8000003\"},\"forward\":true}";
        awaitTop(open("oneticket://import?mode=conrec&vh=" + URLEncoder.encode(URLEncoder.encode(request, "UTF-8"), "UTF-8")),
                ConnectionDetailsScreen.class);
        // This query link gives its target by name instead of by id, plus a departure time.
        BaseScreen connection = awaitTop(open("oneticket://query?startId=8000003&target=Border%20Town&time=06:50"),
                ConnectionDetailsScreen.class);
        // the earliest connection from the link's time, with one change
        assertEquals("07:00  University\n07:52  Border Town\n\nS1 → Airport\n\nRE5 → Border Town",
                ((TextView) ((ViewGroup) connection.getView()).getChildAt(0)).getText().toString());
        // A location import with both name and lid opens the station table, as does a board link
        // with its lid and type=arr.
        awaitTop(open("oneticket://import?mode=loc&name=Central%20Station&lid=8000001"), StationTableOverviewFragment.class);
        awaitTop(open("oneticket://stboard?lid=8000001&type=arr"), StationTableOverviewFragment.class);
        // a station named without its id still gets its board
        TalnolorApp named = open("oneticket://stboard?name=Central%20Station");
        // For a name-only board link the list's rows are checked, not the top screen, because rows
        // show that the board really loaded.
        TestSupport.await(() -> named.findViewById(R.id.haf_stationtable_list) != null
                && ((ViewGroup) named.findViewById(R.id.haf_stationtable_list)).getChildCount() > 0);
        awaitTop(open("oneticket://map?name=Harbour&lat=52.5&lon=13.44"), BasicMapScreen.class);
        awaitTop(open("oneticket://trainsearch?input=S1"), TrainSearchScreen.class);
    }

    @Test
    public void badLinksShowNothingOrSaySo() throws Exception {
        // An unknown link host shows no screen and finishes the activity.
        TalnolorApp unknown = open("oneticket://nowhere?lid=8000001");
        assertNull(unknown.getTopScreen(false));
        assertTrue(unknown.isFinishing());
        // A location import without lid and an import with an unknown mode also finish at once.
        assertTrue(open("oneticket://import?mode=loc&name=Central%20Station").isFinishing());
        assertTrue(open("oneticket://import?mode=other").isFinishing());

        // A target id the server does not know gives the load-failure toast exactly once and no
        // screen.
        TalnolorApp failed = open("oneticket://query?startId=8000001&targetId=9999999");
        TestSupport.await(() -> "The connection could not be loaded.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(failed.getTopScreen(false));

        // A map link without lat and lon cannot be placed, and a toast says so.
        open("oneticket://map?name=Harbour");
        assertEquals("No position is known for this link.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableConnectionAnswerSaysSo() throws Exception {
        // The ticketing server is started because it serves the HTML page used as the bad answer.
        TicketingServer.startOnce();
        // an HTML page answers the connection request
        ReflectionHelpers.<Properties>getField(ConfigProvider.getInstance(), "properties").setProperty("TIMETABLE_SERVER_URL", "http://localhost:8765/web/faq.html?");
        // With the timetable URL aimed at an HTML page, the connection answer cannot be read, so
        // the same failure toast is expected and no screen.
        TalnolorApp app = open("oneticket://query?startId=8000001&targetId=8000003");
        TestSupport.await(() -> "The connection could not be loaded.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(app.getTopScreen(false));
    }
}
