package Y5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for crash reporting's per-session metadata files (Crashlytics' MetaDataStore; Google's backend
 * service: not rebuilt here): keys and rollouts are written as JSON next to the session.
 */
public final class g {
    public static final Charset b = StandardCharsets.UTF_8;

    /** Where each session's files live. */
    public static final class Files {
        public final File root;

        public Files(File root) {
            this.root = root;
        }

        public File f(String sessionId, String name) {
            File dir = new File(root, sessionId);
            dir.mkdirs();
            return new File(dir, name);
        }
    }

    public final Files a;

    public g(File root) {
        this.a = new Files(root);
    }

    /** Writes the custom keys of a session; internal keys go to their own file. */
    public void h(String sessionId, Map keys, boolean internal) {
        write(a.f(sessionId, internal ? "internal-keys" : "keys"), new JSONObject(keys).toString());
    }

    /** Writes the rollouts state of a session. */
    public void i(String sessionId, List rollouts) {
        write(a.f(sessionId, "rollouts-state"), new JSONArray(rollouts).toString());
    }

    private static void write(File file, String text) {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), b)) {
            out.write(text);
        } catch (IOException e) {
            android.util.Log.w("FirebaseCrashlytics", "Error writing " + file.getName(), e);
        }
    }
}
