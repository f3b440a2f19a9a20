/*
 * Checks whether a source is decodable, then decodes it at requested size.
 */
package app.image;

import java.io.IOException;

import w3.w_2;

public interface ResourceDecoder<T, Z> {
   boolean handles(T source, Options options) throws IOException;

   w_2 decode(T source, int width, int height,
              Options options) throws IOException;
}
