/*
 * Drives the phone side of the wear sync through WearableDevice, which keeps data items, messages
 * and channels in memory while the test plays the watch. Calls to WearSyncManager and WearUtils,
 * or items and messages put in as the watch, are followed by idle() so queued main-looper work
 * runs before the data items are checked. setUp clears the device and seeds one history entry and
 * one take-me-there item, so each check can expect exactly one item per path.
 */
package de.talnolor.wear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.WearableDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import de.talnolor.app.ConfigProvider;
import de.talnolor.app.TalnolorApplication;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.MapItem;
import de.talnolor.data.history.RequestHistory;
import de.talnolor.data.request.stationtable.StationTableRequestParams;
import de.talnolor.data.serialization.ConnectionParser;
import de.talnolor.storage.PreferenceStore;
import de.talnolor.tracking.event.TrackingEvent;
import de.talnolor.utils.AppInfo;
import de.talnolor.utils.StringCodec;
import localserver.TimetableServer;

/**
 * The phone side of the wear sync against the stand-in data layer, with the test as the watch;
 * WearSyncManager is started by the application's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TalnolorApplication.class)
public class WearSyncTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears the data items, messages and connected nodes left by an earlier test, so single()
        // finds only what this test wrote.
        WearableDevice.reset();
        // Seeds the history and the take-me-there preference that the sync calls and the full sync
        // read back.
        RequestHistory.getInstance().add(new StationTableRequestParams(new MapItem("Central", 1, 2), new DateTime(), true));
        PreferenceStore.get("takemethere").putString("items",
                "[{\"name\":\"Office\",\"iconId\":\"haf_takemethere_work\",\"position\":2,\"location\":{\"name\":\"Dock 5\"}}]");
    }

    @Test
    public void syncCallsWriteAndDeleteDataItems() {
        WearSyncManager manager = WearSyncManager.getInstance();
        Connection connection = ConnectionParser.parse("{\"date\":\"2026-12-17\",\"depTime\":480,\"arrTime\":495}");
        // The sync calls queue their writes, and the single idle() below lets all four of them
        // finish before the checks.
        manager.syncHistory(null);
        manager.syncAllTakeMeThere(null);
        manager.syncHomeLocation(new MapItem("Home", 3, 4), null);
        manager.syncDashboardConnection(connection, null);
        idle();

        DataMap history = single("/talnolor/history/");
        assertEquals("Central", history.getString("item_name"));
        assertEquals(100000, history.getInt("item_pos"));
        DataMap office = single("/talnolor/takemethere/Office");
        assertEquals("Dock 5", office.getString("location_name"));
        assertEquals("Home", single("/talnolor/home_loc").getString("homelocname"));
        assertArrayEquals(StringCodec.encode(ConnectionParser.serialize(connection)),
                single("/talnolor/dashboard/connection_phone").getByteArray("dashboard_connection"));

        // Each delete is checked below under its path prefix. The dashboard item is not expected
        // to vanish: it stays with its connection bytes cleared.
        manager.deleteAllHistory(null);
        manager.deleteTakeMeThere("Office", "haf_takemethere_work", null);
        manager.deleteHomeLocation(null);
        manager.clearDashboardConnection(null);
        idle();

        assertTrue(WearableDevice.getDataItems("/talnolor/history").isEmpty());
        assertTrue(WearableDevice.getDataItems("/talnolor/takemethere").isEmpty());
        assertTrue(WearableDevice.getDataItems("/talnolor/home_loc").isEmpty());
        // single() still finds exactly one dashboard item, but getByteArray gives null for the
        // cleared key.
        assertNull(single("/talnolor/dashboard/connection_phone").getByteArray("dashboard_connection"));
    }

    @Test
    public void watchDataItemsRunFullSyncAndMirrorDashboard() throws Exception {
        // An item the phone never sent; the single() check on takemethere below proves the full
        // sync replaced it, leaving only Office.
        PutDataMapRequest old = PutDataMapRequest.create("/talnolor/takemethere/Old");
        WearableDevice.putDataItem(context, "watch", old.asPutDataRequest());
        String connection = "{\"date\":\"2026-12-17\",\"depTime\":480,\"arrTime\":495}";
        PutDataMapRequest dashboard = PutDataMapRequest.create("/talnolor/dashboard/connection_wear");
        dashboard.getDataMap().putByteArray("dashboard_connection", StringCodec.encode(connection));
        WearableDevice.putDataItem(context, "watch", dashboard.asPutDataRequest());
        // Writing initial_sync as the watch is what starts the full sync; the dashboard item
        // written before it is mirrored under connection_phone.
        WearableDevice.putDataItem(context, "watch", PutDataMapRequest.create("/talnolor/config/initial_sync").asPutDataRequest());

        // Polls up to 100 times, 100 ms apart (about 10 s), until the history item appears. Idling
        // once is not enough, because the full sync finishes on its own schedule, not only through
        // queued main-looper work.
        for (int i = 0; i < 100 && WearableDevice.getDataItems("/talnolor/history/").isEmpty(); i++) {
            idle();
            Thread.sleep(100);
        }

        assertEquals("Central", single("/talnolor/history/").getString("item_name"));
        assertEquals("Office", single("/talnolor/takemethere/").getString("item_name"));
        // Decodes the mirrored bytes back to a connection; 480 is the depTime the watch put in.
        assertEquals(480, ConnectionParser.parse(StringCodec.decode(
                single("/talnolor/dashboard/connection_phone").getByteArray("dashboard_connection"))).getDepartureTime());
    }

    @Test
    public void watchMessagesGetConfigAndRelayTracking() throws Exception {
        // The tracking message carries a serialized TrackingEvent, Base64-encoded as text and then
        // turned into bytes by StringCodec, in that order.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new TrackingEvent("wear-screen", 7));
        }
        WearableDevice.sendMessage(context, "watch", "/talnolor/config/request", new byte[0]);
        WearableDevice.sendMessage(context, "watch", "/talnolor/tracking/event",
                StringCodec.encode(Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)));
        idle();

        // The config request is answered by writing the config as a data item, and the version
        // code of that sync is stored in the WearUtils preferences.
        assertEquals(ConfigProvider.getInstance().getConfig(), single("/talnolor/config/update").getString("configbytes"));
        assertEquals("" + AppInfo.getVersionCode(), PreferenceStore.get("WearUtils").getString("lastsyncversion"));
        // Only the start of the first Tracker log line is checked, as event name and value joined
        // by "=".
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.startsWith("wear-screen=7"));
    }

    @Test
    public void internetAccessChannelAnswersRequestLine() throws Exception {
        // Channel requests are answered from the local timetable server, so it must be running; an
        // unknown path yields an error JSON naming the path.
        TimetableServer.startOnce();
        assertTrue(ask("/messages").startsWith("{\"messages\":"));
        assertEquals("{\"error\":\"Unknown request /nowhere\"}", ask("/nowhere"));
    }

    /**
     * Opens a channel as the watch, writes one newline-terminated request line and reads the reply
     * up to end of stream (read returning -1). The reply is readable only after idle() has let the
     * phone handle the channel.
     */
    private String ask(String line) throws Exception {
        Channel watchEnd = WearableDevice.openChannel(context, "watch", "/talnolor/internetaccess/1");
        WearableDevice.getOutputStream(watchEnd).write((line + "\n").getBytes("UTF-8"));
        idle();

        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        InputStream in = WearableDevice.getInputStream(watchEnd);
        for (int b; (b = in.read()) >= 0; ) {
            answer.write(b);
        }
        return answer.toString("UTF-8");
    }

    @Test
    public void channelHandlingTellsTheCallerOfAnError() {
        // A one-element array lets the anonymous callback store the error, since a captured local
        // must be effectively final.
        String[] error = new String[1];
        WearUtils.handleChannelOpened(context, null, new ResultCallback2() {
            public void onResult(Result r) {
            }

            public void onError(String err) {
                error[0] = err;
            }
        });
        idle();
        // A null channel is reported to the caller through onError with this text, not thrown.
        assertEquals("channel==null", error[0]);
    }

    @Test
    public void presenceCheckSetsFlag() {
        // With no watch connected, requestDeviceInfo still calls its completion callback, and
        // syncInProgress stays false.
        boolean[] finished = new boolean[1];
        WearUtils.requestDeviceInfo(context, () -> finished[0] = true);
        idle();
        assertTrue(finished[0]);
        assertFalse(WearUtils.syncInProgress);

        // Once a watch node is connected, the same check marks a sync as running; a null callback
        // is accepted here.
        WearableDevice.connectWatch("watch", true, "wear_device");
        WearUtils.requestDeviceInfo(context, null);
        idle();
        assertTrue(WearUtils.syncInProgress);
    }

    /**
     * Runs all tasks queued on the paused main looper, so posted callbacks and data-layer
     * deliveries happen before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts exactly one item under the prefix and returns its DataMap; zero or several items
     * fail the test.
     */
    private static DataMap single(String pathPrefix) {
        List<DataItem> items = WearableDevice.getDataItems(pathPrefix);
        assertEquals(1, items.size());
        return DataMapItem.fromDataItem(items.get(0)).getDataMap();
    }
}
