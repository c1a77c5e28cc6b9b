package de.talnolor.android;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import de.talnolor.app.AppContext;
import de.talnolor.app.screen.ScreenPolicy;
import de.talnolor.data.DateTime;
import de.talnolor.data.MapItem;
import de.talnolor.data.request.stationtable.StationTableRequestParams;
import de.talnolor.data.request.connection.ConnectionRequestParams;
import de.talnolor.location.screen.LocationScreens;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.utils.AppInfo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Handles the app's links (scheme {@code oneticket}, the host names the link's kind). Parameters
 * shared by the link kinds: {@code name} and {@code lid} (a location: its name and station id),
 * {@code date} ({@code yyyy-MM-dd}) and {@code time} ({@code HH:mm}).
 */
public abstract class InterAppHandler {

    protected Activity activity;
    protected AppContext talnolorContext;
    protected ScreenPolicy policy;
    protected Uri uri;

    /**
     * @return true if the link was taken
     */
    public abstract boolean handleUri();

    /**
     * The link parameter that carries the products a journey search may use.
     */
    protected abstract String getJourneyProductsKey();

    /**
     * The link's query parameters, decoded (one value per name, the first).
     */
    protected HashMap<String, String> parseParameters(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /**
     * {@code map}: a map showing the location ({@code name}, {@code lid}) at {@code lat}/{@code lon}
     * (degrees); without a position a toast says so.
     */
    protected boolean handleMapLink(Activity activity, AppContext talnolorContext, ScreenPolicy policy,
                                    HashMap<String, String> params) {
        MapItem location = parseLocation(talnolorContext.getContext(), params);
        if (location == null || !params.containsKey("lat") || !params.containsKey("lon")) {
            AppInfo.runOnUiThread(new NoPositionToastTask(this, talnolorContext));
            return true;
        }
        location.setGeoPoint((int) Math.round(Double.parseDouble(params.get("lon")) * 1E6),
                (int) Math.round(Double.parseDouble(params.get("lat")) * 1E6));
        BasicMapScreen map = new BasicMapScreen("interappmap", talnolorContext, null);
        map.showLayer(map.createLayer(location));
        map.setInitialLocation(location);
        talnolorContext.getScreenNavigation().showScreen(map, null, "map", 12);
        return true;
    }

    /**
     * {@code query}: the connection from {@code start}/{@code startId} to {@code target}/{@code targetId}
     * (names, station ids), leaving at {@code date}/{@code time} (else now) or, with {@code arrival=1},
     * arriving by it, with the products of the journey products key (binary digits); shown as a
     * connection link shows its connection.
     */
    protected boolean handleQueryLink(AppContext talnolorContext, Context context, HashMap<String, String> params,
                                      MapItem start, MapItem target, DateTime time) {
        if (start == null) {
            start = parseLocation(context, rename(params, "start"));
        }
        if (target == null) {
            target = parseLocation(context, rename(params, "target"));
        }
        if (time == null && (params.containsKey("date") || params.containsKey("time"))) {
            time = parseRequestTime(params);
        }
        if (start == null || target == null) {
            return false;
        }
        Gson gson = new Gson();
        JsonObject request = new JsonObject();
        request.add("start", gson.toJsonTree(start));
        request.add("target", gson.toJsonTree(target));
        if (time != null) {
            request.add("time", gson.toJsonTree(time));
        }
        request.addProperty("forward", !"1".equals(params.get("arrival")));
        request.addProperty("filter", params.get(getJourneyProductsKey()));
        return loadConnection(talnolorContext, ConnectionRequestParams.fromString(request.toString()));
    }

    /**
     * Loads the connection and shows it.
     */
    protected abstract boolean loadConnection(AppContext talnolorContext, ConnectionRequestParams request);

    /**
     * The location parameters with the prefix ({@code <prefix>}, {@code <prefix>Id}) under the names
     * {@link #parseLocation} reads.
     */
    private static HashMap<String, String> rename(HashMap<String, String> params, String prefix) {
        HashMap<String, String> location = new HashMap<>();
        if (params.containsKey(prefix)) {
            location.put("name", params.get(prefix));
        }
        if (params.containsKey(prefix + "Id")) {
            location.put("lid", params.get(prefix + "Id"));
        }
        return location;
    }

    /**
     * {@code stboard}: the station board of the location ({@code name}, {@code lid}); {@code type=arr}
     * for arrivals, else departures; at {@code date}/{@code time}, else now.
     */
    protected boolean handleStationBoardLink(AppContext talnolorContext, HashMap<String, String> params) {
        MapItem location = parseLocation(talnolorContext.getContext(), params);
        if (location == null) {
            return false;
        }
        // a board's place is a station, also when the link names it without its id
        location.setType(1);
        DateTime time = params.containsKey("date") || params.containsKey("time") ? parseRequestTime(params) : null;
        StationTableRequestParams request = new StationTableRequestParams(location, time, !"arr".equals(params.get("type")));
        return LocationScreens.open(talnolorContext.getContext(), talnolorContext.getScreenNavigation(), request);
    }

    /**
     * The time of {@code date} and {@code time}; today for a missing date, the current time for a
     * missing time.
     */
    protected DateTime parseRequestTime(HashMap<String, String> params) {
        Calendar time = Calendar.getInstance();
        String date = params.get("date");
        if (date != null) {
            String[] parts = date.split("-");
            time.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        }
        String clock = params.get("time");
        if (clock != null) {
            String[] parts = clock.split(":");
            time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
            time.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        }
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return new DateTime(time.getTimeInMillis());
    }

    /**
     * The location of {@code name} and {@code lid}, or null when the link names none.
     */
    protected MapItem parseLocation(Context context, HashMap<String, String> params) {
        if (!params.containsKey("name") && !params.containsKey("lid")) {
            return null;
        }
        MapItem location = new MapItem(params.get("name"));
        if (params.containsKey("lid")) {
            location.setLid(params.get("lid"));
        }
        return location;
    }
}
