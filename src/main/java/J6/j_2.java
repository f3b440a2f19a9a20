package J6;

import android.util.JsonReader;

import java.io.IOException;

/** Reads one value of its type from JSON. */
public interface j_2 {
    Object a(JsonReader reader) throws IOException;
}
