package transport.event;

/**
 * Value object in which payload and priority must be non-null, or equals and hashCode throw
 * NullPointerException. productData may be null.
 */
public final class TransportEvent {

    public final Object payload;

    public final Priority priority;

    public final ProductData productData;

    public TransportEvent(final Object payload, final Priority priority, final ProductData productData) {

        this.payload = payload;

        this.priority = priority;

        this.productData = productData;

    }

    @Override
    public final boolean equals(final Object otr) {

        // Identical reference is always true.
        if (otr == this) return true;

        if (!(otr instanceof TransportEvent)) return false;

        final TransportEvent other = (TransportEvent) otr;

        final Object payload = other.payload;

        final ProductData productData = other.productData;

        // Check the payload first.
        if (this.payload.equals(payload) == false) return false;

        // Then check the priority.
        if (priority.equals(other.priority) == false) return false;

        // Finally compare the product data, which may be null.
        if (this.productData == null) {

            return productData == null;

        } else {

            return this.productData.equals(productData);

        }

    }

    /**
     * Mixes the same three fields equals compares, so equal events hash equally. Each step XORs a
     * field hash and multiplies by 1000003, wrapping on int overflow.
     */
    @Override
    public final int hashCode() {

        // Seed already mixed with the always-null code.
        int result = 1000003 * 1000003;

        // Mix in the payload.
        result = (result ^ payload.hashCode()) * 1000003;

        // Then the priority.
        result = (result ^ priority.hashCode()) * 1000003;

        // Finally the product data, which may be null.
        return (result ^ (productData == null ? 0 : productData.hashCode())) * 1000003;

    }

    @Override
    public final String toString() {

        StringBuilder sb = new StringBuilder();

        // code and eventContext always print as null because this class holds no such fields.
        return sb.append("Event{")
                .append("code=")
                .append((Object) null)
                .append(", payload=")
                .append(payload)
                .append(", priority=")
                .append(priority)
                .append(", productData=")
                .append(productData)
                .append(", eventContext=")
                .append((Object) null)
                .append("}")
                .toString();

    }

}
