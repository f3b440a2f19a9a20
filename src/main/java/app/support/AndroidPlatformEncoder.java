/*
 * Writes an operating-system value into a Firebase ObjectEncoderContext as four named fields:
 * platform, version, buildVersion and jailbroken. Callers share the one encoder held in INSTANCE,
 * which keeps no state, and each field is looked up through a static FieldDescriptor.
 */
package app.support;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class AndroidPlatformEncoder implements ObjectEncoder {
    public static final AndroidPlatformEncoder INSTANCE;
    public static final FieldDescriptor PLATFORM_KEY = FieldDescriptor.of("platform");
    public static final FieldDescriptor VERSION_KEY = FieldDescriptor.of("version");
    public static final FieldDescriptor BUILD_VERSION_KEY = FieldDescriptor.of("buildVersion");
    public static final FieldDescriptor JAILBROKEN_KEY = FieldDescriptor.of("jailbroken");
    
    static {
        INSTANCE = new AndroidPlatformEncoder();
    }
    
    public AndroidPlatformEncoder() {
        super();
    }
    
    @Override
    public final void encode(Object object0, Object object1) throws IOException {
        // The value must be both an OperatingSystem and a PlaceholderDrawable. Any other type
        // fails with ClassCastException before any field is added, so nothing is partly written.
        PlaceholderDrawable system = (PlaceholderDrawable) ((OperatingSystem) object0);
        ObjectEncoderContext context = (ObjectEncoderContext) object1;
        context.add(PLATFORM_KEY, system.platform);
        context.add(VERSION_KEY, system.version);
        context.add(BUILD_VERSION_KEY, system.buildVersion);
        context.add(JAILBROKEN_KEY, system.jailbroken);
    }
}
