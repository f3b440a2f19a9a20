package app.image;

import java.io.File;

/**
 * Encodes data to a File on disk.
 *
 * @param <T> the type of data that will be encoded
 */
public interface FileEncoder<T> {

   /**
    * The caller chooses the target file, and the boolean result is returned to it.
    */
   boolean encode(T data, File file, Options options);
}
