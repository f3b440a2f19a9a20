package c5;

/** Receives an animated value. */
public interface d {
    void a(float value);
}
