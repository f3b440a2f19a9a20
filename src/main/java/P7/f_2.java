package P7;

import java.lang.reflect.Type;

/**
 * Adapts a network call ({@link #h}) to the type a service method returns; {@link #j} is the
 * response body type.
 */
public interface f_2 {
    Object h(x_2 call);

    Type j();
}
