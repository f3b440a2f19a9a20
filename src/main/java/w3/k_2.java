package w3;

/** Hears when an engine job completes or is cancelled (Glide's EngineJobListener). */
public interface k_2 {
}
