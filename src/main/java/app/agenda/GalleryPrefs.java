package app.agenda;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The gallery widget's state: the chosen folder (a document-tree URI kept in
 * opus_prefs/gallery_widget_folder_uri with a persistable read grant), its photos in shuffled
 * order, the index of the next photo, the photos already shown and the transition style
 * (opus_prefs/gallery_transition_style: 0 crossfade, 1 slide, 2 flip).
 */
public final class GalleryPrefs {
    public static GalleryPrefs instance;

    public final Object context;
    public final SharedPreferences preferences;
    /** The folder's tree URI as a String, "" when none is chosen. */
    public Object folderUri;
    public ArrayList<Uri> photos = new ArrayList<>();
    public int index;
    public final Object shown = new LinkedHashSet<Uri>();
    public int transitionStyle;

    public GalleryPrefs(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = context.getSharedPreferences("opus_prefs", 0);
        this.folderUri = preferences.getString("gallery_widget_folder_uri", "");
        this.transitionStyle = preferences.getInt("gallery_transition_style", 0);
    }

    public Uri getFolderUri() {
        return hasFolder() ? Uri.parse((String) folderUri) : null;
    }

    public boolean hasFolder() {
        return !((String) folderUri).isEmpty();
    }

    /** Whether the folder's photos have been listed. */
    public boolean isLoaded() {
        return !photos.isEmpty();
    }

    /** Whether the app still holds the persisted read grant of the folder. */
    public boolean canReadFolder(Context context) {
        Uri folder = getFolderUri();
        if (folder == null) return false;
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.getUri().equals(folder) && permission.isReadPermission()) return true;
        }
        return false;
    }

    /** Forgets the folder. */
    public void clearFolder() {
        folderUri = "";
        preferences.edit().remove("gallery_widget_folder_uri").commit();
    }

    /** Forgets the folder and its photos. */
    public void reset() {
        clearFolder();
        photos.clear();
        index = 0;
        ((LinkedHashSet<Uri>) shown).clear();
    }
}
