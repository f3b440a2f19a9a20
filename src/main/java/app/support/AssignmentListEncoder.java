/*
 * Encodes a rollouts state as the single field "assignments", holding its list of assignments. The
 * value must be both a RolloutsState and a WallpaperCardHolder, or the cast throws.
 */
package app.support;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;
import java.util.List;

public final class AssignmentListEncoder implements ObjectEncoder {
    public static final AssignmentListEncoder INSTANCE = new AssignmentListEncoder();
    public static final FieldDescriptor ASSIGNMENTS_KEY = FieldDescriptor.of("assignments");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        List assignments = ((WallpaperCardHolder) ((RolloutsState) obj)).assignments;
        ((ObjectEncoderContext) obj2).add(ASSIGNMENTS_KEY, assignments);
    }
}
