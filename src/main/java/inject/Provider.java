package inject;

/** Supplies a value on demand (Firebase components' Provider). */
public interface Provider {
    Object get();
}
