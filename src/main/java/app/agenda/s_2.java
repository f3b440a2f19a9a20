package app.agenda;

import androidx.core.util.Pools;

/** The image engine's pool of load jobs (Glide's EngineJob pool), as {@code w3.m_2} holds it: an AndroidX {@link Pools.Pool}. */
public interface s_2<T> extends Pools.Pool<T> {
}
