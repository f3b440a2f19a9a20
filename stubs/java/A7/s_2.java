package A7;

import java.util.regex.Pattern;

/**
 * Stand-in for OkHttp's media type as the merged library code in the files reads it (the served library keeps these members private): a media type as given, with its parameter names and
 * values. com.bumptech.glide.d parses one with the two patterns below.
 */
public final class s_2 {

    private static final String TOKEN = "[a-zA-Z0-9-!#$%&'*+.^_`{|}~]+";

    /** type/subtype at the start of the text: group 1 the type, group 2 the subtype. */
    public static final Pattern d = Pattern.compile("(" + TOKEN + ")/(" + TOKEN + ")");

    /** One ";name=value" parameter: group 1 the name, group 2 a plain value, group 3 a quoted value. */
    public static final Pattern e = Pattern.compile(";\\s*(?:(" + TOKEN + ")=(?:(" + TOKEN + ")|\"([^\"]*)\"))?");

    /** The media type as given. */
    public final String a;

    /** Parameter names and values, alternating. */
    public final String[] c;

    public s_2(String mediaType, String type, String[] parameters) {
        a = mediaType;
        c = parameters;
    }

    @Override
    public String toString() {
        return a;
    }
}
