package A3;

import android.content.res.Resources;

import java.io.IOException;

/** Opens a resource by id as the data class {@link #b}, and closes it. */
public interface h_2 {

    Object d(int id, Resources.Theme theme, Resources resources);

    void p(Object resource) throws IOException;

    Class b();
}
