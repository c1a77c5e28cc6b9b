package co.tallato.sdk.Helpers;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

/**
 * Measures the steps of a task: addSplit marks the end of a step, dumpToLog logs each step's time
 * and the total (at debug level, always).
 */
public class TimingLogger {
    private final String tag;
    private final String label;
    private final ArrayList<Long> splits = new ArrayList<>();
    private final ArrayList<String> splitLabels = new ArrayList<>();

    public TimingLogger(String tag, String label) {
        this.tag = tag;
        this.label = label;
        addSplit(null);
    }

    public void addSplit(String splitLabel) {
        splits.add(SystemClock.elapsedRealtime());
        splitLabels.add(splitLabel);
    }

    public void dumpToLog() {
        Log.d(tag, label + ": begin");
        long first = splits.get(0);
        long now = first;
        for (int i = 1; i < splits.size(); i++) {
            now = splits.get(i);
            Log.d(tag, label + ":      " + (now - splits.get(i - 1)) + " ms, " + splitLabels.get(i));
        }
        Log.d(tag, label + ": end, " + (now - first) + " ms");
    }
}
