package app.engine;

/** Told when an image-load job finishes or is cancelled (the engine-job factory's listener slots). */
public interface JobListener {
}
