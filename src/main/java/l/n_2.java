package l;

/** Creates a new object for a pool (Glide's FactoryPools.Factory). */
public interface n_2 {
    Object m();
}
