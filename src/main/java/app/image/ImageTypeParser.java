package app.image;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * Each query has a buffer and a stream overload, so callers can parse either source.
 */
public interface ImageTypeParser {

   /**
    * Returns the orientation that should be used when loading the image
    */
   int getOrientation(ByteBuffer byteBuffer, ArrayPool byteArrayPool)
         throws IOException;

   /**
    * Returns the orientation that should be used when loading the image
    */
   int getOrientation(InputStream is, ArrayPool byteArrayPool)
         throws IOException;

   /**
    * Returns Glide's ImageType for the data. Read failures surface as IOException.
    */
   ImageHeaderParser.ImageType getType(ByteBuffer byteBuffer) throws IOException;

   ImageHeaderParser.ImageType getType(InputStream is) throws IOException;
}
