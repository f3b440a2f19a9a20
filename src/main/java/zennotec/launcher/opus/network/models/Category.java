package zennotec.launcher.opus.network.models;

import K6.b_2;

/**
 * All three fields are public and may be null when not set.
 */
public final class Category {

    @b_2("_id")
    public String id;

    public String name;
    public String slug;
}
