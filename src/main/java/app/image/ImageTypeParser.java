package app.image;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import x3.f_2;

/**
 * Each query has a buffer and a stream overload, so callers can parse either source.
 */
public interface ImageTypeParser {

   /**
    * Returns the orientation that should be used when loading the image
    */
   int getOrientation(ByteBuffer byteBuffer, f_2 byteArrayPool)
         throws IOException;

   /**
    * Returns the orientation that should be used when loading the image
    */
   int getOrientation(InputStream is, f_2 byteArrayPool)
         throws IOException;

   /**
    * Returns Glide's ImageType for the data. Read failures surface as IOException.
    */
   ImageHeaderParser$ImageType getType(ByteBuffer byteBuffer) throws IOException;

   ImageHeaderParser$ImageType getType(InputStream is) throws IOException;
}
