/*
 * A Runnable with two modes. Mode 0 does a blocking request to the weather service's search
 * endpoint and parses the JSON array into LocationResult objects. It then posts a mode-1 copy of
 * itself through the given handler, carrying the error text in the query field and the list in
 * payload. Mode 1 delivers either the results to the callback or a no-match message to the search
 * dialog. Both phases compare requestVersion with owner.requestCounter and stop when they differ,
 * so only the latest search is delivered.
 */
package app.agenda;

import zennotec.launcher.opus.R;

import android.net.Uri;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.SuggestionCallback;
import app.search.SearchDialogFragment;

public final class LocationSearchTask implements Runnable {

    public final WeatherManager owner;
    public final String query;
    public final long requestVersion;
    /**
     * Holds a Handler in mode 0 and an ArrayList<LocationResult> in mode 1; run casts it according
     * to mode.
     */
    public final Object payload;
    public final SuggestionCallback callback;
    
    /**
     * 0 for the fetch phase and 1 for the delivery phase; each constructor fixes its own value.
     */
    public final int mode;

    public LocationSearchTask(WeatherManager owner, String query, long requestVersion, Handler handler, SuggestionCallback callback) {
        this.mode = 0;
        this.owner = owner;
        this.query = query;
        this.requestVersion = requestVersion;
        this.payload = handler;
        this.callback = callback;
    }

    public LocationSearchTask(WeatherManager owner, long requestVersion, String error, SuggestionCallback callback, ArrayList<LocationResult> results) {
        this.mode = 1;
        this.owner = owner;
        this.requestVersion = requestVersion;
        // The error text reuses the query field; null means the fetch succeeded.
        this.query = error;
        this.callback = callback;
        this.payload = results;
    }

    @Override
    public void run() {
        if (mode == 0) {
            String query = this.query;
            Handler mainHandler = (Handler) payload;
            ArrayList<LocationResult> results = new ArrayList<>();
            HttpURLConnection conn = null;
            String error = null;
            try {
                // Encoded so that spaces and commas in the user's text survive inside the URL.
                String encoded = Uri.encode(query);
                String url = WeatherManager.baseUrl() + "v1/" + "search.json" + "?key=" + "YOUR_WEATHERAPI_KEY" + "&q=" + encoded;
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(8000);
                // Any status other than 200 becomes an "HTTP <code>" error with an empty result
                // list.
                if (conn.getResponseCode() == 200) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();
                    JSONArray arr = new JSONArray(sb.toString());
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.optJSONObject(i);
                        // Entries that aren't objects or have no name are skipped, so one bad
                        // entry doesn't fail the whole list.
                        if (obj == null) continue;
                        String name = obj.optString("name", "");
                        if (!name.isEmpty()) {
                            double lat = obj.optDouble("lat", Double.NaN);
                            double lon = obj.optDouble("lon", Double.NaN);
                            // Uses US locale so the decimal separator is always a dot: lat
                            // 48.8566, lon 2.3522 gives "48.8566,2.3522". If either value is
                            // missing, the name is used as the key instead.
                            String key = Double.isNaN(lat) || Double.isNaN(lon) ? name : String.format(Locale.US, "%.4f,%.4f", lat, lon);
                            results.add(new LocationResult(name, obj.optString("region", ""), obj.optString("country", ""), key));
                        }
                    }
                } else {
                    error = "HTTP " + conn.getResponseCode();
                }
            } catch (Exception e) {
                // Falls back to toString when the exception has no message, so error is never null
                // after a caught exception and delivery treats it as a failure.
                error = e.getMessage() != null ? e.getMessage() : e.toString();
            } finally {
                // Runs on both success and failure, so an opened connection is released either
                // way.
                if (conn != null) conn.disconnect();
            }
            long current = owner.requestCounter.get();
            long version = this.requestVersion;
            // If the counter has moved on since this task was created, the results are dropped
            // without posting.
            if (version == current) {
                mainHandler.post(new LocationSearchTask(owner, version, error, callback, results));
            }
        } else {
            ArrayList<LocationResult> results = (ArrayList<LocationResult>) payload;
            long current = owner.requestCounter.get();
            long version = this.requestVersion;
            // Checked again at delivery, because another search may have started while this task
            // waited in the handler's queue.
            if (version != current) return;
            String err = this.query;
            SuggestionCallback callback = this.callback;
            if (err != null) {
                // callback.target is cast to SearchDialogFragment; the message is shown only while
                // the fragment is attached and its suggestions container exists.
                SearchDialogFragment fragment = (SearchDialogFragment) callback.target;
                if (fragment.isAdded() && fragment.suggestionsContainer != null) {
                    fragment.showMessage(fragment.getString(R.string.dialog_error_no_matching_location));
                }
            } else {
                // On success the list may be empty, for example when the service returned [].
                callback.onResults(results);
            }
        }
    }
}
