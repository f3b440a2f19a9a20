package parallax;

/**
 * One reactive background card: the effect id and the string resources of its title, subtitle
 * and detail text.
 */
public final class ParallaxEffect {
    public final int presetId;
    public final int titleResId;
    public final int subtitleResId;
    public final int detailResId;

    public ParallaxEffect(int presetId, int titleResId, int subtitleResId, int detailResId) {
        this.presetId = presetId;
        this.titleResId = titleResId;
        this.subtitleResId = subtitleResId;
        this.detailResId = detailResId;
    }
}
