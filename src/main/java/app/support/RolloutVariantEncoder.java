/*
 * Encodes a rollout variant as two fields, rolloutId and variantId, added in that order. The
 * shared INSTANCE holds no state between calls.
 */
package app.support;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class RolloutVariantEncoder implements ObjectEncoder {
    public static final RolloutVariantEncoder INSTANCE = new RolloutVariantEncoder();
    public static final FieldDescriptor ROLLOUT_ID_KEY = FieldDescriptor.of("rolloutId");
    public static final FieldDescriptor VARIANT_ID_KEY = FieldDescriptor.of("variantId");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The value must be both a RolloutVariant and an ItemClickListener, which is the type that
        // holds the two ids. Otherwise the cast throws before anything is written.
        ItemClickListener value = (ItemClickListener) ((RolloutVariant) obj);
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        context.add(ROLLOUT_ID_KEY, value.rolloutId);
        context.add(VARIANT_ID_KEY, value.variantId);
    }
}
