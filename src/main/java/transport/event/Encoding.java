/*
 * Holds the name of an encoding as an immutable value. The name is never null, and equality and
 * hashing depend on it alone, so two instances with the same name are interchangeable as map keys.
 */
package transport.event;

public final class Encoding {

    public final String name;

    public Encoding(String name) {

        // Rejecting null here lets equals and hashCode dereference name without checks.
        if (name == null)
            throw new NullPointerException("name is null");

        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {

        // Fast path for identical references.
        if (this == o)
            return true;

        if (!(o instanceof Encoding)) {
            return false;
        }

        final Encoding e = (Encoding) o;

        return name.equals(e.name);
    }

    @Override
    public final int hashCode() {

        // XOR with the constant keeps equal names hashing equally; for example, two Encodings
        // named "json" get the same hash.
        int result = 1000003;

        result = result ^ (name.hashCode());
        return result;
    }

    @Override
    public final String toString() {

        StringBuilder sb = new StringBuilder();

        return sb.append("Encoding{")
                .append("name=\"")
                .append(name).append("\"")
                .append("}")
                .toString();
    }
}
