/*
 * Gathers launchable activities from each user profile, answers whether a package is enabled,
 * converts between user handles and serial numbers, and stores one widget slot as JSON in shared
 * preferences; it also holds a fixed language table. Most helpers return a default value instead
 * of passing on an exception when a system service is missing or a call throws. Serial numbers
 * recorded by getLaunchableActivities or getSerialNumber turn back into handles through
 * getUserForSerial. loadHubWidgets and saveHubWidgets share the "opus_hub_widgets" file and
 * "slots" key, and both keep at most one slot.
 */
package app.agenda;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class LauncherUtils {
    /**
     * Each row is {language code, name in that language, English name}, e.g. {"de", "Deutsch",
     * "German"}.
     */
    public static final String[][] LANGUAGES;

    /**
     * Makes one LaunchableActivity for every launcher activity of every profile. Each carries its
     * package, class, title, profile handle, that profile's serial number and whether the profile
     * differs from the caller's own user. A missing service yields an empty list.
     */
    public static List getLaunchableActivities(Context context) {
        List profiles;
        LauncherApps launcherApps = (LauncherApps) context.getSystemService("launcherapps");
        UserManager userManager = (UserManager) context.getSystemService("user");
        if (launcherApps == null || userManager == null) {
            return Collections.emptyList();
        }
        UserHandle myUserHandle = android.os.Process.myUserHandle();
        try {
            // If listing the profiles throws, only the caller's own user is searched.
            profiles = userManager.getUserProfiles();
        } catch (Exception unused) {
            profiles = Collections.singletonList(myUserHandle);
        }
        ArrayList arrayList = new ArrayList();
        Iterator iterator = profiles.iterator();
        while (iterator.hasNext()) {
            UserHandle userHandle = (UserHandle) iterator.next();
            boolean otherProfile = !userHandle.equals(myUserHandle);
            // An exception while reading one profile ends that profile's loop but keeps the
            // entries already added, and the next profile is still read.
            try {
                // A null package asks for the launcher activities of every package.
                List<LauncherActivityInfo> activityList = launcherApps.getActivityList(null, userHandle);
                if (activityList == null) {
                    continue;
                } else {
                    // The serial is read once per profile and shared by all of that profile's
                    // entries.
                    long serialNumber = userManager.getSerialNumberForUser(userHandle);
                    for (LauncherActivityInfo launcherActivityInfo : activityList) {
                        ComponentName componentName = launcherActivityInfo.getComponentName();
                        if (componentName != null) {
                            CharSequence label = launcherActivityInfo.getLabel();
                            String title;
                            // A missing or empty label falls back to the package name, e.g. a
                            // title of "app.agenda".
                            if (label != null && label.length() > 0) {
                                title = label.toString();
                            } else {
                                title = componentName.getPackageName();
                            }
                            arrayList.add(new LaunchableActivity(componentName.getPackageName(), componentName.getClassName(), title, userHandle, serialNumber, otherProfile));
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return arrayList;
    }

    /**
     * Reports false only when LauncherApps says the package is disabled, or when LauncherApps is
     * missing and PackageManager cannot find the package. Null or empty names and any other error
     * count as enabled. The PackageManager fallback does not look at userHandle.
     */
    public static boolean isPackageEnabled(Context context, String str, UserHandle userHandle) {
        if (str != null && !str.isEmpty()) {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService("launcherapps");
            if (launcherApps != null) {
                try {
                    return launcherApps.isPackageEnabled(str, userHandle);
                } catch (Exception unused) {
                    return true;
                }
            }
            try {
                context.getPackageManager().getApplicationInfo(str, 0);
                return true;
            } catch (PackageManager.NameNotFoundException notFound) {
                return false;
            } catch (Exception other) {
                return true;
            }
        }
        return true;
    }

    /**
     * Returns 0 when the user service is missing or the lookup throws, so 0 also stands for
     * failure.
     */
    public static long getSerialNumber(Context context, UserHandle userHandle) {
        UserManager userManager = (UserManager) context.getSystemService("user");
        if (userManager == null) {
            return 0L;
        }
        try {
            return userManager.getSerialNumberForUser(userHandle);
        } catch (Exception unused) {
            return 0L;
        }
    }

    static {
        // Sixteen rows; the array size has to match the number of rows filled in.
        String[][] strArr = new String[16][];
        strArr[0] = new String[]{"en", "English", "English"};
        strArr[1] = new String[]{"hi", "हिन्दी", "Hindi"};
        strArr[2] = new String[]{"es", "Español", "Spanish"};
        strArr[3] = new String[]{"fr", "Français", "French"};
        strArr[4] = new String[]{"de", "Deutsch", "German"};
        strArr[5] = new String[]{"pt", "Português", "Portuguese"};
        strArr[6] = new String[]{"ru", "Русский", "Russian"};
        strArr[7] = new String[]{"zh", "中文", "Chinese"};
        strArr[8] = new String[]{"ja", "日本語", "Japanese"};
        strArr[9] = new String[]{"ar", "العربية", "Arabic"};
        strArr[10] = new String[]{"id", "Bahasa Indonesia", "Indonesian"};
        strArr[11] = new String[]{"tr", "Türkçe", "Turkish"};
        strArr[12] = new String[]{"ko", "한국어", "Korean"};
        strArr[13] = new String[]{"it", "Italiano", "Italian"};
        strArr[14] = new String[]{"vi", "Tiếng Việt", "Vietnamese"};
        strArr[15] = new String[]{"pl", "Polski", "Polish"};
        LANGUAGES = strArr;
    }

    /**
     * Reads the JSON array under "slots" and keeps at most one slot, skipping non-object entries
     * and entries whose widgetId is 0 or missing; a missing "pkg" or "cls" becomes "". E.g.
     * [{"widgetId":0},{"widgetId":7,"pkg":"p"}] yields one slot (7, "p", ""). Malformed JSON is
     * logged and yields an empty list.
     */
    public static ArrayList<HubWidgetSlot> loadHubWidgets(Context context) {
        ArrayList<HubWidgetSlot> arrayList = new ArrayList<>(1);
        String string = context.getApplicationContext().getSharedPreferences("opus_hub_widgets", 0).getString("slots", null);
        if (string == null || string.isEmpty()) {
            return arrayList;
        }
        try {
            JSONArray jsonArray = new JSONArray(string);
            for (int i = 0; i < jsonArray.length() && arrayList.size() < 1; i++) {
                JSONObject slotObject = jsonArray.optJSONObject(i);
                if (slotObject != null) {
                    int optInt = slotObject.optInt("widgetId", 0);
                    if (optInt != 0) {
                        arrayList.add(new HubWidgetSlot(optInt, slotObject.optString("pkg", ""), slotObject.optString("cls", "")));
                    }
                }
            }
            return arrayList;
        } catch (Exception e) {
            Log.w("HubWidgetStore", "load failed — dropping stored slots", e);
            return new ArrayList<>();
        }
    }

    /**
     * Saves at most the first slot. The loop stops once the array holds one entry, so if that
     * entry fails to build, the next one may take its place. An empty list stores "[]", and apply
     * writes in the background.
     */
    public static void saveHubWidgets(Context context, ArrayList arrayList) {
        JSONArray jsonArray = new JSONArray();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            HubWidgetSlot hubWidgetSlot = (HubWidgetSlot) it.next();
            if (jsonArray.length() >= 1) {
                break;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("widgetId", hubWidgetSlot.appWidgetId);
                jsonObject.put("pkg", hubWidgetSlot.packageName);
                jsonObject.put("cls", hubWidgetSlot.className);
                jsonArray.put(jsonObject);
            } catch (Exception e) {
                Log.w("HubWidgetStore", "save skipped an entry", e);
            }
        }
        context.getApplicationContext().getSharedPreferences("opus_hub_widgets", 0).edit().putString("slots", jsonArray.toString()).apply();
    }

    /**
     * Never returns null: an unknown serial, such as one for a removed profile, or a missing user
     * service gives the caller's own user.
     */
    public static UserHandle getUserForSerial(Context context, long serialNumber) {
        UserManager userManager = (UserManager) context.getSystemService("user");
        if (userManager != null) {
            UserHandle userForSerialNumber = userManager.getUserForSerialNumber(serialNumber);
            if (userForSerialNumber != null) {
                return userForSerialNumber;
            }
            return android.os.Process.myUserHandle();
        }
        return android.os.Process.myUserHandle();
    }
}
