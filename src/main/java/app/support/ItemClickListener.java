package app.support;

/** The values of a rollout variant: which rollout and which of its variants. */
public final class ItemClickListener extends RolloutVariant {
    public final String rolloutId;
    public final String variantId;

    public ItemClickListener(String rolloutId, String variantId) {
        this.rolloutId = rolloutId;
        this.variantId = variantId;
    }
}
