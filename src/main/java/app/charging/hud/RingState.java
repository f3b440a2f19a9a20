package app.charging.hud;

public final class RingState {

    public final float maxValue;
    public final float scale;
    public final float offset;

    public float progress;

    public final int count;

    public RingState(float progress, float maxValue, float scale, float offset, int count) {
        this.progress = progress;
        this.maxValue = maxValue;
        this.scale = scale;
        this.offset = offset;
        this.count = count;
    }

    // Fades from full scale down to zero as progress goes from a tenth of maxValue up to maxValue
    public final float computeAlpha() {
        float limit = maxValue * 0.1f;
        // Example: with maxValue 10 and scale 1 the limit is 1. Progress 5.5 gives alpha 0.5, up
        // to 1 gives full scale, and past 10 gives zero.
        float clamped = Math.max(0f, (progress - limit) / (maxValue - limit));
        return Math.max(0f, scale * (1f - clamped));
    }

}
