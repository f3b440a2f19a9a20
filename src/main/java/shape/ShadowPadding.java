/*
 * Computes the inset a card shadow needs. The vertical inset is 1.5 times the shadow size and the
 * horizontal inset equals it. With corner padding, each also adds (1 - cos 45°) times the radius.
 */
package shape;

/** The space a card shadow needs around its content. */
public final class ShadowPadding {
    private static final double COS_45 = Math.cos(Math.toRadians(45));

    private ShadowPadding() {
    }

    public static float calculateVerticalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        // For shadow 4 and radius 10 this gives 6 + about 2.93 = 8.93.
        return addPaddingForCorners
                ? (float) (maxShadowSize * 1.5f + (1 - COS_45) * cornerRadius)
                : maxShadowSize * 1.5f;
    }

    public static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return addPaddingForCorners
                ? (float) (maxShadowSize + (1 - COS_45) * cornerRadius)
                : maxShadowSize;
    }
}
