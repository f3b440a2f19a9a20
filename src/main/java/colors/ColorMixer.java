package colors;

/** The colour helpers of {@link ColorUtils} under the name some callers use. */
public final class ColorMixer extends ColorUtils {
}
