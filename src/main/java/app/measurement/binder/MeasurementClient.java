/*
 * Final subclass of AppUtils that adds no members and only inherits.
 */
package app.measurement.binder;

import app.support.AppUtils;

public final class MeasurementClient extends AppUtils {
}
