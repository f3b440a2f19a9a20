/*
 * Encodes an event log as the single field "content" in an ObjectEncoderContext. The value must be
 * both an EventLog and a WallpaperItemHolder, or the cast throws.
 */
package app.support;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class ContentEncoder implements ObjectEncoder {
    public static final ContentEncoder INSTANCE = new ContentEncoder();
    public static final FieldDescriptor CONTENT_KEY = FieldDescriptor.of("content");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ((ObjectEncoderContext) obj2).add(CONTENT_KEY, ((WallpaperItemHolder) ((EventLog) obj)).content);
    }
}
