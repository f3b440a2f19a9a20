/*
 * Callback contract that supplies an object on demand, without arguments.
 */
package app.callbacks;

import app.base.ExtendableBase;

public interface Provider extends ExtendableBase {
    Object provide();
}
