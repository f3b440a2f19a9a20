/*
 * Encodes one rollout assignment as four named fields: rolloutVariant, parameterKey,
 * parameterValue and templateVersion. The fields are added in that order to the
 * ObjectEncoderContext, and INSTANCE is the shared, stateless encoder.
 */
package app.support;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class RolloutAssignmentEncoder implements ObjectEncoder {
    public static final RolloutAssignmentEncoder INSTANCE = new RolloutAssignmentEncoder();
    public static final FieldDescriptor ROLLOUT_VARIANT_KEY = FieldDescriptor.of("rolloutVariant");
    public static final FieldDescriptor PARAMETER_KEY = FieldDescriptor.of("parameterKey");
    public static final FieldDescriptor PARAMETER_VALUE_KEY = FieldDescriptor.of("parameterValue");
    public static final FieldDescriptor TEMPLATE_VERSION_KEY = FieldDescriptor.of("templateVersion");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The value must be both a RolloutAssignment and a RolloutAssignmentValue. Otherwise a
        // ClassCastException is thrown before any field is added.
        RolloutAssignmentValue value = (RolloutAssignmentValue) ((RolloutAssignment) obj);
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        context.add(ROLLOUT_VARIANT_KEY, value.rolloutVariant);
        context.add(PARAMETER_KEY, value.parameterKey);
        context.add(PARAMETER_VALUE_KEY, value.parameterValue);
        context.add(TEMPLATE_VERSION_KEY, value.templateVersion);
    }
}
