/*
 * Wraps a JSONArray so each call locks on this wrapper, letting AnalyticsManager add events on any
 * thread while its background writer serializes the array.
 */
package se.obnetor.epaper.analytic;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

class SynchronizedJSONArray {
    private JSONArray array = new JSONArray();

    public synchronized void put(JSONObject event) {
        array.put(event);
    }

    @Override
    public synchronized String toString() {
        return array.toString();
    }

    public synchronized int length() {
        return array.length();
    }

    public synchronized void clear() {
        array = new JSONArray();
    }

    /**
     * Replaces the whole array; text that fails to parse leaves an empty array instead of
     * throwing.
     */
    synchronized void restore(@NonNull String json){
        try {
            array = new JSONArray(json);
        } catch(JSONException e) {
            Timber.e(e, "Failed to restore ");
            array = new JSONArray();
        }
    }
}
