/*
 * Handles links from other apps by routing on the URI host, and routes import links again by their
 * mode parameter to a connection or location handler. A connection link decodes a request from its
 * vh parameter and loads it on a new thread while a cancelable loading dialog is shown. The dialog
 * is created by a ShowDialogTask posted to the UI thread and stored in the dialog field. On
 * success ConnectionShowTask dismisses it; on error the request callback posts
 * LoadFailedToastTask, which dismisses it and shows a toast.
 */
package de.talnolor.android;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import de.talnolor.app.AppContext;
import de.talnolor.app.ConfigProvider;
import de.talnolor.app.screen.ScreenPolicy;
import de.talnolor.data.DateTime;
import de.talnolor.data.MapItem;
import de.talnolor.data.request.connection.ConnectionRequestParams;
import de.talnolor.data.request.stationtable.StationTableRequestParams;
import de.talnolor.data.request.trainsearch.TrainSearchRequestParams;
import de.talnolor.loader.RequestHandle;
import de.talnolor.net.ResponseDecoder;
import de.talnolor.location.screen.LocationScreens;
import de.talnolor.trainsearch.screen.TrainSearchScreen;
import de.talnolor.utils.AppInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class InterAppUriParser extends InterAppHandler {

    /**
     * Null until the ShowDialogTask posted by showLoadingDialog runs on the UI thread.
     */
    AlertDialog dialog = null;

    public InterAppUriParser(Activity activity, AppContext talnolorContext, ScreenPolicy policy, Uri uri) {
        this.activity = activity;
        this.talnolorContext = talnolorContext;
        this.policy = policy;
        this.uri = uri;
    }

    @Override
    protected String getJourneyProductsKey() {
        return "journeyProducts";
    }

    @Override
    public boolean handleUri() {
        // Stays false for unknown hosts and whenever a handler throws, since the exception is only
        // logged.
        boolean result = false;
        String host = uri.getHost();
        HashMap<String, String> params = parseParameters(uri);
        try {
            // A URI without a host gives null here, and switching on a null String throws
            // NullPointerException, which the catch below logs, so the method returns false.
            switch (host) {
                case "map":
                    result = handleMapLink(activity, talnolorContext, policy, params);
                    break;
                case "query":
                    result = handleQueryLink(talnolorContext, talnolorContext.getContext(), params, null, null, null);
                    break;
                case "stboard":
                    result = handleStationBoardLink(talnolorContext, params);
                    break;
                case "trainsearch":
                    result = handleTrainSearchLink(talnolorContext, params);
                    break;
                case "import":
                    result = handleModeLink(talnolorContext, params);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("InterAppParser", "Error while parsing Uri", e);
        }
        return result;
    }

    private boolean handleModeLink(AppContext talnolorContext, HashMap<String,String> params) {
        if (!params.containsKey("mode")) {
            return false;
        }

        String mode = params.get("mode");

        // conrec and arrival share the connection handler; any other mode yields false.
        switch (mode) {
            case "conrec":
            case "arrival":
                return handleConnectionLink(talnolorContext, params);
            case "loc":
                return handleLocationLink(talnolorContext, params);
            default:
                return false;
        }
    }

    private boolean handleConnectionLink(AppContext talnolorContext, HashMap<String, String> params) {
        if (!params.containsKey("vh")) {
            return false;
        }

        String requestJson;
        try {
            // Decodes percent escapes and turns each '+' into a space, so a+b%2Cc becomes "a b,c".
            // The catch exists only because the checked exception must be handled; UTF-8 is always
            // supported.
            requestJson = URLDecoder.decode(params.get("vh"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return false;
        }

        ConnectionRequestParams request = ConnectionRequestParams.fromString(requestJson);
        return loadConnection(talnolorContext, request);
    }

    @Override
    protected boolean loadConnection(AppContext talnolorContext, ConnectionRequestParams request) {
        RequestHandle loadTask = ResponseDecoder.createHandle(talnolorContext.getContext());
        // The dialog is posted before the thread starts, and its cancel listener cancels the same
        // handle the loader uses.
        showLoadingDialog(talnolorContext.getContext(), loadTask);

        Thread thread = new Thread(new ConnectionLoadTask(this, talnolorContext, request, loadTask));
        thread.start();

        // Returns true as soon as loading has begun; success or failure is reported later on the
        // UI thread, not through this value.
        return true;
    }

    private boolean handleLocationLink(AppContext talnolorContext, HashMap<String, String> params) {
        if (!params.containsKey("name") || !params.containsKey("lid")) {
            return false;
        }

        MapItem item = new MapItem(params.get("name"));
        item.setLid(params.get("lid"));
        StationTableRequestParams request = new StationTableRequestParams(item, new DateTime(), true);

        // The result of LocationScreens.open is passed straight back as the link's outcome.
        return LocationScreens.open(talnolorContext.getContext(), talnolorContext.getScreenNavigation(), request);
    }

    private void showLoadingDialog(Context context, final RequestHandle loadTask) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Only the builder is made here; ShowDialogTask creates the dialog itself on the UI
        // thread.
        builder.setMessage(R.string.haf_push_load_connection).setOnCancelListener(new LoadCancelListener(this, loadTask));
        AppInfo.postOnUiThread(new ShowDialogTask(this, builder));
    }

    /**
     * Called by ConnectionRequestCallback on request or configuration errors.
     */
    void dismissLoadingDialog(Context context) {
        // the dialog is shown by a task posted to the UI thread: the toast task, posted after it, closes it
        AppInfo.postOnUiThread(new LoadFailedToastTask(this, context));
    }

    private boolean handleTrainSearchLink(AppContext talnolorContext, HashMap<String, String> params) {
        // Missing parameters leave the defaults: an empty input and a null station.
        String input = "";
        if (params.containsKey("input")) {
            input = params.get("input");
        }

        MapItem station = null;
        if (params.containsKey("station")) {
            station = new MapItem(params.get("station"));
            // A station taken from the link is marked confirmed with type 1, the same type
            // StationFinder requires of a picked location.
            station.setType(1);
            station.setConfirmed(true);
        }

        TrainSearchRequestParams trainSearchRequest = new TrainSearchRequestParams();
        trainSearchRequest.setInput(input);
        trainSearchRequest.setStation(station);
        trainSearchRequest.setRequestTime(parseRequestTime(params));
        // Each flag is true exactly when its parameter is absent, so a link carrying only time
        // passes true for the date and false for the time.
        trainSearchRequest.setUseCurrentDate(!params.containsKey("date"));
        trainSearchRequest.setUseCurrentTime(!params.containsKey("time"));

        // Only the exact value 1 turns the filter on; 0, any other value or a missing key leave it
        // unset.
        if ("1".equals(params.get("countryFilter"))) {
            trainSearchRequest.setUicFilter(ConfigProvider.getInstance().getString("TRAINSEARCH_UIC_FILTER"));
        }

        TrainSearchScreen trainSearch = new TrainSearchScreen(talnolorContext, null);
        trainSearch.setRequestParams(trainSearchRequest);
        // Clears the trainsearch stack first, then shows the new screen there with a null parent.
        talnolorContext.getScreenNavigation().clearStack("trainsearch", false);
        talnolorContext.getScreenNavigation().showScreen(trainSearch, null, "trainsearch", 12);

        return true;
    }

    @Override
    protected MapItem parseLocation(Context context, HashMap<String, String> params)
    {
        // A non-null result from the superclass is returned unchanged.
        MapItem station = super.parseLocation(context, params);

        // fall back to the current position unless the configuration disables it
        if (station == null && !ConfigProvider.getInstance().isCurrentPositionFallbackDisabled()) {
            station = new MapItem();
            station.setName(context.getString(R.string.haf_current_position));
            station.setType(98);
        }

        return station;
    }
}
