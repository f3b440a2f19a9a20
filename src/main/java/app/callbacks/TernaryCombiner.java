/*
 * Callback contract merging two objects and a data handle into one result.
 */
package app.callbacks;

import app.base.ExtendableBase;
import app.data.DataHandle;

public interface TernaryCombiner extends ExtendableBase {
    Object combine(Object e4, Object s4, DataHandle dataHandle);
}
