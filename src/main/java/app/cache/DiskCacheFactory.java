/*
 * Declares two operations keyed by a Glide Key: writing an AppSettings value and returning a File.
 */
package app.cache;

import java.io.File;

import com.bumptech.glide.load.Key;
import app.prime.flow.AppSettings;

public interface DiskCacheFactory {
    void write(Key key, AppSettings value);
    File getFile(Key key);
}
