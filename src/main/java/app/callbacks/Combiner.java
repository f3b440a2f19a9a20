/*
 * Callback contract that merges two objects into one result.
 */
package app.callbacks;

import app.base.ExtendableBase;

public interface Combiner extends ExtendableBase {
    Object combine(Object oldest, Object handle);
}
