package u3;

import java.io.File;

import app.image.Options;

/** Writes a decoded resource's data to a file; false when it could not. */
public interface b_2 {
    boolean j(Object data, File file, Options options);
}
