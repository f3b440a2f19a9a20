package app.engine;

/** A loaded resource held by the memory cache; its size counts against the cache budget. */
public interface Resource {
    int getSize();
}
