/*
 * Callback contract that maps one object value to another.
 */
package app.callbacks;

import app.base.ExtendableBase;

public interface Converter extends ExtendableBase {
    Object convert(Object value);
}
