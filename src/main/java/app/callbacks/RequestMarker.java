/*
 * Marker interface declaring no methods beyond its base type.
 */
package app.callbacks;

import app.base.ExtendableBase;

public interface RequestMarker extends ExtendableBase {
}
