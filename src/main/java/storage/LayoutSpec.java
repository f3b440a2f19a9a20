package storage;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;

/** Reads the app's own stored locale choice (kept by AppCompat before the platform kept it). */
public final class LayoutSpec {
    /** The file AppCompat keeps the app locales in. */
    private static final String LOCALES_FILE = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";

    private LayoutSpec() {
    }

    /** The stored language tags, comma separated, or "" when none are stored. */
    public static String readLocaleTags(Context context) {
        try (FileInputStream input = context.openFileInput(LOCALES_FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, "UTF-8");
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "locales".equals(parser.getName())) {
                    String tags = parser.getAttributeValue(null, "application_locales");
                    return tags != null ? tags : "";
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }
}
