/*
 * Stores pins waiting for a home page as one JSON array string under key "queue" in the
 * "opus_pending_pins" preferences, and works out which web URL a pinned shortcut opens.
 * savePendingPins rewrites the whole array and loadPendingPins reads it back. resolveShortcutUrl
 * tries several shortcut fields, and validUrl decides what counts as a URL.
 */
package app.webapp.pin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.os.BaseBundle;
import android.util.Log;

import zennotec.launcher.opus.webapp.PinShortcutActivity;

import app.home.HomeGridItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The pending-pin queue kept in SharedPreferences, plus resolution of a pinned
 * shortcut to the web URL it stands for.
 */
public abstract class PendingPinQueue {

	/** Extras keys that may carry a web app's URL. */
	public static final String[] webAppUrlKeys = new String[]{
			"org.chromium.chrome.browser.webapp_url",
			"com.google.android.apps.chrome.webapp_url",
			"org.chromium.chrome.browser.webapk.webapk_start_url", "webapp_url", "url"};

	/**
	 * Takes the first letter or digit of each word, uppercased, and stops at two; any other
	 * character starts a new word. With strict set, a word counts only if it starts with an
	 * uppercase letter or a digit, so "my Web app" gives "MW" normally but "W" when strict.
	 */
	public static String initialsOf(String title, boolean strict) {
		StringBuilder b = new StringBuilder(2);
		boolean boundary = true;
		for (int i = 0; i < title.length() && b.length() < 2; i++) {
			char c = title.charAt(i);
			if (Character.isLetterOrDigit(c)) {
				if (boundary && (!strict || Character.isUpperCase(c) || Character.isDigit(c))) {
					b.append(Character.toUpperCase(c));
				}
				boundary = false;
			} else {
				boundary = true;
			}
		}
		return b.toString();
	}

	/**
	 * Returns the first valid http(s) URL, tried in this order: id, known extras keys, other
	 * extras, long label. It returns an empty string when none is found but the shortcut's package
	 * answers a browsable http view intent, and null otherwise.
	 */
	public static String resolveShortcutUrl(PinShortcutActivity activity, ShortcutInfo shortcut) {
		String url = validUrl(shortcut.getId());
		if (url != null)
			return url;
		BaseBundle extras = shortcut.getExtras();
		if (extras != null) {
			try {
				// Known web-app URL keys first…
				for (String key : webAppUrlKeys) {
					if ((url = validUrl(extras.getString(key))) != null)
						return url;
				}
				// …then at most 32 of the remaining keys for a URL-valued one.
				int scanned = 0;
				// Scans the first 32 keys in the bundle's iteration order, known keys included;
				// values that are not strings read as null and are skipped.
				for (String key : extras.keySet()) {
					if (++scanned > 32)
						break;
					if ((url = validUrl(extras.getString(key))) != null)
						return url;
				}
			} catch (Exception ignored) {
			}
		}
		CharSequence longLabel = shortcut.getLongLabel();
		if ((url = validUrl(longLabel != null ? longLabel.toString() : null)) != null)
			return url;
		// A shortcut from an app that opens web links yields "" instead of null.
		String pkg = shortcut.getPackage();
		if (pkg != null && !pkg.isEmpty()) {
			try {
				// The URL is only a probe for apps that open web links; any exception from the
				// package manager falls through to null.
				Intent probe = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com"));
				probe.addCategory(Intent.CATEGORY_BROWSABLE);
				List<ResolveInfo> homes = activity.getPackageManager().queryIntentActivities(probe,
						0);
				if (homes != null) {
					for (ResolveInfo ri : homes) {
						if (ri.activityInfo != null && pkg.equals(ri.activityInfo.packageName))
							return "";
					}
				}
			} catch (Exception ignored) {
			}
		}
		return null;
	}

	/** Returns the trimmed candidate if it is an http(s) URL with a host, else null. */
	public static String validUrl(String candidate) {
		if (candidate == null)
			return null;
		String clean = candidate.trim();
		if (clean.length() < 8)
			return null;
		String low = clean.toLowerCase(Locale.US);
		if (!low.startsWith("http://") && !low.startsWith("https://"))
			return null;
		try {
			String host = Uri.parse(clean).getHost();
			return host != null && !host.isEmpty() ? clean : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * If the JSON can't be read, the stored queue is removed and an empty list is returned. An
	 * entry is skipped if it is not an object, has an empty pageId or no item object, or if
	 * HomeGridItem.fromJson returns null for it.
	 */
	public static ArrayList<PendingPin> loadPendingPins(Context any) {
		ArrayList<PendingPin> out = new ArrayList<>();
		String raw = any.getApplicationContext().getSharedPreferences("opus_pending_pins", 0)
				.getString("queue", null);
		if (raw == null || raw.isEmpty())
			return out;
		try {
			JSONArray a = new JSONArray(raw);
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.optJSONObject(i);
				if (o == null)
					continue;
				String pageId = o.optString("pageId", "");
				JSONObject itemJson = o.optJSONObject("item");
				if (pageId.isEmpty() || itemJson == null)
					continue;
				HomeGridItem item = HomeGridItem.fromJson(itemJson);
				if (item != null)
					out.add(new PendingPin(pageId, item));
			}
		} catch (Exception e) {
			// A corrupt queue is dropped as a whole so later reads start clean.
			Log.w("PendingWebAppPins", "unreadable queue — clearing", e);
			any.getApplicationContext().getSharedPreferences("opus_pending_pins", 0).edit()
					.remove("queue").apply();
			return new ArrayList<>();
		}
		return out;
	}

	/**
	 * Replaces the stored queue with exactly the given list, and apply() writes asynchronously. If
	 * building the JSON throws, the stored value is left as it was.
	 */
	public static void savePendingPins(Context any, ArrayList<PendingPin> queue) {
		try {
			JSONArray a = new JSONArray();
			for (PendingPin pin : queue) {
				JSONObject o = new JSONObject();
				o.put("pageId", pin.pageId);
				o.put("item", pin.item.toJson());
				a.put(o);
			}
			any.getApplicationContext().getSharedPreferences("opus_pending_pins", 0).edit()
					.putString("queue", a.toString()).apply();
		} catch (Exception e) {
			Log.e("PendingWebAppPins", "write failed", e);
		}
	}
}
