package app.common;

/** A loader the image registry holds for one model and data type. */
public interface Loader {
}
