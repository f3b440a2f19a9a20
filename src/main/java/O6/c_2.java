package O6;

import java.lang.reflect.Constructor;

import opus.category.OpusCategories;

/**
 * Reflection helpers of the JSON reader: {@link #b} describes a constructor for error messages.
 */
public final class c_2 {
    public static OpusCategories a;

    private c_2() {
    }

    /** "Owner#Owner(ParamType, …)". */
    public static String b(Constructor constructor) {
        Class owner = constructor.getDeclaringClass();
        StringBuilder text = new StringBuilder(owner.getName()).append('#').append(owner.getSimpleName()).append('(');
        Class[] params = constructor.getParameterTypes();
        for (int i = 0; i < params.length; i++) {
            if (i > 0) text.append(", ");
            text.append(params[i].getSimpleName());
        }
        return text.append(')').toString();
    }
}
